/*
 * Shows a row of three stars, each slot holding a static image with a Lottie view over it.
 * showStars sets all three images to one drawable and schedules one to three star animations on
 * the main looper. Each animation's end hides its Lottie view and shows the image with a second
 * drawable. When the star that just finished is the starCount-th one, a finished StarState is
 * posted to the stored StarStateViewModel. setStartCount draws the same end state without
 * animation or notification. starCount and stateModel are written by showStars and read by the
 * animation listeners.
 */
package com.alvevel.reading.app.pbook.homeview;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.cydevex.ui.widget.LottieFixView;

import com.alvevel.reading.R;
import com.alvevel.reading.app.starstate.StarState;
import com.alvevel.reading.app.starstate.StarStateViewModel;

import app.util.SoundPlayer;

public class HomeEveryStudyLottie extends ConstraintLayout {


    private LottieFixView starView1;
    private LottieFixView starView2;
    private LottieFixView starView3;


    private ImageView starImage1;
    private ImageView starImage2;
    private ImageView starImage3;

    /**
     * Stays at -1 until showStars runs, so no listener can report completion before then.
     * setStartCount does not change it.
     */
    private int starCount = -1;

    private StarStateViewModel stateModel;

    /**
     * Uses the same log tag as NotificationViewModel, so both sets of logs appear together under
     * one filter.
     */
    private String TAG = "tag5";

    public HomeEveryStudyLottie(Context context) {
        super(context);
        initViews();
    }


    public HomeEveryStudyLottie(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeEveryStudyLottie(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Posts a fresh StarState with only finished set to true, while changed and empty stay false.
     */
    private void onStarAnimationDone() {

        Log.i(TAG, "通知首页星星动画做完了");

        if (stateModel != null) {
            StarState state = new StarState();
            state.finished = true;
            stateModel.postState(state);
        }
    }

    /**
     * Inflating with this view as the root makes the star views findable below. The listeners are
     * added once here and serve every later showStars call.
     */
    private void initViews() {
        ViewGroup.inflate(getContext(), 2131494005, this);

        starView1 = findViewById(R.id.starView1);
        starView2 = findViewById(R.id.starView2);
        starView3 = findViewById(R.id.starView3);

        starImage1 = findViewById(R.id.starImage1);
        starImage2 = findViewById(R.id.starImage2);
        starImage3 = findViewById(R.id.starImage3);

        // Completion is reported only when one star was requested, that is, when this first star
        // is also the last one played.
        starView1.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Log.i(TAG, "第一个星星动画执行完毕"+starCount);
                starView1.setVisibility(INVISIBLE);
                starImage1.setVisibility(VISIBLE);
                starImage1.setImageDrawable(getResources().getDrawable(2131232080));

                // For example, showStars(1, m) sets starCount to 1, so this branch posts the
                // finished state. With 2 or 3 it stays silent and a later star reports.
                if (starCount == 1) {
                    if (stateModel != null) {
                        onStarAnimationDone();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Reports completion only when starCount is 2, meaning this second star is the last one
        // scheduled.
        starView2.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Log.i(TAG, "第二个星星动画执行完毕  "+starCount);
                starView2.setVisibility(INVISIBLE);
                starImage2.setVisibility(VISIBLE);
                starImage2.setImageDrawable(getResources().getDrawable(2131232080));

                if (starCount == 2) {
                    if (stateModel != null) {
                        onStarAnimationDone();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Reports completion only when starCount is 3. Its animation starts last, at 2280 ms.
        starView3.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Log.i(TAG, "第三个星星动画执行完毕"+starCount);
                starView3.setVisibility(INVISIBLE);
                starImage3.setVisibility(VISIBLE);
                starImage3.setImageDrawable(getResources().getDrawable(2131232080));

                if (starCount == 3) {
                    if (stateModel != null) {
                        onStarAnimationDone();
                    }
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
     * Runs the star after delay milliseconds on a new main-looper Handler. Posted runnables are
     * not kept, so they cannot be cancelled from here. Only the call with isFirst plays the sound,
     * so each showStars call plays it at most once.
     */
    private void playStar(final LottieFixView starView, final ImageView starImage, int delay, final boolean isFirst) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFirst) {
                    if (getContext() != null) {
                        SoundPlayer.play(getContext(), 2131689476);
                    }
                }

                // Hides the static image while the Lottie view plays. The end listener restores
                // the image with the second drawable.
                starImage.setVisibility(INVISIBLE);
                starView.setVisibility(VISIBLE);
                starView.setAnimation("every_study_star.json");
                starView.playAnimation();
            }
        }, delay);
    }


    /**
     * Returns silently if any star view was not found. starCount and stateModel are stored before
     * scheduling so the end listeners read the values for this call.
     */
    public void showStars(int starNum, StarStateViewModel stateModel) {

        if (starImage1 == null) {
            return;
        }
        if (starImage2 == null) {
            return;
        }
        if (starImage3 == null) {
            return;
        }
        if (starView1 == null) {
            return;
        }
        if (starView2 == null) {
            return;
        }
        if (starView3 == null) {
            return;
        }

        Log.i(TAG, "执行动画星星的个数 "+starNum);

        this.starCount = starNum;
        this.stateModel = stateModel;
        starImage1.setVisibility(VISIBLE);
        starImage2.setVisibility(VISIBLE);
        starImage3.setVisibility(VISIBLE);

        starImage1.setImageDrawable(getResources().getDrawable(2131232078));
        starImage2.setImageDrawable(getResources().getDrawable(2131232078));
        starImage3.setImageDrawable(getResources().getDrawable(2131232078));

        // Star k starts at 1000 + 640 × (k − 1) ms, that is, at 1000, 1640 and 2280 ms. Any other
        // count, such as 0, schedules nothing, so no StarState is posted.
        switch (starNum) {
            case 1:
                playStar(starView1, starImage1, 1000, true);
                break;
            case 2:
                playStar(starView1, starImage1, 1000, true);
                playStar(starView2, starImage2, 1000 + 640, false);
                break;
            case 3:
                playStar(starView1, starImage1, 1000, true);
                playStar(starView2, starImage2, 1000 + 640, false);
                playStar(starView3, starImage3, 1000 + 640 + 640, false);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the same final images as a completed showStars call, but with no sound, animation or
     * StarState. The visibility of the Lottie views is left unchanged.
     */
    public void setStartCount(int starCount) {
        if (starImage1 == null) {
            return;
        }
        if (starImage2 == null) {
            return;
        }
        if (starImage3 == null) {
            return;
        }
        if (starView1 == null) {
            return;
        }
        if (starView2 == null) {
            return;
        }
        if (starView3 == null) {
            return;
        }


        starImage1.setVisibility(VISIBLE);
        starImage2.setVisibility(VISIBLE);
        starImage3.setVisibility(VISIBLE);

        starImage1.setImageDrawable(getResources().getDrawable(2131232078));
        starImage2.setImageDrawable(getResources().getDrawable(2131232078));
        starImage3.setImageDrawable(getResources().getDrawable(2131232078));

        // A count of k gives the first k images the second drawable and leaves the rest with the
        // first. Counts outside 1 to 3 leave all three with the first drawable.
        switch (starCount) {
            case 1:
                starImage1.setImageDrawable(getResources().getDrawable(2131232080));
                break;
            case 2:
                starImage1.setImageDrawable(getResources().getDrawable(2131232080));
                starImage2.setImageDrawable(getResources().getDrawable(2131232080));
                break;
            case 3:
                starImage1.setImageDrawable(getResources().getDrawable(2131232080));
                starImage2.setImageDrawable(getResources().getDrawable(2131232080));
                starImage3.setImageDrawable(getResources().getDrawable(2131232080));
                break;
            default:
                break;
        }

    }
}
