package app.apk.signing;

/**
 * Thrown when the APK Signing Block cannot be found or read: the file is too small, the block's
 * magic or sizes do not match, or a pair inside it is malformed.
 */
public class ApkSigningException extends Exception {

    public ApkSigningException(String message) {
        super(message);
    }
}
