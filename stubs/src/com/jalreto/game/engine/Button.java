// Stand-in for the maker's engine (served by no registry): a button drawn from up to four
// backgrounds (normal, focused, pressed, disabled) with a label on top.
package com.jalreto.game.engine;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

public class Button extends GameObject {
    /** True only in the frame in which a touch that went down on the button is released on it. */
    public boolean onClick;
    private boolean pressed;
    private final Label label = new Label();
    private Bitmap[] backgrounds = new Bitmap[4];
    private Sound sound;

    public Button() {
        visible = true;
        label.setColor(Game.getParameters().DEFAULT_BUTTON_TEXT_COLOR);
        label.setSize(Game.getParameters().DEFAULT_BUTTON_TEXT_SIZE);
    }

    public Label getLabel() {
        return label;
    }

    public void setText(int id) {
        label.setText(id);
    }

    public void setText(String text) {
        label.setText(text);
    }

    public void setTextColor(int color) {
        label.setColor(color);
    }

    public void setTextSize(float size) {
        label.setSize(size);
    }

    public void setBackgrounds(Bitmap normal, Bitmap focused, Bitmap down, Bitmap disabled) {
        backgrounds = new Bitmap[] {normal, focused, down, disabled};
    }

    /**
     * The flag is ignored in this stub: onRender always stretches the chosen background, whole,
     * over the button's box, whatever is set here.
     */
    public void setNinePatch(boolean ninePatch) {
    }

    public void setSound(Sound s) {
        sound = s;
    }

    private boolean touched() {
        return x <= TouchScreen.x && TouchScreen.x <= x + w && y <= TouchScreen.y && TouchScreen.y <= y + h;
    }

    @Override
    public void onAction() {
        onClick = false;
        if (!visible || !enabled) {
            pressed = false;
            return;
        }
        if (TouchScreen.eventDown) {
            pressed = touched();
        } else if (TouchScreen.eventUp) {
            onClick = pressed && touched();
            pressed = false;
            if (onClick && sound != null) {
                sound.play();
            }
        }
    }

    @Override
    public void onRender() {
        if (!visible) {
            return;
        }
        Bitmap b = backgrounds[0];
        if (!enabled && backgrounds[3] != null) {
            b = backgrounds[3];
        } else if (pressed && backgrounds[2] != null) {
            b = backgrounds[2];
        }
        if (b != null) {
            Game.canvas.drawBitmap(b, new Rect(0, 0, b.getWidth(), b.getHeight()), new RectF(x, y, x + w, y + h), null);
        }
        label.x = x;
        label.y = y;
        label.w = w;
        label.h = h;
        label.onRender();
    }
}
