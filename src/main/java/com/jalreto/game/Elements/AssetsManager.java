/*
 * Shared graphics state: one random background bitmap and monster bitmaps sized from a radius.
 * setRadius reloads through unload and load only when the radius changes or upToDate is false, and
 * those two toggle isReady and upToDate around replacing the background. While generating is set,
 * setRadius, load and unload all return at once. The share texts and the language code are read
 * from resources once, when the class initializes.
 */
package com.jalreto.game.Elements;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.Label;

import java.util.Random;

public class AssetsManager {

	public static boolean generating = false;
	public static boolean graphic = true;
	/**
	 * The app name replaces the %1$s placeholder in each share text.
	 */
	public static final String res_share_title = Game.getResString(R.string.res_share_title).replace("%1$s", Game.getResString(R.string.app_name));
	public static final String res_share_txt = Game.getResString(R.string.res_share_txt).replace("%1$s", Game.getResString(R.string.app_name));
	public static final String language = Game.getResString(R.string.mmusia_lang);
	
	static public boolean isReady;
	static int radius;
	public static boolean goingBack;
	public static boolean upToDate = false;
	static final int[] angles = new int[] { 270, 180, 90, 0 };
	static final int[] backgrounds = {R.drawable.background1, R.drawable.background2, R.drawable.background3};
	public static Bitmap currentBackground;
	public static int backgroundColor = Color.rgb(41, 110, 170);
	public static int foregroundColor = Color.WHITE;
    static Random random;
	/**
	 * Example: setRadius(30) with radius already 30 and upToDate true does nothing; setRadius(40)
	 * unloads, stores 40, then loads.
	 */
	public static void setRadius(int r) {
		if (generating) return;
		if (r != radius || !upToDate) {
			unload();
			radius = r;
			load();
		}
	}
	
	private static void load() {
		if (generating) return;
		// With graphic off, a preceding unload leaves both isReady and upToDate false.
		if (graphic == false) return;
		if (upToDate) return;

		isReady = false;
		changeBackground();
		upToDate = true;

		isReady = true;
		
	}



	private static void unload() {
		
		if (generating) return;
		isReady = false;
		unloadBackground();
		upToDate = false;
	}

	// Tries up to three times, running the garbage collector after each failed load.
	private static Bitmap getBitmap(int res) {
		// Throws a RuntimeException if all three attempts fail, so callers never get null back.
		Bitmap out = null;
		for (int i = 0; i < 3; i++) {
			out = Game.loadBitmap(res);
			if (out == null) {
				System.gc();
			} else {
				break;
			}
		}

		if (out == null) {
			throw new RuntimeException("not enough memory to load bitmaps");
		}

		return out;
	}

	private static Bitmap loadBitmap(int res, int w, int h) {
		return Bitmap.createScaledBitmap(getBitmap(res), w, h, true);
	}

	/**
	 * Square bitmap with sides of twice the current radius, e.g. radius 25 gives 50x50, so
	 * setRadius must run first.
	 */
	static Bitmap loadMonster(int res) {
		int s = radius * 2;
		return loadBitmap(res, s, s);
	}

	static Bitmap[] loadMonsters(Bitmap bullet, int[] list) {
		// The array is one slot longer than list: the bullet sits at index 0 and list[i] at index
		// i+1.
		Bitmap[] out = new Bitmap[list.length + 1];
		out[0] = bullet;
		for (int i = 0; i < list.length; i++) {
			out[i + 1] = loadMonster(list[i]);
		}
		return out;
	}

	static void unloadMonster(Bitmap[] pic) {
		if (pic != null) {
			for (Bitmap x : pic) {
				if (x != null && x.isRecycled()) {

				}
			}
		}
	}

	/**
	 * The button is sized to 231.5 by 56.5 scaled units and centered horizontally, e.g. buffer
	 * width 320 and width 231 give x 44.
	 */
	public static void configure(Button b) {
		b.setW((int) Game.scalef(231.5f));
		b.setH((int) Game.scalef(56.5f));
		final float x = (Game.getBufferWidth() - b.getW()) / 2f;
		b.setX((int) x);
	}

	public static void configure(Label b) {
	}
	
	/**
	 * Picks a new background lazily when none is held or it was recycled.
	 */
	public static Bitmap getCurrentBackground() {
		if (currentBackground == null || currentBackground.isRecycled()) {
			changeBackground();
		}
		return currentBackground;
	}
	
	public static void changeBackground() {
		if (currentBackground != null && !currentBackground.isRecycled()) {
			currentBackground = null;
		}
		if (random == null) {
			random = new Random();
		}
		// Uniform choice among the three background resources.
		final int k = random.nextInt(backgrounds.length);
		currentBackground = Game.loadBitmap(backgrounds[k]);
	}

	public static void unloadBackground() {
		if (currentBackground != null && !currentBackground.isRecycled()) {
			currentBackground = null;
		}
	}
}
