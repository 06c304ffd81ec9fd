/*
 * Overlay shown during landscape playback that asks the user to share a video to unlock it. show
 * resolves the outer activity and its root view group, reports the display, inflates and attaches
 * this dialog, and then calls setup. setup stores the video and listener and drops the friend
 * button when there is no user name. A button click dismisses the dialog and hands the video to
 * the listener, while closing reports onCancel. A screen change shows a fresh dialog with the same
 * video and listener.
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
import com.alvevel.business.widget.NewStandardDlg;
import com.alvevel.reading.R;

import app.analytics.ReportUtils;
import app.core.AppGlobals;
import app.guide.WeixinShareHelper;
import app.widget.ViewUtils;

public class LandscapeUnlockVideoDlg extends NewStandardDlg {

    public LandscapeUnlockVideoDlg(@NonNull Context context) {
        super(context);
    }

    public LandscapeUnlockVideoDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LandscapeUnlockVideoDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @BindView(R.id.imgBg)
    ImageView imgBg;
    @BindView(R.id.buttonLeft)
    TextView buttonLeft;
    @BindView(R.id.buttonRight)
    TextView buttonRight;

    /**
     * Shared listener type from UnlockVideoDlg; it may be null, and every call site checks for
     * that.
     */
    private UnlockVideoDlg.UnlockListener unlockListener;
    private VideoItem video;

    /**
     * Reads the bound views, so it is called only after the dialog has been inflated and added.
     */
    private void setup(VideoItem video, UnlockVideoDlg.UnlockListener listener) {
        this.unlockListener = listener;
        this.video = video;
        imgBg.setImageBitmap(AppGlobals.getLogger().loadBitmap(getContext(), R.mipmap.img_landscape_unlock_video_bg));
        // With an empty user name the left button is hidden, and the right button takes 70% of the
        // width, anchored to the parent's left (id 0).
        if (TextUtils.isEmpty(WeixinShareHelper.getInstance().getUserName())) {
            buttonLeft.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = ((ConstraintLayout.LayoutParams) buttonRight.getLayoutParams());
            layoutParams.matchConstraintPercentWidth = 0.7f;
            layoutParams.leftToLeft = 0;
        }
    }

    /**
     * Returns without showing anything if the activity is destroyed or has no root view group.
     */
    public static void show(Activity activity, VideoItem video, UnlockVideoDlg.UnlockListener listener) {
        if (BaseActivity.isDestroy(activity)) {
            return;
        }

        // A nested activity is replaced by its parent, so the overlay attaches to the outer
        // window.
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }
        ViewGroup viewGroup = ViewUtils.getRootViewGroup(activity);
        if (viewGroup == null) {
            return;
        }
        ReportUtils.reportTagged(activity, "animation_page", "播放时弹出解锁弹框");
        // The layout's root must be this class for the cast to hold; it is inflated without
        // attaching, then added explicitly on the next lines.
        LandscapeUnlockVideoDlg dialog = (LandscapeUnlockVideoDlg) LayoutInflater.from(activity).inflate(R.layout.dialog_landscape_unlock_video, viewGroup, false);
        // Passes true here, while the portrait UnlockVideoDlg passes false.
        dialog.setDimissOnTouch(true);
        viewGroup.addView(dialog);
        dialog.setup(video, listener);
    }

    @Override
    protected void onCloseClick() {
        super.onCloseClick();
        if (unlockListener != null) {
            unlockListener.onCancel();
        }
    }

    /**
     * Shows a new instance in the given activity with the same video and listener; this method
     * does not dismiss the current one.
     */
    @Override
    public void handleScreenChange(Activity activity) {
        show(activity, video, unlockListener);
    }

    /**
     * The dialog is dismissed before dispatch, so the listener runs after removal. Left maps to
     * onShareToFriend, right to onShareToMoments, and a null listener makes the click only close
     * the dialog.
     */
    @OnClick({R.id.buttonLeft, R.id.buttonRight})
    public void onClickShare(View view) {
        dismiss();
        switch (view.getId()) {
            case R.id.buttonLeft:
                if (unlockListener != null) {
                    unlockListener.onShareToFriend(video);
                }
                break;
            case R.id.buttonRight:
                if (unlockListener != null) {
                    unlockListener.onShareToMoments(video);
                }
                break;
        }
    }
}
