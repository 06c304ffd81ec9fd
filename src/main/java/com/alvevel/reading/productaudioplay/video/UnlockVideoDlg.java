/*
 * Unlock prompt offering share to friend, share to moments, close and unlock all for a locked
 * video. show picks one of two layouts, tablet or portrait versus landscape phone, attaches the
 * dialog to the outer activity's root, then calls setup. setup applies the matching background
 * bitmap, rounds the top corners and drops the friend button when there is no user name.
 * onClickShare dismisses the dialog, reports the tap and calls UnlockListener after a short delay,
 * while close calls onCancel at once. UnlockListener is also used by LandscapeUnlockVideoDlg.
 */
package com.alvevel.reading.productaudioplay.video;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.CornerImageView;
import com.alvevel.business.widget.NewStandardDlg;
import com.alvevel.reading.R;
import com.alvevel.reading.app.homev2.main.MainActivityV2;

import app.analytics.ReportUtils;
import app.core.AppGlobals;
import app.guide.WeixinShareHelper;
import app.util.DeviceUtils;
import app.widget.ViewUtils;

public class UnlockVideoDlg extends NewStandardDlg {

    /**
     * The shorter constructors chain to the three-argument form with null attributes and a default
     * style of 0.
     */
    public UnlockVideoDlg(@NonNull Context context) {
        this(context, null);
    }

    public UnlockVideoDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnlockVideoDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @BindView(R.id.imgBg)
    CornerImageView imgBg;
    @BindView(R.id.buttonLeft)
    TextView buttonLeft;
    @BindView(R.id.buttonRight)
    TextView buttonRight;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.unlockAllTv)
    TextView unlockAllTv;

    /**
     * show and setup both use this test, so the chosen layout and background bitmap always match.
     */
    private static boolean isTablet(Context context) {
        return DeviceUtils.isTablet(context);
    }

    private UnlockListener unlockListener;
    private VideoItem video;

    /**
     * Runs after addView, with the activity show settled on, so the tablet or portrait test here
     * agrees with the one in show.
     */
    private void setup(Activity activity, VideoItem video, UnlockListener listener) {
        this.unlockListener = listener;
        this.video = video;
        // The radius is 24dp in pixels; only the top two corners are rounded and the bottom stays
        // square.
        int radius = DeviceUtils.dpToPx(24.0f, activity);
        imgBg.setCorners(radius, radius, 0, 0);
        // The same corners are set again 300 ms later through this view's message queue; the
        // runnable captures radius, which is effectively final.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                imgBg.setCorners(radius, radius, 0, 0);
            }
        }, 300);
        if (isTablet(activity) || DeviceUtils.isPortrait(activity)) {
            imgBg.setImageBitmap(AppGlobals.getLogger().loadBitmap(getContext(), R.mipmap.img_unlock_video_bg_2));
        } else {
            imgBg.setImageBitmap(AppGlobals.getLogger().loadBitmap(getContext(), R.mipmap.img_unlock_video_bg));
        }
        // With an empty user name the friend button is hidden and the right button is widened to
        // 87% and pinned to the parent's left edge. Its left margin copies the right margin, so a
        // 20px right margin gives a 20px left one.
        if (TextUtils.isEmpty(WeixinShareHelper.getInstance().getUserName())) {
            buttonLeft.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = ((ConstraintLayout.LayoutParams) buttonRight.getLayoutParams());
            layoutParams.matchConstraintPercentWidth = 0.87f;
            layoutParams.leftToLeft = 0;
            layoutParams.leftMargin = layoutParams.rightMargin;
        }
    }

    public static void show(Activity activity, VideoItem video, UnlockListener listener) {
        if (BaseActivity.isDestroy(activity)) {
            return;
        }

        if (activity.getParent() != null) {
            activity = activity.getParent();
        }
        ViewGroup viewGroup = ViewUtils.getRootViewGroup(activity);
        if (viewGroup == null) {
            return;
        }
        // One display report goes out for every dialog that passes the checks above.
        ReportUtils.reportTagged(activity, "animation_page", "分享解锁弹框次数");

        // The check runs after the parent substitution, so it tests the outer activity.
        if (activity instanceof MainActivityV2) {
            ReportUtils.reportTaggedDefault("绘本_首页v2", "动画TV_动画TV_未解锁视频弹窗_展示");
        }

        UnlockVideoDlg dialog = null;
        if (isTablet(activity) || DeviceUtils.isPortrait(activity)) {
            dialog = (UnlockVideoDlg) LayoutInflater.from(activity).inflate(R.layout.dialog_unlock_video_2, viewGroup, false);
        } else {
            dialog = (UnlockVideoDlg) LayoutInflater.from(activity).inflate(R.layout.dialog_unlock_video, viewGroup, false);
        }
        // Passes false, unlike the landscape dialog; here the close button or an action ends the
        // dialog.
        dialog.setDimissOnTouch(false);
        viewGroup.addView(dialog);
        dialog.setup(activity, video, listener);
    }

    /**
     * Shared by the close button and by NewStandardDlg's own close path; super runs first, then
     * the listener is told the unlock was cancelled.
     */
    @Override
    protected void onCloseClick() {
        super.onCloseClick();
        if (unlockListener != null) {
            unlockListener.onCancel();
        }
    }

    @Override
    public void handleScreenChange(Activity activity) {
        show(activity, video, unlockListener);
    }

    /**
     * No ids are listed; the binding class wires buttonLeft, buttonRight, close and unlockAllTv to
     * this method.
     */
    @OnClick
    public void onClickShare(View view) {
        // The dialog is dismissed first for every id. The share callbacks run 200 ms later and
        // unlock all runs 300 ms later, and each one rechecks the listener when it runs.
        dismiss();
        int id = view.getId();
        if (id == R.id.buttonLeft) {
            ReportUtils.reportTaggedDefault("animation_page", "动画VIP解锁弹框点击微信好友分享");
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (unlockListener != null) {
                        unlockListener.onShareToFriend(video);
                    }
                }
            }, 200);
        } else if (id == R.id.buttonRight) {
            ReportUtils.reportTaggedDefault("animation_page", "动画VIP解锁弹框点击朋友圈分享");
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (unlockListener != null) {
                        unlockListener.onShareToMoments(video);
                    }
                }
            }, 200);
        } else if (id == R.id.close) {
            ReportUtils.reportTaggedDefault("animation_page", "动画VIP解锁弹框点击关闭");
            // Close goes through onCloseClick with no delay, so onCancel runs right after the
            // dismiss above.
            onCloseClick();
        } else if (id == R.id.unlockAllTv) {
            ReportUtils.reportTaggedDefault("animation_page", "动画VIP解锁弹框点击0元解锁按钮");
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (unlockListener != null) {
                        unlockListener.onOpenLink(video);
                    }
                }
            }, 300);
        }
    }

    /**
     * Every callback receives the VideoItem that was passed to show.
     */
    public interface UnlockListener {
        void onOpenLink(VideoItem videoItem);
        void onShareToFriend(VideoItem video);

        void onCancel();

        void onShareToMoments(VideoItem video);
    }
}
