/*
 * Builds the quit popup's title and its three buttons in onEnter, and passes frames to them only
 * while ready is set. So onAction and onRender must follow onEnter, and they do nothing after
 * onLeave. Positions and sizes are in layout units, scaled by LayoutUtils.s to the buffer in use.
 */
package com.jalreto.game.Elements.layouts;

import android.graphics.Color;

import com.jalreto.game.Elements.R;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.Label;

/**
 * Quit confirmation popup: a title and three 252 by 55 buttons, Quit (180), Don't quit (250) and
 * Other games (320).
 */
public final class LayoutQuit extends GameObject {

	/**
	 * False until onEnter has built every widget, and false again after onLeave. While it is false
	 * the widgets may still be null, so onAction and onRender skip them.
	 */
	private boolean ready;

	public boolean isReady()
	{
		return ready;
	}

	public Label lblTitle;
	public Button BtnQuit;
	public Button BtnDontQuit;
	public Button BtnOtherGames;

	public void onEnter() {
		lblTitle = new Label();
		lblTitle.setX(LayoutUtils.s(0));
		lblTitle.setY(LayoutUtils.s(110));
		lblTitle.setW(LayoutUtils.s(320));
		lblTitle.setH(LayoutUtils.s(48));
		lblTitle.setColor(Color.WHITE);
		lblTitle.setSize(LayoutUtils.s(32));
		lblTitle.setText(R.string.res_quit_title);
		lblTitle.setGravity(0);

		BtnQuit = button(180, R.string.res_quit);
		BtnDontQuit = button(250, R.string.res_dont_quit);
		BtnOtherGames = button(320, R.string.res_more_games);

		// Set only after all four widgets exist.
		ready = true;
	}

	/**
	 * Builds one button at x 36 and the given y, both in layout units. A sound is attached only
	 * when the parameters name one, since 0 means none.
	 */
	private Button button(int y, int text) {
		Button b = new Button();
		b.setX(LayoutUtils.s(36));
		b.setY(LayoutUtils.s(y));
		b.setW(LayoutUtils.s(252));
		b.setH(LayoutUtils.s(55));
		b.setTextColor(Color.WHITE);
		b.setTextSize(LayoutUtils.s(28));
		b.setBackgrounds(getBitmap(50), getBitmap(51), getBitmap(51), null);
		b.setNinePatch(false);
		b.setText(text);
		if (Game.getParameters().DEFAULT_BUTTON_SOUND != 0) {
			b.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
		}
		return b;
	}

	@Override
	public void onAction() {
		if (ready) {
			lblTitle.onAction();
			BtnQuit.onAction();
			BtnDontQuit.onAction();
			BtnOtherGames.onAction();
		}
	}

	@Override
	public void onRender() {
		if (ready) {
			lblTitle.onRender();
			BtnQuit.onRender();
			BtnDontQuit.onRender();
			BtnOtherGames.onRender();
		}
	}

	public void onLeave() {
		ready = false;
		System.gc();
	}
}
