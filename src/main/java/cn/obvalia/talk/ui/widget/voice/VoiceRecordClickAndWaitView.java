/*
 * Records voice with one button. A click in kIdle or kRecordSucc starts a MediaRecorder writing a
 * temp file beside the record path. A click while recording stops it, rejects takes under 500 ms
 * or with an empty file, and renames the temp file to the record path. While recording, a Handler
 * runnable samples the recorder's max amplitude every 20 ms, turns each batch of five into a
 * volume icon and seconds label, and, with auto-stop on, stops after 60 seconds. setStatus sets
 * visibility and notifies the listener; failures show a toast, release the recorder and return to
 * kIdle.
 */
package cn.obvalia.talk.ui.widget.voice;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.ReportUtils;

import cn.obvalia.talk.R;

import com.alvevel.business.util.recorder.MediaRecorderFactory;
import com.obvalia.utils.toast.ToastManager;

import app.util.DeviceUtils;
import app.core.AppGlobals;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class VoiceRecordClickAndWaitView extends FrameLayout implements View.OnClickListener {

    private Context context;
    private ImageView cancelImage;
    private RecordStatus status;
    /**
     * Set once the recorder has started; stopTime is set on each stop and is read only in
     * kRecordSucc.
     */
    private long startTime;
    private long stopTime;
    private View recordingView;
    private TextView durationText;
    private ImageView volumeImage;
    private RecordStatusListener statusListener;
    private MediaRecorder recorder;
    private Handler handler;
    private final ArrayList<Integer> amplitudes = new ArrayList<>();
    private boolean autoStopEnabled = true;
    /**
     * Index 0 holds 0, which updateVolumeImage turns into no image; indexes 1 to 10 are the icons.
     */
    private final int[] volumeResIds = new int[]{
            0,
            R.drawable.volume_0,
            R.drawable.volume_1,
            R.drawable.volume_2,
            R.drawable.volume_3,
            R.drawable.volume_4,
            R.drawable.volume_5,
            R.drawable.volume_6,
            R.drawable.volume_7,
            R.drawable.volume_8,
            R.drawable.volume_9
    };

    public enum RecordStatus {
        kIdle, kRecording, kRecordWaitCancel, kRecordSucc
    }

    public interface RecordStatusListener {
        void onRecordStatusChanged(RecordStatus status);
    }

    private final Runnable amplitudeSampler = new Runnable() {
        @Override
        public void run() {
            // Checked before sampling: with auto-stop on, the recording ends once 60,000 ms have
            // passed since startTime.
            boolean maxExceeded = autoStopEnabled
                    && (startTime + 60 * 1000 <= System.currentTimeMillis());

            if (maxExceeded) {
                stopRecording();
            } else {
                // Only these states post the next sample, so any other status ends the loop.
                if (RecordStatus.kRecording == status || RecordStatus.kRecordWaitCancel == status) {
                    try {
                        // A failing read is printed and skipped, and the loop goes on.
                        int amp = recorder.getMaxAmplitude();
                        amplitudes.add(amp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //累计到至少5个采样点再更新音量图标和显示录音时长
                    if (amplitudes.size() >= 5) {
                        // updateVolumeImage clears the list, so with 20 ms between samples the
                        // icon and seconds label refresh about every fifth sample.
                        updateVolumeImage();
                        durationText.setText(getDurationSecs() + (DeviceUtils.isChineseLocale() ? "秒" : "S"));
                    }
                    scheduleSample();
                }
            }
        }
    };

    /**
     * The handler is made lazily on the calling thread and nulled by releaseRecorder, so each
     * recording gets a fresh one.
     */
    private void scheduleSample() {
        if (null == handler) {
            handler = new Handler();
        }
        handler.postDelayed(amplitudeSampler, 20);
    }

    private void failRecording(String message) {
        ToastManager.showShort(message);
        releaseRecorder();
        setStatus(RecordStatus.kIdle);
    }

    private void stopRecording() {
        // Releasing first stops the recorder and the sampler, so the temp file is complete before
        // its length is checked.
        releaseRecorder();
        stopTime = System.currentTimeMillis();

        // A take under 500 ms is rejected as too short, and the temp file is left in place.
        if (startTime + 500 > System.currentTimeMillis()) {
            failRecording(context.getString(R.string.text_voice_record_too_short));
            return;
        }

        File tmpFile = new File(getTempPath());
        if (0 == tmpFile.length()) {
            failRecording(context.getString(R.string.text_error_select_files) + ": tmpFile length is zero.");
            return;
        }

        File file = new File(getRecordPath());
        // The old record is removed first because File.renameTo's handling of an existing target
        // depends on the platform.
        file.delete();
        if (tmpFile.renameTo(file)) {
            setStatus(RecordStatus.kRecordSucc);
        } else {
            failRecording(context.getString(R.string.text_error_copy_video));
        }
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_voice_record_click_and_wait, this);
        recordingView = findViewById(R.id.layout_recording);
        volumeImage = (ImageView) findViewById(R.id.ivVolumn);
        cancelImage = (ImageView) findViewById(R.id.ivWillCancel);
        durationText = (TextView) findViewById(R.id.duration);
        // status starts null, so this first call passes the equality check and hides the overlay.
        setStatus(RecordStatus.kIdle);
    }

    /**
     * Returns false when the factory gives null or any step throws; a half-set-up recorder stays
     * in the field for releaseRecorder to stop and free.
     */
    private boolean startRecorder(File file) {
        try {
            recorder = MediaRecorderFactory.create();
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

    private void releaseRecorder() {
        if (null != recorder) {
            try {
                // stop can throw, for example when nothing was captured; it is caught so release
                // still runs.
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
        if (null != handler) {
            // Removing the pending sample halts the 20 ms loop.
            handler.removeCallbacks(amplitudeSampler);
            handler = null;
        }
    }

    private boolean startRecording() {
        File file = new File(getTempPath());
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            failRecording(context.getString(R.string.text_saved_failed) + ": " + e
                    .getLocalizedMessage());
            ReportUtils.reportTagged(context, "record", e.getClass().getName());
            return false;
        }
        if (!startRecorder(file)) {
            failRecording(context.getString(R.string.text_saved_failed) + ": initMediaRecorder failed.");
            ReportUtils.reportTagged(context, "record", "initMediaRecorder failed");
            return false;
        }
        // startTime is stamped only after the recorder has started, so the short-take and
        // 60-second checks count from there.
        startTime = System.currentTimeMillis();
        setStatus(RecordStatus.kRecording);
        scheduleSample();
        return true;
    }

    private String getTempPath() {
        return getRecordPath() + ".tmp";
    }

    private void updateVisibility() {
        // Everything is hidden first, then shown according to status; kIdle and kRecordSucc leave
        // the whole view gone.
        setVisibility(GONE);
        recordingView.setVisibility(GONE);
        cancelImage.setVisibility(GONE);

        switch (status) {
            case kRecording:
                setVisibility(VISIBLE);
                recordingView.setVisibility(VISIBLE);
                break;
            case kRecordWaitCancel:
                setVisibility(VISIBLE);
                cancelImage.setVisibility(VISIBLE);
                break;
        }
    }

    private void setStatus(RecordStatus status) {
        // Repeating the same status does nothing, so the listener sees each change once.
        if (this.status == status) {
            return;
        }

        this.status = status;
        updateVisibility();
        if (null != statusListener) {
            statusListener.onRecordStatusChanged(this.status);
        }
    }

    private void updateVolumeImage() {
        int total = 0;
        for (Integer amp : amplitudes) {
            total += amp;
        }
        // The caller only gets here with at least five samples, so the divisor is never zero.
        int amp = total / amplitudes.size();
        amplitudes.clear();

        final int kBase = 32768;
        final double kGamma = 0.4;
        // With kBase 32768, the curve's top is 32768^0.4 = 64. An average of 1000 gives (int)
        // 1000^0.4 = 15, then 15 * 10 / 64 = 2, the volume_1 icon; an average below about 130
        // gives index 0 and no image.
        int maxValue = (int) Math.pow(kBase, kGamma);
        int iconIndex = (int) Math.pow(amp, kGamma);
        //映射到[0, 10]
        iconIndex *= 10;
        iconIndex /= maxValue;
        //边界条件处理
        iconIndex = Math.max(0, iconIndex);
        iconIndex = Math.min(iconIndex, volumeResIds.length - 1);

        final int resId = volumeResIds[iconIndex];
        final Bitmap bmp = resId > 0 ? AppGlobals.getBitmapCache().loadBitmap(context, resId) : null;
        volumeImage.setImageBitmap(bmp);
    }

    public int getDurationSecs() {
        // While recording, the clock runs to now; after success it stops at stopTime. 2,900 ms
        // gives 2, since the division truncates.
        long endTime = RecordStatus.kRecordSucc == status ? stopTime : System.currentTimeMillis();
        return (int) ((endTime - startTime) / 1000);
    }

    public String getRecordPath() {
        // The cache dir string is joined straight to a fixed file name, so each successful take
        // replaces the last.
        return AppGlobals.getSettingsCache().getCacheDir() + "record.amr";
    }

    @Override
    public void onClick(View view) {
        // Idle or a finished take starts a new recording, and recording stops it; any other status
        // ignores the click.
        if (status == RecordStatus.kIdle || status == RecordStatus.kRecordSucc) {
            startRecording();
        } else if (status == RecordStatus.kRecording) {
            stopRecording();
        }
    }

    public VoiceRecordClickAndWaitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops and frees the recorder and sampler but leaves status unchanged.
        releaseRecorder();
    }

    public void setOnStatusChangeListener(RecordStatusListener listener) {
        statusListener = listener;
    }
}
