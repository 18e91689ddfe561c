/*
 * Runs the game-mode menu. onEnter styles and fills the layout's three mode buttons and score
 * labels, and onAction then slides them in from a screen edge frame by frame. A mode button or the
 * back key sets nextStage, after which onAction stops reading input and slides everything out
 * before calling App.setStage. Both slides are offsets from the resting x values captured in
 * initTransition. The shared AssetsManager.goingBack flag picks the side items arrive from.
 */
package com.jalreto.game.Elements;

import android.graphics.Color;

import com.jalreto.game.Elements.layouts.LayoutMenu;
import com.jalreto.game.Elements.layouts.LayoutUtils;
import com.jalreto.game.engine.AdMask;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.Painter;

public class StageMode extends GameStage
{
	public LayoutMenu layout = new LayoutMenu();

	public static enum Difficulty {
		EASY, MEDIUM, HARD
	};

	public Difficulty choiceOfDifficulty = Difficulty.MEDIUM;

	/**
	 * Guards onAction and onRender. It is false during onEnter setup and again once the stage
	 * switch has been issued, so neither method touches half-built or departing items.
	 */
	public boolean isReady = false;
	public int nextStage;
	public float xBtnChallenge;
	public float xBtnArcade;
	public float xBtnChrono;
	public float xLblPackNumber;
	public float xLblLevelNumber;
	public float xLblArcadeScoreLabel;
	public float xLblArcadeScore;
	public float xLblChronoScoreLabel;
	public float xLblChronoScore;
	public float xLblTitle;
	public float yLblTitle;
	public float fontSizeLblTitle;
	public float animTransition;
	public float animQuit;
	public Painter p;
	/**
	 * Resolved once, when the class is initialised, and reused for every level label.
	 */
	public static final String res_lvl = Game.getResString(R.string.res_level);

	@Override
	public boolean enterOnResume()
	{
		return false;
	}

	public void onEnter()
	{
		isReady = false;
		App.setInGame(false);
		Game.showBanner();

		p = new Painter();

		Util.LoadPreferences(Game.getContext());
		
		p.setStrokeColor(Color.WHITE);
		p.setStrokeWidth(4);

		// Must run before initTransition, which stores the x each item gets here as its resting
		// position for both slides.
		layout.onEnter();
		layout.BtnArcade.getLabel().setPainter(App.getDefaultPainter());
		layout.BtnChallenge.getLabel().setPainter(App.getDefaultPainter());
		layout.BtnChrono.getLabel().setPainter(App.getDefaultPainter());

		AssetsManager.configure(layout.BtnArcade);
		AssetsManager.configure(layout.BtnChallenge);
		AssetsManager.configure(layout.BtnChrono);
		if (AssetsManager.language.equals("fr") || AssetsManager.language.equals("el")){
			layout.BtnChrono.setTextSize(Game.scalei(26));
		}
		if (AssetsManager.language.equals("de")) {
			layout.BtnChallenge.setTextSize(LayoutUtils.s(26));
		}

		initTransition();
		nextStage = 0;
		isReady = true;

		int color = Game.getParameters().DEFAULT_BUTTON_TEXT_COLOR;

		layout.lblPackNumber.setColor(color);
		layout.lblPackNumber.setPainter(p);

		layout.lblLevelNumber.setColor(color);
		layout.lblLevelNumber.setPainter(p);

		layout.lblArcadeScoreLabel.setColor(color);
		layout.lblArcadeScoreLabel.setPainter(p);

		layout.lblArcadeScore.setColor(color);
		layout.lblArcadeScore.setPainter(p);

		layout.lblChronoScoreLabel.setColor(color);
		layout.lblChronoScoreLabel.setPainter(p);

		layout.lblChronoScore.setColor(color);
		layout.lblChronoScore.setPainter(p);
		
		// The pack and the level are both shown 1-based.
		layout.lblPackNumber.setText(StageChoosePackLevel.res_pack + " "
				+ (Util.currentPack + 1));
		layout.lblLevelNumber.setText(res_lvl + " " + (Util.currentLevel + 1));

		
		layout.lblPackNumber.setSize(LayoutUtils.s(18));
		layout.lblLevelNumber.setSize(LayoutUtils.s(18));
		
		layout.lblArcadeScore.setText("" + Util.getScoreArcade());
		layout.lblChronoScore.setText("" + Util.getMaxLevelTimeAttack());
		layout.lblChronoScoreLabel.setText(R.string.res_max_level);
		
		if ( Game.getResString(R.string.mmusia_lang).equals("cs") ){
			layout.BtnChrono.setTextSize(LayoutUtils.s(22));
			layout.lblChronoScoreLabel.setSize(LayoutUtils.s(16));
		}
	}

	/**
	 * Resets both animation counters and clears any pending stage, then records each item's
	 * current x as the target the slides offset from.
	 */
	void initTransition()
	{
		animQuit = 0f;
		animTransition = 0f;

		nextStage = 0;
		fontSizeLblTitle = Game.scalei(48f);

		xBtnChallenge = layout.BtnChallenge.getX();
		xBtnArcade = layout.BtnArcade.getX();
		xBtnChrono = layout.BtnChrono.getX();
		xLblPackNumber = layout.lblPackNumber.getX();
		xLblLevelNumber = layout.lblLevelNumber.getX();
		xLblArcadeScoreLabel = layout.lblArcadeScoreLabel.getX();
		xLblArcadeScore = layout.lblArcadeScore.getX();
		xLblChronoScoreLabel = layout.lblChronoScoreLabel.getX();
		xLblChronoScore = layout.lblChronoScore.getX();
	}

	void decaleItems()
	{
		decaleButton(xBtnChallenge, layout.BtnChallenge);
		decaleButton(xBtnArcade, layout.BtnArcade);
		decaleButton(xBtnChrono, layout.BtnChrono);
		decaleButton(xLblPackNumber, layout.lblPackNumber);
		decaleButton(xLblLevelNumber, layout.lblLevelNumber);
		decaleButton(xLblArcadeScoreLabel, layout.lblArcadeScoreLabel);
		decaleButton(xLblArcadeScore, layout.lblArcadeScore);
		decaleButton(xLblChronoScoreLabel, layout.lblChronoScoreLabel);
		decaleButton(xLblChronoScore, layout.lblChronoScore);
	}

	/**
	 * Blends from the right screen edge (animTransition 0) to xPos (animTransition 1). With width
	 * 480, xPos 100 and anim 0.5 this gives 290; when goingBack is set the items start from the
	 * left edge instead, which gives -190.
	 */
	void decaleButton(float xPos, GameObject b)
	{
		float x = xPos * animTransition + (1f - animTransition)
				* Game.getBufferWidth();
		if (AssetsManager.goingBack)
			x -= 2 * (1f - animTransition) * Game.getBufferWidth();
		b.setX(x);
	}

	/**
	 * Exit slide, run each frame once nextStage is set. animQuit grows by 0.07 per call and the
	 * offset is -width*animQuit², so with width 480 and animQuit 0.5 items sit 120 px left of
	 * rest. Going to the main menu flips the sign so items leave to the right. animQuit passes 1
	 * after 15 calls, and the next call switches stages.
	 */
	void decaleQuit()
	{
		if (animQuit > 1.0f)
		{
			isReady = false;
			// Going back (main menu) tells the next stage to slide in from the left.
			AssetsManager.goingBack = (nextStage == App.STAGE_MAIN);
			App.setStage(nextStage);
		}
		else
		{
			animQuit += 0.07;
			float x = -Game.getBufferWidth() * animQuit * animQuit;
			if (nextStage == App.STAGE_MAIN)
				x = -x;
			layout.BtnChallenge.setX(xBtnChallenge + x);
			layout.BtnArcade.setX(xBtnArcade + x);
			layout.BtnChrono.setX(xBtnChrono + x);
			layout.lblPackNumber.setX(xLblPackNumber + x);
			layout.lblLevelNumber.setX(xLblLevelNumber + x);
			layout.lblArcadeScore.setX(xLblArcadeScore + x);
			layout.lblArcadeScoreLabel.setX(xLblArcadeScoreLabel + x);
			layout.lblChronoScore.setX(xLblChronoScore + x);
			layout.lblChronoScoreLabel.setX(xLblChronoScoreLabel + x);
		}
	}

	public void onAction()
	{
		App.onActionAlias();

		if (!isReady)
		{
			return;
		}

		if (!layout.isReady())
			return;

		// nextStage 0 means nothing is chosen yet. Once a button or the back key sets it, input is
		// no longer read and only the exit slide runs.
		if (nextStage != 0)
		{
			decaleQuit();
		}
		else
		{
			// The test is <= 1 and the value is clamped back to 1, so after the slide-in this
			// branch still runs every frame, pinning items at their stored x.
			if (animTransition <= 1f)
			{
				decaleItems();
				animTransition += 0.07f;
				if (animTransition > 1.0f)
				{
					animTransition = 1f;
					// The slide-in has finished, so the leftward start requested by the previous
					// stage is used up.
					AssetsManager.goingBack = false;
				}
			}

			layout.onAction();

			// CHALLENGE GAME BUTTON
			if (layout.BtnChallenge.onClick)
			{
				App.clickSound.play();
				GameMode.setMode(GameMode.Mode.CHALLENGE);
				nextStage = App.STAGE_LEVELSELECT;
			}

			// ARCADE GAME BUTTON
			if (layout.BtnArcade.onClick)
			{
				App.clickSound.play();
				// Arcade and time attack share the same unlock check, entry 5 of pack 0. When it
				// fails only a toast appears and nextStage stays 0.
				if (App.pack.get(0).get(5).unlocked)
				{
					GameMode.setMode(GameMode.Mode.ARCADE);
					nextStage = App.STAGE_DIFFICULTY;
				}
				else
				{

					Game.toast(R.string.res_locked_arcade);
				}
			}

			// TIME ATTACK GAME BUTTON
			if (layout.BtnChrono.onClick)
			{
				App.clickSound.play();
				if (App.pack.get(0).get(5).unlocked)
				{
					GameMode.setMode(GameMode.Mode.TIMEATTACK);
					nextStage = App.STAGE_GAME;
				}
				else
				{

					Game.toast(R.string.res_locked_timeattack);
				}
			}

		}

	}

	@Override
	public void onBackButton()
	{
		App.clickSound.play();
		// Only sets the target. The main menu is reached after decaleQuit's slide, which also sets
		// goingBack because the target is STAGE_MAIN.
		nextStage = App.STAGE_MAIN;
	}

	public void onRender()
	{
		App.background(0);
		if (!isReady)
			return;

		if (!layout.isReady())
			return;

		// Until onAction has advanced the slide-in once, the items still sit at their resting
		// layout x, so only the background is drawn.
		if (animTransition == 0f)
		{
			return;
		}

		// Each marker is drawn relative to its label's current position, 10 scaled px left and
		// slightly lower, so it follows the label while it slides.
		Game.drawBitmap(Game.getBitmap(52),
				layout.lblPackNumber.getX() - Game.scalei(10),
				layout.lblPackNumber.getY() + Game.scalei(10));
		Game.drawBitmap(Game.getBitmap(52),
				layout.lblArcadeScoreLabel.getX() - Game.scalei(10),
				layout.lblArcadeScoreLabel.getY() + Game.scalei(12));
		Game.drawBitmap(Game.getBitmap(52),
				layout.lblChronoScoreLabel.getX() - Game.scalei(10),
				layout.lblChronoScoreLabel.getY() + Game.scalei(12));

		layout.onRender();

		AdMask.onRender();
	}
}
