package app.render;

/**
 * Copies by handing the whole array to the vertex buffer's putFloats.
 */
class VmArrayCopier implements ArrayCopier {
	@Override
	public void copy(float[] source, VertexBuffer target) {
		target.putFloats(source);
	}
}
