/*
 * Host activity that picks between a login screen and an authorization screen and receives their
 * results as the AuthCallback. onCreate sets the layout and close button, registers a receiver for
 * reset and login-error broadcasts, then calls checkAuthState. That shows the login fragment when
 * no valid user is stored and the authorization fragment otherwise, or calls onNoAuthVersion when
 * the settings app version is unsupported. Later resumes re-run the check while waiting on that
 * version, or switch to login when the stored user is no longer valid. Subclasses supply the ids,
 * both fragments and the reaction hooks.
 */
package com.dralatro.personalsettingauth;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import app.pkg.PackageUtils;
import user.data.UserInfo2;
import user.provider.UserInfoLoader;

public abstract class BaseAuthActivity extends Activity implements AuthCallback {
    protected AbstractLoginFragment loginFragment;
    protected AuthFragment authFragment;
    private FragmentManager fragmentManager;
    private UserInfoLoader userManager;
    private Button closeButton;
    /**
     * Skips the re-check on the onResume that directly follows onCreate, since onCreate already
     * ran checkAuthState.
     */
    private boolean firstResume = true;
    private BroadcastReceiver actionReceiver;
    /**
     * True while the settings version is unsupported, which makes onResume re-run checkAuthState.
     */
    private boolean waitingForLogin;
    /**
     * True while the login fragment is the one last shown, so onResume does not replace it with
     * another.
     */
    protected boolean loginShown;

    protected abstract int getContentLayoutId();
    protected abstract int getCloseButtonId();
    protected abstract AuthFragment createAuthFragment();
    protected abstract AbstractLoginFragment createLoginFragment();
    protected abstract void onNoAuthVersion();
    protected abstract int getContainerId();
    protected abstract void onLoginPageShown();

    /**
     * Toggles the soft keyboard with SHOW_FORCED; bound to taps on the close button's parent.
     */
    private static void toggleKeyboard(Activity activity) {
        if (activity != null) {
            ((InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                    InputMethodManager.SHOW_FORCED, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());
        userManager = UserInfoLoader.getInstance(this);
        closeButton = (Button) findViewById(getCloseButtonId());
        fragmentManager = this.getFragmentManager();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    finish();
                }
            }
        });
        // The keyboard toggle is attached to the close button's parent only when that parent is a
        // ViewGroup.
        if (closeButton.getParent() != null && closeButton.getParent() instanceof ViewGroup) {
            ((ViewGroup) closeButton.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleKeyboard(BaseAuthActivity.this);
                }
            });
        }
        // Login results are reported back by the account service through broadcasts
        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts are ignored once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                if (intent != null) {
                    if (AuthHelper.resetAction.equals(intent.getAction())) {
                        if (loginFragment != null) {
                            loginFragment.resetView();
                        }
                    } else if (AuthHelper.loginErrorAction.equals(intent.getAction())) {
                        if (loginFragment != null) {
                            String message = intent.getStringExtra(AuthHelper.errorMessageKey);
                            // Missing extras become errno 0 and an empty message before reaching
                            // onLoginError; the timeout is then cancelled and the overlay hidden.
                            int errno = intent.getIntExtra(AuthHelper.errorCodeKey, 0);
                            if (message == null) {
                                message = "";
                            }
                            loginFragment.onLoginError(errno, message);
                            loginFragment.cancelTimeout(true);
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AuthHelper.resetAction);
        intentFilter.addAction(AuthHelper.loginErrorAction);
        // Registered here and unregistered in onDestroy, so broadcasts are received for the whole
        // activity lifetime, including while stopped.
        this.registerReceiver(actionReceiver, intentFilter);
        checkAuthState();
    }

    /**
     * Each call creates a new fragment and replaces whatever the container holds;
     * commitAllowingStateLoss lets it run from onResume even after state was saved.
     */
    protected void showLoginFragment() {
        loginShown = true;
        loginFragment = createLoginFragment();
        loginFragment.setCallback(this);
        fragmentManager.beginTransaction()
                .replace(getContainerId(), loginFragment)
                .commitAllowingStateLoss();
    }

    protected void showAuthFragment() {
        loginShown = false;
        authFragment = createAuthFragment();
        authFragment.setHost(this);
        fragmentManager.beginTransaction()
                .replace(getContainerId(), authFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
    }

    /**
     * Example: on a supported version with no stored token, waitingForLogin becomes false and the
     * login fragment is shown, followed by onLoginPageShown.
     */
    protected void checkAuthState() {
        if (!PackageUtils.isSettingsVersionSupported(this)) {
            waitingForLogin = true;
            onNoAuthVersion();
        } else {
            boolean hasUser = hasValidUser();
            waitingForLogin = false;
            if (!hasUser) {
                showLoginFragment();
                onLoginPageShown();
            } else {
                showAuthFragment();
            }
        }
    }

    /**
     * Valid means the loader returns user info with a non-zero uid and a non-empty accessToken;
     * uid 12 with an empty token gives false. The loader instance is fetched again on each call.
     */
    protected boolean hasValidUser() {
        userManager = UserInfoLoader.getInstance(this);
        UserInfo2 userInfo = userManager != null ? userManager.getUserInfo() : null;
        return !(userInfo == null || userInfo.uid == 0 || TextUtils.isEmpty(userInfo.accessToken));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!firstResume) {
            if (waitingForLogin) {
                checkAuthState();
            } else if (!hasValidUser() && !loginShown) {
                showLoginFragment();
                onLoginPageShown();
            }
        }
        firstResume = false;
    }
}
