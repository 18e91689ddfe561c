/*
 * Plays an animated hint in challenge mode: a sprite moves over a base image through steps that
 * count down from 6 to 0, and then the object hides itself. onAction advances anim by a per-step
 * speed, and frame moves to the next step when anim passes 1. nextStep places the sprite at hx,
 * hy, and onRender fades the scene in on step 6 and out on step 0.
 */
package com.jalreto.game.Elements;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.MathUtils;

public final class Tutorial extends GameObject {
	private int step;
	private float anim;
	private float hx;
	private float hy;

	@Override
	public void show() {
		if (GameMode.mode == GameMode.Mode.CHALLENGE) {
			super.show();
			x = Game.scalei(105);
			y = Game.scalei(320);
			step = 6;
			anim = 0f;
			hx = x;
			hy = y;
		}
	}

	/**
	 * anim restarts at 0 with each new step. At speed 0.05 a step lasts about 20 frames, and at
	 * 0.1 about 10. Once step drops below 0 the object hides and returns before nextStep runs.
	 */
	private void frame(float speed) {
		anim += speed;
		if (anim > 1f) {
			anim = 0f;
			step--;
			if (step < 0) {
				hide();
				return;
			}
		}
		nextStep();
	}

	private void nextStep() {
		switch (step) {
		default:
			break;
		case 6:
			hx = x;
			hy = y;
			break;
		// Steps 5 and 2 slide the sprite 10 scaled px down from the start point, steps 4 and 1
		// then slide it 100 scaled px right, and steps 3 and 0 hold it still.
		case 5:
			hx = MathUtils.lerpLinear(x + 0f, x + 0f, anim);
			hy = MathUtils.lerpLinear(y + 0f, y + Game.scalei(10), anim);
			break;
		case 4:
			hx = MathUtils.lerpLinear(x + 0f, x + Game.scalei(100), anim);
			hy = MathUtils
					.lerpLinear(y + Game.scalei(10), y + Game.scalei(10), anim);
			break;
		case 3:
			hx = x + 100;
			hy = y + 10;
			break;
		case 2:
			hx = MathUtils.lerpLinear(x + 0f, x + 0f, anim);
			hy = MathUtils.lerpLinear(y + 0f, y + Game.scalei(10), anim);
			break;
		case 1:
			hx = MathUtils.lerpLinear(x + 0f, x + Game.scalei(100), anim);
			hy = MathUtils
					.lerpLinear(y + Game.scalei(10), y + Game.scalei(10), anim);
			break;
		case 0:
			hx = x + Game.scalei(100);
			hy = y + Game.scalei(10);
			break;
		}
	}

	@Override
	public void onAction() {
		if (!(visible && enabled)) {
			return;
		}

		switch (step) {
		default:
			break;
		case 6:
			frame(0.05f);
			break;
		case 5:
			frame(0.1f);
			break;
		case 4:
			frame(0.05f);
			break;
		case 3:
			frame(0.1f);
			break;
		case 2:
			frame(0.1f);
			break;
		case 1:
			frame(0.05f);
			break;
		case 0:
			frame(0.1f);
			break;
		}
	}

	@Override
	public void onRender() {
		if (!(visible && enabled)) {
			return;
		}
		if (step == 6) {
			final float c = MathUtils.lerpDecelerate(1f, 0f, anim);
			Game.drawColor(MathUtils.argb(c, 0f, 0f, 0f));
			Game.drawBitmap(Game.getBitmap(0));
			Game.drawBitmapAlpha(Game.getBitmap(6), (int) hx, (int) hy,
					(int) MathUtils.lerpDecelerate(0f, 255f, anim));
		} else if (step == 0) {
			Game.drawBitmapAlpha(Game.getBitmap(0), 0, 0,
					(int) MathUtils.lerpAccelerate(255f, 0f, anim));
			Game.drawBitmapAlpha(Game.getBitmap(6), (int) hx, (int) hy,
					(int) MathUtils.lerpAccelerate(255f, 0f, anim));
		} else if (step != 3) {
			Game.drawBitmap(Game.getBitmap(0));
			Game.drawBitmap(Game.getBitmap(6), hx, hy);
		} else {
			Game.drawBitmap(Game.getBitmap(0));
		}
	}
}
