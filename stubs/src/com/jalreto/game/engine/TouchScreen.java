// Stand-in for the maker's engine (served by no registry): the touch of the current frame, in buffer
// coordinates. Each flag is true for the one frame that took its event.
package com.jalreto.game.engine;

import android.view.MotionEvent;

import java.util.Queue;

public final class TouchScreen {
    public static int x, y;
    public static boolean eventDown, eventMoving, eventUp;

    private TouchScreen() {
    }

    static void next(Queue<int[]> touches) {
        int[] e = touches.poll();
        eventDown = eventMoving = eventUp = false;
        if (e == null) {
            return;
        }
        x = e[1];
        y = e[2];
        eventDown = e[0] == MotionEvent.ACTION_DOWN;
        eventMoving = e[0] == MotionEvent.ACTION_MOVE;
        eventUp = e[0] == MotionEvent.ACTION_UP || e[0] == MotionEvent.ACTION_CANCEL;
    }
}
