package com.alvevel.business.util;

import android.content.Context;

/**
 * The app-wide holder of what requests are built with. init must run before getInstance; later
 * init calls keep the first instance.
 */
public class RequestParams {

    private static volatile RequestParams instance;

    private final Context context;

    private RequestParams(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (RequestParams.class) {
                if (instance == null) {
                    instance = new RequestParams(context);
                }
            }
        }
    }

    /**
     * Null until init has run.
     */
    public static RequestParams getInstance() {
        return instance;
    }
}
