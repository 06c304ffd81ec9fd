package com.alvevel.reading.render;

import app.render.RenderTarget;

/**
 * A plain tile of a layer that is shown once committed: its uniform (a float named by the
 * layer's shader) is 1 when shown and 0 when hidden.
 */
public class Label {
    private final Tile tile;
    private final String name;
    private final RenderTarget shader;
    private boolean visible = true;

    public Label(Tile tile, String name, RenderTarget shader) {
        this.tile = tile;
        this.name = name;
        this.shader = shader;
    }

    public Label setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Writes the label's state to the shader.
     */
    public Label commit() {
        shader.setUniform(name, visible ? 1f : 0f);
        return this;
    }

    /**
     * Shows the label as first set up: the same as commit.
     */
    public Label init() {
        return commit();
    }

    public Tile getTile() {
        return tile;
    }
}
