package com.obvalia.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * Text checks (phone numbers, passwords, letters) and the MD5 digests the app uses for password
 * encoding, cache keys and request signatures.
 */
public class CharUtils {
    /**
     * Mainland mobile number: 11 digits starting with 1.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * 6 to 20 visible ASCII characters (letters, digits and symbols, no spaces).
     */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7e]{6,20}$");

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private CharUtils() {
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes; "" for null.
     */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            char[] out = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String toMD5Hex(String text) {
        return md5(text);
    }

    public static String digest(String text) {
        return md5(text);
    }

    public static String hash(String text) {
        return md5(text);
    }

    public static String toHexString(String text) {
        return md5(text);
    }

    /**
     * A name safe for the file system, the same for the same text.
     */
    public static String toFileName(String text) {
        return md5(text);
    }

    /**
     * A fixed-length key for the text, usable in preference keys.
     */
    public static String normalize(String text) {
        return md5(text);
    }

    /**
     * Passwords are only ever sent as their MD5.
     */
    public static String encode(String password) {
        return md5(password);
    }

    public static String encodePassword(String password) {
        return md5(password);
    }

    public static String encrypt(String password) {
        return md5(password);
    }

    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean isValidPhone(String phone) {
        return isPhoneNumber(phone);
    }

    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    /**
     * ASCII letter.
     */
    public static boolean isLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    /**
     * A character that belongs to an English word: a letter, or an apostrophe or hyphen inside it.
     */
    public static boolean isWordChar(char c) {
        return isLetter(c) || c == '\'' || c == '\u2019' || c == '-';
    }

    /**
     * Length of the text in bytes of the given charset, e.g. 2 per Chinese character in GBK.
     * An unknown charset counts UTF-8 bytes.
     */
    public static int getByteLength(String text, String charset) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return text.getBytes(charset).length;
        } catch (UnsupportedEncodingException e) {
            return text.getBytes(StandardCharsets.UTF_8).length;
        }
    }

    public static int getByteCount(String text, String charset) {
        return getByteLength(text, charset);
    }
}
