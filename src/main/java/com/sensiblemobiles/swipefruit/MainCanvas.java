/*
 * Draws the start screen with the saved level and, on any touch, starts the board at that level.
 * It creates the board once and reuses it after that.
 */
package com.sensiblemobiles.swipefruit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import smapps.OverlayListener;
import unnamed.GameCanvas;

/**
 * The first screen: a tap starts the game at the saved level.
 */
public final class MainCanvas extends Canvas implements OverlayListener {
	public MainCanvas() {
		this.setFullScreenMode(true);
	}

	protected final void paint(Graphics g) {
		// Marks the main canvas as shown on every repaint.
		SwipeFruitMidlet.activeCanvas = 1;
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0xfcff00);
		g.drawString("Tap to play", getWidth() / 2, getHeight() / 2,
				Graphics.HCENTER | Graphics.BOTTOM);
		g.drawString("Level " + ScoreStore.getSavedLevel(), getWidth() / 2,
				getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
	}

	protected final void pointerPressed(int x, int y) {
		// The touch position is ignored, and this is the same entry the overlay calls back into.
		handleCallback(0);
	}

	public final void handleCallback(int action) {
		GameCanvas game = (GameCanvas.instance == null) ? new GameCanvas()
				: GameCanvas.instance;
		game.setLevel(ScoreStore.getSavedLevel());
	}
}
