/*
 * Runs the play screen of a sliding-block puzzle: loadLevel reads a level grid into two 10 by 16
 * tables, one of fixed floor tiles (walls and coloured targets) and one of movable blocks, then
 * onAction advances one frame of input, slide animation, win checks and overlay panels before
 * onRender draws it all. A drag picks the block nearest the touch and chooses one of four
 * directions, and the block slides until the next cell is out of bounds, occupied or a wall,
 * saving an undo state on its first step. A level is won once every movable block rests on a floor
 * tile whose type is one below its own. Hint replay uses the same slide walk, feeding one stored
 * solution move at a time through Bloc.push on a timer. Nearly all state is static and shared by
 * the stage, its Bloc instances and the game mode, so onInitialize must allocate the tables and a
 * level must be loaded before frames run.
 */
package com.jalreto.game.Elements;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;

import com.jalreto.game.Elements.GameMode.Hardness;
import com.jalreto.game.Elements.GameMode.Mode;
import com.jalreto.game.Elements.layouts.LayoutEndGame;
import com.jalreto.game.Elements.layouts.LayoutPause;
import com.jalreto.game.Elements.layouts.LayoutUtils;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.MathUtils;
import com.jalreto.game.engine.Painter;
import com.jalreto.game.engine.TouchScreen;
import com.jalreto.mmusia.MMUSIA;

import java.util.ArrayList;

public final class StageGame extends GameStage {

	/**
	 * Rebuilds all board state for the given index in the current world. Grid codes map to tile
	 * types: 1 becomes a floor tile of type 0, which isFree treats as a wall; 10 to 14 become
	 * floor targets 1, 3, 5, 7, 9; and 20 to 24 become movable blocks 2, 4, 6, 8, 10, each counted
	 * in elements. A block of type t matches a target of type t - 1, so code 21 (type 4) is solved
	 * on code 11 (type 3). An exception while reading leaves whatever was built up to that point.
	 */
	public static void loadLevel(int level, Hardness difficulty)
	{
		// Resolves the index against the world of the level currently held, so App.level must be
		// non-null on entry.
		App.level = App.level.getWorld().get(level);
		
		StageGame.animInfos = 0f;
		
		// The tutorial opens only when lev is 0, the world is the first one, the mode is CHALLENGE
		// and no hint replay was requested; in every other case it is hidden.
		if (lev==0 && App.level.getWorld().getIndex() == 0 && GameMode.mode == Mode.CHALLENGE && !showHint) {
			if (!showHint)
				tutorial.show();
			else
				tutorial.visible = false;
		} else
			tutorial.hide();
		// Cleared here, so a caller that wants hint replay must set showHint again after this
		// returns.
		showHint = false;

		elements = 0;

		winning = false;

		mv = 0;
		sl = 0;
		moves = 0;

		GameMode.timeOver = false;

		GameState.clear();

		// Flag 7 clears the movable list and both tables, and also drops the current selection.
		clearTables(7);

		// The theme advances on even indices when either remembered index differs, cycling 0 to 4
		// and back to 0; for example with theme 4 and level 2 not yet remembered it becomes 0 and
		// both fields take 2, so reloading level 2 keeps that theme.
		if (level % 2 == 0) {
			if (tmp_lvl != level || tmp_lvl_ta != level) {
				theme++;
				tmp_lvl = level;
				tmp_lvl_ta = level;
			}
			if (theme > 4)
				theme = 0;
		}

		StageGame.blocs.clear();
		App.level.won = false;
		int x, y;
		for (x = 0; x < 10; x++) {
			for (y = 0; y < 16; y++) {
				mat[x][y] = null;
				low[x][y] = null;
			}
		}
		
		try
		{
			// The reader gets 1, 2 or 3 for EASY, NORMAL and HARD, and 0 for anything else,
			// including the null passed for TIMEATTACK and CHALLENGE.
			if(difficulty == Hardness.EASY) {
				parseLevel.readFile(level, GameMode.mode, 1);
			} else if(difficulty == Hardness.NORMAL) {
				parseLevel.readFile(level, GameMode.mode, 2);
			} else if(difficulty == Hardness.HARD) {
				parseLevel.readFile(level, GameMode.mode, 3);
			} else {
				parseLevel.readFile(level, GameMode.mode, 0);
			}

			// nb_r and nb_c hold the last row and column index, not the counts.
			StageGame.nb_r = parseLevel.level.row - 1;
			StageGame.nb_c = parseLevel.level.col - 1;

			// Centres the board on the buffer: each cell is 32 scaled units, and half the column
			// count times 32 is taken from the centre. With 6 columns column 0 starts 96 scaled
			// units left of centre, and top_x adds one cell, matching the inset rectangle drawn in
			// onRender.
			StageGame.top_x = (int) (Game.scalef(32) + Game.mBufferCW
					- Game.scalef(16) * (StageGame.nb_c + 1));
			StageGame.top_y = (int) (Game.scalef(32) + Game.mBufferCH + Game.scalei(15)
					- Game.scalef(16) * (StageGame.nb_r + 1));

			for (y = 0; y < StageGame.nb_r + 1; y++) {
				for (x = 0; x < StageGame.nb_c + 1; x++) {
					// The level grid is stored row first, while mat and low are indexed column
					// first.
					int a = parseLevel.level.bloc[y][x];

					if (a == 1)
					{
						new Bloc(x, y, 0, true);
					}
					else if (a == 10)
					{
						new Bloc(x, y, 1, true);
					}
					else if (a == 11)
					{
						new Bloc(x, y, 3, true);
					}
					else if (a == 12)
					{
						new Bloc(x, y, 5, true);
					}					
					else if (a == 13)
					{
						new Bloc(x, y, 7, true);
					}					
					else if (a == 14)
					{
						new Bloc(x, y, 9, true);
					}
					else if (a == 20) {
						new Bloc(x, y, 2, false);
						elements += 1;
					} else if (a == 21) {
						new Bloc(x, y, 4, false);
						elements += 1;
					} else if (a == 22) {
						new Bloc(x, y, 6, false);
						elements += 1;
					} else if (a == 23) {
						new Bloc(x, y, 8, false);
						elements += 1;
					} else if (a == 24) {
						new Bloc(x, y, 10, false);
						elements += 1;
					}
				}
			}
		}
		catch (Exception ex){}
		
		// Runs after the try, so the solution list is set even when reading threw; gameCycle
		// replays it when showHint is on.
		DataSolution.initialize(parseLevel.level.sol);
	}

	/**
	 * Direction vectors for d: 0 up, 1 right, 2 down, 3 left, with y growing downward.
	 */
	public final static int[][] via = { { 0, -1 }, { 1, 0 }, { 0, 1 }, { -1, 0 } };
	/**
	 * Maps a drag, looked up as [signum(dx)+1][signum(dy)+1], to a direction: left, up, down and
	 * right give 3, 0, 2 and 1, while diagonals and no movement give -1.
	 */
	public final static int[][] wia = { { -1, 3, -1 }, { 0, -1, 2 }, { -1, 1, -1 } };

	/**
	 * Number of movable blocks placed by loadLevel; a TIMEATTACK win shows a bonus of elements *
	 * 10 / 2 from it.
	 */
	public static int elements = 0;
	static int theme = 0;
	/**
	 * sl is the index of the next hint move, mv counts slides started but not yet landed, and
	 * lvl_ta is the TIMEATTACK level number.
	 */
	public static int sl = 0, mv = 0, hardness = 0, lvl_ta = 1;
	public static boolean goc, home, noreset = true;
	public static boolean adshown, paused;
	public static float animTransition;
	private static float animInfos;

	/**
	 * blocs holds movable blocks only; mat and low are lookups by column and row for movable
	 * blocks and floor tiles.
	 */
	public static ArrayList<Bloc> blocs;
	public static Bloc sel;
	public static Bloc[][] mat;
	public static Bloc[][] low;
	public static int lev;
	/**
	 * moves counts slides made by the player or by replay; undo is offered while it is above zero.
	 */
	public static int nb_r, nb_c, top_y, top_x, moves;

	private static int tmp_lvl = 0;
	private static int tmp_lvl_ta = 0;
	private static Paint pBloc = new Paint();
	public static TimeBase time;
	public static Particules particules = new Particules();
	static Tutorial tutorial = new Tutorial();
	public static boolean showHint = false;
	
	public static boolean moregames = false;

	/**
	 * Allocates the tables once and sets up three painters: pte for the end-panel title, pt for
	 * the pause title and pe for end-panel values, with font sizes chosen per language.
	 */
	@Override
	public void onInitialize() {
		lev = 0;
		mat = new Bloc[10][16];
		low = new Bloc[10][16];
		blocs = new ArrayList<Bloc>();

		pte = new Painter();
		pte.setStrokeColor(Color.rgb(20, 60, 4));
		pte.setStrokeWidth(Game.scalef(7));
		pte.setFontColor(Color.rgb(102, 239, 48));
		if (AssetsManager.language.equals("pt")) {
			pte.setFontSize(Game.scalef(40));
		} else if(AssetsManager.language.equals("pt-br") || AssetsManager.language.equals("it")) {
			pte.setFontSize(Game.scalef(40));
		} else if(AssetsManager.language.equals("ro")) {
			pte.setFontSize(Game.scalef(40));
		}  else if(AssetsManager.language.equals("lt")) {
			pte.setFontSize(Game.scalef(38));
		}  else if(Game.getResString(R.string.mmusia_lang).equals("ja")) {
			pte.setFontSize(Game.scalef(40));
		}  else if(AssetsManager.language.equals("el")) {
			pte.setFontSize(Game.scalef(30));
		} else {
			pte.setFontSize(Game.scalef(50));
		}

		pt = new Painter();
		pt.setStrokeColor(Color.BLACK);
		pt.setStrokeWidth(Game.scalef(4));
		pt.setFontColor(Color.rgb(255, 177, 55));
		pt.setFontSize(Game.scalef(50));
		if (Game.getResString(R.string.mmusia_lang).equals("ar")) {
			pt.setFontSize(Game.scalef(45));
		}

		pe = new Painter();
		pe.setStrokeColor(Color.BLACK);
		pe.setFontColor(Color.WHITE);
		pe.setStrokeWidth(Game.scalef(4));
		pe.setFontSize(Game.scalef(30));
	}
	
	@Override
	public boolean enterOnResume() {
		return false;
	}

	/**
	 * Starts a fresh session: resets the game mode, wires painters into both panels, builds the
	 * undo and hint buttons, relabels the end panel for the mode, then loads the starting level.
	 * In ARCADE the three end buttons become easy, medium and hard choices; TIMEATTACK hides
	 * retry; other modes hide the new-record row.
	 */
	@Override
	public void onEnter() {

		super.onEnter();
		
		adshown = false;

		StageGame.lvl_ta = 1;

		StageGame.tutorial.hide();
		StageGame.noreset = true;

		OrangeShader shader = new OrangeShader();

		GameMode.onEnter();
		GameMode.onUnPause();
		GameMode.onReset();

		// initX below reads the X positions these set up; because it runs after them, the slide
		// offsets start from the widgets' resting places.
		layoutEndGame.onEnter();
		layoutPause.onEnter();
		
		layoutEndGame.lblTitle.setPainter(pte);
		layoutEndGame.lblTitle.setShader(shader);
		layoutEndGame.lblTime.setPainter(pe);
		layoutEndGame.lblTimeInfo.setPainter(pe);
		layoutEndGame.lblMovesInfo.setPainter(pe);
		layoutEndGame.lblMoves.setPainter(pe);
		layoutEndGame.lblScoreInfo.setPainter(pe);
		layoutEndGame.lblNew.setPainter(pe);
		layoutEndGame.lblNewInfo.setPainter(pe);
		
		layoutEndGame.BtnNextGame.getLabel().setPainter(App.getDefaultPainter());
		layoutEndGame.BtnRetry.getLabel().setPainter(App.getDefaultPainter());
		layoutEndGame.btnLvl.getLabel().setPainter(App.getDefaultPainter());

		layoutPause.lblTitle.setPainter(pt);
		layoutPause.BtnBackToMenu.getLabel().setPainter(App.getDefaultPainter());
		layoutPause.BtnContinue.getLabel().setPainter(App.getDefaultPainter());
		layoutPause.BtnMoreGames.getLabel().setPainter(App.getDefaultPainter());
		layoutPause.BtnUndoAll.getLabel().setPainter(App.getDefaultPainter());

		if (AssetsManager.language.equals("de") || AssetsManager.language.equals("ko")) {
			layoutPause.BtnUndoAll.setTextSize(LayoutUtils.s(25));
		}

		// Undo sits further left in CHALLENGE, leaving room for the hint button at 275.
		btnUndo = new Button();
		if (GameMode.mode == GameMode.Mode.CHALLENGE)
			btnUndo.setX(LayoutUtils.s(220));
		else
			btnUndo.setX(LayoutUtils.s(260));

		btnUndo.setY(LayoutUtils.s(3));
		btnUndo.setW(LayoutUtils.s(48));
		btnUndo.setH(LayoutUtils.s(48));
		btnUndo.setTextColor(Color.BLACK);
		btnUndo.setBackgrounds(Game.getBitmap(70), Game.getBitmap(69), Game.getBitmap(69), null);
		btnUndo.setNinePatch(false);
		btnUndo.setText(null);
		if (Game.getParameters().DEFAULT_BUTTON_SOUND != 0)
			btnUndo.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));

		btnHint = new Button();
		btnHint.setX(LayoutUtils.s(275));
		btnHint.setY(LayoutUtils.s(3));
		btnHint.setW(LayoutUtils.s(48));
		btnHint.setH(LayoutUtils.s(48));
		btnHint.setTextColor(Color.BLACK);
		btnHint.setBackgrounds(Game.getBitmap(60), Game.getBitmap(59), Game.getBitmap(59), null);
		btnHint.setNinePatch(false);
		btnHint.setText(null);
		if (Game.getParameters().DEFAULT_BUTTON_SOUND != 0)
			btnHint.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));

		if (GameMode.mode != GameMode.Mode.ARCADE)
		{
			layoutEndGame.btnLvl.hide();
		} 
		else
		{
			layoutEndGame.btnLvl.setText(R.string.res_easy);
			layoutEndGame.BtnNextGame.setText(R.string.res_medium);
			layoutEndGame.BtnRetry.setText(R.string.res_hard);
			
			layoutEndGame.btnLvl.setY(LayoutUtils.s(248));
			layoutEndGame.BtnRetry.setY(LayoutUtils.s(373));
			layoutEndGame.BtnNextGame.setY(LayoutUtils.s(310));
		}
		
		if (GameMode.mode == GameMode.Mode.TIMEATTACK) {
			layoutEndGame.BtnRetry.hide();
		} else {
			layoutEndGame.lblNew.hide();
			layoutEndGame.lblNewInfo.hide();
			layoutEndGame.lblMovesInfo.show();
			layoutEndGame.lblMovesInfo.setText("" + moves);
		}
		
		if (AssetsManager.language.equals("ru") || AssetsManager.language.equals("uk") || AssetsManager.language.equals("ar")) {
			layoutEndGame.BtnNextGame.setTextSize(LayoutUtils.s(22));
			layoutPause.BtnUndoAll.setTextSize(LayoutUtils.s(19));
			layoutPause.BtnBackToMenu.setTextSize(LayoutUtils.s(25));
		}

		if (AssetsManager.language.equals("ar")) {
			layoutPause.BtnMoreGames.setTextSize(LayoutUtils.s(19));
		}

		if (AssetsManager.language.equals("el")) {
			layoutPause.BtnMoreGames.setTextSize(LayoutUtils.s(19));
			layoutEndGame.BtnRetry.setTextSize(LayoutUtils.s(22));
		}

		if (AssetsManager.language.equals("id")) {
			layoutEndGame.BtnNextGame.setTextSize(LayoutUtils.s(22));
		}

		Game.hideBanner();

		initX();
		
		// tmp_lvl and tmp_lvl_ta take the starting indices, which loadLevel's theme check compares
		// against.
		lev = StageChoosePackLevel.selectedLevel;
		lvl_ta = 1;

		tmp_lvl = lev;
		tmp_lvl_ta = lvl_ta;

		// After the last pack App.level is null, as the end-pack screen wants; the saved level
		// stands in, as at launch.
		if (App.level == null)
			App.level = App.pack.get(Util.currentPack).get(Util.currentLevel);

		// TIMEATTACK starts from level 1, since lvl_ta was just set to 1; CHALLENGE loads the
		// chosen level with no difficulty; ARCADE uses the chosen level and the mode's hardness.
		if (GameMode.mode == Mode.TIMEATTACK)
		{
			loadLevel(lvl_ta, null);
		}
		else if (GameMode.mode == Mode.CHALLENGE)
		{
			loadLevel(lev, null);
		}
		else
		{
			loadLevel(lev, GameMode.hardness);
		}
			

		paused = false;
	}

	/**
	 * Records where each panel widget rests, so decaleForEndGame and decaleForPause offset from
	 * fixed values rather than adding shifts frame after frame.
	 */
	private void initX() {

		paused = false;
		animTransition = 0f;

		xLblTitle = layoutEndGame.lblTitle.getX();
		xLblMovesInfo = layoutEndGame.lblMovesInfo.getX();
		xLblTime = layoutEndGame.lblTime.getX();
		xLblTimeInfo = layoutEndGame.lblTimeInfo.getX();
		xLblNew = layoutEndGame.lblNew.getX();
		xLblMoves = layoutEndGame.lblMoves.getX();
		xLblScoreInfo = layoutEndGame.lblScoreInfo.getX();
		xLblNewInfo = layoutEndGame.lblNewInfo.getX();
		xLblProgressInfo = layoutEndGame.lblProgressInfo.getX();

		xBtnNextGame = layoutEndGame.BtnNextGame.getX();
		xBtnRetry = layoutEndGame.BtnRetry.getX();
		xBtnLvl = layoutEndGame.btnLvl.getX();

		xP_LblTitle = layoutPause.lblTitle.getX();
		xP_BtnContinue = layoutPause.BtnContinue.getX();
		xP_BtnUndoAll = layoutPause.BtnUndoAll.getX();
		xP_BtnBackToMenu = layoutPause.BtnBackToMenu.getX();
		xP_BtnMoreGames = layoutPause.BtnMoreGames.getX();

	}

	/**
	 * Advances one frame. Undo, hint, tile input and panel buttons act only while the matching
	 * transition is at rest, and several branches return early, which skips the rest of the frame,
	 * gameCycle included.
	 */
	@Override
	public synchronized void onAction() {
		if (GameMode.mode == GameMode.Mode.TIMEATTACK && !GameMode.timeOver && StageGame.animTransition == 0) {
			layoutEndGame.BtnNextGame.setText(R.string.res_next_level);
		}

		if (GameMode.timeOver && GameMode.mode == GameMode.Mode.TIMEATTACK) {
			layoutEndGame.BtnRetry.setText(R.string.res_retry);
			if (AssetsManager.language.equals("pt-br") || AssetsManager.language.equals("el"))
				layoutEndGame.BtnRetry.setTextSize(LayoutUtils.s(14));
		}

		if (GameMode.mode == GameMode.Mode.CHALLENGE) {
			layoutEndGame.lblMovesInfo.setText("" + moves);
		}

		// The undo button is visible only while there is something to undo.
		if (moves == 0) {
			btnUndo.hide();
		} else
			btnUndo.show();

		// Undo is refused while a panel is moving or hint replay has started (sl non-zero). It
		// restores the previous GameState and returns at once, so this frame runs no other logic.
		if (moves != 0 && StageGame.animTransition == 0 && animTransition2 == 0 && StageGame.sl == 0) {
			btnUndo.onAction();
			if (btnUndo.onClick) {
				GameState.pop();
				sel = null;
				moves -= 1;
				mv -= 1;
				return;
			}
		}

		if (StageGame.animTransition == 0 && animTransition2 == 0 && StageGame.sl == 0) {
			// Reads the click that btnHint.onAction recorded on an earlier frame, since that call
			// comes further down and runs only in CHALLENGE. A player who owns the solution, or
			// god mode, replays it at once; otherwise action 0 goes out, which onCall turns into
			// the solution dialogs.
			if (btnHint.onClick) {
				App.clickSound.play();
				if (SolutionManager.hasSolution(App.level.getKey()) || App.godMode) {
					doSolution();
				} else {
					call(0);
				}
			}
		}

		if (GameMode.mode == GameMode.Mode.CHALLENGE)
			btnHint.onAction();

		GameMode.onAction();
		rotationStar += 3;
		// goc is cleared before the blocks step; a Bloc raises it when its slide lands, so
		// checkBlocs runs only on frames where a block came to rest.
		StageGame.goc = false;
		// In TIMEATTACK the blocks stay still while a panel transition is non-zero or
		// GameMode.go123 is below 1.0; other modes step them every frame.
		if (StageGame.animTransition == 0 && animTransition2 == 0 && GameMode.go123 == 1.0f) {
			for (int i = 0, n = blocs.size(); i < n; i++)
				blocs.get(i).onAction();
		} else {
			if (GameMode.mode != GameMode.Mode.TIMEATTACK) {
				for (int i = 0, n = blocs.size(); i < n; i++)
					blocs.get(i).onAction();
			}
		}

		if (StageGame.goc)
			checkBlocs();
			
		// animTransition2 moves between 0 and 1 in steps of 0.05, about 20 frames, rising while
		// paused and falling otherwise; the banner shows when it passes full and hides when it
		// drops below empty.
		if (paused && animTransition2 < 1f) {
			animTransition2 += 0.05f;

			if (animTransition2 > 1f) {
				animTransition2 = 1f;
				Game.showBanner();
			}
		}
		if (!paused && animTransition2 > 0f) {
			animTransition2 -= 0.05f;

			if (animTransition2 < 0f) {
				animTransition2 = 0f;
				Game.hideBanner();
			}
		}

		if (animTransition2 != 0f) {
			// Eased offset: at progress 0.5 the panel sits a quarter of the buffer width from
			// rest. While pausing the offset is positive, so the panel enters from the right; on
			// resume it is negative and leaves to the left.
			float t = 1f - animTransition2;
			float delta = ((t * t) * Game.getBufferWidth()) * (paused ? 1 : -1);

			decaleForPause(delta);

			layoutPause.onAction();
			if (layoutPause.isReady()) {
				if (layoutPause.BtnContinue.onClick) {
					App.clickSound.play();
					paused = false;
					GameMode.onUnPause();
				}

				// Restart reloads the same level, TIMEATTACK by lvl_ta and the other modes by lev
				// with the mode's hardness, then resumes.
				if (layoutPause.BtnUndoAll.onClick) {

					StageGame.noreset = false;
					App.clickSound.play();

					if (GameMode.mode == GameMode.Mode.TIMEATTACK)
						loadLevel(lvl_ta, null);
					else
						loadLevel(lev, GameMode.hardness);

					paused = false;

					GameMode.onUnPause();
				}

				if (layoutPause.BtnBackToMenu.onClick) {
					App.clickSound.play();
					GameMode.onBackButton();
					GameMode.onUnPause();
					animTransition2 = 0f;
					paused = false;
				}				

				// More games keeps play paused and sets moregames after handing the context to
				// MMUSIA.
				if (layoutPause.BtnMoreGames.onClick) {					
					paused = true;
					App.clickSound.play();
					MMUSIA.launchBeforeExit(Game.getContext(), 999999);
					moregames = true;
				}
			}

		}

		if (GameMode.timeOver) {
			layoutEndGame.lblTitle.setText(R.string.res_time_over);
			if (Game.getResString(R.string.mmusia_lang).equals("es")
					|| Game.getResString(R.string.mmusia_lang).equals("pt-br")
					|| Game.getResString(R.string.mmusia_lang).equals("ro")
					|| Game.getResString(R.string.mmusia_lang).equals("ja")
					|| Game.getResString(R.string.mmusia_lang).equals("el")
					|| Game.getResString(R.string.mmusia_lang).equals("it")) {
				layoutEndGame.lblTime.setSize(LayoutUtils.s(25));
			}

			if (Game.getResString(R.string.mmusia_lang).equals("lt")) {
				layoutEndGame.lblTime.setSize(LayoutUtils.s(22));
			}

			if (Game.getResString(R.string.mmusia_lang).equals("ru")) {
				layoutEndGame.lblTime.setSize(LayoutUtils.s(20));
			}
			
			layoutEndGame.lblTime.setText(R.string.res_total_time);			
			layoutEndGame.lblMoves.setText(R.string.res_level);
			
			layoutEndGame.lblScoreInfo.setY(layoutEndGame.lblScoreInfo.getY() + Game.scalef(30));

			layoutEndGame.lblProgressInfo.hide();
			layoutEndGame.lblMovesInfo.setText("0");
			layoutEndGame.lblScoreInfo.setText("0");
		} else {
			layoutEndGame.lblNewInfo.setText(GameMode.timeToString((int) (GameMode.nextTime / 1000)));
		}

		// After a win, waiting climbs by 0.07 per frame, so the end panel starts after about 15
		// frames; the game mode is paused and adshown limits the banner to once per win.
		if (App.level.won && waiting < 1)
			waiting += 0.07;

		if (App.level.won && waiting > 1) {
			GameMode.onPause();
			if (!adshown) {
				adshown = true;
				Game.showBanner();
			}
			animTransition += 0.05;
			if (animTransition > 1)
				animTransition = 1;
		} else {
			// When the level is not won, the end panel slides away, and waiting resets once it is
			// fully gone.
			if (animTransition > 0) {
				animTransition -= 0.05;
				if (animTransition < 0) {
					animTransition = 0;
					waiting = 0;
				}
			}
		}
		
		if (GameMode.mode == GameMode.Mode.CHALLENGE && (App.level.getWorld() != null && App.level.getWorld().getSize() != 0)) {						
			// Integer percentage through the world; it reaches 100 only at the last index, for
			// example index 9 of 10 gives 100 while index 8 gives 90.
			int o = (App.level.getIndex() + 1) * 100 / App.level.getWorld().getSize();

			if (o == 100) {
				endPack = true;
				layoutEndGame.BtnNextGame.setText(R.string.res_next_pack);
			} else {
				endPack = false;
				layoutEndGame.BtnNextGame.setText(R.string.res_next_level);
			}
		}

		if (animTransition != 0) {
			float t = 1f - animTransition;
			// Same easing as the pause panel: it comes in from the right while won and leaves to
			// the left afterwards.
			float delta = ((t * t) * Game.getBufferWidth()) * (App.level.won ? 1 : -1);
			decaleForEndGame(delta);
			layoutEndGame.onAction();
		}

		if (App.level.won) {
			if (animTransition == 1) {
				// The rate prompt is requested once, on the frame the end-of-pack counters start,
				// unless the player asked never to be asked again.
				if (animInfos == 0 && endPack && !Util.prefAsk4RateNeverAskAgain) {
					call(1);
				}
				// animInfos counts up by 0.04 per frame, roughly 25 frames, once the panel is
				// fully in; the win sound is played on each of those frames until it clamps.
				animInfos += 0.04f;
				if (animInfos > 1) {
					animInfos = 1;
				} else
					App.winSound.play();
			}

			// Squaring eases the tally: at animInfos 0.5 the factor is 0.25, so an elapsed time of
			// 40 seconds reads as 10.
			float factor = animInfos * animInfos;
			if (!GameMode.timeOver) {
				layoutEndGame.lblTitle.setText(R.string.res_win_level);
				layoutEndGame.lblTimeInfo.setText(GameMode.timeToString((int) (GameMode.elapsedTime() / 1000 * factor)));

				if (GameMode.mode == Mode.ARCADE) {

					layoutEndGame.lblMovesInfo.setText(moves + "");
					layoutEndGame.lblScoreInfo.setText((int) GameMode.score * factor + "");
					layoutEndGame.lblScoreInfo.hide();
				}
			} else {
				layoutEndGame.lblMoves.setText(R.string.res_time_bonus);
				layoutEndGame.lblMovesInfo.setText(App.level.getIndex() + "");
			}

			if (GameMode.timeOver) {
				layoutEndGame.lblScoreInfo.hide();
				layoutEndGame.lblTitle.setText(R.string.res_time_over);
				layoutEndGame.BtnNextGame.setText(R.string.res_retry);
				if (AssetsManager.language.equals("el")) {
					layoutEndGame.BtnNextGame.setTextSize(Game.scalei(20));
				}
				layoutEndGame.lblMoves.setText(R.string.res_level);
				layoutEndGame.lblTimeInfo.setText(GameMode.timeToString((int) (GameMode.previousTime / 1000 * factor)));
				layoutEndGame.lblMovesInfo.setText((int) (lvl_ta * factor) + "");
				layoutEndGame.lblScoreInfo.setText((int) (Util.getMaxLevelTimeAttack() * factor) + "");
				layoutEndGame.lblNew.setText(Game.getResString(R.string.res_best_score));
				if(Util.getMaxLevelTimeAttack() > lvl_ta)
				{
					layoutEndGame.lblNewInfo.setText((int) (Util.getMaxLevelTimeAttack() * factor) + "");
				}
				else
				{
					layoutEndGame.lblNewInfo.setText((int) (lvl_ta * factor) + "");
				}

				if (AssetsManager.language.equals("uk") || AssetsManager.language.equals("ar") || AssetsManager.language.equals("el")) {
					layoutEndGame.lblTime.setSize(Game.scalei(20));
				}
			} else {		
				if (GameMode.mode == GameMode.Mode.TIMEATTACK) {
					
					layoutEndGame.lblMoves.setText(R.string.res_time_bonus);

					layoutEndGame.lblTimeInfo.setText(GameMode.timeToString((int) (GameMode.elapsedTime() / 1000 * factor)));
					// The bonus is five per block placed by loadLevel: 4 blocks give elements * 10
					// / 2 = 20.
					layoutEndGame.lblMovesInfo.setText("+ " + GameMode.timeToString(elements * 10 / 2));

					Painter pti = new Painter();
					pti.setStrokeColor(Color.BLACK);
					pti.setStrokeWidth(Game.scalef(3));
					pti.setFontColor(Color.rgb(255, 216, 0));
					pti.setFontSize(Game.scalef(30));

					layoutEndGame.lblNew.setPainter(pti);
					layoutEndGame.lblNewInfo.setPainter(pti);

					layoutEndGame.lblNewInfo.setText(GameMode.timeToString((int) (GameMode.nextTime * factor / 1000)));

					if (AssetsManager.language.equals("es") || Game.getResString(R.string.mmusia_lang).equals("ja")
							|| Game.getResString(R.string.mmusia_lang).equals("lt")
							|| Game.getResString(R.string.mmusia_lang).equals("ru")
							|| AssetsManager.language.equals("id")) {
						layoutEndGame.lblNew.setSize(Game.scalei(27));
					}
				}
			}

			if (GameMode.mode == Mode.ARCADE) {
				layoutEndGame.lblNew.show();
				layoutEndGame.lblNewInfo.show();
				layoutEndGame.lblNew.setText(Game.getResString(R.string.res_score));
				layoutEndGame.lblNewInfo.setText((int) (GameMode.score * factor) + "");
			} else if (GameMode.mode == Mode.CHALLENGE) {
				layoutEndGame.lblNew.hide();
				layoutEndGame.lblNewInfo.hide();
			}
		}

		// Each of ARCADE's three end buttons advances lev and loads it at EASY, NORMAL or HARD;
		// only the middle one waits for the tally to have started, with animInfos above 0.
		if (GameMode.mode == Mode.ARCADE) {
			if (layoutEndGame.btnLvl.onClick) {
				noreset = true;
				animInfos = 0;
				App.clickSound.play();
				lev += 1;
				GameMode.hardness = Hardness.EASY;
				loadLevel(lev, Hardness.EASY);
				GameMode.onNextLevel();
				Game.hideBanner();
				adshown = false;
			} else if (layoutEndGame.BtnNextGame.onClick) {
				noreset = true;
				if (animInfos == 0)
					return;
				animInfos = 0;
				App.clickSound.play();
				lev += 1;
				GameMode.hardness = Hardness.NORMAL;
				loadLevel(lev, Hardness.NORMAL);
				GameMode.onNextLevel();
				Game.hideBanner();
				adshown = false;
			} else if (layoutEndGame.BtnRetry.onClick) {
				noreset = true;
				animInfos = 0;
				App.clickSound.play();
				lev += 1;
				GameMode.hardness = Hardness.HARD;
				loadLevel(lev, Hardness.HARD);
				GameMode.onNextLevel();
				Game.hideBanner();
				adshown = false;
			}
		}

		if (GameMode.mode != Mode.ARCADE) {
			// Clicks are ignored until the tally has started, and the tally starts only once the
			// end panel has fully arrived.
			if (layoutEndGame.BtnNextGame.onClick) {
				if (animInfos == 0)
					return;

				animInfos = 0;
				App.clickSound.play();
				if (!GameMode.timeOver) {
					// lev wraps from 100 back to 1.
					lev += 1;
					if (lev >= 100)
							lev = 1;
				}
				// A TIMEATTACK win moves on to the next lvl_ta and saves preferences when it beats
				// the stored best; after a time-out, or in CHALLENGE, play restarts at lvl_ta 1
				// with previousTime set to 45 seconds.
				if (GameMode.mode == Mode.TIMEATTACK && !GameMode.timeOver) {
					lvl_ta += 1;
					noreset = true;
					if(lvl_ta > Util.getMaxLevelTimeAttack())
						Util.savePreferences(Game.getContext());
					loadLevel(lvl_ta, null);
					GameMode.onNextLevel();
					Game.hideBanner();
					adshown = false;
				} else {
					lvl_ta = 1;
					GameMode.previousTime = 45 * 1000;
					noreset = true;
					loadLevel(lvl_ta, null);
					GameMode.onUnPause();
					GameMode.onReset();
					Game.hideBanner();
					adshown = false;
				}

				// CHALLENGE then replaces that load with App.nextLevel, and a null next level
				// sends play to the end-pack stage.
				if (GameMode.mode == Mode.CHALLENGE) {
					
					App.level = App.nextLevel;
					
					if(App.level == null)
					{
						App.setStage(App.STAGE_ENDPACK);
					}
					else {										
						lev = App.nextLevel.getIndex();				
						loadLevel(App.level.getIndex(), null);
						GameMode.onNextLevel();
						Game.hideBanner();
					}					
					adshown = false;
				}				
			}
			
			// Retry reloads the current level: CHALLENGE by lev with the mode's hardness, other
			// modes by lvl_ta after clearing golose.
			if (layoutEndGame.BtnRetry.onClick) {
				animInfos = 0;
				App.clickSound.play();
				if (GameMode.mode == Mode.CHALLENGE)
					loadLevel(lev, GameMode.hardness);
				else {
					GameMode.golose = 0.0f;
					loadLevel(lvl_ta, null);
				}
				Game.hideBanner();
				adshown = false;
				GameMode.onUnPause();
				GameMode.onReset();
			}			
		}

		// While the tutorial is open it takes the frame's input, the hint button is hidden, and
		// gameCycle, which handles hint steps and dragging, does not run.
		if (tutorial.visible) {
			btnHint.hide();
			tutorial.onAction();
		} else {
			btnHint.show();
			gameCycle();
		}
	}

	/**
	 * Shifts every end-panel widget by dx from the positions captured in initX; nothing moves
	 * until the layout reports ready.
	 */
	void decaleForEndGame(float dx) {
		if (layoutEndGame != null && layoutEndGame.isReady()) {
			layoutEndGame.lblTitle.setX(xLblTitle + dx);
			layoutEndGame.lblMovesInfo.setX(xLblMovesInfo + dx);
			layoutEndGame.lblTime.setX(xLblTime + dx);
			layoutEndGame.lblTimeInfo.setX(xLblTimeInfo + dx);
			layoutEndGame.lblMoves.setX(xLblMoves + dx);
			layoutEndGame.lblScoreInfo.setX(xLblScoreInfo + dx);
			layoutEndGame.lblProgressInfo.setX(xLblProgressInfo + dx);
			layoutEndGame.lblNew.setX(xLblNew + dx);
			layoutEndGame.lblNewInfo.setX(xLblNewInfo + dx);
			layoutEndGame.BtnNextGame.setX(xBtnNextGame + dx);
			layoutEndGame.BtnRetry.setX(xBtnRetry + dx);
			layoutEndGame.btnLvl.setX(xBtnLvl + dx);
		}
	}

	/**
	 * Pause-panel counterpart of decaleForEndGame, with the same readiness guard.
	 */
	void decaleForPause(float dx) {
		if (layoutPause != null && layoutPause.isReady()) {
			layoutPause.lblTitle.setX(xP_LblTitle + dx);
			layoutPause.BtnContinue.setX(xP_BtnContinue + dx);
			layoutPause.BtnUndoAll.setX(xP_BtnUndoAll + dx);
			layoutPause.BtnBackToMenu.setX(xP_BtnBackToMenu + dx);
			layoutPause.BtnMoreGames.setX(xP_BtnMoreGames + dx);
		}
	}
	
	/**
	 * Reloads the current level from scratch and then turns on hint replay, which gameCycle plays
	 * one move at a time. showHint is set before loadLevel, so that the tutorial stays shut, and
	 * again after it, because loadLevel clears it.
	 */
	public static void doSolution() {
		
		StageGame.tutorial.hide();
		showHint = true;
		if (GameMode.mode == GameMode.Mode.TIMEATTACK) {
			noreset = false;

			loadLevel(lvl_ta, null);
		} else {
			loadLevel(lev, null);
		}

		showHint = true;

		paused = false;
		sl = 0;
		mv = 0;
		GameMode.onUnPause();
		SolutionManager.setAskedSolutionDate(App.level.getKey());
		
	}
	
	/**
	 * Action 0 shows the solution dialog when SolutionManager allows asking and the other dialog
	 * when it does not; action 1 shows the rate prompt.
	 */
	@Override
	public void onCall(int actionId) {
		if (actionId == 0) {
			if (SolutionManager.canAskSolution()) {
				SolutionManager.doSolutionDialog();
			} else {
				SolutionManager.doNoSolutionDialog();
			}
		} else if (actionId == 1){
			Util.showAsk4Rate(Game.getContext());
		}
	}
		
	/**
	 * Runs the board while no overlay is showing: on a timer it feeds one hint move, then allows
	 * dragging while no replay is running, steps the blocks and handles pending deletion.
	 */
	private void gameCycle() {
		int delay;
		// Replay delay scales with solution length: 16 moves give 8000 / 16 = 500 ms per tick, and
		// 5 or fewer use 2000 ms.
		if (DataSolution.getSize() > 5)
			delay = 8000 / DataSolution.getSize();
		else
			delay = 2000;

		if (!layoutPause.isVisible() && animTransition == 0 && animTransition2 == 0) {
			long now = SystemClock.elapsedRealtime();
			if (now - timer > delay) {
				timer = now;

				// CHALLENGE re-arms timesup on every tick; in other modes replay advances only if
				// timesup is already true.
				if (GameMode.mode == GameMode.Mode.CHALLENGE)
					timesup = true;

				// A move is played only after the previous slide has landed (mv is 0). The block
				// is looked up at the move's cell, and if none is there, replay stops and resets
				// so the board can be played by hand.
				if (showHint && mv == 0 && sl < DataSolution.getSize() && StageGame.timesup) {
					StageGame.showstar = false;
					StageGame.timesup = false;
					DataMove dm = DataSolution.get(sl);

					StageGame.sel = mat[dm.x][dm.y];

					if (sel == null) {
						GameMode.timeOver = false;
						GameMode.alreadyload = false;
						StageGame.showHint = false;
						sl = 0;
						return;
					} else {
						// sel was set to this block just above, and push acts only when sel is
						// set.
						sel.push(dm.d);
					}

					sl++;
				}
			}

			// Dragging is allowed only while no hint move has been played; in TIMEATTACK it also
			// waits for go123 to reach 1.0.
			if (StageGame.sl == 0 && GameMode.mode == GameMode.Mode.TIMEATTACK && GameMode.go123 == 1.0f)
				blocSelection();
			else {
				if (GameMode.mode != GameMode.Mode.TIMEATTACK && StageGame.sl == 0)
					blocSelection();
			}

			int i = 0, n = blocs.size();
			if (GameMode.mode == GameMode.Mode.TIMEATTACK && GameMode.go123 == 1.0f) {
				for (i = 0; i < n; i++)
					blocs.get(i).onAction();
			} else {
				if (GameMode.mode != GameMode.Mode.TIMEATTACK) {
					for (i = 0; i < n; i++)
						blocs.get(i).onAction();
				}
			}

			if (!StageGame.animation) {
				if (fDelete) {
					fDelete = false;
					delete();
				} else if (!fWin) {
				}
			}
		}
	}
	
	// INPUT
	private static void blocSelection() {

		// Turns touch events into a slide. Down picks the movable block whose centre is nearest
		// the touch, within 60 pixels, and remembers where the finger landed. Moving sets the
		// direction from the offset in whole cells. Up walks that direction from the block's cell
		// while isFree holds, and each free cell becomes the target, so the block slides to the
		// last free one.
		if (TouchScreen.eventDown) {
			Bloc b;
			float ds;
			float near = 9999;
			int i = 0, n = StageGame.blocs.size();
			for (i = 0; i < n; i++) {
				b = StageGame.blocs.get(i);
				float dx = b.x + Game.scalef(16) - TouchScreen.x;
				float dy = b.y + Game.scalef(16) - TouchScreen.y;
				ds = (float) Math.sqrt(dx * dx + dy * dy);
				if (ds < near && ds < 60) {
					b.tx = (int) TouchScreen.x;
					b.ty = (int) TouchScreen.y;
					StageGame.sel = b;
					near = ds;
				}
			}
		} else if (TouchScreen.eventMoving) {
			if (StageGame.sel != null) {
				// Integer division by the cell size means the finger must travel a full cell
				// before a direction registers: at scale 1, 40 px right gives ix 1, so wia[2][1]
				// is direction 1, while 20 px gives 0, so wia[1][1] is -1.
				int ix = (int) ((TouchScreen.x - StageGame.sel.tx) / Game.scalef(32));
				int iy = (int) ((TouchScreen.y - StageGame.sel.ty) / Game.scalef(32));
				ix = (int) Math.signum(ix) + 1;
				iy = (int) Math.signum(iy) + 1;
				StageGame.sel.d = StageGame.wia[ix][iy];
			}
		} else if (TouchScreen.eventUp) {
			if (StageGame.sel != null) {
				Bloc b = StageGame.sel;
				StageGame.sel = null;
				if (b.d > -1) {
					int steps = 0;
					b.ux = b.c;
					b.uy = b.r;
					b.tgm = false;
					b.anm = 0;
					while (true) {
						b.ux += StageGame.via[b.d][0];
						b.uy += StageGame.via[b.d][1];
						if (!StageGame.isFree(b.ux, b.uy))
							break;
						b.tgx = b.ux;
						b.tgy = b.uy;
						b.tgm = true;
						StageGame.sel = null;
						steps++;
						// The undo snapshot, both move counters and the slide sound are taken on
						// the first free cell only, so a blocked drag records nothing.
						if (steps == 1) {
							GameState.push();
							moves += 1;
							mv += 1;

							if (b.t == 2) {
								App.sndSlideFeu.play();
							} else if (b.t == 4) {
								App.sndSlideEau.play();
							} else if (b.t == 6) {
								App.sndSlideBois.play();
							} else if (b.t == 8) {
								App.sndSlideTerre.play();
							} else if (b.t == 10) {
								App.sndSlideMetal.play();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Declares a win when every movable block sits on a floor tile of its own type minus one, and
	 * returns at the first block that misses; an empty list counts as won. onWin is called only if
	 * time has not run out.
	 */
	public void checkBlocs() {
		int i = 0, n = StageGame.blocs.size();
		Bloc b;
		Bloc c;
		for (i = 0; i < n; i++) {
			b = StageGame.blocs.get(i);
			c = StageGame.low[b.c][b.r];
			if (c == null) {
				return;
			}
			if ((c.t + 1) != b.t) {
				return;
			}
		}

		App.level.won = true;
		if (GameMode.mode == Mode.TIMEATTACK)
			winning = true;

		if (!GameMode.timeOver)
			GameMode.onWin();
	}

	/**
	 * Walks backwards so that removing an entry does not skip the next one. Blocks with e set
	 * leave both blocs and mat, and the result says whether any went.
	 */
	public boolean delete() {
		boolean b = false;
		for (int i = StageGame.blocs.size() - 1; i >= 0; i--) {
			Bloc bb = StageGame.blocs.get(i);
			if (bb.e) {
				StageGame.mat[bb.c][bb.r] = null;
				StageGame.blocs.remove(i);
				b = true;
			}
		}
		return b;
	}

	/**
	 * Bounds of the fixed 10 by 16 tables, not of the loaded level.
	 */
	public static boolean isOut(int x, int y) {
		if (x < 0)
			return true;
		if (x >= 10)
			return true;
		if (y < 0)
			return true;
		if (y >= 16)
			return true;
		return false;
	}

	/**
	 * Free means inside the tables, no movable block there, and either no floor tile or one of
	 * type above 0; floor type 0 (grid code 1) blocks, while blocks slide across target tiles.
	 */
	public static boolean isFree(int x, int y) {
		if (isOut(x, y))
			return false;
		if (mat[x][y] != null)
			return false;
		Bloc b = StageGame.low[x][y];
		if (b != null)
			if (b.t <= 0)
				return false;
		return true;
	}

	/**
	 * Draws the theme background, the translucent board rectangle, floor tiles, blocks, the mode's
	 * HUD, buttons and tutorial, then the pause and end panels over a white veil.
	 */
	@Override
	public synchronized void onRender() {

		if (theme == 0)
			Game.drawBitmap(Game.getBitmap(WATER[11]), 0, 0);
		else if (theme == 1)
			Game.drawBitmap(Game.getBitmap(FIRE[11]), 0, 0);
		else if (theme == 2)
			Game.drawBitmap(Game.getBitmap(NATURE[11]), 0, 0);
		else if (theme == 3)
			Game.drawBitmap(Game.getBitmap(STONE[11]), 0, 0);
		else if (theme == 4)
			Game.drawBitmap(Game.getBitmap(METAL[11]), 0, 0);

		Paint pe = new Paint();
		pe.setColor(Color.argb(127, 255, 255, 255));

		Game.drawRect(top_x, top_y, (int) ((nb_c) * Game.scalef(32)),
				(int) ((nb_r) * Game.scalef(32)), pe);

		int i, j, n;
		for (i = 0; i < 10; i++) {
			for (j = 0; j < 16; j++) {
				if (StageGame.low[i][j] != null)
					StageGame.low[i][j].onRender();
			}
		}

		for (i = 0, n = blocs.size(); i < n; i++)
			blocs.get(i).onRender();

		GameMode.onRender();

		btnUndo.onRender();

		if (GameMode.mode == GameMode.Mode.CHALLENGE)
			btnHint.onRender();

		tutorial.onRender();

		if (animTransition2 > 0) {
			// Veil alpha is two thirds of the transition, which gives 170 at full.
			Game.drawColor(Color.argb((int)(animTransition2 * 2.0f * 255f / 3f), 255, 255, 255));
			layoutPause.onRender();
		}

		if (animTransition > 0) {
			Game.drawColor(Color.argb((int)(animTransition * 2.0f * 255f / 3f), 255, 255, 255));
			layoutEndGame.onRender();
			if (GameMode.mode == GameMode.Mode.CHALLENGE) {

				
				float w2 = Game.getBufferWidth() / 4f;
				// The stars' height grows with animInfos, so they drop into place along with the
				// tally.
				int y = (int) (animInfos * (Game.scalef(10) + Game.getBufferHeight() / 2f + starSize * 3f / 2f) - starSize - 30f);
				// Stars by score: at most 1 draws three, above 1 up to 2 draws two, above 2 and
				// below 3 draws one, and anything else draws none.
				if (GameMode.score <= 1) {					
					Game.drawBitmap(star, (int) w2, y, rotationStar + 20, p);
					Game.drawBitmap(star, (int)(w2 * 2.0f), y, rotationStar, p);
					Game.drawBitmap(star, (int)(w2 * 3.0f), y, rotationStar - 20, p);
				} 
				else if(GameMode.score > 1 && GameMode.score <= 2)
				{					
					w2 = Game.getBufferWidth() / 3f;
					Game.drawBitmap(star, (int) w2, y, rotationStar + 20, p);
					Game.drawBitmap(star, (int)(w2 * 2.0f), y, rotationStar, p);
				}
				else if(GameMode.score > 2 && GameMode.score < 3)
				{					
					w2 = Game.getBufferWidth() / 2f;
					Game.drawBitmap(star, (int) w2, y, rotationStar, p);
				}
			}
		}
	}
	
	/**
	 * After a win, back stores the best TIMEATTACK level and leaves through the game mode;
	 * otherwise it toggles pause and resets animTransition.
	 */
	@Override
	public void onBackButton() {
		App.clickSound.play();
		if (App.level.won) {
			Util.setMaxLevelTimeAttack(Math.max(Util.getMaxLevelTimeAttack(), lvl_ta));
			GameMode.onBackButton();
		} else {
			if (paused) {
				StageGame.animTransition = 0;
				paused = false;
				GameMode.onUnPause();
			} else {
				paused = true;
				StageGame.animTransition = 0;
				GameMode.onPause();
			}
		}
	}
	
	/**
	 * f is a bit mask: 1 clears blocs, 2 clears mat and 4 clears low; sel is dropped whatever the
	 * mask.
	 */
	public static void clearTables(int f) {
		sel = null;
		if ((f & 1) == 1)
			StageGame.blocs.clear();
		int i, j;
		for (i = 0; i < 10; i++) {
			for (j = 0; j < 16; j++) {
				if ((f & 2) == 2)
					StageGame.mat[i][j] = null;
				if ((f & 4) == 4)
					StageGame.low[i][j] = null;
			}
		}
	}

	/**
	 * One tile. Floor tiles live only in low, movable ones in mat and blocs. c and r are the cell,
	 * x and y the pixel position, t the type, d the chosen direction, tgx and tgy the slide
	 * target, tgm whether a slide is running and anm its progress.
	 */
	public static class Bloc {

		public int x, y, t, tgx, tgy, tx, ty, c, r, d;
		public boolean tgm, s, e;
		public float anm, near;
		public long old_tick;
		private int alpha;
		int ux, uy;
		boolean up;

		private Bitmap bFeu, bEau, bMetal, bStone, bNature;
		public Bitmap eau, feu, metal, stone, nature;

		public Bloc(int x, int y, int t, boolean l) {
			this.ux = this.c;
			this.uy = this.r;
			this.up = true;
			this.c = x;
			this.r = y;
			// Same centring as top_x in loadLevel less one cell, so nb_r and nb_c must be set
			// before any Bloc is built.
			this.x = (this.c * Game.scalei(32) + Game.mBufferCW
					- (Game.scalei(16)) * (StageGame.nb_c + 1));
			this.y = (this.r * Game.scalei(32) + Game.mBufferCH + Game.scalei(15) - (Game.scalei(16))
					* (StageGame.nb_r + 1));
			this.t = t;

			// Building a tile registers it, so no separate add call is needed; a later tile at the
			// same cell replaces the earlier one in its table.
			if (l)
				StageGame.low[this.c][this.r] = this;
			else {
				StageGame.mat[this.c][this.r] = this;
				StageGame.blocs.add(this);
			}

			old_tick = Game.tick;

			eau = Game.getBitmap(17);
			feu = Game.getBitmap(18);
			metal = Game.getBitmap(19);
			stone = Game.getBitmap(21);
			nature = Game.getBitmap(20);

			bFeu = Game.getBitmap(25);
			bEau = Game.getBitmap(16);
			bMetal = Game.getBitmap(22);
			bStone = Game.getBitmap(24);
			bNature = Game.getBitmap(23);
		}

		/**
		 * Updates the glow pulse and, during a slide, moves the block. anm rises by 0.1 per frame,
		 * so a slide of any length takes about ten frames; when it passes 1 the block moves in mat
		 * to its target, mv drops and goc is raised for checkBlocs.
		 */
		public synchronized void onAction() {
			// The absolute sine of the tick makes the glow pulse between 0 and 256.
			alpha = Math.abs(((int) (256.0f * (Math.sin(Game.tick / 10.0f)))));

			if (tgm) {
				anm += 0.1f;
				if (anm > 1) {
					StageGame.mv -= 1;
					StageGame.sel = null;
					tgm = false;
					StageGame.mat[c][r] = null;
					c = tgx;
					r = tgy;
					StageGame.mat[c][r] = this;
					StageGame.goc = true;

					if (Game.getAndroidSDKVersion() > 8)
						StageGame.particules.die = true;
				}

				int f = Game.scalei(32);
				int g = Game.scalei(16);

				float tx = (tgx * f + Game.mBufferCW
						- (g) * (StageGame.nb_c + 1));
				float ty = (tgy * f + Game.mBufferCH + Game.scalei(15) - (g)
						* (StageGame.nb_r + 1));

				// Interpolates between the pixel positions of the cell and the target; once
				// landed, c equals tgx, so the block snaps onto the target.
				this.x = (int) MathUtils.lerpLinear(
						c * f + Game.mBufferCW
								- (g) * (StageGame.nb_c + 1), tgx
								* f + Game.mBufferCW
								- (g) * (StageGame.nb_c + 1),
						anm);
				this.y = (int) MathUtils
						.lerpLinear(
								r * f + Game.mBufferCH + Game.scalei(15) - (g)
										* (StageGame.nb_r + 1),
								tgy * f + Game.mBufferCH + Game.scalei(15) - (g)
										* (StageGame.nb_r + 1), anm);
				
				if (Game.getAndroidSDKVersion() > 8)
					StageGame.particules.at(x + g, y + g, x - tx, y - ty,
							StageGame.mat[c][r].t);
			}
		}

		/**
		 * Replay's version of the drag release: da is stored, then, if sel is set, the block walks
		 * from its cell while isFree holds, with moveTo retargeting it at each step; the first
		 * step saves the undo state and counts the move.
		 */
		public void push(int da) {
			this.d = da;
			if (StageGame.sel != null) {
				Bloc b = StageGame.sel;
				StageGame.sel = null;

				if (b.d > -1) {
					int steps = 0;

					this.ux = this.c;
					this.uy = this.r;
					this.tgm = false;
					this.anm = 0;

					while (true) {
						this.ux += StageGame.via[this.d][0];
						this.uy += StageGame.via[this.d][1];

						if (!StageGame.isFree(this.ux, this.uy))
							break;

						moveTo(this.ux, this.uy);
						steps++;

						if (steps == 1) {
							GameState.push();
							StageGame.moves += 1;
							StageGame.mv += 1;

							App.sndSlide.play();
						}
					}
				}
			}
		}
		
		/**
		 * Takes its target from ux and uy, which push also passes in as x and y.
		 */
		public void moveTo(int x, int y) {
			this.tgx = this.ux;
			this.tgy = this.uy;
			StageGame.sel = null;
			this.tgm = true;
		}

		/**
		 * Besides drawing itself, each tile draws the particle layer and repeats a glow pass over
		 * every movable block resting exactly on its matching target, so glow appears only once a
		 * slide has fully landed. Errors while drawing are swallowed.
		 */
		public synchronized void onRender() {
			try {
				if (Game.getAndroidSDKVersion() > 8)
					StageGame.particules.onRender();

				if (StageGame.theme == 0)
					Game.drawBitmap(Game.getBitmap(WATER[t]), x, y, pBloc);
				else if (StageGame.theme == 1)
					Game.drawBitmap(Game.getBitmap(FIRE[t]), x, y, pBloc);
				else if (StageGame.theme == 2)
					Game.drawBitmap(Game.getBitmap(NATURE[t]), x, y, pBloc);
				else if (StageGame.theme == 3)
					Game.drawBitmap(Game.getBitmap(STONE[t]), x, y, pBloc);
				else if (StageGame.theme == 4)
					Game.drawBitmap(Game.getBitmap(METAL[t]), x, y, pBloc);

				Bloc b;
				Bloc c;
				for (int i = 0, n = StageGame.blocs.size(); i < n; i ++) {
					b = StageGame.blocs.get(i);
					c = StageGame.low[b.c][b.r];
					if (c != null) {
						if (c.x == b.x && c.y == b.y && (c.t + 1) == b.t) {
							if (b.t == 2) {
								Game.drawBitmapAlpha(feu, (b.x - 3), (b.y - 3), alpha);
								Game.drawBitmap(bFeu, b.x, b.y);
							}
							if (b.t == 4) {
								Game.drawBitmapAlpha(eau, (b.x - 3), (b.y - 3), alpha);
								Game.drawBitmap(bEau, b.x, b.y);
							}
							if (b.t == 6) {
								Game.drawBitmapAlpha(stone, (b.x - 3), (b.y - 3), alpha);
								Game.drawBitmap(bStone, b.x, b.y);
							}
							if (b.t == 8) {
								Game.drawBitmapAlpha(nature, (b.x - 3), (b.y - 3), alpha);
								Game.drawBitmap(bNature, b.x, b.y);
							}
							if (b.t == 10) {
								Game.drawBitmapAlpha(metal, (b.x - 3), (b.y - 3), alpha);
								Game.drawBitmap(bMetal, b.x, b.y);
							}
						}
					}
				}
			} catch (Exception ex) {
				
			}
		}
		
		/**
		 * Measured from the tile's top-left pixel, not its centre.
		 */
		public float distanceFromPoint(int tx, int ty) {
			float dx = x - tx;
			float dy = y - ty;
			return (float) Math.sqrt(dx * dx + dy * dy);
		}
	}

	/**
	 * Builds a movable block for ids 2, 4, 6, 8 or 10; any other id builds nothing.
	 */
	public static void loadBloc(int id, int x, int y) {
		switch (id) {
		case 2:
			new Bloc(x, y, 2, false);
			break;
		case 4:
			new Bloc(x, y, 4, false);
			break;
		case 6:
			new Bloc(x, y, 6, false);
			break;
		case 8:
			new Bloc(x, y, 8, false);
			break;
		case 10:
			new Bloc(x, y, 10, false);
			break;
		}
	}

	/**
	 * timesup gates each hint step, and gameCycle clears it when a step is played.
	 */
	public static boolean timesup = false;
	public static boolean showstar = true;
	private static boolean animation = false;

	private boolean fDelete, fLoose, fWin;
	private static Painter pte;

	/**
	 * timer holds the elapsedRealtime of the last replay tick; waiting is the short delay between
	 * a win and the end panel.
	 */
	long timer; 
	float waiting;

	public static boolean winning = false;

	private Painter pe, pt;
	/**
	 * Resting X positions captured by initX.
	 */
	float xLblTitle, xLblTouches, xLblMovesInfo, xLblTime, xLblTimeInfo,
			xLblNew, xLblMoves, xLblScoreInfo, xLblNewInfo, xLblProgress, xLblProgressInfo,
			xLblBestScore, xLblBestScoreInfo;
	float xBtnNextGame, xBtnRetry, xBtnLvl, xBtnEasy;
	float xP_LblTitle, xP_BtnContinue, xP_BtnUndoAll, xP_BtnBackToMenu, xP_BtnMoreGames, xP_BtnChoosePack;
	/**
	 * Pause panel progress, from 0 hidden to 1 shown.
	 */
	private float animTransition2;
	private Button btnHint;
	public Button btnUndo;

	/**
	 * Bitmap ids per theme, indexed by tile type 0 to 10, with the background at index 11.
	 */
	private static final int[] WATER = { 26, 27, 8, 28, 9, 29, 2, 30, 7, 31, 10, 11 };

	private static final int[] FIRE = { 32, 33, 8, 34, 9, 35, 2, 36, 7, 37, 10, 12 };

	private static final int[] NATURE = { 80, 81, 8, 82, 9, 83, 2, 84, 7, 85, 10, 14 };

	private static final int[] STONE = { 91, 92, 8, 93, 9, 94, 2, 95, 7, 96, 10, 15 };

	private static final int[] METAL = { 74, 75, 8, 76, 9, 77, 2, 78, 7, 79, 10, 13 };
	
	private LayoutEndGame layoutEndGame = new LayoutEndGame();
	private LayoutPause layoutPause = new LayoutPause();
	/**
	 * True when the current CHALLENGE level is the last of its world; it also gates the rate
	 * prompt.
	 */
	boolean endPack = false;
	
	int rotationStar = 0;
	/**
	 * The star is scaled once when the class initialises, using the scale in force at that moment.
	 */
	final static int starSize = (int) Game.scalef(50.0f);
	final static Bitmap star = Bitmap.createScaledBitmap(Game.loadBitmap(55), starSize, starSize, true);
	
	private Paint p;
}
