/*
 * Keeps the app's settings and progress in static fields mirrored in the default
 * SharedPreferences, and shows two dialogs. LoadPreferences fills the fields from storage.
 * savePreferences writes most of them back in one commit, while setScoreArcade and
 * setMaxLevelTimeAttack each commit their own key at once. The rating dialog updates the never-ask
 * flag and saves it; the resolution dialog toggles App's HD setting and restarts the game. Because
 * all state is static, every caller sees the values last loaded or set.
 */
package com.jalreto.game.Elements;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.StageManager;
import com.jalreto.game.engine.thirdparty.GoogleAnalytics;

public final class Util {
	// Variables App
	public static String 	prefLastVersion			= "";
	/**
	 * Initial value only; LoadPreferences replaces it with the stored value, which defaults to
	 * true when the key is absent.
	 */
	public static boolean	prefAboutAtStart		= false; 
	public static int		prefStartCount			= 0;
	public static int		prefGameCount			= 0;
	public static int		prefAskedMarketCount	= 0;
	public static boolean 	prefAsk4RateNeverAskAgain = false;
	
	// Current level
	public static int 		currentPack						= 0;
	public static int 		currentLevel					= 0;
	
	// Variables CHALLENGE
	private static long		bestScore_challenge				= 0;
	// Variables ARCADE
	private static long		bestScore_arcade				= 0;

	// Variables TIMEATTACK
	private static long		bestScore_timeAttack			= 0;
	/**
	 * Like bestScore_arcade, this has a setter that commits its key immediately; the challenge and
	 * time-attack best scores are only loaded and saved as a group.
	 */
	private static int		maxLevel_timeAttack				= 0;
	
	//Settings
	public static boolean isHd = true; 
	
	/**
	 * Title and text get the app name by literal replacement of the %1$s token, not by
	 * String.format. The dialog is cancelable, so backing out closes it without saving or tracking
	 * anything.
	 */
	public static void showAsk4Rate(final Context context) {
        final AlertDialog.Builder  ad = new AlertDialog.Builder(context);
        View v = LayoutInflater.from(context).inflate(R.layout.ask4rate, null);
        final Button btnYes = (Button) v.findViewById(R.id.btnAskYes);
   	     final Button btnNo = (Button) v.findViewById(R.id.btnAskNo);

        final TextView ask4rate = (TextView) v.findViewById(R.id.txtAskRating);
        String txt = context.getString(R.string.ask4rate_text).replace("%1$s" , context.getString(R.string.app_name));
        ask4rate.setText(txt);
        final CheckBox check = (CheckBox) v.findViewById(R.id.chkNeverAskAgain);
        check.setChecked(false);
		ad.setView(v);
		ad.setIcon(R.drawable.icon32);
		ad.setCancelable(true);
		String about_title = context.getString(R.string.about_title).replace("%1$s" , context.getString(R.string.app_name));
		ad.setTitle(about_title);
		// The shown dialog is kept so both listeners can dismiss it; the buttons are views in the
		// inflated layout, not dialog buttons, so the dialog does not close on its own.
		final AlertDialog ald = ad.show();
		
		btnYes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ald.dismiss();
				Game.showMarketUpdate();
				// Choosing to rate always stops further prompts, whatever the checkbox says.
				prefAsk4RateNeverAskAgain = true;
				Util.savePreferences(context);
				GoogleAnalytics.trackAndDispatch("Ask4Rate/Yes");				
			}
		});
		
		btnNo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ald.dismiss();
				// Declining stops future prompts only when the checkbox is ticked; in both cases
				// the flag is persisted.
				prefAsk4RateNeverAskAgain = check.isChecked();
				Util.savePreferences(context);
				if ( prefAsk4RateNeverAskAgain) {
					GoogleAnalytics.trackAndDispatch("Ask4Rate/Later/NeverAgain");				
				} else {
					GoogleAnalytics.trackAndDispatch("Ask4Rate/Later");
				}
				
			}
		});
		

	}

	public static void actualize(boolean force) {
	}
	
	/**
	 * Guards savePreferences: while a save is running, another call returns without writing.
	 */
	private static boolean savingPrefs;

	public static void LoadPreferences(Context ctx) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		prefLastVersion = settings.getString("LastVersion", "0");
		prefAboutAtStart = settings.getBoolean("AboutAtStart", true);
		prefStartCount = settings.getInt("prefStartCount", 0);
		prefGameCount = settings.getInt("prefGameCount", 0);
		prefAskedMarketCount = settings.getInt("prefAskedMarketCount", 0);

		prefAsk4RateNeverAskAgain = settings.getBoolean("prefAsk4RateNeverAskAgain",false);
		
		currentPack = settings.getInt("currentPack", 0);
		currentLevel = settings.getInt("currentLevel", 0);
		// The HD flag comes from App, not from these preferences, and savePreferences never writes
		// it.
		isHd = App.getHDGraphics();
		
		// Each default is the value already in memory, so a missing key keeps the current field (0
		// on first start) instead of resetting it.
		bestScore_challenge = settings.getLong("bestScore_challenge", bestScore_challenge);
		bestScore_arcade = settings.getLong("bestScore_arcade", bestScore_arcade);
		bestScore_timeAttack = settings.getLong("bestScore_timeAttack", bestScore_timeAttack);
		maxLevel_timeAttack = settings.getInt("maxLevel_timeAttack", maxLevel_timeAttack);
		actualize(false);
	}

	public static void savePreferences(Context ctx) {
		// Writes every stored field except prefLastVersion and isHd in one commit, then clears the
		// guard so later calls save again.
		if (!savingPrefs) {
			savingPrefs = true;
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("AboutAtStart", prefAboutAtStart);
			editor.putInt("prefStartCount", prefStartCount);
			editor.putInt("prefGameCount", prefGameCount);
			editor.putInt("prefAskedMarketCount", prefAskedMarketCount);
			editor.putBoolean("prefAsk4RateNeverAskAgain", prefAsk4RateNeverAskAgain);
			
			editor.putInt("currentPack", currentPack);
			editor.putInt("currentLevel", currentLevel);

			editor.putLong("bestScore_challenge", bestScore_challenge);
			editor.putLong("bestScore_arcade", bestScore_arcade);
			editor.putLong("bestScore_timeAttack", bestScore_timeAttack);
			editor.putInt("maxLevel_timeAttack", maxLevel_timeAttack);
			editor.commit();
			savingPrefs = false;
		}
	}

	/**
	 * Reads the score held on the level object in App's pack data, not a stored preference.
	 */
	public static float getScore(int pack, int level) {
		return App.pack.get(pack).get(level).score;
	}

	public static long getScoreArcade() {
		return bestScore_arcade;
	}
	public static void setScoreArcade(float score)
	{
		// The cast truncates toward zero, e.g. 123.9 becomes 123; the value is stored whether or
		// not it beats the previous one.
		bestScore_arcade= (long)score;
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Game.getContext());
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong("bestScore_arcade", bestScore_arcade);
		editor.commit();
	}
	public static int getMaxLevelTimeAttack()
	{
		return maxLevel_timeAttack;
	}
	public static void setMaxLevelTimeAttack(int maxLevel)
	{
		// Stored as given, with no comparison to the previous value.
		maxLevel_timeAttack = maxLevel;
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Game.getContext());
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("maxLevel_timeAttack", maxLevel_timeAttack);
		editor.commit();
	}
	/**
	 * Confirming flips App's HD setting and restarts the game; cancelling leaves the setting
	 * unchanged and calls resetHdCheckbox on the settings stage.
	 */
	public static void askChangeResolution() {
		AlertDialog.Builder ad = new AlertDialog.Builder(Game.getContext());
		
		ad.setCancelable(true);
		ad.setIcon(android.R.drawable.ic_dialog_alert);
		ad.setTitle(R.string.res_hdgraphics);
		ad.setMessage(R.string.res_mustrestart);
		
		ad.setPositiveButton(R.string.res_restart, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				App.setHDGraphics(!App.getHDGraphics());
				Game.restart();
			}
		});
		ad.setNegativeButton(R.string.res_cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// stage 6 is the settings stage
				((StageSettings) StageManager.getStage(6)).resetHdCheckbox();
			}
		});
		ad.show();
	}

	
}
