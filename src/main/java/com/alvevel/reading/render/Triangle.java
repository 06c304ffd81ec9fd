/*
 * Holds one triangle as three Layer vertices, each paired with its own u and v texture
 * coordinates. All fields are final and public, so a triangle cannot be changed after
 * construction.
 */
package com.alvevel.reading.render;

import app.render.Layer;

/**
 * One triangle of a tile's mesh: three vertices, each with its texture coordinates.
 */
public class Triangle {
    public final Layer vertex1;
    public final float u1;
    public final float v1;
    public final Layer vertex2;
    public final float u2;
    public final float v2;
    public final Layer vertex3;
    public final float u3;
    public final float v3;

    /**
     * The arguments come in vertex order, each vertex followed by its own u and then its v.
     */
    public Triangle(Layer vertex1, float u1, float v1, Layer vertex2, float u2, float v2,
                    Layer vertex3, float u3, float v3) {
        this.vertex1 = vertex1;
        this.u1 = u1;
        this.v1 = v1;
        this.vertex2 = vertex2;
        this.u2 = u2;
        this.v2 = v2;
        this.vertex3 = vertex3;
        this.u3 = u3;
        this.v3 = v3;
    }
}
