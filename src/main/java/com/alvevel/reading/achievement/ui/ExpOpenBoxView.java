/*
 * Shows a treasure-box popup over an activity's root container and runs it through a fixed
 * sequence. The closed box grows in and then wobbles with a sound until it is tapped. It pulses
 * while the caller fetches the reward, bursts open once setContent supplies a picture URL and
 * text, and then shows the reward card. The static show reuses a view already in the container or
 * inflates a new one, applies the config and type, and calls bind, which wires the clicks, starts
 * the entry animation and loads the box images. The int state field links these steps: taps,
 * animator callbacks and delayed runnables check it before they act.
 */
package com.alvevel.reading.achievement.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.image.ImageLoader;
import cn.cydevex.ui.ContainerUtils;
import cn.cydevex.ui.TextViewHelper;
import cn.cydevex.util.DisplayUtils;
import cn.obvalia.talk.common.ServiceLocator;
import cn.obvalia.talk.model.track.ClickTracker;
import cn.obvalia.talk.ui.base.ActivityUtils;
import cn.obvalia.talk.ui.utils.SoundUtils;

import com.alvevel.reading.R;
import com.alvevel.ui.widgets.LoadingIndicator;
import com.obvalia.stats.StatsUtils;

public class ExpOpenBoxView extends RelativeLayout {
    private View resultView;
    private ImageView closeImage;
    private ImageView openImage;
    private ImageView pieceImage;
    private TextView descText;
    private Button okButton;
    private ImageView closeButton;
    private ImageView iconImage;
    private LoadingIndicator loadingIndicator;
    private TextView shareText;

    private OnBoxClickListener boxClickListener;
    private OnDismissListener dismissListener;
    private String imageUrl;
    private String desc;
    /**
     * Current step of the box sequence, one of the STATE_ constants. It stays 0 until the entry
     * animation starts, so a tap on the box before that is ignored.
     */
    private int state;
    private AnimatorSet mainAnimator;
    private ObjectAnimator rotateAnimator;
    /**
     * Id that SoundUtils reports for the shake sound. It is set asynchronously in the play
     * callback and cleared each time the sound is stopped, so null means there is no shake sound
     * to stop.
     */
    private Integer pendingSoundId;
    /**
     * Set once the view leaves the window, so a shake-sound callback that arrives later stops its
     * sound at once. Nothing in this class resets it.
     */
    private boolean detached = false;
    /**
     * Pulse animators created in startPulseAnimation. They stay null until the box is tapped,
     * which is why startOpenAnimation and dismiss check them first.
     */
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    /**
     * Starts as a default config, but show replaces it with whatever the caller passes, including
     * null, so every read checks for null.
     */
    private BoxConfig config = new BoxConfig();

    /*
        status
     */
    private static final int STATE_SHAKING=1;
    private static final int STATE_REQUESTING=2;
    private static final int STATE_SHOWING_OPEN_BOX=3;
    private static final int STATE_SHOWING_RESULT=5;

    /**
     * Box size selector: 2 makes loadImages use the big box drawables, and any other value uses
     * the regular ones.
     */
    private int type = 0;

    public ExpOpenBoxView(@NonNull Context context) {
        super(context);
    }

    public ExpOpenBoxView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpOpenBoxView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ExpOpenBoxView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // 分享的盒子
    public static class BoxConfig{
        /**
         * Controls whether the share text is shown and whether the waiting pulse after a tap is
         * held back for one second.
         */
        public boolean showShare = false;
        public BoxConfig(boolean showShare){
            this.showShare = showShare;
        }
        public BoxConfig(){ }
        /**
         * When true, a tap on the backdrop, outside any clickable child, closes the popup.
         */
        public boolean dismissOnTap = false;

        /**
         * Replaces the share text's inflated text only when non-empty.
         */
        public String shareTextContent;
    }

    public BoxConfig getmConfig() {
        return config;
    }

    public void setmConfig(BoxConfig config) {
        this.config = config;
    }
    public void setType(int type){
        this.type = type;
    }

    /**
     * Returns null without showing anything when the activity is destroyed or has no root
     * container. An activity with a parent is swapped for that parent. If a view with id
     * exp_open_box is already in the container, it is reused rather than adding a second one, and
     * bind restarts its whole entry sequence with the new config and type.
     */
    public static ExpOpenBoxView show(Activity activity,int type,BoxConfig config){
        if (ActivityUtils.isDestroy(activity)) {
            return null;
        }

        if (activity.getParent() != null) {
            activity = activity.getParent();
        }

        LayoutInflater inflater = LayoutInflater.from(activity);

        ViewGroup container = ContainerUtils.getRootContainer(activity);
        if (container == null) {
            return null;
        }

        ExpOpenBoxView view;
        if (container.findViewById(R.id.exp_open_box) != null) {
            view = (ExpOpenBoxView) container.findViewById(R.id.exp_open_box);
        } else {
            view = (ExpOpenBoxView) inflater.inflate(R.layout.exp_open_box, container, false);
            container.addView(view);
        }
        view.setmConfig(config);
        view.setType(type);
        view.bind();
        return view;
    }

    /**
     * Checks the parent activity when there is one, matching the swap done in show.
     */
    public static boolean isShowing(Activity activity){
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }
        return activity.findViewById(R.id.exp_open_box) != null;
    }

    public interface OnBoxClickListener{
        void onBoxClick();
    }
    public void setOnBoxClickListener(OnBoxClickListener listener){
        this.boxClickListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        resultView = findViewById(R.id.vgResult);
        closeImage = (ImageView) findViewById(R.id.ivBoxClose);
        openImage = (ImageView) findViewById(R.id.ivBoxOpen);
        pieceImage = (ImageView) findViewById(R.id.ivPiece);
        descText = (TextView) findViewById(R.id.tvDesc);
        okButton = (Button) findViewById(R.id.btnOk);
        closeButton = (ImageView) findViewById(R.id.ivClose);
        iconImage = (ImageView) findViewById(R.id.ivIcon);
        loadingIndicator = (LoadingIndicator) findViewById(R.id.ivLoading);
        shareText = (TextView) findViewById(R.id.txshare);
    }

    /**
     * The share text's visibility is settled before the entry animation scales it in.
     * startEntryAnimation is what sets the state that the box click handler checks.
     */
    public void bind(){
        bindShareText();
        bindClickListeners();
        startEntryAnimation();
        loadImages();
    }

    /**
     * A null config leaves the share text exactly as inflated.
     */
    private void bindShareText(){
        if(null != config){
            shareText.setVisibility(config.showShare ? VISIBLE : GONE);
            if(!TextUtils.isEmpty(config.shareTextContent)){
                shareText.setText(config.shareTextContent);
            }
        }
    }

    private void loadImages() {
        ServiceLocator.getImageLoader().loadImage(
                type == 2 ? R.drawable.big_box_close : R.drawable.box_close,
                closeImage);

        ServiceLocator.getImageLoader().loadImage(type == 2 ? R.drawable.big_box_open : R.drawable.box_open, openImage);
        ServiceLocator.getImageLoader().loadImage(R.drawable.little_fish, iconImage);
        ServiceLocator.getImageLoader().loadImage(R.drawable.btn_close, closeButton);
    }

    private void bindClickListeners() {
        okButton.setOnClickListener(new OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                dismiss();
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                dismiss();
            }
        });

        // Shared by the closed box and the share text. It acts only while the box is wobbling and
        // a box listener is set, and switching to STATE_REQUESTING first turns repeated taps into
        // no-ops. The caller's onBoxClick runs before the entry animators stop. A listener that
        // calls setContent at once has therefore already moved the state to STATE_SHOWING_OPEN_BOX
        // when stopEntryAnimation runs.
        OnClickListener onOpenClick = new OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);

                if (state == STATE_SHAKING && boxClickListener != null) {
                    state = STATE_REQUESTING;

                    if (pendingSoundId != null) {
                        SoundUtils.stop(pendingSoundId);
                        pendingSoundId = null;
                    }
                    boxClickListener.onBoxClick();
                    stopEntryAnimation();
                    StatsUtils.onEvent(getContext(), "My_Collection", "分享开宝箱");
                }
            }
        };
        closeImage.setOnClickListener(onOpenClick);
        shareText.setOnClickListener(onOpenClick);

        // Setting a click listener makes the backdrop clickable. It therefore takes touches that
        // would otherwise reach views beneath the popup, even when dismissOnTap is off.
        setOnClickListener(new OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                if(config != null && config.dismissOnTap){
                    dismiss();
                }
            }
        });
    }

    /**
     * Old animators lose their listeners before they are cancelled, so their end callbacks cannot
     * start a wobble on the reused view. Because that also drops the wobble's own rotation reset,
     * the rotation is zeroed by hand.
     */
    private void startEntryAnimation() {
        if (mainAnimator != null) {
            mainAnimator.removeAllListeners();
            mainAnimator.cancel();
        }
        if (rotateAnimator != null) {
            rotateAnimator.removeAllListeners();
            rotateAnimator.cancel();
            closeImage.setRotation(0);
        }
        if (pendingSoundId != null) {
            SoundUtils.stop(pendingSoundId);
            pendingSoundId = null;
        }
        mainAnimator = new AnimatorSet();
        mainAnimator.setInterpolator(new LinearInterpolator());

        // Timeline: for the first 400 ms the box and share text grow from scale 0 to 1.2 and fade
        // in. From 400 ms to 1000 ms the box settles 1.2 → 0.8 → 1.1 → 1.0, so the whole set ends
        // at 1000 ms.
        Animator boxXAnimator = ObjectAnimator.ofFloat(closeImage, "scaleX", 0.0f, 1.2f);
        Animator boxYAnimator = ObjectAnimator.ofFloat(closeImage, "scaleY", 0.0f, 1.2f);
        Animator boxAlphaAnimator = ObjectAnimator.ofFloat(closeImage, "alpha", 0.0f, 1.0f);
        boxXAnimator.setDuration(400);
        boxYAnimator.setDuration(400);
        boxAlphaAnimator.setDuration(400);

        // 分享文字入场动画
        Animator shareX = ObjectAnimator.ofFloat(shareText, "scaleX", 0.0f, 1.2f);
        Animator shareY = ObjectAnimator.ofFloat(shareText, "scaleY", 0.0f, 1.2f);
        Animator shareA = ObjectAnimator.ofFloat(shareText, "alpha", 0.0f, 1.0f);
        shareX.setDuration(400);
        shareY.setDuration(400);
        shareA.setDuration(400);

        Animator xScaleAnimator = ObjectAnimator.ofFloat(closeImage, "scaleX", 1.2f, 0.8f, 1.1f, 1.0f);
        Animator yScaleAnimator = ObjectAnimator.ofFloat(closeImage, "scaleY", 1.2f, 0.8f, 1.1f, 1.0f);
        xScaleAnimator.setDuration(600).setStartDelay(400);
        yScaleAnimator.setDuration(600).setStartDelay(400);

        mainAnimator.playTogether(boxXAnimator, boxYAnimator,shareX,shareY, boxAlphaAnimator,shareA,xScaleAnimator, yScaleAnimator);

        // Wobble of eight keyframes swinging ±6 degrees over 720 ms, repeated until cancelled. Its
        // 400 ms start delay leaves a pause after the entry set ends.
        rotateAnimator = ObjectAnimator.ofFloat(closeImage, "rotation", 0, 6, -6, 6, -6, 6, -6, 0);
        rotateAnimator.setDuration(720).setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setStartDelay(400);
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                closeImage.setRotation(0);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // The sound id arrives in a callback, possibly after the box was tapped, the view
                // detached or the activity destroyed. In any of those cases the sound is stopped
                // as soon as its id is known, because the earlier stop calls had no id to use.
                SoundUtils.play(getContext(), R.raw.box_shake, -1, new SoundUtils.OnPlayListener() {
                    @Override
                    public void onPlay(int soundId) {
                        pendingSoundId = soundId;
                        if (getContext() instanceof Activity && ActivityUtils.isDestroy((Activity) getContext()) ||
                                (state != STATE_SHAKING || detached)) {
                            if (pendingSoundId != null) {
                                SoundUtils.stop(pendingSoundId);
                                pendingSoundId = null;
                            }
                        }
                    }
                });
            }
        });

        mainAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled AnimatorSet also reports onAnimationEnd, so this check keeps a
                // tap-cancelled entry set from starting the wobble.
                if (state == STATE_SHAKING) {
                    rotateAnimator.start();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // start() calls this synchronously, so the box accepts taps from the moment the
                // entry animation begins.
                state = STATE_SHAKING;
            }
        });
        mainAnimator.start();
    }

    /**
     * Cancelling the wobble does nothing if it never started, and ending it fires its listener,
     * which puts the rotation back to 0. With sharing on, the pulse waits one second and starts
     * only if the reward has not arrived and the view still has a parent. Without sharing it
     * starts at once.
     */
    private void stopEntryAnimation() {
        mainAnimator.cancel();
        rotateAnimator.cancel();
        if(config != null && config.showShare){
            // 延时显示点击动画
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (state == STATE_REQUESTING && getParent() != null) {
                        startPulseAnimation();
                    }
                }
            }, 1000);
        }else{
            startPulseAnimation();
        }
    }

    /**
     * Endless 400 ms breathe from 0.9 to 1.2 and back, kept in fields so startOpenAnimation and
     * dismiss can cancel it.
     */
    private void startPulseAnimation() {
        scaleXAnimator = ObjectAnimator.ofFloat(closeImage, "scaleX", 0.9f, 1.2f, 0.9f);
        scaleYAnimator = ObjectAnimator.ofFloat(closeImage, "scaleY", 0.9f, 1.2f, 0.9f);
        scaleXAnimator.setDuration(400).setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimator.setDuration(400).setRepeatCount(ValueAnimator.INFINITE);

        scaleXAnimator.start();
        scaleYAnimator.start();
    }

    /**
     * Receives the reward: the URL and description are kept for showResult. Leaving
     * STATE_REQUESTING stops a pending delayed pulse from starting.
     */
    public void setContent(String imageUrl, String desc) {
        this.imageUrl = imageUrl;
        this.desc = desc;

        state = STATE_SHOWING_OPEN_BOX;
        startOpenAnimation();
    }

    private void startOpenAnimation() {
        shareText.setVisibility(GONE);
        // The cancel is posted rather than done here because setContent may run inside onBoxClick,
        // before stopEntryAnimation has created the pulse. The posted runnable runs after the
        // click handler returns, so it finds the pulse in place.
        post(new Runnable() {
            @Override
            public void run() {
                if (scaleXAnimator != null && scaleYAnimator != null) {
                    scaleYAnimator.cancel();
                    scaleXAnimator.cancel();
                }
            }
        });

        AnimatorSet openAnimatorSet = new AnimatorSet();

        Animator xOpenAnimator = ObjectAnimator.ofFloat(openImage, "scaleX", 1.1f, 1.2f, 1.0f);
        Animator yOpenAnimator = ObjectAnimator.ofFloat(openImage, "scaleY", 1.1f, 1.2f, 1.0f);
        xOpenAnimator.setDuration(300);
        yOpenAnimator.setDuration(300);

        Animator remove1 = ObjectAnimator.ofFloat(openImage, "scaleX", 1.0f, 0.8f);
        Animator remove2 = ObjectAnimator.ofFloat(openImage, "scaleY", 1.0f, 0.8f);
        remove1.setDuration(200).setStartDelay(200);
        remove2.setDuration(200).setStartDelay(200);
        Animator remove3 = ObjectAnimator.ofFloat(closeImage, "alpha", 1.0f, 0.0f);
        remove3.setDuration(200).setStartDelay(200);

        openAnimatorSet.playTogether(xOpenAnimator, yOpenAnimator, remove1, remove2, remove3);
        openAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                SoundUtils.play(getContext(), R.raw.box_get);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showResult();
            }
        });

        // The closed box is swapped for the open one when this 250 ms 0.9 → 1.1 pop starts. Only
        // the end of the X animator moves on to the reward card.
        Animator openAnimator1 = ObjectAnimator.ofFloat(openImage, "scaleX", 0.9f, 1.1f);
        Animator openAnimator2 = ObjectAnimator.ofFloat(openImage, "scaleY", 0.9f, 1.1f);
        openAnimator1.setDuration(250);
        openAnimator2.setDuration(250);

        openAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                SoundUtils.play(getContext(), R.raw.box_get);
                closeImage.setVisibility(GONE);
                openImage.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showResult();
            }
        });
        openAnimator1.start();
        openAnimator2.start();
    }

    /**
     * Replaces the open box with the reward group and loads the picture with 20 dp rounded
     * corners. The loading indicator stops whether the load succeeds or fails, because the
     * callback ignores success.
     */
    private void showResult() {
        openImage.setVisibility(GONE);
        resultView.setVisibility(VISIBLE);
        iconImage.setVisibility(VISIBLE);
        closeButton.setVisibility(VISIBLE);

        int corner = DisplayUtils.dpToPx(20, getContext());
        ServiceLocator.getImageLoader().displayRoundedWithCallback(imageUrl, pieceImage, corner,
                new app.image.ImageService.ImageLoadCallback() {
                    @Override
                    public void onResult(boolean success, Bitmap bitmap, String url) {
                        loadingIndicator.stopLoading();
                    }
                });

        TextViewHelper.setText(descText, desc);

        // From here on, taps on the box do nothing, and only the OK, close and backdrop handlers
        // respond.
        state = STATE_SHOWING_RESULT;
    }

    /**
     * Removing the view detaches it, which stops the shake sound through onDetachedFromWindow.
     * Listeners are removed before each cancel so that end callbacks, such as the one that starts
     * the wobble, do not run on a removed view. The dismiss listener is notified last, on every
     * call, even if the view had already been removed.
     */
    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (mainAnimator != null) {
            mainAnimator.removeAllListeners();
            mainAnimator.cancel();
        }
        if (rotateAnimator != null) {
            rotateAnimator.removeAllListeners();
            rotateAnimator.cancel();
        }
        if (scaleXAnimator != null) {
            scaleXAnimator.removeAllListeners();
            scaleXAnimator.cancel();
        }
        if (scaleYAnimator != null) {
            scaleYAnimator.removeAllListeners();
            scaleYAnimator.cancel();
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public interface OnDismissListener{
        void onDismiss();
    }
    public void setOnDismissListener(OnDismissListener listener){
        this.dismissListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Marks the view detached so a shake sound whose id arrives later is stopped inside its
     * callback.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pendingSoundId != null) {
            SoundUtils.stop(pendingSoundId);
            pendingSoundId = null;
        }
        detached = true;
    }
}
