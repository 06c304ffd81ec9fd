package app.render;

import java.io.Serializable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * The byte, float and int views share one block of memory but keep separate positions. Every write
 * through one view must advance the others, at 4 bytes per float.
 */
class VertexBuffer implements Serializable {

	ByteBuffer byteBuffer;

	FloatBuffer floatBuffer;

	/** Cached IntBuffer view — avoids byteBuffer.asIntBuffer() on every putFloats call. */
	private IntBuffer intBuffer;

	/** Scratch array reused across putFloats calls (single-threaded). */
	private static int[] scratchBits = new int[0];

	public VertexBuffer(final ByteBuffer lByteBuffer) {
		byteBuffer = lByteBuffer;
		floatBuffer = lByteBuffer.asFloatBuffer();
		intBuffer = byteBuffer.asIntBuffer();
	}

	public int getCapacity() {
		return floatBuffer.capacity();
	}

	public ByteBuffer getByteBuffer() {
		return byteBuffer;
	}

	public int getLimit() {
		return floatBuffer.limit();
	}

	public int getPosition() {
		return floatBuffer.position();
	}

	public void putFloat(final float val) {
		((Buffer) byteBuffer).position(byteBuffer.position() + 4);
		floatBuffer.put(val);
		((Buffer) intBuffer).position(intBuffer.position() + 1);
	}

	/**
	 * Bulk-transfers a float array into the buffer: the values are converted
	 * with Float.floatToRawIntBits into the pooled int[] scratch and written
	 * through the IntBuffer view; the other views are advanced to match.
	 */
	public void putFloats(final float[] vals) {
		// scratchBits is static and shared by all instances. It only grows, to the largest array
		// written so far.
		if (scratchBits.length < vals.length) {
			scratchBits = new int[vals.length];
		}
		final int n = vals.length;
		for (int i = 0; i < n; i++) {
			scratchBits[i] = Float.floatToRawIntBits(vals[i]);
		}
		((Buffer) byteBuffer).position(byteBuffer.position() + n * 4);
		((Buffer) floatBuffer).position(floatBuffer.position() + n);
		// Positions were moved above, before this put. For example, 3 floats advance the byte view
		// by 12 and the float and int views by 3.
		intBuffer.put(scratchBits, 0, vals.length);
	}

	/**
	 * Bulk-transfer a range of a float array into the buffer — see
	 * {@link #putFloats(float[])}.
	 */
	public void putFloatRange(final float[] vals, final int offset, final int length) {
		if (scratchBits.length < length) {
			scratchBits = new int[length];
		}
		final int end = offset + length;
		for (int i = offset; i < end; i++) {
			scratchBits[i - offset] = Float.floatToRawIntBits(vals[i]);
		}
		((Buffer) byteBuffer).position(byteBuffer.position() + length * 4);
		((Buffer) floatBuffer).position(floatBuffer.position() + length);
		intBuffer.put(scratchBits, 0, length);
	}

	/**
	 * Resets all three positions to zero together so they stay aligned. Limits stay as they were.
	 */
	public void rewind2() {
		((Buffer) byteBuffer).rewind();
		((Buffer) floatBuffer).rewind();
		((Buffer) intBuffer).rewind();
	}

	public VertexBuffer(final int length) {
		// Length is in floats, so 256 gives a 1024-byte direct buffer in native byte order.
		byteBuffer = ByteBuffer.allocateDirect(length * 4).order(ByteOrder.nativeOrder());
		floatBuffer = byteBuffer.asFloatBuffer();
		intBuffer = byteBuffer.asIntBuffer();

	}
}
