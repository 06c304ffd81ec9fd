package app.render;

import java.io.Serializable;

/**
 * The world objects are drawn in: its camera, the renderer objects without one of their own use,
 * the queue visible polygons are sorted in before drawing, and its lights.
 */
public class RenderEngine implements Serializable {

	/** The thread that draws, while one is set; objects drawn from others keep their own scratch matrices. */
	static Thread renderThread;

	/** Entries the render queue takes per frame. */
	private static final int QUEUE_CAPACITY = 4096;
	private static final int MAX_LIGHTS = 8;

	Camera2 camera = new Camera2();
	RenderTarget renderer;
	VisibilityList renderQueue = new VisibilityList(QUEUE_CAPACITY);
	LightSources lights = new LightSources(MAX_LIGHTS);

}
