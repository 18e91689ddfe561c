/*
 * Builds and drives an options screen made of a title, three small square toggle buttons each
 * paired with a text label, and one wide button. onEnter creates every widget and then sets the
 * ready flag. onAction and onRender forward the per-frame calls to each widget only while that
 * flag is set. onLeave clears the flag without releasing the widgets.
 */
package com.jalreto.game.Elements.layouts;

import android.graphics.Color;

import com.jalreto.game.Elements.R;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.Label;

public final class LayoutOptions extends GameObject {

	/**
	 * True only between the end of onEnter and the next onLeave. It guards onAction and onRender
	 * against widgets that have not been created.
	 */
	private boolean ready;

	public boolean isReady()
	{
		return ready;
	}

	/**
	 * Declared as a Button rather than a Label, so the title uses the button's text settings. In
	 * onEnter it gets null backgrounds and, when configured, the default click sound.
	 */
	public Button lblTitle;
	public Button BtnMusic;
	public Button BtnSound;
	public Button BtnHD;
	public Button BtnVersion;

	public Label lblMusic;
	public Label lblSound;
	public Label lblHD;

	/**
	 * Recreates all eight widgets on every call. Each coordinate and size is passed through
	 * LayoutUtils.s.
	 */
	public void onEnter() {
		lblTitle = new Button();
		lblTitle.setX(LayoutUtils.s(5));
		lblTitle.setY(LayoutUtils.s(110));
		lblTitle.setW(LayoutUtils.s(310));
		lblTitle.setH(LayoutUtils.s(48));
		lblTitle.setTextColor(Color.WHITE);
		lblTitle.setTextSize(LayoutUtils.s(42));
		lblTitle.setBackgrounds(null, null, null, null);
		lblTitle.setNinePatch(false);
		lblTitle.setText(R.string.res_options);
		if (Game.getParameters().DEFAULT_BUTTON_SOUND != 0) {
			lblTitle.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
		}

		BtnMusic = new Button();
		// The three toggles share x 230 and a 40 by 40 size. Their vertical order differs from
		// their field order: sound sits at 172, music at 232 and HD at 292, 60 units apart.
		BtnMusic.setX(LayoutUtils.s(230));
		BtnMusic.setY(LayoutUtils.s(232));
		BtnMusic.setW(LayoutUtils.s(40));
		BtnMusic.setH(LayoutUtils.s(40));
		BtnMusic.setTextColor(Color.WHITE);
		BtnMusic.setTextSize(LayoutUtils.s(20));
		// Only the first background slot is given a bitmap; the other three slots are null.
		BtnMusic.setBackgrounds(getBitmap(54), null, null, null);
		BtnMusic.setNinePatch(false);
		BtnMusic.setText(null);
		// Sound is attached only for a nonzero parameter value.
		if (Game.getParameters().DEFAULT_BUTTON_SOUND != 0) {
			BtnMusic.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
		}

		BtnSound = new Button();
		BtnSound.setX(LayoutUtils.s(230));
		BtnSound.setY(LayoutUtils.s(172));
		BtnSound.setW(LayoutUtils.s(40));
		BtnSound.setH(LayoutUtils.s(40));
		BtnSound.setTextColor(Color.WHITE);
		BtnSound.setTextSize(LayoutUtils.s(20));
		BtnSound.setBackgrounds(getBitmap(54), null, null, null);
		BtnSound.setNinePatch(false);
		BtnSound.setText(null);
		if (Game.getParameters().DEFAULT_BUTTON_SOUND != 0) {
			BtnSound.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
		}

		BtnHD = new Button();
		BtnHD.setX(LayoutUtils.s(230));
		BtnHD.setY(LayoutUtils.s(292));
		BtnHD.setW(LayoutUtils.s(40));
		BtnHD.setH(LayoutUtils.s(40));
		BtnHD.setTextColor(Color.WHITE);
		BtnHD.setTextSize(LayoutUtils.s(20));
		BtnHD.setBackgrounds(getBitmap(54), null, null, null);
		BtnHD.setNinePatch(false);
		BtnHD.setText(null);
		if (Game.getParameters().DEFAULT_BUTTON_SOUND != 0) {
			BtnHD.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
		}

		BtnVersion = new Button();
		// Positioned below the toggle rows: raw y 360 is clear of the HD row, which ends at 292 +
		// 40 = 332.
		BtnVersion.setX(LayoutUtils.s(36));
		BtnVersion.setY(LayoutUtils.s(360));
		BtnVersion.setW(LayoutUtils.s(228));
		BtnVersion.setH(LayoutUtils.s(55));
		BtnVersion.setTextColor(Color.WHITE);
		BtnVersion.setTextSize(LayoutUtils.s(28));
		BtnVersion.setBackgrounds(getBitmap(50), getBitmap(51), getBitmap(51), null);
		BtnVersion.setNinePatch(false);
		BtnVersion.setText(R.string.res_about);
		if (Game.getParameters().DEFAULT_BUTTON_SOUND != 0) {
			BtnVersion.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
		}

		lblMusic = new Label();
		// Labels sit at x 50 with the same raw y as their toggle (232 here), so each row lines up
		// horizontally with its button.
		lblMusic.setX(LayoutUtils.s(50));
		lblMusic.setY(LayoutUtils.s(232));
		lblMusic.setW(LayoutUtils.s(96));
		lblMusic.setH(LayoutUtils.s(48));
		lblMusic.setColor(Color.WHITE);
		lblMusic.setSize(LayoutUtils.s(22));
		lblMusic.setText(R.string.res_music);
		lblMusic.setGravity(1);

		lblSound = new Label();
		lblSound.setX(LayoutUtils.s(50));
		lblSound.setY(LayoutUtils.s(172));
		lblSound.setW(LayoutUtils.s(96));
		lblSound.setH(LayoutUtils.s(48));
		lblSound.setColor(Color.WHITE);
		lblSound.setSize(LayoutUtils.s(22));
		lblSound.setText(R.string.res_sound);
		lblSound.setGravity(1);

		lblHD = new Label();
		lblHD.setX(LayoutUtils.s(50));
		lblHD.setY(LayoutUtils.s(292));
		lblHD.setW(LayoutUtils.s(96));
		lblHD.setH(LayoutUtils.s(48));
		lblHD.setColor(Color.WHITE);
		lblHD.setSize(LayoutUtils.s(22));
		lblHD.setText(R.string.res_hdgraphics);
		lblHD.setGravity(1);

		// Assigned after all widgets exist, so the guarded methods never touch a null field.
		ready = true;
	}

	@Override
	public void onAction() {
		if (ready) {
			lblTitle.onAction();
			BtnMusic.onAction();
			BtnSound.onAction();
			BtnHD.onAction();
			BtnVersion.onAction();
			lblMusic.onAction();
			lblSound.onAction();
			lblHD.onAction();
		}
	}

	@Override
	public void onRender() {
		if (ready) {
			lblTitle.onRender();
			BtnMusic.onRender();
			BtnSound.onRender();
			BtnHD.onRender();
			BtnVersion.onRender();
			lblMusic.onRender();
			lblSound.onRender();
			lblHD.onRender();
		}
	}

	/**
	 * Clears only the flag. The widget fields keep their objects until onEnter replaces them.
	 */
	public void onLeave() {
		ready = false;
		System.gc();
	}
}
