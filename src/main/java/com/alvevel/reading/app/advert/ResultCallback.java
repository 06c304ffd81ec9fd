/*
 * A callback with two outcomes: onSuccess carries the typed result, and onError carries a message
 * that can be empty.
 */
package com.alvevel.reading.app.advert;

public interface ResultCallback<T> {
    void onSuccess(T object);
    void onError(String errMsg);
}
