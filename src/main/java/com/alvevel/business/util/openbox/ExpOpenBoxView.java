/*
 * Full-screen overlay that shows a shaking closed box, lets the user tap it, then plays an opening
 * animation and reveals a reward image with text. showIn adds or reuses the view in the activity
 * root and calls resetViews, which rebinds config and click handlers and starts the looping shake
 * sound and animation in STATE_NOT_OPEN. A tap on the box or share label moves to STATE_CLICKED
 * and notifies BoxClickListener. openBox and openBoxWithAd set STATE_OPEN, and 3 seconds into the
 * opening animation showResult fills in the reward and sets STATE_OPENED. dismiss removes the view
 * and releases its animators.
 */
package com.alvevel.business.util.openbox;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.cydevex.ui.widget.LottieFixView;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.widget.CornerImageView;
import com.alvevel.business.widget.LoadingIndicator;

import base.core.module.R;
import app.analytics.ReportUtils;
import app.image.ImageService;
import com.obvalia.utils.DisplayUtils;
import app.util.SoundPlayer;
import cn.cydevex.ui.TextViewHelper;
import app.widget.ViewUtils;

public class ExpOpenBoxView extends ConstraintLayout {
    /**
     * Instances are located by this id in the activity's view tree: showIn uses it to reuse one,
     * and isOpenBoxShowing uses it to detect one.
     */
    private static final int OPEN_BOX_VIEW_ID = R.id.exp_open_box;
    private static final int STATE_IDLE = 0;
    private static final int STATE_NOT_OPEN = 1;
    private static final int STATE_CLICKED = 2;
    private static final int STATE_OPEN = 3;
    private static final int STATE_OPENED = 5;
    /**
     * Moves NOT_OPEN, CLICKED, OPEN, OPENED. reset sets IDLE only briefly, because resetViews puts
     * it back to NOT_OPEN. Box clicks act only in NOT_OPEN, and the shake sound callback stops the
     * sound in any other state.
     */
    private int state;
    /**
     * Handle of the looping shake sound from SoundPlayer, or null. Every path that stops the sound
     * also clears it.
     */
    private Integer shakeHandle;
    /**
     * Set by openBoxWithAd. When true, the OK button goes to adListener and showResult shows
     * openIconView.
     */
    private boolean hasAd = false;

    private BoxClickListener boxClickListener;
    private DismissListener dismissListener;
    private AdListener adListener;

    private AnimatorSet animatorSet;
    private ObjectAnimator scaleAnimator;
    private ObjectAnimator fadeAnimator;
    private ObjectAnimator shakeAnimator;

    private String pieceUrl;
    private String descText;
    private boolean detached = false;

    /**
     * Replaced by setmConfig in showIn. showShare and text drive the share label, showShare also
     * delays the box-click callback by one second, and canDismiss lets a tap on the backdrop close
     * the view.
     */
    private OpenBoxConfig config = new OpenBoxConfig();

    private View resultView;
    private LottieFixView closeLottie;
    private LottieFixView openLottie;
    private CornerImageView pieceImage;
    private TextView descView;
    private Button okButton;
    private TextView openIconView;
    private ImageView closeIcon;
    private ImageView icon;
    private LoadingIndicator loadingIndicator;
    private TextView shareView;

    public ExpOpenBoxView(@NonNull Context context) {
        super(context);
    }

    public ExpOpenBoxView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpOpenBoxView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void showResultDelayed() {
        if (config.showShare) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyBoxClick();
                }
            }, 1000);
        } else {
            notifyBoxClick();
        }
    }

    /**
     * Listeners are removed before cancelling, so no animator end callback runs afterwards.
     * Because resetViews and onDetachedFromWindow also call this, onDismiss fires on every reset
     * and on detach, not only from dismiss.
     */
    private void releaseAnimators() {
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        if (scaleAnimator != null) {
            scaleAnimator.removeAllListeners();
            scaleAnimator.cancel();
        }
        if (fadeAnimator != null) {
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
        }
        if (shakeAnimator != null) {
            shakeAnimator.removeAllListeners();
            shakeAnimator.cancel();
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public static boolean isOpenBoxShowing(Activity activity) {
        View view = activity.findViewById(OPEN_BOX_VIEW_ID);
        return view != null;
    }

    /**
     * Returns null when the activity is destroyed or has no root view. A child activity is swapped
     * for its parent so the overlay covers the parent's window. Config is set before resetViews so
     * that bindConfig reads the new values.
     */
    public static ExpOpenBoxView showIn(Activity activity, int callType, OpenBoxConfig config) {
        if (BaseActivity.isDestroy(activity)) {
            return null;
        }

        if (activity.getParent() != null) {
            activity = activity.getParent();
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        ViewGroup targetRoot = ViewUtils.getRootView(activity);
        if (targetRoot == null) {
            return null;
        }

        // reuse the view if it is already attached
        ExpOpenBoxView openBoxView;
        if (targetRoot.findViewById(R.id.exp_open_box) != null) {
            openBoxView = (ExpOpenBoxView) targetRoot.findViewById(R.id.exp_open_box);
        } else {
            // Inflated without attaching, then added, so the overlay is appended as the last child
            // of the root.
            openBoxView = (ExpOpenBoxView) inflater.inflate(R.layout.exp_open_box, targetRoot, false);
            targetRoot.addView(openBoxView);
        }

        openBoxView.setmConfig(config);
        openBoxView.setType(callType);
        openBoxView.resetViews();
        return openBoxView;
    }

    public void setType(int callType) {
    }

    /**
     * Swaps the looping closed-box animation for the looping open-box one, plays the get sound,
     * and shows the result after 3000 ms.
     */
    private void playOpeningAnimation() {

        shareView.setVisibility(GONE);
        SoundPlayer.play(getContext(), R.raw.box_get);
        closeLottie.pauseAnimation();
        closeLottie.clearAnimation();
        closeLottie.setVisibility(INVISIBLE);
        openLottie.setVisibility(VISIBLE);
        openLottie.setRepeatCount(-1);
        openLottie.playAnimation();
        openLottie.postDelayed(new Runnable() {
            @Override
            public void run() {
                showResult();
            }
        }, 3000);
    }

    private void startShakeAnimation() {
        // Stops a shake sound left from an earlier reset, so repeated resetViews calls do not
        // layer loops.
        if (shakeHandle != null) {
            SoundPlayer.stop(shakeHandle);
            shakeHandle = null;
        }
        SoundPlayer.playWithCallback(getContext(), R.raw.box_shake, -1, new SoundPlayer.PlayCallback() {
            @Override
            public void onPlayed(int handle) {
                shakeHandle = handle;
                // the sound may start after the box was opened or the view went away
                if ((getContext() instanceof Activity && BaseActivity.isDestroy((Activity) getContext())) ||
                        (state != STATE_NOT_OPEN || detached)
                ) {
                    if (shakeHandle != null) {
                        SoundPlayer.stop(shakeHandle);
                        shakeHandle = null;
                    }
                }
            }
        });
        closeLottie.setAnimation("box_not_open.json");
        closeLottie.setRepeatCount(-1);
        closeLottie.playAnimation();
        // This is the only place state becomes NOT_OPEN, which is what enables box clicks.
        state = STATE_NOT_OPEN;
    }

    private void bindConfig() {
        // A null config leaves the share label as it was.
        if (config != null) {
            shareView.setVisibility(config.showShare ? VISIBLE : GONE);
            if (!TextUtils.isEmpty(config.text)) {
                shareView.setText(config.text);
            }
        }
    }

    private void loadAssets() {
        closeLottie.setAnimation("box_not_open.json");
        openLottie.setAnimation("box_opened.json");
        AppHolder.getInstance().getImageLoader().loadImage(R.drawable.pic_base_close, closeIcon);
    }

    private void bindClickListeners() {
        // With an ad, the OK button hands off to adListener instead of closing, and the view stays
        // open.
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasAd && adListener != null) {
                    adListener.onAdClick();
                } else {
                    dismiss();
                }
            }
        });
        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap works once: state leaves NOT_OPEN at once, so later taps on the box or
                // share label do nothing until the next reset. The guard also requires a listener,
                // because notifyBoxClick calls it without a null check.
                if (state == STATE_NOT_OPEN && boxClickListener != null) {
                    state = STATE_CLICKED;
                    if (shakeHandle != null) {
                        SoundPlayer.stop(shakeHandle);
                        shakeHandle = null;
                    }
                    // showResultDelayed is posted rather than called, so it runs on a later
                    // message-loop pass after this click handler returns.
                    closeLottie.post(new Runnable() {
                        @Override
                        public void run() {
                            showResultDelayed();
                        }
                    });
                    ReportUtils.onEvent(getContext(), "My_Collection", "分享开宝箱");
                }
            }
        };
        closeLottie.setOnClickListener(onClickListener);
        shareView.setOnClickListener(onClickListener);

        // Backdrop taps close the overlay only when canDismiss is set. Taps on child views that
        // have their own listeners are handled there and do not reach this one.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.canDismiss) {
                    dismiss();
                }
            }
        });
    }

    private void showResult() {
        if (hasAd) {
            openIconView.setVisibility(View.VISIBLE);
        }
        openLottie.setVisibility(GONE);
        resultView.setVisibility(VISIBLE);
        icon.setVisibility(View.VISIBLE);

        closeIcon.setVisibility(VISIBLE);
        // 25 dp is converted to pixels and applied to the two top corners only, for example 75 px
        // at 3x density. The bottom corners stay square.
        int corners = DisplayUtils.dpToPx(25, getContext());
        pieceImage.setCorners(corners, corners, 0, 0);
        // The loading indicator stops whether or not the image loaded.
        AppHolder.getInstance().getImageLoader().display2(pieceUrl, pieceImage, new ImageService.ImageLoadCallback() {
            @Override
            public void onResult(boolean success, Bitmap bmp, String uri) {
                loadingIndicator.stopRotation();
            }
        });

        TextViewHelper.setText(descView, descText);
        state = STATE_OPENED;
    }

    private void notifyBoxClick() {
        boxClickListener.onBoxClick();
    }

    /**
     * With no parent, only releaseAnimators runs.
     */
    public void dismiss() {
        ViewGroup parentView = (ViewGroup) getParent();
        if (parentView != null) {
            parentView.removeView(this);
        }

        releaseAnimators();
    }

    public void openBox(String imageUrl, String text) {
        pieceUrl = imageUrl;
        descText = text;
        state = STATE_OPEN;
        playOpeningAnimation();
    }

    /**
     * With an ad, the OK button text and size also change, and reset does not restore them.
     */
    public void openBoxWithAd(String imageUrl, String text, boolean hasAd) {
        pieceUrl = imageUrl;
        descText = text;
        state = STATE_OPEN;
        this.hasAd = hasAd;
        if (hasAd && okButton != null) {
            okButton.setText("观看视频免费送100贝壳");
            okButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }
        playOpeningAnimation();
    }

    public OpenBoxConfig getmConfig() {
        return config;
    }

    public void resetViews() {
        releaseAnimators();

        bindConfig();
        bindClickListeners();
        startShakeAnimation();
        loadAssets();
    }

    /**
     * Sets IDLE, then resetViews restarts the shake and sets NOT_OPEN again, returning the view to
     * its tappable closed state. hasAd and the stored image URL and text are kept.
     */
    public void reset() {
        state = STATE_IDLE;
        resetViews();

        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the shake sound and sets detached, which the sound callback checks in case
        // playback starts after the view has left the window.
        if (shakeHandle != null) {
            SoundPlayer.stop(shakeHandle);
            shakeHandle = null;
        }

        detached = true;

        releaseAnimators();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        resultView = findViewById(R.id.vgResult);
        closeLottie = findViewById(R.id.ivBoxClose);
        openLottie = findViewById(R.id.ivBoxOpen);
        pieceImage = findViewById(R.id.ivPiece);
        descView = findViewById(R.id.tvDesc);
        okButton = findViewById(R.id.btnOk);
        openIconView = findViewById(R.id.openIconView);
        closeIcon = findViewById(R.id.ivClose);
        icon = findViewById(R.id.ivIcon);
        loadingIndicator = findViewById(R.id.ivLoading);
        shareView = findViewById(R.id.txshare);
        if (DisplayUtils.isTablet(getContext())) {
            resultView.getLayoutParams().width = DisplayUtils.dpToPx(325, getContext());
            resultView.getLayoutParams().width = DisplayUtils.dpToPx(350, getContext());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Without a handle there is no looping sound to pause or resume. Otherwise the shake sound
        // pauses while the window is hidden and resumes when it is shown again.
        if (shakeHandle == null) {
            return;
        }
        if (visibility == VISIBLE) {
            SoundPlayer.resume2(shakeHandle);
        } else {
            SoundPlayer.pause2(shakeHandle);
        }
    }

    public void setByteDanceAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnBoxClickListener(BoxClickListener boxClickListener) {
        this.boxClickListener = boxClickListener;
    }

    public void setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setmConfig(OpenBoxConfig config) {
        this.config = config;
    }

    public interface BoxClickListener {
        void onBoxClick();
    }

    public interface DismissListener {
        void onDismiss();
    }

    public interface AdListener {
        void onAdClick();
    }

    /**
     * Settings holder. The one-argument constructor sets only showShare, leaving canDismiss false
     * and text null.
     */
    public static class OpenBoxConfig {
        public boolean showShare = false;
        public boolean canDismiss = false;
        public String text;

        public OpenBoxConfig(boolean showShare) {
            this.showShare = showShare;
        }

        public OpenBoxConfig() {
        }
    }
}
