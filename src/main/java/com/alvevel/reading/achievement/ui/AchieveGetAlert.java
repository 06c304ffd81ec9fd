/*
 * Shows an achievement piece image with a description as a view added straight into the activity's
 * root view group, not as a window dialog. show() inflates the layout unattached, stores the text,
 * image URL and listener, and calls getView() to look up children, wire the buttons and start the
 * image load before the view is added to the root. The OK and close buttons both remove the alert
 * from its parent, and only OK then calls the listener. isShowing() and dismissFrom() work from
 * the activity alone by finding a view with the id vgAchieveGet.
 */
package com.alvevel.reading.achievement.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import app.image.ImageService;
import cn.cydevex.ui.TextViewHelper;
import cn.cydevex.ui.UiUtil;
import cn.cydevex.util.DeviceUtil;

import com.alvevel.reading.R;
import com.alvevel.ui.widgets.LoadingIndicator;

import org.jetbrains.annotations.NotNull;

import cn.obvalia.talk.ui.base.ActivityUtils;
import cn.obvalia.talk.common.ServiceLocator;
import cn.obvalia.talk.model.track.ClickTracker;

public class AchieveGetAlert extends RelativeLayout{

    public interface OnConfirmListener {
        void onConfirm();
    }

    private OnConfirmListener confirmListener;

    private ImageView closeButton;
    private ImageView pieceView;
    private TextView descView;
    private Button okButton;
    private LoadingIndicator loadingIndicator;

    private String desc;
    private String imageUrl;

    public AchieveGetAlert(@NonNull Context context) {
        super(context);
    }

    public AchieveGetAlert(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AchieveGetAlert(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AchieveGetAlert(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns null without showing anything when the activity is destroyed or has no root view
     * group. Otherwise it returns the alert already attached.
     */
    public static AchieveGetAlert show(Activity context, String desc, String imageUrl, OnConfirmListener listener) {
        if (ActivityUtils.isDestroy(context)) {
            return null;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup root = UiUtil.getRootView(context);
        if (null == root) {
            return null;
        }

        // Passing the root with attachToRoot false gives the view layout params from the root, but
        // it is attached only after setup.
        AchieveGetAlert alert = (AchieveGetAlert)inflater.inflate(R.layout.achieve_get_dlg, root, false);
        // Must come before getView(), because refreshContent() reads desc and imageUrl at that
        // moment and does not read them again.
        alert.setContent(desc, imageUrl);
        alert.setOnConfirmListener(listener);
        // Every child view field stays null until this runs, so the click wiring and the image
        // load depend on it.
        alert.getView();
        root.addView(alert);
        return alert;
    }

    public static boolean isShowing(@NotNull Activity activity) {
        return activity.findViewById(R.id.vgAchieveGet) != null;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
    }

    public void setContent(String desc, String imageUrl) {
        this.desc = desc;
        this.imageUrl = imageUrl;
    }

    /**
     * Calls super.onFinishInflate() by hand instead of overriding it, so the child lookups happen
     * only when show() calls this. Each call binds the listeners again and reloads the image.
     */
    protected void getView() {
        super.onFinishInflate();
        pieceView = (ImageView)findViewById(R.id.ivPiece);
        descView = (TextView)findViewById(R.id.tvDesc);
        okButton = (Button)findViewById(R.id.btnOk);
        closeButton = (ImageView)findViewById(R.id.ivClose);
        loadingIndicator = (LoadingIndicator)findViewById(R.id.ivLoading);
        bindListeners();
        refreshContent();
    }

    private void bindListeners() {
        okButton.setOnClickListener(new OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.track(v);
                // The alert is detached before onConfirm runs, so the listener sees it already
                // gone. The close button skips the listener entirely.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.track(v);
                dismiss();
            }
        });
    }

    private void refreshContent(){
        // Loads the image with rounded corners of 20 dp converted to pixels. The callback stops
        // the spinner whether the load succeeded or failed.
        ServiceLocator.imageLoader().loadRoundImage(imageUrl,
                pieceView,
                DeviceUtil.dpToPx(20.0F, getContext()), new ImageService.ImageLoadCallback() {
                    @Override
                    public void onResult(boolean success, Bitmap bitmap, String url) {
                        loadingIndicator.stopLoading();
                    }
                });
        TextViewHelper.setText(descView, desc);
    }

    /**
     * Does nothing when the view has no parent, so a second dismiss after removal has no effect.
     */
    public void dismiss() {
        ViewGroup parent = (ViewGroup)getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    /**
     * Returns true only when a matching view was found and removed from a parent. It returns false
     * when there is no such view or the view is unattached.
     */
    public static boolean dismissFrom(Activity activity) {
        if (isShowing(activity)) {
            View v = activity.findViewById(R.id.vgAchieveGet);
            if (v != null) {
                ViewGroup parent = (ViewGroup)v.getParent();
                if (parent != null) {
                    parent.removeView(v);
                    return true;
                }
            }
        }
        return false;
    }
}
