package com.alvevel.reading.render;

import app.render.RenderTarget;

/**
 * An image tile of a layer driven by one vec4 uniform of the layer's shader: (shown, u offset,
 * v offset, value). The offsets move the tile's texture window inside the atlas, which is how
 * digits and frames are switched; value is a free parameter such as a progress fill.
 */
public class Uniform {
    private final Tile tile;
    private final String name;
    private final RenderTarget shader;
    private final float[] state = {1f, 0f, 0f, 0f};

    public Uniform(Tile tile, String name, RenderTarget shader) {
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

    public void setVisible(boolean visible) {
        state[0] = visible ? 1f : 0f;
        apply();
    }

    /**
     * Sets the texture offset from the tile's own uv, in uv units (not cumulative).
     */
    public void setOffset(float du, float dv) {
        state[1] = du;
        state[2] = dv;
        apply();
    }

    public void setUvOffset(float du, float dv) {
        setOffset(du, dv);
    }

    public void translate(float du, float dv) {
        setOffset(du, dv);
    }

    public void setValue(float value) {
        state[3] = value;
        apply();
    }

    /**
     * The tile whose uv the offsets are measured from.
     */
    public Tile getSource() {
        return tile;
    }

    public Tile getQuad() {
        return tile;
    }

    public Tile getTransform() {
        return tile;
    }
}
