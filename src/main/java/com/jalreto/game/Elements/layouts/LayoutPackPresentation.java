/*
 * Builds a pack-selection view from one large button and a name label placed over its middle.
 * onEnter creates both widgets and sets the ready flag. onAction and onRender forward the
 * per-frame calls only while that flag is set, and onLeave clears it.
 */
package com.jalreto.game.Elements.layouts;

import android.graphics.Color;

import com.jalreto.game.Elements.R;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.Label;

public final class LayoutPackPresentation extends GameObject {

	private boolean ready;

	public boolean isReady()
	{
		return ready;
	}

	public Button BtnSelectPack;
	public Label lblPackName;

	public void onEnter() {
		// Unlike the other buttons here, this one receives no setBackgrounds call, so its
		// backgrounds are whatever Button starts with.
		BtnSelectPack = new Button();
		BtnSelectPack.setX(LayoutUtils.s(40));
		BtnSelectPack.setY(LayoutUtils.s(90));
		BtnSelectPack.setW(LayoutUtils.s(240));
		// Spans raw y 90 to 390 and x 40 to 280. The label below, at x 0, width 320 and y 168,
		// crosses it horizontally across its full width.
		BtnSelectPack.setH(LayoutUtils.s(300));
		BtnSelectPack.setTextColor(Color.WHITE);
		BtnSelectPack.setTextSize(LayoutUtils.s(20));
		BtnSelectPack.setNinePatch(false);
		BtnSelectPack.setText(null);
		if (Game.getParameters().DEFAULT_BUTTON_SOUND != 0) {
			BtnSelectPack.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
		}

		lblPackName = new Label();
		lblPackName.setX(LayoutUtils.s(0));
		lblPackName.setY(LayoutUtils.s(168));
		lblPackName.setW(LayoutUtils.s(320));
		lblPackName.setH(LayoutUtils.s(48));
		lblPackName.setColor(Color.WHITE);
		lblPackName.setSize(LayoutUtils.s(28));
		// Starts with the app-name string; the field is public, so it can be replaced from outside
		// this class.
		lblPackName.setText(R.string.app_name);
		lblPackName.setGravity(0);

		// Set last so that onAction and onRender only run once both widgets exist.
		ready = true;
	}

	@Override
	public void onAction() {
		if (ready) {
			BtnSelectPack.onAction();
			lblPackName.onAction();
		}
	}

	@Override
	public void onRender() {
		if (ready) {
			BtnSelectPack.onRender();
			lblPackName.onRender();
		}
	}

	public void onLeave() {
		ready = false;
		System.gc();
	}
}
