/*
 * Shows a dialog built from an AdItem2, either a looping Lottie animation with sound, or a static
 * background with an optional book cover and styled text. showCoverDialog first preloads the
 * background and, when one is given, the cover image, and only when those loads succeed does it
 * queue the dialog through DialogManager. Once the dialog is created, dialogOnCreate takes the
 * AdItem2 from mDialogBaseMode into config. initDialogView then loads the same images into
 * coverBitmap and bookCoverBitmap, and bindContent wires the views from them. soundPlayer is
 * shared by the animation, the default sound and the pause, resume and dismiss hooks.
 */
package com.alvevel.reading.util.common.alert;

import com.alvevel.reading.R;

import android.animation.Animator;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.dialog.BaseDialog;
import com.alvevel.business.widget.dialog.DialogListenerAdapter;
import com.alvevel.business.widget.dialog.DialogManager;
import com.alvevel.reading.app.homepage2.HomePageTypeStore;
import com.obvalia.daltenix.base.ui.BookView;

import app.core.AppGlobals;
import app.image.ImageService;
import app.daltenix.ad.AdItem2;
import app.util.DeviceUtils;
import app.widget.HtmlImageText;
import app.router2.Router;

public class ByCommonDlg extends BaseDialog {
    @BindView(R.id.iv_close)
    ImageView closeIv;
    @BindView(R.id.img_bg)
    LottieAnimationView imgBg;
    @BindView(R.id.book_cover_view)
    BookView bookview;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    /**
     * Ad data read in dialogOnCreate; while it is null, initDialogView binds nothing.
     */
    private AdItem2 config;
    /**
     * The current sound player: playSound and playDefaultSound replace it, and stopSound and
     * onDismiss release it.
     */
    private MediaPlayer soundPlayer;
    /**
     * Group type taken from config in bindContent and sent with each click report; it stays empty
     * until then.
     */
    private String dialogType = "";

    /**
     * Background bitmap loaded in initDialogView; it sets imgBg's aspect ratio and, in the static
     * branch, its image.
     */
    public Bitmap coverBitmap;
    /**
     * Book cover bitmap; it stays null when the ad has no cover, and then the book view is hidden.
     */
    public Bitmap bookCoverBitmap;

    /**
     * 按图片尺寸调整背景的宽高比
     */
    private void applyBitmapRatio(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // A zero-sized bitmap or an unbound imgBg leaves the layout untouched. Otherwise a
        // 1080x1920 bitmap becomes dimensionRatio "1080:1920", so ConstraintLayout sizes the
        // background to the picture's proportions.
        if (width <= 0 || height <= 0 || imgBg == null) {
            return;
        }

        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) imgBg.getLayoutParams();

        String ratio = width + ":" + height;

        Log.i("tag5", "ratio  " + ratio);
        params.dimensionRatio = ratio;

        imgBg.setLayoutParams(params);
    }

    public static void showCoverDialog(final FragmentActivity activity, final AdItem2 adItem, final DialogListenerAdapter listener) {
        if (null == adItem) {
            return;
        }

        // Ads of the "daltenix_perusal_cover" group are skipped when the picture-book home is
        // enabled on a non-tablet device.
        if ("daltenix_perusal_cover".equals(adItem.getGType()) && HomePageTypeStore.isPicBookHomeEnabled() && !DeviceUtils.isTablet(activity)) {
            // 手机端不弹出此类弹窗
            return;
        }

        String imgUrl = adItem.getPic();
        final String coverImg = adItem.getCover();

        // An empty background URL or any failed preload ends the chain silently, and no dialog is
        // queued.
        if (!TextUtils.isEmpty(imgUrl)) {
            // 先预加载图片，成功了才显示dialog
            AppGlobals.getLogger().preload(imgUrl, new ImageService.ImageLoadCallback() {
                @Override
                public void onResult(boolean success, Bitmap bitmap, String error) {
                    if (success && bitmap != null) { // 背景图预加载成功
                        if (TextUtils.isEmpty(coverImg)) {
                            createAndShow(activity, adItem, listener);
                        } else {
                            // 预加载书籍的封面图片
                            AppGlobals.getLogger().preload(coverImg, new ImageService.ImageLoadCallback() {
                                @Override
                                public void onResult(boolean success, Bitmap bitmap, String error) {
                                    if (success && bitmap != null) {// 封面图预加载成功
                                        createAndShow(activity, adItem, listener);
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    private void playAnimation(String videoUrl, Uri voiceUri) {
        imgBg.setAnimationFromUrl(videoUrl);
        // A repeat count of -1 makes Lottie loop indefinitely. The listener restarts the voice
        // through playSound on each start and each repeat, and stops it when the animation ends or
        // is cancelled.
        imgBg.setRepeatCount(-1);
        imgBg.playAnimation();
        imgBg.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                playSound(voiceUri);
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
                playSound(voiceUri);
            }
        });

    }

    private void stopSound() {
        // Only a player that is still playing is stopped, released and cleared here.
        if (soundPlayer != null && soundPlayer.isPlaying()) {
            soundPlayer.stop();
            soundPlayer.release();
            soundPlayer = null;
        }
    }

    static void createAndShow(FragmentActivity context, AdItem2 data, DialogListenerAdapter dialogListener) {
        ByCommonDlg dlg = new ByCommonDlg();
        // The dialog is not shown directly; it is queued with DialogManager together with the
        // activity, the ad data and the listener.
        DialogManager.getInstance().enqueueDialog(dlg, context, data, dialogListener);
    }


    private void playSound(Uri uri) {
        // Releasing the previous player before creating the next keeps one player alive across
        // animation repeats. MediaPlayer.create returns null when the URI cannot be prepared, and
        // then nothing plays.
        if (soundPlayer != null) {
            soundPlayer.release();
        }
        soundPlayer = MediaPlayer.create(getContext(), uri);
        if (soundPlayer != null) {
            soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
            soundPlayer.start();
        }
    }

    @Override
    public float getDimAmount() {
        return 0.7f;
    }

    @Override
    protected int getDialogLayoutRes() {
        return 2131493069;
    }

    @Override
    protected void dialogOnCreate(Bundle savedInstanceState) {
        // Only an AdItem2 payload is taken. Any other payload leaves config null, so
        // initDialogView binds nothing.
        if (mDialogBaseMode != null && mDialogBaseMode instanceof AdItem2) {
            config = (AdItem2) mDialogBaseMode;
        }
    }

    @Override
    protected void initDialogView(View view) {
        if (config == null) {
            return;
        }
        String imgUrl = config.getPic();
        final String coverImg = config.getCover();

        // Follows the same chain as showCoverDialog: bindContent runs only after the background,
        // and the cover when present, load successfully. Each bitmap is stored first so that
        // bindContent can read it.
        if (!TextUtils.isEmpty(imgUrl)) {
            // 先加载图片，成功后再绑定内容
            AppGlobals.getLogger().preload(imgUrl, new ImageService.ImageLoadCallback() {
                @Override
                public void onResult(boolean success, Bitmap bitmap, String error) {
                    if (success && bitmap != null) { // 背景图预加载成功
                        coverBitmap = bitmap;
                        if (TextUtils.isEmpty(coverImg)) {
                            bindContent();
                        } else {
                            // 预加载书籍的封面图片
                            AppGlobals.getLogger().preload(coverImg, new ImageService.ImageLoadCallback() {
                                @Override
                                public void onResult(boolean success, Bitmap bitmap, String error) {
                                    if (success && bitmap != null) {// 封面图预加载成功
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
        // Cancelling and nulling imgBg makes onPause and onResume skip the animation after
        // destroy.
        if (imgBg != null) {
            imgBg.cancelAnimation();
            imgBg.clearAnimation();
            imgBg = null;
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (soundPlayer != null) {
            soundPlayer.release();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses the animation and the sound together. Player errors are caught, so a player in a
        // bad state does not crash the lifecycle callback.
        if (imgBg != null && imgBg.isAnimating()) {
            imgBg.pauseAnimation();
        }

        try {
            if (soundPlayer != null && soundPlayer.isPlaying()) {
                soundPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the animation, and a sound player that exists but is not playing.
        if (imgBg != null && !imgBg.isAnimating()) {
            imgBg.resumeAnimation();
        }

        try {
            if (soundPlayer != null && !soundPlayer.isPlaying()) {
                soundPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindContent() {
        applyBitmapRatio(coverBitmap);
        final String route = config.getRoute();
        // This local coverBitmap holds the book cover and shadows the field. The static branch
        // below reads this.coverBitmap, the background, for imgBg.
        Bitmap coverBitmap = this.bookCoverBitmap;
        final String type = config.getWType();
        final String videoUrl = config.getVideoUrl();
        final String voiceUrl = config.getVoiceUrl();
        dialogType = config.getGType();
        config.getAdPlanId();
        // The bitmaps arrive in asynchronous callbacks, so the views are wired only if the host
        // activity is still alive by then.
        if (BaseActivity.isDestroy(getActivity())) {
            return;
        }
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                GuideCardReporter.reportGuideClick(dialogType, 1);
            }
        });
        try {
            // Type "3" selects the animated branch and any other number selects the static one. A
            // non-numeric type throws inside the try, which leaves only the close button wired.
            if (!TextUtils.isEmpty(type) && Integer.parseInt(type) == 3) {
                playAnimation(videoUrl, Uri.parse(voiceUrl));
                // With the close button hidden, the dialog is dismissed by tapping the animation,
                // which also opens the route when one is set and the activity is alive.
                closeIv.setVisibility(View.INVISIBLE);
                imgBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCoverClick();
                        GuideCardReporter.reportGuideClick(dialogType, 2);
                        FragmentActivity activity = getActivity();
                        if (!TextUtils.isEmpty(route) && !BaseActivity.isDestroy(activity)) {
                            Router.getInstance().open(activity, route);
                        }
                        dismiss();
                    }
                });
            } else {
                imgBg.setImageBitmap(this.coverBitmap);
                // The book view shows only when a cover bitmap was loaded.
                if (coverBitmap == null) {
                    bookview.setVisibility(View.GONE);
                } else {
                    bookview.setVisibility(View.VISIBLE);
                    bookview.setBookCoverBitmap(coverBitmap);

                }
                playDefaultSound();
                imgBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCoverClick();
                        GuideCardReporter.reportGuideClick(dialogType, 2);
                        FragmentActivity activity = getActivity();
                        if (!TextUtils.isEmpty(route) && !BaseActivity.isDestroy(activity)) {
                            Router.getInstance().open(activity, route);
                        }
                        dismiss();
                    }
                });
                // Two dialog types restyle the text. "child_folk_course_remind" shows the title in
                // the desc view, single-line, centered, at 18sp and bias 0.76.
                // "child_folk_course_remind_in_advance" shows both title and desc, with the desc
                // left-aligned in at most two lines at 14sp and bias 0.74. Other types keep the
                // layout's text views unchanged.
                if ("child_folk_course_remind".equals(dialogType)) {
                    tvTitle.setVisibility(View.GONE);
                    tvDesc.setVisibility(View.VISIBLE);
                    HtmlImageText.setHtmlText(tvDesc, config.getTitle());
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) tvDesc.getLayoutParams();
                    lp.verticalBias = 0.76f;
                    tvDesc.setTextSize(18);
                    tvDesc.setGravity(Gravity.CENTER);
                    tvDesc.setSingleLine();
                } else if ("child_folk_course_remind_in_advance".equals(dialogType)) {
                    tvTitle.setVisibility(View.VISIBLE);
                    HtmlImageText.setHtmlText(tvTitle, config.getTitle());
                    tvDesc.setVisibility(View.VISIBLE);
                    HtmlImageText.setHtmlText(tvDesc, config.getDesc());
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) tvDesc.getLayoutParams();
                    lp.verticalBias = 0.74f;
                    tvDesc.setTextSize(14);
                    tvDesc.setGravity(Gravity.LEFT);
                    tvDesc.setMaxLines(2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void onCoverClick(){
    }

    private void playDefaultSound() {
        // Plays a bundled sound only for the "daltenix_perusal_cover" group, and the player
        // releases itself when playback completes.
        if (!"daltenix_perusal_cover".equals(dialogType)) return;
        soundPlayer = MediaPlayer.create(getContext(), 2131689480);
        if (soundPlayer != null) {
            soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            soundPlayer.start();
        }
    }
}
