/*
 * Image dialog driven by an AdInfo. show loads the main picture, and optionally a cover, and the
 * load callbacks call showDialog, which reuses the dialog already in the root view or inflates
 * one. A new scene name releases the old player, sizes the image from the bitmap's aspect ratio
 * and calls setData. setData either plays a Lottie animation from a URL with the voice restarted
 * on each loop, or shows the static picture with an optional book cover, bundled voice and
 * scene-specific text. Lifecycle handlers pause and resume the animation and the player, and
 * handleScreenChange rebuilds the dialog from the stored arguments.
 */
package com.obvalia.daltenix.base.ui;

import com.alvevel.reading.R;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.NewStandardDlg;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.SoundRes;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.action.GuideCardReporter;

import app.util.DeviceUtils;
import app.widget.HtmlImageText;
import app.widget.ViewUtils;
import app.daltenix.ad.AdInfo;
import app.router2.Router;

public class PicCommonDlg extends NewStandardDlg implements LifecycleObserver {

    /**
     * Used to find an existing instance in the root view, so one dialog per root is reused instead
     * of new ones stacking up.
     */
    private static final int dialogId = ViewIds.dlg_commen;

    @BindView(R.id.img_bg)
    LottieAnimationView imgBg;
    @BindView(R.id.bookview)
    BookView bookview;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * These fields keep the last setData arguments so handleScreenChange can pass them back to
     * showDialog.
     */
    private Bitmap coverBitmap;
    private String jumpRoute;
    private Bitmap bookCoverBitmap;
    /**
     * Compared with the incoming gType in showDialog. A fresh dialog starts with an empty value,
     * so an empty gType leaves it without data.
     */
    private String sceneName = "";
    private int picWidth;
    private MediaPlayer player;
    private String jumpType;
    private String animationUrl;
    private String videoUri;
    private AdInfo dalteNixInfo;

    public PicCommonDlg(@NonNull Context context) {
        super(context);
    }

    public PicCommonDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PicCommonDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Releases any earlier player before creating a new one. MediaPlayer.create returns null when
     * the source can't be prepared, and then nothing plays.
     */
    private void playVoice(Uri videoUri) {
        if (player != null) {
            player.release();
        }
        player = MediaPlayer.create(getContext(), videoUri);
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                }
            });
            player.start();
        }
    }

    /**
     * The bundled sound plays only for the "daltenix_perusal_cover" scene. This player releases
     * itself when playback completes.
     */
    private void playCoverVoice() {
        if (!"daltenix_perusal_cover".equals(sceneName)) {
            return;
        }

        player = MediaPlayer.create(getContext(), SoundRes.checkin_voice);
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                }
            });
            player.start();
        }
    }


    public static void show(Activity activity, AdInfo info) {
        if (BaseActivity.isDestroy(activity)) {
            return;
        }

        // When the activity is hosted inside a parent activity, the parent is used instead.
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }

        Activity finalActivity = activity;
        String pic = info.getPic();
        String route = info.getRoute();
        String coverUrl = info.getCover();
        String gType = info.getGType();

        // Without a picture URL nothing is loaded and no dialog appears; the cover URL may be
        // empty.
        if (!TextUtils.isEmpty(pic)) {
            CoverFetchListener coverListener = new CoverFetchListener(coverUrl, finalActivity, route, gType, info);
            AppHolder.getInstance().getImageLoader().loadImage(pic, coverListener);
        }
    }

    /**
     * Loops the animation forever and restarts the voice at the start and on every repeat, so the
     * sound follows each loop; end or cancel stops it.
     */
    private void playAnimation(String animationUrl, Uri videooUri) {
        imgBg.setAnimationFromUrl(animationUrl);
        imgBg.setRepeatCount(ValueAnimator.INFINITE);
        imgBg.playAnimation();

        // Clearing old listeners keeps repeated setData calls from stacking voice handlers on the
        // same view.
        imgBg.removeAllAnimatorListeners();
        imgBg.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                playVoice(videooUri);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                stopVoice();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                stopVoice();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                playVoice(videooUri);
            }
        });

    }

    /**
     * Only a player that is currently playing is stopped and released; an idle one stays in the
     * field.
     */
    private void stopVoice() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
                player.release();
                player = null;
            }
        }
    }

    /**
     * Both load callbacks end here, and the dialog is attached to the root view group before any
     * data is set.
     */
    static void showDialog(Activity activity, Bitmap coverBitmap, String route, Bitmap bookCoverBitmap, String gType, AdInfo info) {

        if (BaseActivity.isDestroy(activity)) {
            return;
        }

        if (activity.getParent() != null) {
            activity = activity.getParent();
        }

        ViewGroup rootViewGroup = ViewUtils.getRootViewGroup(activity);

        if (null == rootViewGroup) {
            return;
        }
        PicCommonDlg dlg = rootViewGroup.findViewById(dialogId);

        if (null == dlg) {
            dlg = (PicCommonDlg) LayoutInflater.from(activity).inflate(LayoutRes2.pic_common_dlg, rootViewGroup, false);
            rootViewGroup.addView(dlg);
        } else {
            dlg = rootViewGroup.findViewById(dialogId);
            // A reused dialog that is still in its hide step has that hide stopped.
            if (dlg.isHiding()) {
                dlg.stopHide();
            }
        }

        /**
         * 前后两个弹框相同则不再重复显示
         */
        if (!TextUtils.equals(dlg.sceneName, gType)) {
            if (dlg.player != null) {
                dlg.player.release();
                dlg.player = null;
            }

            // The image height is sized from the new bitmap before its data is set.
            dlg.setPicWidth(coverBitmap);
            dlg.setData(coverBitmap, route, bookCoverBitmap, gType, info);
            dlg.setDimissOnTouch(false);
        }
    }

    private void setPicWidth(Bitmap coverBitmap) {
        int screenWidth = DeviceUtils.getShortSide(getContext());
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) imgBg.getLayoutParams();
        float widthPercent = lp.matchConstraintPercentWidth;
        // Example: a short side of 1080 and a width percent of 0.8 give picWidth 864, so a 600 x
        // 900 bitmap gets a height of 864 * 900 / 600 = 1296 px.
        picWidth = (int) (screenWidth * widthPercent);
        imgBg.getLayoutParams().height = picWidth * coverBitmap.getHeight() / coverBitmap.getWidth();
    }

    @Override
    protected void onCloseClick() {
        super.onCloseClick();
        // Close clicks are reported with code 1; image clicks report 2.
        GuideCardReporter.reportClick(sceneName, 1);
    }

    /**
     * The fields are stored before the destroyed-activity check, so handleScreenChange still has
     * the data when this returns early.
     */
    public void setData(Bitmap coverBitmap, String route, Bitmap bookCoverBitmap, String gType, AdInfo info) {
        this.coverBitmap = coverBitmap;
        jumpRoute = route;
        this.bookCoverBitmap = bookCoverBitmap;
        sceneName = gType;
        jumpType = info.getWType();
        animationUrl =  info.getVideoUrl();
        videoUri = info.getVoiceUrl();
        dalteNixInfo = info;


        Activity activity = ViewUtils.getActivity(this);
        if (BaseActivity.isDestroy(activity)) {
            return;
        }

        // Exceptions here, such as a non-numeric jumpType, are printed and leave the dialog partly
        // filled.
        try {
            // Jump type 3 selects the animated form; any other value, or none, shows the static
            // picture.
            if (!TextUtils.isEmpty(jumpType) && Integer.parseInt(jumpType) == 3) {
                playAnimation(animationUrl, Uri.parse(videoUri));

                // The close icon is hidden in the animated form, which leaves the image click to
                // close the dialog.
                ImageView imgClose = (ImageView) findViewById(ViewIds.img_close);
                if (null != imgClose) {
                    imgClose.setVisibility(View.INVISIBLE);
                }
                imgBg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GuideCardReporter.reportClick(sceneName, 2);
                        Activity activity = ViewUtils.getActivity(PicCommonDlg.this);
                        // Navigation needs a non-empty route and a live activity, and the dialog
                        // hides in every case.
                        if (!TextUtils.isEmpty(route) && !BaseActivity.isDestroy(activity)) {
                            Router.getInstance().open(activity, route);
                        }
                        hide(false);
                    }
                });
            } else {
                imgBg.setImageBitmap(coverBitmap);

                // With no cover bitmap the book view is removed from the layout.
                if (bookCoverBitmap == null) {
                    bookview.setVisibility(View.GONE);
                } else {
                    bookview.setVisibility(View.VISIBLE);
                    bookview.setBookCoverBitmap(bookCoverBitmap);
                }

                playCoverVoice();
                imgBg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GuideCardReporter.reportClick(sceneName, 2);
                        Activity activity = ViewUtils.getActivity(PicCommonDlg.this);
                        if (!TextUtils.isEmpty(route) && !BaseActivity.isDestroy(activity)) {
                            Router.getInstance().open(activity, route);
                        }
                        hide(false);
                    }
                });

                // Two scenes place text over the image. One shows only the title as a centered
                // single line in the description view. The other shows title and description, with
                // the description left-aligned on at most two lines. Other scenes leave the text
                // views as the layout set them.
                if ("child_folk_course_remind".equals(sceneName)) {
                    tvTitle.setVisibility(View.GONE);
                    tvDesc.setVisibility(View.VISIBLE);
                    HtmlImageText.setHtmlText(tvDesc, info.getTitle());
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) tvDesc.getLayoutParams();
                    lp.verticalBias = 0.76f;
                    tvDesc.setTextSize(18.f);
                    tvDesc.setGravity(Gravity.CENTER);
                    tvDesc.setSingleLine();
                } else if ("child_folk_course_remind_in_advance".equals(sceneName)) {
                    tvTitle.setVisibility(View.VISIBLE);
                    HtmlImageText.setHtmlText(tvTitle, info.getTitle());
                    tvDesc.setVisibility(View.VISIBLE);
                    HtmlImageText.setHtmlText(tvDesc, info.getDesc());
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) tvDesc.getLayoutParams();
                    lp.verticalBias = 0.74f;
                    tvDesc.setTextSize(14.f);
                    tvDesc.setGravity(Gravity.LEFT);
                    tvDesc.setMaxLines(2);
                }
            }



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCloseRes() {
        return DrawableIds.pic_data_pick_icon_close;
    }

    @Override
    public void handleScreenChange(Activity activity) {
        // Replays showDialog with the stored arguments. If this instance is still in the root, the
        // matching scene name makes it skip setData.
        showDialog(activity, coverBitmap, jumpRoute, bookCoverBitmap, sceneName, dalteNixInfo);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // imgBg is set to null here, which is why the pause and resume handlers check it for null.
        if (imgBg != null) {
            imgBg.cancelAnimation();
            imgBg.clearAnimation();
            imgBg = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the player when the dialog leaves the window.
        if (player != null) {
            player.release();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Outside portrait the image takes a smaller share of the width
        if (!DeviceUtils.isPortrait(getContext())) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) imgBg.getLayoutParams();
            // Example: a width percent of 0.8 becomes 0.8 / 2.3 ≈ 0.35, so on a 1080 px short side
            // the picture is about 375 px wide.
            lp.matchConstraintPercentWidth = lp.matchConstraintPercentWidth / 2.3f;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // Only a running animation or playback is paused; onResume restarts whatever is not
        // running.
        if (imgBg != null && imgBg.isAnimating()) {
            imgBg.pauseAnimation();
        }

        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (imgBg != null) {
            if (!imgBg.isAnimating()) {
                imgBg.resumeAnimation();
            }
        }

        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

}
