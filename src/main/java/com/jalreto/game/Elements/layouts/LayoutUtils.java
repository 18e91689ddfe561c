package com.jalreto.game.Elements.layouts;

import com.jalreto.game.engine.Game;

/**
 * The layout unit: layouts are written for a 320x480 buffer, and s scales a coordinate to the
 * buffer in use, e.g. 100 gives 150 on the 480x720 buffer.
 */
public final class LayoutUtils {

	public static int s(int v) {
		return v * Game.getBufferWidth() / 320;
	}
}
