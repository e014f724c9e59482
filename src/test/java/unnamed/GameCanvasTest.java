/*
 * Every test begins with play(), which saves a level and taps the main canvas to reach the shared
 * board. chain() writes values into the live grid, swipes the cells and answers the score gained.
 * num, get and set read and write private board fields by reflection. The emulator and board are
 * static and shared, so each test resets the state it depends on.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.sensiblemobiles.swipefruit.ScoreStore;
import com.sensiblemobiles.swipefruit.SwipeFruitMidlet;

/**
 * Starts the MIDlet in MicroEmulator without a window, reaches the board through the main canvas's
 * tap and plays it with the board's own pointer methods. The emulator keeps repainting the shown
 * canvas, so the clock runs as in the game. Cells are {row, col}; at 240x320 a cell is 30 px and the
 * board starts at y=42.
 */
public final class GameCanvasTest {
	/**
	 * Colours compared with pixel() at the left and right button spots. RESUME and NEXT share one
	 * value, so a pixel alone can't tell those two apart.
	 */
	private static final int PAUSE = 0x0078c8, RESUME = 0x00b450, BACK = 0xc83c00, NEXT = 0x00b450;
	/**
	 * The eight neighbour offsets {dRow, dCol}, clockwise from top-left. Neighbouring entries,
	 * wrapping from last to first, are next to each other, and threeAround relies on this.
	 */
	private static final int[][] AROUND = { { -1, -1 }, { -1, 0 }, { -1, 1 }, { 0, 1 }, { 1, 1 },
			{ 1, 0 }, { 1, -1 }, { 0, -1 } };
	/**
	 * Captured once, before any test can tap.
	 */
	private static Displayable firstShown;
	/**
	 * Set by the latest play(); every reflection helper reads or writes this instance.
	 */
	private static GameCanvas game;

	@BeforeClass
	public static void startMidlet() throws Exception {
		// Uses an in-memory record store and the system classloader, so this test sees the
		// MIDlet's own static fields. The 240x320 screen is what the geometry in x() and y()
		// assumes.
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
				"--resizableDevice", "240", "320", SwipeFruitMidlet.class.getName() });
		// Waits up to about five seconds for startApp to set a current displayable.
		waitUntil(() -> shown() != null);
		firstShown = shown();
	}

	@Test
	public void startShowsTheMainCanvas() {
		assertSame(SwipeFruitMidlet.midlet.mainCanvas, firstShown);
	}

	@Test
	public void tapOnTheMainCanvasShowsTheBoardAtTheSavedLevel() throws Exception {
		// Level 3 is expected to run a 180-second clock with values from 2 up to, but not
		// including, 7. The >= 179 check allows one tick before reading.
		play(3);
		assertEquals(3, num("level"));
		assertEquals(0, num("score"));
		assertTrue(num("levelTime") >= 179);
		assertEquals(2, num("minValue"));
		assertEquals(7, num("maxValue"));
		assertValuesWithin(2, 7);
		// Samples the left and right button spots from a fresh paint.
		assertEquals(PAUSE, pixel(5, 315));
		assertEquals(BACK, pixel(235, 315));
	}

	@Test
	public void chainScoresItsCellsAndRefillsThem() throws Exception {
		play(1);
		int effects = vector("effectSet").size();
		// Three cells score 3*50 plus the 50 bonus for a chain of three, giving 200, which the
		// popup shows as +200.
		assertEquals(3 * 50 + 50, chain(0, new int[] { 0, 0 }, new int[] { 0, 1 }, new int[] { 1, 2 }));
		Object popup = get("scorePopup");
		assertEquals("+200", get(popup, "text"));
		// The popup rises until none of its text is left on the screen.
		int height = ((Font) get(popup, "font")).getHeight();
		// The effect and selection checks run only once the popup has left the screen.
		waitUntil(() -> num(popup, "posY") + height <= 0);
		assertEquals(effects + 3, vector("effectSet").size());
		assertEquals(0, vector("selectedSet").size());
	}

	@Test
	public void clockDropsEachSecondAndEndsTheGameAtZero() throws Exception {
		play(1);
		int time = num("levelTime");
		Thread.sleep(2000);
		int dropped = time - num("levelTime");
		// Two seconds should drop the clock by about two; the range from 1 to 4 allows for timer
		// and repaint pace.
		assertTrue("dropped " + dropped, dropped >= 1 && dropped <= 4);
		set("levelTime", 1);
		// State 2 is game over, the same state the retry test sets.
		waitUntil(() -> num("state") == 2);
	}

	@Test
	public void reachingTheTargetShowsLevelUpAndNextStartsTheNextLevel() throws Exception {
		play(2);
		completeLevel();
		// State 1, level up, shows NEXT on the left.
		assertEquals(NEXT, pixel(5, 315));
		// The left button starts level 3 with a 60-second clock and saves it.
		tap(20, 310);
		assertEquals(0, num("state"));
		assertEquals(3, num("level"));
		assertEquals(3, ScoreStore.getSavedLevel());
		assertTrue(num("levelTime") >= 59);
		assertEquals(2, num("minValue"));
		assertEquals(7, num("maxValue"));
		assertValuesWithin(2, 7);
	}

	@Test
	public void gameOverRetriesWithAFreshClockOrGoesBack() throws Exception {
		play(1);
		// Earns a score so the retry can be shown to keep it.
		chain(0, new int[] { 0, 0 }, new int[] { 0, 1 });
		int score = num("score");
		set("levelTime", 0);
		set("state", 2);
		// A swipe over the hidden board scores nothing.
		assertEquals(0, chain(0, new int[] { 0, 0 }, new int[] { 0, 1 }));
		// Copied because grid() answers the live array, which the retry must leave unchanged.
		int[][] grid = copy(grid());
		// Retry from game over resets the state and clock but keeps the score and grid.
		tap(20, 310);
		assertEquals(0, num("state"));
		assertTrue(num("levelTime") >= 59);
		assertEquals(score, num("score"));
		assertArrayEquals(grid, grid());
		set("state", 2);
		// The right button goes back to the main canvas.
		tap(220, 310);
		waitUntil(() -> shown() == SwipeFruitMidlet.midlet.mainCanvas);
	}

	@Test
	public void pauseStopsTheClockUntilTappedAgain() throws Exception {
		play(1);
		// In state 0 the left button pauses, giving state 3.
		tap(20, 310);
		assertEquals(3, num("state"));
		assertEquals(RESUME, pixel(5, 315));
		int time = num("levelTime");
		// Long enough for a running clock to tick.
		Thread.sleep(1200);
		assertEquals(time, num("levelTime"));
		tap(20, 310);
		assertEquals(0, num("state"));
	}

	@Test
	public void backReturnsToTheMainCanvasThatPlaysTheSavedLevelAgain() throws Exception {
		play(4);
		tap(220, 310);
		waitUntil(() -> shown() == SwipeFruitMidlet.midlet.mainCanvas);
		// Leaving the board puts its state back to 0.
		assertEquals(0, num("state"));
		set("level", 1);
		// The tap calls setLevel with the saved 4, replacing the 1 just written.
		tapMainCanvas();
		assertEquals(4, num("level"));
	}

	@Test
	public void powersJoinAtTheirRequiredCountAndFireOnRelease() throws Exception {
		play(1);
		set("objectPower", null);
		set("monkeyPower", null);
		set("lastObjectTime", Long.valueOf(0));
		set("lastMonkeyTime", Long.valueOf(-50000));
		for (int fired = 0; fired < 2; fired++) {
			ObjectPower power = null;
			// Repeats two-cell chains on the bottom row, up to 500 times, until either power
			// exists.
			for (int i = 0; i < 500 && power == null; i++) {
				// Kept below the target, which would end the level.
				set("score", 0);
				chain(0, new int[] { 7, 0 }, new int[] { 7, 1 });
				power = (ObjectPower) (get("objectPower") != null ? get("objectPower") : get("monkeyPower"));
			}
			boolean monkey = power instanceof MonkeyPower;
			// The grid value the game uses for this kind of power; the power cell and its three
			// neighbours all get it so they can chain.
			int value = num(monkey ? "monkeyPowerObjectIndex" : "mogliPowerObjectIndex");
			int[] cell = { power.getRow(), power.getCol() };
			// around[0], around[1] and around[2] form a path of adjacent cells, each next to the
			// power cell.
			int[][] around = threeAround(cell);
			grid()[cell[0]][cell[1]] = value;
			for (int i = 0; i < 3; i++) {
				grid()[around[i][0]][around[i][1]] = value;
			}
			int before = num("score");
			game.pointerPressed(x(around[0]), y(around[0]));
			// The power cell as the second cell of a chain must stay armed.
			game.pointerDragged(x(cell), y(cell));
			assertTrue("joined a chain of one", power.armed);
			game.pointerDragged(x(around[1]), y(around[1]));
			game.pointerDragged(x(around[2]), y(around[2]));
			// Back onto the power cell after three others, it now joins and is disarmed.
			game.pointerDragged(x(cell), y(cell));
			assertFalse("did not join a chain of three", power.armed);
			game.pointerReleased(x(cell), y(cell));
			// Four cells score 4*50 plus the 150 bonus, plus 300 for the monkey power or 1000 for
			// the other.
			assertEquals(4 * 50 + 150 + (monkey ? 300 : 1000), num("score") - before);
			assertNull(get(monkey ? "monkeyPower" : "objectPower"));
		}
	}

	@Test
	public void chainBonusGrowsWithLengthAndOneCellScoresNothing() throws Exception {
		play(1);
		// Ten adjacent cells: along the top row, then back along the second.
		int[][] path = { { 0, 0 }, { 0, 1 }, { 0, 2 }, { 0, 3 }, { 0, 4 }, { 0, 5 }, { 0, 6 },
				{ 0, 7 }, { 1, 7 }, { 1, 6 } };
		// Indexed by chain length: no bonus below three cells. For example, length 5 scores
		// 5*50+250=500; lengths 8 and 9 both get 700.
		int[] bonus = { 0, 0, 0, 50, 150, 250, 400, 500, 700, 700, 1000 };
		for (int length = 2; length <= 10; length++) {
			int[][] cells = new int[length][];
			System.arraycopy(path, 0, cells, 0, length);
			// Kept below the target, which would end the level.
			set("score", 0);
			assertEquals("length " + length, length * 50 + bonus[length], chain(0, cells));
		}
		// The check then expects the 0 that chain wrote to remain in that cell.
		assertEquals(0, chain(0, path[0]));
		assertEquals(0, grid()[0][0]);
	}

	@Test
	public void aJumpOfTwoCellsEndsTheChain() throws Exception {
		play(1);
		// Column 2 is left out, so the drag from column 1 to column 3 jumps a cell.
		grid()[0][0] = grid()[0][1] = grid()[0][3] = 0;
		int before = num("score");
		game.pointerPressed(x(0), y(0));
		game.pointerDragged(x(1), y(0));
		// The jump ends the chain at once, scoring the first two cells (100) and emptying the
		// selection before any release.
		game.pointerDragged(x(3), y(0));
		assertEquals(100, num("score") - before);
		assertEquals(0, vector("selectedSet").size());
		// The later release must add nothing.
		game.pointerReleased(x(3), y(0));
		assertEquals(100, num("score") - before);
	}

	@Test
	public void everyValueAboveLevelFiveHasAnImage() throws Exception {
		// Level 7 is expected to use values 5 to 9.
		play(7);
		assertValuesWithin(5, 10);
		for (int i = 0; i < 200; i++) {
			// Each chain refills two cells; 200 rounds check that every refill stays in range.
			chain(5, new int[] { 7, 0 }, new int[] { 7, 1 });
			assertValuesWithin(5, 10);
		}
		// Painting must not throw for any value on the board.
		pixel(0, 0);
	}

	@Test
	public void nextLevelSavesOnlyAHigherLevel() throws Exception {
		play(2);
		// Higher than the level about to be reached.
		ScoreStore.saveLevel(5);
		completeLevel();
		tap(20, 310);
		assertEquals(3, num("level"));
		// Finishing level 2 reaches 3, but the higher saved 5 is kept.
		assertEquals(5, ScoreStore.getSavedLevel());
	}

	@Test
	public void nextAfterTheLastLevelReturnsToTheMainCanvasAtLevelOne() throws Exception {
		play(16);
		completeLevel();
		tap(20, 310);
		waitUntil(() -> shown() == SwipeFruitMidlet.midlet.mainCanvas);
		// After the last level, the board's level is back to 1 even before the main canvas is
		// tapped.
		assertEquals(1, num("level"));
		tapMainCanvas();
		assertEquals(0, num("state"));
	}

	/** Saves the level and taps the main canvas, as a player does, to reach the board. */
	private static void play(int savedLevel) throws Exception {
		// Written to the in-memory store that MainCanvas reads on a tap.
		ScoreStore.saveLevel(savedLevel);
		// Shows the main canvas even if another test left the board up.
		SwipeFruitMidlet.midlet.callMainCanvas();
		waitUntil(() -> shown() == SwipeFruitMidlet.midlet.mainCanvas);
		tapMainCanvas();
		// Read after the tap, since the first tap may create the instance.
		game = GameCanvas.instance;
		// A state left by another test; a player reaches the board only from state 0.
		set("state", 0);
	}

	private static void tapMainCanvas() throws Exception {
		// Goes through the emulator's display so MainCanvas receives a real pointer event; 120,160
		// is the centre of 240x320.
		MIDletBridge.getMIDletAccess().getDisplayAccess().pointerPressed(120, 160);
		waitUntil(() -> GameCanvas.instance != null && shown() == GameCanvas.instance);
	}

	/** Brings the score to the level's target with a chain of two. */
	private static void completeLevel() throws Exception {
		// The target is 2000 at level 1 and level*2500-500 above it. For example, level 2 sets the
		// score to 4400, and a chain of two adds 100 to reach 4500.
		int level = num("level");
		set("score", Integer.valueOf((level > 1 ? level * 2500 - 500 : 2000) - 100));
		chain(num("minValue"), new int[] { 7, 0 }, new int[] { 7, 1 });
		// State 1 is level up.
		waitUntil(() -> num("state") == 1);
	}

	/** Gives the cells the value, swipes them in order and answers the score gained. */
	private static int chain(int value, int[]... cells) throws Exception {
		for (int i = 0; i < cells.length; i++) {
			// Writes straight into the live grid so the swiped cells always match.
			grid()[cells[i][0]][cells[i][1]] = value;
		}
		int before = num("score");
		// Cell centres, so each event lands inside its cell.
		game.pointerPressed(x(cells[0]), y(cells[0]));
		for (int i = 1; i < cells.length; i++) {
			game.pointerDragged(x(cells[i]), y(cells[i]));
		}
		game.pointerReleased(x(cells[cells.length - 1]), y(cells[cells.length - 1]));
		// Answers 0 when the game ignores the swipe.
		return num("score") - before;
	}

	private static void tap(int x, int y) {
		game.pointerPressed(x, y);
		game.pointerReleased(x, y);
	}

	/** Three cells next to the given one, each also next to the one before it. */
	private static int[][] threeAround(int[] cell) {
		// Keeps the last k whose neighbour is on the board while the one before it is off, i.e.
		// where an on-board run begins; with all eight on board, 0 stays. For example, corner
		// {0,0}: k=3 qualifies, giving {0,1}, {1,1}, {1,0}.
		int start = 0;
		for (int k = 0; k < 8; k++) {
			if (onBoard(cell, k) && !onBoard(cell, (k + 7) % 8)) {
				start = k;
			}
		}
		int[][] cells = new int[3][];
		for (int i = 0; i < 3; i++) {
			int[] step = AROUND[(start + i) % 8];
			cells[i] = new int[] { cell[0] + step[0], cell[1] + step[1] };
		}
		return cells;
	}

	private static boolean onBoard(int[] cell, int k) {
		int row = cell[0] + AROUND[k][0], col = cell[1] + AROUND[k][1];
		// The board is 8x8.
		return row >= 0 && row < 8 && col >= 0 && col < 8;
	}

	private static int x(int[] cell) {
		return x(cell[1]);
	}

	private static int y(int[] cell) {
		return y(cell[0]);
	}

	private static int x(int col) {
		// 30-pixel cells plus 15 for the centre; for example, col 7 gives 225.
		return col * 30 + 15;
	}

	private static int y(int row) {
		// The board starts at y=42, so row 0 gives 57.
		return 42 + row * 30 + 15;
	}

	private static void assertValuesWithin(int min, int max) throws Exception {
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 8; c++) {
				int value = grid()[r][c];
				// max is exclusive.
				assertTrue("value " + value, value >= min && value < max);
			}
		}
	}

	private static int pixel(int x, int y) {
		Image image = Image.createImage(240, 320);
		// Paints into an offscreen image, so the sample does not depend on what the emulator
		// shows.
		game.paint(image.getGraphics());
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Drops alpha so results compare with the 24-bit constants.
		return rgb[0] & 0xffffff;
	}

	private static int[][] copy(int[][] grid) {
		int[][] copy = new int[grid.length][];
		for (int r = 0; r < grid.length; r++) {
			// Clones each row; copying only the outer array would share rows with the live grid.
			copy[r] = (int[]) grid[r].clone();
		}
		return copy;
	}

	private static Displayable shown() {
		return SwipeFruitMidlet.display.getCurrent();
	}

	private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Polls every 10 ms for up to 500 tries, about five seconds, then asserts, so a timeout
		// fails the test.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	private static int[][] grid() throws Exception {
		return (int[][]) get("grid");
	}

	private static Vector vector(String name) throws Exception {
		return (Vector) get(name);
	}

	private static int num(String name) {
		return num(game, name);
	}

	private static int num(Object owner, String name) {
		try {
			return ((Integer) get(owner, name)).intValue();
		} catch (Exception e) {
			// Unchecked, so num can be used inside BooleanSupplier lambdas.
			throw new RuntimeException(e);
		}
	}

	private static Object get(String name) throws Exception {
		return get(game, name);
	}

	private static Object get(Object owner, String name) throws Exception {
		// Looks on the runtime class only, so the field must be declared there rather than
		// inherited.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private static void set(String name, Object value) throws Exception {
		// Unlike get, always looks on GameCanvas and writes to the current game.
		Field field = GameCanvas.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(game, value);
	}
}
