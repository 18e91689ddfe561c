/*
 * Builds a title and previous and next pack buttons on entry, and passes per-frame action and
 * render calls to them, in that order, while ready is true. onLeave clears the flag, so nothing is
 * handled until onEnter rebuilds the widgets.
 */
package com.jalreto.game.Elements.layouts;

import com.jalreto.game.Elements.R;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

public final class LayoutChoosePackLevel extends GameObject {
	public Button lblTitle;
    public Button BtnPreviousPack;
    public Button BtnNextPack;
    private boolean ready;
    
    public boolean isReady() {
    	return ready;
    }
    
	public void onEnter() {
		lblTitle = new Button();
		lblTitle.setX(LayoutUtils.s(5));
		// With y -9 and height 48, the title spans -9 to 39 vertically and overlaps the arrow
		// buttons' band of 5 to 53.
		lblTitle.setY(LayoutUtils.s(-9));
		lblTitle.setW(LayoutUtils.s(310));
		lblTitle.setH(LayoutUtils.s(48));
		lblTitle.setTextColor(0xffffffff);
		lblTitle.setTextSize(LayoutUtils.s(32));
		lblTitle.setBackgrounds(null,null,null,null);
		lblTitle.setNinePatch(false);
		lblTitle.setText(R.string.res_ok);
		if (Game.getParameters().DEFAULT_BUTTON_SOUND != 0)
			lblTitle.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
		BtnPreviousPack = new Button();
		BtnPreviousPack.setX(LayoutUtils.s(10));
		BtnPreviousPack.setY(LayoutUtils.s(5));
		BtnPreviousPack.setW(LayoutUtils.s(48));
		BtnPreviousPack.setH(LayoutUtils.s(48));
		BtnPreviousPack.setTextColor(0xffffffff);
		BtnPreviousPack.setTextSize(LayoutUtils.s(20));
		// Unlike the title, neither arrow button gets a setBackgrounds call here, and its text is
		// null.
		BtnPreviousPack.setNinePatch(false);
		BtnPreviousPack.setText(null);
		if (Game.getParameters().DEFAULT_BUTTON_SOUND != 0)
			BtnPreviousPack.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
		BtnNextPack = new Button();
		// Mirrors the left button: x 286 plus width 48 ends at 334, against 10 to 58 on the left.
		BtnNextPack.setX(LayoutUtils.s(286));
		BtnNextPack.setY(LayoutUtils.s(5));
		BtnNextPack.setW(LayoutUtils.s(48));
		BtnNextPack.setH(LayoutUtils.s(48));
		BtnNextPack.setTextColor(0xffffffff);
		BtnNextPack.setTextSize(LayoutUtils.s(20));
		BtnNextPack.setNinePatch(false);
		BtnNextPack.setText(null);
		if (Game.getParameters().DEFAULT_BUTTON_SOUND != 0)
			BtnNextPack.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
		ready = true;
	}
	
	@Override
	public void onAction() {
		if (ready) {
			lblTitle.onAction();
			BtnPreviousPack.onAction();
			BtnNextPack.onAction();
		}
	}
	
	@Override
	public void onRender() {
		if (ready) {
			lblTitle.onRender();
			BtnPreviousPack.onRender();
			BtnNextPack.onRender();
		}
	}
	
	public void onLeave() {
		ready = false;
		System.gc();
	}
}
