/*
 * Shows a picture card as a view placed straight into the activity's root layout, rather than in a
 * separate window. show() starts a chain of image loads. ShowDialogCallback loads the cover and,
 * when there is one, NestedBitmapCallback loads the book cover. Both paths end in showOrUpdate,
 * which inflates or reuses the single comment_dlg view and calls bindData. bindData picks one of
 * two modes: a looping Lottie animation with a URL sound, or a static cover with an optional book
 * cover and text. The player field is shared by the sound helpers, showOrUpdate and the lifecycle
 * hooks, which take effect once the view is registered with a Lifecycle.
 */
package com.alvevel.reading.util.common.alert;

import android.animation.Animator;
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
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.NewStandardDlg;
import com.alvevel.business.widget.dialog.DialogListenerAdapter;
import com.alvevel.reading.R;
import com.alvevel.reading.app.ad.popup.PopupAdData;
import com.alvevel.reading.app.homepage2.HomePageTypeStore;
import com.obvalia.daltenix.base.ui.BookView;

import app.config.GrayFeatures;
import app.util.DeviceUtils;
import app.widget.HtmlImageText;
import app.widget.ViewUtils;
import app.core.AppGlobals;

import app.router2.Router;
import app.daltenix.ad.AdInfo;
import app.daltenix.ad.AdItem2;
import app.track.BuriedPointsKt;

/**
 * Inflated from R.layout.dialog_comment, whose root must carry the id comment_dlg, because
 * showOrUpdate looks that id up to reuse an existing card instead of adding another.
 */
public class CommentDlg extends NewStandardDlg implements LifecycleObserver {

    @BindView(R.id.bookview)
    BookView bookview;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Filled from info by bindData: type is the string parsed and compared with 3, animationUrl
     * feeds setAnimationFromUrl, and linkUri is parsed into the sound Uri.
     */
    private String type;
    private String animationUrl;
    private String linkUri;
    private AdInfo info;
    private Bitmap coverBitmap;

    /**
     * Kept so handleScreenChange can call showOrUpdate again. dlgType starts as "", so a first
     * call with "" matches it and skips bindData, while a null type differs and binds.
     */
    private String jumpTarget;
    private String dlgType = "";
    private Bitmap bookCoverBitmap;


    /**
     * Null means there is nothing to pause, resume or release; playSound and playCoverSound
     * replace it.
     */
    private MediaPlayer player;

    public CommentDlg(@NonNull Context context) {
        super(context);
    }

    public CommentDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @BindView(R.id.img_bg)
    LottieAnimationView imgBg;

    /**
     * Written only by setPicWidth; used there to derive the image height.
     */
    private int imgWidth;

    @Override
    public int getCloseRes() {
        return R.mipmap.button_ad_close;
    }

    /**
     * Any earlier player is released first, so each animation start or repeat restarts the sound
     * from the beginning. MediaPlayer.create returns null when the Uri cannot be prepared, and
     * then the animation runs silently.
     */
    private void playSound(Uri uri) {
        if (player != null) {
            player.release();
        }
        player = MediaPlayer.create(getContext(), uri);
        if (player != null) {
            // The player is not released on completion here; playSound, stopSound, showOrUpdate or
            // onDetachedFromWindow release it later.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer Player) {
                    //不循环，不做处理;
                }
            });

            player.start();
        }
    }

    /**
     * Plays the bundled bubble sound once in static mode; the completion listener releases that
     * player when it finishes.
     */
    private void playCoverSound() {
        //只有封面讲读播放提示音
        if (!"daltenix_perusal_cover".equals(dlgType)) {
            // Any other dlgType gets no sound in static mode.
            return;
        }

        player = MediaPlayer.create(getContext(), R.raw.bubble);
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });

            player.start();
        }
    }

    /**
     * Entry point. It returns without showing anything if the activity is destroyed or the cover
     * picture URL is empty; otherwise the card appears only after the cover loads.
     */
    public static void show(Activity activity, AdInfo info) {

        if (BaseActivity.isDestroy(activity)) {
            return;
        }

        //开关：是否使用通用对话框样式
        if (GrayFeatures.getGrayOrDefault("use_common_bydialog", false)) {
            // Behind the use_common_bydialog switch, the card is shown through ByCommonDlg and the
            // rest of this path is skipped. The cast requires a FragmentActivity.
            AdItem2 adItem = new AdItem2();
            adItem.copyFrom(info);
            adItem.mIsCancelOutside = false;
            ByCommonDlg.showCoverDialog((FragmentActivity) activity, adItem, null);
            return;
        }
        // When the activity has a parent, the card is attached to the parent's root view.
        Activity realAc = activity;
        if (activity.getParent() != null) {
            realAc = activity.getParent();
        }

        String coverUrl = info.getPic();
        String jumpTarget = info.getRoute();
        String bookCoverUrl = info.getCover();
        String dlgType = info.getGType();

        if (!TextUtils.isEmpty(coverUrl)) {
            ShowDialogCallback callback = new ShowDialogCallback(bookCoverUrl, realAc, jumpTarget, dlgType, info);
            AppGlobals.getLogger().preload(coverUrl, callback);
        }
    }


    /**
     * Both route and pic are required; a missing value is tracked and nothing is shown. The
     * resulting dialog cannot be dismissed by touching outside or by the back key.
     */
    public static void showAdDialog(FragmentActivity activity, PopupAdData data, DialogListenerAdapter listener) {
        if (TextUtils.isEmpty(data.getRoute())) {
            BuriedPointsKt.trackMissingRoute();
            return;
        }
        if (TextUtils.isEmpty(data.getPic())) {
            BuriedPointsKt.trackMissingPic();
            return;
        }
        AdItem2 adItem = new AdItem2();
        adItem.setRoute(data.getRoute());
        adItem.setPic(data.getPic());
        adItem.setAdPlanId(data.getAdId());
        adItem.mIsCancelOutside = false;
        adItem.mIsCancelableBack = false;
        ByCommonDlgAD.show(activity, adItem, listener);
    }

    /**
     * Old animator listeners are removed first, so binding again does not stack listeners and
     * start the sound twice. With INFINITE repeats, onAnimationRepeat fires each loop and restarts
     * the sound through playSound.
     */
    private void startAnimation(String url, final Uri uri) {

        imgBg.setAnimationFromUrl(url);
        imgBg.setRepeatCount(LottieDrawable.INFINITE);
        imgBg.playAnimation();
        imgBg.removeAllAnimatorListeners();
        imgBg.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                playSound(uri);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                stopSound();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                stopSound();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                playSound(uri);
            }
        });
    }

    /**
     * Acts only while playing, so a paused or finished player is kept and the field stays
     * non-null.
     */
    private void stopSound() {
        if (player != null && player.isPlaying()) {
            player.stop();
            player.release();
            player = null;
        }
    }


    /**
     * Shared end point of show(), the image callbacks and handleScreenChange. It finds or inflates
     * the card in the root view and binds new data only when the type changes.
     */
    static void showOrUpdate(
            Activity activity, Bitmap coverBitmap, String jumpTarget, Bitmap bookCoverBitmap, String dlgType,
            AdInfo info
    ) {
        if (BaseActivity.isDestroy(activity)) {
            return;
        }

        //首页新版开启且非平板时，不显示封面讲读对话框
        if ("daltenix_perusal_cover".equals(dlgType)
                && HomePageTypeStore.isPicBookHomeEnabled()
                && !DeviceUtils.isTablet(activity)
        ) {
            // Cards of type daltenix_perusal_cover are dropped on non-tablets when
            // HomePageTypeStore.isPicBookHomeEnabled() is true.
            return;
        }

        if (activity.getParent() != null) {
            activity = activity.getParent();
        }

        ViewGroup rootView = ViewUtils.getRootViewGroup(activity);
        if (rootView == null) {
            // No root view means there is nowhere to attach the card.
            return;
        }

        CommentDlg dlg = null;
        if (rootView.findViewById(R.id.comment_dlg) == null) {
            dlg = (CommentDlg) LayoutInflater.from(activity).inflate(R.layout.dialog_comment, rootView, false);
            rootView.addView(dlg);
        } else {
            dlg = rootView.findViewById(R.id.comment_dlg);
            // Reusing a card that is fading out cancels the hide, so a new request keeps it on
            // screen.
            if (dlg.isHiding()) {
                dlg.stopHide();
            }
        }
        //更新数据项
        if (!TextUtils.equals(dlg.dlgType, dlgType)) {
            // The same type arriving again keeps the old data and only cancels hiding. Switching
            // types releases the current sound before rebinding.
            if (dlg.player != null) {
                dlg.player.release();
                dlg.player = null;
            }
            // Sizing comes before bindData, so the image slot already has the cover's aspect ratio
            // when the bitmap is set.
            dlg.setPicWidth(coverBitmap);
            dlg.bindData(coverBitmap, jumpTarget, bookCoverBitmap, dlgType, info);
            dlg.setDimissOnTouch(false);
        }
    }

    private void setPicWidth(Bitmap bmp) {
        // Example: short side 1080 and percent 0.8 give imgWidth 864. A 600x400 bitmap then gives
        // a height of 864*400/600 = 576, with the multiply done before the integer divide.
        imgWidth = (int) (DeviceUtils.getShortSide(getContext()) * ((ConstraintLayout.LayoutParams) imgBg.getLayoutParams()).matchConstraintPercentWidth);
        imgBg.getLayoutParams().height = imgWidth * bmp.getHeight() / bmp.getWidth();
    }

    @Override
    protected void onCloseClick() {
        super.onCloseClick();
        // Action code 1 marks the close button; the picture click below reports 2.
        GuideCardReporter.reportGuideClick(dlgType, 1);
    }

    /**
     * Fields are stored before the destroyed check, so handleScreenChange still has the data even
     * if this binding is skipped. Any exception, such as a non-numeric type from Integer.parseInt,
     * is caught and logged, leaving the card partly bound.
     */
    public void bindData(Bitmap coverBitmap, final String jumpTarget, Bitmap bookCoverBitmap, String dlgType, AdInfo info) {
        this.coverBitmap = coverBitmap;
        this.jumpTarget = jumpTarget;
        this.bookCoverBitmap = bookCoverBitmap;
        this.dlgType = dlgType;
        this.type = info.getWType();
        animationUrl = info.getVideoUrl();
        linkUri = info.getVoiceUrl();
        this.info = info;

        if (BaseActivity.isDestroy(ViewUtils.getActivity(this))) {
            return;
        }

        try {
            // Type 3 selects the animated mode with URL sound; any other or empty type uses the
            // static cover.
            if (!TextUtils.isEmpty(type) && Integer.parseInt(type) == 3) {
                Uri uri = Uri.parse(linkUri);
                startAnimation(animationUrl, uri);
                ImageView closeImg = findViewById(R.id.img_close);
                if (closeImg != null) {
                    // The close button is hidden, so in this mode the card goes away through the
                    // picture click.
                    closeImg.setVisibility(INVISIBLE);
                }
                imgBg.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GuideCardReporter.reportGuideClick(CommentDlg.this.dlgType, 2);

                                Activity activity = ViewUtils.getActivity(CommentDlg.this);
                                if (!TextUtils.isEmpty(jumpTarget) && !BaseActivity.isDestroy(activity)) {
                                    Router.getInstance().open(activity, jumpTarget);
                                }
                                // The card hides even when jumpTarget is empty or the activity is
                                // gone and no route is opened.
                                hide(false);
                            }
                        }
                );
            } else {
                // In static mode, a null bookCoverBitmap (from ShowDialogCallback when there is no
                // book cover URL) hides the BookView.
                imgBg.setImageBitmap(coverBitmap);
                if (bookCoverBitmap == null) {
                    bookview.setVisibility(View.GONE);
                } else {
                    bookview.setVisibility(View.VISIBLE);
                    bookview.setBookCoverBitmap(bookCoverBitmap);
                }
                //播放声音
                playCoverSound();
                imgBg.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GuideCardReporter.reportGuideClick(CommentDlg.this.dlgType, 2);

                                Activity activity = ViewUtils.getActivity(CommentDlg.this);
                                if (!TextUtils.isEmpty(jumpTarget) && !BaseActivity.isDestroy(activity)) {
                                    Router.getInstance().open(activity, jumpTarget);
                                }

                                hide(false);
                            }
                        }
                );

                // Only these two types restyle the text views; every other type leaves them as the
                // layout defines them.
                if ("child_folk_course_remind".equals(this.dlgType)) {//居家课程文案提醒
                    tvTitle.setVisibility(GONE);
                    tvDesc.setVisibility(VISIBLE);
                    HtmlImageText.setHtmlText(tvDesc, info.getTitle());
                    ((ConstraintLayout.LayoutParams) tvDesc.getLayoutParams()).verticalBias = 0.76f;
                    tvDesc.setTextSize(18f);
                    tvDesc.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    tvDesc.setSingleLine();
                } else if ("child_folk_course_remind_in_advance".equals(this.dlgType)) {//居家课程提前提醒
                    tvTitle.setVisibility(VISIBLE);
                    HtmlImageText.setHtmlText(tvTitle, info.getTitle());
                    tvDesc.setVisibility(VISIBLE);
                    HtmlImageText.setHtmlText(tvDesc, info.getDesc());
                    ((ConstraintLayout.LayoutParams) tvDesc.getLayoutParams()).verticalBias = 0.74f;
                    tvDesc.setTextSize(14f);
                    tvDesc.setGravity(Gravity.LEFT);
                    tvDesc.setMaxLines(2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleScreenChange(Activity activity) {
        // If this same view is still in the root, dlgType matches, so only a pending hide is
        // cancelled. A freshly inflated card in a new root gets the full bindData.
        showOrUpdate(activity, this.coverBitmap, this.jumpTarget, this.bookCoverBitmap, this.dlgType, this.info);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {

        if (imgBg != null) {
            // imgBg is nulled afterwards, which is why onPause and onResume check it for null.
            imgBg.cancelAnimation();
            imgBg.clearAnimation();
            imgBg = null;
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (player != null) {
            // Detaching releases the sound even while it is playing.
            player.release();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In landscape the percent width is divided by 2.3 for each inflated instance. Example:
        // 0.8 becomes about 0.348, which setPicWidth then multiplies by the short side.
        if (!DeviceUtils.isPortrait(getContext())) {
            ((ConstraintLayout.LayoutParams) imgBg.getLayoutParams()).matchConstraintPercentWidth /= 2.3f;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // Pauses only a running animation and a playing sound; onResume restarts whichever is
        // stopped.
        if (imgBg != null) {
            if (imgBg.isAnimating()) {
                imgBg.pauseAnimation();
            }
        }

        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // resumeAnimation continues from the current frame instead of restarting, and player.start
        // continues a paused sound.
        if (imgBg != null) {
            if (!imgBg.isAnimating()) {
                imgBg.resumeAnimation();
            }
        }

        if (player != null) {
            if (!player.isPlaying()) {
                player.start();
            }
        }
    }
}
