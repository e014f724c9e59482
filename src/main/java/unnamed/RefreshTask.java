package unnamed;

import java.util.TimerTask;

/**
 * Repaints the board on each tick of its timer.
 */
public final class RefreshTask extends TimerTask {
	private GameCanvas canvas;

	public RefreshTask(GameCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		canvas.refresh();
	}
}
