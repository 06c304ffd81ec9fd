/*
 * Encodes bytes to standard Base64 text with '=' padding and decodes such text back, using two
 * lookup tables filled once in the static initializer. encode walks the input three bytes at a
 * time and then handles a one- or two-byte tail. decode strips whitespace, requires a multiple of
 * four characters, and decodes every quartet but the last. It then checks the last quartet for
 * zero, one or two padding characters, and signals bad characters, bad length or nonzero leftover
 * bits by returning null.
 */
package selnevik.request.base64;

public final class Base642 {
    /**
     * Indexed by ASCII code; -1 marks characters outside the alphabet, so only codes below 128 may
     * be looked up.
     */
    public static final byte[] DECODE_TABLE = new byte[128];
    public static final char[] ENCODE_TABLE = new char[64];

    static {
        int i6 = 0;
        while (true) {
            byte[] bArr = DECODE_TABLE;
            if (i6 >= bArr.length) {
                break;
            }
            bArr[i6] = -1;
            i6++;
        }
        // 'A'-'Z' map to 0-25, 'a'-'z' to 26-51 and '0'-'9' to 52-61, with '+' as 62 and '/' as
        // 63; ENCODE_TABLE below is the inverse.
        for (int i7 = 90; i7 >= 65; i7--) {
            DECODE_TABLE[i7] = (byte) (i7 - 65);
        }
        for (int i8 = 122; i8 >= 97; i8--) {
            DECODE_TABLE[i8] = (byte) ((i8 - 97) + 26);
        }
        for (int i9 = 57; i9 >= 48; i9--) {
            DECODE_TABLE[i9] = (byte) ((i9 - 48) + 52);
        }
        byte[] bArr2 = DECODE_TABLE;
        bArr2[43] = 62;
        bArr2[47] = 63;
        for (int i10 = 0; i10 <= 25; i10++) {
            ENCODE_TABLE[i10] = (char) (i10 + 65);
        }
        int i11 = 26;
        int i12 = 0;
        while (i11 <= 51) {
            ENCODE_TABLE[i11] = (char) (i12 + 97);
            i11++;
            i12++;
        }
        int i13 = 52;
        int i14 = 0;
        while (i13 <= 61) {
            ENCODE_TABLE[i13] = (char) (i14 + 48);
            i13++;
            i14++;
        }
        char[] cArr = ENCODE_TABLE;
        cArr[62] = '+';
        cArr[63] = '/';
    }

    public static String encode(byte[] bArr) {
        // A null array gives null and an empty array gives an empty string.
        if (bArr == null) {
            return null;
        }
        int length = bArr.length * 8;
        if (length == 0) {
            return "";
        }
        int i = length % 24;
        int i2 = length / 24;
        // Four characters are produced per started group of three bytes: 5 bytes are 40 bits, 40 /
        // 24 is one full group with 16 bits left, so 8 characters.
        char[] cArr = new char[i != 0 ? (i2 + 1) * 4 : i2 * 4];
        int i3 = 0;
        int i4 = 0;
        for (int i5 = 0; i5 < i2; i5++) {
            int i6 = i3 + 1;
            byte b = bArr[i3];
            int i7 = i6 + 1;
            byte b2 = bArr[i6];
            int i8 = i7 + 1;
            byte b3 = bArr[i7];
            // b4 keeps the low four bits of the second byte and b5 the low two of the first; each
            // is shifted up into the next 6-bit index.
            byte b4 = (byte) (b2 & 0xf);
            byte b5 = (byte) (b & 3);
            // Shift with sign bits cleared for negative bytes
            byte b6 = (b & ~0x7f) == 0 ? (byte) (b >> 2) : (byte) ((b >> 2) ^ 0xc0);
            byte b7 = (b2 & ~0x7f) == 0 ? (byte) (b2 >> 4) : (byte) ((b2 >> 4) ^ 0xf0);
            byte b8 = (b3 & ~0x7f) == 0 ? (byte) (b3 >> 6) : (byte) ((b3 >> 6) ^ 0xfc);
            int i9 = i4 + 1;
            char[] cArr2 = ENCODE_TABLE;
            cArr[i4] = cArr2[b6];
            int i10 = i9 + 1;
            cArr[i9] = cArr2[(b5 << 4) | b7];
            i4 = i10 + 1;
            cArr[i10] = cArr2[(b4 << 2) | b8];
            cArr[i4] = cArr2[b3 & 0x3f];
            i3 = i8;
            i4++;
        }
        // Eight leftover bits mean one byte: its six high bits, and its two low bits shifted up,
        // make two characters followed by two '='.
        if (i == 8) {
            byte b9 = bArr[i3];
            byte b10 = (byte) (b9 & 3);
            byte b11 = (b9 & ~0x7f) == 0 ? (byte) (b9 >> 2) : (byte) ((b9 >> 2) ^ 0xc0);
            int i11 = i4 + 1;
            char[] cArr3 = ENCODE_TABLE;
            cArr[i4] = cArr3[b11];
            int i12 = i11 + 1;
            cArr[i11] = cArr3[b10 << 4];
            cArr[i12] = '=';
            cArr[i12 + 1] = '=';
        } else if (i == 16) {
            int i13 = i3 + 1;
            byte b12 = bArr[i3];
            byte b13 = bArr[i13];
            byte b14 = (byte) (b13 & 0xf);
            byte b15 = (byte) (b12 & 3);
            byte b16 = (b12 & ~0x7f) == 0 ? (byte) (b12 >> 2) : (byte) ((b12 >> 2) ^ 0xc0);
            byte b17 = (b13 & ~0x7f) == 0 ? (byte) (b13 >> 4) : (byte) ((b13 >> 4) ^ 0xf0);
            int i14 = i4 + 1;
            char[] cArr4 = ENCODE_TABLE;
            cArr[i4] = cArr4[b16];
            i4 = i14 + 1;
            cArr[i14] = cArr4[b17 | (b15 << 4)];
            cArr[i4] = cArr4[b14 << 2];
            cArr[i4 + 1] = '=';
        }
        return new String(cArr);
    }

    public static boolean isBase64Char(char c) {
        // The c < 128 check runs first so the lookup stays within the table's 128 entries.
        return c < 128 && DECODE_TABLE[c] != -1;
    }

    public static byte[] decode(String str) {
        if (str == null) {
            return null;
        }
        char[] charArray = str.toCharArray();
        int i = 0;
        if (charArray == null) {
            i = 0;
        } else {
            // Strip whitespace in place
            int length = charArray.length;
            for (int i2 = 0; i2 < length; i2++) {
                char c = charArray[i2];
                if (!(' ' == c || '\r' == c || '\n' == c || '\t' == c)) {
                    charArray[i] = charArray[i2];
                    i++;
                }
            }
        }
        // i now counts the characters left after stripping; a count such as 6 yields null, and
        // empty or all-whitespace text yields an empty array.
        if (i % 4 != 0) {
            return null;
        }
        int i3 = i / 4;
        if (i3 == 0) {
            return new byte[0];
        }
        // Sized for full quartets; when the last quartet has padding, a shorter array is copied
        // out below.
        byte[] bArr = new byte[i3 * 3];
        int i4 = 0;
        int i5 = 0;
        int i6 = 0;
        // Every quartet except the last is decoded here, since only the last may hold padding.
        for (; i6 < i3 - 1; i6++) {
            int i7 = i5 + 1;
            char c2 = charArray[i5];
            if (!isBase64Char(c2)) {
                return null;
            }
            int i8 = i7 + 1;
            char c3 = charArray[i7];
            if (!isBase64Char(c3)) {
                return null;
            }
            int i9 = i8 + 1;
            char c4 = charArray[i8];
            if (!isBase64Char(c4)) {
                return null;
            }
            i5 = i9 + 1;
            char c5 = charArray[i9];
            if (!isBase64Char(c5)) {
                return null;
            }
            byte[] bArr2 = DECODE_TABLE;
            byte b = bArr2[c2];
            byte b2 = bArr2[c3];
            byte b3 = bArr2[c4];
            byte b4 = bArr2[c5];
            int i10 = i4 + 1;
            // Four 6-bit values fill three bytes: the first byte takes all six bits of b and the
            // top two bits of b2.
            bArr[i4] = (byte) ((b << 2) | (b2 >> 4));
            int i11 = i10 + 1;
            bArr[i10] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            i4 = i11 + 1;
            bArr[i11] = (byte) ((b3 << 6) | b4);
        }
        int i12 = i5 + 1;
        char c6 = charArray[i5];
        if (!isBase64Char(c6)) {
            return null;
        }
        int i13 = i12 + 1;
        char c7 = charArray[i12];
        if (!isBase64Char(c7)) {
            return null;
        }
        byte[] bArr3 = DECODE_TABLE;
        byte b5 = bArr3[c6];
        byte b6 = bArr3[c7];
        // c8 and c9 are the last two characters, and i4 equals i6 * 3 here, the byte count decoded
        // so far.
        char c8 = charArray[i13];
        char c9 = charArray[i13 + 1];
        if (isBase64Char(c8) && isBase64Char(c9)) {
            byte[] bArr4 = DECODE_TABLE;
            byte b7 = bArr4[c8];
            byte b8 = bArr4[c9];
            int i14 = i4 + 1;
            bArr[i4] = (byte) ((b5 << 2) | (b6 >> 4));
            bArr[i14] = (byte) (((b6 & 0xf) << 4) | ((b7 >> 2) & 0xf));
            bArr[i14 + 1] = (byte) (b8 | (b7 << 6));
            return bArr;
        } else if (!isPadding(c8) || !isPadding(c9)) {
            // This branch goes on only for a non-padding third character followed by '=', which
            // gives two bytes.
            if (isPadding(c8) || !isPadding(c9)) {
                return null;
            }
            byte b9 = DECODE_TABLE[c8];
            // The two low bits of the third value fall outside the two output bytes, so they must
            // be zero.
            if ((b9 & 3) != 0) {
                return null;
            }
            byte[] bArr5 = new byte[(i6 * 3) + 2];
            System.arraycopy(bArr, 0, bArr5, 0, i6 * 3);
            bArr5[i4] = (byte) ((b5 << 2) | (b6 >> 4));
            bArr5[i4 + 1] = (byte) (((b9 >> 2) & 0xf) | ((b6 & 0xf) << 4));
            return bArr5;
        } else if ((b6 & 0xf) != 0) {
            return null;
        } else {
            byte[] bArr6 = new byte[(i6 * 3) + 1];
            System.arraycopy(bArr, 0, bArr6, 0, i6 * 3);
            bArr6[i4] = (byte) ((b5 << 2) | (b6 >> 4));
            return bArr6;
        }
    }

    public static boolean isPadding(char c) {
        return c == '=';
    }
}
