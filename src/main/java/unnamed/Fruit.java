/*
 * Holds one chain cell's image, grid position and top-left pixel, and draws the image centred in
 * that cell using the board's cell size. The board instance must exist before draw is called.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One selected cell of a chain. x and y are the cell's top-left pixel.
 */
public final class Fruit {
	private Image image;
	/**
	 * row and col index the grid, while x and y are pixels; all four are set separately.
	 */
	private int row, col, x, y;

	public Fruit(String imagePath) {
		try {
			// If loading fails, image stays null and draw does nothing.
			image = Image.createImage(imagePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final int getRow() {
		return row;
	}

	public final void setRow(int row) {
		this.row = row;
	}

	public final int getCol() {
		return col;
	}

	public final void setCol(int col) {
		this.col = col;
	}

	public final int getX() {
		return x;
	}

	public final void setX(int x) {
		this.x = x;
	}

	public final int getY() {
		return y;
	}

	public final void setY(int y) {
		this.y = y;
	}

	public final void draw(Graphics g) {
		if (image != null) {
			g.drawImage(image, x + GameCanvas.instance.cellWidth / 2, y
					+ GameCanvas.instance.cellHeight / 2, Graphics.HCENTER
					| Graphics.VCENTER);
		}
	}

	public final void dispose() {
		// Any later draw becomes a no-op.
		image = null;
	}
}
