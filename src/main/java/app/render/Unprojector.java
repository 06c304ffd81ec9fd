package app.render;

/**
 * Unproject is a facility to convert 2d screen coordinates back to 3d
 * coordinates, i.e. inverts projection.
 * 
 */
public final class Unprojector {

	/**
	 * Scratch matrix reused across calls to avoid allocating one each time.
	 */
	private static Matrix2 tmpMatrix = new Matrix2();

	/**
	 * Takes the x and y coordinates given in screen coordinates and converts
	 * them back to 3d coordinates 
	 * 
	 * @param cam  the camera to use
	 * @param buf  the render surface to use
	 * @param x    the x screen position
	 * @param y    the y screen position
	 * @param calcZ the z coordinate (depth) of the resulting point
	 * @return A 3d layer with x, y and z set.
	 */
	public static Layer unproject(Camera2 cam, RenderSurface buf, int x, int y, float calcZ) {
		Layer res = Layer.create();
		unprojectInto(cam, buf, x, y, calcZ, res);
		return res;
	}
	
	
	public static Layer unprojectInto(Camera2 cam, RenderSurface buf, int x, int y, float calcZ, Layer dst) {
		// Scale must match this surface size before scaleX and scaleY are read below.
		cam.updateScale(buf.width, buf.height);
		
		// Screen centre shifted by the camera factors and the global offsets. For example, centerX
		// 400, leftFactor 0.1 and offsetX 0 give 440.
		float localCx = buf.centerX + buf.centerX * cam.leftFactor + buf.centerX * 2 * RenderConfig.offsetX;
		float localCy = buf.centerY + buf.centerY * cam.rightFactor + buf.centerY * 2 * RenderConfig.offsetY;		
		final float factor =  cam.getDepthScale();
		
		float localX = x - localCx;
		float localY = y - localCy;
		// Inverts the perspective divide. For example, localX 100, calcZ 10, scaleX 50 and factor
		// 1 give dx 20.
		float dx = localX * calcZ / cam.scaleX / factor;
		float dy = localY * calcZ / cam.scaleY / factor;
		dst.set(dx, dy, calcZ);	
		
		return dst;
	}


	/**
	 * Unprojects the given screen coordinates and transforms the result by a
	 * matrix derived from the camera's view matrix.
	 * 
	 * @see #unproject(Camera2, RenderSurface, int, int, float)
	 */
	public static Layer unprojectWithMatrix(Camera2 cam, RenderSurface buf, int x, int y, float calcZ) {
		Layer res = unproject(cam, buf, x, y, calcZ);
		
		tmpMatrix.setIdentity();
		cam.viewMatrix.storeInto(tmpMatrix);
		res.transform(tmpMatrix);
		
		return res;
	}

}
