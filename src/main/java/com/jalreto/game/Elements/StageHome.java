/*
 * Runs the home menu stage with its buttons and an exit-confirmation popup. onEnter places the
 * buttons from the buffer size, builds the quit layout and then records every resting x in
 * initTransition. Each onAction frame moves animTransition, animQuit or animLayoutQuit by 0.07 and
 * repositions the items. Picking Play or Settings stores nextStage, so decaleQuit slides the menu
 * off to the left and then switches stage. The back button toggles quitting, which slides the
 * popup in and out. AssetsManager.goingBack, shared with decaleButton, chooses which edge a slide
 * starts from.
 */
package com.jalreto.game.Elements;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.jalreto.game.Elements.layouts.LayoutMain;
import com.jalreto.game.Elements.layouts.LayoutQuit;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.Painter;
import com.jalreto.game.engine.thirdparty.GoogleAnalytics;
import com.jalreto.mmusia.MMUSIA;
import com.jalreto.mmusia.activities.MMUSIAMoreGamesActivity;

public final class StageHome extends GameStage {
	public LayoutMain layout = new LayoutMain();
	final static int size = Game.scalei(48);
	boolean isReady;
	
	Painter painter;
	
	float xLogo;
	
	/**
	 * Resting x positions recorded by initTransition, used as the targets for the slide
	 * animations.
	 */
	float xBtnSettings;
	float xBtnShare;
	float xBtnFacebook;
	float xBtnPlay;
	float xBtnMoreGames;
	float xBtnAppOfDay;
	float xBtnAppOfTheDay;
	
	float xLblOptions;
	float xLblShare;
	float xLblFacebook;

	float xBtnScoreLoop;
	float xBtnChallenge;
	float xBtnChrono;
	float xBtnArcade;
	float xLblScoreLoop;
	
	float xBtnFeedBack;

	// Confirm Exit
	LayoutQuit layoutQuit;
	boolean quitting; //true if displaying confirm popup
	float xQuitLblTitle;
	float xQuitBtnQuit;
	float xQuitBtnDontQuit;
	float xQuitBtnOtherGames;
	
	//Transition
	float animTransition; //valeur de 0.0f à 1.0f
	float animQuit; //valeur de 0.0f à 1.0f
	float animLayoutQuit; //valeur de 0.0f à 1.0f

	private boolean adshown;
	/**
	 * Zero means no destination is pending. Any other value makes decaleQuit switch to that stage
	 * once animQuit passes 1.
	 */
	int nextStage;
	
	@Override
	public boolean enterOnResume(){
		return false;
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		
		adshown = false;
		isReady = false;
		quitting = false;
		animLayoutQuit = 0;
		App.setInGame(false);
		
		Game.hideBanner();
		
		layout.onEnter();
		layout.BtnPlay.getLabel().setPainter(App.getDefaultPainter());
		layout.BtnMoreGames.getLabel().setPainter(App.getDefaultPainter());
		AssetsManager.configure(layout.BtnPlay);
		AssetsManager.configure(layout.BtnMoreGames);

		// four bottom buttons spread over five equal gaps
		int tailleBouton = Game.scalei(48);
		int w = Game.scalei(25 + 48);
		float gap = (Game.getBufferWidth() - tailleBouton * 4) / 5.0f;

		// With buffer width 480 and scale 1, gap is (480 - 192) / 5 = 57.6, so Facebook lands at
		// 105.6 * 2 + 57.6 - 73 = 195.8 and Options at 407.
		layout.BtnFacebook.setX( (tailleBouton + gap) * 2 + gap - w);
		layout.BtnShare.setX( (tailleBouton + gap) * 3 + gap - w);
		layout.BtnOptions.setX( (tailleBouton + gap) * 4 + gap - w);
		layout.BtnAppOfDay.setX( (tailleBouton + gap) * 1 + gap - w);
		layout.BtnAppOfTheDay.setX( (tailleBouton + gap) * 1 + gap - Game.scalei(66) + (layout.BtnAppOfDay.w - layout.BtnAppOfTheDay.w)/2);

		// The bottom row sits 65 scaled units above the buffer bottom, for example at 735 on an
		// 800-high buffer. More Games ends 70 above that row, and Play ends 30 above More Games.
		float bas = Game.getBufferHeight() - Game.scalei(35.0f);
		float bottomRowGapY = Game.scalei(30.0f);
		bas -= bottomRowGapY;
		layout.BtnFacebook.setY( bas);
		layout.BtnShare.setY( bas);
		layout.BtnOptions.setY( bas);
		layout.BtnAppOfDay.setY( bas);
		layout.BtnAppOfTheDay.setY( bas + Game.scalei(6));

		int moreGames_gap = Game.scalei(70);
		float moreGames = bas - moreGames_gap;
		layout.BtnMoreGames.setY( moreGames - layout.BtnMoreGames.getH());

		int jouer_gap = Game.scalei(30);
		float jouer = moreGames - layout.BtnMoreGames.getH() - jouer_gap;
		layout.BtnPlay.setY( jouer - layout.BtnPlay.getH());
		
		layoutQuit = new LayoutQuit();
		layoutQuit.onEnter();
		AssetsManager.configure(layoutQuit.lblTitle);
		AssetsManager.configure(layoutQuit.BtnQuit);
		AssetsManager.configure(layoutQuit.BtnDontQuit);
		AssetsManager.configure(layoutQuit.BtnOtherGames);
		
		painter = new Painter();	
    	painter.setStrokeColor(Color.BLACK);
    	painter.setStrokeWidth(5f);
    	painter.setFontColor(Color.rgb(255, 177, 55));
    	painter.setFontSize(Game.scalei(50));
    	
    	if(AssetsManager.language.equals("ko") || Game.getResString(R.string.mmusia_lang).equals("it")) {
    		painter.setFontSize(Game.scalei(32));
    	}
    	
    	layoutQuit.lblTitle.setPainter(painter);
    	layoutQuit.BtnDontQuit.getLabel().setPainter(App.getDefaultPainter()); 	
    	layoutQuit.BtnOtherGames.getLabel().setPainter(App.getDefaultPainter()); 	
    	layoutQuit.BtnQuit.getLabel().setPainter(App.getDefaultPainter());

		// This must run after every position above is set, because it records the current x values
		// as the animation targets.
		initTransition();
		isReady = true;
		
		if (AssetsManager.language.equals("ar") || AssetsManager.language.equals("el")) {
			layout.BtnMoreGames.setTextSize(Game.scalei(20));
		}

		// The main music is started only when it is not already playing, so re-entering the menu
		// does not restart it.
		if (App.musicMain != null && !App.musicMain.isPlaying()) {
			App.musicMain.play();
		}
	}
	
	void initTransition(){		
		animTransition = 0;
		animQuit = 0;
		nextStage = 0;
		
		xBtnFacebook = layout.BtnFacebook.getX();
		xBtnSettings = layout.BtnOptions.getX();
		xBtnShare = layout.BtnShare.getX();
		xBtnAppOfDay = layout.BtnAppOfDay.getX();
		xBtnAppOfTheDay = layout.BtnAppOfTheDay.getX();
		
		xBtnPlay = layout.BtnPlay.getX();
		xBtnMoreGames = layout.BtnMoreGames.getX();

		xQuitLblTitle = layoutQuit.lblTitle.getX();
		xQuitBtnQuit = layoutQuit.BtnQuit.getX();
		xQuitBtnDontQuit = layoutQuit.BtnDontQuit.getX();
		xQuitBtnOtherGames = layoutQuit.BtnOtherGames.getX();
	}

	void decaleItems(){
		// The logo offset runs from -162.5 scaled units at animTransition 0 to 0 at 1. App of the
		// Day follows BtnAppOfDay at a fixed 9,6 scaled offset instead of sliding on its own.
		float decaleLogo = Game.scalei(162.5f);
		App.positionLogo = ((animTransition-1) * decaleLogo);
		
		decaleButton(xBtnPlay,layout.BtnPlay,animTransition);
		decaleButton(xBtnMoreGames,layout.BtnMoreGames,animTransition);
		decaleButton(xBtnSettings,layout.BtnOptions,animTransition);
		decaleButton(xBtnShare,layout.BtnShare,animTransition);
		decaleButton(xBtnFacebook,layout.BtnFacebook,animTransition);
		decaleButton(xBtnAppOfDay,layout.BtnAppOfDay,animTransition);
		
		layout.BtnAppOfTheDay.setX(layout.BtnAppOfDay.x + Game.scalef(9f));
		layout.BtnAppOfTheDay.setY(layout.BtnAppOfDay.y + Game.scalef(6f));

		
	}
	
	void decaleButton(float xbutton, GameObject button, float temps){
		// Linear slide from the right edge (temps 0) to the resting x (temps 1). For example,
		// width 480, xbutton 100 and temps 0.5 give 290. While goingBack is set the slide starts
		// from the left edge instead, which gives -190.
		float x = Game.getBufferWidth() * (1 - temps) + xbutton * temps;
		if (AssetsManager.goingBack){
			x -= 2 * Game.getBufferWidth() * (1 - temps);
		}
		button.setX(x);
	}
	
	
	void decaleQuit(){
		// Each call adds 0.07, so the fifteenth call passes 1 (1.05). At that point a pending
		// stage clears isReady and switches. Without a pending stage the value stays clamped at 1,
		// with the menu held off-screen.
		animQuit += 0.07;
		if (animQuit > 1.0f){
			animQuit = 1.0f;
			if (nextStage != 0){
				isReady = false;
				App.setStage(nextStage);
				return;
			}
		}
		
		// The slide is quadratic, so animQuit 0.5 moves the items left by a quarter of the buffer
		// width.
		float x = -Game.getBufferWidth() * (animQuit * animQuit);
		float decaleLogo = Game.scalei(162.5f);
		if (AssetsManager.language.equals("ko"))
			App.positionLogo = -animQuit * decaleLogo - Game.scalei(30);
		else
			App.positionLogo = -animQuit * decaleLogo;
		
		layout.BtnOptions.setX(xBtnSettings + x);
		layout.BtnPlay.setX(xBtnPlay + x);
		layout.BtnMoreGames.setX(xBtnMoreGames + x);
		layout.BtnShare.setX(xBtnShare + x);
		layout.BtnFacebook.setX(xBtnFacebook + x);
		layout.BtnAppOfDay.setX(xBtnAppOfDay + x);
		layout.BtnAppOfTheDay.setX(xBtnAppOfTheDay + x);		
		
	}
	
	void decaleLayoutQuit(){
		// In both branches the popup positions end as set by decaleItemsLayoutQuit's linear slide
		// toward the recorded targets.
		animLayoutQuit += 0.07;
		if (animLayoutQuit > 1.0f){
			animLayoutQuit = 1.0f;
			decaleItemsLayoutQuit();
		}
		else {
			float temps = 1.0f - animLayoutQuit;
			float x = Game.getBufferWidth() * (temps * temps);
			layoutQuit.lblTitle.setX(xQuitLblTitle + x);
			layoutQuit.BtnQuit.setX(xQuitBtnQuit + x);
			layoutQuit.BtnDontQuit.setX(xQuitBtnDontQuit + x);
			layoutQuit.BtnOtherGames.setX(xQuitBtnOtherGames + x);
			decaleItemsLayoutQuit();
		}
	}
	
	void decaleItemsLayoutQuit(){
		decaleButton(xQuitLblTitle, layoutQuit.lblTitle ,animLayoutQuit);
		decaleButton(xQuitBtnQuit, layoutQuit.BtnQuit,animLayoutQuit);
		decaleButton(xQuitBtnDontQuit,layoutQuit.BtnDontQuit,animLayoutQuit);
		decaleButton(xQuitBtnOtherGames,layoutQuit.BtnOtherGames,animLayoutQuit);
		
		
	}	
	
	
	
	
    @Override
    public void onCall(int what) {
	    // Shows the rate prompt for any value of what.
	    Util.showAsk4Rate(Game.getContext());
    }

	@Override
	public void onAction() {
		// Called every frame, even before the stage or layout is ready.
		App.onActionAlias();
		
		if (isReady && layout.isReady()) {

			if (quitting) {
				if (layoutQuit.isReady()) {
					decaleQuit();
					decaleLayoutQuit();
					// Pinning animTransition at 0.07 keeps onRender drawing. Once the popup
					// closes, the menu slide restarts from that step. onBackButton's strict 0.07
					// lower bound also lets back close the popup.
					animTransition = 0.07f;
					
					layoutQuit.onAction();
					layout.BtnPegiAll.hide();
					
					if (layoutQuit.BtnQuit.onClick) {
						App.clickSound.play();
						App.exit();
					}
					if (layoutQuit.BtnDontQuit.onClick) {
						quitting = false;
					}
					if (layoutQuit.BtnOtherGames.onClick) {
						App.clickSound.play();
						MMUSIA.launchBeforeExit(Game.getContext(), 999999);
					}
				}	
			}
			else {
				// While the popup closes, it slides out with goingBack off. goingBack is then set
				// so the menu re-enters from the left until animTransition passes 1.
				if (animLayoutQuit != 0) {
					// Clearing animQuit lets a later exit slide start from zero.
					animQuit = 0;
					animLayoutQuit -= 0.07f;
					if (animLayoutQuit < 0) {
						animLayoutQuit = 0;
					}
					AssetsManager.goingBack = false;
					decaleItemsLayoutQuit();
					AssetsManager.goingBack = true;
					layout.BtnPegiAll.show();
				}
				
				// Once a destination is chosen, menu buttons are no longer read; the exit slide
				// runs each frame until the stage changes.
				if (nextStage != 0) {
					decaleQuit();
				}
				else {
					// At 0.07 per frame the slide-in takes 15 frames. Clearing goingBack at the
					// end makes the next slide start from the right edge.
					if (animTransition <= 1){
						decaleItems();
						animTransition += 0.07f;
						if (animTransition > 1){
							AssetsManager.goingBack = false;
							animTransition = 1;
						}
					}
					
					layout.onAction();
					
					if (layout.BtnFacebook.onClick) {
						App.clickSound.play();
		            	GoogleAnalytics.track("menu/facebook");
						Game.showFacebookPage();
					}
					if (layout.BtnOptions.onClick) {
						GoogleAnalytics.track("menu/settings");						
						App.clickSound.play();
						nextStage = App.STAGE_SETTINGS;
					}
					if (layout.BtnShare.onClick) {
		            	GoogleAnalytics.track("menu/share");						
						App.clickSound.play();
				    	String title = AssetsManager.res_share_title;
				    	String text = AssetsManager.res_share_txt;
				    	Intent intent = new Intent(Intent.ACTION_SEND, null);
				    	intent.putExtra(Intent.EXTRA_TEXT, text);
				    	intent.setType("text/*");
				    	Context ctx = Game.getContext();
				        ctx.startActivity( Intent.createChooser(intent, title) );
					}
					if (layout.BtnPlay.onClick) {
		            	GoogleAnalytics.track("menu/play");						
						App.clickSound.play();
						nextStage = App.STAGE_MENU;
					}
					if (layout.BtnMoreGames.onClick) {
		            	GoogleAnalytics.track("menu/moregames");						
						App.clickSound.play();
						Intent intent = new Intent(Game.getContext(),MMUSIAMoreGamesActivity.class);
						Game.getContext().startActivityForResult(intent, 99998);
					}					
				}
				
			}
			
				
			
		}
	}

	@Override
	public void onRender() {
		App.background(0);
		// Nothing is drawn while animTransition is 0, which is the case after onEnter until the
		// first onAction frame.
		if (isReady && layout.isReady() && animTransition!=0) {
			layout.onRender();
			
			// The banner is shown once per popup opening, when the popup is fully in. It is
			// hidden, and adshown reset, whenever the popup is closed.
			if (animLayoutQuit > 0) {
				if (animLayoutQuit >= 1){
					animLayoutQuit = 1;
					if (!adshown) {
						adshown = true;
						Game.showBanner();
					}						
				}				
				layoutQuit.onRender();
				
			} else {
				Game.hideBanner();
				adshown = false;
			}

		}
	}

	@Override
	public void onBackButton() {
		// Back is ignored while any slide is partway through. The 0.07 lower bound skips the value
		// pinned while the popup is open.
		if ((animLayoutQuit > 0 && animLayoutQuit < 1) || (animQuit > 0 && animQuit < 1) || (animTransition > 0.07f  && animTransition < 1)) {
			//Aucune fonction pendant les animations de départ
		}
		else {
			App.clickSound.play();
			// Toggling quitting opens the popup, or closes it by letting onAction run
			// animLayoutQuit back down to 0.
			quitting = !quitting;
		}
	}
}
