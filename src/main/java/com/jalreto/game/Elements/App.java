/*
 * Android application class that boots the game engine. On start it loads saved preferences,
 * builds the level pack, picks the current level, loads music and sound effects, registers seven
 * stages and opens on the main one. The static flags inGame and inChoosePack decide which bitmap
 * backs the screen: the grid drawable on menus and level selection, and a random AssetsManager
 * background during play. setStage, setInGame and background all write the shared FixedBackground.
 * App.setStage updates the flags before delegating to Game.setStage, while a direct Game.setStage
 * call leaves them unchanged. Painter factories, the HD preference and a frame-rate quality switch
 * are also here.
 */
package com.jalreto.game.Elements;

import android.graphics.Bitmap;

import com.jalreto.game.engine.AdLayout;
import com.jalreto.game.engine.AdLayoutAdsKit;
import com.jalreto.game.engine.AdProvider;
import com.jalreto.game.engine.AdType;
import com.jalreto.game.engine.AppParameters;
import com.jalreto.game.engine.FixedBackground;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameApplication;
import com.jalreto.game.engine.GameRate;
import com.jalreto.game.engine.Music;
import com.jalreto.game.engine.Painter;
import com.jalreto.game.engine.RenderCounter;
import com.jalreto.game.engine.Sound;

public class App extends GameApplication {

    /**
     * True while the gameplay background should show; every path that sets inChoosePack forces
     * this back to false.
     */
    static boolean inGame;
    static boolean inChoosePack;
    static boolean onLeft;
    public static boolean won;
    public static boolean godMode;
    public static float positionLogo = 0;
    static int monsterSize, monsterX, monsterY;
    static float timeMonster = 2;
    static int monsterAngle;
    static Bitmap menuBackground, defaultBackground;
    public static DataLevel level, nextLevel;

    /**
     * Numbered in the same order as the addStage calls in onEngineInitialize.
     */
    public static final int STAGE_MAIN = 1;
    public static final int STAGE_MENU = 2;
    public static final int STAGE_DIFFICULTY = 3;
    public static final int STAGE_GAME = 4;
    public static final int STAGE_LEVELSELECT = 5;
    public static final int STAGE_ENDPACK = 6;
    public static final int STAGE_SETTINGS = 7;

    public static Sound clickSound, winSound, createConnexion, deleteConnexion, sndSlide, sndSlideBois, sndSlideTerre, sndSlideFeu, sndSlideEau, sndSlideMetal;
    public static Music musicMain;

    /**
     * Single pack built at initialization; Maxpack is set by the DataPack constructor to the last
     * world index.
     */
    public static DataPack pack;
    public static int Maxpack;

    @Override
    public void onEngineInitialize() {
        godMode = false;
        // Preferences must load before the pack lookup below so Util.currentPack and
        // Util.currentLevel hold the saved values.
        Util.LoadPreferences(Game.getContext());
        pack = new DataPack();
        // Only assigned when still null, so a level already held in this static field is kept.
        if (App.level == null) {
            App.level = pack.get(Util.currentPack).get(Util.currentLevel);
        }
        musicMain = Game.getMusic(R.raw.cyka);
        winSound = Game.getSound(R.raw.won);
        clickSound = Game.getSound(R.raw.click);
        sndSlide = Game.getSound(R.raw.slide);
        sndSlideBois = Game.getSound(R.raw.slide_wood);
        sndSlideEau = Game.getSound(R.raw.slide_water);
        sndSlideFeu = Game.getSound(R.raw.slide_fire);
        sndSlideMetal = Game.getSound(R.raw.slide_metal);
        sndSlideTerre = Game.getSound(R.raw.slide_earth);
        Game.setRate(GameRate.fast);
        addStage(StageHome.class);
        addStage(StageMode.class);
        addStage(StageDifficulty.class);
        addStage(StageGame.class);
        addStage(StageChoosePackLevel.class);
        addStage(StageEndPack.class);
        addStage(StageSettings.class);
        setFirstStage(STAGE_MAIN);
        // Called last, after all stages are registered and the first stage is chosen.
        Util.actualize(false);
    }

    /**
     * Restores the FixedBackground bitmap when it is missing or recycled, choosing it from the
     * flags as setInGame does, then renders it. With t equal to 0 the logo is also drawn at
     * positionLogo plus an offset: 50 scaled units for Korean, 20 otherwise.
     */
    public static void background(int t) {
        Bitmap bmp = FixedBackground.getBitmap();
        if (bmp == null || bmp.isRecycled()) {
            // Level selection always uses the menu look, whatever inGame says.
            if (inChoosePack) {
                inGame = false;
            }
            if (inGame == false && inChoosePack == false) {
                if (defaultBackground == null || defaultBackground.isRecycled()) {
                    defaultBackground = Game.loadBitmap(R.drawable.grid);
                }
                menuBackground = defaultBackground;
            } else if (inGame == false && inChoosePack == true) {
                if (defaultBackground == null || defaultBackground.isRecycled()) {
                    defaultBackground = Game.loadBitmap(R.drawable.grid);
                }
                menuBackground = defaultBackground;
            } else {
                menuBackground = AssetsManager.getCurrentBackground();
            }
            FixedBackground.setBitmap(menuBackground);
        }
        FixedBackground.onRender();
        if (t == 0) {
            if (AssetsManager.language.equals("ko")) {
                Game.drawBitmap(Game.getBitmap(R.drawable.logo), Game.scalei(20), Game.scalei(positionLogo + 50));
            } else {
                Game.drawBitmap(Game.getBitmap(R.drawable.logo), Game.scalei(20), Game.scalei(positionLogo + 20));
            }
        }
    }

    public static boolean getHDGraphics() {
        // Defaults to the device's HD capability until the user stores a choice.
        return Game.getPrefBoolean("hdgraphics", Game.isHD());
    }

    public static void setHDGraphics(boolean value) {
        Game.setPrefBoolean("hdgraphics", value);
    }

    public static void exit() {
        // Preferences are saved before quitting so progress counters survive.
        Util.savePreferences(Game.getContext());
        Game.Quit();
    }

    /**
     * Leaving gameplay also drops the current random background, so the next getCurrentBackground
     * call picks a fresh one. Both non-game branches fall back to the grid, reloading it if it was
     * recycled.
     */
    public static void setInGame(boolean isIn) {
        inGame = isIn;
        if (inChoosePack) {
            inGame = false;
        }
        if (inGame == false && inChoosePack == false) {
            AssetsManager.unloadBackground();
            if (defaultBackground == null || defaultBackground.isRecycled()) {
                defaultBackground = Game.loadBitmap(R.drawable.grid);
            }
            menuBackground = defaultBackground;
        } else if (inGame == false && inChoosePack == true) {
            if (defaultBackground == null || defaultBackground.isRecycled()) {
                defaultBackground = Game.loadBitmap(R.drawable.grid);
            }
            menuBackground = defaultBackground;
        } else {
            // Only the reference to the grid is cleared; the bitmap itself is not recycled here.
            if (defaultBackground != null && !defaultBackground.isRecycled()) {
                defaultBackground = null;
            }
            menuBackground = AssetsManager.getCurrentBackground();
        }
        FixedBackground.setBitmap(menuBackground);
    }

    @Override
    public AppParameters onCreateParameters() {
        return new AppParams();
    }

    @Override
    public AdLayout onCreateAdBanner() {
        // Large and normal tablets get smart banners and phones get a fixed banner, each with its
        // own unit id.
        if (Game.isBigTablet()) {
            return new AdLayoutAdsKit(AdType.SMARTBANNER, AdProvider.ADMOBMEDIATION, "ca-app-pub-0000000000000000/0000000001");
        } else if (Game.isTablet()) {
            return new AdLayoutAdsKit(AdType.SMARTBANNER, AdProvider.ADMOBMEDIATION, "ca-app-pub-0000000000000000/0000000002");
        } else {
            return new AdLayoutAdsKit(AdType.BANNER, AdProvider.ADMOBMEDIATION, "ca-app-pub-0000000000000000/0000000003");
        }
    }

    /**
     * inChoosePack is true only for STAGE_LEVELSELECT, and the background is rebuilt only when
     * that flag flips. For example, going from STAGE_MAIN to STAGE_SETTINGS keeps the current
     * bitmap, while entering STAGE_LEVELSELECT clears defaultBackground and reloads the grid.
     */
    public static void setStage(int s) {
        boolean oldInChoosePack = inChoosePack;
        inChoosePack = (s == STAGE_LEVELSELECT);
        if (inChoosePack) {
            inGame = false;
        }
        if (oldInChoosePack != inChoosePack) {
            defaultBackground = null;
            if (menuBackground != null && !menuBackground.isRecycled()) {
                menuBackground = null;
            }
            if (inGame == false && inChoosePack == false) {
                if (defaultBackground == null || defaultBackground.isRecycled()) {
                    defaultBackground = Game.loadBitmap(R.drawable.grid);
                }
                menuBackground = defaultBackground;
            } else if (inGame == false && inChoosePack == true) {

                if (defaultBackground == null || defaultBackground.isRecycled()) {
                    defaultBackground = Game.loadBitmap(R.drawable.grid);
                }

                menuBackground = defaultBackground;
            } else {
                menuBackground = AssetsManager.getCurrentBackground();
            }
            FixedBackground.setBitmap(menuBackground);
        }

        // Runs on every call, after the background for the new stage is in place.
        Game.setStage(s);
    }

    public static void promotion(String id) {
        // The store page is addressed by appending id to the game's package prefix.
        Game.showMarket("com.jalreto.game." + id);
    }

    public static void backToMenu() {
        App.setStage(STAGE_MAIN);
    }

    /**
     * Below 18 frames per second, anti-aliasing is turned off and color mode 1 is used. Otherwise
     * anti-aliasing is on, and mode 2 is used when the SDK level is above 4.
     */
    public static void onActionAlias() {
        if (RenderCounter.getFPS() < 18) {
            Game.setAntiAliasEnabled(false);
            Game.setColorMode(1);
        } else {
            Game.setAntiAliasEnabled(true);
            if (Game.getAndroidSDKVersion() > 4) {
                Game.setColorMode(2);
            } else {
                Game.setColorMode(1);
            }
        }
    }

    public static boolean lang(String l) {
        // Compares against the language resource, the same value AssetsManager.language holds.
        return l.equals(Game.getResString(R.string.mmusia_lang));
    }

    public static Painter getDefaultPainter()
    {
        return getDefaultPainter(Game.getParameters().DEFAULT_BUTTON_TEXT_SIZE);
    }

    /**
     * White text with a black outline 4 scaled units wide, in the engine typeface.
     */
    public static Painter getDefaultPainter(float fontSize)
    {
        Painter p = new Painter();
        p.setFontFace(Game.getTypeface());
        p.setStrokeColor(0xFF000000);
        p.setFontColor(0xFFFFFFFF);
        p.setFontSize(fontSize);
        p.setStrokeWidth(Game.scalef(4));
        return p;
    }

}
