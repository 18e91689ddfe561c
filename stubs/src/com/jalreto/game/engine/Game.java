// Stand-in for the maker's engine (com.jalreto.game.engine, served by no registry): the static facade
// the game calls for its buffer, drawing, resources, numbered data, files, preferences and sound.
package com.jalreto.game.engine;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;

public final class Game {
    public static long tick;
    public static int mBufferCW, mBufferCH;

    static GameActivity activity;
    static AppParameters parameters;
    static Bitmap buffer;
    static Canvas canvas;
    static int rate = 30;
    private static float multiplier = 1f;
    private static Typeface typeface;
    private static final Paint paint = new Paint();
    private static final HashMap<Integer, Bitmap> bitmaps = new HashMap<>();

    private Game() {
    }

    /** Binds the engine to a newly created activity and builds its buffer from the parameters. */
    static void bind(GameActivity a, AppParameters p) {
        parameters = p;
        bitmaps.clear();
        buffer = Bitmap.createBitmap(p.getBufferWidth(), p.getBufferHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(buffer);
        mBufferCW = buffer.getWidth() / 2;
        mBufferCH = buffer.getHeight() / 2;
        typeface = p.DEFAULT_LABEL_TYPEFACE == null ? Typeface.DEFAULT
                : Typeface.createFromAsset(a.getAssets(), p.DEFAULT_LABEL_TYPEFACE);
        setColorMode(p.getColorMode());
    }

    public static Activity getContext() {
        return activity;
    }

    public static AppParameters getParameters() {
        return parameters;
    }

    public static void setStage(int stage) {
        StageManager.setStage(stage);
    }

    public static void setRate(GameRate r) {
        rate = r.fps;
    }

    public static void setMultiplier(float m) {
        multiplier = m;
    }

    public static int scalei(float v) {
        return (int) (v * multiplier);
    }

    public static float scalef(float v) {
        return v * multiplier;
    }

    public static int getBufferWidth() {
        return buffer.getWidth();
    }

    public static int getBufferHeight() {
        return buffer.getHeight();
    }

    private static DisplayMetrics metrics() {
        return activity.getResources().getDisplayMetrics();
    }

    public static boolean isHD() {
        return Math.min(metrics().widthPixels, metrics().heightPixels) >= 480;
    }

    public static boolean isTablet() {
        return activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isBigTablet() {
        return activity.getResources().getConfiguration().smallestScreenWidthDp >= 720;
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static void setAntiAliasEnabled(boolean on) {
        paint.setAntiAlias(on);
        paint.setFilterBitmap(on);
    }

    /** Mode 2 dithers the drawing, mode 1 draws plain. */
    public static void setColorMode(int mode) {
        paint.setDither(mode == 2);
    }

    public static Typeface getTypeface() {
        return typeface;
    }

    // Drawing into the buffer

    public static void drawBitmap(Bitmap b) {
        drawBitmap(b, 0, 0);
    }

    public static void drawBitmap(Bitmap b, float x, float y) {
        drawBitmap(b, x, y, paint);
    }

    public static void drawBitmap(Bitmap b, float x, float y, Paint p) {
        if (!outside(b, x, y)) {
            canvas.drawBitmap(b, x, y, p == null ? paint : p);
        }
    }

    /** Whether b drawn at x, y would fall wholly outside the buffer, and so is not drawn. */
    private static boolean outside(Bitmap b, float x, float y) {
        return x >= buffer.getWidth() || y >= buffer.getHeight() || x + b.getWidth() <= 0 || y + b.getHeight() <= 0;
    }

    /** Draws b turned by angle degrees about its centre. */
    public static void drawBitmap(Bitmap b, float x, float y, float angle, Paint p) {
        Matrix m = new Matrix();
        m.setRotate(angle, b.getWidth() / 2f, b.getHeight() / 2f);
        m.postTranslate(x, y);
        canvas.drawBitmap(b, m, p == null ? paint : p);
    }

    public static void drawBitmapAlpha(Bitmap b, float x, float y, int alpha) {
        if (outside(b, x, y)) {
            return;
        }
        Paint p = new Paint(paint);
        p.setAlpha(Math.max(0, Math.min(255, alpha)));
        canvas.drawBitmap(b, x, y, p);
    }

    public static void drawText(String text, float x, float y, Paint p) {
        canvas.drawText(text, x, y, p);
    }

    public static void drawRect(float x, float y, float w, float h, Paint p) {
        canvas.drawRect(x, y, x + w, y + h, p);
    }

    public static void drawLine(float x1, float y1, float x2, float y2, Paint p) {
        canvas.drawLine(x1, y1, x2, y2, p);
    }

    public static void drawColor(int color) {
        canvas.drawColor(color);
    }

    /** Draws b stretched over the whole buffer. */
    static void drawFull(Bitmap b) {
        canvas.drawBitmap(b, null, new Rect(0, 0, buffer.getWidth(), buffer.getHeight()), paint);
    }

    // Resources

    public static String getResString(int id) {
        return activity.getString(id);
    }

    /**
     * An Android resource id is decoded from the resources; a small number is read from the numbered
     * art of the asset pack that the parameters name ("pak" + getPack()), or from the default pack
     * "pak". Either is scaled by the multiplier unless it comes from the named pack itself.
     */
    public static Bitmap loadBitmap(int id) {
        Bitmap b;
        float scale = multiplier;
        if (id > 0xFFFF) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inScaled = false;
            b = BitmapFactory.decodeResource(activity.getResources(), id, o);
        } else {
            InputStream in;
            try {
                in = activity.getAssets().open("pak" + parameters.getPack() + "/" + id + ".png");
                scale = 1f;
            } catch (Exception e) {
                try {
                    in = activity.getAssets().open("pak/" + id + ".png");
                } catch (Exception missing) {
                    return null;
                }
            }
            b = BitmapFactory.decodeStream(in);
        }
        if (b == null || scale == 1f) {
            return b;
        }
        return Bitmap.createScaledBitmap(b, Math.max(1, (int) (b.getWidth() * scale)),
                Math.max(1, (int) (b.getHeight() * scale)), true);
    }

    /** loadBitmap, kept for later calls. */
    public static Bitmap getBitmap(int id) {
        Bitmap b = bitmaps.get(id);
        if (b == null) {
            b = loadBitmap(id);
            bitmaps.put(id, b);
        }
        return b;
    }

    public static Sound getSound(int rawId) {
        return new Sound(activity, rawId);
    }

    public static Music getMusic(int rawId) {
        return new Music(activity, rawId);
    }

    /** The app's private file, or null when there is none. */
    public static InputStreamEx readFile(String name) {
        try {
            return new InputStreamEx(activity.openFileInput(name));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    public static OutputStreamEx writeFile(String name) {
        try {
            return new OutputStreamEx(activity.openFileOutput(name, Activity.MODE_PRIVATE));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    // Preferences

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    public static boolean getPrefBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void setPrefBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    public static boolean getSoundEnable() {
        return getPrefBoolean("engine.sound", true);
    }

    public static void setSoundEnable(boolean on) {
        setPrefBoolean("engine.sound", on);
    }

    public static boolean getMusicEnable() {
        return getPrefBoolean("engine.music", true);
    }

    public static void setMusicEnable(boolean on) {
        setPrefBoolean("engine.music", on);
    }

    // Calls that leave the game

    public static void toast(int id) {
        toast(getResString(id));
    }

    public static void toast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    private static void view(String address) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
    }

    public static void showMarket(String id) {
        view("market://details?id=" + id);
    }

    public static void showMarketUpdate() {
        showMarket(activity.getPackageName());
    }

    private static String address(String name) {
        return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
    }

    public static void showFacebookPage() {
        view(address("facebook_page_url"));
    }

    public static void showPrivacyPolicy() {
        view(address("privacy_policy_url"));
    }

    public static void showBanner() {
        activity.banner.visible = true;
    }

    public static void hideBanner() {
        activity.banner.visible = false;
    }

    /** Recreates the activity, so that new parameters (buffer size, multiplier) apply. */
    public static void restart() {
        activity.recreate();
    }

    public static void Quit() {
        activity.finish();
    }
}
