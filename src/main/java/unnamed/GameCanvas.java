/*
 * Runs a fruit-chaining game on a full-screen touch canvas. An 8x8 grid of object indices is
 * painted each frame. A press starts a chain, and drags add adjacent cells with the same index to
 * selectedSet; release scores the chain and refills those cells with random indices. A Timer
 * schedules a RefreshTask every 100 ms, and paint both draws the frame and advances effects, the
 * popup and the level countdown. The state field picks the playing, level-up, game-over, paused or
 * overlay screen; state 4 shows the overlay full screen, then handleCallback switches to
 * nextState.
 */
package unnamed;

import com.sensiblemobiles.swipefruit.GameUtil;
import com.sensiblemobiles.swipefruit.ScoreStore;
import com.sensiblemobiles.swipefruit.SwipeFruitMidlet;

import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.Overlay;
import smapps.OverlayListener;

/**
 * The static instance field points at the most recently constructed canvas, and OverlayListener
 * lets the overlay report back through handleCallback.
 */
public final class GameCanvas extends Canvas implements OverlayListener {
	private int screenWidth, screenHeight;
	private Font smallFont;
	private Overlay overlay;
	private int topOffset = 0;
	public int cellWidth, cellHeight;
	private Image boxImageA, boxImageB, selectedBackImage;
	private int columns = 8, rows = 8;
	private int grid[][];
	/**
	 * grid is assigned this same array in the constructor, and fillGrid then overwrites every
	 * entry, so these literal values are replaced before the first paint.
	 */
	private int initialGrid[][] = { { 3, 1, 1, 3, 1, 3, 4, 2 },
			{ 2, 2, 1, 3, 2, 3, 1, 5 }, { 3, 1, 5, 4, 1, 6, 4, 2 },
			{ 6, 3, 3, 6, 3, 1, 3, 3 }, { 3, 1, 4, 2, 4, 3, 3, 2 },
			{ 6, 4, 1, 4, 1, 4, 1, 2 }, { 1, 4, 6, 1, 3, 1, 3, 6 },
			{ 4, 1, 2, 6, 5, 2, 4, 2 } };
	/**
	 * Grid values index objectImages and objectPaths, which both hold ten entries, so only indices
	 * 0 to 9 can be drawn or selected.
	 */
	private int objectCount = 10;
	private Image objectImages[];
	private Image pauseImage;
	private Image resumeImage;
	private int xAdj, yAdj;
	/**
	 * selectedSet holds the Fruit objects of the current chain in touch order; paint draws every
	 * effectSet entry each frame and advances the ones not done.
	 */
	private Vector selectedSet;
	private Vector effectSet;
	private String objectPaths[] = { "/res/animation/1.png",
			"/res/animation/2.png", "/res/animation/3.png",
			"/res/animation/4.png", "/res/animation/5.png",
			"/res/animation/6.png", "/res/animation/7.png",
			"/res/animation/8.png", "/res/animation/9.png",
			"/res/animation/10.png" };
	private Timer timer;
	public static GameCanvas instance;
	private Fruit lastSelected;
	private ScorePopup scorePopup;
	private int level = 1;
	private int score =100;
	private int levelTime = 60;
	private int hudShift=60;
	private ObjectPower objectPower;
	private MonkeyPower monkeyPower;
	private Image background = null;
	/**
	 * These hold the grid index that marks a power's cell; resolveMatches rewrites them whenever a
	 * refill roll hits a power value.
	 */
	private int monkeyPowerObjectIndex = 8;
	private int mogliPowerObjectIndex = 7;
	public GameCanvas() {
		try {
			instance = this;
			this.setFullScreenMode(true);
			screenWidth = this.getWidth();
			screenHeight = this.getHeight();
			smallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
					Font.SIZE_SMALL);
			bigFont=Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_LARGE);
			// Three screen heights use tuned cell sizes; otherwise cells are square and fit the
			// shorter side. For example, a 240x300 screen gives cells of 240/8 = 30, leaves 300 -
			// 240 = 60 spare pixels, and centres the board with topOffset 30.
			if (screenHeight == 320) {
				topOffset = GameUtil.percentOf(screenHeight, 13);
				cellWidth = cellHeight = 30;
				
			} else if (screenHeight == 400) {
				topOffset = GameUtil.percentOf(screenHeight, 20);
				cellWidth = cellHeight = 30;
			} else if (screenHeight == 640) {
				topOffset = GameUtil.percentOf(screenHeight, 22);
				cellWidth = cellHeight = 45;
			} else {
				if (screenHeight > screenWidth) {
					cellWidth = screenWidth / columns;
					cellHeight = cellWidth;
				} else {
					cellHeight = screenHeight / rows;
					cellWidth = cellHeight;
				}

				int remainingHeight = screenHeight - (cellHeight * rows);
				topOffset = remainingHeight / 2;
			}
			// The two box tiles are chosen independently, so both may be the same; paint
			// alternates them as a checkerboard.
			int boxIndexA = GameUtil.randomInt(1, 11);
			boxImageA = Image.createImage("/res/box/" + boxIndexA + ".png");
			boxImageA = GameUtil.resizeImage(boxImageA, cellWidth, cellHeight);

			int boxIndexB = GameUtil.randomInt(1, 11);
			boxImageB = Image.createImage("/res/box/" + boxIndexB + ".png");
			boxImageB = GameUtil.resizeImage(boxImageB, cellWidth, cellHeight);

			selectedBackImage = Image.createImage("/res/selectedBack.png");
			selectedBackImage = GameUtil.resizeImage(selectedBackImage, cellWidth,
					cellHeight);
			pauseImage = Image.createImage("/res/game/pause.png");
			resumeImage = Image.createImage("/res/game/resume.png");
			levelUpImage = Image.createImage("/res/levelUp.png");
			gameOverImage = Image.createImage("/res/gameOver.png");
			pauseOverlayImage = Image.createImage("/res/pauseImg.png");
			backImage = Image.createImage("/res/game/back.png");
			backButton = Image.createImage("/res/backButton.png");
			nextButton = Image.createImage("/res/Next.png");
			Image.createImage("/res/tryAgain.png");
			background = Image.createImage("/res/game/Bgs1.png");
			this.background = GameUtil.resizeImage(this.background, this.screenWidth, this.screenHeight);
			objectImages = new Image[objectCount];
			selectedSet = new Vector();
			effectSet = new Vector();
			scorePopup = new ScorePopup();
			// grid and initialGrid now refer to one array, so fillGrid changes initialGrid's
			// contents too.
			grid = initialGrid;
			fillGrid();
			for (int i = 0; i < objectCount; i++) {
				objectImages[i] = Image.createImage("/res/object/" + (i + 1)
						+ ".png");
				System.out.println(
						"object loaded " + objectImages[i]);
			}

			// These offsets centre an object image in its cell, using the first image's size for
			// all objects.
			xAdj = (cellWidth - objectImages[0].getWidth()) / 2;
			yAdj = (cellHeight - objectImages[0].getHeight()) / 2;
			overlay = Overlay.create(SwipeFruitMidlet.midlet, this.screenWidth,
					this.screenHeight, this, this, SwipeFruitMidlet.isRFWP);
			if (this.screenHeight <= 320) {
				this.overlay.setEnabled(false);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This runs outside the try, so repaint scheduling starts even when an image failed to
		// load.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new RefreshTask(this), 0, 100);
		}

	}

	/**
	 * Each cell gets GameUtil.randomInt(minValue, maxValue); setLevel and the level-up path move
	 * those bounds.
	 */
	private void fillGrid() {
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				grid[r][c] = GameUtil.randomInt(minValue, maxValue);
				System.out.println("             ");
			}
		}
	}

	protected final void paint(Graphics g) {
		// activeCanvas 2 tells handleCallback to handle callbacks here rather than passing them to
		// the main canvas.
		SwipeFruitMidlet.activeCanvas = 2;
		this.overlay.setCurrentCanvas(this);
		g.setColor(255, 255, 255);
		g.setFont(smallFont);
		g.fillRect(0, 0, screenWidth, screenHeight);
		if (this.background != null) {
			g.drawImage(this.background, this.screenWidth / 2,
					this.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
		}
		if (state == 0) {
			int colAdj = 0;
			// Tiles start one pixel below topOffset, so the red line drawn at topOffset stays
			// visible.
			int rowAdj = topOffset + 1;
			int cellCount = 0;
			g.setColor(0xff0000);
			g.drawLine(0, topOffset, screenWidth, topOffset);
			// cellCount also steps at the end of each row, so rows start on alternating tiles. Row
			// 0 ends at 8, the outer increment makes it 9, and row 1 starts with boxImageB.
			for (int row = 0; row < rows; row++, cellCount++) {
				for (int col = 0; col < columns; col++, cellCount++) {
					if (cellCount % 2 == 0) {
						g.drawImage(boxImageA, colAdj, rowAdj, 0);
					} else {
						g.drawImage(boxImageB, colAdj, rowAdj, 0);
					}
					// A value of -1 leaves the cell empty, and indices past the image array draw
					// nothing.
					if(grid[row][col] != -1) {
						int objIndex = grid[row][col];
						if (objIndex < objectImages.length) {
							g.drawImage(objectImages[objIndex], colAdj + xAdj,
									rowAdj + yAdj, 0);
						}
						else
							System.out.println("blank space");
					}
					colAdj += cellWidth;
				}
				colAdj = 0;
				rowAdj += cellHeight;
			}
			// Chain members are redrawn over the grid on the highlight background.
			int selectedCount = selectedSet.size();
			for (int i = 0; i < selectedCount; i++) {
				Fruit obj = (Fruit) selectedSet.elementAt(i);
				g.drawImage(selectedBackImage, obj.getX(), obj.getY(), 0);
				obj.draw(g);
			}

			if(objectPower != null) {
			objectPower.draw(g);
			}

			if(monkeyPower != null) {
			monkeyPower.draw(g);
			}

			int effectCount = effectSet.size();
			for (int i = 0; i < effectCount; i++) {
				Effect effect = (Effect) effectSet.elementAt(i);
				effect.draw(g);
				if (!effect.done) {

					effect.advance();
				}
			}

			// After the grid loop, rowAdj is the board's bottom edge, so the Level, Time and Score
			// readouts sit just under it.
			scorePopup.draw(g);
			g.setFont(smallFont);
			g.setColor(0xfcff00);
			g.drawString("Level", hudShift, rowAdj + 1, 0);
			g.drawString(level + "", hudShift + 2, rowAdj + 2 + smallFont
					.getHeight(), 0);
			g.drawString("Score", screenWidth - hudShift, rowAdj + 1,
					Graphics.RIGHT | Graphics.TOP);
			g.drawString(score + "", screenWidth - hudShift - 2, rowAdj + 2
					+ smallFont.getHeight(), Graphics.RIGHT | Graphics.TOP);
			g.drawString("Time", screenWidth / 2, rowAdj + 1, Graphics.HCENTER
					| Graphics.TOP);
			g.drawString(levelTime + "", screenWidth / 2, rowAdj + 2 + smallFont
					.getHeight(), Graphics.HCENTER | Graphics.TOP);
			// paint runs every 100 ms, so ten frames make one second
			tickCount++;
			// The countdown loses one second every ten frames, so 60 seconds last 600 frames. At
			// zero, nextState 2 makes the overlay lead into the game-over screen.
			if(tickCount%10 == 0) {
				levelTime--;
				if(levelTime == 0) {
					tickCount=0;
					nextState = 2;
					state=4;
				}
			}
			g.drawLine(0, rowAdj, screenWidth, rowAdj);
		}
		else if(state == 1) {
			g.drawImage(levelUpImage, screenWidth/2, screenHeight/2, Graphics.VCENTER | Graphics.HCENTER);
			g.setColor(255, 255, 0);
			g.setFont(bigFont);
			if (level < maxLevel) {
				// This shows the next level's target, using the same formula as resolveMatches.
				// After level 2 it shows 3 * 2500 - 500 = 7000.
				int target = (level + 1 > 1) ? ((level + 1) * 2500) - 500 : 2000;
				g.drawString("Target Score :" + target, screenWidth / 2, screenHeight - 100, Graphics.HCENTER | Graphics.TOP);
			}
			else g.drawString("Game Complete", screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
			g.setFont(smallFont);
		}
		else if(state == 2) {
			g.drawImage(gameOverImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
		}
		 else if(state == 3) {
		 // The pause screen tries a full-screen overlay first. If that draws nothing, it shows the
		 // pause image, the banner overlay and the resume button.
		 overlay.setFullScreen(true);
		 if (!overlay.drawFullScreen(g)) {
		 g.drawImage(pauseOverlayImage, screenWidth / 2, screenHeight / 2,
		 Graphics.VCENTER | Graphics.HCENTER);
		 overlay.setFullScreen(false);
		 overlay.draw(g, 0, 0);
		g.drawImage(resumeImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		}
		else {
			g.setColor(0x000000);
			g.drawString("GAME PAUSE", screenWidth/2, 11, Graphics.HCENTER | Graphics.TOP);
		}
		 }
		  else if(state == 4) {
		 // The canvas stays in state 4 while the overlay draws full screen. Once drawFullScreen
		 // returns false, the stored callback code moves the game to nextState.
		 overlay.setFullScreen(true);
		 if (!overlay.drawFullScreen(g)) {
			 handleCallback(Overlay.callbackCode);
		 }
		  }
		  // Every screen except pause and overlay also gets the banner overlay at the top-left.
		  if (state != 4 && state != 3) {
		  overlay.setFullScreen(false);
		  overlay.draw(g, 0, 0);
		  }
		  // pointerPressed tests both bottom corners against backImage's size, so these buttons
		  // must line up with those hit areas.
		  if(state == 0) {
			  
			  g.drawImage(this.pauseImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
			  g.drawImage(this.backImage, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
		  }
		  else if(state == 1) {
			  g.drawImage(this.nextButton,0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
			  g.drawImage(this.backButton, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
		  }
		  else if(state == 2) {
			  g.drawImage(this.nextButton,0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
			  g.drawImage(this.backButton, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
		  }
		  
	}
    /**
     * Callbacks go to the main canvas while it is active; otherwise nextState becomes the current
     * state.
     */
    public final void handleCallback(int action) {
		if (SwipeFruitMidlet.activeCanvas == 1) {
			SwipeFruitMidlet.midlet.mainCanvas.handleCallback(action);
		} else {
			// nextState 11 means leave for the main canvas, and it is reset so a later callback
			// does not exit again.
			if (nextState == 11) {
				nextState = -1;
				state = 0;
				SwipeFruitMidlet.midlet.callMainCanvas();
				return;
			}
			state = nextState;
		}
	}
	// --------- Game Logic Stuff -----------------//
	public final void refresh() {
		repaint();
	}

	/**
	 * handleTouch acts only in state 0. After it, the bottom-right corner always exits via the
	 * overlay, the bottom-left corner acts on the current screen, and any other point goes to the
	 * overlay.
	 */
	protected final void pointerPressed(int x, int y) {
		Overlay.setTouched(true);
		handleTouch(x, y, 0);
		if(x > screenWidth - backImage.getWidth() && y > screenHeight - backImage.getHeight()) {
			state = 4;
			nextState = 11;
		}
		else if(x < backImage.getWidth() && y > screenHeight - backImage.getHeight()) {
			if(state == 0) {
				nextState = 0;
				state = 3;
			}
			else if(state == 1) {
				System.out.println("Next Level");
				try {
					level++;
					levelTime = 60;
					// The stored level only ever rises, so replaying earlier levels keeps the best
					// progress.
					int saveLevel = ScoreStore.getSavedLevel();
					if(level > saveLevel) {
						ScoreStore.saveLevel(level);
					}
				
				// Finishing level 16 wraps the level to 1 and returns to the main canvas.
				if (level > maxLevel) {
					level=1;
					state = 0;
					SwipeFruitMidlet.midlet.callMainCanvas();
					return;
				}
				else {
					// Each level shifts the value range up by one, capped at 5 and 10. For
					// example, 4..9 becomes 5..10 and then stays there.
					minValue += 1;
					maxValue += 1;
					if(maxValue > 10) {
						maxValue = 10;
					}
					if(minValue > 5) {
						minValue = 5;
					}
					fillGrid();
					state = 0;
					int boxIndexA = GameUtil.randomInt(1, 11);
					boxImageA = Image.createImage("/res/box/" + boxIndexA + ".png");
					boxImageA = GameUtil.resizeImage(boxImageA, cellWidth, cellHeight);
		
					int boxIndexB = GameUtil.randomInt(1, 11);
					boxImageB = Image.createImage("/res/box/" + boxIndexB + ".png");
					boxImageB = GameUtil.resizeImage(boxImageB, cellWidth, cellHeight);
		
				}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			else if(state == 2) {
				// A retry restores time only; the grid and score are kept.
				System.out.println("Retry same level");
				state = 0;
				tickCount = 0;
				levelTime = 60;
			}
			else if(state == 3) {
				state = 0;
			}
			
		}
		else
		{
			overlay.handlePointer(x, y);
		}
	}
	protected final void pointerDragged(int x, int y) {
		handleTouch(x, y, 1);
	}
	protected final void pointerReleased(int x, int y) {
		this.resolveMatches();
	}
	/**
	 * Scoring is 50 per chained cell plus a bonus: 3 cells give 50, 4 give 150, 5 give 250, 6 give
	 * 400, 7 give 500, 8 or 9 give 700, and 10 or more give 1000. A 4-cell chain scores 4 * 50 +
	 * 150 = 350.
	 */
	private void resolveMatches() {
		int selectionCount = selectedSet.size();
		if (selectionCount > 1) {
			int scoreIncrement = selectionCount * 50;
			int bonusScore = (selectionCount > 2 && selectionCount < 4) ? 50
					: (selectionCount > 3 && selectionCount < 5) ? 150
							: (selectionCount > 4 && selectionCount < 6) ? 250
									: (selectionCount > 5 && selectionCount < 7) ? 400
											: (selectionCount > 6 && selectionCount < 8) ? 500
													: (selectionCount > 7 && selectionCount < 10) ? 700 : (selectionCount >= 10) ? 1000
															: 0;
			System.out.println(" bonus " + bonusScore);
			scoreIncrement += bonusScore;
			score = score + scoreIncrement;
			// Level 1 needs 2000 and level n needs n * 2500 - 500, so level 3 needs 7000.
			int target = (level > 1) ? (level * 2500) - 500 : 2000;
			if(score >= target) {
				nextState = 1;
				state = 4;
				System.out.println("Level complete");
			}
			scorePopup.show("+" + scoreIncrement, lastSelected.getX(), lastSelected
					.getY());
		}

		// armed becomes false only when handleTouch adds the power cell to a long enough chain, so
		// the burst fires on the release after that.
		if(objectPower != null && !objectPower.armed) {
			explodeCross();
		}
		// The eight neighbour positions each get an effect through selectAt; positions off the
		// board match no cell and add nothing. The monkey cell is then refilled and scores 300.
		if(monkeyPower!= null && !monkeyPower.armed) {
			int monkeyCol = monkeyPower.getCol();
			int monkeyRow = monkeyPower.getRow();
			if(canSwap(monkeyCol, monkeyRow + 1)){
				selectAt(monkeyCol, monkeyRow + 1);
			}
			if(canSwap(monkeyCol - 1, monkeyRow + 1)){
				selectAt(monkeyCol - 1, monkeyRow + 1);
			}
			if(canSwap(monkeyCol - 1, monkeyRow - 1)){
				selectAt(monkeyCol - 1, monkeyRow - 1);
			}
			if(canSwap(monkeyCol + 1, monkeyRow - 1)){
				selectAt(monkeyCol + 1, monkeyRow - 1);
			}
			if(canSwap(monkeyCol + 1, monkeyRow + 1)){
				selectAt(monkeyCol + 1, monkeyRow + 1);
			}
			if(canSwap(monkeyCol, monkeyRow - 1)){
				selectAt(monkeyCol, monkeyRow - 1);
			}
			if(canSwap(monkeyCol -1, monkeyRow)){
				selectAt(monkeyCol -1, monkeyRow);
			}
			if(canSwap(monkeyCol + 1, monkeyRow)){
				selectAt(monkeyCol + 1, monkeyRow);
			}
			
			int rValue = GameUtil.randomInt(minValue, maxValue);
			System.out.println("insert in monkey animation rValue  " + rValue );
			grid[monkeyPower.getRow()][monkeyPower.getCol()] = rValue;
			score += 300;
			monkeyPower = null;
		}

		// Chained cells are refilled only when two or more were linked; a single touched cell
		// keeps its value. The upper bound is widened by two so that rolls of maxValue and
		// maxValue+1 can mark power spawns.
		for (int i = 0; i < selectionCount; i++) {
			Fruit obj = (Fruit) selectedSet.elementAt(i);
			if (selectionCount > 1) {
				int rValue = GameUtil.randomInt(minValue, maxValue+2);
				System.out.println("");
				// diff is the absolute gap between the two power spawn times. lastMonkeyTime
				// starts at -50000, so the first gap is 50000, which exceeds the 30000 ms
				// cooldown.
				long diff = (lastObjectTime > lastMonkeyTime)?lastObjectTime - lastMonkeyTime: lastMonkeyTime - lastObjectTime;
				if(rValue == maxValue) {
					// Either power also needs the two timestamps to be more than cooldown apart.
					if((System.currentTimeMillis() - lastObjectTime > cooldown) && diff>cooldown) {
						lastObjectTime =  System.currentTimeMillis();
						objectPower = new ObjectPower(obj.getX(), obj.getY());
						objectPower.setRequiredCount(GameUtil.randomInt(2, 4));
						objectPower.setCell(obj.getCol(), obj.getRow());
					}
					// The stored value is the roll minus 3, and it is recorded even when the
					// cooldown blocked the spawn. With maxValue 5, a roll of 5 stores index 2.
					rValue = rValue-3;
					mogliPowerObjectIndex = rValue;
				} else if(rValue == maxValue+1){
					if(((System.currentTimeMillis() - lastMonkeyTime) > cooldown) && diff>cooldown) {
						lastMonkeyTime =System.currentTimeMillis();
						monkeyPower = new MonkeyPower(obj.getX(), obj.getY());
						monkeyPower.setRequiredCount(GameUtil.randomInt(2, 4));
						monkeyPower.setCell(obj.getCol(), obj.getRow());
					}
					rValue = rValue-3;
					monkeyPowerObjectIndex = rValue;
				}
				System.out.println("rValue 1  = " + rValue + " col " + obj.getRow() + " row " + obj.getCol());
				grid[obj.getRow()][obj.getCol()] = rValue;
				Effect particle = new Effect(obj.getX(), obj.getY());
				effectSet.addElement(particle);
			}
			// Every selected Fruit is disposed, whether or not it scored, and then the chain is
			// emptied.
			obj.dispose();
		}
		selectedSet.removeAllElements();

	}
	/**
	 * Walks the board to find the pixel corner of (col, row) and adds an effect there. break only
	 * ends the inner loop, and coordinates off the board add nothing.
	 */
	private void selectAt(int col, int row) {
		int rowAdj = topOffset + 1;
		int colAdj = 0;
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				if (col == c && row == r) {
					Effect particle = new Effect(colAdj, rowAdj);
					 effectSet.addElement(particle);
					
					break;
				}
				colAdj += cellWidth;
			}
			colAdj = 0;
			rowAdj += cellHeight;
		}
	}
	private boolean canSwap(int col, int row) {
		return true;
	}
	/**
	 * Adds an effect on every other cell in the power's row and column, which is 7 + 7 = 14 on the
	 * 8x8 board, then scores 1000 and clears the power.
	 */
	private void explodeCross() {
		int col = objectPower.getCol();
		int row = objectPower.getRow();
		int rowAdj = topOffset + 1;
		int colAdj = 0;
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				if (row == r && col == c) {
					colAdj += cellWidth;
					continue;
				}

				if (row == r || col == c) {
					Effect particle = new Effect(colAdj, rowAdj);
					 effectSet.addElement(particle);
				}
				colAdj += cellWidth;
			}
			colAdj = 0;
			rowAdj += cellHeight;
		}

		score += 1000;
		objectPower = null;
		
	}

	/**
	 * isAdjacent leaves the row and column distances from lastSelected in these fields.
	 */
	private int deltaX = 0, deltaY = 0;
	/**
	 * action 0 is press and 1 is drag. A hit needs strict inequalities, so border pixels of a cell
	 * select nothing. Only the first hit cell is handled, and only while the board is shown.
	 */
	private void handleTouch(int x, int y, int action) {
		if (state != 0) return;
		int rowAdj = topOffset + 1;
		int colAdj = 0;
		deltaX = 0;
		deltaY = 0;
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < columns; col++) {
				boolean isMogliActive = false;

				boolean isMonkeyActive = false;
				if (x > colAdj && x < colAdj + cellWidth && y > rowAdj
						&& y < rowAdj + cellHeight) {
					int objIndex = grid[row][col];
					System.out.println("martrixValue " + objIndex +
							" mogliPowerObjectIndex " + mogliPowerObjectIndex + 
							" monkeyPowerObjectIndex " + monkeyPowerObjectIndex
							 );
					// A press fixes the chain's index, and drags extend the chain only over cells
					// with that index unless the cell is an active power cell.
					if (action == 0) {
						firstValue = objIndex;
					}
					// A power cell counts only when both its grid index and its position match the
					// power.
					isMogliActive = (objectPower == null) ? false
							: (objIndex == mogliPowerObjectIndex) 
							  	&& (row == objectPower.getRow()  && col == objectPower.getCol());
					 
					isMonkeyActive = (monkeyPower == null) ? false : (objIndex == monkeyPowerObjectIndex)
						  && (row == monkeyPower.getRow()  && col == monkeyPower.getCol());
					 
					if (action == 0
							|| (action == 1 && objIndex == firstValue)
							|| isMogliActive
							|| isMonkeyActive) {
						
						// objIndex picks the image path, so the cell value must be below 10.
						Fruit obj = new Fruit(objectPaths[objIndex]);
						obj.setRow(row);
						obj.setCol(col);
						obj.setX(colAdj);
						obj.setY(rowAdj);
						// hasDuplicate blocks revisiting a cell, but dragging back over a chained
						// cell moves lastSelected to it, so the chain continues from there.
						if (!hasDuplicate(obj)) {
							System.out.println("inside 1");
							if (action == 0) {
								lastSelected = obj;
							}
							// On a press, lastSelected was just set to this cell, so the distance
							// is 0 and the press counts as adjacent.
							boolean adjacent = isAdjacent(row, col);
							System.out.println("adjacent " + adjacent + " MogliPowerCheck " 
									+ isMogliActive + " MonkeyPowerCheck " + isMonkeyActive);
							if (adjacent) {
								if(action == 1) lastSelected = obj;
								if (isMogliActive) {
									// A power cell joins only a chain that already holds its
									// required count; joining disarms it, so it fires on release.
									if(selectedSet.size() >= objectPower.getRequiredCount()) {
										selectedSet.addElement(obj);
										objectPower.armed=false;
									}
								} 
								else if(isMonkeyActive) {
									if(selectedSet.size() >= monkeyPower.getRequiredCount()) {
										selectedSet.addElement(obj);
										monkeyPower.armed=false;
									}
								}
								else
								selectedSet.addElement(obj);
							}
						} else if (action == 1) {
							lastSelected = obj;
						}
					}
					isAdjacent(row, col);
					return;
				}
				colAdj += cellWidth;
			}
			colAdj = 0;
			rowAdj += cellHeight;
		}
	}
	/**
	 * Diagonal neighbours count as adjacent. A jump of more than one row or column first resolves
	 * the current chain, then reports false.
	 */
	private boolean isAdjacent(int row, int col) {
		if (lastSelected != null) {
			if (lastSelected.getRow() > row)
				deltaY = lastSelected.getRow() - row;
			else
				deltaY = row - lastSelected.getRow();
			if (lastSelected.getCol() > col)
				deltaX = lastSelected.getCol() - col;
			else
				deltaX = col - lastSelected.getCol();
			if ((deltaY > 1) || (deltaX > 1)) {
				resolveMatches();
				return false;
			}
		}
		return true;
	}
	/**
	 * Two fruits match only when row, column and pixel position all agree.
	 */
	private boolean hasDuplicate(Fruit object) {
		int selectedCount = selectedSet.size();
		for (int i = 0; i < selectedCount; i++) {
			Fruit temp = (Fruit) selectedSet.elementAt(i);
			if (temp.getRow() == object.getRow() && temp.getCol() == object.getCol()
					&& temp.getY() == object.getY() && temp.getX() == object.getX()) {
				return true;
			}
		}
		return false;
	}
	

	private Image levelUpImage;
	private Image gameOverImage;
	private int tickCount;
	private Image backImage;
	private Image backButton;
	private Image nextButton;
	private Image pauseOverlayImage;
	private int firstValue = 0;
	/**
	 * These bounds feed every random refill; the upper one also sets which rolls spawn powers.
	 */
	private int minValue = 0, maxValue = 5;
	private int maxLevel = 16;
	private Font bigFont;
	/**
	 * Times are in milliseconds, so each power needs 30 seconds between spawns.
	 */
	private long lastObjectTime=0, lastMonkeyTime=-50000, cooldown = 30000;
	// 0 playing, 1 level up, 2 game over, 3 paused, 4 overlay shown before switching to nextState
	private int state = 0;
	private int nextState = -1;
	/**
	 * Level 3 gives values 2 to 7 and 180 seconds; any level above 5 uses 5 to 10. The score
	 * resets and the grid refills before the canvas is shown.
	 */
	public final void setLevel(int level) {
		this.level = level;
		System.out.println(" setLevelValue "  +this.level);
		if(level>5){
			minValue = 5;
			maxValue = 10;
			
		}
		else{
			minValue = level - 1;
			maxValue = level + 4;
			
		}
		levelTime = level*60;
		score = 0;
		fillGrid();
		SwipeFruitMidlet.display.setCurrent(this);
	}

}
