/*
 * Shows a dialog that plays a looping Lottie animation loaded from a URL, with an optional sound
 * clip restarted on each loop and a close button. Builder collects settings in
 * DialogParams.Arguments, and build fills defaults, creates the fragment and copies the arguments
 * into its DialogParams. It then removes any earlier instance under a fixed tag and shows the new
 * one. The base-class hooks read size, gravity, layout and cancel flags back from those params.
 * onViewCreated binds the root view, starts the animation and only then calls the child-view
 * listener, while the lifecycle callbacks pause, resume and tear down the animation.
 */
package com.alvevel.reading.commondialog;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.rendavel.tvcast.R;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.dialog.base.BaseDialogFragment;
import com.obvalia.utils.dialog.base.DialogHost;

import java.lang.reflect.Field;

public class BYLottieAnimationDialog extends BaseDialogFragment {
    private DialogParams params = new DialogParams(this);
    private LottieAnimationView animationView;
    private DialogHost.DismissListener dismissListener;
    private DialogHost.ChildViewListener childViewListener;
    private MediaPlayer sound;

    /**
     * Wires the animation view and the close button found in the inflated root, and starts
     * playback straight away. An empty video URL parses to a Uri with an empty string, which
     * playSound ignores.
     */
    private void bindViews(View rootView) {
        if (rootView == null) {
            return;
        }
        animationView = rootView.findViewById(R.id.animation_view);
        playAnimation(params.getAnimationUrl(), Uri.parse(params.getVideoUrl()));
        animationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params.getClickListener() != null) {
                    params.getClickListener().onClick(animationView);
                }
            }
        });
        final ImageView closeButton = rootView.findViewById(R.id.btn_close);
        // INVISIBLE keeps the button's layout space. The button is hidden only when
        // setAnimated(false) was used, because animated defaults to true. Its click listener is
        // still attached below.
        if (closeButton != null && !params.isAnimated()) {
            closeButton.setVisibility(View.INVISIBLE);
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller's close listener runs before dismiss, so it still sees a live
                    // dialog.
                    if (params.getCloseListener() != null) {
                        params.getCloseListener().onClick(closeButton);
                    }
                    dismiss();
                }
            });
        }
    }

    /**
     * 设置特效中音效
     *
     * @param videUri 音效文件Uri
     */
    private void playSound(Uri videUri) {
        // Returns without sound for a null or empty Uri.
        if (videUri == null || TextUtils.isEmpty(videUri.toString())) {
            return;
        }
        // Each loop calls this again, so the previous player is released before a new one is made.
        // Without that, every repeat would leave a MediaPlayer holding its resources.
        if (sound != null) {
            sound.release();
        }
        sound = MediaPlayer.create(getContext(), videUri);
        // MediaPlayer.create returns null when the source cannot be prepared; the dialog then runs
        // silently.
        if (sound == null) {
            return;
        }
        sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
        sound.start();
    }

    /**
     * 特效播放
     *
     * @param animateUri 特效文件地址
     * @param videUri    音效文件Uri
     */
    private void playAnimation(String animateUri, final Uri videUri) {
        // The repeat count is infinite, so the listener's repeat callback fires on every loop and
        // restarts the sound. End or cancel stops and releases it.
        animationView.setAnimationFromUrl(animateUri);
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        animationView.playAnimation();
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                playSound(videUri);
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
                playSound(videUri);
            }
        });
    }

    /**
     * Stops only a playing player but always releases it, then nulls the field so the pause and
     * resume checks skip it.
     */
    private void stopSound() {
        if (sound != null) {
            if (sound.isPlaying()) {
                sound.stop();
            }
            sound.release();
            sound = null;
        }
    }

    @Override
    public float getDimAmount() {
        return 0.7f;
    }

    @Override
    protected int getWindowAnimations() {
        // Window animations come from contentResId, which Arguments leaves at 0 unless changed.
        return params.getContentResId();
    }

    @Override
    protected int getLandscapeDialogWidth() {
        // Landscape width is read from styleResId. When it is unset, validateArgs fills it with
        // 60% of the screen width, e.g. a 1080 px screen gives 648.
        return params.getStyleResId();
    }

    @Override
    protected View getCustomView() {
        return params.getView();
    }

    @Override
    protected void onDialogConfigChanged(Configuration newConfig) {
    }

    @Override
    protected int getDialogHeight() {
        // applyTo copies only positive heights. The Arguments default of WRAP_CONTENT (-2)
        // therefore leaves params.height at 0.
        return params.getHeight();
    }

    @Override
    protected int getDialogWidth() {
        // When no width was given, validateArgs uses 85% of the screen width, e.g. 1080 px gives
        // 918.
        return params.getWidth();
    }

    @Override
    protected int getGravity() {
        return params.getGravity();
    }

    @Override
    public boolean isCancelable() {
        return params.isCancelable();
    }

    @Override
    protected int getLayoutId() {
        // The layout id is themeResId, which validateArgs sets to the full-screen Lottie layout.
        return params.getThemeResId();
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        // Outside-touch cancelling follows the blurBackground flag, which defaults to false.
        return params.isBlurBackground();
    }

    @Override
    protected boolean needBlurBackGround() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle arguments) {
        super.onCreate(arguments);
        // onDestroy nulls params, so a fragment recreated by the system gets a fresh, empty
        // DialogParams here.
        if (params == null) {
            params = new DialogParams(this);
        }
    }

    /**
     * The dismiss listener is told before params and the animation view are cleared.
     */
    @Override
    public void onDestroy() {
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
        if (params != null) {
            params = null;
        }
        if (animationView != null) {
            animationView.cancelAnimation();
            animationView.clearAnimation();
            animationView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the animation and sound together; onResume restarts both only if they are not
        // already running.
        if (animationView != null && animationView.isAnimating()) {
            animationView.pauseAnimation();
        }
        if (sound != null && sound.isPlaying()) {
            sound.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (animationView != null && !animationView.isAnimating()) {
            animationView.resumeAnimation();
        }
        if (sound != null && !sound.isPlaying()) {
            sound.start();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stores the root view in params first, so getCustomView returns it from now on. The
        // child-view listener runs last, after the animation has started.
        params.bindView(view);
        bindViews(view);
        if (childViewListener != null && getBaseView() != null) {
            childViewListener.onBuildChildView(this, getBaseView(), getLayoutId());
        }
    }


    /**
     * Sets DialogFragment's private mDismissed and mShownByMe flags by reflection, the same state
     * show() would set, so that a later dismiss() acts on this fragment. Any reflection failure is
     * swallowed and the fragment is still added. commitAllowingStateLoss lets this run after the
     * activity has saved its state without throwing.
     */
    public void showAllowingLoss(FragmentManager manager, String tag) {
        try {
            Field dismissedField = DialogFragment.class.getDeclaredField("mDismissed");
            dismissedField.setAccessible(true);
            dismissedField.set(this, false);
            Field shownByMeField = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMeField.setAccessible(true);
            shownByMeField.set(this, true);
        } catch (Exception ignored) {
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public static class Builder extends BaseDialogFragment.Builder {
        private DialogParams.Arguments args;
        private DialogHost.DismissListener dismissListener;
        private DialogHost.ChildViewListener childViewListener;

        /**
         * Throws unless the context is a FragmentActivity, because its support FragmentManager is
         * needed to show the dialog.
         */
        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context can't be null");
            }
            if (!(context instanceof FragmentActivity)) {
                throw new IllegalArgumentException("Context must be Activity");
            }
            args = new DialogParams.Arguments();
            args.fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            args.context = context;
        }

        /**
         * Argument values go into the fragment's DialogParams, while the dismiss and child-view
         * listeners are set straight on the fragment's own fields.
         */
        private BYLottieAnimationDialog createDialog() {
            BYLottieAnimationDialog dialog = new BYLottieAnimationDialog();
            args.applyTo(dialog.params);
            dialog.childViewListener = childViewListener;
            dialog.dismissListener = dismissListener;
            return dialog;
        }

        /**
         * Removes any fragment still under the shared tag so only one animation dialog is
         * attached. The transaction is committed even when nothing was found.
         */
        private void removePreviousDialog() {
            FragmentTransaction transaction = args.fragmentManager.beginTransaction();
            Fragment preTentFrg = args.fragmentManager.findFragmentByTag(
                    "BYLottieAnimationDialogTag");
            if (preTentFrg != null) {
                transaction.remove(preTentFrg);
            }
            transaction.commitAllowingStateLoss();
        }

        /**
         * Fixes the layout to the full-screen Lottie layout and fills width and landscape width
         * when they are 0. Throws when no animation URL was set.
         */
        private void validateArgs() {
            args.themeResId = R.layout.dlg_lottie_animation_fullscreen;
            if (args.width == 0) {
                args.width = (int) (DisplayUtils.getScreenWidth(args.context) * 0.85f);
            }
            if (args.styleResId == 0) {
                args.styleResId = (int) (DisplayUtils.getScreenWidth(args.context) * 0.6f);
            }
            if (TextUtils.isEmpty(args.animationUrl)) {
                throw new IllegalArgumentException("必须设置videourl地址");
            }
        }

        /**
         * 设置是否允许点击空白区域dismiss
         */
        public Builder setTouchOutsideCancel(boolean cancel) {
            args.touchOutsideCancel = cancel;
            return this;
        }


        public Builder setCancelable(boolean cancelable) {
            args.cancelable = cancelable;
            return this;
        }

        public Builder setBlurBackground(boolean needBlur) {
            args.blurBackground = needBlur;
            return this;
        }

        public Builder setGravity(int gravity) {
            args.gravity = gravity;
            return this;
        }

        public Builder setCloseListener(DialogHost.CloseListener l) {
            args.closeListener = l;
            return this;
        }


        public Builder setDismissListener(DialogHost.DismissListener l) {
            dismissListener = l;
            return this;
        }

        public Builder setShowListener(DialogHost.ShowListener l) {
            args.showListener = l;
            return this;
        }

        public Builder setClickListener(DialogHost.CornerClickListener l) {
            args.clickListener = l;
            return this;
        }

        public Builder setWidthPercent(float percent) {
            args.styleResId = (int) (DisplayUtils.getScreenHeight(args.context) * percent);
            return this;
        }

        public Builder setHeightPercent(float percent) {
            args.width = (int) (DisplayUtils.getScreenHeight(args.context) * percent);
            return this;
        }

        public Builder setAnimated(boolean animated) {
            args.animated = animated;
            return this;
        }

        public Builder setAnimationUrl(String animationUrl) {
            args.animationUrl = animationUrl;
            return this;
        }

        public Builder setVideoUrl(String url) {
            args.videoUrl = url;
            return this;
        }


        public Builder setBlurRadius(float blurRadius) {
            args.blurRadius = blurRadius;
            return this;
        }

        @Override
        public BYLottieAnimationDialog build() {
            // With neither a layout id nor a view set, validateArgs supplies the layout. applyTo
            // then passes its check that one of the two exists.
            if (args.themeResId <= 0 && args.view == null) {
                validateArgs();
            }
            BYLottieAnimationDialog dialog = createDialog();

            if (args.context == null) {
                return dialog;
            }
            // A finishing activity, or a destroyed one on API 17 and up, gets the dialog back
            // unshown.
            if (args.context instanceof Activity) {
                Activity activity = (Activity) args.context;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return dialog;
                    }
                } else {
                    if (activity.isFinishing()) {
                        return dialog;
                    }
                }
            }
            removePreviousDialog();
            dialog.showAllowingLoss(args.fragmentManager, "BYLottieAnimationDialogTag");

            // The fragment transaction is committed asynchronously, so onShow can run before the
            // dialog is attached.
            if (args.showListener != null) {
                args.showListener.onShow(dialog);
            }
            return dialog;
        }

    }
}
