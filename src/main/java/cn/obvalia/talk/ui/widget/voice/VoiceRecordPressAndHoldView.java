/*
 * Press-and-hold voice recorder overlay. A touch listener set on another view starts a
 * MediaRecorder on press, switches between recording and cancel-pending states as the finger moves
 * above that view, and on release either keeps the clip or discards it. Audio goes to a temporary
 * file that is renamed to a fixed record path on success, so each new success replaces the last
 * clip. While recording, a Runnable posted every 20 ms on a lazily created Handler samples
 * amplitude, refreshes the volume icon and can stop the recording after one minute. Every state
 * change goes through setStatus, which redraws the overlay and informs the listener.
 */
package cn.obvalia.talk.ui.widget.voice;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.ui.ViewUtil;
import cn.cydevex.util.DensityUtil;
import cn.obvalia.talk.model.AccountModel;
import com.alvevel.reading.R;
import com.obvalia.analytics.Analytics;
import com.obvalia.utils.Logger;
import com.obvalia.utils.media.PermissionHelper;
import com.obvalia.utils.toast.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class VoiceRecordPressAndHoldView extends FrameLayout implements View.OnTouchListener {

    /**
     * Current state, kIdle after init; the visible layout and the listener both follow it through
     * setStatus.
     */
    private RecordStatus status;
    private StatusChangeListener statusListener;
    private Context context;

    private View recordingLayout;
    private ImageView volumeImage;
    private ImageView cancelFlagImage;
    private TextView tipsText;

    private Handler handler;
    private MediaRecorder recorder;
    /**
     * Raw amplitude samples gathered since the last icon update; emptied each time five or more
     * are averaged.
     */
    private final ArrayList<Integer> amplitudes = new ArrayList<>();

    /**
     * Wall-clock time recording began, used for the one-minute limit, the 500 ms minimum and the
     * reported duration.
     */
    private long startTime;
    private int durationSecs;
    private boolean autoStop = true;

    /**
     * Indexed by volume level 0 to 10; entry 0 holds no drawable, so the quietest level clears the
     * icon instead of drawing one.
     */
    private final int[] volumeIcons =
            {0,
                    R.drawable.voice_record_volume0,
                    R.drawable.voice_record_volume1,
                    R.drawable.voice_record_volume2,
                    R.drawable.voice_record_volume3,
                    R.drawable.voice_record_volume4,
                    R.drawable.voice_record_volume5,
                    R.drawable.voice_record_volume6,
                    R.drawable.voice_record_volume7,
                    R.drawable.voice_record_volume8,
                    R.drawable.voice_record_volume9};

    // Samples the recorder amplitude periodically; stops automatically after one minute when enabled
    private final Runnable amplitudeSampler = new Runnable() {
        @Override
        public void run() {
            // The limit is checked before the status test, so with autoStop on, a recording held
            // for 60,000 ms or more is finished as if it had been released.
            if (autoStop && startTime + TimeUnit.MINUTES.toMillis(1) <= System.currentTimeMillis()) {
                finishRecord();
                return;
            }

            if (RecordStatus.kRecording == status || RecordStatus.kRecordWaitCancel == status) {

                try {
                    // getMaxAmplitude reports the peak since its previous call, so each sample
                    // covers roughly the last 20 ms.
                    amplitudes.add(recorder.getMaxAmplitude());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Five samples 20 ms apart means the icon changes about every 100 ms.
                if (amplitudes.size() >= 5) {
                    updateVolumeIcon();
                }

                // Rescheduling only while recording lets the loop end by itself once the status
                // leaves the recording states.
                scheduleAmplitudeSampling();
            }
        }
    };

    public VoiceRecordPressAndHoldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.view_voice_record_hold, this);

        recordingLayout = findViewById(R.id.vgRecording);
        volumeImage = (ImageView) findViewById(R.id.ivRecordVolume);
        cancelFlagImage = (ImageView) findViewById(R.id.ivRecordCancelFlag);
        tipsText = (TextView) findViewById(R.id.tvRecordingTips);

        setStatus(RecordStatus.kIdle);
    }

    /**
     * Equal states are ignored, so the listener hears each transition once even though ACTION_MOVE
     * sets the status on every move.
     */
    private void setStatus(RecordStatus status_) {
        if (status != status_) {
            status = status_;
            updateViews();
            if (statusListener != null) {
                statusListener.onStatusChange(status);
            }
        }
    }

    private void updateViews() {
        // Everything is hidden first and then shown per state, so kIdle and kRecordSucc leave the
        // whole overlay gone.
        setVisibility(View.GONE);
        recordingLayout.setVisibility(View.GONE);
        cancelFlagImage.setVisibility(View.GONE);

        switch (status) {
            case kRecording: {
                setVisibility(View.VISIBLE);
                recordingLayout.setVisibility(View.VISIBLE);
                tipsText.setText(context.getString(R.string.record_view_slide_up_to_cancel));
                tipsText.setBackgroundDrawable(null);
                break;
            }
            case kRecordWaitCancel: {
                setVisibility(View.VISIBLE);
                cancelFlagImage.setVisibility(View.VISIBLE);
                tipsText.setText(context.getString(R.string.record_view_release_to_cancel));
                tipsText.setBackgroundDrawable(
                        context.getResources().getDrawable(R.drawable.bg_red));
                break;

            }
            default: {
                break;
            }
        }
    }

    // Maps the averaged amplitude onto a volume icon using a 0.4 power curve
    private void updateVolumeIcon() {
        int total = 0;
        for (Integer amp : amplitudes) {
            total += amp;
        }
        // amplitudes is not empty here because the only caller waits for five samples.
        int cur = total / amplitudes.size();
        amplitudes.clear();

        // The average and the 32768 ceiling go through the same 0.4 power, which lifts quiet
        // levels; for example an average of 1024 gives 16, 16 * 10 / max is 2, so volumeIcons[2]
        // is shown.
        int max = (int) Math.pow(32768, 0.4);
        cur = (int) Math.pow(cur, 0.4);
        int index = Math.max(0, cur * 10 / max);
        // Clamped so the loudest input cannot index past the last icon.
        index = Math.min(index, volumeIcons.length - 1);
        int resId = volumeIcons[index];
        Bitmap bmp = null;
        // resId 0 leaves bmp null, which clears the image.
        if (resId > 0) {
            bmp = AccountModel.getBitmapCache().getBitmap(context, resId);
        }
        volumeImage.setImageBitmap(bmp);
    }


    public void setOnStatusChangeListener(StatusChangeListener listener) {
        statusListener = listener;
    }


    public int getDurationSecs() {
        return durationSecs;
    }

    /**
     * Only meaningful after a kRecordSucc notification; every recording reuses this one file.
     */
    public String getRecordPath() {
        return AccountModel.getPathManager().getDataDir() + "record.amr";
    }

    private String getTmpPath() {
        return getRecordPath() + ".tmp";
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // True only when this call handled the gesture: a recording started on press, or a move
        // while recording.
        boolean ret = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                v.setPressed(true);
                ret = startRecord();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Y is relative to the touched view, so a finger above it gives a negative value;
                // negating makes clip the height above the view in dp. For example 60 dp above
                // gives 60, past the 50 dp threshold, so the state becomes kRecordWaitCancel;
                // sliding back below it returns to kRecording.
                float clip = DensityUtil.pxToDp(event.getY(), context);
                clip = -clip;
                if (RecordStatus.kRecording == status || RecordStatus.kRecordWaitCancel == status) {
                    if (clip > 50) {
                        setStatus(RecordStatus.kRecordWaitCancel);
                    } else {
                        setStatus(RecordStatus.kRecording);
                    }
                    ret = true;
                }

                break;
            }

            // A cancelled gesture is treated like a release, keeping or discarding the clip
            // according to the state at that moment.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                v.setPressed(false);
                if (RecordStatus.kRecording == status) {
                    finishRecord();
                } else if (RecordStatus.kRecordWaitCancel == status) {
                    abortRecord(null);
                }
                break;
            }

            default: {
                break;
            }
        }

        return ret;
    }

    private boolean startRecord() {
        boolean result = false;
        // Without permission only a request is made; the user must press again after granting it.
        if (!PermissionHelper.getInstance().hasRecordPermission(this.getContext())) {
            PermissionHelper.getInstance().requestRecordPermission(ViewUtil.getActivity(this), new PermissionHelper.PermissionCallback() {
                @Override
                public void permissionRequestResult(boolean isSuccess) {
                    if (!isSuccess) {
                        ToastUtil.show(R.string.record_audio_permission_tip_content);
                    }
                }
            });
            return false;
        }

        File file = new File(getTmpPath());
        Logger.log("tmpFile: " + file.getPath());

        try {
            // Creating the temporary file first reports a storage failure before the recorder is
            // touched.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            abortRecord(context.getString(R.string.start_record_failed) + ": " +
                    e.getLocalizedMessage());
            Analytics.onEvent(context, "record", e.getClass().getName());
            return result;
        }

        if (!initRecorder(file)) {
            abortRecord(context.getString(R.string.start_record_failed));
            Analytics.onEvent(context, "record", "initMediaRecorder failed");
            return result;
        }

        // The start time is stamped only after the recorder has started, and sampling begins after
        // the status is kRecording, because the sampler stops at once in any other state.
        startTime = System.currentTimeMillis();
        setStatus(RecordStatus.kRecording);
        scheduleAmplitudeSampling();

        result = true;
        return result;
    }

    private boolean initRecorder(File file) {
        boolean result = false;
        try {
            // A null recorder from the factory is treated as a failure, like an exception from
            // prepare or start.
            recorder = RecorderFactory.create(false, false);
            if (recorder != null) {
                recorder.setOutputFile(file.getPath());
                recorder.prepare();
                recorder.start();

                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void finishRecord() {
        // The recorder is stopped and released first so the temporary file is complete before its
        // length is checked.
        releaseRecorder();

        // Anything under 500 ms is rejected: started at 1,000 and released at 1,300 gives 1,500 >
        // 1,300, so the clip is dropped.
        if (startTime + 500 > System.currentTimeMillis()) {
            abortRecord(context.getString(R.string.record_time_too_short));
            return;
        }

        File tmpFile = new File(getTmpPath());
        if (0 == tmpFile.length()) {
            abortRecord(context.getString(R.string.record_failed));
            return;
        }

        File renamedFile = new File(getRecordPath());
        // The previous recording is deleted so it does not stand in the way of the rename.
        renamedFile.delete();

        if (!tmpFile.renameTo(renamedFile)) {
            abortRecord(context.getString(R.string.rename_file_failed));
            return;
        }

        // Integer division truncates, so 2,900 ms is reported as 2 seconds.
        durationSecs = (int) ((System.currentTimeMillis() - startTime) / 1000);
        setStatus(RecordStatus.kRecordSucc);
    }

    private void abortRecord(String msg) {
        // Every abort ends in kIdle with the message shown as a toast; null is passed when the
        // user slides up to cancel.
        ToastUtil.show(msg);
        releaseRecorder();
        setStatus(RecordStatus.kIdle);
    }

    private void releaseRecorder() {
        if (null != recorder) {
            // stop can throw, for instance when called right after start with no data yet, so the
            // failure is logged and release still runs.
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }

        if (null != handler) {
            // Removing the pending sampler and dropping the Handler ends the sampling loop; the
            // next recording creates a fresh Handler.
            handler.removeCallbacks(amplitudeSampler);
            handler = null;
        }
    }

    private void scheduleAmplitudeSampling() {
        if (handler == null) {
            // Created on the calling thread, which is the thread delivering the touch events that
            // start recording.
            handler = new Handler();
        }
        handler.postDelayed(amplitudeSampler, 20);
    }

    public void setAutoStop(boolean autoStop) {
        this.autoStop = autoStop;
    }

    public enum RecordStatus {
        kIdle,
        kRecording,
        kRecordWaitCancel,
        kRecordSucc
    }

    public interface StatusChangeListener {
        void onStatusChange(RecordStatus status);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the recorder if the view leaves the window mid-recording; the status is left
        // unchanged.
        releaseRecorder();
    }
}
