package app.render;

import javax.microedition.khronos.opengles.GL10;

/**
 * The renderer behind a {@link RenderSurface}: it keeps the GL context (null when drawing without
 * GL), the size of the output and the state to draw with, and counts the frames it was updated.
 */
final class ShareSheet {

	private GL10 gl;
	private int width;
	private int height;
	private AnimationState material;
	private long frames;

	void initialize(GL10 gl, int width, int height) {
		this.gl = gl;
		resize(width, height);
	}

	/**
	 * null goes back to drawing without a state of its own.
	 */
	void setMaterial(AnimationState material) {
		synchronized (AnimationState.shared) {
			this.material = material;
		}
	}

	void update() {
		synchronized (AnimationState.shared) {
			frames++;
		}
	}

	void resize(int width, int height) {
		this.width = width;
		this.height = height;
		if (gl != null) {
			gl.glViewport(0, 0, width, height);
		}
	}
}
