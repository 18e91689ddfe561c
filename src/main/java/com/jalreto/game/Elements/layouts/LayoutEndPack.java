/*
 * Builds the pack-completed screen: a title, two text labels and three stacked buttons. onEnter
 * creates them all, and once the ready flag is set, onAction and onRender drive them each frame.
 * onAction and onRender do nothing until onEnter has run, and again after onLeave.
 */
package com.jalreto.game.Elements.layouts;

import com.jalreto.game.Elements.R;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.Label;

public final class LayoutEndPack extends GameObject{
	
	public Button BtnNext;
	/**
	 * Declared as a Button but used as the title text. onEnter gives it null backgrounds, so only
	 * its text shows, yet it still gets the button sound and receives onAction calls.
	 */
	public Button lblTitle;
	public Label lblPlease;
	public Label lblProgress;
	public Button BtnShare;
	public Button BtnRate;
	
	private boolean ready;
	
	public boolean isReady() { return ready; }

	public void onEnter() {
		lblPlease = new Label();
		lblPlease.setX(LayoutUtils.s(36));
		lblPlease.setY(LayoutUtils.s(96));
		lblPlease.setW(LayoutUtils.s(252));
		lblPlease.setH(LayoutUtils.s(168));
		lblPlease.setColor(0xFF000000);
		lblPlease.setSize(LayoutUtils.s(20));
		lblPlease.setText(R.string.res_challenge);
		lblPlease.setGravity(0);
		
		BtnRate = new Button();
		BtnRate.setX(LayoutUtils.s(36));
		BtnRate.setY(LayoutUtils.s(220));
		BtnRate.setW(LayoutUtils.s(252));
		BtnRate.setH(LayoutUtils.s(55));
		BtnRate.setTextColor(0xFFFFFFFF);
		BtnRate.setTextSize(LayoutUtils.s(28));
		// Rate, share and next are stacked at Y 220, 280 and 360 with the same width and
		// background set, so they line up in one column.
		BtnRate.setBackgrounds(getBitmap(50), getBitmap(51), getBitmap(51), null);
		BtnRate.setNinePatch(false);
		BtnRate.setText(R.string.res_rateme);
		if (Game.getParameters().DEFAULT_BUTTON_SOUND !=0 ) BtnRate.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
		
		BtnShare = new Button();
		BtnShare.setX(LayoutUtils.s(36));
		BtnShare.setY(LayoutUtils.s(280));
		BtnShare.setW(LayoutUtils.s(252));
		BtnShare.setH(LayoutUtils.s(55));
		BtnShare.setTextColor(0xFFFFFFFF);
		BtnShare.setTextSize(LayoutUtils.s(28));
		BtnShare.setBackgrounds(getBitmap(50), getBitmap(51), getBitmap(51), null);
		BtnShare.setNinePatch(false);
		// The share title resource contains a literal %1$s token. replace deletes that token
		// instead of formatting a value into it, so the button shows the template text with the
		// slot left empty.
		BtnShare.setText(Game.getResString(R.string.res_share_title).replace("%1$s", ""));
		if (Game.getParameters().DEFAULT_BUTTON_SOUND !=0 ) BtnShare.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
		
		BtnNext = new Button();
		BtnNext.setX(LayoutUtils.s(36));
		BtnNext.setY(LayoutUtils.s(360));
		BtnNext.setW(LayoutUtils.s(252));
		BtnNext.setH(LayoutUtils.s(55));
		BtnNext.setTextColor(0xFFFFFFFF);
		BtnNext.setTextSize(LayoutUtils.s(28));
		BtnNext.setBackgrounds(getBitmap(50), getBitmap(51), getBitmap(51), null);
		BtnNext.setNinePatch(false);
		BtnNext.setText(R.string.res_next_pack);
		if (Game.getParameters().DEFAULT_BUTTON_SOUND !=0 ) BtnNext.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));

		lblTitle = new Button();
		lblTitle.setX(LayoutUtils.s(5));
		lblTitle.setY(LayoutUtils.s(20));
		lblTitle.setW(LayoutUtils.s(310));
		lblTitle.setH(LayoutUtils.s(48));
		lblTitle.setTextColor(0xFFFFFFFF);
		lblTitle.setTextSize(LayoutUtils.s(42));
		lblTitle.setBackgrounds(null, null, null, null);
		lblTitle.setNinePatch(false);
		lblTitle.setText(R.string.res_challenge);
		if (Game.getParameters().DEFAULT_BUTTON_SOUND !=0 ) lblTitle.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
		
		lblProgress = new Label();
		lblProgress.setX(LayoutUtils.s(48));
		lblProgress.setY(LayoutUtils.s(84));
		lblProgress.setW(LayoutUtils.s(240));
		lblProgress.setH(LayoutUtils.s(48));
		// Black text with a white stroke whose width is Game.scalef(3.0f) gives this label
		// outlined text, which the plain black lblPlease does not have.
		lblProgress.setColor(0xFF000000);
		lblProgress.setStrokeColor(0xFFFFFFFF);
		lblProgress.setStrokeWidth(Game.scalef(3.0f));
		lblProgress.setSize(LayoutUtils.s(20));
		lblProgress.setText(R.string.res_end_pack);
		lblProgress.setGravity(0);
		
		// Set only after all six fields are assigned, which the early returns in onAction and
		// onRender rely on.
		ready = true;
	}

	@Override
	public void onAction() {
		if (!ready)
			return;
		lblPlease.onAction();
		BtnRate.onAction();
		BtnShare.onAction();
		BtnNext.onAction();
		lblTitle.onAction();
		lblProgress.onAction();
	}

	@Override
	public void onRender() {
		if (!ready)
			return;
		lblPlease.onRender();
		BtnRate.onRender();
		BtnShare.onRender();
		BtnNext.onRender();
		lblTitle.onRender();
		lblProgress.onRender();
	}


	public void onLeave() {
		// Leaves the widgets in place; the next onEnter replaces them with new objects.
		ready = false;
		System.gc();
	}	
	
}
