/*
 * Stores a fixed number of light sources as parallel arrays indexed by light number, holding world
 * positions, view-space positions, attenuation, spot and colour values. transformToView fills
 * viewX/Y/Z from posX/Y/Z for each light that is enabled and not disabled, using the camera's eye
 * translation followed by its view matrix. Only indices below lightCount count as defined, and
 * getAttenuation checks this through isActive.
 */
package app.render;

import java.io.Serializable;

class LightSources implements Serializable {

	/**
	 * Scratch matrix rebuilt for each light in transformToView; it is shared, so transforms on one
	 * instance must not overlap.
	 */
	private Matrix2 tmpMatrix = new Matrix2();

	boolean[] enabled;
	boolean[] disabled;

	float[] radius;
	float[] innerRadius;
	float[] outerRadius;

	float[] posX;
	float[] posY;
	float[] posZ;

	Matrix2[] matrices;

	float[] viewX;
	float[] viewY;
	float[] viewZ;

	float[] attenuation;
	float[] spotCutoff;
	float[] spotExponent;

	/** Colour of each light, 0..255 per channel. */
	float[] red;
	float[] green;
	float[] blue;

	int capacity;
	int lightCount;

	int version = 1;

	/**
	 * Allocates every array with cap entries; lightCount starts at 0, so no index is active yet.
	 */
	LightSources(int cap) {
		capacity = cap;
		lightCount = 0;

		posX = new float[capacity];
		posY = new float[capacity];
		posZ = new float[capacity];

		viewX = new float[capacity];
		viewY = new float[capacity];
		viewZ = new float[capacity];

		attenuation = new float[capacity];
		spotCutoff = new float[capacity];
		spotExponent = new float[capacity];

		red = new float[capacity];
		green = new float[capacity];
		blue = new float[capacity];

		enabled = new boolean[capacity];
		radius = new float[capacity];
		innerRadius = new float[capacity];
		outerRadius = new float[capacity];

		disabled = new boolean[capacity];

		matrices = new Matrix2[capacity];

		for (int i = 0; i < capacity; i++) {
			// Default parameters
			radius[i] = -2f;
			attenuation[i] = -2f;
			innerRadius[i] = -2f;
			outerRadius[i] = -1f;
			disabled[i] = false;
		}

	}

	/**
	 * Active means 0 <= source < lightCount and not disabled; indices at or past lightCount are
	 * logged as undefined, and negative ones are rejected without a log.
	 */
	private boolean isActive(int source) {
		if (source < 0)
			return false;

		if (source < lightCount && disabled[source])
			return false;

		if (source < lightCount)
			return true;

		Log2.log("Tried to modify an undefined light source!", 1);
		return false;
	}

	float getAttenuation(int i) {
		// Inactive or undefined lights report zero attenuation.
		if (!isActive(i))
			return 0f;
		return attenuation[i];
	}

	void transformToView(Camera2 camera) {
		Matrix2 matrix = camera.viewMatrix;

		for (int i = 0; i < lightCount; i++) {
			if (enabled[i] && !disabled[i]) {
				// Translate by the negated eye, then apply the view matrix; this does not depend
				// on i, yet it is rebuilt on every iteration.
				tmpMatrix.setIdentity();
				tmpMatrix.translate(-camera.eyeX, -camera.eyeY, -camera.eyeZ);
				tmpMatrix.multiply(matrix);

				float mat[][] = tmpMatrix.values;

				float m00 = mat[0][0];
				float m10 = mat[1][0];
				float m20 = mat[2][0];
				float m30 = mat[3][0];

				float m01 = mat[0][1];
				float m11 = mat[1][1];
				float m21 = mat[2][1];
				float m31 = mat[3][1];

				float m02 = mat[0][2];
				float m12 = mat[1][2];
				float m22 = mat[2][2];
				float m32 = mat[3][2];

				// Treats (x, y, z, 1) as a row vector times the matrix's first three columns, with
				// row 3 supplying the translation.
				viewX[i] = m00 * posX[i] + m10 * posY[i] + m20 * posZ[i] + m30;
				viewY[i] = m01 * posX[i] + m11 * posY[i] + m21 * posZ[i] + m31;
				viewZ[i] = m02 * posX[i] + m12 * posY[i] + m22 * posZ[i] + m32;
			}
		}
	}



}
