/*
 * Requests ST data from LenovoIDApi for the activity, passing the third-party login listener held
 * by ThirdLoginHolder.INIT. The outcome reaches the supplied OnAuthenListener through
 * STInfoCallback.
 */
package app.pay.core;

import android.app.Activity;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.lenovoid.OnAuthenListener;

public class LoginAuthTask implements Runnable {

    public final OnAuthenListener authenListener;
    public final Activity activity;

    public LoginAuthTask(final ThirdLoginHolder holder, final OnAuthenListener authenListener,
        final Activity activity) {
        this.authenListener = authenListener;
        this.activity = activity;
    }

    @Override
    public void run() {
        // This wrapper lets authenListener be null; the result is then discarded instead of
        // throwing.
        final OnAuthenListener listener = new OnAuthenListener() {
            @Override
            public void onFinished(boolean suc, String msg) {
                if (authenListener != null) {
                    authenListener.onFinished(suc, msg);
                }
            }
        };
        ThirdLoginHolder holder = ThirdLoginHolder.INIT;
        LenovoIDApi.getStDataInfoEx(activity,
            "pcapp.payhost.example",
            new STInfoCallback(holder, listener),
            holder.thirdLoginListener);
    }
}
