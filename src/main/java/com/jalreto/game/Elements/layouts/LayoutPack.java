/*
 * Holds a single title widget, created in onEnter and forwarded the per-frame action and render
 * calls only while the ready flag set by onEnter is true. onLeave clears that flag.
 */
package com.jalreto.game.Elements.layouts;

import android.graphics.Color;

import com.jalreto.game.Elements.R;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

public final class LayoutPack extends GameObject {

	private boolean ready;

	public boolean isReady()
	{
		return ready;
	}

	/**
	 * A Button with null backgrounds, used here to show the title text.
	 */
	public Button lblTitle;

	public void onEnter() {
		lblTitle = new Button();
		lblTitle.setX(LayoutUtils.s(5));
		lblTitle.setY(LayoutUtils.s(20));
		lblTitle.setW(LayoutUtils.s(310));
		lblTitle.setH(LayoutUtils.s(48));
		lblTitle.setTextColor(Color.WHITE);
		lblTitle.setTextSize(LayoutUtils.s(36));
		lblTitle.setBackgrounds(null, null, null, null);
		lblTitle.setNinePatch(false);
		lblTitle.setText(R.string.res_pack);
		if (Game.getParameters().DEFAULT_BUTTON_SOUND != 0) {
			lblTitle.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
		}

		// Set after the title exists, so the guarded methods never reach a null field.
		ready = true;
	}

	@Override
	public void onAction() {
		if (ready) {
			lblTitle.onAction();
		}
	}

	@Override
	public void onRender() {
		if (ready) {
			lblTitle.onRender();
		}
	}

	public void onLeave() {
		ready = false;
		System.gc();
	}
}
