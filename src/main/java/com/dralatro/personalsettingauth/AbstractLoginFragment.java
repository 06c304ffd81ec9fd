/*
 * Login screen base that reads an account and password, sends them through AuthClient and reports
 * each outcome through abstract hooks that subclasses route to an AuthCallback. onAttach stores
 * the context, onCreate builds the client and a main-thread Handler and starts the account service
 * with the not-logged-in extra, onCreateView wires the fields and submit button, and
 * onActivityCreated adds a loading overlay to the root, which must be a FrameLayout. A submit
 * shows the overlay and queues a 5000 ms timeout message beside the request. Failure, timeout,
 * cancelTimeout or resetView hide the overlay. The success path instead forwards the parsed user
 * data to the account service in an Intent and leaves the overlay and queued timeout in place.
 */
package com.dralatro.personalsettingauth;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import user.provider.UserInfoLoader;

public abstract class AbstractLoginFragment extends AuthBaseFragment implements TextView.OnEditorActionListener {
    /**
     * Set only when the attached context is an Activity, so it can stay null while context is set.
     */
    protected Activity activity;
    protected Context context;
    private AuthClient requestClient;
    /**
     * The in-flight login call, kept so cancelPending and cleanup can cancel it; cancelPending
     * also nulls it, cleanup does not.
     */
    private Call<JSONObject> pendingRequest;
    /**
     * Created in onCreate; carries message 256, which focuses the password field, and 257, the
     * login timeout.
     */
    private Handler handler;
    /**
     * User data parsed from the last successful response.
     */
    private UserInfo2 authResponse;
    private TextWatcher textWatcher;
    /**
     * Built in onActivityCreated and null before that, which is why hideLoading and the timeout
     * branch check it.
     */
    protected ViewGroup loadingView;
    private AuthCallback callback;
    private TextView submitButton;
    private EditText accountEdit;
    private EditText passwordEdit;
    /**
     * Time in epoch millis of the last click isDoubleClick accepted; it starts at 0, so the first
     * click passes.
     */
    private long lastClickTime;

    public AuthCallback getCallback() {
        return callback;
    }

    protected abstract int getLayoutId();

    protected abstract ViewGroup createLoadingView();
    protected abstract int getAccountEditId();

    protected abstract int getSubmitButtonId();

    protected abstract int getPasswordEditId();

    /**
     * Runs after onCreateView, so getView() returns the inflated root, which the cast below
     * requires to be a FrameLayout. The bottom margin turns 30 dp into pixels with rounding; for
     * example, density 2.625 gives (int)(78.75 + 0.5) = 79, leaving the bottom 79 px uncovered.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        if (view != null) {
            loadingView = createLoadingView();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.bottomMargin = (int) (30 * getSafeResources().getDisplayMetrics().density + 0.5f);
            loadingView.setLayoutParams(params);
            // Clickable with an empty listener so taps on the overlay are consumed and do not
            // reach the fields and button under it while a request runs.
            loadingView.setClickable(true);
            loadingView.setVisibility(View.GONE);
            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*do not process*/
                }
            });
            ((FrameLayout) view).addView(loadingView);
        }
    }

    /**
     * Both onAttach overloads store the context, so whichever one the platform calls, context is
     * set before onCreate uses it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        if (activity != null && activity instanceof Activity) {
            this.activity = activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context != null && context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    /**
     * Depends on context from onAttach. It calls UserInfoLoader.getInstance(context) and discards
     * the result, builds the client and handler, then starts the account service with the
     * not-logged-in flag.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserInfoLoader.getInstance(context);
        requestClient = new AuthClient();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Queued messages can arrive after the fragment has left its activity; they are
                // dropped then.
                if (isDetachedOrGone()) {
                    return;
                }
                switch (msg.what) {
                    // Posted by onEditorAction when Next is pressed on the account field.
                    case 256:
                        if (passwordEdit != null) {
                            passwordEdit.requestFocus();
                        }
                        break;
                    case 257:
                        // the login request did not answer in time
                        if (loadingView != null) {
                            // Reported with code 408 and the same text used for no network and for
                            // a failed call.
                            onServerError(408, getSafeString(StringRes.msg_login_net_service_time_out));
                            loadingView.setVisibility(View.GONE);
                        }
                    default:
                        break;
                }
            }
        };
        // Targets the account service by explicit component, built from AuthHelper's package and
        // class names.
        Intent notLoginWork = new Intent(AuthHelper.serviceAction);
        notLoginWork.setComponent(new ComponentName(AuthHelper.servicePackage, AuthHelper.serviceClassName));
        notLoginWork.putExtra(AuthHelper.notLoginSendTag, true);
        context.startService(notLoginWork);
    }

    /**
     * Inflates without attaching to a parent; the framework attaches the returned view. All three
     * subclass ids must exist in the layout, because the fields and button are used without null
     * checks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
        // Tapping empty layout area hides the soft keyboard for whichever direct child holds
        // focus.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (root != null && root instanceof ViewGroup) {
                    hideKeyboard(((ViewGroup) root).getFocusedChild());
                }
            }
        });
        accountEdit = (EditText) root.findViewById(getAccountEditId());
        passwordEdit = (EditText) root.findViewById(getPasswordEditId());
        submitButton = (TextView) root.findViewById(getSubmitButtonId());
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards run in order: the fragment is still added, the button is enabled (the
                // text watcher keeps it disabled while either field is empty), and the click is
                // not within 500 ms of the last accepted one.
                if (isDetachedOrGone()) {
                    return;
                }
                if (!v.isEnabled()) {
                    return;
                }
                if (isDoubleClick()) {
                    return;
                }
                login(accountEdit.getText().toString(), passwordEdit.getText().toString());
            }
        });
        // Next on the account field and Done on the password field are handled in onEditorAction.
        accountEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        passwordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        accountEdit.setOnEditorActionListener(this);
        passwordEdit.setOnEditorActionListener(this);
        accountEdit.setFocusableInTouchMode(true);
        passwordEdit.setFocusableInTouchMode(true);
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (accountEdit == null) {
                    return;
                }
                // Enabled only when both fields hold text; for example, account "a" with an empty
                // password gives false.
                boolean enable = !(TextUtils.isEmpty(accountEdit.getText()) || TextUtils.isEmpty(passwordEdit.getText()));
                setViewEnabled(submitButton, enable);
            }
        };
        accountEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);
        // Starts disabled because both fields are empty when first inflated.
        setViewEnabled(submitButton, false);
        return root;
    }

    /**
     * Calls setEnabled only when the state changes, but resets alpha on every call: 1.0 when
     * enabled, 0.5 when disabled.
     */
    protected void setViewEnabled(View view, boolean isEnabled) {
        if (view != null && view.isEnabled() != isEnabled) {
            view.setEnabled(isEnabled);
        }
        view.setAlpha(isEnabled ? 1.0f : 0.5f);
    }

    public void setCallback(AuthCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cleanup();
    }

    /**
     * Returns false in every case, so the action is not consumed and the editor's default handling
     * still runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT:
                if (v == accountEdit) {
                    if (handler != null) {
                        // Removing the message before posting it again leaves one pending focus
                        // request even after rapid Next presses.
                        handler.removeMessages(256);
                        handler.sendEmptyMessageDelayed(256, 100);
                    }
                }
                break;
            case EditorInfo.IME_ACTION_DONE:
                if (v == passwordEdit) {
                    // performClick runs the submit listener, so Done passes the same attach,
                    // enabled and double-click guards as a tap.
                    submitButton.performClick();
                }
                break;
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    protected void hideKeyboard(View view) {
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // Treats clicks within 500 ms of the last accepted one as repeated clicks
    public boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeteile = time - lastClickTime;
        // The window includes both ends. If the last accepted click was at 10000, a click at 10500
        // gives 500 and is rejected without updating lastClickTime. A click at 10600 gives 600, is
        // accepted and is stored. A negative difference, from a clock set back, counts as a new
        // click.
        if (0 <= timeteile && timeteile <= 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Checks run in order: empty input, then a missing session tag or secret, then no network.
     * Each one exits through its hook before the overlay or timeout starts. Only when all three
     * pass does it show the overlay, queue the timeout and send the request.
     */
    private void login(String account, String password) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            onInputMissing();
            return;
        }
        if (TextUtils.isEmpty(AuthHelper.sessionTag) || TextUtils.isEmpty(AuthHelper.sessionSecret)) {
            onConfigMissing();
            return;
        }
        if (!AuthHelper.isNetworkAvailable(context)) {
            onServerError(408, getSafeString(StringRes.msg_login_net_service_time_out));
            return;
        }
        // loadingView must already exist here, which holds once onActivityCreated has run.
        loadingView.setVisibility(View.VISIBLE);
        // Removing the message first keeps a single timeout, even if login runs again before the
        // previous one fires.
        handler.removeMessages(257);
        handler.sendEmptyMessageDelayed(257, 5000L);
        pendingRequest = requestClient.loginMember(account, password, new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (isDetachedOrGone()) {
                    return;
                }
                // An empty body goes to onLoginError with code 7000, not to onServerError.
                if (response.body() == null) {
                    onLoginError(7000, getSafeString(StringRes.msg_login_net_service_data_empty));
                    return;
                }
                JSONObject data = response.body();
                int errno = data.optInt(AuthHelper.errnoKey);
                String errmsg = data.optString(AuthHelper.errmsgKey);
                // Only a positive errno with a non-empty message counts as a server error; errno 5
                // with an empty message falls into the success branch.
                if (errno > 0 && !TextUtils.isEmpty(errmsg)) {
                    onServerError(errno, errmsg);
                } else {
                    // If fromJson returns null, nothing is sent to the service.
                    authResponse = UserInfo2.fromJson(data.toString());
                    // hand the login result over to the account service
                    if (context != null && authResponse != null) {
                        Intent notLoginWork = new Intent(AuthHelper.serviceAction);
                        notLoginWork.setPackage(AuthHelper.servicePackage);
                        notLoginWork.putExtra(AuthHelper.loginSendTag, true);
                        notLoginWork.putExtra(AuthHelper.accountKey, account);
                        notLoginWork.putExtra(AuthHelper.passwordKey, password);
                        notLoginWork.putExtra(AuthHelper.accessTokenKey, authResponse.getAccessToken());
                        notLoginWork.putExtra(AuthHelper.accessExpireKey, authResponse.getAccessExpire());
                        notLoginWork.putExtra(AuthHelper.uidKey, authResponse.getUid());
                        notLoginWork.putExtra(AuthHelper.emailKey, authResponse.getEmail());
                        notLoginWork.putExtra(AuthHelper.mobileKey, authResponse.getMobile());
                        notLoginWork.putExtra(AuthHelper.avatarKey, authResponse.getAvatar());
                        // errno and errmsg are forwarded on the success path too, where errno is
                        // zero or negative or the message is empty.
                        notLoginWork.putExtra(AuthHelper.errnoKey, errno);
                        notLoginWork.putExtra(AuthHelper.errmsgKey, errmsg);
                        notLoginWork.putExtra(AuthHelper.containErrorVerKey, true);
                        context.startService(notLoginWork);
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // A call cancelled by cancelPending or cleanup reports nothing.
                if (isDetachedOrGone() || call.isCanceled()) {
                    return;
                }
                onServerError(408, getSafeString(StringRes.msg_login_net_service_time_out));
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Removes the queued timeout; BaseAuthActivity calls this with true after a login-error
     * broadcast, so the overlay is hidden as well.
     */
    public void cancelTimeout(boolean shouHideLoading) {
        if (handler != null) {
            handler.removeMessages(257);
        }
        if (shouHideLoading) {
            hideLoading();
        }
    }

    protected abstract void onConfigMissing();

    /**
     * Cancels the request and timeout, lets the subclass react, then hides the overlay;
     * BaseAuthActivity triggers it on the reset broadcast.
     */
    public void resetView() {
        cancelPending();
        onViewReset();
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    protected abstract void onLoginError(int code, String message);

    protected abstract void onInputMissing();

    protected abstract void onServerError(int code, String message);

    protected abstract void onViewReset();

    /**
     * Called from onDestroy. removeCallbacksAndMessages(null) drops every queued message, the
     * timeout included, and the watcher is detached from both fields.
     */
    protected void cleanup() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (textWatcher != null) {
            accountEdit.removeTextChangedListener(textWatcher);
            passwordEdit.removeTextChangedListener(textWatcher);
        }
    }

    /**
     * Unlike cleanup, this clears pendingRequest and keeps other handler messages, such as the
     * focus request; it leaves the overlay as it is.
     */
    public void cancelPending() {
        cancelTimeout(false);
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }
}
