/*
 * Builds and drives a main-menu screen with three stacked mode buttons and six text labels for
 * pack, level and score values. onEnter creates every widget and only then sets the ready flag.
 * onAction and onRender forward the per-frame calls to each widget while that flag is set, so
 * nothing runs before onEnter completes. onLeave clears the flag, stopping the forwarding, but
 * keeps the widget references. Calling onEnter again builds a fresh set of widgets.
 */
package com.jalreto.game.Elements.layouts;

import android.graphics.Color;

import com.jalreto.game.Elements.R;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.Label;

public final class LayoutMenu extends GameObject {

	/**
	 * True only between the end of onEnter and the next onLeave. It guards every widget access in
	 * onAction and onRender, whose fields are null until onEnter has run.
	 */
	private boolean ready;

	public boolean isReady()
	{
		return ready;
	}

	public Button BtnChallenge;
	public Button BtnArcade;
	public Button BtnChrono;

	public Label lblPackNumber;
	public Label lblLevelNumber;

	public Label lblArcadeScoreLabel;
	public Label lblArcadeScore;
	public Label lblChronoScoreLabel;
	public Label lblChronoScore;

	/**
	 * Builds a new Button or Label for every public field each time it is called, replacing any
	 * earlier ones. Every position and size is passed through LayoutUtils.s.
	 */
	public void onEnter() {
		BtnChallenge = new Button();
		BtnChallenge.setX(LayoutUtils.s(36));
		BtnChallenge.setY(LayoutUtils.s(108));
		BtnChallenge.setW(LayoutUtils.s(252));
		BtnChallenge.setH(LayoutUtils.s(55));
		BtnChallenge.setTextColor(Color.WHITE);
		BtnChallenge.setTextSize(LayoutUtils.s(28));
		BtnChallenge.setBackgrounds(getBitmap(50), getBitmap(51), getBitmap(51), null);
		BtnChallenge.setNinePatch(false);
		BtnChallenge.setText(R.string.res_challenge);
		if (Game.getParameters().DEFAULT_BUTTON_SOUND != 0) {
			BtnChallenge.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
		}

		// All three buttons share x 36, width 252 and height 55 and are spaced 110 apart in raw
		// units (108, 218, 328). Each button therefore spans 55 units, e.g. 218 to 273, leaving a
		// 55-unit gap below it.
		BtnArcade = new Button();
		BtnArcade.setX(LayoutUtils.s(36));
		BtnArcade.setY(LayoutUtils.s(218));
		BtnArcade.setW(LayoutUtils.s(252));
		BtnArcade.setH(LayoutUtils.s(55));
		BtnArcade.setTextColor(Color.WHITE);
		BtnArcade.setTextSize(LayoutUtils.s(28));
		BtnArcade.setBackgrounds(getBitmap(50), getBitmap(51), getBitmap(51), null);
		BtnArcade.setNinePatch(false);
		BtnArcade.setText(R.string.res_arcade);
		// The click sound is attached only when the parameter is nonzero; with 0 the button never
		// receives a setSound call.
		if (Game.getParameters().DEFAULT_BUTTON_SOUND != 0) {
			BtnArcade.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
		}

		BtnChrono = new Button();
		BtnChrono.setX(LayoutUtils.s(36));
		BtnChrono.setY(LayoutUtils.s(328));
		BtnChrono.setW(LayoutUtils.s(252));
		BtnChrono.setH(LayoutUtils.s(55));
		BtnChrono.setTextColor(Color.WHITE);
		BtnChrono.setTextSize(LayoutUtils.s(28));
		BtnChrono.setBackgrounds(getBitmap(50), getBitmap(51), getBitmap(51), null);
		BtnChrono.setNinePatch(false);
		BtnChrono.setText(R.string.res_chrono);
		if (Game.getParameters().DEFAULT_BUTTON_SOUND != 0) {
			BtnChrono.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
		}

		// Raw y 151 falls inside the challenge button's raw span of 108 to 163, so this label
		// overlaps the button's lower edge. The arcade and chrono score rows do the same with
		// their buttons at 259 and 370.
		lblPackNumber = new Label();
		lblPackNumber.setX(LayoutUtils.s(54));
		lblPackNumber.setY(LayoutUtils.s(151));
		lblPackNumber.setW(LayoutUtils.s(96));
		lblPackNumber.setH(LayoutUtils.s(48));
		lblPackNumber.setColor(Color.WHITE);
		lblPackNumber.setSize(LayoutUtils.s(20));
		// Starts with no text; the field is public, so the value can be assigned from outside this
		// class.
		lblPackNumber.setText(null);
		lblPackNumber.setGravity(1);

		lblLevelNumber = new Label();
		lblLevelNumber.setX(LayoutUtils.s(204));
		lblLevelNumber.setY(LayoutUtils.s(148));
		lblLevelNumber.setW(LayoutUtils.s(100));
		lblLevelNumber.setH(LayoutUtils.s(48));
		lblLevelNumber.setColor(Color.WHITE);
		lblLevelNumber.setSize(LayoutUtils.s(20));
		lblLevelNumber.setText(null);
		lblLevelNumber.setGravity(2);

		lblArcadeScoreLabel = new Label();
		lblArcadeScoreLabel.setX(LayoutUtils.s(54));
		lblArcadeScoreLabel.setY(LayoutUtils.s(259));
		lblArcadeScoreLabel.setW(LayoutUtils.s(96));
		lblArcadeScoreLabel.setH(LayoutUtils.s(48));
		lblArcadeScoreLabel.setColor(Color.WHITE);
		lblArcadeScoreLabel.setSize(LayoutUtils.s(20));
		lblArcadeScoreLabel.setText(R.string.res_score);
		lblArcadeScoreLabel.setGravity(1);

		lblArcadeScore = new Label();
		lblArcadeScore.setX(LayoutUtils.s(166));
		lblArcadeScore.setY(LayoutUtils.s(260));
		lblArcadeScore.setW(LayoutUtils.s(100));
		lblArcadeScore.setH(LayoutUtils.s(48));
		lblArcadeScore.setColor(Color.WHITE);
		lblArcadeScore.setSize(LayoutUtils.s(20));
		lblArcadeScore.setText(null);
		lblArcadeScore.setGravity(2);

		lblChronoScoreLabel = new Label();
		lblChronoScoreLabel.setX(LayoutUtils.s(54));
		lblChronoScoreLabel.setY(LayoutUtils.s(370));
		lblChronoScoreLabel.setW(LayoutUtils.s(96));
		lblChronoScoreLabel.setH(LayoutUtils.s(48));
		lblChronoScoreLabel.setColor(Color.WHITE);
		lblChronoScoreLabel.setSize(LayoutUtils.s(20));
		lblChronoScoreLabel.setText(R.string.res_best_score);
		lblChronoScoreLabel.setGravity(1);

		lblChronoScore = new Label();
		lblChronoScore.setX(LayoutUtils.s(166));
		lblChronoScore.setY(LayoutUtils.s(370));
		lblChronoScore.setW(LayoutUtils.s(100));
		lblChronoScore.setH(LayoutUtils.s(48));
		lblChronoScore.setColor(Color.WHITE);
		lblChronoScore.setSize(LayoutUtils.s(20));
		lblChronoScore.setText(null);
		lblChronoScore.setGravity(2);

		// Set last so that onAction and onRender never see a partly built set of widgets.
		ready = true;
	}

	@Override
	public void onAction() {
		// Buttons are handled before labels, and the same order is used in onRender.
		if (ready) {
			BtnChallenge.onAction();
			BtnArcade.onAction();
			BtnChrono.onAction();

			lblPackNumber.onAction();
			lblLevelNumber.onAction();

			lblArcadeScoreLabel.onAction();
			lblArcadeScore.onAction();

			lblChronoScoreLabel.onAction();
			lblChronoScore.onAction();
		}
	}

	@Override
	public void onRender() {
		if (ready) {
			BtnChallenge.onRender();
			BtnArcade.onRender();
			BtnChrono.onRender();

			lblPackNumber.onRender();
			lblLevelNumber.onRender();

			lblArcadeScoreLabel.onRender();
			lblArcadeScore.onRender();

			lblChronoScoreLabel.onRender();
			lblChronoScore.onRender();
		}
	}

	/**
	 * Only the flag is reset; the widgets stay referenced by the public fields until onEnter
	 * replaces them.
	 */
	public void onLeave() {
		ready = false;
		System.gc();
	}
}
