package com.jalreto.game.Elements;

import android.graphics.Color;
import android.graphics.Paint;

import com.jalreto.game.engine.Game;

import java.util.ArrayList;

/**
 * Trail of a sliding bloc: particles start at the bloc's centre, drift along its slide and fade.
 * Once die is set (the slide ended) no more are added and the rest fade out faster.
 */
public final class Particules {

	public boolean die;
	/** Per particle: x, y, dx, dy, life from 1 down to 0, colour index. */
	private final ArrayList<float[]> parts = new ArrayList<float[]>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Indexed by t / 2 - 1: fire, water, wood, earth, metal. */
	private static final int[] COLORS = { Color.rgb(255, 110, 30), Color.rgb(60, 140, 255),
			Color.rgb(70, 190, 60), Color.rgb(150, 100, 50), Color.rgb(190, 190, 200) };

	/**
	 * dx and dy are the bloc's offset from its target, so the particles move against them, along
	 * the slide.
	 */
	public void at(float x, float y, float dx, float dy, int t) {
		die = false;
		for (int i = 0; i < 2; i++) {
			float jx = (float) (Math.random() - 0.5) * Game.scalef(16);
			float jy = (float) (Math.random() - 0.5) * Game.scalef(16);
			parts.add(new float[] { x + jx, y + jy, -Math.signum(dx) * Game.scalef(1), -Math.signum(dy) * Game.scalef(1), 1f, t / 2 - 1 });
		}
	}

	public void onRender() {
		for (int i = parts.size() - 1; i >= 0; i--) {
			float[] p = parts.get(i);
			p[0] += p[2];
			p[1] += p[3];
			p[4] -= die ? 0.1f : 0.04f;
			if (p[4] <= 0) {
				parts.remove(i);
				continue;
			}
			paint.setColor(COLORS[(int) p[5]]);
			paint.setAlpha((int) (p[4] * 255));
			Game.drawRect(p[0] - Game.scalef(2), p[1] - Game.scalef(2), Game.scalef(4), Game.scalef(4), paint);
		}
	}
}
