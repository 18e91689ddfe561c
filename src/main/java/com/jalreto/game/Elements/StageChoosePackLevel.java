/*
 * Shows the levels of one pack as a vertically scrolling list, lets the user swipe or use the
 * arrow buttons to reach the packs on either side, and opens a level when an unlocked row is
 * tapped. onEnter places the arrow buttons and restores the pack and level stored in Util, then
 * sets isReady. onAction turns touch events into a scroll offset per pack, a horizontal drag
 * offset (decalageX) and the selected/canGo flags. onRender draws the previous, current and next
 * pack shifted by that offset. A tap only sets selected; drawLevel sets canGo when it draws that
 * row, and the next onAction opens the level.
 */
package com.jalreto.game.Elements;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.Toast;

import com.jalreto.game.Elements.layouts.LayoutChoosePackLevel;
import com.jalreto.game.Elements.layouts.LayoutUtils;
import com.jalreto.game.engine.AdMask;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.Painter;
import com.jalreto.game.engine.TouchScreen;
import com.jalreto.game.engine.VelocityTracker;

public class StageChoosePackLevel extends GameStage {

    LayoutChoosePackLevel layout;
    /**
     * Height of the header band. Presses above it are left to the arrow buttons, and both arrow
     * bitmaps are scaled to half of it.
     */
    final static int marginTop = (int) Game.scalef(72.0f);
    int marginBottom = LayoutUtils.s(44);
    /**
     * One twelfth of the buffer width on each side; realW × realH is the list viewport. drawPack
     * changes marginLeft and realW while it draws a pack and puts back these defaults at its end.
     */
    int marginLeft = Game.getBufferWidth() / 12;
    int marginRight = marginLeft;
    int realW = Game.getBufferWidth() - marginLeft - marginRight;
    int realH = Game.getBufferHeight() - marginTop - marginBottom;
    static final Bitmap headerBitmap = Game.loadBitmap(4);
    /**
     * Index, within the current pack, of the last tapped unlocked row; onAction reads it once
     * canGo is set.
     */
    public static int selectedLevel;
    public static final String res_level = Game.getResString(R.string.res_level);
    public static final String res_levels = Game.getResString(R.string.res_levels);
    public static final String res_tutorial = Game.getResString(R.string.res_tutorial);
    public static final String res_pack = Game.getResString(R.string.res_pack);
    public static final String res_score = Game.getResString(R.string.res_score);
    int currentPack;
    DataWorld[] packs;
    /**
     * Vertical scroll offset in pixels for each pack, so switching packs keeps each list's
     * position.
     */
    float[] scrolls;
    /**
     * Fling state kept across frames: _velocity is added to the scroll each frame, _oldScrollY is
     * the scroll at the press (used to tell a tap from a drag), and _ly is the last y used for
     * move deltas.
     */
    private static VelocityTracker _tracker;
    private static float _velocity;
    private static float _oldScrollY;
    private static float _ly;
    int len;
    /**
     * Horizontal drag offset of the pack strip in pixels; negative values bring the next pack in
     * from the right.
     */
    float decalageX;
    /**
     * lastX/lastY hold the press position. sliddingHoriz locks the gesture as horizontal, movedY
     * records that the list scrolled so the gesture can no longer turn horizontal, and released
     * stays true from the finger lift until the next press.
     */
    int lastX;
    int lastY;
    boolean sliddingHoriz;
    boolean movedY;
    boolean released;
    final int[] angles;
    boolean isReady;
    static final Bitmap arrowRightGreen;
    static final Bitmap arrowLeftGreen;
    static {
        Bitmap b = Game.loadBitmap(42);
        arrowRightGreen = Bitmap.createScaledBitmap(b, marginTop / 2, marginTop / 2, true);
        b = Game.loadBitmap(44);
        arrowLeftGreen = Bitmap.createScaledBitmap(b, marginTop / 2, marginTop / 2, true);
    }

    private static Painter paint = App.getDefaultPainter(Game.scalef(28f));
    private static Painter paint2 = App.getDefaultPainter(Game.scalef(20f));
    private static Painter paint3 = App.getDefaultPainter(Game.scalef(18f));
    private static Painter paint4 = App.getDefaultPainter(Game.scalef(17f));
    private static Paint highlight = new Paint();

    static {
        highlight.setColor(AssetsManager.backgroundColor);

    }

    public StageChoosePackLevel() {
        super();
        angles = new int[] {180, 90, 0, 270};
        isReady = false;
        layout = new LayoutChoosePackLevel();
    }

    @Override
    public boolean enterOnResume() {
        return false;
    }

    @Override
    public void onEnter() {
        currentPack = 0;
        Game.showBanner();

        App.setInGame(false);
        loadSomeBitmaps();
        decalageX = 0;
        selected = false;
        canGo = false;
        // One tracker is obtained for the class and reused on every entry.
        if (_tracker == null)
            _tracker = VelocityTracker.obtain();
        len = App.pack.getSize();
        // packs and scrolls are allocated only on the first entry, so scroll positions survive
        // leaving and re-entering this stage.
        if (packs == null) {
            packs = App.pack.getAll();
            scrolls = new float[len];
        }

        layout.onEnter();
        layout.BtnNextPack.setBackgrounds(arrowRightGreen, null, null, null);
        layout.BtnNextPack.setH(arrowRightGreen.getHeight());
        layout.BtnNextPack.setW(arrowRightGreen.getWidth());
        layout.BtnNextPack.setX(Game.getBufferWidth()
                - arrowRightGreen.getWidth() - (marginLeft / 5));

        // Centres the arrow in the header above a band of scalef(20). At scale 1 with a 36 px
        // arrow: (72 − 36 − 20) / 2 = 8.
        layout.BtnNextPack.setY((marginTop - arrowRightGreen.getHeight() - Game.scalef(20f)) / 2);

        layout.BtnPreviousPack.setBackgrounds(arrowLeftGreen, null, null, null);
        layout.BtnPreviousPack.setH(arrowLeftGreen.getHeight());
        layout.BtnPreviousPack.setW(arrowLeftGreen.getWidth());
        layout.BtnPreviousPack.setX(marginLeft / 5);

        layout.BtnPreviousPack.setY((marginTop - arrowLeftGreen.getHeight() - Game.scalef(20f)) / 2);

        // This must run before focusOnLevel, which writes scrolls[currentPack] and reads
        // packs[currentPack].
        setCurrentPack(Util.currentPack);
        focusOnLevel(Util.currentLevel);
        // Set last: onAction and onRender do nothing until it is true.
        isReady = true;
    }

    /**
     * Out-of-range indices are ignored, so callers can pass the neighbours of the first or last
     * pack. Only empty slots are filled. A load failure prints its trace and is rethrown as a
     * RuntimeException.
     */
    void loadPack(int index) {
        if (index < 0 || index >= len)
            return;
        if (packs[index] == null) {
            try {
                packs[index] = App.pack.get(index);
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException();
            }

        }
    }

    void setCurrentPack(int index) {
        // Clamps into [0, len − 1]; for example −1 becomes 0 and len becomes len − 1.
        if (index < 0 || index >= len) {
            index = Math.min(len - 1, index);
            index = Math.max(0, index);
        }

        loadPack(index - 1);
        loadPack(index);
        loadPack(index + 1);

        currentPack = index;

        layout.lblTitle.setText(res_pack + (currentPack + 1));
        // On the first or last pack, the matching arrow is hidden and its pending click flag is
        // cleared.
        if (index == 0) {
            layout.BtnPreviousPack.onClick = false;
            layout.BtnPreviousPack.hide();
        } else
            layout.BtnPreviousPack.show();
        if (index == packs.length - 1) {
            layout.BtnNextPack.onClick = false;
            layout.BtnNextPack.hide();
        } else
            layout.BtnNextPack.show();
    }

    /**
     * Scrolls so that row idLevel is drawn third from the top, clamped to [0, size·h − realH].
     * With h = 60, idLevel 10, 20 rows and realH 600: 8·60 = 480, which stays under the bound of
     * 600.
     */
    void focusOnLevel(int idLevel) {
        int h = Unlocked.getHeight() + LayoutUtils.s(10);
        scrolls[currentPack] = Math.max(0, idLevel - 2) * h;
        scrolls[currentPack] = Math.min(
                scrolls[currentPack],
                packs[currentPack].getSize() * h - realH);
        scrolls[currentPack] = Math.max(0, scrolls[currentPack]);

    }

    @Override
    public void onAction() {
        App.onActionAlias();
        if (!isReady || (!layout.isReady()))
            return;
        layout.onAction();
        if (layout.BtnPreviousPack.onClick) {
            App.clickSound.play();
            setCurrentPack(currentPack - 1);
        }
        if (layout.BtnNextPack.onClick) {
            App.clickSound.play();
            setCurrentPack(currentPack + 1);
        }
        // Only a press starts a gesture inside the list. The release of a list gesture and the
        // frames with no touch run wherever the finger last was, so the page settles.
        if (TouchScreen.y >= marginTop || !TouchScreen.eventDown && !TouchScreen.eventMoving
                && !(TouchScreen.eventUp && released)) {
            // A press records the baseline used for tap detection and resets the gesture flags.
            if (TouchScreen.eventDown) {
                _oldScrollY = scrolls[currentPack];
                lastTick = Game.tick;
                lastX = TouchScreen.x;
                lastY = TouchScreen.y;
                released = false;
                sliddingHoriz = false;
                movedY = false;
            }
            // The direction is chosen only until the list has scrolled. The first frame whose
            // horizontal distance from the press exceeds the vertical one locks the gesture as
            // horizontal until release.
            if (movedY == false) {
                if (sliddingHoriz || Math.abs(TouchScreen.x - lastX) > Math.abs(TouchScreen.y - lastY)) {
                    sliddingHoriz = true;
                }
            }
            // Row pitch: icon height plus s(10). drawPack and focusOnLevel use the same value.
            int h = Unlocked.getHeight() + LayoutUtils.s(10);
            int size = packs[currentPack].getSize();
            if (sliddingHoriz == false) {
                // On release the tracker velocity (per 100 ms) is negated into _velocity, because
                // moving the finger up (smaller y) must increase the scroll. A press stops any
                // fling, and a move scrolls by the finger's y delta.
                if (TouchScreen.eventUp) {
                    _tracker.addMovement(TouchScreen.x, TouchScreen.y);
                    _tracker.computeCurrentVelocity(100);
                    _velocity = -_tracker.getYVelocity();
                } else if (TouchScreen.eventDown) {
                    _tracker.addMovement(TouchScreen.x, TouchScreen.y);
                    _ly = TouchScreen.y;
                    _velocity = 0f;
                } else if (TouchScreen.eventMoving) {
                    _tracker.addMovement(TouchScreen.x, TouchScreen.y);
                    scrolls[currentPack] += _ly - TouchScreen.y;
                    _ly = TouchScreen.y;
                }

                // Any change of the scroll, from a drag or a fling, marks movedY.
                float old = scrolls[currentPack];
                scrolls[currentPack] += _velocity;
                if (old != scrolls[currentPack]) {
                    movedY = true;
                }
                // Clamp to [0, size·h − realH]. When the list is shorter than the view, the upper
                // bound is negative and the lower bound of 0 wins.
                scrolls[currentPack] = Math.min(scrolls[currentPack], size * h
                        - realH);
                scrolls[currentPack] = Math.max(0, scrolls[currentPack]);
                // The fling loses 10 % per frame and snaps to zero below 1 px, for example 20 → 18
                // → 16.2 → … → 0.
                if (_velocity != 0) {
                    _velocity *= 0.9f;
                    if (Math.abs(_velocity) < 1)
                        _velocity = 0f;
                }
            }

            // canGo is set only by drawLevel while it draws the selected row, so a level opens on
            // the onAction after a render has shown the highlight. A locked level is ignored
            // unless godMode is on; both flags are cleared either way.
            if (selected) {
                if (canGo) {
                    DataLevel dl = packs[currentPack].get(selectedLevel);
                    if (dl.unlocked || App.godMode) {
                        App.level = dl;
                        App.setStage(App.STAGE_GAME);
                    }
                    selected = false;
                    canGo = false;
                }

            }
            // Counts as a tap only on release with no fling, less than 10 px of scroll and of
            // finger travel since the press, and x inside the list columns.
            if (_velocity == 0f && Math.abs(_oldScrollY - scrolls[currentPack]) < 10
                    && Math.abs(lastY - TouchScreen.y) < 10
                    && Math.abs(lastX - TouchScreen.x) < 10
                    && TouchScreen.x >= marginLeft
                    && TouchScreen.x <= marginLeft + realW && TouchScreen.eventUp) {

                // Turns the screen y into a row index in content coordinates: y 200, scroll 480,
                // marginTop 72 and h 60 give (200 + 480 − 72) / 60 = 10.
                int idLevel = ((int) (TouchScreen.y + scrolls[currentPack] - marginTop))
                        / h;
                if (idLevel >= 0 && idLevel < packs[currentPack].getSize()) {
                    if (!packs[currentPack].get(idLevel).unlocked && !App.godMode) {
                        // Locked row: onCall in this class shows a toast with the unlock rule
                        // instead of selecting the row.
                        call(1);
                    } else {
                        App.clickSound.play();
                        selectedLevel = idLevel;
                        selected = true;
                    }

                }

            }
            // The drag offset is the finger's dx clamped to ±(realW − marginLeft). The first pack
            // can only be pulled left and the last only right.
            if (sliddingHoriz && TouchScreen.eventMoving) {
                int dx = TouchScreen.x - lastX;
                int w = realW - marginLeft;
                decalageX = Math.max(-w, Math.min(w, dx));
                if (currentPack == 0) {
                    decalageX = Math.min(0, decalageX);
                } else if (currentPack + 1 == packs.length) {
                    decalageX = Math.max(0, decalageX);
                }
            }
            if (TouchScreen.eventUp) {

                released = true;
                sliddingHoriz = false;
                movedY = false;
            }
            // Runs every frame after release. Past half a page the view switches pack and shifts
            // the offset by realW, so the strip keeps its place on screen; otherwise the offset
            // halves toward zero. With realW 600: −350 switches to the next pack and becomes 250,
            // then 125, 62.5, and so on.
            if (released) {
                if (decalageX < -realW / 2.0f && currentPack + 1 < len) {
                    setCurrentPack(currentPack + 1);
                    decalageX += realW;
                } else if (decalageX > realW / 2.0f && currentPack > 0) {
                    setCurrentPack(currentPack - 1);
                    decalageX -= realW;
                } else {
                    decalageX /= 2;
                }
            }

        }

    }

    @Override
    public void onCall(int index) {

        // The index argument is not used; every call shows the same message.
        Toast.makeText(
                Game.getContext(),
                Game.getResString(R.string.puzzle_level_unlock_rule),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRender() {
        App.background(0);
        Game.drawColor(Color.argb(63, 255, 255, 255));
        if (!isReady || (!layout.isReady()))
            return;

        // progress is the share of the drag range covered. It darkens the current pack and
        // brightens the neighbours, with the overlay alpha going up to 0.3.
        int dx = (int) decalageX;
        int w = realW - marginLeft;
        final float progress = Math.abs(decalageX) / w;
        // The neighbours are drawn one page width away; drawPack returns early for indices outside
        // the pack array.
        drawPack(currentPack - 1, dx - realW, (1 - progress) * 0.3f);
        drawPack(currentPack, dx, progress * 0.3f);
        drawPack(currentPack + 1, dx + realW, (1 - progress) * 0.3f);

        AdMask.onRender();

    }

    /**
     * Before the range check, the first pack's column is widened to start at x = 0 and the last
     * pack's column is widened by marginLeft. drawLevel reads these adjusted fields, and the
     * defaults are restored at the end.
     */
    void drawPack(int i, int decX, float alpha) {
        if (i == 0) {
            realW += marginLeft;
            marginLeft = 0;
        } else if (i == packs.length - 1) {
            realW += marginLeft;
        } else {
            realW = Game.getBufferWidth() - marginLeft - marginRight;
            marginLeft = Game.getBufferWidth() / 12;
        }
        if (i < 0 || i >= packs.length)
            return;

        int h = Unlocked.getHeight() + LayoutUtils.s(10);
        int l = packs[i].getSize();

        // f is the first row that is even partly visible. The loop stops at the first row whose
        // top lies below the buffer.
        int f = (int) Math.floor(scrolls[i] / h);
        int y = 0;

        for (int id = f; id < l; id++) {
            y = (int) (marginTop + id * h - scrolls[i]);
            if (y > Game.getBufferHeight())
                break;
            drawLevel(i, id, y, decX);
        }

        Game.drawBitmap(headerBitmap, marginLeft + decX, 0);

        /** Rectangles separateurs gauche et droite **/
        highlight.setColor(Color.rgb(255, 177, 55));
        Game.drawLine(marginLeft + decX, 0, marginLeft + decX, Game.getBufferHeight(), highlight);
        Game.drawLine(marginLeft + decX + realW, 0, marginLeft + decX + realW, Game.getBufferHeight(),
                highlight);

        /** Indicator **/
        highlight.setColor(Color.rgb(226, 180, 34));

        // Scroll indicator: a thumb tH·7/l long on a track tH high, placed in proportion to
        // scrolls[i]/tVS. With tH 500 and 20 rows the thumb is 175 px.
        int tH = (Game.getBufferHeight() - marginTop - marginBottom) - LayoutUtils.s(5); //Taille dispo pour le slider
        float tVS = l * h - realH; //total view size
        int vs = tH * 7 / l;
        int shift = (int) (marginTop + LayoutUtils.s(2) + (scrolls[i] / tVS) * (tH - vs));
        Game.drawRect(marginLeft + decX + realW - LayoutUtils.s(7), shift, LayoutUtils.s(5), vs, highlight);
        highlight.setColor(Color.rgb(226, 180, 34));
        Game.drawRect(marginLeft + decX + realW - LayoutUtils.s(6), LayoutUtils.s(1) + shift, LayoutUtils.s(3), vs - LayoutUtils.s(2), highlight);

        /** Titre **/
        layout.lblTitle.hide();
        // The title is painted at each pack's own offset rather than through lblTitle, which is
        // kept hidden; packs after the first are moved right by scalef(20).
        String lb = res_pack + " " + (i + 1);
        if (i > 0)
            paint.draw(
                    lb,
                    (realW - paint.getTextWidth(lb)) / 2
                            + decX + Game.scalef(20f), (int) Game.scalef(30f));
        else
            paint.draw(
                    lb,
                    (realW - paint.getTextWidth(lb)) / 2
                            + decX, (int) Game.scalef(30f));

        paint3.setFontColor(Color.YELLOW);

        // Dimming overlay whose opacity comes from onRender's alpha (0.3 gives 76 of 255).
        highlight.setColor(Color.argb((int) (255 * alpha), 0, 0, 0));

        Game.drawRect(marginLeft + decX, 0, realW, Game.getBufferHeight(), highlight);

        layout.onRender();
        marginLeft = Game.getBufferWidth() / 12;
        realW = Game.getBufferWidth() - marginLeft - marginRight;


    }

    /*Graphics*/
    static Bitmap Unlocked;
    static Bitmap Locked;
    static Bitmap Done;

    static Bitmap Star;
    static int sizeStar;

    /**
     * Scales each bitmap once, on first use, to a square of scalef(50); the star is 2/5 of that
     * size. The results are static and shared by every instance.
     */
    static void loadSomeBitmaps() {

        int width = (int) Game.scalef(50.0f);

        if (Unlocked == null) {
            Bitmap b = Game.loadBitmap(73);
            Unlocked = Bitmap.createScaledBitmap(b, width, width, true);
        }
        if (Locked == null) {
            Bitmap b = Game.loadBitmap(72);
            Locked = Bitmap.createScaledBitmap(b, width, width, true);
        }
        if (Done == null) {
            Bitmap b = Game.loadBitmap(71);
            Done = Bitmap.createScaledBitmap(b, width, width, true);
        }
        if (Star == null) {
            sizeStar = width * 2 / 5;
            Bitmap b = Game.loadBitmap(55);
            Star = Bitmap.createScaledBitmap(b, sizeStar, sizeStar, true);
        }

    }

    /**
     * The icon is chosen as done, then unlocked, then locked. Rows are striped by the parity of id
     * + i, and the selected row gets darker text and sets canGo.
     */
    void drawLevel(int i, int id, int y, int decX) {
        if (packs == null || packs[i] == null || packs[i].get(id) == null)
            return;


        Bitmap rowIcon = null;
        if (packs[i].get(id).done) {
            rowIcon = Done;

        } else {
            if (packs[i].get(id).unlocked)
                rowIcon = Unlocked;
            else
                rowIcon = Locked;

        }
        if ((id + i) % 2 == 1) {
            highlight.setColor(Color.argb(85, 217, 163, 37));
            Game.drawRect(marginLeft + decX, y, realW, LayoutUtils.s(10) + rowIcon.getHeight(), highlight);
        }

        Game.drawBitmap(rowIcon,
                marginLeft + decX + LayoutUtils.s(7), LayoutUtils.s(5) + y);

        int color = Color.rgb(255, 216, 0);
        if (selected && selectedLevel == id) {
            color = Color.rgb(205, 126, 23);
            canGo = true;
        }
        paint2.setFontColor(color);
        String txt = res_level + " " + (id + 1);
        if (rowIcon == Locked)
            paint2.setFontColor(Color.rgb(255, 255, 255));
        paint2.draw(txt, marginLeft + decX + LayoutUtils.s(5) + rowIcon.getWidth() + LayoutUtils.s(15), rowIcon.getHeight() / 2 + y);

        // Stars are right-aligned, each slot sizeStar + s(5) wide. A score up to 1 draws three
        // stars, above 1 up to 2 draws two, and between 2 and 3 draws one. A score of 0 or less,
        // or 3 or more, draws none.
        float s = packs[i].get(id).score;
        int start;
        if (s > 0) {
            paint4.setFontColor(Color.rgb(255, 210, 0));
            if (currentPack == 100) start = 0;
            else start = marginLeft;
            int top = rowIcon.getHeight() / 2 + y - (sizeStar / 2);
            if (s <= 1) {
                Game.drawBitmap(Star, decX + start + realW - LayoutUtils.s(7) - (LayoutUtils.s(5) + sizeStar) * 3, top, null);
                Game.drawBitmap(Star, decX + start + realW - LayoutUtils.s(7) - (LayoutUtils.s(5) + sizeStar) * 2, top, null);
                Game.drawBitmap(Star, decX + start + realW - LayoutUtils.s(7) - (LayoutUtils.s(5) + sizeStar) * 1, top, null);
            }

            if (s > 1 && s <= 2) {
                Game.drawBitmap(Star, decX + start + realW - LayoutUtils.s(7) - (LayoutUtils.s(5) + sizeStar) * 2, top, null);
                Game.drawBitmap(Star, decX + start + realW - LayoutUtils.s(7) - (LayoutUtils.s(5) + sizeStar) * 1, top, null);
            }

            if (s > 2 && s < 3)
                Game.drawBitmap(Star, decX + start + realW - LayoutUtils.s(7) - (LayoutUtils.s(5) + sizeStar) * 1, top, null);
        }
    }

    /**
     * Two-step launch handshake: onAction sets selected on a tap, drawLevel sets canGo, and
     * onAction then opens the level and clears both.
     */
    boolean selected;
    boolean canGo;
    long lastTick;

    @Override
    public void onBackButton() {
        App.clickSound.play();
        AssetsManager.goingBack = true;
        App.setStage(App.STAGE_MENU);
    }
}
