package app.render;

import java.io.Serializable;

public class Camera2 implements Serializable {

	// eye position
	protected float eyeX;
	protected float eyeY;
	protected float eyeZ;

	protected Matrix2 viewMatrix = new Matrix2();

	float leftFactor = 0f;
	float rightFactor = 0f;
	float nearOverride = (float) -1;
	float farOverride = (float) -1;

	// previous global values, saved by swapGlobals
	private float savedNear = RenderConfig.scaleFactor;
	private float savedFar = RenderConfig.maxDistance;
	private float fov = RenderConfig.zoomFactor;

	/**
	 * Fixed view height, -1 if none is set
	 */
	private float scaleOverride = -1f;

	float scaleX = 1;
	float scaleY = 1;
	float halfWidth = 1f;
	float halfHeight = 1f;

	/**
	 * Moves the view frustum sideways (shiftX) and up or down (shiftY), as a share of its half
	 * width or height at each depth. 0 keeps it centred.
	 */
	float shiftX = 0f;
	float shiftY = 0f;

	/**
	 * <p>
	 * Constructor for Camera2.
	 * </p>
	 */
	public Camera2() {
		new Matrix2();
		new Matrix2();
	}

	float applyLeft(float x) {
		// Shifts by a fraction of the magnitude, whatever the sign. With factor 0.1, -10 gives -11
		// and 10 gives 9.
		return x - leftFactor * Math.abs(x);
	}

	float applyRight(float x) {
		return x + rightFactor * Math.abs(x);
	}

	void updateScale(int width, int height) {
		float camFOV = fov;
		float camFOV2 = camFOV / 2;
		// Height follows the aspect ratio. For example, fov 2 at 800x400 gives halfWidth 1 and
		// halfHeight 0.5.
		if (RenderConfig.enableShadows && scaleOverride == -1f) {
			halfWidth = camFOV2;
			halfHeight = halfWidth * ((float) height / width);
		} else {
                
			halfWidth = camFOV2;
			halfHeight = camFOV2;
			if (scaleOverride != -1f)
				halfHeight = scaleOverride / 2;
		}

		// Pixels per unit. For example, width 800 and halfWidth 1 give 400.
		scaleX = width / (halfWidth * 2f);
		scaleY = height / (halfHeight * 2f);

		// Runs after scaleX and scaleY are set, so it changes only halfWidth and halfHeight.
		if (!RenderConfig.enableSorting) {
			float invScale = RenderConfig.scaleFactor;
			halfWidth /= invScale;
			halfHeight /= invScale;
		}
	}

	/**
	 * Returns the camera's view matrix.
	 * 
	 * @return a {@link app.render.Matrix2} object.
	 */
	public Matrix2 getViewMatrix() {
		return viewMatrix;
	}

        /**
         * <p>getFov.</p>
         *
         * @return a float.
         */
        public float getFov() {
		return fov;
	}

        /**
         * <p>getDepthScale.</p>
         *
         * @return a float.
         */
        public float getDepthScale() {
		// Returns 1 with sorting on. Otherwise it uses the near override if positive, else the
		// global scaleFactor.
		return RenderConfig.enableSorting ? 1 : (nearOverride > 0 ? nearOverride
				: RenderConfig.scaleFactor);
	}

	/**
	 * Returns the camera's position.
	 * 
	 * @param res
	 *            the layer result
	 * @return the given res layer
	 */
	public Layer getPosition(Layer res) {
		res.set(eyeX, eyeY, eyeZ);
		return res;
	}

        /**
         * <p>getScaleOverride.</p>
         *
         * @return a float.
         */
        public float getScaleOverride() {
		return scaleOverride;
	}

	/**
	 * <p>
	 * setViewMatrix.
	 * </p>
	 * 
	 * @param mat
	 *            a {@link app.render.Matrix2} object.
	 */
	public void setViewMatrix(Matrix2 mat) {
		this.viewMatrix = mat;
	}

	/**
	 * swapGlobals(false) must be followed by swapGlobals(true). Both do nothing without a near
	 * override.
	 */
	void swapGlobals(boolean restore) {
		if (nearOverride == -1f) {
			// nothing to swap
			return;
		}

		if (!restore) {
			// Saves the current globals before replacing them. Calling false twice without a
			// restore would save the overrides themselves.
			savedNear = RenderConfig.scaleFactor;
			savedFar = RenderConfig.maxDistance;
			RenderConfig.scaleFactor = nearOverride;
			RenderConfig.maxDistance = farOverride;
		} else {
			RenderConfig.scaleFactor = savedNear;
			RenderConfig.maxDistance = savedFar;
		}
	}
}
