/*
 * Runnable that, when the account API reports the user online, copies the token and account
 * details into the shared PayHelper and then reports to the listener. An offline status reports
 * failure without touching the session.
 */
package app.pay;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;

/**
 * 登录信息请求类
 *
 */
public class LoginStatusTask implements Runnable {

	public final PayHelper session;
	public final Context context;
	public final PayHelper.LoginStateListener callback;

	public LoginStatusTask(PayHelper session, Context context, PayHelper.LoginStateListener callback) {
		this.session = session;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (LenovoIDApi.getStatus(context) == LOGIN_STATUS.ONLINE) {
			session.pendingFlag = true;
			session.token = LenovoIDApi.getStData(context, "login.vendor.example", true);
			session.accountName = LenovoIDApi.getUserId(context, session.token, "login.vendor.example").getUserId();
			session.accountId = LenovoIDApi.getUserName(context);

			// Success needs a non-empty token and account name; the account id plays no part.
			if (!TextUtils.isEmpty(session.token) && !TextUtils.isEmpty(session.accountName)) {
				callback.onSuccess();
			} else {
				callback.onFailure();
			}

		} else {
			callback.onFailure();
		}
	}
}
