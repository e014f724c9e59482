/*
 * Stand-in for the ad overlay library, which can't be had: only the members the game calls.
 */
package smapps;

/**
 * Told by the overlay when one of its full-screen ads is done.
 */
public interface OverlayListener {
	void handleCallback(int action);
}
