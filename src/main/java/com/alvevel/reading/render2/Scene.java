package com.alvevel.reading.render2;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import app.render.Object3D;
import app.render.RenderSurface;

import com.alvevel.reading.animation.SceneLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a full-screen scene: its size in pixels, the surface it draws to (camera), the loader
 * that runs its per-frame tasks, the context that holds its layers, and the batch its pipeline
 * draws them with. Scene space is orthographic with its origin at the screen centre, one unit per
 * pixel, x to the right and y downward; depth is carried as given.
 */
public class Scene {

    protected final int width;
    protected final int height;
    protected RenderSurface camera;
    protected final SceneLoader loader = new SceneLoader();
    protected final Context context = new Context();
    protected final Batch batch = new Batch();

    public Scene(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public SceneLoader getLoader() {
        return loader;
    }

    public SceneLoader getSceneLoader() {
        return loader;
    }

    public Context getContext() {
        return context;
    }

    /**
     * A screen rect (pixels, origin top left) in scene space. Depth does not scale it.
     */
    public RectF toScreenRect(Rect rect, float depth) {
        float cx = width / 2f;
        float cy = height / 2f;
        return new RectF(rect.left - cx, rect.top - cy, rect.right - cx, rect.bottom - cy);
    }

    public RectF getViewport(Rect rect, float depth) {
        return toScreenRect(rect, depth);
    }

    /**
     * The layers of a scene, drawn in the order they were added, over the background colour.
     */
    public static class Context {
        private final List<Object3D> layers = new ArrayList<>();
        private final List<RenderSurface> surfaces = new ArrayList<>();
        private final Pipeline pipeline = new Pipeline();
        private int backgroundColor = Color.BLACK;
        private boolean prepared;
        private boolean started;

        public void setBackgroundColor(int red, int green, int blue) {
            backgroundColor = Color.rgb(red, green, blue);
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public void addLayer(Object3D layer) {
            if (layer != null && !layers.contains(layer)) {
                layers.add(layer);
            }
        }

        public List<Object3D> getLayers() {
            return layers;
        }

        /**
         * Marks the layers added so far (each built by its SceneBuilder) as ready to draw.
         */
        public void prepare() {
            prepared = !layers.isEmpty();
        }

        public void start() {
            started = prepared;
        }

        public boolean isStarted() {
            return started;
        }

        public void attach(RenderSurface surface) {
            if (!surfaces.contains(surface)) {
                surfaces.add(surface);
            }
        }

        public void detach(RenderSurface surface) {
            surfaces.remove(surface);
        }

        /**
         * Drops the layers and stops drawing to the surface.
         */
        public void unbind(RenderSurface surface) {
            surfaces.remove(surface);
            layers.clear();
            pipeline.clear();
            started = false;
            prepared = false;
        }

        public Pipeline getPipeline() {
            return pipeline;
        }
    }

    /**
     * The batches a context draws its layers with, in order.
     */
    public static class Pipeline {
        private final List<Batch> batches = new ArrayList<>();

        public void attach(Batch batch) {
            if (!batches.contains(batch)) {
                batches.add(batch);
            }
        }

        public void detach(Batch batch) {
            batches.remove(batch);
        }

        public List<Batch> getBatches() {
            return batches;
        }

        void clear() {
            batches.clear();
        }
    }

    /**
     * One drawing pass; it draws only after setup and while enabled.
     */
    public static class Batch {
        private boolean ready;
        private boolean enabled;

        public void setup() {
            ready = true;
        }

        public void enable() {
            enabled = true;
        }

        public void disable() {
            enabled = false;
        }

        public boolean isActive() {
            return ready && enabled;
        }
    }
}
