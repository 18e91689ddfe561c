/*
 * Difficulty picker. The title and three buttons slide in, a button sets the GameMode hardness and
 * starts an exit slide, and the game stage follows. Back runs the same exit toward the menu. While
 * nextStage is 0, onAction advances animTransition and then reads the buttons; once nextStage is
 * set, each onAction runs decaleQuit, which moves the items and calls App.setStage once animQuit
 * passes 1. onEnter must run first, because initTransition stores the laid-out x positions that
 * both animations use as targets.
 */
package com.jalreto.game.Elements;

import android.graphics.Color;
import android.graphics.Paint;

import com.jalreto.game.Elements.layouts.LayoutChooseDifficulty;
import com.jalreto.game.engine.AdMask;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.Painter;

public class StageDifficulty extends GameStage {

    Paint p;
    float fontSizeLblTitle, yLblTitle;

    public LayoutChooseDifficulty layout = new LayoutChooseDifficulty();
    enum Difficulty {
        EASY,
        MEDIUM,
        HARD
    }
    Difficulty choiceOfDifficulty = Difficulty.MEDIUM;
    boolean isReady = false;

    public Painter pe;
    float xBtnEasy;
    float xBtnMedium;
    float xBtnHard;
    float xLblTitle;

    /**
     * Progress values from 0 to 1 for the entry and exit slides; nextStage 0 means stay on this
     * stage.
     */
    float animTransition, animQuit;
    int nextStage;

    public StageDifficulty() {
        super();
    }

    @Override
    public boolean enterOnResume() {
        return false;
    }

    @Override
    public void onEnter() {
        isReady = false;
        App.setInGame(false);
        Game.showBanner();
        p = new Paint();
        p.setColor(Color.BLACK);
        p.setTextSize(30.0f);
        pe = new Painter();
        pe.setStrokeWidth(5.0f);
        pe.setFontColor(Color.rgb(255,177, 55));

        pe.setStrokeColor(Color.BLACK);
        pe.setFontSize(Game.scalef(50f));

        layout.onEnter();

        layout.lblTitle.getLabel().setPainter(pe);
        layout.BtnEasy.getLabel().setPainter(App.getDefaultPainter());
        layout.BtnMedium.getLabel().setPainter(App.getDefaultPainter());
        layout.BtnHard.getLabel().setPainter(App.getDefaultPainter());

        AssetsManager.configure(layout.lblTitle);
        AssetsManager.configure(layout.BtnEasy);
        AssetsManager.configure(layout.BtnMedium);
        AssetsManager.configure(layout.BtnHard);

        // Runs after layout.onEnter, so the stored x values are the layout's positions.
        initTransition();
        nextStage = 0;
        isReady = true;
    }

    void initTransition() {
        animQuit = 0f;
        animTransition = 0f;
        nextStage = 0;
        yLblTitle = layout.lblTitle.getY();
        fontSizeLblTitle = Game.scalef(48f);

        xLblTitle = layout.lblTitle.getX();
        xBtnEasy = layout.BtnEasy.getX();
        xBtnMedium = layout.BtnMedium.getX();
        xBtnHard = layout.BtnHard.getX();
    }

    void decaleItems() {
        decaleButton(xLblTitle, layout.lblTitle);
        decaleButton(xBtnEasy,  layout.BtnEasy);
        decaleButton(xBtnMedium,layout.BtnMedium);
        decaleButton(xBtnHard, layout.BtnHard);
    }

    void decaleButton(float xPos, Button b) {
        float dx;
        float t = animTransition;
        // Linear move from the right edge to xPos. With a 720 px buffer, xPos 100 and t = 0.5, the
        // item sits at 410. goingBack starts it from the left edge instead, at −310.
        dx = Game.getBufferWidth() * (1 - t) + xPos * t;
        if (AssetsManager.goingBack) dx -= 2 * Game.getBufferWidth() * (1 - t);
        b.setX(dx);
    }

    void decaleQuit() {
        if (animQuit > 1.0f) {
            // The next stage is flagged as going back only when leaving toward the mode menu.
            AssetsManager.goingBack = (nextStage == App.STAGE_MENU);
            App.setStage(nextStage);
            nextStage = 0;
        } else {
            // Steps of 0.07 pass 1 after 15 frames. At t = 0.5 the items sit a quarter of the
            // buffer width away from their stored x.
            animQuit += 0.07;
            float t = animQuit;
            // The t² term makes the exit accelerate. Leaving forward moves left, going back (mode
            // menu) moves right.
            float dx = -Game.getBufferWidth() * (t * t);
            if (nextStage == App.STAGE_MENU) dx = -dx;
            layout.lblTitle.setX(xLblTitle + dx);
            layout.BtnEasy.setX(xBtnEasy + dx);
            layout.BtnMedium.setX(xBtnMedium + dx);
            layout.BtnHard.setX(xBtnHard + dx);
        }
    }

    @Override
    public void onAction() {
        App.onActionAlias();
        if (isReady == false) return;
        if (layout.isReady() == false) return;
        // While leaving, button clicks are not processed.
        if (nextStage != 0) {
            decaleQuit();
        } else {
            if (animTransition <= 1.0f) {
                decaleItems();
                // Steps of 0.07 reach the clamp after 15 frames (15 × 0.07 = 1.05).
                animTransition += 7 * 0.01f;
                if (animTransition > 1.0f) {
                    animTransition = 1.0f;
                    // goingBack is cleared at the clamp, and the following passes at t = 1 land
                    // on the stored x.
                    AssetsManager.goingBack = false;
                }
            }
            layout.onAction();

            // All three buttons lead to the game stage; if several flags are set in one frame, the
            // last one checked sets the hardness.
            if (layout.BtnEasy.onClick) {
                App.clickSound.play();
                GameMode.setHardness(GameMode.Hardness.EASY);
                nextStage = App.STAGE_GAME;
            }
            if (layout.BtnMedium.onClick) {
                App.clickSound.play();
                GameMode.setHardness(GameMode.Hardness.NORMAL);
                nextStage = App.STAGE_GAME;
            }
            if (layout.BtnHard.onClick) {
                App.clickSound.play();
                GameMode.setHardness(GameMode.Hardness.HARD);
                nextStage = App.STAGE_GAME;
            }
        }
    }

    @Override
    public void onRender() {
        App.background(0);
        if (isReady == false) return;
        if (layout.isReady() == false) return;
        // Nothing is drawn before the first step, so the items never appear at their laid-out
        // positions before decaleItems has moved them to the right edge.
        if (animTransition == 0f) return;
        layout.onRender();
        AdMask.onRender();
    }

    @Override
    public void onBackButton() {
        App.clickSound.play();
        nextStage = App.STAGE_MENU;
    }

}
