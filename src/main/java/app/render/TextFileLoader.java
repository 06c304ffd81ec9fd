package app.render;

import android.annotation.SuppressLint;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

@SuppressLint("DefaultLocale")
public final class TextFileLoader {

	/**
	 * One-entry cache of the last small text file read by path.
	 */
	private static String cachedName = "";
	private static String cachedText = "";
	/**
	 * Shared read buffer. readFile is synchronized, so only one call uses it at a time.
	 */
	private static byte[] buffer = new byte[8 * 1024];

	/**
	 * Sets both to null, which readTextCached checks before comparing names.
	 */
	public static void clearCache() {
		cachedText = null;
		cachedName = null;
	}

	/**
	 * Read the data from the specified resource file.
	 *
	 * @param docBase
	 *            base URL the resource name is resolved against, or null to
	 *            read from the file system
	 * @param resourceName
	 *            file path, or null if InputStream given
	 * @param is
	 *            an InputStream used to get the file contents, or null if
	 *            a file name is given
	 * @param sResult
	 *            receives the text in its first slot; null to read binary
	 * @return the contents of the file as a <code>byte []</code> for binary
	 *         reads, null for text reads, or an empty array if reading failed
	 */
	private synchronized static byte[] readFile(URL docBase,
			String resourceName, InputStream is, String[] sResult) {
		int increment = 8 * 1024;
		if (buffer == null) { // released after large reads
			buffer = new byte[8 * 1024];
		}
		int bufferSize = buffer.length;
		byte[] buf = buffer;

		String name = (resourceName == null ? "from InputStream" : resourceName);
		int totalLen = 0;
		try {
			Log2.log("Loading file " + name, 2);
			if (is == null) {
				if (docBase == null) {
					is = new FileInputStream(new File(name));
				} else {
					final URL url = new URL(docBase, name);
					is = url.openStream();
				}
			}

			// Binary reads accumulate into buf. Text reads reuse buf from offset 0 on every read.
			if (sResult == null) {
				int grow = 0;
				int len;
				do {
					len = is.read(buf, totalLen, bufferSize - totalLen);
					if (len > 0) {
						totalLen += len;
					}
					// Grows in 8 KB steps. On the tenth step the increment becomes 80 KB, so 81920
					// bytes grows to 163840. The copy keeps the old size's contents.
					if (len != -1 && totalLen >= bufferSize) {
						// buffer is full, grow it; after ten steps grow in larger steps
						if (++grow == 10) {
							increment *= 10;
						}
						bufferSize += increment;
						final byte[] b = new byte[bufferSize];
						System.arraycopy(buf, 0, b, 0, bufferSize
								- increment);
						buf = b;
						buffer = buf; // save expanded buffer for next time
						Log2.log("Expanding buffers..." + bufferSize
								+ " bytes", 2);
					}
				} while (len > 0);

				Log2.log("File " + name + " loaded..." + totalLen
						+ " bytes", 2);
			} else {				
				ByteArrayOutputStream sb = new ByteArrayOutputStream();
				int len;
				do {
					len = is.read(buf, 0, bufferSize);
					if (len > 0) {
						// Collected as bytes and decoded once with the platform default charset.
						sb.write(buf, 0, len);
					}
				} while (len > 0);
				sResult[0] = sb.toString();
				Log2.log("Text file " + name + " loaded..."
						+ sb.size() + " bytes", 2);
			}

		} catch (Throwable e) {
			Log2.log("Couldn't read file " + name, 0);
			// On failure sResult[0] stays null, so text callers see the read as failed.
			return new byte[0];
		} finally {
			// Closes every stream, including one passed in by the caller.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}

		// don't keep large buffers around
		if (buffer != null) {
			// Buffers over 64 KB are dropped, so the next call starts again at 8 KB.
			if (buffer.length > 64 * 1024) {
				buffer = null;
			}
		}
		if (sResult == null) {
			// Trimmed to the exact length read, because buf can be larger.
			final byte[] b = new byte[totalLen];
			System.arraycopy(buf, 0, b, 0, totalLen);
			return b;
		}
		return null;
	}

	/**
	 * Reads the whole stream as text.
	 * 
	 * @param is
	 *            a {@link java.io.InputStream} object.
	 * @return the text, or an empty string if it couldn't be read.
	 */
	public static String readText(final InputStream is) {
		return readTextCached(null, null, is);
	}

	private static String readTextCached(URL docBase, String strpath, InputStream is) {
		String returnText = null;
		// Only reads by path can hit the cache; stream reads never do.
		if (strpath != null && cachedName != null && cachedName.equals(strpath)) {
			Log2.log("Reading file " + strpath + " from cache", 2);
			return cachedText;
		}

		// Cleared before reading, so a failed read leaves no stale entry.
		clearCache();
		String[] sResult = new String[1];
		readFile(docBase, strpath, is, sResult);
		if (sResult[0] != null) {
			returnText = sResult[0];
			// don't cache large files
			if (returnText.length() <= 20 * 1000 && strpath != null) {
				cachedName = strpath;
				cachedText = returnText;
			}
			return returnText;
		}

		Log2.log("Couldn't load text-file!", 0);
		return "";
	}
}
