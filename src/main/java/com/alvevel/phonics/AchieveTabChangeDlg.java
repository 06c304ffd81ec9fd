/*
 * Shows an achievement popup over the activity's root view. showOnce asks GuideRequest whether it
 * should appear, showDialog inflates a portrait or landscape layout and attaches it, and initViews
 * starts a GIF, a sound and the click handlers. A static instance field keeps at most one popup
 * attached; it is cleared when the popup is dismissed or replaced. The MediaPlayer belongs to the
 * popup and is released on completion, dismissal or replacement.
 */
package com.alvevel.phonics;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.ui.UiUtil;
import cn.cydevex.util.DisplayUtil;
import cn.obvalia.talk.model.track.ItemClickTracker;

import com.bumptech.glide.Glide;
import com.alvevel.business.baseapi.GuideItem;
import com.alvevel.business.baseapi.GuideRequest;
import app.util.ContextUtils;
import com.alvevel.business.widget.CornerImageView;
import com.alvevel.business.widget.NewStandardDlg;
import com.alvevel.reading.R;
import com.obvalia.analytics.EventReporter;

public class AchieveTabChangeDlg extends NewStandardDlg {

    /**
     * The popup currently attached, or null. Because it is static, it is shared across activities
     * and is read and written by both static methods and the posted runnable.
     */
    private static AchieveTabChangeDlg instance;

    @BindView(R.id.img)
    CornerImageView img;
    @BindView(R.id.tv_bottom)
    TextView tvBottom;
    @BindView(R.id.unlock_close)
    ImageView unlockClose;

    /**
     * Null once playback has finished or the player has been released; releasePlayer relies on
     * this to avoid a second release.
     */
    private MediaPlayer player;

    public AchieveTabChangeDlg(@NonNull Context context) {
        super(context);
    }

    public AchieveTabChangeDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AchieveTabChangeDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void handleScreenChange(Activity activity) {
        // Rebuilding through showDialog removes this popup and inflates the layout that matches
        // the new orientation.
        showDialog(activity);
    }

    /**
     * If a popup is already showing, it is rebuilt without a new request. Otherwise it appears
     * only when the guide response has the type picbook_cw_ailabel_enter; a failure shows nothing.
     */
    public static void showOnce(final Activity activity) {
        if (instance != null) {
            showDialog(activity);
        } else {
            GuideRequest.request("picbook_cw_ailabel", new GuideRequest.GuideCallback() {
                @Override
                public void onSuccess(GuideItem item) {
                    if (TextUtils.equals(item.getType(), "picbook_cw_ailabel_enter")) {
                        showDialog(activity);
                    }
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    public static void showDialog(final Activity activity) {
        if (ContextUtils.isDestroy(activity)) return;
        // For an activity embedded in a parent activity, the parent's root view is used as the
        // container instead.
        Activity root = activity;
        if (root.getParent() != null) {
            root = root.getParent();
        }
        final ViewGroup container = UiUtil.getRootView(root);
        if (container == null) return;
        // 先移除已显示的弹窗
        if (instance != null) {
            instance.close(false);
            instance.releasePlayer();
            instance = null;
        }
        final Activity finalRoot = root;
        // Inflation and attaching are posted to run later on the container's UI queue, while the
        // old popup is removed synchronously above.
        container.post(new Runnable() {
            @Override
            public void run() {
                AchieveTabChangeDlg dlg;
                if (!DisplayUtil.isPortrait(finalRoot)) {
                    dlg = (AchieveTabChangeDlg) LayoutInflater.from(finalRoot)
                            .inflate(R.layout.dlg_achieve_change_landscape, container, false);
                } else {
                    dlg = (AchieveTabChangeDlg) LayoutInflater.from(finalRoot)
                            .inflate(R.layout.dlg_achieve_change, container, false);
                }
                // Another showDialog call may have attached its own popup before this runnable
                // ran, so that popup is closed here to keep only one.
                if (instance != null) {
                    instance.close(false);
                    instance.releasePlayer();
                }
                instance = dlg;

                // Touches outside the popup do not dismiss it; only the two buttons call dismiss.
                dlg.setDimissOnTouch(false);
                container.addView(dlg);
                dlg.initViews();
            }
        });
    }

    private void initViews() {
        // 24dp is converted to pixels for the screen density and used for all four corner radii;
        // for example, 72px at density 3.
        int padding = DisplayUtil.dpToPx(24.0F, getContext());
        img.setCorners(padding, padding, padding, padding);
        Glide.with(this).asGif().load(R.raw.achieve_change_img).into(img);

        tvBottom.setOnClickListener(new View.OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ItemClickTracker.track(v);
                dismiss();
            }
        });
        unlockClose.setOnClickListener(new View.OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ItemClickTracker.track(v);
                dismiss();
            }
        });
        player = MediaPlayer.create(getContext(), R.raw.achieve_change_audio);
        player.start();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                player = null;
            }
        });
        EventReporter.onEvent(getContext(), "Ai_page", "AI课更多课程成就弹窗展现");
    }

    @Override
    protected void dismiss() {
        super.dismiss();
        releasePlayer();
        instance = null;
        EventReporter.onEvent(getContext(), "Ai_page", "AI课更多课程成就弹窗点击");
    }

    /**
     * Calling this twice is harmless because the field is nulled after release.
     */
    private void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
