/*
 * Decompresses gzip data into a shared, reused byte buffer, then packs the bytes big-endian into
 * ints, four bytes per int.
 */
package app.render;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

class GzipIntCodec {

	private static ByteArrayOutputStream outputBuffer;
	private static byte[] readBuffer = new byte[1024];

	public static int[] toIntArray(byte[] buf) {
		// Rounds up so a trailing partial group still gets an int, e.g. 5 bytes give (5+3)>>2 = 2
		// ints.
		int[] ret = new int[ ( buf.length + 3 ) >> 2];
		int len = buf.length;
		for ( int i = 0, j = 0; i < len; ) {
			// Missing low bytes of a final partial group stay zero, so bytes 01 02 become
			// 0x01020000.
			int x = buf[i++] << 24;
			if ( i < len ) {
				x |= ( buf[i++] & 0xff ) << 16;
			}
			if ( i < len ) {
				x |= ( buf[i++] & 0xff ) << 8;
			}
			if ( i < len ) {
				x |= buf[i++] & 0xff;
			}
			ret[j++] = x;
		}
		return ret;
	}

	private static void ensureOutputBuffer() {
		if ( outputBuffer == null ) {
			outputBuffer = new ByteArrayOutputStream( 16 * 1024 );
		}
	}

	/**
	 * Synchronized because outputBuffer and readBuffer are static and shared by every call.
	 */
	public synchronized static int[] gunzipToIntArray( byte[] input ) {
		long ts = System.currentTimeMillis();
		ByteArrayInputStream byteStream = new ByteArrayInputStream( input );
		ensureOutputBuffer();
		ByteArrayOutputStream outStream = outputBuffer;
		outStream.reset();
		int read;
		GZIPInputStream zipStream = null;
		try {
			zipStream = new GZIPInputStream( byteStream );
			do {
				read = zipStream.read( readBuffer );
				if ( read != -1 ) {
					outStream.write( readBuffer, 0, read );
				}
			} while ( read >= 0 );
			zipStream.close();
		} catch ( Exception e ) {
			if ( zipStream != null ) {
				try {
					zipStream.close();
				} catch ( Exception ignored ) {
				}
			}
			// Any read failure closes the stream and surfaces as an unchecked exception.
			throw new RuntimeException( e );
		}
		if ( Log2.isVerbose() ) {
			Log2.log( "Uncompressed " + input.length + " bytes to " + outStream.size() + " bytes in "
					+ ( System.currentTimeMillis() - ts ) + "ms!", 3 );
		}
		// Drops a buffer that grew past the limit, so the next call allocates a fresh 16 KB one.
		if ( outStream.size() > RenderConfig.maxTextureSize ) {
			outputBuffer = null;
		}
		return toIntArray( outStream.toByteArray() );
	}

}
