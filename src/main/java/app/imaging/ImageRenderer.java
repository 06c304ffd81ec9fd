/*
 * Places a textured surface in a 3D scene so that it covers a screen rectangle. draw unprojects
 * the four edge corners, and an optional extra point, through the engine's camera into scratch
 * layers, shifts them by the camera position and transforms them by the camera matrix, then hands
 * the corners to the painter. When visible, it also positions the surface at the extra point or at
 * the mean of the corners. release detaches the surface from the engine once, after which draw
 * returns at once; finalize also calls release.
 */
package app.imaging;

import app.render.Camera2;
import app.render.CollisionDetector;
import app.render.Layer;
import app.render.Matrix2;
import app.render.Object3D;
import app.render.QuadData;
import app.render.RenderEngine;
import app.render.RenderSurface;
import app.render.Renderer;
import app.render.Texture;
import app.render.TextureManager;
import app.render.Unprojector;

import java.io.Serializable;

/**
 * Advanced picture drawer utility.
 */
public class ImageRenderer implements Serializable {

    /**
     * Associated rendering surface.
     */
    private Object3D surface;

    /**
     * Reference to engine.
     */
    private RenderEngine engine;

    /**
     * Scratch matrix.
     */
    private Matrix2 matrix;

    /**
     * Optional rotation applied to the surface; identity when null.
     */
    private Matrix2 clipMatrix;

    /* Scratch layers. */
    private Layer baseLayer;
    private Layer leftLayer;
    private Layer bottomLayer;
    private Layer rightLayer;
    private Layer tempLayer;
    private Layer extraLayer;

    /* Corner coordinates, depth and alpha. */
    private float depth;
    /**
     * Corners are unprojected as (leftEdge, topEdge) into baseLayer, (leftEdge, bottomEdge) into
     * leftLayer, (rightEdge, bottomEdge) into bottomLayer and (rightEdge, topEdge) into
     * rightLayer.
     */
    private int leftEdge, topEdge, rightEdge, bottomEdge;
    private float alpha;
    private boolean visible, released;

    /* Crop and scale properties. */
    private float baseWidth, baseHeight, cropWidth, cropHeight;

    /**
     * If true, remaps the texture coordinates to the crop region before
     * drawing.
     */
    private boolean mirrored;

    /**
     * Painter for pictures.
     */
    private Painter painter;

    /* An optional extra coordinate. */
    private int extraX, extraY;

    /**
     * Cleans up currently occupied resources.
     */
    public synchronized void release() {
        // The flag makes release run once, whether it is called directly or from finalize.
        if (released)
            return;

        released = true;
        engine.removeObject(surface);

        surface.setUserObject(null);

        engine = null;
        surface = null;
        painter = null;
    }

    /**
     * Updates coordinate layer of a surface according to accumulated
     * coordinates.
     */
    public void draw(RenderSurface rsurf) {
        // released is checked first because release nulls surface, engine and painter.
        if (released || !surface.isVisible())
            return;

        if (mirrored) {
            CollisionDetector cache = surface.getCollisionCache();
            int textureId = cache.getTextureId(0);
            Texture texture = TextureManager.getInstance().getTexture(textureId);
            // Texture coordinates are sizes divided by the texture size: a baseWidth of 64 on a
            // 256-wide texture gives x1 = 0.25, and a cropWidth of 192 gives x2 = 0.75.
            float x1 = baseWidth / texture.getWidth(), y1 = baseHeight
                    / texture.getHeight();
            float x2 = cropWidth / texture.getWidth(), y2 = cropHeight
                    / texture.getHeight();

            // Together the two entries use all four combinations of x1/x2 with y1/y2, and both
            // contain (x1, y2) and (x2, y1).
            cache.setTexture(0, new QuadData(textureId, x1, y1, x1, y2, x2, y1));
            cache.setTexture(1, new QuadData(textureId, x1, y2, x2, y2, x2, y1));
        }

        Camera2 cam = engine.getCamera();

        // An extraX of -999999999 means no extra coordinate was set.
        boolean hasExtraCoord = extraX != -999999999;

        Unprojector.unprojectInto(cam, rsurf, leftEdge, topEdge, alpha,
                baseLayer);
        Unprojector.unprojectInto(cam, rsurf, leftEdge, bottomEdge, alpha,
                leftLayer);
        Unprojector.unprojectInto(cam, rsurf, rightEdge, bottomEdge, alpha,
                bottomLayer);
        Unprojector.unprojectInto(cam, rsurf, rightEdge, topEdge, alpha,
                rightLayer);

        if (hasExtraCoord)
            Unprojector.unprojectInto(cam, rsurf, extraX, extraY, alpha,
                    extraLayer);

        Matrix2 cmat = engine.getCamera().getMatrix();

        // The camera position, transformed by the camera matrix, is added to every unprojected
        // point before the points themselves are transformed.
        engine.getCamera().getPosition(tempLayer);
        tempLayer.transform(cmat);

        baseLayer.add(tempLayer);
        leftLayer.add(tempLayer);
        bottomLayer.add(tempLayer);
        rightLayer.add(tempLayer);

        // A copy of the camera matrix goes into the scratch field, which is also the source of the
        // clone passed to applyTransform.
        cmat.copyTo(matrix);
        baseLayer.transform(matrix);
        leftLayer.transform(matrix);
        bottomLayer.transform(matrix);
        rightLayer.transform(matrix);

        if (hasExtraCoord) {
            extraLayer.add(tempLayer);
            extraLayer.transform(matrix);
        }

        // Right is passed before bottom here, unlike the unproject order above.
        painter.drawLayers(baseLayer, leftLayer, rightLayer, bottomLayer);

        surface.getPolygons().update();

        if (visible) {
            if (clipMatrix == null)
                surface.getRotationMatrix().setIdentity();
            else
                surface.getRotationMatrix().setTo(clipMatrix);

            Layer layer = baseLayer;

            /* Without an extra coordinate, use the center of the four corners. */
            if (!hasExtraCoord) {
                // layer is baseLayer itself, so baseLayer ends up holding the position rather than
                // its corner, which drawLayers has already used.
                layer.set(baseLayer);
                layer.add(leftLayer);
                layer.add(rightLayer);
                layer.add(bottomLayer);

                // Summing four corners and scaling by 2/8 = 0.25 gives their mean: x values of 0,
                // 0, 4 and 4 sum to 8, which becomes 2.
                final float k = 2f / 8f;
                layer.scale(k);
            } else
                layer.set(extraLayer);

            surface.setPosition(layer);
            surface.applyTransform(matrix.cloneMatrix(), depth);
        }

        surface.finishUpdate();
    }

    @Override
    protected void finalize() {
        release();
    }

    private static abstract class Painter extends Renderer {

        public abstract void drawLayers(Layer base, Layer left, Layer right,
                Layer bottom);
    }
}
