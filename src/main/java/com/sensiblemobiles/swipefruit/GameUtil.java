package com.sensiblemobiles.swipefruit;

import java.util.Random;

import javax.microedition.lcdui.Image;

public final class GameUtil {
	private static final Random random = new Random();

	public static int percentOf(int value, int percent) {
		return value * percent / 100;
	}

	/**
	 * A uniform value from min up to, but not including, max.
	 */
	public static int randomInt(int min, int max) {
		return min + random.nextInt(max - min);
	}

	/**
	 * Scales to exactly width x height by nearest pixel, keeping transparency.
	 */
	public static Image resizeImage(Image image, int width, int height) {
		int sourceWidth = image.getWidth();
		int sourceHeight = image.getHeight();
		int source[] = new int[sourceWidth * sourceHeight];
		image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
		int scaled[] = new int[width * height];
		for (int y = 0; y < height; y++) {
			int sourceRow = (y * sourceHeight / height) * sourceWidth;
			for (int x = 0; x < width; x++) {
				scaled[y * width + x] = source[sourceRow + x * sourceWidth / width];
			}
		}
		return Image.createRGBImage(scaled, width, height, true);
	}
}
