/*
 * Provides an overlay with an HTML message and a confirm button. Pressing the button removes the
 * overlay and opens routerUrl through the router when it is set. With no route, the button shows
 * an acknowledgement label and only closes. Static helpers find the overlay in an activity by the
 * fixed id ROOT_VIEW_ID and detach it. These helpers back the Dismissable contract, so the hosting
 * activity can close it without holding a reference.
 */
package com.alvevel.commodity.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.drawables.StringIds;
import app.drawables.ViewIds;
import app.router2.Router;
import app.widget.HtmlImageText;
import app.widget.ViewUtils;

import com.alvevel.business.app.BaseActivity;

public class BoxOpenedAlert extends FrameLayout implements BaseActivity.Dismissable {

    /**
     * The id the overlay's root view is looked up by. isShowingIn and removeFromActivity both
     * depend on the layout carrying it.
     */
    private static final int ROOT_VIEW_ID = ViewIds.vgBoxOpenRoot;

    private String message;
    private String routerUrl;

    /**
     * Reads message and routerUrl at call time for the label and the text. The click listener
     * reads routerUrl again when the button is pressed.
     */
    protected void getView() {
        Button btn = findViewById(ViewIds.btnOk);

        // A null or empty route replaces the button label with the acknowledgement string;
        // otherwise the layout's own label stays.
        if (TextUtils.isEmpty(routerUrl)) {
            btn.setText(StringIds.confirm_i_know);
        }

        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is detached before navigating, so it is gone whether or not a route
                // is opened.
                dismiss();
                Activity activity = ViewUtils.getActivity(BoxOpenedAlert.this);
                // Navigation happens only when an activity is resolved and a route exists. In
                // every other case the click just closes the overlay.
                if (activity != null && !TextUtils.isEmpty(routerUrl)) {
                    Router.getInstance().open(activity, routerUrl);
                }
            }
        });

        TextView messageText = findViewById(ViewIds.tvMsg);
        HtmlImageText.setHtmlText(messageText, message);
    }

    private void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    public BoxOpenedAlert(@NonNull Context context) {
        super(context);
    }

    public BoxOpenedAlert(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BoxOpenedAlert(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every touch handled by the overlay itself dismisses it and is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return true;
    }

    /**
     * A destroyed activity always reports false. Otherwise the result is whether any view with
     * ROOT_VIEW_ID is in its hierarchy.
     */
    public static boolean isShowingIn(Activity activity) {
        if (BaseActivity.isDestroy(activity)) {
            return false;
        }

        return activity.findViewById(ROOT_VIEW_ID) != null;
    }

    /**
     * Removes the first view found with ROOT_VIEW_ID from its parent and reports whether anything
     * was removed. The cast assumes that parent is a ViewGroup.
     */
    public static boolean removeFromActivity(Activity activity) {
        if (!isShowingIn(activity)) {
            return false;
        }

        View longCommodityView = activity.findViewById(ROOT_VIEW_ID);
        ViewParent vp = longCommodityView.getParent();
        ((ViewGroup)vp).removeView(longCommodityView);

        return true;
    }

    /**
     * Ignores this instance and removes whichever overlay with the root id is present in the given
     * activity.
     */
    @Override
    public boolean dismiss(Activity activity) {
        return removeFromActivity(activity);
    }
}
