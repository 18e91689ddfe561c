/*
 * Android activity hosting the game. On creation it loads preferences, may ask for a rating, then
 * starts analytics and the MMUSIA component. The options menu offers quit or back to main, MMUSIA,
 * about and privacy policy. The game mode and the main music pause and resume with the activity
 * lifecycle.
 */
package com.jalreto.game.Elements;

import android.os.Bundle;

import com.jalreto.game.engine.AboutDialog;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.StageManager;
import com.jalreto.game.engine.menus.MenuEx;
import com.jalreto.game.engine.menus.MenuItemEx;
import com.jalreto.game.engine.thirdparty.GoogleAnalytics;
import com.jalreto.mmusia.MMUSIA;

public final class GameActivity extends com.jalreto.game.engine.GameActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.LoadPreferences(this);
        AboutDialog.show(false);
        // The prompt fires at most once per ten finished games: with 23 games and a stored 1, it
        // asks, stores 2, and stays silent until 30. It never fires before 10 games or once "never
        // ask again" is set.
        if (Util.prefGameCount/10 != Util.prefAskedMarketCount && Util.prefAsk4RateNeverAskAgain == false &&  (Util.prefGameCount/10) > 0) {
            Util.prefAskedMarketCount = (Util.prefGameCount/10);
            Util.showAsk4Rate(this);
            Util.savePreferences(this);
        }
        GoogleAnalytics.start(this);
        MMUSIA mm = new MMUSIA(); // declare an MMUSIA object.
        mm.Init(this, this.getString(R.string.mmusia_lang), "-Elements");

    }

    @Override
    public boolean onCreateOptionsMenu(MenuEx menu) {
        // Item ids 0, 2, 3 and 4 match the cases handled in onOptionsItemSelected.
        String about_title = getString(R.string.about_title).replace("%1$s", getString(R.string.app_name));
        menu.add(0, 0, 0, R.string.res_quit).setIcon(android.R.drawable.ic_menu_revert);
        menu.add(0, 2, 0, R.string.res_mmusia_menu).setIcon(R.drawable.mmusiaicon);
        menu.add(0, 3, 0, about_title).setIcon(R.drawable.icon32);
        menu.add(0, 4, 0, R.string.res_privacypolicy).setIcon(android.R.drawable.ic_menu_info_details);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItemEx item) {
        switch (item.getItemId()) {
            case 0:
                // Outside the main stage this returns there through Game.setStage, which leaves
                // App's background flags as they are. On the main stage it saves preferences and
                // quits.
                if (StageManager.getStage() != App.STAGE_MAIN) {
                    Game.setStage(App.STAGE_MAIN);
                } else {
                    App.exit();
                }
                break;
            case 2:
                MMUSIA.launch(this, 0);
                break;
            case 3:
               AboutDialog.show(true);
                break;
            case 4:      
                Game.showPrivacyPolicy();               
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The game mode is paused first, then the music is stopped if it is playing.
        GameMode.onPause();
        // stop the music if playing
        if (App.musicMain != null && App.musicMain.isPlaying()) {
            App.musicMain.stop();
        }		
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The game mode is resumed, and the music restarts only if it is not already playing.
        GameMode.onUnPause();

        // play the music if it is stopped
        if (App.musicMain != null && App.musicMain.isPlaying() == false) {
            App.musicMain.play();
        }

    }

    @Override
    protected void onDestroy() {		    
        // Any exception here, including a NullPointerException when musicMain was never set, is
        // ignored so super.onDestroy still runs.
        try {
            // stop the music before destroying the activity.
            if (App.musicMain.isPlaying()) {
                App.musicMain.stop();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
