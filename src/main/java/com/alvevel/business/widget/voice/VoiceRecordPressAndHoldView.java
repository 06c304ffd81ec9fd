/*
 * Records a voice clip while the user holds a control whose touches are routed to onTouch. A press
 * checks microphone permission, creates a temp file and starts a MediaRecorder. It then samples
 * amplitude every 20 ms to drive a volume icon and to stop at 60 s when the limit is enabled.
 * Sliding more than 50 dp above the control arms cancel. Release then either discards the take or
 * finishes it, checking minimum length and file size before renaming the temp file to the fixed
 * record path. Every status change passes through setStatus, which refreshes the views and
 * notifies the listener.
 */
package com.alvevel.business.widget.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.util.recorder.MediaRecorderFactory;
import com.alvevel.business.widget.dialog.DialogListenerAdapter;
import com.alvevel.business.widget.dialog.OvalPicDialog;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.media.PermissionHelper;
import com.obvalia.utils.toast.ToastManager;

import app.analytics.ReportUtils;
import app.network.DrawableIds;
import app.network.LayoutIds;
import app.network.StringIds;
import app.network.ViewIds;
import app.util.ContextUtils;
import app.util.DeviceUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class VoiceRecordPressAndHoldView extends FrameLayout implements View.OnTouchListener {
    private View recordingLayout;
    private MediaRecorder recorder;
    private Handler handler;
    private ImageView volumeIcon;
    private ImageView cancelIcon;
    private TextView tipsView;
    private Context context;
    private RecordStatusListener statusListener;
    private RecordStatus status;
    private long startTime;
    /**
     * Samples gathered since the last icon update; they are averaged and cleared in groups of
     * five.
     */
    private final ArrayList<Integer> amplitudes = new ArrayList<>();

    /**
     * Index 0 maps to no image, so silence clears the volume icon; indexes 1 to 10 map to the ten
     * levels.
     */
    private final int[] volumeIcons = {
            0,
            DrawableIds.voice_record_volume0,
            DrawableIds.voice_record_volume1,
            DrawableIds.voice_record_volume2,
            DrawableIds.voice_record_volume3,
            DrawableIds.voice_record_volume4,
            DrawableIds.voice_record_volume5,
            DrawableIds.voice_record_volume6,
            DrawableIds.voice_record_volume7,
            DrawableIds.voice_record_volume8,
            DrawableIds.voice_record_volume9
    };
    private int durationSecs;
    private boolean maxDurationEnabled = true;
    /**
     * A release earlier than this many ms after start fails with tooShortTipRes.
     */
    private int minDurationMs = 1000;
    private int tooShortTipRes = StringIds.record_time_too_short;

    public VoiceRecordPressAndHoldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private final Runnable amplitudeSampler = new Runnable() {
        @Override
        public void run() {
            // With the limit on, the 60000 ms cap ends the take through finishRecording. Sampling
            // itself stops once the status leaves both recording states.
            if (!maxDurationEnabled || (startTime + 60000) > System.currentTimeMillis()) {
                if (RecordStatus.kRecording == status || RecordStatus.kRecordWaitCancel == status) {
                    try {
                        // A failed read is logged and skipped, so that tick adds no sample.
                        amplitudes.add(recorder.getMaxAmplitude());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (amplitudes.size() >= 5) {
                        updateVolumeIcon();
                    }
                    scheduleSample();
                }
            } else {
                finishRecording();
            }
        }
    };

    private void scheduleSample() {
        if (null == this.handler) {
            this.handler = new Handler();
        }

        this.handler.postDelayed(this.amplitudeSampler, 20);
    }

    /**
     * Reports kRecordingFailed and then kIdle, so listeners see both changes; the recorder and
     * sampler are released in between.
     */
    private void fail(String error) {
        ToastManager.showShort(error);
        setStatus(RecordStatus.kRecordingFailed);
        releaseRecorder();
        setStatus(RecordStatus.kIdle);
    }

    private void finishRecording() {
        // Stopping first finishes the output file before its length is read.
        releaseRecorder();

        // Example: with the default 1000 ms, a release at 800 ms fails as too short.
        if (startTime + minDurationMs > System.currentTimeMillis()) {
            fail(context.getString(tooShortTipRes));
            return;
        }

        File tmpFile = new File(getTempFilePath());
        long fileSize = tmpFile.length();
        // An empty temp file means nothing was captured.
        if (0 == fileSize) {
            fail(context.getString(StringIds.record_failed));
            return;
        }

        File targetFile = new File(getRecordPath());
        // Clears the previous take at the fixed path before the rename, so each success replaces
        // the last take.
        targetFile.delete();

        if (!tmpFile.renameTo(targetFile)) {
            fail(context.getString(StringIds.rename_file_failed));
            return;
        }

        // Whole seconds, truncated: 2900 ms gives 2.
        durationSecs = (int)((System.currentTimeMillis() - startTime) / 1000);
        setStatus(RecordStatus.kRecordSucc);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(LayoutIds.view_voice_record_hold, this);

        this.recordingLayout = findViewById(ViewIds.vgRecording);
        this.volumeIcon = findViewById(ViewIds.ivRecordVolume);
        this.cancelIcon = findViewById(ViewIds.ivRecordCancelFlag);
        this.tipsView = findViewById(ViewIds.tvRecordingTips);
        // Starts in kIdle, which hides the whole view until recording begins.
        setStatus(RecordStatus.kIdle);
    }

    private boolean prepareRecorder(File file) {
        try {
            // A null recorder from the factory counts as failure, the same as any exception from
            // setup or start.
            recorder = MediaRecorderFactory.createRecorder(false, false);
            if (null == recorder) {
                return false;
            }

            recorder.setOutputFile(file.getPath());
            recorder.prepare();
            recorder.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * stop may throw, so it is caught and release and cleanup still run. The handler is dropped,
     * and scheduleSample makes a new one on the next take.
     */
    private void releaseRecorder() {
        if (null != recorder) {
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }

            recorder.release();
            recorder = null;
        }

        if (null != this.handler) {
            this.handler.removeCallbacks(amplitudeSampler);
            this.handler = null;
        }
    }

    private boolean startRecording() {
        // Without permission, a dialog is shown and the system request runs when it detaches;
        // false is returned and no recording starts on this press.
        if (!PermissionHelper.getInstance().hasRecordAudioPermission(this.getContext())) {
            OvalPicDialog.showPicRes((FragmentActivity) ContextUtils.getActivity(this.getContext()), DrawableIds.dlg_permission_second_record, new DialogListenerAdapter() {
                @Override
                public void onDialogDetached() {
                    super.onDialogDetached();
                    PermissionHelper.getInstance().requestRecordAudioPermission((FragmentActivity) ContextUtils.getActivity(VoiceRecordPressAndHoldView.this.getContext()), new PermissionHelper.PermissionGrantListener() {
                        @Override
                        public void onResult(boolean success) {
                            if (!success) {
                                ToastManager.showShort(StringIds.record_audio_permission_tip_content);
                            }
                        }
                    });
                }
            });
            return false;
        }

        File tmpFile = new File(getTempFilePath());
        Logger2.d("tmpFile: " + tmpFile.getPath());

        // Creation errors are shown with their message and reported by exception class name.
        try {
            tmpFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            fail(context.getString(StringIds.start_record_failed) + ": " + e.getLocalizedMessage());
            ReportUtils.reportTagged(context, "record", e.getClass().getName());
            return false;
        }

        if (!(prepareRecorder(tmpFile))) {
            fail(context.getString(StringIds.start_record_failed));
            ReportUtils.reportTagged(context, "record", "initMediaRecorder failed");
            return false;
        }

        // startTime is set only after the recorder starts, so the minimum and maximum checks
        // measure actual recording.
        startTime = System.currentTimeMillis();
        setStatus(RecordStatus.kRecording);

        scheduleSample();

        return true;
    }

    private String getTempFilePath() {
        return getRecordPath() + ".tmp";
    }

    private void setStatus(RecordStatus status) {
        // Repeated statuses are ignored, so views refresh and the listener fires only on a change.
        if (this.status == status) {
            return;
        }

        this.status = status;
        updateViews();
        if (null != statusListener) {
            statusListener.onStatusChange(this.status);
        }
    }

    private void updateViews() {
        // Everything is hidden first, and only the two recording states make the view visible;
        // idle, start, success and failure all leave it gone.
        setVisibility(GONE);
        recordingLayout.setVisibility(GONE);
        cancelIcon.setVisibility(GONE);

        switch (this.status) {
            case kRecording:
                setVisibility(VISIBLE);
                recordingLayout.setVisibility(VISIBLE);
                tipsView.setText(context.getString(StringIds.record_view_slide_up_to_cancel));
                tipsView.setBackgroundDrawable(null);
                break;
            // While armed to cancel, the recording layout stays hidden and only the cancel icon
            // and red tip show.
            case kRecordWaitCancel:
                setVisibility(VISIBLE);
                cancelIcon.setVisibility(VISIBLE);
                tipsView.setText(context.getString(StringIds.record_view_release_to_cancel));
                tipsView.setBackgroundDrawable(context.getResources().getDrawable(DrawableIds.bg_red));
                break;
        }
    }

    private void updateVolumeIcon() {
        int sum = 0;
        for (Integer i : this.amplitudes) {
            sum += i;
        }

        // The sampler only calls this with at least five samples, so the division never sees an
        // empty list.
        int volume = sum / amplitudes.size();
        amplitudes.clear();

        // max is about 64, the 0.4 power of full-scale amplitude 32768. Example: an average of
        // 1024 gives 1024^0.4 = 16, then 16 * 10 / 64 = 2, which is icon voice_record_volume1.
        // Full scale clamps to level 10.
        int max = (int) Math.pow(32768, 0.4);
        int volumeLevel = Math.min(Math.max(0, (int) Math.pow(volume, 0.4) * 10 / max), volumeIcons.length - 1);
        int iconRes = volumeIcons[volumeLevel];
        volumeIcon.setImageBitmap(iconRes > 0 ? AppHolder.getInstance().getImageCache().getResourceBitmap(context, iconRes) : null);
    }

    public int getDurationSecs() {
        return this.durationSecs;
    }

    /**
     * 是否启用最大录制时间限制(1分钟)
     */
    public void setMaxDurationEnabled(boolean enabled) {
        this.maxDurationEnabled = enabled;
    }

    /**
     * 自定义录制时间限制
     */
    public void setDurationLimits(int minDurationMs, int tooShortTipRes) {
        this.minDurationMs = minDurationMs;
        this.tooShortTipRes = tooShortTipRes;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        releaseRecorder();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                v.setPressed(true);
                // kRecordingStart is reported before the permission check, and the return value of
                // startRecording decides whether the down event is consumed.
                setStatus(RecordStatus.kRecordingStart);
                return this.startRecording();
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                v.setPressed(false);

                // Releasing while recording keeps the take; releasing while armed to cancel
                // discards it through fail, passing null as the message.
                if (RecordStatus.kRecording == status) {
                    finishRecording();
                } else if (RecordStatus.kRecordWaitCancel == status) {
                    fail(null);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // getY is relative to the touched view and negative above it, so y is the dp
                // distance above its top. For example, 80 dp above gives 80 and arms cancel.
                float y = -DeviceUtils.pxToDp(event.getY(), context);
                if (RecordStatus.kRecording == status || RecordStatus.kRecordWaitCancel == status) {
                    if (y > 50) {
                        setStatus(RecordStatus.kRecordWaitCancel);
                    } else {
                        setStatus(RecordStatus.kRecording);
                    }
                    // Moves are consumed only during recording; otherwise the event falls through
                    // and false is returned.
                    return true;
                }
                break;
            default:
                return false;
        }

        return false;
    }

    public String getRecordPath() {
        // The temp path appends .tmp to this, which keeps both files in the same voice directory.
        return AppHolder.getInstance().getAppContext().getVoiceDir() + "record.amr";
    }

    public void setOnStatusChangeListener(RecordStatusListener listener) {
        this.statusListener = listener;
    }

    public enum RecordStatus {
        kIdle,
        kRecording,
        kRecordWaitCancel,
        kRecordSucc,
        kRecordingFailed,
        kRecordingStart,  //录音开始
    }

    public interface RecordStatusListener {
        void onStatusChange(RecordStatus status);
    }
}
