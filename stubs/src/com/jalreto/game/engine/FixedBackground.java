// Stand-in for the maker's engine (served by no registry): the picture behind a stage.
package com.jalreto.game.engine;

import android.graphics.Bitmap;

public final class FixedBackground {
    private static Bitmap bitmap;

    private FixedBackground() {
    }

    public static void setBitmap(Bitmap b) {
        bitmap = b;
    }

    public static Bitmap getBitmap() {
        return bitmap;
    }

    /** Draws the picture over the whole buffer. */
    public static void onRender() {
        if (bitmap != null) {
            Game.drawFull(bitmap);
        }
    }
}
