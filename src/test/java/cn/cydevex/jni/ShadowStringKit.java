package cn.cydevex.jni;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library StringKitJni, which the device build ships and this host (the
 * JVM under Robolectric) cannot load. It keeps StringKit's class loadable and gives
 * encodeMD5Native the MD5 of the content as hex digits, the form HttpClient.md5 turns into the
 * request's signature. Registered for every test in robolectric.properties.
 */
@Implements(StringKit.class)
public class ShadowStringKit {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static byte[] encodeMD5Native(String content) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
