package com.alvevel.reading.graphics;

import android.graphics.RectF;

import app.render.Layer;
import app.render.Object3D;

/**
 * Builds flat meshes for layers.
 */
public final class RectMeshBuilder {

    private RectMeshBuilder() {
    }

    /**
     * One quad (two triangles) over rect at depth z. uv is {u0, u1, v0, v1}; the rect's top edge
     * gets v1, as Tile.buildMesh maps it.
     */
    public static Object3D buildQuadFromArray(RectF rect, float z, float[] uv) {
        float u0 = uv[0];
        float u1 = uv[1];
        float v0 = uv[2];
        float v1 = uv[3];
        Layer topLeft = new Layer(rect.left, rect.top, z);
        Layer topRight = new Layer(rect.right, rect.top, z);
        Layer bottomLeft = new Layer(rect.left, rect.bottom, z);
        Layer bottomRight = new Layer(rect.right, rect.bottom, z);
        Object3D quad = new Object3D(2);
        quad.addTriangleVertices(topLeft, u0, v1, bottomRight, u1, v0, bottomLeft, u0, v0);
        quad.addTriangleVertices(topLeft, u0, v1, topRight, u1, v1, bottomRight, u1, v0);
        return quad;
    }
}
