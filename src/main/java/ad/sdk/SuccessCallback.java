/*
 * Single-method callback invoked to signal that an operation succeeded.
 */
package ad.sdk;

public interface SuccessCallback {
    void onSuccess();
}
