package unnamed;

/**
 * A power put on a refilled cell; on release it bursts the eight neighbours. Its marker is green.
 */
public final class MonkeyPower extends ObjectPower {
	public MonkeyPower(int x, int y) {
		super(x, y);
		color = 0x00ff00;
	}
}
