/*
 * Wraps a pay-channel callback: errors pass straight through, and on success the channel data is
 * stored on the shared PayHelper before the request type decides how to finish. The two un-login
 * request types clear pendingFlag and finish at once, and the Dk one also copies user id and
 * account from the request. Any other request succeeds only after LoginStatusTask, run at high
 * priority, confirms the login; otherwise the wrapped callback gets the un-login error string.
 */
package app.pay;

import android.app.Activity;

import com.lenovo.intermodal.bean.PayChannelDataBean;
import com.lenovo.intermodal.request.PayDkUnLoginRequest;
import com.lenovo.intermodal.request.PayRequest;
import com.lenovo.intermodal.request.PayUnLoginRequest;

import selnevik.request.Priority;
import selnevik.request.TaskExecutor;

import lsf.resources.StringIds;

import app.pay.core.PayChannelLoader;

/**
 * 支付请求信息
 *
 */

public class PayRequestCallback implements PayChannelLoader.PayChannelCallback {

	public final PayHelper session;
	public final PayRequest request;
	public final PayChannelLoader.PayChannelCallback callback;
	public final Activity activity;

	public PayRequestCallback(PayHelper session, PayRequest request, PayChannelLoader.PayChannelCallback callback, Activity activity) {
		this.session = session;
		this.request = request;
		this.callback = callback;
		this.activity = activity;
	}

	@Override
	public void onError(String error) {
		callback.onError(error);
	}

	@Override
	public void onSuccess(final PayChannelDataBean payChannelData) {
		// Stored first so that the login listener can read it later from the session.
		session.payChannelData = payChannelData;
		if (request instanceof PayUnLoginRequest) {
			session.pendingFlag = false;
			callback.onSuccess(payChannelData);
		} else if (request instanceof PayDkUnLoginRequest) {
			session.pendingFlag = false;
			PayDkUnLoginRequest dkRequest = (PayDkUnLoginRequest) request;
			session.accountName = dkRequest.getUserId();
			session.accountId = dkRequest.getUserAccount();
			callback.onSuccess(session.payChannelData);
		} else {
			PayHelper.LoginStateListener loginCallback = new PayHelper.LoginStateListener() {
				@Override
				public void onSuccess() {
					callback.onSuccess(session.payChannelData);
				}

				@Override
				public void onFailure() {
					callback.onError(activity.getString(StringIds.com_lenovo_lsf_pay_un_login_error));
				}
			};
			TaskExecutor.getInstance().execute(Priority.HIGH, new LoginStatusTask(session, activity, loginCallback));
		}
	}


}
