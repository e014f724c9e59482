package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A power put on a refilled cell; on release it bursts the cell's row and column. x and y are the
 * cell's top-left pixel.
 */
public class ObjectPower {
	private int x, y;
	// The marker's colour; MonkeyPower's differs.
	protected int color = 0xff0000;
	private int col, row;
	private int requiredCount;
	// Cleared when the power cell joins a chain, so that the release fires it.
	public boolean armed = true;

	public ObjectPower(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final void setRequiredCount(int requiredCount) {
		this.requiredCount = requiredCount;
	}

	public final int getRequiredCount() {
		return requiredCount;
	}

	public final void setCell(int col, int row) {
		this.col = col;
		this.row = row;
	}

	public final int getCol() {
		return col;
	}

	public final int getRow() {
		return row;
	}

	public final void draw(Graphics g) {
		g.setColor(color);
		g.drawRect(x + 1, y + 1, GameCanvas.instance.cellWidth - 3,
				GameCanvas.instance.cellHeight - 3);
	}
}
