/*
 * Shows the settings screen, with checkboxes for sound, music and HD graphics and a version
 * button. onAction reads taps on touch release. Each checkbox row flips its setting and redraws
 * its box from the two static bitmaps. It also marks the preferences for a single save at the end
 * of that release. The HD toggle additionally requests a resolution change through call and
 * onCall, and the sound-toggle count decides what the version button does.
 */
package com.jalreto.game.Elements;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.jalreto.game.Elements.layouts.LayoutOptions;
import com.jalreto.game.Elements.layouts.LayoutUtils;
import com.jalreto.game.engine.AboutDialog;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.Painter;
import com.jalreto.game.engine.TouchScreen;

public class StageSettings extends GameStage {

	public LayoutOptions layout = new LayoutOptions();

	private Painter p;
	private Painter pt;

	/**
	 * Counts sound toggles for the version-button check. onEnter does not reset it.
	 */
	private int soundToggles;

	static Bitmap checkboxON = Game.getBitmap(53);
	static Bitmap checkboxOFF = Game.getBitmap(54);

	public StageSettings() {
	}

	@Override
	public void onBackButton() {
		App.clickSound.play();
		AssetsManager.goingBack = true;
		App.setStage(App.STAGE_MAIN);
	}

	@Override
	public boolean enterOnResume() {
		return false;
	}

	@Override
	public void onEnter() {

		p = new Painter();
		p.setStrokeColor(Color.BLACK);
		p.setFontColor(Color.WHITE);
		p.setStrokeWidth(4);
		p.setFontSize(Game.scalei(25));

		if(AssetsManager.language.equals("ar"))
		{
			p.setFontSize(Game.scalei(16));
		}
		
		pt = new Painter();
		pt.setStrokeColor(Color.BLACK);
		pt.setStrokeWidth(5);
		pt.setFontColor(Color.rgb(255, 177, 55));
		pt.setFontSize(Game.scalei(50));

		App.setInGame(false);
		Game.showBanner();

		
		layout.onEnter();

		layout.lblTitle.setY(Game.scalei(50));

		layout.lblTitle.getLabel().setPainter(App.getDefaultPainter(Game.scalei(30)));
		layout.lblTitle.getLabel().setPainter(pt);
		layout.BtnVersion.getLabel().setPainter(App.getDefaultPainter());
		if(AssetsManager.language.equals("ja"))
		{
			layout.BtnVersion.setTextSize(Game.scalei(17));
		}
		
		AssetsManager.configure(layout.lblTitle);
		AssetsManager.configure(layout.lblSound);
		AssetsManager.configure(layout.lblMusic);
		AssetsManager.configure(layout.lblHD);
		AssetsManager.configure(layout.BtnVersion);
		
		if (AssetsManager.language.equals("de") || AssetsManager.language.equals("pt-br") || AssetsManager.language.equals("uk")) {
			layout.lblTitle.setTextSize(LayoutUtils.s(40));
		}

		// Each box is redrawn from the current setting every time the stage is entered.
		checkbox(Game.getSoundEnable(), layout.BtnSound);
		checkbox(Game.getMusicEnable(), layout.BtnMusic);
		checkbox(Util.isHd, layout.BtnHD);
	}

	void checkbox(boolean on, Button btn) {
		btn.setBackgrounds(on ? checkboxON : checkboxOFF, null, null, null);
	}

	/**
	 * Reloads the HD flag from App.getHDGraphics and redraws its box, so the checkbox matches the
	 * graphics setting again after Util.isHd was flipped.
	 */
	public void resetHdCheckbox() {
		Util.isHd = App.getHDGraphics();
		checkbox(Util.isHd, layout.BtnHD);
	}

	public void onAction() {

		App.onActionAlias();
		float h, y;
		layout.lblSound.setPainter(p);
		layout.lblMusic.setPainter(p);
		layout.lblHD.setPainter(p);

		if (layout.isReady()) {

			layout.onAction();

			boolean savePref = false;

			if (TouchScreen.eventUp) {

				h = layout.BtnSound.getH();
				y = layout.BtnSound.getY();
				// Only the vertical band of each row is tested, so a release anywhere across the
				// row's height counts as a tap on it.
				if (y <= TouchScreen.y && TouchScreen.y <= y + h) {
					App.clickSound.play();
					Game.setSoundEnable(!Game.getSoundEnable());
					checkbox(Game.getSoundEnable(), layout.BtnSound);
					savePref = true;
					soundToggles++;
				}
				h = layout.BtnMusic.getH();
				y = layout.BtnMusic.getY();
				if (y <= TouchScreen.y && TouchScreen.y <= y + h) {
					App.clickSound.play();
					Game.setMusicEnable(!Game.getMusicEnable());
					checkbox(Game.getMusicEnable(), layout.BtnMusic);
					// Playback follows the new setting at once. The player is touched only when it
					// exists and its playing state differs from the setting.
					if (App.musicMain != null) {
						if (Game.getMusicEnable()) {
							if (!App.musicMain.isPlaying()) {
								App.musicMain.play();
							}
						} else {
							if (App.musicMain.isPlaying()) {
								App.musicMain.stop();
							}
						}
					}
					savePref = true;
				}
				h = layout.BtnHD.getH();
				y = layout.BtnHD.getY();
				if (y <= TouchScreen.y && TouchScreen.y <= y + h) {
					App.clickSound.play();
					Util.isHd = !Util.isHd;
					checkbox(Util.isHd, layout.BtnHD);
					savePref = true;
					// 6666 is the value onCall matches in order to run Util.askChangeResolution.
					call(6666);
				}

				if (layout.BtnVersion.onClick)
				{
				    // twelve sound toggles before tapping the version button enable god mode
				    if (soundToggles == 12)
				    {
				    	// Pushing the count past 12 makes later version taps open the about
				    	// dialog. A 13th toggle before the tap also misses the trigger.
				    	soundToggles++;
				    	App.godMode = true;
				    	Game.toast("Yeah !");
				    }
				    else
				    {
				    	App.clickSound.play();
						AboutDialog.show(true);
						this.call(1);
				    }
				    
				}
				
				// Saved once per release, even when several rows changed.
				if (savePref) {
					Util.savePreferences(Game.getContext());
					Util.actualize(true);
				}
			}
		}

	}

	@Override
    public void onCall(int param) {
        if (param == 6666)
            Util.askChangeResolution();
    }
	
	public void onRender() {

		App.background(1);
		// Alpha 89 of 255, about 35%, lays a light white veil over the background.
		Game.drawColor(Color.argb(89, 255, 255, 255));
		if (layout.isReady()) {
			layout.onRender();
		}
	}
}
