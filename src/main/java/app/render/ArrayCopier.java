/*
 * Strategy for copying a float array into a vertex buffer.
 */
package app.render;

interface ArrayCopier {
	void copy(float[] source, VertexBuffer buffer);
}
