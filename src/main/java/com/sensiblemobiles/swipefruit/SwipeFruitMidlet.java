package com.sensiblemobiles.swipefruit;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: shows the main canvas.
 */
public final class SwipeFruitMidlet extends MIDlet {
	public static SwipeFruitMidlet midlet;
	public static Display display;
	public static boolean isRFWP = false;
	// 1 while the main canvas is shown, 2 while the game board is.
	public static int activeCanvas = 1;
	public MainCanvas mainCanvas;

	protected final void startApp() {
		midlet = this;
		display = Display.getDisplay(this);
		if (mainCanvas == null) {
			mainCanvas = new MainCanvas();
		}
		callMainCanvas();
	}

	public final void callMainCanvas() {
		display.setCurrent(mainCanvas);
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
	}
}
