/*
 * A Runnable whose run calls execute and prints any Exception instead of letting it escape the
 * thread.
 */
package com.alvevel.business.util;

public abstract class SafeTask<T> implements Runnable {

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void execute();
}
