/*
 * Single-method callback for asynchronous results, with null signalling failure.
 */
package com.obvalia.gop;

public interface ResultCallback<T> {

    void onResult(T t);

}
