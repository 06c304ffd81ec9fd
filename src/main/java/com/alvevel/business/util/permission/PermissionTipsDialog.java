/*
 * Shows a permission explanation as a view added to the activity's decor view, not a real Dialog.
 * The constructor inflates the portrait or landscape layout, attaches it at once, and sends clicks
 * on the backdrop and both buttons to onClick. updateState switches the right button between
 * calling the caller's listener and opening this app's system settings page. The left button, and
 * any other click reaching onClick, removes the view.
 */
package com.alvevel.business.util.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.network.LayoutIds;
import app.network.ViewIds;
import com.obvalia.utils.DisplayUtils;

public class PermissionTipsDialog implements View.OnClickListener {
    private ConstraintLayout root;
    private TextView titleView;
    private TextView leftButton;
    private TextView rightButton;

    private Activity activity;

    private View.OnClickListener listener;

    private ViewGroup decorView;
    private String title;

    /**
     * When true, the right button opens app settings instead of calling the listener; updateState
     * sets it from reloadRational.
     */
    private boolean settingsMode;
    private int resId;

    private View view;

    public PermissionTipsDialog(Activity activity, String title, View.OnClickListener listener) {
        this.resId = resId;
        this.activity = activity;
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        this.title = title;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        boolean isPortrait = DisplayUtils.isPortrait(activity);
        // The orientation is checked only here, so the layout stays as chosen at construction.
        // Inflating with attachToRoot false takes the decor view's layout params, and addView
        // below attaches the view.
        view = LayoutInflater.from(activity).inflate(isPortrait ? LayoutIds.permission_tips_view : LayoutIds.permission_tips_view_land, decorView, false);
        decorView.addView(view);
        root = view.findViewById(ViewIds.perRoot);

        ConstraintLayout subRoot = view.findViewById(ViewIds.perDlgRoot);
        titleView = view.findViewById(ViewIds.tvPerDlgTitle);

        leftButton = view.findViewById(ViewIds.tvPerLeft);
        rightButton = view.findViewById(ViewIds.tvPerRight);

        titleView.setText(title);

        // root covers the whole overlay; clicks on it fall to the last branch of onClick and
        // remove the view.
        root.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public void removeView() {
        decorView.removeView(view);
    }

    public void updateState(boolean isGoSetting, boolean reloadRational) {
        settingsMode = reloadRational;
        // When hidden, the view stays attached but invisible.
        root.setVisibility(isGoSetting ? View.VISIBLE : View.GONE);
        rightButton.setText(reloadRational ? "去设置" : "去授权");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.tvPerRight) {
            if (settingsMode) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // A package URI for this app, which the application details settings action opens.
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
                // Only hides the overlay and keeps it attached, so a later updateState can show it
                // again.
                root.setVisibility(View.GONE);
            } else {
                if (null != listener) {
                    listener.onClick(v);
                }
            }
        } else if (id == ViewIds.tvPerLeft) {
            removeView();
        } else {
            removeView();
        }
    }
}
