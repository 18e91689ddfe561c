/*
 * Runs the main menu. It builds the menu buttons, passes each frame's input and drawing to them,
 * and plays a short exit animation before a caller acts on a choice. A caller starts the exit with
 * rollOut and a tag, and onAction checks the two animations every frame. When both finish,
 * onAction raises a one-shot flag that hasDone reports once, and getActionTag then says which
 * choice started it. onEnter must run first, because it creates the buttons and resets the
 * animation state.
 */
package com.jalreto.game.Elements.layouts;

import com.jalreto.game.Elements.AssetsManager;
import com.jalreto.game.Elements.R;
import com.jalreto.game.engine.Animation;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.interpolation.AnticipateInterpolator;
import com.jalreto.game.engine.thirdparty.AppOfDayButton;

public final class LayoutMain extends GameObject {

	private boolean ready;

	/**
	 * True from rollOut until onAction sees both animations finished. While it is true, further
	 * rollOut calls are ignored.
	 */
	private boolean _playing;
	/**
	 * Set by onAction when the exit animation ends and cleared by hasDone when read, so each
	 * finished roll-out is reported once.
	 */
	private boolean _done;
	/**
	 * Tag passed to the rollOut call that started the current or most recent animation.
	 */
	private int _actionTag;

	public Button BtnShare;
	public Button BtnOptions;
	public Button BtnPlay;
	public Button BtnFacebook;
	public Button BtnMoreGames;
	public Button BtnAppOfDay;
	public Button BtnPegiAll;
	public AppOfDayButton BtnAppOfTheDay;
	
	public boolean isReady() {
		return ready;
	}
	
	public int getActionTag() {
		return _actionTag;
	}

	public void rollIn() {
	}

	/**
	 * Animates BtnOptions and BtnMoreGames; the first Animation argument equals each button's X
	 * from onEnter, 236 and 36. Because of the _playing guard, a second call during an animation
	 * keeps the first tag: rollOut(1) followed by rollOut(2) leaves getActionTag at 1.
	 */
	public void rollOut(int tag) {
		if (_playing)
			return;

		BtnOptions.setAnimation(new Animation(LayoutUtils.s(236), LayoutUtils.s(700), new AnticipateInterpolator(), 2));
		BtnOptions.getAnimation().start();

		BtnMoreGames.setAnimation(new Animation(LayoutUtils.s(36), LayoutUtils.s(700), new AnticipateInterpolator(), 0));
		BtnMoreGames.getAnimation().start();

		_actionTag = tag;
		_playing = true;
	}

	/**
	 * Read-and-clear. It returns true on the first call after the animation ends, then false until
	 * another rollOut finishes. If no one calls it, _done stays true, because onAction stops
	 * updating it once _playing is false.
	 */
	public boolean hasDone() {
		if (_done) {
			_done = false;
			return true;
		}
		return false;
	}

	/**
	 * True only when both animations report finished.
	 */
	public boolean hasFinish() {
		return (BtnOptions.getAnimation().hasFinish() && BtnMoreGames.getAnimation().hasFinish());
	}

	public void onEnter() {
		
		BtnPegiAll = new Button();
		// Placed from the right edge at the buffer width minus s(43), so it stays in the top-right
		// corner whatever the buffer width.
		BtnPegiAll.setX(Game.getBufferWidth() - LayoutUtils.s(43));
		BtnPegiAll.setY(LayoutUtils.s(0));
		BtnPegiAll.setW(LayoutUtils.s(46));
		BtnPegiAll.setH(LayoutUtils.s(50));
		BtnPegiAll.setBackgrounds(getBitmap(61), null, null, null);
		
		BtnShare = new Button();
		BtnShare.setX(LayoutUtils.s(64));
		BtnShare.setY(LayoutUtils.s(384));
		BtnShare.setW(LayoutUtils.s(48));
		BtnShare.setH(LayoutUtils.s(48));
		BtnShare.setTextColor(0xFFFFFFFF);
		BtnShare.setTextSize(LayoutUtils.s(20));
		BtnShare.setBackgrounds(getBitmap(67), getBitmap(68), getBitmap(68), null);
		BtnShare.setNinePatch(false);
		BtnShare.setText(null);
		if (Game.getParameters().DEFAULT_BUTTON_SOUND !=0 ) BtnShare.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
		
		BtnOptions = new Button();
		BtnOptions.setX(LayoutUtils.s(236));
		BtnOptions.setY(LayoutUtils.s(384));
		BtnOptions.setW(LayoutUtils.s(48));
		BtnOptions.setH(LayoutUtils.s(48));
		BtnOptions.setTextColor(0xFF000000);
		BtnOptions.setTextSize(LayoutUtils.s(28));
		BtnOptions.setBackgrounds(getBitmap(65), getBitmap(66), getBitmap(66), null);
		BtnOptions.setNinePatch(false);
		BtnOptions.setText(null);
		if (Game.getParameters().DEFAULT_BUTTON_SOUND !=0 ) BtnOptions.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
		
		BtnPlay = new Button();
		BtnPlay.setX(LayoutUtils.s(36));
		BtnPlay.setY(LayoutUtils.s(200));
		BtnPlay.setW(LayoutUtils.s(252));
		BtnPlay.setH(LayoutUtils.s(55));
		BtnPlay.setTextColor(0xFFFFFFFF);
		BtnPlay.setTextSize(LayoutUtils.s(28));
		BtnPlay.setBackgrounds(getBitmap(50), getBitmap(51), getBitmap(51), null);
		BtnPlay.setNinePatch(false);
		BtnPlay.setText(R.string.res_play);
		if (Game.getParameters().DEFAULT_BUTTON_SOUND != 0)
			BtnPlay.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
			
		BtnFacebook = new Button();
		BtnFacebook.setX(LayoutUtils.s(148));
		BtnFacebook.setY(LayoutUtils.s(384));
		BtnFacebook.setW(LayoutUtils.s(48));
		BtnFacebook.setH(LayoutUtils.s(48));
		BtnFacebook.setTextColor(0xFFFFFFFF);
		BtnFacebook.setTextSize(LayoutUtils.s(20));
		BtnFacebook.setBackgrounds(getBitmap(57), getBitmap(58), getBitmap(58), null);
		BtnFacebook.setNinePatch(false);
		BtnFacebook.setText(null);
		if (Game.getParameters().DEFAULT_BUTTON_SOUND !=0 ) BtnFacebook.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
		
		BtnMoreGames = new Button();
		BtnMoreGames.setX(LayoutUtils.s(36));
		BtnMoreGames.setY(LayoutUtils.s(260));
		BtnMoreGames.setW(LayoutUtils.s(252));
		BtnMoreGames.setH(LayoutUtils.s(55));
		BtnMoreGames.setTextColor(0xFFFFFFFF);
		BtnMoreGames.setTextSize(LayoutUtils.s(28));
		BtnMoreGames.setBackgrounds(getBitmap(50), getBitmap(51), getBitmap(51), null);
		BtnMoreGames.setNinePatch(false);
		BtnMoreGames.setText(R.string.res_more_games);
		if (Game.getParameters().DEFAULT_BUTTON_SOUND != 0)
			BtnMoreGames.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
		
		BtnAppOfDay = new Button();
		BtnAppOfDay.setX(LayoutUtils.s(16));
		BtnAppOfDay.setY(LayoutUtils.s(384));
		BtnAppOfDay.setW(LayoutUtils.s(48));
		BtnAppOfDay.setH(LayoutUtils.s(48));
		BtnAppOfDay.setTextColor(0xFFFFFFFF);
		BtnAppOfDay.setTextSize(LayoutUtils.s(20));
		BtnAppOfDay.setBackgrounds(getBitmap(40), getBitmap(40), getBitmap(40), null);
		BtnAppOfDay.setNinePatch(false);
		BtnAppOfDay.setText(null);
		if (Game.getParameters().DEFAULT_BUTTON_SOUND !=0 ) BtnAppOfDay.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));

		// Position 10,10 is passed as given, while the size goes through Game.scalei rather than
		// LayoutUtils.s.
		BtnAppOfTheDay = new AppOfDayButton(10,10,Game.scalei(42),Game.scalei(42));
		ready = true;
		// Reset on every enter, so a roll-out left pending from an earlier visit is dropped and
		// hasDone starts false.
		_playing = false;
		_done = false;
		rollIn();
	}

	@Override
	public void onAction() {
		if (!ready)
			return;

		BtnShare.onAction();
		BtnOptions.onAction();
		BtnPlay.onAction();
		BtnFacebook.onAction();
		BtnMoreGames.onAction();
		BtnAppOfDay.onAction();
		BtnAppOfTheDay.onAction();
		// The corner badge takes input and is drawn only when AssetsManager.language is "ko".
		// Otherwise it is created but never updated or shown.
		if (AssetsManager.language.equals("ko") )
		{
			BtnPegiAll.onAction();
		}
		// Checked after the buttons run. On each unfinished frame while playing, _done is forced
		// false. On the frame where both animations finish, _done becomes true and _playing stops,
		// so later frames leave _done alone until hasDone consumes it.
		if (_playing) {
			if (hasFinish()) {
				_done = true;
				_playing = false;
			} else
				_done = false;
		}

	}

	@Override
	public void onRender() {
		if (!ready)
			return;

		BtnShare.onRender();
		BtnOptions.onRender();
		BtnPlay.onRender();
		BtnFacebook.onRender();
		BtnMoreGames.onRender();
		BtnAppOfDay.onRender();
		BtnAppOfTheDay.onRender();
		if (AssetsManager.language.equals("ko") )
		{
			BtnPegiAll.onRender(); 
		}
	}

	public void onLeave() {
		// Clears only the ready flag; _playing and _done keep their values until the next onEnter
		// resets them.
		ready = false;
		System.gc();
	}

}
