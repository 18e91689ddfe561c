// Stand-in for the maker's engine (served by no registry): a thing on screen with a box, hidden until
// shown (buttons and labels are shown from the start).
package com.jalreto.game.engine;

import android.graphics.Bitmap;

public class GameObject {
    public float x, y, w, h;
    public boolean visible, enabled = true;
    private Animation animation;

    public void onAction() {
    }

    public void onRender() {
    }

    public void show() {
        visible = true;
    }

    public void hide() {
        visible = false;
    }

    public boolean isVisible() {
        return visible;
    }

    public Bitmap getBitmap(int id) {
        return Game.getBitmap(id);
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setW(float w) {
        this.w = w;
    }

    public void setH(float h) {
        this.h = h;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getW() {
        return w;
    }

    public float getH() {
        return h;
    }

    public void setAnimation(Animation a) {
        animation = a;
    }

    public Animation getAnimation() {
        return animation;
    }
}
