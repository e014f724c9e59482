package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The burst shown on a cleared cell: a ring that grows over a few frames. x and y are the cell's
 * top-left pixel.
 */
public final class Effect {
	private static final int FRAMES = 5;
	private int x, y;
	private int frame = 0;
	public boolean done = false;

	public Effect(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final void advance() {
		frame++;
		if (frame >= FRAMES) {
			done = true;
		}
	}

	public final void draw(Graphics g) {
		if (done) {
			return;
		}
		int size = GameCanvas.instance.cellWidth * (frame + 1) / FRAMES;
		g.setColor(0xffffff);
		g.drawArc(x + (GameCanvas.instance.cellWidth - size) / 2, y
				+ (GameCanvas.instance.cellHeight - size) / 2, size, size, 0, 360);
	}
}
