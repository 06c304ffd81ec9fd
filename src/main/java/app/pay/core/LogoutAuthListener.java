/*
 * Adapts an OnAuthenListener logout result to IntermodalClient.LogoutCallback, passing the flag
 * and message through unchanged; logoutCallback must not be null.
 */
package app.pay.core;

import com.lenovo.intermodal.api.IntermodalClient;
import com.lenovo.lsf.lenovoid.OnAuthenListener;

public class LogoutAuthListener implements OnAuthenListener {

    public final IntermodalClient.LogoutCallback logoutCallback;

    public LogoutAuthListener(final IntermodalClient.LogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }


    @Override
    public void onFinished(boolean suc, String msg) {
        logoutCallback.onFinished(suc, msg);
    }
}
