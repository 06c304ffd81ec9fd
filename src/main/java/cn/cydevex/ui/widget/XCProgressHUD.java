/*
 * Shows a spinning loading icon with an optional message as a full-screen overlay in the
 * activity's root view group, consuming all touches while present. The public show overloads all
 * funnel into showHud. It either reuses an existing HUD and updates its message, or creates one,
 * gives it a fixed id, attaches it and starts the spin. dismiss, updateMessage and isShowing find
 * the HUD by that id through findHud, and dismiss stops the animation before removing it.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvalia.utils.Logger2;

import app.picture.BitmapUtils;
import app.res.values.DrawableRes2;
import app.res.values.IdRes2;
import app.res.values.LayoutRes2;
import app.widget.ViewUtils;

public class XCProgressHUD extends FrameLayout {

    private TextView messageView;
    private ImageView iconView;
    private RotateAnimation spinAnimation;

    private XCProgressHUD(Context context, boolean transparent) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(LayoutRes2.view_progress_hud, this, true);
        messageView = findViewById(IdRes2.textProgress);
        iconView = findViewById(IdRes2.imageProgress);
        if (transparent) {
            // Transparent mode clears the background of the inner progress view, leaving only the
            // icon and text.
            findViewById(IdRes2.viewProgressHub).setBackgroundResource(0);
        }
        iconView.setImageDrawable(BitmapUtils.getDrawable(context, DrawableRes2.loading));
        initAnimation();
    }

    private void initAnimation() {
        // One full turn about the icon's own center every 1500 ms, at constant speed and repeating
        // with no end until cleared.
        spinAnimation = new RotateAnimation(
                0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setInterpolator(new LinearInterpolator());
        spinAnimation.setDuration(1500);
        spinAnimation.setRepeatCount(Animation.INFINITE);
    }

    private void stopAnimation() {
        iconView.clearAnimation();
    }

    /**
     * 消除loading
     *
     * @param  activity  要显示loading的activity
     */
    public static void dismiss(final Activity activity) {
        if (activity == null) {
            return;
        }
        final Activity rootActivity = ViewUtils.getRootActivity(activity);
        final XCProgressHUD hud = (XCProgressHUD) findHud(rootActivity);
        if (hud == null) {
            return;
        }
        hud.stopAnimation();
        // The HUD is removed from the group returned by getRootViewGroup, even though findHud
        // located it through its own lookup.
        ViewUtils.getRootViewGroup(rootActivity).removeView(hud);
    }

    private static View findHud(Activity activity) {
        // Looks first under the view with the rootView id and falls back to the window's decor
        // view, then searches that subtree for the HUD id.
        ViewGroup rootViewGroup = (ViewGroup) activity.findViewById(IdRes2.rootView);
        if (rootViewGroup == null) {
            rootViewGroup = (ViewGroup) activity.getWindow().getDecorView();
        }
        return rootViewGroup.findViewById(IdRes2.view_progress_hub);
    }

    /**
     * 活动是否在显示loading
     *
     * @param activity activity
     * @return true：在显示loading；false：未显示loading
     */
    public static boolean isShowing(Activity activity) {
        // Unlike dismiss and showHud, this passes the activity as given, without resolving the
        // root activity first.
        return findHud(activity) != null;
    }

    private void startAnimation() {
        iconView.startAnimation(spinAnimation);
    }

    /**
     * 显示默认的progress对话框
     *
     * @param activity 要显示的Activity
     */
    public static XCProgressHUD show(Activity activity) {
        return showHud(activity, null, false);
    }

    public static XCProgressHUD show(Activity activity, String msg) {
        return showHud(activity, msg, false);
    }

    private static XCProgressHUD showHud(Activity activity, String msg, boolean transparent) {
        if (activity == null) {
            return null;
        }
        activity = ViewUtils.getRootActivity(activity);
        ViewGroup rootViewGroup = ViewUtils.getRootViewGroup(activity);
        if (rootViewGroup == null) {
            Logger2.log("getRootView failed: " + activity.getLocalClassName());
            return null;
        }
        // An existing HUD only gets its message replaced; a null msg hides the text, and the
        // transparent argument is ignored.
        XCProgressHUD hud = (XCProgressHUD) findHud(activity);
        if (hud != null) {
            hud.setMessage(msg);
            return hud;
        }
        hud = new XCProgressHUD(activity,transparent);
        hud.setMessage(msg);
        rootViewGroup = ViewUtils.getRootViewGroup(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        hud.setLayoutParams(lp);
        // The id is set before addView so findHud can locate this HUD on later calls.
        hud.setId(IdRes2.view_progress_hub);
        rootViewGroup.addView(hud);
        // The spin starts only after the HUD has been attached to the root group.
        hud.startAnimation();
        return hud;
    }

    /**
     * 显示透明的progress对话框
     *
     * @param activity 要显示的Activity
     */
    public static XCProgressHUD show(Activity activity, boolean transparent) {
        return showHud(activity, null, transparent);
    }

    /**
     * 更新loading文案
     *
     * @param  activity  显示loading的activity
     * @param  msg  要显示的文案
     */
    public static void updateMessage(Activity activity, String msg) {
        activity = ViewUtils.getRootActivity(activity);
        XCProgressHUD hud = (XCProgressHUD) findHud(activity);
        if (hud == null) {
            return;
        }
        hud.setMessage(msg);
    }

    private void setMessage(String msg) {
        // A null or empty message hides the text view entirely instead of showing a blank line.
        if (TextUtils.isEmpty(msg)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(msg);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch so the content beneath cannot be used while loading is shown.
        return true;
    }
}
