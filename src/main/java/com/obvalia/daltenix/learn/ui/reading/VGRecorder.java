/*
 * Lays out a reading-practice recorder from inflated children: a RecordButton, buttons that play
 * the original audio and the user's own recording, stars, an avatar, a bubble image and two Lottie
 * views. Children are bound in onFinishInflate, so the other methods work only after inflation. A
 * touch on the record button goes through onRecordClick, which either finishes a running recording
 * or asks readListener to start one, while startRecording, stopRecording, pushVolume and showScore
 * are public entry points; the isRecording flag is shared across all these paths. Playback
 * callbacks from the two audio buttons stop recording and restart the button's breathing, and most
 * actions send analytics events through ReportUtils.
 */
package com.obvalia.daltenix.learn.ui.reading;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.widget.ViewUtils;

import app.service.ServiceLocator;
import h.c.a.exchange.model.FlowerInfo;
import app.analytics.ReportUtils;
import app.router2.Router;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cydevex.ui.widget.LottieFixView;

import com.alvevel.business.app.AppHolder;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.FeatureFlags;
import com.obvalia.daltenix.R2;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.model.RecordScore;
import com.obvalia.daltenix.learn.ui.common.AudioPlayerController;
import com.obvalia.daltenix.learn.ui.common.AudioWithScoreButton;
import com.obvalia.daltenix.learn.ui.common.AudioWithoutScoreButton;
import com.obvalia.daltenix.learn.ui.common.PlayButtonView;
import com.obvalia.daltenix.learn.ui.common.StarsView;
import com.obvalia.utils.toast.ToastHelper;

public class VGRecorder extends ConstraintLayout implements AudioPlayerController.PlaybackCallback {
    /**
     * When true, recording hides the avatar, bubble, stars and audio buttons and loops the two
     * Lottie views in their place. Set through setUseLottile.
     */
    private boolean useLottie;
    @BindView(R2.id.btnRecord)
    RecordButton btnRecord;

    @BindView(R2.id.btnAudioOrigin)
    AudioWithoutScoreButton btnAudioOrigin;
    @BindView(R2.id.btnScores)
    AudioWithScoreButton btnAudioMy;
    @BindView(R2.id.starsView)
    StarsView starsView;
    @BindView(R2.id.imgFace)
    ImageView imgAvatar;

    @BindView(R2.id.imgBubble)
    ImageView imgBubble;

    @BindView(R2.id.anim_left)
    LottieFixView leftLottile;

    @BindView(R2.id.anim_right)
    LottieFixView rightLottile;

    /**
     * Looked up once when the view is created. Its isValid result chooses the VIP report events
     * and the placeholder score in showScore.
     */
    FlowerInfo vipChecker = (FlowerInfo) ServiceLocator.getService("/profile/user");

    /**
     * True from startRecording, or from the start-sound callback, until the recording is finished,
     * stopped or cancelled.
     */
    private boolean isRecording;
    private ReadControllerListener readListener;
    private ViewOpListener viewOpListener;

    /**
     * onRecordStarted comes from onRecordClick when idle, onRecordReady after the start sound,
     * onRecordFinished from a click while recording, and onReadStopped from stopRecording when a
     * recording was active.
     */
    public interface ReadControllerListener {
        void onReadStopped();

        void onRecordStarted(boolean manual);

        void onRecordReady();

        void onRecordFinished();
    }

    public VGRecorder(Context context) {
        super(context);
    }

    public VGRecorder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VGRecorder(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void loadAvatar() {
        AppHolder.getInstance().getImageLoader().loadAvatar(AppHolder.getInstance().getAccount().getAvatarUrl(),
                imgAvatar, DrawableIds.default_avatar);
    }

    private void setupListeners() {
        // Reacts only to ACTION_DOWN and returns true for every event, so the button's own click
        // handling never runs and one press toggles once. Android calls a touch listener only
        // while the view is enabled, so disableRecord and the disabling in startRecording block
        // this path.
        btnRecord.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onRecordClick(true);

                    if (FeatureFlags.isOptimizedPlan()) {
                        ReportUtils.reportTagged(btnRecord.getContext(), "每日学_v1.1", "录音按钮_点击");
                    }
                }

                return true;
            }
        });

        btnAudioOrigin.setAudioStatusListener(this);
        btnAudioMy.setAudioStatusListener(this);
    }

    /**
     * Forwards to viewOpListener when one is set. showScore passes opIn true to bring a view in
     * and false for stars without a score.
     */
    private void notifyViewOp(View view, boolean opIn, boolean animated) {
        if (null != viewOpListener) {
            viewOpListener.onViewStateChanged(view, opIn, animated);
        }
    }

    /**
     * Does nothing unless useLottie is set. Loops both animations with an infinite repeat and
     * hides the other views.
     */
    private void showRecordingAnim() {
        if (useLottie) {
            showLottie();
            hideViews();
            leftLottile.playAnimation();
            rightLottile.playAnimation();
            leftLottile.setRepeatCount(ValueAnimator.INFINITE);
            rightLottile.setRepeatCount(ValueAnimator.INFINITE);

            imgBubble.setVisibility(View.INVISIBLE);
            imgAvatar.setVisibility(View.INVISIBLE);
            btnAudioMy.setVisibility(View.INVISIBLE);

            starsView.setVisibility(View.INVISIBLE);
            btnAudioOrigin.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Also does nothing without useLottie. Sets all five views back to VISIBLE, whatever their
     * state was before.
     */
    private void stopRecordingAnim() {
        if (useLottie) {
            leftLottile.cancelAnimation();
            rightLottile.cancelAnimation();
            hideLottie();
            showViews();
        }
    }

    private void showLottie() {
        leftLottile.setVisibility(View.VISIBLE);
        rightLottile.setVisibility(View.VISIBLE);
    }

    private void hideLottie() {
        leftLottile.setVisibility(View.INVISIBLE);
        rightLottile.setVisibility(View.INVISIBLE);
    }

    private void showViews() {
        imgBubble.setVisibility(View.VISIBLE);
        imgAvatar.setVisibility(View.VISIBLE);
        btnAudioMy.setVisibility(View.VISIBLE);
        starsView.setVisibility(View.VISIBLE);
        btnAudioOrigin.setVisibility(View.VISIBLE);
    }

    private void hideViews() {
        imgBubble.setVisibility(View.INVISIBLE);
        imgAvatar.setVisibility(View.INVISIBLE);
        btnAudioMy.setVisibility(View.INVISIBLE);
        starsView.setVisibility(View.INVISIBLE);
        btnAudioOrigin.setVisibility(View.INVISIBLE);
    }

    public void stopAll() {
        stopRecording();
        stopAudio();
    }

    /**
     * Order matters: btnRecord.stopRecord starts breathing if it was recording, and
     * stopBreathAnimation then ends it. onReadStopped fires only while isRecording is still true,
     * so repeated calls notify once.
     */
    public void stopRecording() {
        stopRecordingAnim();
        btnRecord.stopRecord();
        btnRecord.stopBreathAnimation();
        if (null != readListener && isRecording) {
            readListener.onReadStopped();
        }
        isRecording = false;
    }

    /**
     * Unlike stopRecording, sends no listener callback and leaves breathing on, since
     * btnRecord.stopRecord starts it when the button was recording.
     */
    public void cancelRecording() {
        isRecording = false;
        btnRecord.stopRecord();
        stopRecordingAnim();
    }

    public void performOriginClick() {
        btnAudioOrigin.performClick();
    }

    /**
     * Playback is stopped first in both branches. While recording, this finishes locally and
     * reports onRecordFinished. While idle, it only calls onRecordStarted; starting the recording
     * itself is left to startRecording.
     */
    public void onRecordClick(boolean manual) {
        stopAudio();

        Activity activity = ViewUtils.getActivity(this);
        if (manual) {
            ReportUtils.reportTagged(getContext(), "Book_Record", "手动点击录音");
        }
        if (isRecording) {
            ReportUtils.reportTagged(activity, "Book_Record", "完成录音按钮点击");
            isRecording = false;
            btnRecord.stopRecord();
            stopRecordingAnim();
            if (null != readListener) {
                readListener.onRecordFinished();
            }
        } else {
            ReportUtils.reportTagged(activity, "Book_Record", "点击录音按钮");
            if (null != readListener) {
                readListener.onRecordStarted(manual);
            }
        }
    }

    public void disableRecord() {
        btnRecord.setEnabled(false);
    }

    public void enableRecord() {
        btnRecord.setEnabled(true);
    }

    /**
     * Any play or pause on either button ends an active recording. For the original button the
     * view listener gets onOriginToggled(true). With replay true, breathing restarts after
     * stopRecording has ended it.
     */
    @Override
    public void onPlayToggled(PlayButtonView btn, boolean replay) {
        if (replay) {
            ReportUtils.reportTagged(getContext(), "Book_Record", "点击暂停声音");
        } else {
            ReportUtils.reportTagged(getContext(), "Book_Record", "点击播放声音");
        }

        if (FeatureFlags.isOptimizedPlan()) {
            if (btn == btnAudioMy) {
                ReportUtils.reportTagged(btn.getButtonContext(), "每日学_v1.1", "播放自己录音按钮_点击");
            } else if (btn == btnAudioOrigin) {
                ReportUtils.reportTagged(btn.getButtonContext(), "每日学_v1.1", "播放原音按钮_点击");
            }
        }

        stopRecording();
        if (isOriginButton(btn)) {
            if (null != viewOpListener) {
                viewOpListener.onOriginToggled(true);
            }
        } else {
            ReportUtils.reportTagged(ViewUtils.getActivity(this), "Book_Record", "播放自己声音按钮点击");
        }
        if (replay) {
            btnRecord.startBreathAnimation();
        }
    }

    /**
     * onPlayEnded is sent only for the original button, and only when no recording is active.
     * Breathing restarts after any playback ends; that call does nothing if breathing already runs
     * or the button is detached.
     */
    @Override
    public void onPlayCompleted(PlayButtonView btn, boolean success) {
        if (isOriginButton(btn) && null != viewOpListener) {
            viewOpListener.onOriginToggled(false);
            if (!isRecordingActive()) {
                viewOpListener.onPlayEnded();
            }
        }
        btnRecord.startBreathAnimation();
    }

    /**
     * Needs both the type and the view id, so an AudioWithoutScoreButton with a different id does
     * not count.
     */
    private boolean isOriginButton(PlayButtonView btn) {
        return btn instanceof AudioWithoutScoreButton && ((AudioWithoutScoreButton) btn).getId() == ViewIds.btnAudioOrigin;
    }

    public boolean isRecordingActive() {
        return isRecording;
    }

    public void pauseOriginAudio() {
        btnAudioOrigin.pauseAudio();
    }

    public void resumeOriginAudio() {
        btnAudioOrigin.resumeAudio();
    }

    /**
     * Clearing to zero without animation first makes an animated fill start from empty rather than
     * from the previous count.
     */
    public void showStars(int stars, boolean animated) {
        starsView.setFilledStars(0, false);
        starsView.setFilledStars(stars, animated);
    }


    /**
     * Passes link as the click action for a bubble that is not interactive.
     */
    public void showBubble(String bubbleUrl, String link) {
        showBubbleWithAction(bubbleUrl, link, false);
    }

    /**
     * A null or empty URL clears the image and click handler and hides the bubble. Otherwise the
     * show event is reported now. A click opens action through the router, reports, then stops
     * recording and playback, and it does nothing if no Activity is found. For an interactive
     * bubble the VIP events are reported only when vipChecker.isValid() is false.
     */
    public void showBubbleWithAction(String bubbleUrl, String action, boolean isInteractBubble) {
        if (TextUtils.isEmpty(bubbleUrl)) {
            imgBubble.setImageBitmap(null);
            imgBubble.setOnClickListener(null);
            imgBubble.setVisibility(View.INVISIBLE);
        } else {
            imgBubble.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = ViewUtils.getActivity(VGRecorder.this);
                    if (activity == null) {
                        return;
                    }
                    Router.getInstance().openUrl(activity, action);

                    if (!isInteractBubble) {
                        ReportUtils.reportTagged(VGRecorder.this.getContext(), "Book_Record", "智能纠音图标点击");
                    } else if (!vipChecker.isValid()) {
                        ReportUtils.reportTagged(VGRecorder.this.getContext(), "Book_Record", "VIP终身打分图标点击");
                    }

                    VGRecorder.this.stopAll();
                }
            });
            if (!isInteractBubble) {
                ReportUtils.reportTagged(getContext(), "Book_Record", "智能纠音图标展示");
            } else if (!vipChecker.isValid()) {
                ReportUtils.reportTagged(getContext(), "Book_Record", "VIP终身打分图标展示");
            }

            AppHolder.getInstance().getImageLoader().loadImage(bubbleUrl, imgBubble);
            imgBubble.setVisibility(View.VISIBLE);
        }
    }



    /**
     * true starts the button's breathing. false clicks the original-audio button and then stops
     * breathing.
     */
    public void setRecordingState(boolean recording) {
        if (recording) {
            btnRecord.startBreathAnimation();
        } else {
            performOriginClick();
            btnRecord.stopBreathAnimation();
        }
    }

    /**
     * startRecord returns false when the button is detached or already recording; that path resets
     * the flag and shows a toast. On success the button is disabled until the start sound ends,
     * when onPlayComplete sets the flag and re-enables it. If the sound could not be created,
     * onPlayComplete already ran inside startRecord, so isRecording is already true and the button
     * stays enabled.
     */
    public void startRecording() {
        showRecordingAnim();
        if (btnRecord.startRecord(new RecordButton.RecordFinishListener() {
            @Override
            public void onPlayComplete() {
                isRecording = true;
                btnRecord.setEnabled(true);
                if (null != readListener) {
                    readListener.onRecordReady();
                }
            }
        })) {
            if (!isRecording) {
                isRecording = true;
                btnRecord.setEnabled(false);
            }
        } else {
            isRecording = false;
            ToastHelper.showShort(StringResources.read_start_record_btn_failed);
        }
    }

    /**
     * The original audio is stopped, while the user's recording is only paused.
     */
    public void stopAudio() {
        btnAudioOrigin.stopAudio();
        btnAudioMy.pauseAudio();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        stopAll();
    }


    /**
     * Binding must come first because loadAvatar and setupListeners use the bound children.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);
        loadAvatar();
        setupListeners();
    }

    public void setAudioUrls(String originUrl, String myUrl) {
        btnAudioOrigin.setAudioUrl(originUrl);
        btnAudioMy.setAudioUrl(myUrl);
    }

    public void pushVolume(int volume) {
        btnRecord.pushVolume(volume);
    }

    /**
     * btnAudioMy is always passed in with opIn true. Stars and a real score are shown only when
     * the result succeeded and has a total score. Otherwise the stars get opIn false, and the
     * score is set to -1 or -2 depending on vipChecker.isValid().
     */
    public void showScore(boolean success, RecordScore recordScore, boolean animated) {
        notifyViewOp(btnAudioMy, true, animated);
        if (success && null != recordScore && null != recordScore.getTotalScore()) {
            notifyViewOp(starsView, true, animated);
            starsView.setFilledStars(recordScore.getTotalScore().getRank(), false);
            btnAudioMy.setScore(recordScore.getTotalScore().getScore());
        } else {
            notifyViewOp(starsView, false, animated);
            btnAudioMy.setScore((null != vipChecker && vipChecker.isValid()) ? -1 : -2);
        }
    }

    public void setReadControllerListener(ReadControllerListener readListener) {
        this.readListener = readListener;
    }

    public interface ViewOpListener {
        void onViewStateChanged(View view, boolean opIn, boolean animated);

        void onOriginToggled(boolean origin);

        void onPlayEnded();
    }


    /**
     * Loads the two Lottie assets only when enabling. Turning the flag off leaves them loaded, but
     * showRecordingAnim no longer plays them.
     */
    public void setUseLottile(boolean isUseLottile) {
        this.useLottie = isUseLottile;
        if (isUseLottile) {
            this.leftLottile.setAnimation("pic_play_left.json");
            this.rightLottile.setAnimation("pic_play_right.json");
        }
    }

    public void setViewOpListener(ViewOpListener viewOpListener) {
        this.viewOpListener = viewOpListener;
    }

}
