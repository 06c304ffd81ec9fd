/*
 * Converts an STInfo result into an OnAuthenListener call. Success comes from isStinfo, and the
 * message is the getSt value on success or the error code otherwise.
 */
package app.pay.core;

import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.lsf.lenovoid.OnSTInfoListener;
import com.lenovo.lsf.lenovoid.STInfo;

public class STInfoCallback implements OnSTInfoListener {

    public final OnAuthenListener authenListener;

    public STInfoCallback(final ThirdLoginHolder holder,
        final OnAuthenListener authenListener) {
        this.authenListener = authenListener;
    }

    @Override
    public void onFinished(STInfo stInfo) {
        boolean success = stInfo.isStinfo();
        String msg = success ? stInfo.getSt() : stInfo.getErrorCode();
        STInfoCallback.this.authenListener.onFinished(success, msg);
    }
}
