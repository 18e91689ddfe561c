/*
 * Builds the end-of-level screen as a fixed set of labels and buttons and passes each frame's
 * action and render calls on to them. onEnter must run first. It creates every widget, places it
 * using values passed through LayoutUtils.s, and only then sets the ready flag that onAction and
 * onRender check. The widgets are public fields, so other code can read the buttons and fill the
 * info labels, which start with null text. onLeave clears the flag, so later frames do nothing
 * until onEnter rebuilds everything.
 */
package com.jalreto.game.Elements.layouts;

import android.graphics.Path;

import com.jalreto.game.Elements.R;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.Label;

public final class LayoutEndGame extends GameObject{
	
	public Button BtnNextGame;
	public Label lblTime;
	public Label lblMoves;
	public Label lblNew;
	public Label lblScoreInfo;
	public Label lblProgressInfo;
	public Label lblTimeInfo;
	public Label lblMovesInfo;
	public Label lblNewInfo;
	public Button BtnRetry;
	public Button btnLvl;

	Path roundPath = new Path();
	
	/**
	 * Guards the per-frame methods. It stays false until onEnter has created every widget, because
	 * before then the widget fields are null and calling them would throw NullPointerException.
	 */
	private boolean ready;
	public Label lblTitle;
	
	public boolean isReady() { return ready; }

	/**
	 * Creates new widget objects on every call, so entering again replaces the earlier ones
	 * instead of reusing them. The title, the left-hand caption labels and two of the buttons get
	 * fixed text from string resources.
	 */
	public void onEnter() {
		lblTitle = new Label();
		lblTitle.setX(LayoutUtils.s(0));
		lblTitle.setY(LayoutUtils.s(50));
		lblTitle.setW(LayoutUtils.s(320));
		lblTitle.setH(LayoutUtils.s(48));
		lblTitle.setColor(0xFFFFFFFF);
		lblTitle.setSize(LayoutUtils.s(32));
		lblTitle.setText(R.string.res_win_level);
		lblTitle.setGravity(0);
		
		BtnNextGame = new Button();
		BtnNextGame.setX(LayoutUtils.s(48));
		BtnNextGame.setY(LayoutUtils.s(300));
		BtnNextGame.setW(LayoutUtils.s(228));
		BtnNextGame.setH(LayoutUtils.s(55));
		BtnNextGame.setTextColor(0xFFFFFFFF);
		BtnNextGame.setTextSize(LayoutUtils.s(28));
		BtnNextGame.setBackgrounds(getBitmap(50), null, getBitmap(51), null);
		BtnNextGame.setNinePatch(false);
		// The sound is attached only when DEFAULT_BUTTON_SOUND is non-zero; when it is zero,
		// setSound is never called for this button.
		if (Game.getParameters().DEFAULT_BUTTON_SOUND !=0 ) BtnNextGame.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
		
		lblMoves = new Label();
		lblMoves.setX(LayoutUtils.s(36));
		lblMoves.setY(LayoutUtils.s(156));
		lblMoves.setW(LayoutUtils.s(96));
		lblMoves.setH(LayoutUtils.s(48));
		lblMoves.setColor(0xFFFFFFFF);
		lblMoves.setSize(LayoutUtils.s(28));
		lblMoves.setText(R.string.res_moves);
		lblMoves.setGravity(1);
		
		lblTime = new Label();
		lblTime.setX(LayoutUtils.s(36));
		lblTime.setY(LayoutUtils.s(108));
		lblTime.setW(LayoutUtils.s(96));
		lblTime.setH(LayoutUtils.s(48));
		lblTime.setColor(0xFFFFFFFF);
		lblTime.setSize(LayoutUtils.s(28));
		lblTime.setText(R.string.res_time);
		lblTime.setGravity(1);
		
		// Value labels sit to the right of their captions at the same Y: time at 108, moves and
		// score at 156. Their text is null until other code sets it through the public fields.
		lblTimeInfo = new Label();
		lblTimeInfo.setX(LayoutUtils.s(184));
		lblTimeInfo.setY(LayoutUtils.s(108));
		lblTimeInfo.setW(LayoutUtils.s(100));
		lblTimeInfo.setH(LayoutUtils.s(48));
		lblTimeInfo.setColor(0xFFFFFFFF);
		lblTimeInfo.setSize(LayoutUtils.s(28));
		lblTimeInfo.setText(null);
		lblTimeInfo.setGravity(2);
		
		lblScoreInfo = new Label();
		lblScoreInfo.setX(LayoutUtils.s(184));
		lblScoreInfo.setY(LayoutUtils.s(156));
		lblScoreInfo.setW(LayoutUtils.s(100));
		lblScoreInfo.setH(LayoutUtils.s(48));
		lblScoreInfo.setColor(0xFFFFFFFF);
		lblScoreInfo.setSize(LayoutUtils.s(28));
		lblScoreInfo.setText(null);
		lblScoreInfo.setGravity(2);
		
		lblMovesInfo = new Label();
		lblMovesInfo.setX(LayoutUtils.s(184));
		lblMovesInfo.setY(LayoutUtils.s(156));
		lblMovesInfo.setW(LayoutUtils.s(100));
		lblMovesInfo.setH(LayoutUtils.s(48));
		lblMovesInfo.setColor(0xFFFFFFFF);
		lblMovesInfo.setSize(LayoutUtils.s(28));
		lblMovesInfo.setText(null);
		lblMovesInfo.setGravity(2);
		
		lblProgressInfo = new Label();
		lblProgressInfo.setX(LayoutUtils.s(184));
		lblProgressInfo.setY(LayoutUtils.s(216));
		lblProgressInfo.setW(LayoutUtils.s(100));
		lblProgressInfo.setH(LayoutUtils.s(48));
		lblProgressInfo.setColor(0xFFFFFFFF);
		lblProgressInfo.setSize(LayoutUtils.s(28));
		lblProgressInfo.setText(null);
		lblProgressInfo.setGravity(2);
		
		// The three buttons share one width, height and background pair and stack vertically:
		// btnLvl at 238, BtnNextGame at 300 and BtnRetry at 363, each 55 high.
		BtnRetry = new Button();
		BtnRetry.setX(LayoutUtils.s(48));
		BtnRetry.setY(LayoutUtils.s(363));
		BtnRetry.setW(LayoutUtils.s(228));
		BtnRetry.setH(LayoutUtils.s(55));
		BtnRetry.setTextColor(0xFFFFFFFF);
		BtnRetry.setTextSize(LayoutUtils.s(28));
		BtnRetry.setBackgrounds(getBitmap(50), null, getBitmap(51), null);
		BtnRetry.setNinePatch(false);
		BtnRetry.setText(R.string.res_retry);
		if (Game.getParameters().DEFAULT_BUTTON_SOUND !=0 ) BtnRetry.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
		
		btnLvl = new Button();
		btnLvl.setX(LayoutUtils.s(48));
		btnLvl.setY(LayoutUtils.s(238));
		btnLvl.setW(LayoutUtils.s(228));
		btnLvl.setH(LayoutUtils.s(55));
		btnLvl.setTextColor(0xFFFFFFFF);
		btnLvl.setTextSize(LayoutUtils.s(28));
		btnLvl.setBackgrounds(getBitmap(50), null, getBitmap(51), null);
		btnLvl.setNinePatch(false);
		btnLvl.setText(R.string.res_ok);
		if (Game.getParameters().DEFAULT_BUTTON_SOUND !=0 ) btnLvl.setSound(Game.getSound(Game.getParameters().DEFAULT_BUTTON_SOUND));
		
		lblNew = new Label();
		lblNew.setX(LayoutUtils.s(36));
		lblNew.setY(LayoutUtils.s(204));
		lblNew.setW(LayoutUtils.s(96));
		lblNew.setH(LayoutUtils.s(48));
		lblNew.setColor(0xFFFFFFFF);
		lblNew.setSize(LayoutUtils.s(28));
		lblNew.setText(R.string.res_new_time);
		lblNew.setGravity(1);
		
		lblNewInfo = new Label();
		lblNewInfo.setX(LayoutUtils.s(192));
		lblNewInfo.setY(LayoutUtils.s(204));
		lblNewInfo.setW(LayoutUtils.s(96));
		lblNewInfo.setH(LayoutUtils.s(48));
		lblNewInfo.setColor(0xFFFFFFFF);
		lblNewInfo.setSize(LayoutUtils.s(20));
		lblNewInfo.setText(null);
		lblNewInfo.setGravity(2);
		
		// Set last, so the per-frame methods see true only once every field assigned above is
		// non-null.
		ready = true;
	}

	@Override
	public void onAction() {
		// This early return keeps action handling away from the null fields before onEnter and
		// away from the widgets after onLeave.
		if (!ready)
			return;

		lblTitle.onAction();
		BtnNextGame.onAction();
		lblMoves.onAction();
		lblTime.onAction();
		lblTimeInfo.onAction();
		lblScoreInfo.onAction();
		lblMovesInfo.onAction();
		lblProgressInfo.onAction();
		BtnRetry.onAction();
		btnLvl.onAction();
		lblNew.onAction();
		lblNewInfo.onAction();
	}

	@Override
	public void onRender() {
		if (!ready)
			return;
		
		lblTitle.onRender();
		BtnNextGame.onRender();
		lblMoves.onRender();
		lblTime.onRender();
		lblTimeInfo.onRender();
		lblScoreInfo.onRender();
		lblMovesInfo.onRender();
		lblProgressInfo.onRender();
		BtnRetry.onRender();
		btnLvl.onRender();
		lblNew.onRender();
		lblNewInfo.onRender();	
		
		roundPath.reset();
	}

	public void onLeave() {
		// Only clears the flag. The widget objects stay referenced by the fields until the next
		// onEnter replaces them, and System.gc only requests a collection.
		ready = false;
		System.gc();
	}	
	
}
