/*
 * Base fragment that checks the stored account session, fetches the user's profile over the
 * network and shows it in an overlay where the user confirms with the login view. onCreate builds
 * the preferences, client and timeout handler; onCreateView inflates the subclass layout;
 * onActivityCreated adds the overlay and calls startAuth. startAuth posts a 15-second timeout and
 * sends the profile request with a LoginCallback. That callback, possibly through MobileCallback,
 * ends in handleAuthResponse, which stores encoded session values, builds the StatusInfo and
 * offers the phone number in the checkbox. Subclasses supply every view id, the overlay, and the
 * reactions to failure, expiry and submit.
 */
package com.dralatro.personalsettingauth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import user.data.UserInfo2;
import user.provider.UserInfoLoader;
import app.pkg.PackageUtils;
import app.pkg.util.ToastHelper;
import com.dralatro.personalsettingauth.model.StatusInfo;

public abstract class AuthFragment extends AuthBaseFragment {

    private AuthCallback host;

    protected Context context;
    protected Activity activity;

    private SharedPreferences prefs;
    private UserInfoLoader sessionManager;
    AuthClient requester;

    protected ViewGroup overlay;

    protected View progressView;
    protected View retryView;
    protected View contentView;
    protected ImageView logoView;
    protected TextView appNameView;
    protected View checkBox;
    protected TextView loginView;


    private long lastClickTime;
    /**
     * Set by startAuth from the session; LoginCallback reads token and userId to compare the
     * sub-account id and to authorize the follow-up call.
     */
    String token;
    int userId;

    private StatusInfo userInfo;

    /**
     * Returns true only for a non-null object whose errno is 7009, 7012 or 7200; a missing errno
     * reads as 0 and counts as success.
     */
    private boolean isAuthError(JSONObject object) {
        if (object != null) {
            int code = object.optInt("errno", 0);
            return code == 7009 || code == 7012 || code == 7200;
        }
        return false;
    }

    /**
     * Refreshes sessionManager and applies the same test as startAuth: a stored user with a
     * non-zero uid and a non-empty access token.
     */
    private boolean hasValidSession() {
        sessionManager = UserInfoLoader.getInstance(context);
        UserInfo2 session = sessionManager != null ? sessionManager.getUserInfo() : null;
        return session != null && session.uid != 0 && !TextUtils.isEmpty(session.accessToken);
    }

    /**
     * Returns whether the request was sent; both callers in this class pass true for remember,
     * which later decides whether the mobile number goes into StatusInfo.
     */
    private boolean startAuth(boolean remember) {
        String sessionId = null;
        sessionManager = UserInfoLoader.getInstance(context);
        UserInfo2 session = sessionManager != null ? sessionManager.getUserInfo() : null;
        if (session != null) {
            userId = session.uid;
            token = session.accessToken;
            sessionId = session.getSubUid();
        } else {
            userId = 0;
            token = "";
        }
        // A missing session leaves userId 0 and token empty, so it also takes this branch: the
        // overlay is hidden and the subclass decides what to show.
        if (userId == 0 || TextUtils.isEmpty(token)) {
            hideOverlay();
            onNotAuthorized();
            return false;
        }

        // When offline, the retry form is shown at once instead of waiting for the timeout.
        if (!AuthHelper.isNetworkAvailable(context)) {
            showForm();
            ToastHelper.show(getActivity(),"",Toast.LENGTH_SHORT);
            return false;
        }

        // The tag and secret are read now and carried by the callback, so handleAuthResponse
        // stores the values that were current when the request was sent.
        final String tag = AuthHelper.sessionTag;
        final String secret = AuthHelper.sessionSecret;

        // Any earlier timeout is removed first so only one is pending; the callbacks remove it on
        // reply, otherwise the handler cancels the call after 15 seconds.
        timeoutHandler.removeMessages(0x100);
        timeoutHandler.sendEmptyMessageDelayed(0x100, 15 * DateUtils.SECOND_IN_MILLIS);

        pendingRequest = requester.getProfile(userId, token, new LoginCallback(this, sessionId, tag, secret, remember));
        return true;
    }

    /**
     * A null profile yields an empty StatusInfo; an exception while copying is logged and keeps
     * the fields set so far.
     */
    private StatusInfo parseUserInfo(UserProfile profile, boolean storeNumber) {
        StatusInfo data = new StatusInfo();
        if (profile != null) {
            try {
                data.setPrimary(profile.getUid());
                data.setSecondary(profile.getRealName());
                data.setTertiary(profile.getGender());
                data.setQuaternary(profile.getAvatar());
                if (storeNumber) {
                    data.setQuinary(profile.getMobile());
                }

                String year = profile.getBirthYear();
                String month = profile.getBirthMonth();
                String day = profile.getBirthDay();
                // The age count is set only when year, month and day are all non-empty; otherwise
                // it keeps the StatusInfo default.
                if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month) && !TextUtils.isEmpty(day)) {
                    String text = year + "" + month + "" + day;
                    int age = PackageUtils.getAgeFromBirthday(text);
                    data.setCount(age);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * The call in flight; LoginCallback replaces it for the follow-up request, so cancelPending
     * and the timeout cancel whichever call is current.
     */
    retrofit2.Call pendingRequest;
    Handler timeoutHandler;
    private String phoneNumber;

    protected abstract void onAuthFailed();

    /**
     * Callers must already have checked that response.body() is non-null. Both stored entries are
     * emptied first, so any failure below leaves them blank; only a non-error body writes them
     * back and hides the overlay.
     */
    protected void handleAuthResponse(retrofit2.Response<JSONObject> response, String tag, String scrid, String mobile, boolean isChecked) {
        String body = response.body().toString();
        SharedPreferences.Editor prefs = this.prefs.edit();
        prefs.putString("", "");
        prefs.putString("renveViaSec", "");
        prefs.apply();
        if (!TextUtils.isEmpty(body)) {
            try {
                // An auth error calls onTokenExpired and then still falls through to the toast and
                // the retry form below.
                if (!isAuthError(new JSONObject(body))) {
                    prefs.putString("", AuthHelper.encode(tag));
                    prefs.putString("renveViaSec", AuthHelper.encode(scrid));
                    prefs.apply();
                    UserProfile profile = UserProfile.fromJson(body);
                    userInfo = parseUserInfo(profile, isChecked);
                    phoneNumber = mobile;
                    // An empty number, as optString gives when the field is absent, disables and
                    // unchecks the checkbox; otherwise the label shows the masked number.
                    if (TextUtils.isEmpty(phoneNumber)) {
                        disableCheckBox();
                    } else {
                        setCheckBoxText("获取你的手机号码：" + maskPhone(phoneNumber));
                    }
                    hideOverlay();
                    return;
                }
                onTokenExpired();
            } catch (Exception e) {
                // A body that fails to parse lands here and also ends at the retry form.
                e.printStackTrace();
            }
        }
        ToastHelper.show(getActivity(),"",Toast.LENGTH_SHORT);
        showForm();
    }

    protected abstract void onSubmit(StatusInfo userInfo, boolean isChecked);

    protected abstract void onTokenExpired();

    protected abstract void onNotAuthorized();

    /**
     * Also clears every message on the timeout handler, so no late timeout touches the views;
     * called from onDestroy.
     */
    protected void cancelPending() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    public void setHost(final AuthCallback host) {
        this.host = host;
    }

    public void hideOverlay() {
        if (overlay != null) {
            overlay.setVisibility(View.GONE);
        }
    }

    public void setCheckBoxText(String text) {
        if (checkBox != null && checkBox instanceof CheckBox) {
            ((CheckBox) checkBox).setText(text);
        }
    }

    /**
     * Must equal the literal 0x100 used in startAuth and LoginCallback, or timeouts would neither
     * match nor be removed.
     */
    private static final int TIMEOUT_WHAT = 0x100;

    public void showForm() {
        if (overlay != null) {
            overlay.setVisibility(View.VISIBLE);
        }
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public void showProgress() {
        if (overlay != null) {
            overlay.setVisibility(View.VISIBLE);
        }
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    public void disableCheckBox() {
        if (checkBox != null && checkBox instanceof CheckBox) {
            ((CheckBox) checkBox).setClickable(false);
            ((CheckBox) checkBox).setEnabled(false);
            ((CheckBox) checkBox).setChecked(false);
            ((CheckBox) checkBox).setText("获取你的手机号码：（个人中心未绑定手机）");
        }
    }

    protected abstract int getLogoViewId();

    protected abstract int getAppNameViewId();

    protected abstract int getTitleViewId();

    protected abstract int getLoginViewId();

    protected abstract int getContentViewId();

    protected abstract int getProgressViewId();

    protected abstract int getCheckBoxId();

    public AuthCallback getAuthHost() {
        return host;
    }

    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context != null && context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        if (view != null) {
            // Runs only when onCreateView returned a view; that root must be a FrameLayout,
            // because the overlay is added to it by cast.
            overlay = getOverlayView();
            {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // A bottom margin of 30 dp in pixels, rounded: at density 2.0, (int)(60 + 0.5)
                // gives 60 px.
                layoutParams.bottomMargin = (int) (getSafeResources().getDisplayMetrics().density * 30.0F + 0.5F);
                overlay.setLayoutParams(layoutParams);
            }
            overlay.setClickable(true);
            overlay.setVisibility(View.GONE);
            // Swallows clicks so they do not reach the views below the overlay
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            progressView = overlay.findViewById(getProgressViewId());
            retryView = overlay.findViewById(getRetryViewId());
            contentView = overlay.findViewById(getContentViewId());
            if (retryView != null) {
                View.OnClickListener listener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The retry view ignores taps within 500 ms of the last accepted click,
                        // then restarts the whole request.
                        if (isDoubleClick()) {
                            return;
                        }
                        showProgress();
                        startAuth(true);
                    }
                };
                retryView.setOnClickListener(listener);
            }
            FrameLayout root = (FrameLayout) view;
            root.addView(overlay);

            showProgress();
            startAuth(true);
        }
    }

    protected abstract int getRetryViewId();

    protected abstract ViewGroup getOverlayView();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        if (activity != null && activity instanceof Activity) {
            this.activity = activity;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sessionManager = UserInfoLoader.getInstance(context);
        requester = new AuthClient();

        prefs = context.getSharedPreferences("RenveVia", Context.MODE_PRIVATE);

        // Cancels the pending request and shows the retry form when it times out
        timeoutHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The no-argument Handler is bound to the thread running onCreate, the main
                // thread, so views can be changed here. A timeout after detach is ignored, and
                // with no overlay nothing is cancelled.
                if (isDetachedOrGone() == true) {
                    return;
                }
                if (msg.what == TIMEOUT_WHAT) {
                    if (overlay != null) {
                        if (pendingRequest != null) {
                            pendingRequest.cancel();
                        }
                        showForm();
                    }
                }
            }
        };

        // If the session is still missing, startAuth reaches onNotAuthorized again through the
        // same check when onActivityCreated runs.
        if (!hasValidSession()) {
            onNotAuthorized();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The logo and app-name views are used without null checks, so the subclass ids must exist
        // in this layout.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null, false);

        loginView = (TextView) view.findViewById(getLoginViewId());
        logoView = (ImageView) view.findViewById(getLogoViewId());
        appNameView = (TextView) view.findViewById(getAppNameViewId());
        logoView.setImageDrawable(PackageUtils.getAppIcon(context, context.getPackageName()));
        appNameView.setText(PackageUtils.getAppLabel(context, context.getPackageName()) + "");
        view.findViewById(getTitleViewId());
        checkBox = view.findViewById(getCheckBoxId());
        // With AuthHelper.enabled false the checkbox is hidden and unchecked, so isCheckBoxChecked
        // returns false and submit sends no number.
        if (!AuthHelper.enabled && checkBox != null) {
            checkBox.setVisibility(View.GONE);
            if (checkBox instanceof CheckBox) {
                ((CheckBox) checkBox).setChecked(false);
            }
        }

        loginView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isDetachedOrGone() == true) {
                    return;
                }

                if (isDoubleClick()) {
                    return;
                }

                // Submit needs both AuthHelper session values non-empty; otherwise onAuthFailed is
                // called instead.
                if (TextUtils.isEmpty(AuthHelper.sessionTag) != true && TextUtils.isEmpty(AuthHelper.sessionSecret) != true) {
                    final boolean isChecked = isCheckBoxChecked();
                    // The mobile field follows the checkbox at click time; userInfo is still null
                    // if no reply has succeeded.
                    if (userInfo != null) {
                        userInfo.setQuinary(isChecked ? phoneNumber : null);
                    }
                    onSubmit(userInfo, isCheckBoxChecked());
                } else {
                    onAuthFailed();
                }
            }
        });
        return view;
    }

    // Return true if double-clicked
    public boolean isDoubleClick() {
        long curTime = System.currentTimeMillis();
        long deltaTime = curTime - lastClickTime;

        // Only a gap of 0 to 500 ms counts, and it leaves lastClickTime unchanged: after a click
        // at 1000 ms, 1300 is rejected and 1600 is accepted as the new reference.
        if (0 <= deltaTime && deltaTime <= 500L) {
            return true;
        }
        lastClickTime = curTime;
        return false;
    }

    public boolean isCheckBoxChecked() {
        return checkBox != null && checkBox instanceof CheckBox ? ((CheckBox) checkBox).isChecked() : false;
    }

    public String maskPhone(final String phone) {
        return phone != null ? phone.replaceAll("", "$1****$2") : phone;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelPending();
    }

    /**
     * super is not called, so nothing of this fragment's state goes into outState.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // no-op
    }

}
