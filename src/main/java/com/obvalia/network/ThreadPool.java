/*
 * Both methods return whatever NetworkTask.getExecutor returns, so work submitted through either
 * goes to NetworkTask's executor.
 */
package com.obvalia.network;

import java.util.concurrent.ExecutorService;

/**
 * The background executor shared with NetworkTask.
 */
public class ThreadPool {
    private ThreadPool() {
    }

    public static ExecutorService executor() {
        return NetworkTask.getExecutor();
    }

    public static ExecutorService getExecutor() {
        return NetworkTask.getExecutor();
    }
}
