package app.render;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * The polygon data of one object: its vertices (vertexX/Y/Z, vertexCount), the corners of its
 * triangles (each corner names a vertex), the corners of each triangle (faces), the states that
 * change it, and where the eight corners of its bounding box start and end among the vertices
 * (boundsStart 0: no box).
 */
final class PolygonManager implements Serializable {

	int polygonCount;
	int cornerCount;
	int maxCorners;
	int[] cornerVertices;
	int[][] faces;

	float[] vertexX;
	float[] vertexY;
	float[] vertexZ;
	int vertexCount;

	List<StateFlags> states;
	/** Extra data given with the mesh; an object that has it is rebuilt in full. */
	float[] meshData;

	int boundsStart;
	int boundsEnd;
	int lastBoundsStart;

	/** Keeps the polygon data after the build. */
	boolean keepData;
	boolean compacted;

	/**
	 * @param size corners (and vertices) to make room for; a third of it for triangles
	 */
	PolygonManager(int size) {
		maxCorners = size;
		cornerVertices = new int[size];
		faces = new int[size / 3 + 1][3];
		vertexX = new float[size];
		vertexY = new float[size];
		vertexZ = new float[size];
	}

	/**
	 * Gets the data ready to draw in the world: compacts it when the object's renderer asks for
	 * that and it is not compacted yet.
	 */
	void prepare(RenderEngine world, Object3D owner) {
		RenderTarget renderer = owner.getRenderer();
		if (renderer != null && renderer.compact && !compacted) {
			compact(null);
		}
	}

	/**
	 * The centre of the vertices the triangles use; (0, 0, 0) without triangles.
	 */
	Layer getCenter() {
		Layer center = new Layer();
		int count = 0;
		for (int c = 0; c < cornerCount; c++) {
			int v = cornerVertices[c];
			center.x += vertexX[v];
			center.y += vertexY[v];
			center.z += vertexZ[v];
			count++;
		}
		if (count > 0) {
			center.x /= count;
			center.y /= count;
			center.z /= count;
		}
		return center;
	}

	/**
	 * xMin, xMax, yMin, yMax, zMin, zMax of the vertices the triangles use; all 0 without
	 * triangles.
	 */
	float[] getBounds() {
		float[] bounds = new float[6];
		if (cornerCount == 0) {
			return bounds;
		}
		bounds[0] = bounds[2] = bounds[4] = Float.MAX_VALUE;
		bounds[1] = bounds[3] = bounds[5] = -Float.MAX_VALUE;
		for (int c = 0; c < cornerCount; c++) {
			int v = cornerVertices[c];
			bounds[0] = Math.min(bounds[0], vertexX[v]);
			bounds[1] = Math.max(bounds[1], vertexX[v]);
			bounds[2] = Math.min(bounds[2], vertexY[v]);
			bounds[3] = Math.max(bounds[3], vertexY[v]);
			bounds[4] = Math.min(bounds[4], vertexZ[v]);
			bounds[5] = Math.max(bounds[5], vertexZ[v]);
		}
		return bounds;
	}

	/**
	 * Drops what only the building needed: the unused rows of faces and the mesh data.
	 */
	void freeMemory() {
		if (faces != null && faces.length > polygonCount) {
			faces = Arrays.copyOf(faces, polygonCount);
		}
		meshData = null;
	}

	/**
	 * Cuts the corner storage, and the texture coordinates of the corners in table (may be null),
	 * to the corners in use. No corner can be added afterwards.
	 */
	void compact(VertexBuffer2 table) {
		cornerVertices = Arrays.copyOf(cornerVertices, cornerCount);
		maxCorners = cornerCount;
		if (table != null) {
			if (table.valuesA != null) {
				table.valuesA = Arrays.copyOf(table.valuesA, cornerCount);
				table.valuesB = Arrays.copyOf(table.valuesB, cornerCount);
			}
			if (table.layerU != null) {
				for (int i = 0; i < table.layerU.length; i++) {
					table.layerU[i] = Arrays.copyOf(table.layerU[i], cornerCount);
					table.layerV[i] = Arrays.copyOf(table.layerV[i], cornerCount);
				}
			}
		}
		compacted = true;
	}
}
