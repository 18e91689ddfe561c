/*
 * Holds one label, created in onEnter and driven by onAction and onRender only between onEnter and
 * onLeave, as the ready flag tracks.
 */
package com.jalreto.game.Elements.layouts;

import com.jalreto.game.Elements.R;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.Label;

public final class LayoutChoosePack extends GameObject {
	public Label lblTitle;
	private boolean ready;

    public boolean isReady() {
    	return ready;
    }
    
	public void onEnter() {
		lblTitle = new Label();
		// Spans x 0 to 320 with gravity 0; unlike the Button titles, it gets no sound and no
		// backgrounds.
		lblTitle.setX(LayoutUtils.s(0));
		lblTitle.setY(LayoutUtils.s(20));
		lblTitle.setW(LayoutUtils.s(320));
		lblTitle.setH(LayoutUtils.s(48));
		lblTitle.setColor(0xffffffff);
		lblTitle.setSize(LayoutUtils.s(32));
		lblTitle.setText(R.string.res_cancel);
		lblTitle.setGravity(0);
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
