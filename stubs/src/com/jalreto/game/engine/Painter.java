// Stand-in for the maker's engine (served by no registry): outlined text, the stroke drawn under the
// fill. y is the middle of the text.
package com.jalreto.game.engine;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Painter {
    final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    boolean sized, colored;

    public Painter() {
        fill.setTypeface(Game.getTypeface());
        stroke.setTypeface(Game.getTypeface());
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(0);
    }

    Painter(Painter other) {
        this();
        if (other != null) {
            fill.set(other.fill);
            stroke.set(other.stroke);
        }
    }

    public void setFontFace(Typeface t) {
        fill.setTypeface(t);
        stroke.setTypeface(t);
    }

    public void setFontColor(int color) {
        fill.setColor(color);
        colored = true;
    }

    public void setStrokeColor(int color) {
        stroke.setColor(color);
    }

    public void setStrokeWidth(float width) {
        stroke.setStrokeWidth(width);
    }

    public void setFontSize(float size) {
        fill.setTextSize(size);
        stroke.setTextSize(size);
        sized = true;
    }

    public float getTextWidth(String text) {
        return fill.measureText(text);
    }

    public void draw(String text, float x, float y) {
        float baseline = y + fill.getTextSize() / 3;
        if (stroke.getStrokeWidth() > 0) {
            Game.drawText(text, x, baseline, stroke);
        }
        Game.drawText(text, x, baseline, fill);
    }
}
