/*
 * Relays a login result to the IntermodalClient.LoginCallback. On success it also starts a
 * background login-state sync, and a successful sync is reported as an analytics event.
 */
package app.pay.core;

import android.app.Activity;

import com.lenovo.intermodal.api.IntermodalClient;
import com.lenovo.lsf.lenovoid.OnAuthenListener;

import java.util.Map;

import app.pay.AppUtils;
import app.pay.LoginStatusTask;
import app.pay.PayHelper;
import app.pay.analytics.AnalyticsUtils;
import selnevik.request.Priority;
import selnevik.request.TaskExecutor;

public class LoginAuthListener implements OnAuthenListener {

    public final Activity activity;
    public final IntermodalClient.LoginCallback loginCallback;

    public LoginAuthListener(final IntermodalClient.LoginCallback loginCallback, final Activity activity) {
        this.loginCallback = loginCallback;
        this.activity = activity;
    }

    @Override
    public void onFinished(boolean suc, String msg) {
        // The caller is told first, so it never waits on the sync; a failed login stops here.
        loginCallback.onFinished(suc, msg);
        if (suc) {
            // 登录数据同步
            PayHelper.LoginStateListener stateListener = new PayHelper.LoginStateListener() {
                @Override
                public void onSuccess() {
                    Map<String, String> maps = AnalyticsUtils.buildParams(activity);
                    AppUtils.trackEvent10("User_action", "Login", maps);
                }

                @Override
                public void onFailure() {
                    // 登录数据同步失败,暂不做任何操作
                }
            };
            // The sync runs on TaskExecutor at HIGH priority using the shared PayHelper.INIT
            // state. Only its onSuccess records the User_action/Login event, with parameters built
            // from the activity.
            TaskExecutor.getInstance().execute(Priority.HIGH,
                new LoginStatusTask(PayHelper.INIT, activity, stateListener));
        }
    }
}
