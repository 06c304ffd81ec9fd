/*
 * Shows an ad popup dialog built from an AdItem2. The static show method drops the perusal-cover
 * type on phones when the picture-book home is enabled, preloads the background image and the
 * optional cover, and only after they load hands a new dialog to the DialogManager queue. Once the
 * dialog is running, dialogOnCreate takes the item from mDialogBaseMode, and initDialogView loads
 * the same images again into bgBitmap and bookCoverBitmap before calling bindContent. bindContent
 * lays out either a looping Lottie animation with sound (wType 3) or a static image with an
 * optional book cover and text. Clicks are logged through HomepageTracker and GuideCardReporter
 * and open the item's route, while the lifecycle hooks pause, resume and free the animation and
 * the MediaPlayer.
 */
package com.alvevel.reading.util.common.alert;

import com.alvevel.reading.R;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.dialog.BaseDialog;
import com.alvevel.business.widget.dialog.DialogListenerAdapter;
import com.alvevel.business.widget.dialog.DialogManager;
import com.alvevel.reading.app.cardreport.HomepageTracker;
import com.alvevel.reading.app.homepage2.HomePageTypeStore;
import com.obvalia.daltenix.base.ui.BookView;

import app.util.DeviceUtils;
import app.image.ImageService.ImageLoadCallback;
import app.widget.HtmlImageText;
import app.core.AppGlobals;
import app.daltenix.ad.AdItem2;
import app.router2.Router;

public class ByCommonDlgAD extends BaseDialog {
    /**
     * Set in dialogOnCreate only when the base model is an AdItem2; while it is null,
     * initDialogView does nothing.
     */
    private AdItem2 cardData;
    @BindView(R.id.img_bg)
    ADLottieView imgBg;
    @BindView(R.id.book_cover_view)
    BookView bookview;
    /**
     * Filled only by the image callbacks in initDialogView, before bindContent reads it.
     */
    public Bitmap bgBitmap;
    /**
     * Stays null when the item has no cover URL, and bindContent then hides the book view.
     */
    public Bitmap bookCoverBitmap;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_close)
    ImageView closeIv;
    /**
     * One player shared by playSound, playDefaultSound, stopMusic and the lifecycle hooks;
     * playSound releases the old one before it creates another.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Holds the item's G type once bindContent has run; it is empty before that, so
     * playDefaultSound returns at once.
     */
    private String dialogType = "";
    /**
     * Ad plan id used for impression and click logging; it stays 0 until bindContent sets it.
     */
    private long cardId = 0;

    /**
     * Sets imgBg's ConstraintLayout dimension ratio to width:height, so a 750x1000 bitmap gives
     * "750:1000" and the view keeps the image's shape; a null or zero-sized bitmap, or a cleared
     * imgBg, leaves the layout as it is.
     */
    private void applyImageRatio(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();
        if (imgWidth > 0 && imgHeight > 0 && imgBg != null) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imgBg.getLayoutParams();
            String ratio = imgWidth + ":" + imgHeight;
            Log.i("tag5", "ratio  " + ratio);
            params.dimensionRatio = ratio;
            imgBg.setLayoutParams(params);
        }
    }


    /**
     * Shows nothing when the item is null, when the background URL is empty, or when either image
     * fails to load.
     */
    public static void show(FragmentActivity activity, AdItem2 adItem, DialogListenerAdapter listener) {
        if (null == adItem) {
            return;
        }

        if ("daltenix_perusal_cover".equals(adItem.getGType())) {
            // Perusal-cover popups are suppressed only on non-tablet devices where the
            // picture-book home is on.
            if (HomePageTypeStore.isPicBookHomeEnabled() && !DeviceUtils.isTablet(activity)) {
                return;
            }
        }
        String bgImgUrl = adItem.getPic();
        String coverUrl = adItem.getCover();

        // Show the dialog only after the background and, if set, the cover image have loaded
        final String coverUrlFinal = coverUrl;
        if (!TextUtils.isEmpty(bgImgUrl)) {
            AppGlobals.getLogger().loadImage(bgImgUrl, new ImageLoadCallback() {
                @Override
                public void onResult(boolean success, Bitmap bitmap, String url) {
                    if (success && bitmap != null) {
                        // With no cover URL, the dialog is queued as soon as the background has
                        // loaded.
                        if (TextUtils.isEmpty(coverUrlFinal)) {
                            showDialog2(activity, adItem, listener);
                        } else {
                            AppGlobals.getLogger().loadImage(coverUrlFinal, new ImageLoadCallback() {
                                @Override
                                public void onResult(boolean success1, Bitmap bitmap1, String url1) {
                                    if (success1 && bitmap1 != null) {
                                        showDialog2(activity, adItem, listener);
                                    }
                                }
                            });
                        }
                    }

                }
            });
        }
    }

    /**
     * The animation loops forever, and the listener plays the sound at the start and again on
     * every repeat, so each loop restarts the audio; ending or cancelling the animation stops it.
     */
    private void startLottieAnimation(String lotUrl, Uri voiceUrl) {
        imgBg.setAnimationFromUrl(lotUrl);
        imgBg.setRepeatCount(ValueAnimator.INFINITE);
        imgBg.playAnimation();
        imgBg.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                playSound(voiceUrl);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                stopMusic();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                stopMusic();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                playSound(voiceUrl);
            }
        });
    }

    /**
     * Acts only while the player is playing; it stops it, releases it and clears the field.
     */
    private void stopMusic() {
        if (null != mediaPlayer && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Creates a new dialog and passes it, with the activity, item and listener, to the
     * DialogManager queue instead of showing it directly.
     */
    static void showDialog2(FragmentActivity activity, AdItem2 adItem, DialogListenerAdapter listener) {
        ByCommonDlgAD dialog = new ByCommonDlgAD();

        DialogManager.getInstance().enqueueDialog(dialog, activity, adItem, listener);
    }

    private void reportCardClick() {
        // Logs a click (false, where bindContent logs the impression with true) with the
        // touch-down and touch-up coordinates that ADLottieView recorded.
        HomepageTracker.logAdPopup(cardId, false, imgBg.getDownX(), imgBg.getDownY(), imgBg.getUpX(), imgBg.getUpY());
    }


    private void playSound(@NonNull Uri voiceUrl) {
        // Releasing the old player first means each repeat of the animation holds only one player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // MediaPlayer.create returns null when the source cannot be prepared, and in that case no
        // sound plays.
        mediaPlayer = MediaPlayer.create(getContext(), voiceUrl);
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });
            mediaPlayer.start();
        }
    }

    private void playDefaultSound() {
        // The default sound plays only for the perusal-cover type.
        if (!"daltenix_perusal_cover".equals(dialogType)) {
            return;
        }
        mediaPlayer = MediaPlayer.create(getContext(), 2131689480);
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player frees itself once playback ends.
                    mp.release();
                }
            });
            mediaPlayer.start();
        }
    }

    @Override
    protected void dialogOnCreate(Bundle savedInstanceState) {
        // Any other model type leaves cardData null.
        if (this.mDialogBaseMode != null && this.mDialogBaseMode instanceof AdItem2) {
            cardData = (AdItem2) this.mDialogBaseMode;
        }
    }

    @Override
    protected int getDialogLayoutRes() {
        return 2131493068;
    }

    @Override
    public float getDimAmount() {
        // Dims the window behind the dialog to 70%.
        return 0.7f;
    }

    /**
     * Loads the background and then the cover in the same order as show, keeping each bitmap, and
     * calls bindContent only when both succeed, or when only the background is needed and it
     * succeeds.
     */
    @Override
    protected void initDialogView(View rootView) {
        if (cardData == null) {
            return;
        }
        String bgImgUrl = cardData.getPic();
        String coverUrl = cardData.getCover();
        if (!TextUtils.isEmpty(bgImgUrl)) {
            AppGlobals.getLogger().loadImage(bgImgUrl, new ImageLoadCallback() {
                @Override
                public void onResult(boolean success, Bitmap bitmap, String url) {
                    if (success && bitmap != null) {
                        bgBitmap = bitmap;
                        if (TextUtils.isEmpty(coverUrl)) {
                            bindContent();
                        } else {
                            AppGlobals.getLogger().loadImage(coverUrl, new ImageLoadCallback() {
                                @Override
                                public void onResult(boolean success, Bitmap bitmap, String url) {
                                    if (success && bitmap != null) {
                                        bookCoverBitmap = bitmap;
                                        bindContent();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the Lottie animation and drops the view, which onPause and onResume check for null
        // before they touch it.
        if (null != imgBg) {
            imgBg.cancelAnimation();
            imgBg.clearAnimation();
            imgBg = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Frees the player whenever the dialog is dismissed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != imgBg && imgBg.isAnimating()) {
            imgBg.pauseAnimation();
        }
        // isPlaying and pause throw IllegalStateException if the player is in an invalid state;
        // the exception is logged and ignored.
        try {
            if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only a paused animation, so a running one is left alone.
        if (null != imgBg && !imgBg.isAnimating()) {
            imgBg.resumeAnimation();
        }
        try {
            if (null != mediaPlayer && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads every value from the item and records dialogType and cardId first, then returns if the
     * activity is gone; otherwise it logs an impression with zero coordinates and wires up the
     * views.
     */
    public void bindContent() {
        applyImageRatio(bgBitmap);
        final String routeUrl = cardData.getRoute();
        final Bitmap cover = bookCoverBitmap;
        final String wType = cardData.getWType();
        final String lotUrl = cardData.getVideoUrl();
        final String voiceUrl = cardData.getVoiceUrl();
        dialogType = cardData.getGType();
        cardId = cardData.getAdPlanId();

        if (BaseActivity.isDestroy(getActivity())) {
            return;
        }
        HomepageTracker.logAdPopup(cardId, true, 0, 0, 0, 0);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Report code 1 marks the close button, and 2 marks a tap on the card.
                GuideCardReporter.reportGuideClick(dialogType, 1);
            }
        });

        try {
            // Type 3 shows a Lottie animation with sound instead of a static image
            if (!TextUtils.isEmpty(wType) && Integer.parseInt(wType) == 3) {
                startLottieAnimation(lotUrl, Uri.parse(voiceUrl));
                // INVISIBLE keeps the close button's space in the layout but hides it, so in this
                // mode a tap on the animation is what dismisses the dialog.
                closeIv.setVisibility(View.INVISIBLE);
                imgBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportCardClick();
                        GuideCardReporter.reportGuideClick(dialogType, 2);
                        FragmentActivity activity = getActivity();
                        // The route opens only when it is non-empty and the activity is alive, but
                        // the dialog is dismissed either way.
                        if (!TextUtils.isEmpty(routeUrl) && !BaseActivity.isDestroy(activity)) {
                            Router.getInstance().open(activity, routeUrl);
                        }
                        dismiss();
                    }
                });
            } else {
                imgBg.setImageBitmap(bgBitmap);
                // A null cover means no cover URL was given, so the book view is removed.
                if (cover == null) {
                    bookview.setVisibility(View.GONE);
                } else {
                    bookview.setVisibility(View.VISIBLE);
                    bookview.setBookCoverBitmap(cover);
                }

                playDefaultSound();
                imgBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportCardClick();
                        GuideCardReporter.reportGuideClick(dialogType, 2);
                        FragmentActivity activity = getActivity();
                        if (!TextUtils.isEmpty(routeUrl) && !BaseActivity.isDestroy(activity)) {
                            Router.getInstance().open(activity, routeUrl);
                        }
                        dismiss();
                    }
                });

                // Course reminder: the item's title is shown as one centred line in tvDesc at size
                // 18, placed at 76% vertical bias.
                if ("child_folk_course_remind".equals(dialogType)) {
                    tvTitle.setVisibility(View.GONE);
                    tvDesc.setVisibility(View.VISIBLE);
                    HtmlImageText.setHtmlText(tvDesc, cardData.getTitle());
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvDesc.getLayoutParams();
                    layoutParams.verticalBias = 0.76F;
                    tvDesc.setTextSize(18);
                    tvDesc.setGravity(Gravity.CENTER);
                    tvDesc.setSingleLine();
                } else if ("child_folk_course_remind_in_advance".equals(dialogType)) {
                    tvTitle.setVisibility(View.VISIBLE);
                    HtmlImageText.setHtmlText(tvTitle, cardData.getTitle());
                    tvDesc.setVisibility(View.VISIBLE);
                    HtmlImageText.setHtmlText(tvDesc, cardData.getDesc());
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvDesc.getLayoutParams();
                    layoutParams.verticalBias = 0.74F;
                    tvDesc.setTextSize(14);
                    tvDesc.setGravity(Gravity.LEFT);
                    tvDesc.setMaxLines(2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
