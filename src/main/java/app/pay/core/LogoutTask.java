/*
 * Logs out through LenovoIDApi.setLogout on whatever thread runs this task. It then reports the
 * returned flag to the OnAuthenListener on the main thread.
 */
package app.pay.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.lenovoid.OnAuthenListener;

public class LogoutTask implements Runnable {

    public final Context context;
    public final OnAuthenListener authenListener;

    public LogoutTask(final ThirdLoginHolder holder,
        final Context context,
        final OnAuthenListener authenListener) {
        this.context = context;
        this.authenListener = authenListener;
    }

    @Override
    public void run() {

        final boolean success = LenovoIDApi.setLogout(context);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The message is always empty. authenListener is not null-checked, so it must be
                // supplied.
                authenListener.onFinished(success, "");
            }
        });

    }
}
