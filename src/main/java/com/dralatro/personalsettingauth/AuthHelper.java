/*
 * Holds process-wide static configuration for the auth client, namely base URLs, signing tags and
 * secrets, JSON key names, and service and broadcast names. It also provides small helpers: MD5
 * hex digests, a network check, a device check read from system properties, and a reversible
 * number-per-byte string encoding. initSession fills the shared fields and should run before an
 * AuthClient exists, because the client reads baseUrl when it is built and reads the tags and
 * secrets each time it signs.
 */
package com.dralatro.personalsettingauth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import app.pkg.PackageUtils;
import lib.core.util.SystemProps;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.StringTokenizer;

public class AuthHelper {

    /**
     * Read by AuthClient's constructor and set from defaultBaseUrl at the end of initSession.
     */
    public static String baseUrl;
    public static String defaultBaseUrl;

    public static String notLoginSendTag;
    /**
     * Both start out empty. initSession sets them and clears them again when the tag it receives
     * equals defaultSessionTag, and in that case signSession ends the signature right after the
     * MD5.
     */
    public static String sessionTag = "";
    public static String sessionSecret = "";
    /**
     * initSession calls equals on this field, so it must be non-null by then or initSession throws
     * NullPointerException.
     */
    public static String defaultSessionTag;
    public static String defaultSecret;

    public static String accountKey;
    public static String passwordKey;
    public static String accessTokenKey;
    public static String accessExpireKey;
    public static String uidKey;
    public static String emailKey;
    public static String mobileKey;
    public static String avatarKey;
    public static String errnoKey;
    public static String errmsgKey;
    public static String containErrorVerKey;

    public static boolean enabled = true;

    // The account service the login hands over to, and the broadcasts it answers with.
    public static String serviceAction;
    public static String servicePackage;
    public static String serviceClassName;
    public static String loginSendTag;
    public static String resetAction;
    public static String loginErrorAction;
    public static String errorMessageKey;
    public static String errorCodeKey;

    // Set by PackageUtils.initConstants.
    public static String reservedFirst;
    public static String reservedSecond;
    public static String reservedThird;
    public static String reservedFourth;
    public static String reservedFifth;
    public static String reservedSixth;
    public static String reservedSeventh;
    public static String reservedEighth;
    public static String reservedNinth;
    public static String reservedTenth;

    /**
     * Hashes the string's bytes in the platform default charset and writes each digest byte as two
     * lowercase hex digits, giving 32 characters. The j < 16 check pads single-digit values, so
     * byte 0x0A becomes 0a and not a.
     */
    public static String md5(String pwd) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(pwd.getBytes());
            final byte[] bytes = digest.digest();
            final StringBuffer sb = new StringBuffer();
            for (int i = 0; i < bytes.length; ++ i) {
                final int j = bytes[i] & 0xFF;
                if (j < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(j));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return pwd;
    }

    /**
     * Stores the session tag and secret, sets the JSON key names, then runs
     * PackageUtils.initConstants. The default-tag comparison comes after that call, so it sees
     * whatever defaultSessionTag holds at that moment.
     */
    public static void initSession(String tag, String secret) {
        sessionTag = tag;
        sessionSecret = secret;

        notLoginSendTag = "rbNotLoginSendZhuHai";

        accountKey = "account";
        passwordKey = "pw";
        accessTokenKey = "access_token";
        accessExpireKey = "access_expire";
        uidKey = "uid";
        emailKey = "email";
        mobileKey = "mobile";
        avatarKey = "avatar";
        errnoKey = "errno";
        errmsgKey = "errmsg";
        containErrorVerKey = "contain_error_ver";

        PackageUtils.initConstants();
        // The built-in default tag means no session of its own
        if (defaultSessionTag.equals(sessionTag)) {
            sessionTag = "";
            sessionSecret = "";
        }

        baseUrl = defaultBaseUrl;
    }

    public static boolean isNetworkAvailable(Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the null check turns
        // that case into false.
        final NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isAvailable() && info.isConnected();
    }

    private static final boolean isY38Model() {
        final String model = SystemProps.getString("ro.dralatro.internal.model");
        // TextUtils.isEmpty covers both a null and an empty property, and either one gives false.
        return !TextUtils.isEmpty(model) && model.startsWith("Y38");
    }

    private static final boolean isInkPadEnabled() {
        return SystemProps.getInt("persist.sys.is_dralatro_y38_ink_pad", 0) == 1;
    }

    /**
     * Returns true only when the model property has the expected prefix and the ink-pad property
     * reads exactly 1. The ink-pad read passes 0 as its fallback.
     */
    public static boolean isY38Device() {
        return isY38Model() && isInkPadEnabled();
    }

    // Reverses encode(): each separated number minus 27 is one character
    public static String decode(String token) {
        try {
            String value = new String();
            // StringTokenizer treats every character of percentSign as a delimiter and skips empty
            // tokens, so the trailing separator that encode writes yields no extra character. For
            // example, tokens 92 and 93 give AB.
            final StringTokenizer parser = new StringTokenizer(token, PackageUtils.percentSign);
            while (parser.hasMoreElements()) {
                // Any token that is not an integer throws NumberFormatException, and the catch
                // then makes the method return null.
                final char code = (char) (Integer.parseInt((String) parser.nextElement()) - 27);
                value +=code;
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Writes each byte plus 27 as a number, followed by the separator
    public static String encode(String raw) {
        try {
            // An unsupported charset name throws here, and the method then returns null.
            byte[] data = raw.getBytes(PackageUtils.isoCharsetName);
            String value = new String();
            for (int i = 0; i < data.length; ++ i) {
                final int code = data[i] + 27;
                data[i] = (byte) code;
                // Each number is followed by the separator, including the last one, so A (65)
                // becomes 92 plus the separator.
                value += code;
                value += PackageUtils.percentSign;
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
