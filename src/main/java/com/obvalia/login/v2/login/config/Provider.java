package com.obvalia.login.v2.login.config;

/**
 * Supplies a T on each get call.
 */
public interface Provider<T> {
    /**
     * Provides an instance of {@code T}.
     */
    T get();
}
