/*
 * Shows a full-screen score overlay over an activity's decor view. show reuses or inflates the
 * overlay, and handleScore reports the level and calls showScore to pick a rank record from
 * ScoreRankConfig and load its picture. A successful load starts playScoreAnimation, and level
 * "100" also starts startCelebration; the path's last animation posts dismissRunnable on the
 * main-thread handler. dismissWithAnimation, reached from that runnable or a tap, ends running
 * animators, fades the frame out, removes the overlay and calls the DismissListener.
 */
package com.obvalia.daltenix.learn.ui.reading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alvevel.business.app.AppHolder;
import com.obvalia.daltenix.ColorRes2;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.model.RankLevel;
import com.obvalia.daltenix.scoring.ScoreRankConfig;

import app.image.ImageService;
import app.widget.ViewUtils;

import app.analytics.ReportUtils;

public class DalteNixPageScoreDlg extends FrameLayout implements View.OnClickListener {
    /**
     * Inner frame that every scale and alpha animation targets; the outer view is the dimmed
     * backdrop and the tap target.
     */
    private View dialogFrame;
    private TextView scoreText;
    private ImageView bgImage;
    private ImageView leftEye;
    private ImageView rightEye;
    private ImageView lightImage;
    private SprayView sprayView;
    
    // Main thread handler
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Latest celebration and pop-in sets, kept so dismissal can end them; null until that
     * animation first starts.
     */
    private Animator celebrateAnimator;
    private Animator showAnimator;
    
    // Track dismissing state to prevent multiple dismiss attempts
    private boolean dismissing = false;
    
    // Runnable to handle dismissing the dialog
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismissWithAnimation();
        }
    };
    
    public DalteNixPageScoreDlg(Context context) {
        this(context, null);
    }
    
    public DalteNixPageScoreDlg(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public DalteNixPageScoreDlg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called after the overlay has been removed from its parent, either at the end of the fade-out
     * or at once when no rank record matches.
     */
    public interface DismissListener {
        void onDismiss();
    }

    private DismissListener dismissListener;


    
    /**
     * Dismiss the dialog with animation
     */
    private void dismissWithAnimation() {
        if (dismissing) {
            return; // Already dismissing
        }
        
        dismissing = true;
        
        // Cancel any pending scheduled dismissal
        handler.removeCallbacks(dismissRunnable);
        
        // Ending an animator jumps it to its final values and runs its end listeners, which can
        // post dismissRunnable again after the removeCallbacks above; the dismissing flag turns
        // that later run into a no-op.
        if (showAnimator != null) {
            showAnimator.end();
        }
        if (celebrateAnimator != null) {
            celebrateAnimator.end();
        }
        if (sprayView != null) {
            sprayView.stopAnimation();
        }
        
        // Create exit animation
        float currentAlpha = dialogFrame.getAlpha();
        Animator alphaAnimator = ObjectAnimator.ofFloat(dialogFrame, "alpha", currentAlpha, 0f);
        alphaAnimator.setDuration(300);
        
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Remove from parent
                removeFromParent();
                // Called after the fade has finished and the view is removed. The synchronous
                // removal in handleScore calls it as well.
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        
        alphaAnimator.start();
    }
    
    /**
     * Remove this view from its parent
     */
    private void removeFromParent() {
        // A null parent means the overlay is already detached, and nothing happens.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }
    
    /**
     * The eye and light bitmaps are loaded only on the level "100" path, just before the
     * celebration that animates them.
     */
    private void loadImages() {
        // Load eye images from resources
        leftEye.setImageBitmap(AppHolder.getInstance().getImageLoader().loadBitmapWithDensity(getContext(), DrawableIds.icon_eye_blink));
        rightEye.setImageBitmap(AppHolder.getInstance().getImageLoader().loadBitmapWithDensity(getContext(), DrawableIds.icon_eye_blink));
        
        // Load light image
        lightImage.setImageBitmap(AppHolder.getInstance().getImageLoader().loadBitmapWithDensity(getContext(), DrawableIds.score_light_bg));
        
        // Start animations once the pending layout has run
        post(new Runnable() {
            @Override
            public void run() {
                startCelebration();
            }
        });
    }
    
    private boolean showScore(int score, String level, int ktScore) {
        // level is parsed as an integer several times here, so a non-numeric level throws
        // NumberFormatException, which handleScore catches. When ktScore is below 35 and a record
        // exists, the lookup passes true and only the rank picture is shown, with no number.
        if (ktScore < 35 && ScoreRankConfig.getInstance().hasRecord(Integer.parseInt(level))) {
            RankLevel record = ScoreRankConfig.getInstance().findRecord(Integer.parseInt(level), true);
            if (record == null) {
                return false;
            }
            showScoreImage(record);
        } else {
            RankLevel record = ScoreRankConfig.getInstance().findRecord(Integer.parseInt(level), false);
            if (record == null) {
                return false;
            }
            // A level below the configured minimum gets the picture without a number; otherwise
            // the level is drawn in the record's color, e.g. "85" with color "#FF8800" shows an
            // orange 85.
            if (Integer.parseInt(level) < ScoreRankConfig.getInstance().getMinScore()) {
                scoreText.setVisibility(View.GONE);
            } else {
                scoreText.setText(level);
                scoreText.setTextColor(Color.parseColor(record.getColor()));
            }

            // The pop-in waits for the picture; on a failed load nothing animates and nothing
            // schedules a dismissal, leaving a tap as the way to close.
            AppHolder.getInstance().getImageLoader().displayScaledWithCallback(record.getPicUri(), bgImage, new ImageService.ImageLoadCallback() {
                @Override
                public void onResult(boolean succ, Bitmap bm, String err) {
                    if (succ) {
                        playScoreAnimation(level);
                    }
                }
            });

            // Runs regardless of the picture result, so the celebration can begin before the
            // picture appears; playScoreAnimation("100") schedules no dismissal, leaving that to
            // the celebration.
            if (level.equals("100")) {
                loadImages();
            }
        }
        return true;
    }
        
    /**
     * Runs from every constructor, so the dim backdrop is set before inflation adds children.
     */
    private void init() {
        ViewUtils.getActivity(this);
        applyBackground();
    }
    
    private void handleScore(int score, String level, int ktScore) {
        ReportUtils.reportTagged(getContext(), "Recording_Score", level);
        // Any exception in showScore, such as parseInt rejecting level or Color.parseColor
        // rejecting the record's color, is caught and dropped, so the caller sees no error.
        try {
            if (!showScore(score, level, ktScore)) {
                removeFromParent();
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        } catch (Exception ignore) {
        }
    }
    
    /**
     * Reuses an overlay with id viewDalteNixPageScoreDlg that is already in the decor view,
     * otherwise inflates one. The layout root must be a DalteNixPageScoreDlg.
     */
    public static void show(Activity activity, int score,
                           String level, int ktScore, DismissListener dismissListener) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The overlay is added as the decor view's last child, so it draws above the activity
        // content.
        ViewGroup decorView = (FrameLayout)activity.getWindow().getDecorView();
        
        // Check if dialog already exists
        DalteNixPageScoreDlg dialog = decorView.findViewById(ViewIds.viewDalteNixPageScoreDlg);
        
        // If dialog doesn't exist, create it
        if (dialog == null) {
            // Inflating with the decor view as parent but without attaching keeps the root's
            // layout params from the XML; addView then attaches it.
            dialog = (DalteNixPageScoreDlg)inflater.inflate(LayoutRes2.dlg_picture_book_page_score, decorView, false);
            decorView.addView(dialog);
        }
        
        // The listener is set before handleScore, because a failed showScore removes the overlay
        // and calls onDismiss at once.
        dialog.setDismissListener(dismissListener);
        // Configure and show the dialog
        dialog.handleScore(score, level, ktScore);
    }
    
    private void applyBackground() {
        // Add semi-transparent black background
        setBackgroundColor(ContextCompat.getColor(getContext(), ColorRes2.black_50));
    }
    
    private void startCelebration() {
        AnimatorSet animatorSet = new AnimatorSet();
        celebrateAnimator = animatorSet;

        // Each eye blinks to half size twice over 2000 ms after a 600 ms delay, ending at 2600 ms;
        // the light makes three full turns (1080°) and stops at 2000 ms.
        ObjectAnimator leftEyeScaleX = ObjectAnimator.ofFloat(leftEye, "scaleX", 1f, 0.5f, 1f, 0.5f, 1f);
        ObjectAnimator leftEyeScaleY = ObjectAnimator.ofFloat(leftEye, "scaleY", 1f, 0.5f, 1f, 0.5f, 1f);
        leftEyeScaleX.setDuration(2000);
        leftEyeScaleY.setDuration(2000);
        leftEyeScaleX.setStartDelay(600);
        leftEyeScaleY.setStartDelay(600);
        
        // Animate right eye with same timing as left eye
        ObjectAnimator rightEyeScaleY = ObjectAnimator.ofFloat(rightEye, "scaleY", 1f, 0.5f, 1f, 0.5f, 1f);
        ObjectAnimator rightEyeScaleX = ObjectAnimator.ofFloat(rightEye, "scaleX", 1f, 0.5f, 1f, 0.5f, 1f);
        rightEyeScaleY.setDuration(2000);
        rightEyeScaleX.setDuration(2000);
        rightEyeScaleY.setStartDelay(600);
        rightEyeScaleX.setStartDelay(600);
        
        ObjectAnimator lightRotation = ObjectAnimator.ofFloat(lightImage, "rotation", 0f, 1080f);
        lightRotation.setDuration(2000);
        lightRotation.setInterpolator(new DecelerateInterpolator());
        
        animatorSet.playTogether(leftEyeScaleX, leftEyeScaleY, rightEyeScaleY, rightEyeScaleX, lightRotation);
        animatorSet.start();
        
        // Record the start time
        final long startTime = System.currentTimeMillis();
        
        // Schedule the dismissal once the animation ends
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 计算从动画开始到现在已过去的时间
                long elapsedTime = System.currentTimeMillis() - startTime;
                // 如果总时间超过2.2秒，立即关闭；否则等待剩余时间
                long delay = 2000 - elapsedTime + 200;
                // The set ends with the eyes, about 2600 ms after start, so delay is about 2200 −
                // 2600 = −400 and is clamped to 1 ms.
                if (delay <= 0) delay = 1;
                handler.postDelayed(dismissRunnable, delay);
            }
        });
        
        // Start spray animation
        sprayView.startAnimation();
    }
    
    private void showScoreImage(RankLevel rank) {
        scoreText.setVisibility(View.GONE);
        AppHolder.getInstance().getImageLoader().displayImage(rank.getPicUri(), bgImage, new ImageService.ImageLoadCallback() {
            @Override
            public void onResult(boolean succ, Bitmap bm, String err) {
                if (succ) {
                    playScoreAnimation("");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // A tap anywhere on the overlay, backdrop included, starts the fade-out; repeat taps are
        // ignored through the dismissing flag.
        dismissWithAnimation();
    }

    private void playScoreAnimation(String score) {
        // Create animation set
        AnimatorSet animatorSet = new AnimatorSet();
        showAnimator = animatorSet;
        // The linear interpolator set on the AnimatorSet applies to all five child animators.
        animatorSet.setInterpolator(new LinearInterpolator());

        // Pop-in: the frame grows from nothing to 120% while fading in over 400 ms, then from 400
        // ms to 1000 ms settles through 80% and 110% to normal size.
        Animator scaleX = ObjectAnimator.ofFloat(dialogFrame, "scaleX", 0f, 1.2f);
        Animator scaleY = ObjectAnimator.ofFloat(dialogFrame, "scaleY", 0f, 1.2f);
        Animator alpha = ObjectAnimator.ofFloat(dialogFrame, "alpha", 0f, 1f);

        scaleX.setDuration(400);
        scaleY.setDuration(400);
        alpha.setDuration(400);

        Animator scaleAXAfter = ObjectAnimator.ofFloat(dialogFrame, "scaleX", 1.2f, 0.8f, 1.1f, 1f);
        Animator scaleAYAfter = ObjectAnimator.ofFloat(dialogFrame, "scaleY", 1.2f, 0.8f, 1.1f, 1f);
        scaleAXAfter.setDuration(600).setStartDelay(400);
        scaleAYAfter.setDuration(600).setStartDelay(400);

        // Play animations together
        animatorSet.playTogether(scaleX, scaleY, alpha, scaleAXAfter, scaleAYAfter);
        animatorSet.start();

        final long startTime = System.currentTimeMillis();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Non-"100" scores wait 2500 ms from the start in total, e.g. if the set ends 1010
                // ms after startTime, delay = 1000 − 1010 + 1500 = 1490.
                if (!score.equals("100")) {
                    long elapsedTime = System.currentTimeMillis() - startTime;
                    long delay = 1000 - elapsedTime + 1500;
                    if (delay <= 0) delay = 1;
                    handler.postDelayed(dismissRunnable, delay);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                
            }
        });
    }

    private void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are looked up only here, so the overlay has to come from inflation; the whole
        // overlay becomes its own click listener.
        dialogFrame = findViewById(ViewIds.alertDlgFrame);
        scoreText = findViewById(ViewIds.tvScore);
        bgImage = findViewById(ViewIds.imvBg);
        sprayView = findViewById(ViewIds.sprayView);
        leftEye = findViewById(ViewIds.imvLeftEye);
        rightEye = findViewById(ViewIds.imvRightEye);
        lightImage = findViewById(ViewIds.imvLight);
        setOnClickListener(this);
    }
}
