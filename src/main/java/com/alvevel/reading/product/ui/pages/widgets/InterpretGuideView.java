/*
 * Full-screen read-along guide. On construction it inflates its layout, binds three views, loads
 * two images, starts a looping hand gesture and a Lottie animation, and plays a voice clip. show
 * adds it to a parent and, when the activity root is found, lays a full-size mask over the root
 * that passes its touches to onTouch. Any touch on the view or on the mask calls hide, which sets
 * the view to GONE and stops the animations and voice. Detaching from the window also calls hide.
 */
package com.alvevel.reading.product.ui.pages.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cydevex.ui.ViewUtil;
import cn.cydevex.util.DensityUtil;
import cn.obvalia.talk.model.AccountModel;
import app.core.AppController;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.alvevel.reading.R;

/**
 * 跟读新手引导
 */

public class InterpretGuideView extends RelativeLayout implements View.OnTouchListener {
    /**
     * This is 18 dp in pixels, computed once from the application context; it sets how far the
     * hand moves.
     */
    private static final int offsetPx = DensityUtil.dpToPx(18, AppController
        .instance().getApplication());

    @BindView(R.id.img_text)
    ImageView imgText;
    @BindView(R.id.img_fish)
    LottieAnimationView imgFish;
    @BindView(R.id.img_hand)
    ImageView imgHand;

    private AnimatorSet handAnimator;
    private MediaPlayer voicePlayer;

    public InterpretGuideView(@NonNull Context context) {
        super(context);
        initView();
    }

    /**
     * Order matters: ButterKnife must bind imgText, imgFish and imgHand before loadImages and
     * startAnimations use them.
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_interpret_guide_view, this, true);
        ButterKnife.bind(this, this);

        setOnTouchListener(this);
        loadImages();
        startAnimations();
        playVoice();
    }

    public void show(Activity activity, ViewGroup parent, ViewGroup.LayoutParams params) {
        ViewGroup root = ViewUtil.getRootView(activity);
        if (null != root) {
            FrameLayout mask = new FrameLayout(activity);
            root.addView(mask, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
            mask.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return InterpretGuideView.this.onTouch(view, motionEvent);
                }
            });
        }

        // The guide is added to the given parent even when no root was found, just without the
        // mask.
        parent.addView(this, params);
    }

    public void hide() {
        setVisibility(GONE);
        stopAnimations();
        stopVoice();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        hide();
        // Returning false means this listener does not consume the touch.
        return false;
    }

    private void startAnimations() {
        // X runs 18 dp → 0 → 18 dp while Y runs 0 → −18 dp → 0 over the same second, so the hand
        // moves up-left along a straight diagonal and back, repeating without end.
        ObjectAnimator handAnimationX = ObjectAnimator.ofFloat(imgHand, "translationX",
            offsetPx, 0, offsetPx);
        handAnimationX.setDuration(1000);
        handAnimationX.setInterpolator(new LinearInterpolator());
        handAnimationX.setRepeatCount(ObjectAnimator.INFINITE);

        ObjectAnimator handAnimationY = ObjectAnimator.ofFloat(imgHand, "translationY",
            0, -offsetPx, 0);
        handAnimationY.setDuration(1000);
        handAnimationY.setInterpolator(new LinearInterpolator());
        handAnimationY.setRepeatCount(ObjectAnimator.INFINITE);

        handAnimator = new AnimatorSet();
        handAnimator.playTogether(handAnimationX, handAnimationY);
        handAnimator.start();

        // Loops the Lottie animation from the asset file until stopAnimations cancels it.
        imgFish.setAnimation("interpret_fish.json");
        imgFish.playAnimation();
        imgFish.setRenderMode(RenderMode.HARDWARE);
        imgFish.loop(true);
    }

    private void stopAnimations() {
        if (null != handAnimator) {
            handAnimator.cancel();
            handAnimator = null;
        }

        if (null != imgFish) {
            imgFish.cancelAnimation();
        }
    }

    private void playVoice() {
        // create returns null when the clip cannot be prepared, and the voice is then skipped.
        voicePlayer = MediaPlayer.create(getContext(), R.raw.interpret_guide);
        if (null != voicePlayer) {
            voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // When the clip ends the player releases itself and clears the field, so a
                    // later stopVoice finds nothing to stop.
                    mediaPlayer.release();
                    voicePlayer = null;
                }
            });
            voicePlayer.start();
        }
    }

    /**
     * Repeated calls do nothing because the field is cleared.
     */
    private void stopVoice() {
        if (null != voicePlayer) {
            voicePlayer.stop();
            voicePlayer.release();
            voicePlayer = null;
        }
    }

    private void loadImages() {
        imgText.setImageBitmap(AccountModel.instance().loadBitmap(getContext(), R.drawable.interrept_text));
        imgHand.setImageBitmap(AccountModel.instance().loadBitmap(getContext(), R.drawable.interrpret_hand));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hiding on detach stops the looping animators and frees the MediaPlayer once the view
        // leaves the window.
        hide();
    }
}
