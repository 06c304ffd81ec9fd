package com.lenovo.intermodal.api;

import android.app.Activity;

import app.pay.core.LogoutAuthListener;
import app.pay.core.LogoutTask;
import app.pay.core.ThirdLoginHolder;

public class IntermodalClient {
    /**
     * Twelve hours in milliseconds: 12 × 60 × 60 × 1000 = 43,200,000. The L on the last factor
     * makes the final multiplication long, and the int partial product 43,200 cannot overflow.
     */
    public static final long SPACE_TIME = 12 * 60 * 60 * 1000L;

    /**
     * Result of the SDK's initialisation (see AuthorizeCallback).
     */
    public interface InitCallback {
        void onSuccess();

        void onError(int code, String msg);
    }

    /**
     * Result of a login through the account SDK (see LoginAuthListener).
     */
    public interface LoginCallback {
        void onFinished(boolean success, String msg);
    }

    /**
     * Result of a logout (see LogoutAuthListener).
     */
    public interface LogoutCallback {
        void onFinished(boolean success, String errorMsg);
    }

    /**
     * Logs the account out on a worker thread; the callback runs on the main thread.
     */
    public static void Logout(Activity activity, LogoutCallback callback) {
        new Thread(new LogoutTask(ThirdLoginHolder.INIT, activity, new LogoutAuthListener(callback))).start();
    }
}
