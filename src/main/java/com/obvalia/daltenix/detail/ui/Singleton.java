/*
 * Shares one mutable int, value, through a single instance that the nested holder creates on the
 * first getInstance call.
 */
package com.obvalia.daltenix.detail.ui;

public class Singleton {

    public int value;

    private Singleton() {
    }

    public static Singleton getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final Singleton INSTANCE = new Singleton();
    }
}
