package app.render;

import java.io.Serializable;

/**
 * One polygon of an object as it is queued for drawing: the polygon's index, the cell it lies in
 * (-1 for none), and the id and nesting level the render queue stores with it. It keeps the
 * polygon's corners transformed by the object's last matrix; applyPolygonTransform renews them
 * when the object was reloaded.
 */
final class RenderFilter implements RenderContext, Serializable {

	final Object3D owner;
	int polygonIndex;
	private int cellId = -1;
	private final int id;
	private final int level;

	/** x, y, z of the three corners. */
	final float[] corners = new float[9];

	RenderFilter(Object3D owner, int polygonIndex, int cellId, int level) {
		this.owner = owner;
		this.polygonIndex = polygonIndex;
		this.cellId = cellId;
		this.id = owner.id;
		this.level = level;
	}

	int getCellId() {
		return cellId;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public int getLevel() {
		return level;
	}

	void applyPolygonTransform() {
		PolygonManager polygons = owner.polygons;
		if (polygons.faces == null || polygonIndex >= polygons.polygonCount) {
			return;
		}
		float[][] m = owner.lastMatrix.values;
		int[] face = polygons.faces[polygonIndex];
		for (int c = 0; c < 3; c++) {
			int vertex = polygons.cornerVertices[face[c]];
			float x = polygons.vertexX[vertex];
			float y = polygons.vertexY[vertex];
			float z = polygons.vertexZ[vertex];
			// Row vector times the matrix, row 3 holding the translation.
			corners[c * 3] = x * m[0][0] + y * m[1][0] + z * m[2][0] + m[3][0];
			corners[c * 3 + 1] = x * m[0][1] + y * m[1][1] + z * m[2][1] + m[3][1];
			corners[c * 3 + 2] = x * m[0][2] + y * m[1][2] + z * m[2][2] + m[3][2];
		}
	}
}
