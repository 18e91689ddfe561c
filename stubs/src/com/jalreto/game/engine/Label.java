// Stand-in for the maker's engine (served by no registry): a line of text in a box, centred (gravity
// 0), on the left (1) or on the right (2), drawn with its painter's outline where it has one.
package com.jalreto.game.engine;

import android.graphics.Shader;

public class Label extends GameObject {
    private String text;
    private int color = 0xFFFFFFFF, strokeColor;
    private float size, strokeWidth;
    private int gravity;
    private Painter painter;
    private Shader shader;

    public Label() {
        visible = true;
    }

    public void setText(int id) {
        text = Game.getResString(id);
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setPainter(Painter painter) {
        this.painter = painter;
    }

    public void setShader(Shader shader) {
        this.shader = shader;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }

    @Override
    public void onRender() {
        if (!visible || text == null) {
            return;
        }
        Painter p = new Painter(painter);
        if (painter == null || !painter.sized) {
            p.setFontSize(size);
        }
        if (painter == null || !painter.colored) {
            p.setFontColor(color);
        }
        if (painter == null && strokeWidth > 0) {
            p.setStrokeColor(strokeColor);
            p.setStrokeWidth(strokeWidth);
        }
        p.fill.setShader(shader);
        float tw = p.getTextWidth(text);
        float left = gravity == 1 ? x : gravity == 2 ? x + w - tw : x + (w - tw) / 2;
        p.draw(text, left, y + h / 2);
    }
}
