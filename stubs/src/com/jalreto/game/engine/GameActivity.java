// Stand-in for the maker's engine (com.jalreto.game.engine, served by no registry): the activity that
// hosts the game, shows its buffer scaled to fit and runs its frames on the main looper.
package com.jalreto.game.engine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.jalreto.game.engine.menus.MenuEx;
import com.jalreto.game.engine.menus.MenuItemEx;

import java.util.ArrayDeque;

public class GameActivity extends Activity {
    AdLayout banner;
    public GameView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = this::frame;
    private boolean running;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Game.activity = this;
        GameApplication app = (GameApplication) getApplication();
        Game.bind(this, app.onCreateParameters());
        StageManager.clear();
        app.onEngineInitialize();
        banner = app.onCreateAdBanner();
        view = new GameView(this);
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Game.activity = this;
        if (StageManager.current != null && StageManager.current.enterOnResume()) {
            StageManager.current.onEnter();
        }
        running = true;
        handler.postDelayed(frame, 1000 / Game.rate);
    }

    @Override
    protected void onPause() {
        super.onPause();
        running = false;
        handler.removeCallbacks(frame);
    }

    /** One frame: one queued touch, a pending stage change, the stage's action and drawing. */
    private void frame() {
        if (!running) {
            return;
        }
        TouchScreen.next(view.touches);
        StageManager.apply();
        GameStage stage = StageManager.current;
        if (stage != null) {
            stage.onAction();
            // A stage that asked to be left is not drawn again.
            if (!StageManager.pending()) {
                stage.onRender();
            }
        }
        Game.tick++;
        RenderCounter.count();
        view.invalidate();
        handler.postDelayed(frame, 1000 / Game.rate);
    }

    /** Runs after the frame in progress, on the main thread. */
    void post(Runnable r) {
        handler.post(r);
    }

    @Override
    public void onBackPressed() {
        if (StageManager.current != null) {
            StageManager.current.onBackButton();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return onCreateOptionsMenu(new MenuEx(menu));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return onOptionsItemSelected(new MenuItemEx(item));
    }

    public boolean onCreateOptionsMenu(MenuEx menu) {
        return false;
    }

    public boolean onOptionsItemSelected(MenuItemEx item) {
        return false;
    }

    /** Shows the buffer scaled to fit and centred; touches are queued in buffer coordinates. */
    public static final class GameView extends View {
        final ArrayDeque<int[]> touches = new ArrayDeque<>();
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        GameView(Context context) {
            super(context);
        }

        /** The game's buffer, for a host that takes pictures of it. */
        public android.graphics.Bitmap getBuffer() {
            return Game.buffer;
        }

        /** Where the buffer is drawn in this view. */
        public RectF bufferRect() {
            float s = Math.min(getWidth() / (float) Game.getBufferWidth(), getHeight() / (float) Game.getBufferHeight());
            float w = Game.getBufferWidth() * s, h = Game.getBufferHeight() * s;
            float left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
            return new RectF(left, top, left + w, top + h);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(Game.buffer, null, bufferRect(), paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            RectF r = bufferRect();
            int x = (int) ((e.getX() - r.left) * Game.getBufferWidth() / r.width());
            int y = (int) ((e.getY() - r.top) * Game.getBufferHeight() / r.height());
            touches.add(new int[] {e.getActionMasked(), x, y});
            return true;
        }
    }
}
