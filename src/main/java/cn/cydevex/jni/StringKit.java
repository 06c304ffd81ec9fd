/*
 * Loads a native library when the class loads and exposes one native method that turns a string
 * into bytes.
 */
package cn.cydevex.jni;

public class StringKit {

    static {
        System.loadLibrary("StringKitJni");
    }
    public static native byte[] encodeMD5Native(String content);
}
