/*
 * Shows a score overlay on top of the activity's decor view after a recording. show reuses an
 * overlay still attached there or inflates and adds one, then bindScore picks a ScoreLevel from
 * ScoreManager and loads its image, and a loaded image starts the pop-in enter animation. When the
 * int score is below 35 only the background is shown; otherwise the score text is shown in the
 * level's colour, and score text "100" adds eye-blink, rotating light and spray animations. After
 * the animations dismissRunnable is posted on the main-thread handler, and a tap dismisses sooner;
 * dismiss fades the frame out, removes the overlay and calls the listener.
 */
package com.alvevel.reading.product.ui.pages;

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

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.image.ImageLoader;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;
import com.obvalia.analytics.Analytics;

import com.alvevel.reading.R;
import com.alvevel.reading.product.model.ScoreLevel;
import com.alvevel.reading.product.model.ScoreManager;
import com.alvevel.reading.product.ui.pages.widgets.SprayView;

public class DalteNixPageScoreDlg extends FrameLayout implements View.OnClickListener {

    interface DismissListener {
        void onDismiss();
    }

    private ImageView bgImage;
    private View alertFrame;
    private TextView scoreText;
    private SprayView sprayView;
    private ImageView leftEye;
    private ImageView rightEye;
    private ImageView lightImage;

    private DismissListener dismissListener;
    /**
     * Bound to the main looper, so dismissRunnable always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set on the first dismiss and never reset, so the fade-out and the listener call happen at
     * most once per instance.
     */
    private boolean dismissed = false;
    private boolean started = false;

    private Animator enterAnimator;
    private Animator blinkAnimator;

    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            DalteNixPageScoreDlg.this.dismiss();
        }
    };

    public static void show(Activity activity, int index, String sentence, int score, DismissListener listener) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        FrameLayout parent = (FrameLayout) activity.getWindow().getDecorView();
        // An overlay still attached, for example during its fade-out, is found by id and reused
        // instead of stacking a second one.
        DalteNixPageScoreDlg dlg = (DalteNixPageScoreDlg) parent.findViewById(R.id.viewDalteNixPageScoreDlg);
        if (dlg == null) {
            dlg = (DalteNixPageScoreDlg) inflater.inflate(R.layout.dlg_picture_book_page_score, parent, false);
            parent.addView(dlg);
        }
        // The listener is set after showScore; this is in time because every dismissal happens in
        // a later callback.
        dlg.showScore(index, sentence, score);
        dlg.setDismissListener(listener);
    }

    public DalteNixPageScoreDlg(Context context) {
        this(context, null);
    }

    public DalteNixPageScoreDlg(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DalteNixPageScoreDlg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        alertFrame = this.findViewById(R.id.alertDlgFrame);
        scoreText = this.findViewById(R.id.tvScore);
        bgImage = this.findViewById(R.id.imvBg);
        sprayView = this.findViewById(R.id.sprayView);
        leftEye = this.findViewById(R.id.imvLeftEye);
        rightEye = this.findViewById(R.id.imvRightEye);
        lightImage = this.findViewById(R.id.imvLight);
        // A tap anywhere on the overlay dismisses it.
        this.setOnClickListener(this);
    }

    private void removeFromParent() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    private void dismiss() {
        if (dismissed) {
            return;
        }

        // Set before the animators are ended: ending them runs their end listeners, which may post
        // dismissRunnable again, and that run then returns at once.
        dismissed = true;

        handler.removeCallbacks(dismissRunnable);
        if (enterAnimator != null) {
            enterAnimator.end();
        }
        if (blinkAnimator != null) {
            blinkAnimator.end();
        }
        if (sprayView != null) {
            sprayView.stop();
        }


        // Fades out from the current alpha, so a dismissal during the fade-in does not jump back
        // to full opacity first.
        float alpha = alertFrame.getAlpha();
        Animator animator = ObjectAnimator.ofFloat(alertFrame, "alpha", alpha, 0.0f);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup parent = (ViewGroup) DalteNixPageScoreDlg.this.getParent();
                if (parent != null) {
                    parent.removeView(DalteNixPageScoreDlg.this);
                }
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        animator.start();
    }

    private void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    /**
     * The string passed as sentence is tracked here and reaches bindScore as its score text, where
     * it is parsed as an integer.
     */
    private void showScore(int index, String sentence, int score) {
        Analytics.track(getContext(), "Recording_Score", sentence);
        try {
            // Any exception from binding, such as score text that is not a number, is caught here;
            // only a false result removes the overlay.
            if (!bindScore(index, sentence, score)) {
                removeFromParent();
            }
        } catch (Exception e) {
        }
    }

    private void playEnterAnimation(final String scoreStr) {
        AnimatorSet set = new AnimatorSet();
        enterAnimator = set;
        set.setInterpolator(new LinearInterpolator());

        // First 400 ms: scale 0 to 1.2 with a fade-in; from 400 ms a 600 ms settle through 0.8 and
        // 1.1 to 1.0, 1000 ms in all.
        final ObjectAnimator anim1 = ObjectAnimator.ofFloat(alertFrame, "scaleX", 0.0f, 1.2f);
        final ObjectAnimator anim2 = ObjectAnimator.ofFloat(alertFrame, "scaleY", 0.0f, 1.2f);
        final ObjectAnimator animAlpha = ObjectAnimator.ofFloat(alertFrame, "alpha", 0.0f, 1.0f);
        anim1.setDuration(400);
        anim2.setDuration(400);
        animAlpha.setDuration(400);

        final ObjectAnimator anim3 = ObjectAnimator.ofFloat(alertFrame, "scaleX", 1.2f, 0.8f, 1.1f, 1.0f);
        final ObjectAnimator anim4 = ObjectAnimator.ofFloat(alertFrame, "scaleY", 1.2f, 0.8f, 1.1f, 1.0f);
        anim3.setDuration(600).setStartDelay(400);
        anim4.setDuration(600).setStartDelay(400);

        set.playTogether(anim1, anim2, animAlpha, anim3, anim4);
        set.start();

        final long enterDuration = 400 + 600;
        final long now = System.currentTimeMillis();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // For "100" no dismissal is scheduled here; the eye animation schedules it
                // instead.
                if (!scoreStr.equals("100")) {
                    // About 1500 ms after the enter animation ends: if it took 1030 ms, the delay
                    // is 1000 + (1000 - 1030) + 500 = 1470 ms.
                    long dismissDelay = 1000 + (enterDuration - (System.currentTimeMillis() - now)) + 500L;
                    if (dismissDelay <= 0) {
                        dismissDelay = 1;
                    }
                    handler.postDelayed(dismissRunnable, dismissDelay);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * The int score only picks the branch; the level lookup, the shown text and the "100" check
     * all use the score string.
     */
    private boolean bindScore(final int index, final String score, int scoreValue) {
        if (scoreValue < 35) {
            // Under 35 the level is looked up with true and only its background is shown; a
            // missing level makes show remove the overlay.
            ScoreLevel scoreLevel = ScoreManager.getInstance().findLevel(Integer.parseInt(score), true);
            if (scoreLevel == null) {
                return false;
            }

            final ScoreLevel currentLevel = scoreLevel;
            showBackground(currentLevel);
        } else {
            ScoreLevel scoreLevel = ScoreManager.getInstance().findLevel(Integer.parseInt(score), false);
            if (scoreLevel == null) {
                return false;
            }

            final ScoreLevel currentLevel = scoreLevel;
            // Scores below ScoreManager's minimum hide the number but still show the level image
            // and animation.
            if (Integer.parseInt(score) < ScoreManager.getInstance().getMinScore()) {
                scoreText.setVisibility(GONE);
            } else {
                scoreText.setVisibility(VISIBLE);
                scoreText.setText(score);
                scoreText.setTextColor(Color.parseColor(currentLevel.getColor()));
            }
            // The enter animation starts only after the image loads; on a failed load the overlay
            // stays until tapped.
            AccountModel.getInstance().loadImage(currentLevel.getImageUrl(), bgImage, new ImageLoader.LoadCallback() {
                @Override
                public void onLoadComplete(boolean success, Bitmap bitmap, String url) {
                    if (!success) {
                        return;
                    }
                    playEnterAnimation(score);
                }
            });

            if (score.equals("100")) {
                prepareEyes();
            }
        }

        return true;
    }

    private void prepareEyes() {
        leftEye.setImageBitmap(AccountModel.getInstance().loadBitmap(getContext(), R.drawable.icon_eye_blink));
        rightEye.setImageBitmap(AccountModel.getInstance().loadBitmap(getContext(), R.drawable.icon_eye_blink));
        lightImage.setImageBitmap(AccountModel.getInstance().loadBitmap(getContext(), R.drawable.score_light_bg));
        // The eye animation is started on a later main-thread turn, after the eye and light
        // bitmaps are set.
        post(new Runnable() {
            @Override
            public void run() {
                startEyeAnimation();
            }
        });
    }

    private void startEyeAnimation() {
        AnimatorSet set = new AnimatorSet();
        blinkAnimator = set;
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(leftEye, "scaleX", 1.0f, 0.5f, 1.0f, 0.5f, 1.0f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(leftEye, "scaleY", 1.0f, 0.5f, 1.0f, 0.5f, 1.0f);
        anim1.setDuration(2000);
        anim2.setDuration(2000);

        // Each eye pulses twice, scale 1 to 0.5 and back, over 2000 ms starting at 600 ms; the
        // light turns 1080 degrees over 2000 ms from the start, so the set ends at about 2600 ms.
        anim1.setStartDelay(400 + 200);
        anim2.setStartDelay(400 + 200);

        ObjectAnimator anim3 = ObjectAnimator.ofFloat(rightEye, "scaleY", 1.0f, 0.5f, 1.0f, 0.5f, 1.0f);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(rightEye, "scaleX", 1.0f, 0.5f, 1.0f, 0.5f, 1.0f);
        anim3.setDuration(2000);
        anim4.setDuration(2000);

        anim3.setStartDelay(400 + 200);
        anim4.setStartDelay(400 + 200);

        ObjectAnimator anim5 = ObjectAnimator.ofFloat(lightImage, "rotation", 0.0f, 3.f * 360);
        anim5.setDuration(2000);
        anim5.setInterpolator(new DecelerateInterpolator());

        set.playTogether(anim1, anim2, anim3, anim4, anim5);
        set.start();

        final long now = System.currentTimeMillis();
        final long duration = 200 + 2000;
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // duration is 2200 ms but the set lasts about 2600 ms, so the result is usually
                // negative: 2200 - 2600 = -400, clamped to 1 ms, which dismisses almost at once.
                long dismissDelay = duration - (System.currentTimeMillis() - now);
                if (dismissDelay <= 0) {
                    dismissDelay = 1;
                }
                handler.postDelayed(dismissRunnable, dismissDelay);
            }
        });

        // The spray runs with the eye animation and is stopped in dismiss.
        sprayView.start();
    }

    private void showBackground(ScoreLevel scoreLevel) {
        scoreText.setVisibility(View.GONE);
        AccountModel.getInstance().loadBackground(scoreLevel.getImageUrl(), bgImage, new ImageLoader.LoadCallback() {
            @Override
            public void onLoadComplete(boolean success, Bitmap bitmap, String url) {
                if (!success) {
                    return;
                }
                // An empty score string means the enter animation always schedules its own
                // dismissal on this path.
                playEnterAnimation("");
            }
        });
    }

    @Override
    @AutoClick
    public void onClick(View v) {
        ClickTracker.track(v);
        dismiss();
    }
}
