// Host stand-in: plays the game as a person would, inside Robolectric (frames on the paused main
// looper, touches on the game's view in buffer coordinates, Back, the options menu, dialogs, the
// activity's lifecycle). Used by HostDriver and by the tests.
package com.jalreto.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalreto.game.Elements.GameActivity;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.StageManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.lang.reflect.Field;
import java.time.Duration;

public final class Player {
    public static final int FRAME_MS = 1000 / 30;
    public ActivityController<GameActivity> controller;
    public GameActivity activity;

    /** Starts GameActivity and runs the frames that bring the main menu in. */
    public Player launch() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        frames(20);
        return this;
    }

    public Player frames(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
            activity = controller.get(); // a new one after Game.restart()'s recreate()
            forgetDrawings();
        }
        return this;
    }

    /**
     * Robolectric's legacy graphics keeps a text of every drawing in the buffer and its canvas;
     * without clearing it each frame takes longer than the last.
     */
    private void forgetDrawings() {
        Object bitmap = Shadow.extract(activity.view.getBuffer());
        if (bitmap instanceof ShadowLegacyBitmap) {
            ((ShadowLegacyBitmap) bitmap).setDescription("");
            try {
                Field canvas = Game.class.getDeclaredField("canvas");
                canvas.setAccessible(true);
                ((ShadowLegacyCanvas) Shadow.extract(canvas.get(null))).resetCanvasHistory();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public int stage() {
        return StageManager.getStage();
    }

    /** One touch event on the game's view, at x, y of the buffer; the frames are the caller's. */
    public void touch(int action, float x, float y) {
        GameActivity.GameView view = activity.view;
        RectF r = view.bufferRect();
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, r.left + x * r.width() / view.getBuffer().getWidth(),
                r.top + y * r.height() / view.getBuffer().getHeight(), 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    public Player tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        return frames(3);
    }

    /** Down, three moves and up, one a frame. */
    public Player drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 3; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 3, y1 + (y2 - y1) * i / 3);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        return frames(6);
    }

    public Player back() {
        activity.onBackPressed();
        return frames(1);
    }

    public Player menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        return frames(2);
    }

    /** Clicks in the dialog on screen: positive, negative, or a view of it by its id name. */
    public Player dialog(String what) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v;
        if (what.equals("positive") || what.equals("negative")) {
            v = ((android.app.AlertDialog) d).getButton(what.equals("positive")
                    ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        } else {
            v = d.findViewById(activity.getResources().getIdentifier(what, "id", activity.getPackageName()));
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return frames(2);
    }

    public Player pause() {
        controller.pause();
        return this;
    }

    public Player resume() {
        controller.resume();
        return frames(1);
    }

    /** Closes the activity and opens it again; preferences and files stay. */
    public Player relaunch() {
        controller.pause().stop().destroy();
        return launch();
    }
}
