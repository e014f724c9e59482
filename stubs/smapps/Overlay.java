/*
 * Stand-in for the ad overlay library, which can't be had: only the members the game calls. It never
 * has an ad, so it draws nothing and drawFullScreen answers false.
 */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class Overlay {
	public static int callbackCode;

	public static Overlay create(MIDlet midlet, int width, int height, Canvas canvas,
			OverlayListener listener, boolean flag) {
		return new Overlay();
	}

	public static void setTouched(boolean touched) {
	}

	public final void setEnabled(boolean enabled) {
	}

	public final void setCurrentCanvas(Canvas canvas) {
	}

	public final void setFullScreen(boolean fullScreen) {
	}

	public final boolean drawFullScreen(Graphics g) {
		return false;
	}

	public final void draw(Graphics g, int x, int y) {
	}

	public final void handlePointer(int x, int y) {
	}
}
