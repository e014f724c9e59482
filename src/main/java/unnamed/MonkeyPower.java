package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A power put on a refilled cell; on release it bursts the eight neighbours.
 */
public final class MonkeyPower extends ObjectPower {
	public MonkeyPower(int x, int y) {
		super(x, y);
	}

	public final void draw(Graphics g) {
		g.setColor(0x00ff00);
		g.drawRect(x + 1, y + 1, GameCanvas.instance.cellWidth - 3,
				GameCanvas.instance.cellHeight - 3);
	}
}
