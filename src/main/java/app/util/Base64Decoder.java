/*
 * Decodes standard Base64 text into bytes using a 256-entry lookup table built once in the static
 * initializer. Every character outside the alphabet, including '=' and whitespace, is skipped, so
 * line breaks in the input do not disturb decoding.
 */
package app.util;

import com.obvalia.utils.Logger2;

public class Base64Decoder {
    private final static byte[] decodeTable;

    static {
        char[] standardcodes =
                "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
                        .toCharArray();

        // Each entry starts as 0xFF, which is -1 as a signed byte; decode skips any character
        // whose entry is negative.
        decodeTable = new byte[256];

        for (int i = 0; i < 256; ++i) {
            decodeTable[i] = (byte) 0xFF;
        }

        // ASCII codes of 'A'..'Z' map to 0..25, 'a'..'z' to 26..51 and '0'..'9' to 52..61, then
        // '+' to 62 and '/' to 63.
        for (int i = 65; i <= 90; ++i) {
            decodeTable[i] = (byte) (i - 65);
        }

        for (int i = 97; i <= 122; ++i) {
            decodeTable[i] = (byte) (i + 26 - 97);
        }

        for (int i = 48; i <= 57; ++i) {
            decodeTable[i] = (byte) (i + 52 - 48);
        }

        decodeTable[43] = 62;
        decodeTable[47] = 63;
    }

    public static byte[] decode(String data) {
        byte[] szString = data.getBytes();
        // Each group of 4 characters, rounded up, gives 3 bytes, minus one per trailing '='; e.g.
        // "TWE=" gives (4+3)/4*3 = 3, minus 1 = 2 bytes.
        int dataSize = (szString.length + 3) / 4 * 3;
        if (szString.length > 0 && (szString[szString.length - 1] == '=')) {
            --dataSize;
        }
        if (szString.length > 1 && (szString[szString.length - 2] == '=')) {
            --dataSize;
        }
        byte[] dataPtr = new byte[dataSize];

        int pwrite = 0;
        int allbits = 0;
        int bits = 0;
        for (int i = 0; i < szString.length; i++) {
            int c = szString[i] & 0xFF;
            byte bitbyte = decodeTable[c];
            if (bitbyte >= 0) {
                // Each valid character adds 6 bits; once 8 or more are pending, the top 8 are
                // written out and the remaining bits stay in the low part of allbits.
                allbits = (allbits << 6) | bitbyte;
                bits += 6;

                if (bits >= 8) {
                    bits -= 8;
                    dataPtr[pwrite++] = (byte) ((allbits >> bits) & 0xFF);
                }

            }
        }

        // A mismatch is only logged; the array is returned either way.
        if (pwrite != dataSize) {
             Logger2.logMessage("miscalculated data length");
        }

        return dataPtr;
    }
}
