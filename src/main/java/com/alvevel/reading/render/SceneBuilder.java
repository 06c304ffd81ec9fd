/*
 * Builds a renderable 3D layer for a world-space rectangle. create stores the pixel view rect, the
 * source rect and a depth. addTile collects tiles, and build turns them into an Object3D mesh, or
 * a single quad when there are none, then attaches a shader program and sets its range uniforms.
 * scroll, the range setters, setVisible and the create helpers then act on that node and program,
 * so build must come first. With a positive radius, vertices are also wrapped onto a cylinder into
 * a second node.
 */
package com.alvevel.reading.render;

import android.graphics.Rect;
import android.graphics.RectF;

import app.render.Layer;
import app.render.Matrix2;
import app.render.Object3D;
import app.render.QuadData;
import app.render.RenderTarget;

import com.alvevel.reading.graphics.AppEnvironment;
import com.alvevel.reading.graphics.RectMeshBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SceneBuilder {
    /**
     * Full uv range in the {u0, u1, v0, v1} order that Tile.buildMesh reads; used for the single
     * quad when there are no tiles.
     */
    private static final float[] DEFAULT_UV = {0, 1, 0, 1};
    /**
     * Static, so the shader text is read from assets once and shared by every builder.
     */
    private static String fragShaderSource;
    private static String vertShaderSource;
    private float angleX;
    private float angleY;
    private float angleZ;
    protected RectF baseRect;
    protected RectF curvedBounds;
    private RenderTarget shaderProgram;
    private float scaleX;
    private float scaleY;
    protected Rect viewRect;
    protected RectF sourceRect;
    protected RectF scrollRect;
    protected int viewHeight;
    protected int viewWidth;
    private float[] uv = DEFAULT_UV;
    private Matrix2 transform = new Matrix2();
    protected float zOffset;
    /**
     * -1 keeps the layer flat. A positive value turns on bending of tile rects and the reflect
     * node, and is sent to the shader as uR.
     */
    private float radius = -1;
    protected Object3D layerNode;
    private Object3D reflectLayerNode;
    private ArrayList<Tile> tiles;
    protected float curveDepth;
    private QuadData effect;
    /**
     * A later tile with the same key replaces the earlier entry here, while both stay in tiles.
     */
    HashMap<String, Tile> tileMap = new HashMap<>();

    private SceneBuilder(Rect rect, RectF rect2, float f) {
        viewRect = rect;
        sourceRect = new RectF(rect2);
        scrollRect = new RectF(sourceRect);
        baseRect = new RectF(sourceRect);
        curveDepth = f;
        viewWidth = viewRect.width();
        viewHeight = viewRect.height();
        scaleX = sourceRect.width() / viewWidth;
        scaleY = sourceRect.height() / viewHeight;
    }

    /**
     * Wraps a point onto a cylinder, taking x as arc length from 0. The angle is |x|/radius, the
     * new x is radius·sin(angle) on the same side, and z grows by radius·(1 − cos(angle)); y is
     * unchanged. With radius 2 and x = π, x becomes 2 and z rises by 2, while x = 0 stays put.
     */
    private Layer bend(Layer layer) {
        Layer copy = new Layer(layer);
        float z1 = (copy.z * -1) - radius;
        float dir = layer.x < 0 ? -1 : 1;
        float angle = Math.abs(copy.x / radius);
        copy.x = (float) (radius * Math.sin(angle) * dir);
        copy.z = (float) (radius * Math.cos(angle) * -1 - z1) ;
        return copy;
    }

    public static SceneBuilder create(Rect rect, RectF rect2, float f) {
        return new SceneBuilder(rect, rect2, f);
    }

    /**
     * Triangle counts are summed first so each Object3D is sized before vertices are added. Tiles
     * without rect3d get one from mapRect of their pixel bounds.
     */
    private Object3D buildLayer(List<Tile> tiles) {
        List<List<Triangle>> triangleArray = new ArrayList<>();
        int count = tiles.size();
        int rectCount = 0;
        for (int i = 0; i < count; i++) {
            Tile tile = tiles.get(i);
            if (tile.rect3d == null) {
                tile.rect3d = mapRect(tile.bounds);
            }
            List<Triangle> rectTriangles = tile.buildMesh();
            triangleArray.add(rectTriangles);
            rectCount += rectTriangles.size();
        }

        Object3D layer = new Object3D(rectCount);
        // When bending is on, each build makes a new reflect node with the same triangles passed
        // through bend and the same uv.
        if (radius > 0) {
            reflectLayerNode = new Object3D(rectCount);
            reflectLayerNode.setBits(1);
        }
        for (int i = 0; i < count; i++) {
            List<Triangle> sms = triangleArray.get(i);
            for (int j = 0; j < sms.size(); j++) {
                Triangle triangle = sms.get(j);
                layer.addTriangleVertices(
                        triangle.vertex1, triangle.u1, triangle.v1,
                        triangle.vertex2, triangle.u2, triangle.v2,
                        triangle.vertex3, triangle.u3, triangle.v3);
                if (reflectLayerNode != null) {
                    reflectLayerNode.addTriangleVertices(
                            bend(triangle.vertex1), triangle.u1, triangle.v1,
                            bend(triangle.vertex2), triangle.u2, triangle.v2,
                            bend(triangle.vertex3), triangle.u3, triangle.v3);
                }
            }
        }
        triangleArray.clear();
        return layer;
    }

    /**
     * Only the two corners are bent, so the result spans their bent x values; y is unchanged and
     * depth is dropped.
     */
    private RectF bendRect(RectF rect, float z) {
        Layer lt = new Layer(rect.left, rect.top, z);
        Layer rb = new Layer(rect.right, rect.bottom, z);
        Layer bLt = bend(lt);
        Layer bRb = bend(rb);
        RectF rect1 = new RectF();
        rect1.left = bLt.x;
        rect1.top = bLt.y;
        rect1.right = bRb.x;
        rect1.bottom = bRb.y;
        return rect1;
    }

    /**
     * A bent rect is stored only if radius is already positive when the tile is added.
     */
    public SceneBuilder addTile(Tile tile) {
        if (tiles == null) {
            tiles = new ArrayList<>();
        }
        tiles.add(tile);
        if (radius > 0) {
            tile.setLayerRect(bendRect(tile.getRect3d(), tile.getZ()));
        }
        tileMap.put(tile.getKey(), tile);
        return this;
    }

    /**
     * A program given earlier through setShader is kept instead of creating a new one. An effect
     * set before build is applied near the end.
     */
    public SceneBuilder build() {
        QuadData quadData;
        RectF baseBounds = sourceRect;
        float currentDepth = curveDepth;
        if (tiles == null || tiles.size() == 0)
            layerNode = RectMeshBuilder.buildQuadFromArray(baseBounds, currentDepth, uv);
        else
            layerNode = buildLayer(tiles);

        layerNode.setBits(1);
        layerNode.setCollisionMode(100);
        layerNode.rotateX(angleX);
        layerNode.rotateZ(angleY);
        layerNode.rotateY(angleZ);
        layerNode.setDynamicMatrix(transform);
        layerNode.setSortOffset(zOffset);
        layerNode.compile();
        layerNode.build2();
        if (fragShaderSource == null) {
            fragShaderSource = AppEnvironment.readAssetText("scenes/shader/gllayer_frag.glsl");
            vertShaderSource = AppEnvironment.readAssetText("scenes/shader/gllayer_vert.glsl");
        }
        if (shaderProgram == null) {
            shaderProgram = new RenderTarget(vertShaderSource, fragShaderSource);
        }
        layerNode.setRenderer(shaderProgram);
        shaderProgram.setUniform("uR", radius);
        // 初始化区域 ，默认整个图层
        setXRange(0, 1);
        setYRange(0, 1);
        scroll(0, 0);
        quadData = effect;
        if (quadData != null) {
            layerNode.setTextures(quadData);
        }

        if (radius > 0)
            curvedBounds = bendRect(baseRect, curveDepth);
        else
            curvedBounds = new RectF(baseRect);

        return this;
    }

    /**
     * These pass the current shaderProgram, which is null until build or setShader has run; the
     * ByKey forms pass a null tile for an unknown key.
     */
    public Label createLabel(Tile tile, String text) {
        return new Label(tile, text, shaderProgram);
    }

    public Uniform createImage(Tile tile, String text) {
        return new Uniform(tile, text, shaderProgram);
    }

    public Uniform createImageByKey(String key, String text) {
        return new Uniform(getTile(key), text, shaderProgram);
    }

    public Transform createSprite(Tile tile, String text) {
        return new Transform(tile, text, shaderProgram);
    }

    public Transform createSpriteByKey(String key, String text) {
        return new Transform(getTile(key), text, shaderProgram);
    }

    public void resetListener() {
        setListener(new RequestParams());
    }

    public SceneBuilder setListener(Listener listener) {
        return this;
    }

    public RectF getBaseRect() {
        return baseRect;
    }

    public Object3D getLayer() {
        return layerNode;
    }

    public Tile getTile(String key) {
        return tileMap.get(key);
    }

    /**
     * Maps a pixel rect to source units, then mirrors it about baseRect's vertical centre. Take a
     * 100×100 view over source (0,0,10,10): pixel rect (0,0,50,20) scales to (0,0,5,2). It then
     * shifts by (5 − 1)·2 = 8, ending at (0,8,5,10). A non-positive view width gives an empty
     * rect.
     */
    public RectF mapRect(Rect rect) {
        RectF rectF = new RectF();
        if (viewWidth <= 0) {
            return rectF;
        }
        rectF.left = (rect.left * scaleX) + baseRect.left;
        rectF.top = (rect.top * scaleY) + baseRect.top;
        rectF.right = rectF.left + (rect.width() * scaleX);
        rectF.bottom = rectF.top + (rect.height() * scaleY);
        // 上下翻转
        float yOffset = (baseRect.centerY() - rectF.centerY()) * 2;
        rectF.offset(0, yOffset);
        return rectF;
    }

    /**
     * The value is stored in angleY, which build passes to rotateZ.
     */
    public SceneBuilder setOpacity(float f) {
        this.angleY = f;
        return this;
    }

    public SceneBuilder setShader(RenderTarget shaderProgram) {
        this.shaderProgram = shaderProgram;
        return this;
    }

    public SceneBuilder setEffect(QuadData quadData) {

        this.effect = quadData;
        if (layerNode != null) {
            layerNode.setTextures(quadData);
        }
        return this;
    }

    public synchronized SceneBuilder setVisible(boolean visible) {
        layerNode.setVisible(visible);
        return this;
    }

    /**
     * start and end are fractions of the source width; with left 0 and width 10, 0.2 and 0.8 send
     * 2 and 8.
     */
    public SceneBuilder setXRange(float start, float end) {
        shaderProgram.setUniform("uXStart", sourceRect.left + (sourceRect.width() * start));
        shaderProgram.setUniform("uXEnd", sourceRect.left + (sourceRect.width() * end));
        return this;
    }

    public SceneBuilder setYRange(float start, float end) {
        shaderProgram.setUniform("uYStart", sourceRect.top + (sourceRect.height() * start));
        shaderProgram.setUniform("uYEnd", sourceRect.top + (sourceRect.height() * end));
        return this;
    }

    /**
     * dx and dy are fractions of the source size, and they add up across calls because scrollRect
     * keeps its offset. After dy = 0.25, cx = −0.25h and sy = −0.75, so the y range is 0 to 0.75.
     * After dy = −0.25 it is 0.25 to 1. Once the offset reaches a full height, the range is 0 to
     * 0.
     */
    public SceneBuilder scroll(float dx, float dy) {
        float x = dx * sourceRect.width();
        float y = dy * sourceRect.height();
        scrollRect.offset(x, y);
        layerNode.translate(x, y, 0);
        if (reflectLayerNode != null) {
            reflectLayerNode.translate(x, y, 0);
        }
        float cx = baseRect.top - scrollRect.top;
        float sy = (Math.abs(cx) - sourceRect.height()) / sourceRect.height();
        if (sy < 0) {
            if (cx >= 0) {
                setYRange(1 + sy, 1);
            } else {
                setYRange(0, -sy);
            }
        } else {
            setYRange(0, 0);
        }

        return this;
    }

    public interface Callback2 {
    }

    public interface Listener {
    }
}
