/*
 * Shows a guide overlay with a text image, a swinging hand and a looping Lottie fish, and plays a
 * guide sound; all of it starts from the constructor through initView. A touch on the view, or
 * anywhere on the full-screen container that attachTo lays over the activity, hides it, and so
 * does detaching from the window. Hiding stops both animations, releases the player and nulls
 * their fields, so repeated calls skip the already released animator and player.
 */
package com.obvalia.daltenix.learn.ui.common;

import com.alvevel.reading.R;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.alvevel.business.app.AppHolder;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.SoundRes;
import com.obvalia.utils.AppContext;

import app.util.DeviceUtils;
import app.widget.ViewUtils;

public class InterpretGuideView extends RelativeLayout implements View.OnTouchListener {

    @BindView(R.id.img_text)
    ImageView imgText;
    @BindView(R.id.img_fish)
    LottieAnimationView imgFish;

    @BindView(R.id.img_hand)
    ImageView imgHand;

    /**
     * Computed once at class load from the application context.
     */
    private static final int HAND_SWING_PX = DeviceUtils.dpToPx(18.0F, AppContext.get());
    private MediaPlayer guidePlayer;
    private AnimatorSet animatorSet;

    public InterpretGuideView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void loadImages() {
        imgText.setImageBitmap(AppHolder.getInstance().getImageLoader().loadBitmap(getContext(), DrawableIds.interrept_text));
        imgHand.setImageBitmap(AppHolder.getInstance().getImageLoader().loadBitmap(getContext(), DrawableIds.interrpret_hand));
    }

    private void startAnimations() {
        // The hand moves from 18dp right back to its rest spot while rising 18dp, then returns,
        // once per second; start and end values match, so the infinite restart has no jump.
        ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(imgHand, "translationX", HAND_SWING_PX, 0, HAND_SWING_PX);
        translationXAnim.setDuration(1000);
        translationXAnim.setInterpolator(new LinearInterpolator());
        translationXAnim.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(imgHand, "translationY", 0, -HAND_SWING_PX, 0);
        translationYAnim.setDuration(1000);
        translationYAnim.setInterpolator(new LinearInterpolator());
        translationYAnim.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationXAnim, translationYAnim);
        animatorSet.start();

        imgFish.setAnimation("interpret_fish.json");
        imgFish.playAnimation();
        imgFish.setRenderMode(RenderMode.HARDWARE);
        imgFish.loop(true);
    }

    private void playGuideSound() {

        guidePlayer = MediaPlayer.create(getContext(), SoundRes.interpret_guide);
        // MediaPlayer.create returns null when the sound cannot be prepared, and the guide then
        // runs silently.
        if (guidePlayer != null) {
            guidePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player frees itself after one play and clears the field, so releaseSound
                    // later does not stop or release it again.
                    mp.release();
                    guidePlayer = null;
                }
            });
            guidePlayer.start();
        }
    }

    private void stopAnimations() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (imgFish != null) {
            imgFish.cancelAnimation();
        }
    }

    private void releaseSound() {
        // Only a player that has not finished playing is stopped here.
        if (guidePlayer != null) {
            guidePlayer.stop();
            guidePlayer.release();
            guidePlayer = null;
        }
    }

    public void hide() {
        setVisibility(GONE);
        stopAnimations();
        releaseSound();
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(LayoutRes2.view_interpret_guide_view, this, true);
        ButterKnife.bind(this, this);

        setOnTouchListener(this);

        loadImages();
        startAnimations();
        playGuideSound();
    }

    public void attachTo(Activity activity, ViewGroup parent, ViewGroup.LayoutParams params) {
        ViewGroup rootView = ViewUtils.getRootViewGroup(activity);
        // Without a root view group no overlay is added, and only touches on the view itself
        // dismiss it.
        if (rootView != null) {
            // Full-screen overlay so that a touch anywhere dismisses the guide.
            FrameLayout containerFake = new FrameLayout(activity);
            rootView.addView(containerFake, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            containerFake.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return InterpretGuideView.this.onTouch(v, event);
                }
            });
        }

        parent.addView(this, params);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Leaving the window stops the animations and the sound even if the guide was never
        // touched.
        hide();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hide();
        // Returning false leaves the touch unconsumed, so it can continue to the views beneath and
        // the first tap both dismisses the guide and reaches the screen.
        return false;
    }

}
