/*
 * Shows the end-of-pack screen. onEnter styles the layout's labels and buttons, fills the progress
 * label and then sets isReady. onAction and onRender do nothing until both this stage and the
 * layout report ready. Next and the back button both return to level select. Rate calls the market
 * update, and share opens a system chooser for a plain-text send intent built from the shared
 * share title and text.
 */
package com.jalreto.game.Elements;

import android.content.Context;
import android.content.Intent;

import com.jalreto.game.Elements.layouts.LayoutEndPack;
import com.jalreto.game.Elements.layouts.LayoutUtils;
import com.jalreto.game.engine.AdMask;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameStage;

public class StageEndPack extends GameStage {
	private boolean isReady = false;
	private LayoutEndPack layout = null;
	
	public StageEndPack() {
		layout = new LayoutEndPack();
	}

	@Override
	public boolean enterOnResume() {
		return false;
	}

	@Override
	public void onEnter() {
		Game.showBanner();
		layout.onEnter();
		
		AssetsManager.configure(layout.lblTitle);			
        layout.lblTitle.setTextColor(0xFF19B200);
        AssetsManager.configure(layout.BtnRate);
    	AssetsManager.configure(layout.BtnShare);
        AssetsManager.configure(layout.BtnNext);
        AssetsManager.configure(layout.lblProgress);
        AssetsManager.configure(layout.lblPlease);
        layout.lblPlease.hide();
        layout.lblProgress.setSize(LayoutUtils.s(30));
        if (Game.getResString(R.string.mmusia_lang).equals("en")) {
        	layout.BtnShare.setTextSize(LayoutUtils.s(24));
        }
        if (Game.getResString(R.string.mmusia_lang).equals("fr")) {
        	layout.BtnShare.setTextSize(LayoutUtils.s(21));
        }
        
        // The label's current text is used as the format for two string arguments. With no current
        // level, Next is hidden and both values are the pack size, so a pack of 20 gives "20" and
        // "20". Otherwise the first value is the world's zero-based index plus one, so index 4
        // gives "5".
        String txt = layout.lblProgress.getText();
        if (App.level == null) {
        	layout.BtnNext.visible = false;
        	txt = String.format(txt, "" + App.pack.getSize(), "" + App.pack.getSize());
        } else {
        	layout.BtnNext.visible = true;
        	txt = String.format(txt, "" + (App.level.getWorld().getIndex() + 1), "" + App.pack.getSize());        	
        }
        layout.lblProgress.setText(txt);
        isReady = true;
	}

	@Override
	public void onAction() {
		// Input is ignored until onEnter has finished and the layout is ready. Each button's click
		// flag is checked on its own, so one frame can handle more than one.
		if (isReady && layout.isReady()) {
			layout.onAction();			
			
			if (layout.BtnNext.onClick) {
				App.clickSound.play();
				App.setStage(App.STAGE_LEVELSELECT);
			}
			
			if (layout.BtnRate.onClick) {
				App.clickSound.play();
				Game.showMarketUpdate();
			}
			
			if (layout.BtnShare.onClick) {
				App.clickSound.play();
		    	String title = AssetsManager.res_share_title;
		    	String text = AssetsManager.res_share_txt;
		    	Intent intent = new Intent(Intent.ACTION_SEND, null);
		    	intent.putExtra(Intent.EXTRA_TEXT, text);
		    	intent.setType("text/*");
		    	Context ctx = Game.getContext();
		        ctx.startActivity( Intent.createChooser(intent, title) );
			}
		}
	}

	@Override
	public void onRender() {
		App.background(0);
		if (isReady && layout.isReady()) {
			layout.onRender();
			AdMask.onRender();
		}
	}

	@Override
	public void onBackButton() {
		App.clickSound.play();
		App.setStage(App.STAGE_LEVELSELECT);
	}

}
