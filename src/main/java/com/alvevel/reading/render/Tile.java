/*
 * One rectangular piece of a layer: a key, a world-space rect3d at depth z, and a uv range {u0,
 * u1, v0, v1}. SceneBuilder fills rect3d from bounds when it is null and stores the bent rect in
 * layerRect. It then calls buildMesh, which splits the rect into a rows × cols vertex grid with
 * two triangles per cell. setUvState keeps a state-specific uv array in transformedUv.
 */
package com.alvevel.reading.render;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import app.render.Layer;

import com.alvevel.reading.graphics.AssetFiles;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Tile {
    private static final float[] DEFAULT_UV = {0, 1, 0, 1};
    /**
     * cols and rows count vertices, not cells, so the default 2 by 2 gives one cell. Below 2 the
     * cell loops run zero times and no triangles result.
     */
    int cols = 2;
    int level;
    Rect bounds;
    RectF layerRect;
    String key;
    RectF rect3d;
    float z;
    float[] uv;
    float uvDisableX;
    float uvDisableY;
    float uvFocusX;
    float uvFocusY;
    float uvPressedX;
    float uvPressedY;
    boolean touchable = true;
    int rows = 2;
    float[] transformedUv;

    SceneBuilder.Callback2 clickListener;

    public Tile(String key, RectF rect3d, float z) {
        this(key, rect3d, z, DEFAULT_UV);
    }

    public Tile(String key, RectF rect3d, float z, float[] uv) {
        this.key = key;
        this.uv = uv;
        this.rect3d = rect3d;
        this.z = z;
    }

    /**
     * Vertices and uvs are both stored row by row, so one index serves both lists. With rect3d
     * (0,0,4,2) and uv {0,1,0,1}, the points are (0,0), (4,0), (0,2) and (4,2). Their uvs are
     * (0,1), (1,1), (0,0) and (1,0).
     */
    public List<Triangle> buildMesh() {
        float[] uv = this.uv;
        float u0 = uv[0];
        float u1 = uv[1];
        float v0 = uv[2];
        float v1 = uv[3];
        List<Triangle> triangleList = new ArrayList<>();
        float stepX = (rect3d.right - rect3d.left) / (cols - 1);
        float stepY = (rect3d.bottom - rect3d.top) / (rows - 1);
        List<Layer> points = new ArrayList<>();
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                Layer lay = new Layer();
                lay.x = rect3d.left + (stepX * col);
                lay.y = rect3d.top + (stepY * row);
                lay.z = z;
                // The last row and column are pinned to the exact edges, so float rounding in the
                // step sums cannot leave a gap.
                if (row == rows - 1) {
                    lay.y = rect3d.bottom;
                }
                if (col == cols - 1) {
                    lay.x = rect3d.right;
                }
                points.add(lay);
            }
        }

        float uStep = (u1 - u0) / (cols - 1);
        float vStep = (v1 - v0) / (rows - 1);
        List<PointF> uvs = new ArrayList<>();
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                PointF p = new PointF();
                p.x = u0 + (col * uStep);
                // v counts down from v1, so the row at rect3d.top gets v1 and the last row gets
                // v0.
                p.y = v1 - (row * vStep);
                uvs.add(p);
            }
        }

        // In each cell p0 is top-left, p1 one column on, p3 one row down and p2 diagonal. The
        // triangles (p0,p2,p3) and (p0,p1,p2) share the p0–p2 diagonal and turn in the same
        // direction.
        for (int row = 0; row < rows - 1; row++) {
            for (int col = 0; col < cols - 1; col++) {
                Layer p0 = points.get(row * cols + col);
                Layer p1 = points.get(row * cols + col + 1);
                Layer p3 = points.get((row + 1) * cols + col);
                Layer p2 = points.get((row + 1) * cols + col + 1);

                PointF uv0 = uvs.get(row * cols + col);
                PointF uv1 = uvs.get(row * cols + col + 1);
                PointF uv3 = uvs.get((row + 1) * cols + col);
                PointF uv2 = uvs.get((row + 1) * cols + col + 1);

                triangleList.add(new Triangle(p0, uv0.x, uv0.y, p2, uv2.x, uv2.y, p3, uv3.x, uv3.y));
                triangleList.add(new Triangle(p0, uv0.x, uv0.y, p1, uv1.x, uv1.y, p2, uv2.x, uv2.y));
            }
        }
        return triangleList;
    }

    public float[] getTransformedUv() {
        return this.transformedUv;
    }

    public String getKey() {
        return this.key;
    }

    public float[] getUv() {
        return this.uv;
    }

    /**
     * The tile's own uv, {u0, u1, v0, v1}, that texture offsets are measured from.
     */
    public float[] getCoords() {
        return this.uv;
    }

    /**
     * Returns the same array as getUv and getCoords, so writing through any of them changes what
     * buildMesh uses.
     */
    public float[] getPosition() {
        return this.uv;
    }

    public float getUvFocusX() {
        return this.uvFocusX;
    }

    public float getUvFocusY() {
        return this.uvFocusY;
    }

    public float getZ() {
        return this.z;
    }

    public RectF getRect3d() {
        return this.rect3d;
    }

    public void setLayerRect(RectF bLt) {
        this.layerRect = bLt;
    }

    public void setTouchable(boolean touchable) {
    }

    public void setUvState(int state) {
        // Stored apart from uv, so buildMesh keeps using the tile's own uv.
        this.transformedUv = AssetFiles.getUvByState(state);
    }

    @Override
    public String toString() {
        return "LayerTile{key='" + this.key + "', recd3d=" + this.rect3d + ", z=" + this.z + ", uv=" + Arrays.toString(this.uv) + ", uvFocusX=" + this.uvFocusX + ", uvFocusY=" + this.uvFocusY + ", uvPressedX=" + this.uvPressedX + ", uvPressedY=" + this.uvPressedY + ", uvDisableX=" + this.uvDisableX + ", uvDisableY=" + this.uvDisableY + ", isTouchable=" + this.touchable + ", clickLis=" + this.clickListener + ", level=" + this.level + '}';
    }
}
