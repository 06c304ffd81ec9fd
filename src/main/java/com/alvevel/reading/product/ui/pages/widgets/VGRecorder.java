/*
 * Record widget for a reading page. It has a record button with breathing and volume display,
 * buttons that play the original audio and the user's own recording, a star rating, an avatar and
 * an optional bubble link. Recording is a handshake with a ReadControllerListener: a tap only
 * calls onRecordRequested, recording starts when startRecording is called, onRecordReady is sent
 * once RecordButton has really started, and a second tap reports onRecordCompleted. The recording
 * flag is the state every path shares. stopRecording, an audio click, a bubble tap and detaching
 * from the window all clear it and report onRecordCancelled when a recording was running.
 * Decisions to show or hide the score button and the stars are passed on to ViewOpListener.
 */
package com.alvevel.reading.product.ui.pages.widgets;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.ui.ViewUtil;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.reading.R;
import com.alvevel.reading.product.model.Interpretation;
import com.alvevel.reading.profile.user.UserManager;
import app.router2.Router;
import com.obvalia.analytics.Analytics;
import com.obvalia.utils.toast.ToastUtil;

/**
 * 录音组件，封装了录音相关的逻辑（基于继承ConstraintLayout的自定义view）
 */
public class VGRecorder extends ConstraintLayout implements AudioPlayer.AudioStatusListener {

    /**
     * ButterKnife.bind fills these fields in onFinishInflate through VGRecorder_ViewBinding, so
     * every method that touches them needs inflation to have finished.
     */
    @BindView(R.id.btnRecord)
    RecordButton btnRecord;
    @BindView(R.id.btnAudioOrigin)
    AudioWithoutScoreButton btnAudioOrigin;
    @BindView(R.id.btnAudioMy)
    AudioWithScoreButton btnAudioMy;
    @BindView(R.id.img_avatar)
    ImageView imgAvatar;
    @BindView(R.id.starsView)
    StarsView starsView;
    @BindView(R.id.img_bubble)
    ImageView imgBubble;

    /**
     * Set true by startRecording, either right after RecordButton accepts the start or in its
     * onStarted callback. Cleared on completion, by stopRecording or resetRecord, or when a start
     * fails.
     */
    private boolean recording; // 内部状态，是否处于录音中

    /**
     * Receives show and hide requests and the play state of the original audio; set through
     * setViewOpListener.
     */
    private ViewOpListener viewOpListener; // 状态监听接口，用于把视图状态映射回父视图
    /**
     * Optional: every call site checks for null, so without it the widget still toggles its own
     * state but no one is told.
     */
    private ReadControllerListener readControllerListener; // 控制类监听接口，监听录音过程的实时状态

    public VGRecorder(Context context) {
        super(context);
    }

    public VGRecorder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VGRecorder(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Driven from outside with the controller's recording state. True starts the breathing
     * animation; false clicks the original-audio button and stops breathing.
     */
    public void setRecordingState(boolean isRecordControllerRecording) {
        if (isRecordControllerRecording) {
            btnRecord.startBreath();
        } else {
            clickOriginAudio();
            btnRecord.stopBreath();
        }
    }


    // #region 对外接口，外界可以直接调用
    // ======================================= 对外接口，外界可以直接调用 =================================================

    /**
     * 录音按钮单击，可以是手动触发，也可以是自动触发。
     * @param byClick 是否手动触发，埋点需要
     */
    public void onRecordClick(boolean byClick) {

        // Both audio buttons go through resetAudioButtons before the state is toggled, whichever
        // branch follows.
        resetAudioButtons();
        final Activity activity = ViewUtil.getActivity(this);

        if (byClick) {
            Analytics.onEvent(getContext(), "Book_Record", "手动点击录音");
        }

        // A second tap while recording finishes the take. The flag is cleared and the button
        // stopped before onRecordCompleted, so the listener already sees isRecording() as false.
        if (recording) {
            // 录音中状态

            Analytics.onEvent(activity, "Book_Record", "完成录音按钮点击");

            recording = false;
            btnRecord.stopRecording();
            if (readControllerListener != null) {
                readControllerListener.onRecordCompleted();
            }
        } else {
            // 空闲（非录音）状态

            Analytics.onEvent(activity, "Book_Record", "点击录音按钮");
            // An idle tap only asks the listener to start; recording stays false here until
            // startRecording succeeds.
            if (readControllerListener != null) {
                readControllerListener.onRecordRequested(byClick);
            }
        }
    }

    /**
     * 开始录音
     * 录音真正开始时通过 readControllerListener 回调 onRecordReady
     */
    public void startRecording() {
        // RecordButton.startRecording returns whether the start was accepted. onStarted, which may
        // come later, is where the button is re-enabled and onRecordReady is sent.
        if (btnRecord.startRecording(new RecordButton.OnStartListener() {
            @Override
            public void onStarted() {
                recording = true;
                btnRecord.setEnabled(true);
                if (readControllerListener != null) {
                    readControllerListener.onRecordReady();
                }
            }
        })) {
            // If onStarted has not run yet, recording is marked now and the button is disabled
            // until the start completes. If onStarted already ran, recording is true and the
            // button stays enabled.
            if (!recording) {
                recording = true;
                btnRecord.setEnabled(false);
            }
        } else {
            // A refused start leaves the widget idle and shows a failure toast; no listener
            // callback is made.
            recording = false;
            ToastUtil.show(R.string.read_start_record_btn_failed);
        }
    }

    /**
     * 停止录音
     * 若处于录音中，通过 readControllerListener 回调 onRecordCancelled
     */
    public void stopRecording() {
        // Can be called when idle. The cancellation callback goes out only if recording was true,
        // which is checked before the flag is cleared.
        btnRecord.stopRecording();
        btnRecord.stopBreath();
        if (null != readControllerListener && recording) {
            readControllerListener.onRecordCancelled();
        }
        recording = false;
    }

    /**
     * 恢复到默认/重置状态，准备开始下一次录音
     */
    public void resetRecord() {
        // Unlike stopRecording, sends no cancellation callback and leaves the breathing animation
        // as it is.
        recording = false;
        btnRecord.stopRecording();
    }

    /**
     * 禁用录音按钮
     */
    public void disableRecord() {
        btnRecord.setEnabled(false);
    }

    /**
     * 启用录音按钮
     */
    public void enableRecord() {
        btnRecord.setEnabled(true);
    }

    /**
     * @return 是否处于录音中
     */
    public boolean isRecording() {
        return recording;
    }

    /**
     * 触发原声音频的播放
     */
    public void clickOriginAudio() {
        // performClick goes through the button's own click handling, as a user tap would.
        btnAudioOrigin.performClick();
    }
    // #endregion


    // #region audioPlayer 播放相关

    @Override
    public void onAudioFinished(AudioControl audioControl, boolean hasNext) {
        // Only the original audio ending switches the play panel back and, when not recording,
        // asks the parent to play through onPlayRequested.
        if (isOriginButton(audioControl)) {
            // 播放结束了，播放和暂停按钮面板显示状态
            viewOpListener.onPlaySwitched(false);
            if (! isRecording()) {
                // 如果当前录音控件处于非录音状态
                viewOpListener.onPlayRequested();
            }
        }
        // Breathing restarts after any audio finishes, whichever button played it.
        btnRecord.startBreath();
    }

    @Override
    public void onAudioClicked(AudioControl audioControl, boolean paused) {
        if (paused) {
            Analytics.onEvent(getContext(), "Book_Record", "点击暂停声音");
        } else {
            Analytics.onEvent(getContext(), "Book_Record", "点击播放声音");
        }

        // Any audio click cancels a running recording first, so playback and recording do not
        // overlap. stopRecording reports onRecordCancelled only if a recording was running.
        stopRecording();
        if (isOriginButton(audioControl)) {
            // 播放了原始音频，就需要切换动画的显示
            viewOpListener.onPlaySwitched(true);
        } else {
            // 播放了用户自己的音频
            Analytics.onEvent(ViewUtil.getActivity(this), "Book_Record", "播放自己声音按钮点击");
        }
        // Stopping the recording also stopped breathing; a pause starts it again.
        if (paused) {
            btnRecord.startBreath();
        }
    }

    private boolean isOriginButton(AudioControl btn) {
        // Both the type and the id must match. btnAudioMy is an AudioWithScoreButton, so it never
        // counts as the origin button.
        return btn instanceof AudioWithoutScoreButton && ((AudioWithoutScoreButton) btn).getId() == R.id.btnAudioOrigin;
    }

    /**
     * 暂停原始音频播放
     */
    public void pauseOriginAudio() {
        btnAudioOrigin.clickWhenReady();
    }

    /**
     * 恢复原始音频播放
     */
    public void resumeOriginAudio() {
        btnAudioOrigin.stop();
    }

    /**
     * 设置音频链接
     * @param urlOrigin 原始音频链接
     * @param urlMy 自己的音频链接
     */
    public void setAudioUrls(String urlOrigin, String urlMy) {
        this.btnAudioOrigin.setAudioUrl(urlOrigin);
        this.btnAudioMy.setAudioUrl(urlMy);
    }

    /**
     * 显示得分
     * @param success   是否获得成功评测分析数据
     * @param intpre    评测分析数据
     */
    public void showScore(boolean success, Interpretation intpre, boolean anim) {
        // The own-recording button is always shown. The stars are shown only when evaluation
        // succeeded and the result is not null.
        notifyViewOp(btnAudioMy, true, anim);

        if (success && intpre != null && intpre.getResult() != null) {
            notifyViewOp(starsView, true, anim);
            starsView.setLitCount(intpre.getResult().getStars(), false);

            // The star count and the score come from the same result object.
            btnAudioMy.setScore(intpre.getResult().getScore());
        } else {
            notifyViewOp(starsView, false, anim);
            // Without a result, a negative value takes the place of the score: -1 for VIP users,
            // -2 otherwise.
            btnAudioMy.setScore(UserManager.getInstance().isVip() ? -1 : -2);
        }
    }

    /**
     * 重新显示星星
     * @param stars 点亮的星星数
     * @param evaluateBack 是否带动画
     */
    public void showStars(int stars, boolean evaluateBack) {
        // Resetting to zero without animation first means the second call, animated when
        // evaluateBack is true, always starts from no lit stars.
        starsView.setLitCount(0, false);
        starsView.setLitCount(stars, evaluateBack);
    }

    /**
     * 设置 PCM 音量预览
     */
    public void setRecordProgress(int progress) {
        // Each progress value is pushed to the record button as one volume sample.
        btnRecord.pushVolume(progress);
    }

    /**
     * 显示气泡图标，点击后跳转到 targetUrl
     */
    public void showBubble(String imageBubble, final String targetUrl) {
        // A null or empty image hides the bubble with INVISIBLE, which keeps its layout space. The
        // old click listener is dropped too, so a hidden bubble cannot open the previous URL.
        if (TextUtils.isEmpty(imageBubble)) {
            // 隐藏
            imgBubble.setImageBitmap(null);
            imgBubble.setOnClickListener(null);
            imgBubble.setVisibility(INVISIBLE);
        } else {
            // 显示
            imgBubble.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoClick
                public void onClick(View view) {
                    ClickTracker.trackClick(view);
                    Activity activity = ViewUtil.getActivity(VGRecorder.this);
                    // When an activity is found, the URL is opened and the widget is reset, which
                    // stops any recording and resets the audio buttons.
                    if (activity != null) {
                        Router.getInstance().openUrl(activity, targetUrl);
                        reset();
                    }
                }
            });
            AccountModel.getImageLoader().loadImage(imageBubble, imgBubble);
            imgBubble.setVisibility(VISIBLE);
        }
    }
    // #endregion


    // #region 内部方法

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding must come before loadAvatar and bindTouchListeners, which both use the bound
        // views.
        ButterKnife.bind(this, this);
        loadAvatar();

        bindTouchListeners();
    }

    /**
     * Does nothing when no ViewOpListener is set.
     */
    private void notifyViewOp(View view, boolean isShow, boolean animated) {
        if (null != viewOpListener) {
            viewOpListener.onViewAction(view, isShow, animated);
        }
    }

    /**
     * 重置
     */
    public void resetAudioButtons() {
        btnAudioOrigin.play();
        btnAudioMy.play();
    }

    /**
     * 加载用户头像
     */
    private void loadAvatar() {
        AccountModel.getImageLoader().loadAvatar(AccountModel.getAccount().getAvatarUrl(), imgAvatar, R.drawable.default_avatar);
    }

    /**
     * 绑定触摸和音频状态监听
     */
    private void bindTouchListeners() {
        btnRecord.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN counts as a tap, so the widget reacts as soon as the button is
                // pressed. Returning true consumes every event, so the button's own click handling
                // never runs.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onRecordClick(true);
                }
                return true;
            }
        });

        // The widget receives finish and click events from both audio buttons, which is how
        // onAudioFinished and onAudioClicked are reached.
        btnAudioOrigin.setAudioStatusListener(this);
        btnAudioMy.setAudioStatusListener(this);
    }

    public void setReadControllerListener(ReadControllerListener readControllerListener) {
        this.readControllerListener = readControllerListener;
    }

    public void setViewOpListener(ViewOpListener viewOpListener) {
        this.viewOpListener = viewOpListener;
    }
    // #endregion


    public void reset() {
        // stopRecording runs first so an active recording is reported as cancelled; the audio
        // buttons are reset after that.
        stopRecording();
        resetAudioButtons();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window ends any recording and resets both audio buttons for the detached
        // view.
        reset();
    }

    /**
     * 控制监听，VGRecorder 的状态变化会立刻通知回到控制方，以实现控制方的业务逻辑。
     * 比如，开始录音、结束录音、录音取消等等。
     */
    public interface ReadControllerListener {
        /**
         * 录音请求
         */
        void onRecordRequested(boolean manual);

        /**
         * 录音已开始
         */
        void onRecordReady();

        /**
         * 录音完成
         */
        void onRecordCompleted();

        /**
         * 录音取消
         */
        void onRecordCancelled();
    }

    /**
     * 视图变化监听，通知外部更新 VGRecorder 相关的视图展示
     */
    public interface ViewOpListener {
        /**
         * 按钮是否可以显示，动画相关加入该接口进行通知
         */
        void onViewAction(View v, boolean isShow, boolean animated);
        /**
         * 原声播放状态切换
         */
        void onPlaySwitched(boolean fromTop);
        /**
         * 播放请求
         */
        void onPlayRequested();
    }

}
