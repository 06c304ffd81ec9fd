/*
 * Reads an InputStream to its end into a byte array, 8 KB at a time, and closes the stream in a
 * finally block even when a read throws.
 */
package com.obvalia.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public class IoUtil {
    private IoUtil() {
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed on success and on an IOException alike, so callers must not
            // reuse it.
            in.close();
        }
    }
}
