/*
 * Builds three difficulty buttons and a title in onEnter, then passes each frame's action and
 * render calls to them only while the ready flag is set. onEnter must run before onAction or
 * onRender do anything. onLeave turns them off again until the next onEnter rebuilds every widget.
 */
package com.jalreto.game.Elements.layouts;

import com.jalreto.game.Elements.R;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

public final class LayoutChooseDifficulty extends GameObject {
	public Button BtnEasy;
    public Button BtnMedium;
    public Button BtnHard;
    public Button lblTitle;
    /**
     * Set last in onEnter and cleared in onLeave, so the per-frame methods never touch widgets
     * before they exist.
     */
    private boolean ready;
    
    public boolean isReady() {
    	return ready;
    }
    
	public void onEnter() {
		// The three buttons share x 36 and a size of 252 by 55, and sit 80 units apart (y 178,
		// 258, 338), leaving a 25-unit gap between them.
		BtnEasy = new Button();
		BtnEasy.setX(LayoutUtils.s(36));
		BtnEasy.setY(LayoutUtils.s(178));
		BtnEasy.setW(LayoutUtils.s(252));
		BtnEasy.setH(LayoutUtils.s(55));
		BtnEasy.setTextColor(0xffffffff);
		BtnEasy.setTextSize(LayoutUtils.s(28));
		BtnEasy.setBackgrounds(getBitmap(50),getBitmap(51),getBitmap(51),null);
		BtnEasy.setNinePatch(false);
		BtnEasy.setText(R.string.res_easy);
		// A sound is attached only when the parameters give a nonzero default sound id.
		if (Game.getParameters().DEFAULT_BUTTON_SOUND != 0)
			BtnEasy.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
		BtnMedium = new Button();
		BtnMedium.setX(LayoutUtils.s(36));
		BtnMedium.setY(LayoutUtils.s(258));
		BtnMedium.setW(LayoutUtils.s(252));
		BtnMedium.setH(LayoutUtils.s(55));
		BtnMedium.setTextColor(0xffffffff);
		BtnMedium.setTextSize(LayoutUtils.s(28));
		BtnMedium.setBackgrounds(getBitmap(50),getBitmap(51),getBitmap(51),null);
		BtnMedium.setNinePatch(false);
		BtnMedium.setText(R.string.res_medium);
		if (Game.getParameters().DEFAULT_BUTTON_SOUND != 0)
			BtnMedium.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
		BtnHard = new Button();
		BtnHard.setX(LayoutUtils.s(36));
		BtnHard.setY(LayoutUtils.s(338));
		BtnHard.setW(LayoutUtils.s(252));
		BtnHard.setH(LayoutUtils.s(55));
		BtnHard.setTextColor(0xffffffff);
		BtnHard.setTextSize(LayoutUtils.s(28));
		BtnHard.setBackgrounds(getBitmap(50),getBitmap(51),getBitmap(51),null);
		BtnHard.setNinePatch(false);
		BtnHard.setText(R.string.res_hard);
		if (Game.getParameters().DEFAULT_BUTTON_SOUND != 0)
			BtnHard.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
		// A Button with all backgrounds null, so only its text shows; it still gets the click
		// sound.
		lblTitle = new Button();
		lblTitle.setX(LayoutUtils.s(5));
		lblTitle.setY(LayoutUtils.s(110));
		lblTitle.setW(LayoutUtils.s(310));
		lblTitle.setH(LayoutUtils.s(48));
		lblTitle.setTextColor(0xffffffff);
		lblTitle.setTextSize(LayoutUtils.s(42));
		lblTitle.setBackgrounds(null,null,null,null);
		lblTitle.setNinePatch(false);
		lblTitle.setText(R.string.res_arcade);
		if (Game.getParameters().DEFAULT_BUTTON_SOUND != 0)
			lblTitle.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
		ready = true;
	}
	@Override
	public void onAction() {
		if (ready) {
			BtnEasy.onAction();
			BtnMedium.onAction();
			BtnHard.onAction();
			lblTitle.onAction();
		}
	}
	
	@Override
	public void onRender() {
		if (ready) {
			BtnEasy.onRender();
			BtnMedium.onRender();
			BtnHard.onRender();
			lblTitle.onRender();
		}
	}
	
	public void onLeave() {
		ready = false;
		// Widgets are not released here; onEnter replaces them on the next entry.
		System.gc();
	}
}
