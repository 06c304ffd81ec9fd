package app.imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * Helper class that decodes bitmaps and invokes the garbage collector
 * regularly.
 */
public class BitmapDecoder {
	/* Counts decodes since the last garbage collection. */
	static private int decodeCount = 0;

	/**
	 * Invokes the garbage collector on every tenth call.
	 */
	static private void maybeCollect() {
		decodeCount++;
		if (decodeCount < 10)
			return;

		decodeCount = 0;

		// The second collection reclaims objects whose finalizers ran in between.
		System.gc();
		System.runFinalization();
		System.gc();
	}

	/**
	 * Decodes bitmap from input stream.
	 * This method will wrap the input stream in a buffered input stream
	 * if needed. If shouldClose == true, this method will close the
	 * stream after decoding the bitmap. Every tenth decode invokes
	 * the garbage collector.
	 * 
	 * @param input input stream to decode from. May be not buffered.
	 * @param shouldClose should close input stream after decoding.
	 * @return decoded bitmap
	 * @throws Exception if closing the stream fails
	 */
	public static Bitmap decodeStream(InputStream input, boolean shouldClose)
			throws Exception {
		// Only unbuffered streams get a 2048-byte buffer, so an already buffered stream is not
		// wrapped twice.
		if (!(input instanceof BufferedInputStream))
			input = new BufferedInputStream(input, 2048);

		// Collection runs before the decode, so memory freed here is available for the new bitmap.
		maybeCollect();

		Bitmap bm = BitmapFactory.decodeStream(input);

		// When shouldClose is false the caller still owns the stream and must close it.
		if (shouldClose)
			input.close();

		// Null when BitmapFactory cannot decode the data.
		return bm;
	}
}
