package com.alvevel.reading.render;

import app.render.RenderTarget;

/**
 * A sprite tile of a layer whose vertices the shader moves: one float array uniform holding
 * (scale x, scale y, alpha, translate x, translate y, rotation in degrees, pivot x, pivot y).
 * Scaling and rotation are about the tile's centre shifted by the pivot offset.
 */
public class Transform {
    private static final int SCALE_X = 0;
    private static final int SCALE_Y = 1;
    private static final int ALPHA = 2;
    private static final int TRANSLATE_X = 3;
    private static final int TRANSLATE_Y = 4;
    private static final int ROTATION = 5;
    private static final int OFFSET_X = 6;
    private static final int OFFSET_Y = 7;

    private final Tile tile;
    private final String name;
    private final RenderTarget shader;
    private final float[] state = {1f, 1f, 1f, 0f, 0f, 0f, 0f, 0f};

    public Transform(Tile tile, String name, RenderTarget shader) {
        this.tile = tile;
        this.name = name;
        this.shader = shader;
        apply();
    }

    private void apply() {
        if (shader != null) {
            shader.setUniform(name, state);
        }
    }

    public void setScale(float sx, float sy) {
        state[SCALE_X] = sx;
        state[SCALE_Y] = sy;
        apply();
    }

    public void setAlpha(float alpha) {
        state[ALPHA] = alpha;
        apply();
    }

    public void setTranslate(float x, float y) {
        state[TRANSLATE_X] = x;
        state[TRANSLATE_Y] = y;
        apply();
    }

    public void translate(float dx, float dy) {
        state[TRANSLATE_X] += dx;
        state[TRANSLATE_Y] += dy;
        apply();
    }

    public void setRotation(float degrees) {
        state[ROTATION] = degrees;
        apply();
    }

    public void rotate(float degrees) {
        state[ROTATION] += degrees;
        apply();
    }

    /**
     * Moves the pivot of scaling and rotation away from the tile's centre.
     */
    public void setOffset(float x, float y) {
        state[OFFSET_X] = x;
        state[OFFSET_Y] = y;
        apply();
    }

    public Tile getTile() {
        return tile;
    }
}
