/*
 * Builds and drives a pause screen made of four full-width buttons and a small title label.
 * onEnter creates them and then sets the ready flag. onAction and onRender forward the per-frame
 * calls to each widget only while the flag is set. onLeave clears the flag but keeps the widgets.
 */
package com.jalreto.game.Elements.layouts;

import android.graphics.Color;

import com.jalreto.game.Elements.R;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.Label;

public final class LayoutPause extends GameObject {

	/**
	 * True only between the end of onEnter and the next onLeave. Every widget field is null before
	 * the first onEnter.
	 */
	private boolean ready;

	public boolean isReady()
	{
		return ready;
	}

	public Button BtnContinue;
	public Button BtnBackToMenu;
	public Button BtnUndoAll;
	public Button BtnMoreGames;
	public Label lblTitle;

	/**
	 * Creates all five widgets anew on each call. Positions and sizes all pass through
	 * LayoutUtils.s.
	 */
	public void onEnter() {
		BtnContinue = new Button();
		// All buttons share x 48 and a 228 by 55 size. Their vertical order is continue (108),
		// undo all (168), more games (288) and back to menu (350), which differs from the order
		// the fields are built in.
		BtnContinue.setX(LayoutUtils.s(48));
		BtnContinue.setY(LayoutUtils.s(108));
		BtnContinue.setW(LayoutUtils.s(228));
		BtnContinue.setH(LayoutUtils.s(55));
		BtnContinue.setTextColor(Color.WHITE);
		BtnContinue.setTextSize(LayoutUtils.s(28));
		BtnContinue.setBackgrounds(getBitmap(50), getBitmap(51), getBitmap(51), null);
		BtnContinue.setNinePatch(false);
		BtnContinue.setText(R.string.res_continue);
		// The sound is set only when the parameter is nonzero, the same rule every button on this
		// screen follows.
		if (Game.getParameters().DEFAULT_BUTTON_SOUND != 0) {
			BtnContinue.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
		}

		BtnBackToMenu = new Button();
		BtnBackToMenu.setX(LayoutUtils.s(48));
		BtnBackToMenu.setY(LayoutUtils.s(350));
		BtnBackToMenu.setW(LayoutUtils.s(228));
		BtnBackToMenu.setH(LayoutUtils.s(55));
		BtnBackToMenu.setTextColor(Color.WHITE);
		BtnBackToMenu.setTextSize(LayoutUtils.s(28));
		BtnBackToMenu.setBackgrounds(getBitmap(50), getBitmap(51), getBitmap(51), null);
		BtnBackToMenu.setNinePatch(false);
		BtnBackToMenu.setText(R.string.res_quit_level);
		if (Game.getParameters().DEFAULT_BUTTON_SOUND != 0) {
			BtnBackToMenu.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
		}

		BtnUndoAll = new Button();
		BtnUndoAll.setX(LayoutUtils.s(48));
		// Sits 60 units below continue, leaving a 5-unit gap (108 + 55 = 163). The next button, at
		// 288, leaves a 65-unit gap after this one ends at 223.
		BtnUndoAll.setY(LayoutUtils.s(168));
		BtnUndoAll.setW(LayoutUtils.s(228));
		BtnUndoAll.setH(LayoutUtils.s(55));
		BtnUndoAll.setTextColor(Color.WHITE);
		BtnUndoAll.setTextSize(LayoutUtils.s(28));
		BtnUndoAll.setBackgrounds(getBitmap(50), getBitmap(51), getBitmap(51), null);
		BtnUndoAll.setNinePatch(false);
		BtnUndoAll.setText(R.string.res_undo_all);
		if (Game.getParameters().DEFAULT_BUTTON_SOUND != 0) {
			BtnUndoAll.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
		}

		BtnMoreGames = new Button();
		BtnMoreGames.setX(LayoutUtils.s(48));
		BtnMoreGames.setY(LayoutUtils.s(288));
		BtnMoreGames.setW(LayoutUtils.s(228));
		BtnMoreGames.setH(LayoutUtils.s(55));
		BtnMoreGames.setTextColor(Color.WHITE);
		BtnMoreGames.setTextSize(LayoutUtils.s(28));
		BtnMoreGames.setBackgrounds(getBitmap(50), getBitmap(51), getBitmap(51), null);
		BtnMoreGames.setNinePatch(false);
		BtnMoreGames.setText(R.string.res_more_games);
		if (Game.getParameters().DEFAULT_BUTTON_SOUND != 0) {
			BtnMoreGames.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
		}

		lblTitle = new Label();
		// The title is a plain Label at raw y 48, above the first button, which starts at 108.
		lblTitle.setX(LayoutUtils.s(120));
		lblTitle.setY(LayoutUtils.s(48));
		lblTitle.setW(LayoutUtils.s(72));
		lblTitle.setH(LayoutUtils.s(36));
		lblTitle.setColor(Color.WHITE);
		lblTitle.setSize(LayoutUtils.s(20));
		lblTitle.setText(R.string.res_pause);
		lblTitle.setGravity(0);

		// Set only after all five widgets exist.
		ready = true;
	}

	@Override
	public void onAction() {
		// The label is forwarded last, after the four buttons; onRender uses the same order.
		if (ready) {
			BtnContinue.onAction();
			BtnBackToMenu.onAction();
			BtnUndoAll.onAction();
			BtnMoreGames.onAction();
			lblTitle.onAction();
		}
	}

	@Override
	public void onRender() {
		if (ready) {
			BtnContinue.onRender();
			BtnBackToMenu.onRender();
			BtnUndoAll.onRender();
			BtnMoreGames.onRender();
			lblTitle.onRender();
		}
	}

	/**
	 * Only the flag is reset; onEnter must run again before the guarded methods do anything.
	 */
	public void onLeave() {
		ready = false;
		System.gc();
	}
}
