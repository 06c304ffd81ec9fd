package app.render;

import java.io.Serializable;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * A render output surface with dimensions, backed by a renderer.
 * <p>
 * Keeps a list of registered listeners, which are unregistered when the
 * surface is finalized. {@link #update()} counts a tick unless the surface
 * is frozen and then updates the renderer.
 */
public class RenderSurface implements Serializable {


	private static long nextId;
	static int renderMode;


	int originX = -1, originY = -1;
	float centerX, centerY;
	private transient ArrayList<RenderListener> listeners = new ArrayList<RenderListener>(2);
	transient boolean frozen = false;
	
	
	private Long id = null;
	int height, width;
	transient ShareSheet renderer = null;


	transient Texture pendingState = null;
	transient long tickCount = 0;

	/**
	 * Constructor for creating a RenderSurface with GL
	 */
	public RenderSurface(GL10 gl, int parent_width, int parent_height) {
		new ArrayList<RenderListener>(1);
		// Reads AnimationState's static state before the renderer is created.
		Object shared = AnimationState.shared;
		// Ids come from a static counter shared by all surfaces, starting at 0.
		this.id = RenderSurface.nextId++;
		this.width = parent_width;
		this.height = parent_height;
		// Float division keeps the half pixel, so a width of 481 gives 240.5.
		centerX = parent_width / 2.0f;
		centerY = parent_height / 2.0f;

		// Failures creating or initializing the renderer are only logged. If the ShareSheet
		// constructor throws, renderer stays null.
		try {
			RenderSurface.renderMode = 0;
			renderer = new ShareSheet();
			renderer.initialize(gl, width, height);
		}
		catch (Exception e) {
			Log2.logException(e, 0);
		}

		// renderMode depends only on whether gl was given, not on whether initialization
		// succeeded.
		if (gl != null) {
			RenderSurface.renderMode = 1;
		}
		else {
			RenderSurface.renderMode = 2;
		}

	}

	private void removeDisposedListeners() {

		// listeners is transient, so it is null after deserialization. Recreating it here lets
		// addListener and finalize rely on it.
		if (listeners == null)
			listeners = new ArrayList<RenderListener>(2);


		// Disposed listeners are collected first and removed afterwards, so removal never shifts
		// the indices being iterated.
		ArrayList<RenderListener> removeListeners = null;

		for (int i = 0; i < listeners.size(); i++) {
			RenderListener c = listeners.get(i);
			if (c.disposed) {
				if (removeListeners == null)
					removeListeners = new ArrayList<RenderListener>();
				removeListeners.add(c);
			}
		}

		if (removeListeners != null) {
			for (int i = 0; i < removeListeners.size(); i++) {
				listeners.remove(removeListeners.get(i));
			}
		}


	}

	/**
	 * Freezing only stops the tick count. update still updates the renderer.
	 */
	private void dispatchFrameEvent() {
		if (!frozen)
			tickCount++;
	}

	private void unregisterListeners() {

		// One failure ends the loop, and the listeners after it are not unregistered.
		try {
			for (int i = 0; i < listeners.size(); i++) {
				RenderListener e = listeners.get(i);
				e.unregister(this);
			}
		}
		catch (Exception e) {

			Log2.logWarning("Couldn't unregister visibility list!", 1);
		}
	}

	public void setMaterial(AnimationState m) {
		renderer.setMaterial(m);
	}

	public void update() {
		dispatchFrameEvent();
		renderer.update();
	}

	public void clear() {
		setMaterial(null);
	}

	public int getHeight() {
		return this.height;
	}

	public Long getId() {
		return this.id;
	}

	@Override
	protected void finalize() {
		removeDisposedListeners();
		unregisterListeners();
	}

	public int getWidth() {
		return this.width;
	}

	final void addListener(final RenderListener l) {
		removeDisposedListeners();
		if (!listeners.contains(l))
			listeners.add(l);
	}

	/**
	 * Constructor for creating a RenderSurface without GL
	 */
	public RenderSurface(int parent_width, int parent_height) {
		this(null, parent_width, parent_height);
	}

	/**
	 * Resize surface to new dimensions
	 */
	public void resize(int parent_width, int parent_height) {
		if (parent_height == height && parent_width == width)
			return;

		// Without a renderer the stored size stays unchanged.
		if (renderer != null) {
			renderer.resize(parent_width, parent_height);
			width = parent_width;
			height = parent_height;
			centerX = parent_width / 2.0f;
			centerY = parent_height / 2.0f;
		}
	}

	public void setOrigin(int ox, int oy) {
		originX = ox;
		originY = oy;

	}

	/**
	 * Releases the surface once it is no longer drawn to: its listeners are unregistered and its
	 * renderer is dropped.
	 */
	public void destroy() {
		removeDisposedListeners();
		unregisterListeners();
		renderer = null;
	}
}
