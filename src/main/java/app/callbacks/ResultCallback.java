/*
 * Single-method callback that receives one result value of type T.
 */
package app.callbacks;

public interface ResultCallback <T> {
    void onResult(T value);
}
