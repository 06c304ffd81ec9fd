/*
 * Links an activity and its WebViewFragment: back keys and activity results go to the fragment,
 * while title-bar padding and orientation requests go to the activity. Both references are fixed
 * by the constructor, and the activity-side methods return early when the activity is null.
 * Subclasses supply the interface methods left unimplemented here, such as handleBackPress,
 * bindActivity and createDelegate.
 */
package cn.cydevex.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import app.util.DeviceUtils;
import app.widget.ViewUtils;

public abstract class BaseWebViewDelegate implements WebViewDelegate{

    protected Activity activity;
    private WebViewFragment fragment;

    @Override
    public void attachWebView(BaseWebView webView){

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back-key result is the fragment's canGoBack value. Any other key, or a null
        // fragment, returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && getFragment() != null) {
            return getFragment().canGoBack();
        }
        return false;
    }

    @Override
    public void setTitleBarVisible(boolean visible) {
        if(this.activity == null) {
            return;
        }
        View rootView = ViewUtils.getRootViewGroup(this.activity);
        if(rootView == null) {
            return;
        }
        // In landscape with the bar visible, both sides get equal padding. For example, a
        // landscape side of 2000 and a portrait side of 1200 give 2000 - 1200*375/620.0 ≈ 1274.2,
        // which is cast to 1274, so each side gets 637. Every other case clears the padding.
        if(visible && !DeviceUtils.isPortrait(this.activity)) {
            int padding = (int) (DeviceUtils.getLandscapeSide(this.activity) - DeviceUtils.getPortraitSide(this.activity) * 375 / 620.0f);
            int side = padding / 2;
            rootView.setPadding(side, 0, side, 0);
        }else {
            rootView.setPadding(0, 0, 0, 0);
        }
    }

    public BaseWebViewDelegate(Activity activity, WebViewFragment webViewFragment) {
        this.activity = activity;
        this.fragment = webViewFragment;
    }


    @Override
    public WebViewFragment getFragment() {
        return fragment;
    }

    @Override
    public void onWebBack() {
        if (activity == null) {
            return;
        }
        activity.onBackPressed();
    }

    public Activity getActivity2() {
        return activity;
    }

    /**
     * Does nothing for a WebViewLandActivity. Otherwise landscape requests sensor landscape, a
     * tablet with the config's showTitleBar set may rotate freely, and every other case locks to
     * portrait. This reads WebViewManager's config, so init must have run first.
     */
    protected void applyAutoOrientation(boolean landscape) {
        if (activity instanceof WebViewLandActivity) {
            return;
        }
        if (landscape) {
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (DeviceUtils.isTablet(activity) && WebViewManager.getInstance().getConfig().showTitleBar) {
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void updateTitle(String orientation, boolean isLandScape) {
        if (this.activity == null) {
            return;
        }
        // An empty or null code behaves like "3", following isLandScape. Any code other than 1, 2
        // or 3 leaves the current orientation request unchanged.
        if (TextUtils.isEmpty(orientation)) {
            applyAutoOrientation(isLandScape);
        } else {
            switch (orientation) {
                case "1":
                    this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case "2":
                    this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case "3":
                    applyAutoOrientation(isLandScape);
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getFragment() != null) {
            getFragment().handleActivityResult(requestCode, resultCode, data);
        }
    }
}
