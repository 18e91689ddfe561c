package com.jalreto.game.Elements;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.jalreto.game.Elements.layouts.LayoutUtils;

/**
 * Vertical yellow-to-orange fill over the end-of-level title's box (y 50 to 98 in layout units).
 */
public final class OrangeShader extends LinearGradient {

	public OrangeShader() {
		super(0, LayoutUtils.s(50), 0, LayoutUtils.s(98), Color.rgb(255, 216, 0), Color.rgb(255, 120, 0),
				Shader.TileMode.CLAMP);
	}
}
