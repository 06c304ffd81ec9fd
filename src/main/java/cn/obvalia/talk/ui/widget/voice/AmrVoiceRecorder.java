/*
 * Records audio through a MediaRecorder obtained from MediaRecorderFactory and implements
 * WebBridge.AudioRecorder. getRecordError starts a session and getStopError ends it; each returns
 * null on success, or an IndexedText with an index and message on failure. A session writes to a
 * ".tmp" file beside the final ".amr" path, and getStopError renames it into place only after
 * checks on elapsed time and file size pass. While recording, pollTask runs every 20 ms on the
 * main looper to enforce maxDuration and to feed averaged amplitude to the VolumeListener. State
 * changes go through setState, which tells the RecordStateListener only about real transitions.
 */
package cn.obvalia.talk.ui.widget.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.analytics.ReportUtils;
import app.core.AppGlobals;

import cn.cydevex.web.IndexedText;
import cn.cydevex.web.WebBridge;

import cn.obvalia.talk.R;

import com.alvevel.business.util.recorder.MediaRecorderFactory;
import com.obvalia.utils.media.PermissionHelper;

import java.io.File;
import java.util.ArrayList;

public class AmrVoiceRecorder implements WebBridge.AudioRecorder {

    private final Context context;

    private MediaRecorder mediaRecorder;
    /**
     * Limit in milliseconds, replaced by setMaxDuration; pollTask compares it against the time
     * since startTime.
     */
    private int maxDuration = 60 * 1000;
    /**
     * Set through setMuted; while it is false, pollTask never stops the recording, however long it
     * runs.
     */
    private boolean autoStop = true;
    private long startTime;
    private WebBridge.RecordStatus state;
    private Handler mainHandler;
    /**
     * Part of every file name; it stays 0 until the first getRecordError, so paths built before
     * that end in "0record.amr".
     */
    private long sessionTime = 0;

    private static String logTag = "录音文件";
    /**
     * Length of the temp file just after it was created; getStopError compares it with the final
     * length to spot a file that never grew.
     */
    private long tmpFileSize;
    private long fileSize;

    public interface VolumeListener {
        void onVolumeChanged(int volume);
    }

    private VolumeListener volumeListener;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // With the default 60000 ms and a session started at time T, the first poll at or
            // after T+60000 ends the session through getStopError, which also removes this task.
            if (autoStop && startTime + maxDuration <= System.currentTimeMillis()) {
                getStopError();
            } else if (WebBridge.RecordStatus.kRecording == state) {
                sampleAmplitude();
                // Rescheduling happens only in the recording branch, so the loop dies by itself
                // once state leaves kRecording.
                scheduleNextPoll();
            }
        }
    };

    private void scheduleNextPoll() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // The handler is created lazily and dropped in releaseRecorder, so each session gets a
        // fresh one bound to the main looper.
        mainHandler.postDelayed(pollTask, 20);
    }

    private WebBridge.RecordStateListener stateListener;

    public AmrVoiceRecorder(Context context) {
        this.context = context;
        // No listener is set yet, so this first transition (from null to kIdle) reaches nobody.
        setState(WebBridge.RecordStatus.kIdle);
    }

    private void deleteFile(String path) {
        try {
            File temp = new File(path);
            if (temp.exists()) {
                boolean b = temp.delete();
                ReportUtils.reportTaggedDefault(logTag, "删除_" + temp.getName() + "_" + b);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ReportUtils.reportTaggedDefault(logTag, "删除异常_" + path);
        }
    }

    /**
     * The recorder is released before the temp file is deleted so that nothing is still writing to
     * it; then state goes back to kIdle.
     */
    private void cleanupAndReset() {
        releaseRecorder();
        deleteFile(getTmpPath());
        setState(WebBridge.RecordStatus.kIdle);
    }

    /**
     * Returns false when the factory gives null or when setOutputFile, prepare or start throws; in
     * that case mediaRecorder may still be set, and the caller's cleanupAndReset releases it.
     */
    private boolean startMediaRecorder(File file) {
        try {
            mediaRecorder = MediaRecorderFactory.create();
            if (null == mediaRecorder) {
                return false;
            }

            mediaRecorder.setOutputFile(file.getPath());

            mediaRecorder.prepare();
            mediaRecorder.start();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ReportUtils.reportTaggedDefault(logTag, "录音启动异常_" + e.getMessage());
        }

        return false;
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            try {
                // MediaRecorder.pause exists only from API 24 (N); on older devices stop is called
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mediaRecorder.pause();
                }
                // stop can throw, for example when too little has been recorded; the catch logs
                // the temp file length and still goes on to release.
                mediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    File file = new File(getTmpPath());
                    ReportUtils.reportTaggedDefault(logTag, "录音关闭异常_" + e.getMessage() + "_" + file.length());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            // release runs whether or not stop threw, so the native recorder is freed in both
            // cases.
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (mainHandler != null) {
            // Removing pollTask here means every path that releases the recorder also ends polling
            // and amplitude sampling.
            mainHandler.removeCallbacks(pollTask);
            mainHandler = null;
        }
    }

    private void setState(WebBridge.RecordStatus status) {
        // Repeated statuses are swallowed, so listeners see each transition once.
        if (state == status) {
            return;
        }

        state = status;

        if (stateListener != null) {
            stateListener.onRecordStateChanged(status);
        }
    }

    private String getTmpPath() {
        return getRecordFilePath() + ".tmp";
    }

    @Override
    public void setMaxDuration(int msec) {
        this.maxDuration = msec;
    }

    @Override
    public String getRecordFilePath() {
        String cacheDir = AppGlobals.getSettingsCache().getCacheDir();
        // For a cache dir C and sessionTime 12345 this yields C + "12345record.amr"; the temp path
        // adds ".tmp" to that.
        return cacheDir + sessionTime + "record.amr";
    }

    /**
     * Starts a session; fails with index 8 while already recording. Any other state, including
     * kRecordSucc, starts a new session.
     */
    @Override
    public IndexedText getRecordError() {
        if (state == WebBridge.RecordStatus.kRecording) {
            return new IndexedText(8, context.getString(R.string.record_audio_error_already_started));
        }

        // Set before any path is built so that this session's temp and final files get new names.
        sessionTime = System.currentTimeMillis();

        File tempFile = new File(getTmpPath());
        try {
            if (tempFile.exists()) {
                tempFile.delete();
                ReportUtils.reportTaggedDefault(logTag, "开始录音_tmp文件存在");
            }
            boolean b = tempFile.createNewFile();

            if (b) {
                // Normally 0, since the file was just created; it stays unchanged when
                // createNewFile returns false.
                tmpFileSize = tempFile.length();
                ReportUtils.reportTaggedDefault(logTag, "tmp文件创建_" + b + "_" + tempFile.length());
            } else {
                ReportUtils.reportTaggedDefault(logTag, "tmp文件创建_" + b);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ReportUtils.reportTaggedDefault(logTag, "tmp文件创建异常");
            cleanupAndReset();
            return new IndexedText(2, context.getString(R.string.record_audio_error_couldnt_start_recording));
        }

        // The permission check comes after the temp file exists and returns index 5 without
        // cleanup, so state stays as it was.
        if (!PermissionHelper.getInstance().hasRecordAudioPermission(context)) {
            return new IndexedText(5, context.getString(R.string.record_denied_hint));
        }

        if (!startMediaRecorder(tempFile)) {
            ReportUtils.reportTaggedDefault(logTag, "tmp文件写失败");
            cleanupAndReset();
            return new IndexedText(3, context.getString(R.string.record_audio_error_couldnt_start_recording));
        }

        // Set only after start succeeds, so the duration, the 500 ms check and the auto-stop all
        // count from real recording.
        startTime = System.currentTimeMillis();
        setState(WebBridge.RecordStatus.kRecording);

        scheduleNextPoll();
        return null;
    }

    @Override
    public void requestPermission(FragmentActivity appCompatActivity) {

    }

    /**
     * Ends a session without keeping its audio; outside kRecording it does nothing.
     */
    @Override
    public void cancel() {
        if (state == WebBridge.RecordStatus.kRecording) {
            releaseRecorder();
            setState(WebBridge.RecordStatus.kIdle);
            deleteFile(getTmpPath());
        }
    }

    /**
     * Ends a session and keeps its audio at getRecordFilePath on success. The recorder is released
     * first, so it stops even when a check below fails.
     */
    @Override
    public IndexedText getStopError() {
        releaseRecorder();

        if (state == WebBridge.RecordStatus.kIdle) {
            return new IndexedText(9, context.getString(R.string.record_audio_error_sotop_unstarted_time));
        }

        // With startTime T and a stop at T+300, the check sees T+500 > T+300, logs the 200 ms
        // still missing and discards the session.
        if (startTime + 500 > System.currentTimeMillis()) {
            ReportUtils.reportTaggedDefault(logTag, "时间太短_" + (startTime + 500 - System.currentTimeMillis()));
            cleanupAndReset();
            return new IndexedText(4, context.getString(R.string.record_audio_error_time_short));
        }

        File tempFile = new File(getTmpPath());
        fileSize = tempFile.length();
        // An existing file whose length is still the one seen at creation (typically 0) takes this
        // branch before the emptiness check below.
        if (tempFile.exists() && tmpFileSize == fileSize) {
            ReportUtils.reportTaggedDefault(logTag, "录音异常，切换到pcm模式_" + tmpFileSize);
            cleanupAndReset();
            return new IndexedText(10, "已切换录音模式，请重试~");
        }

        if (!tempFile.exists() || tempFile.length() <= 0) {
            ReportUtils.reportTaggedDefault(logTag, "文件太小_" + tempFile.exists() + "_" + tempFile.length());
            cleanupAndReset();
            return new IndexedText(5, context.getString(R.string.record_denied_hint));
        }

        // Any older file at the final path is deleted first, since renameTo may fail when the
        // target exists.
        deleteFile(getRecordFilePath());
        boolean rename = tempFile.renameTo(new File(getRecordFilePath()));
        if (!rename) {
            ReportUtils.reportTaggedDefault(logTag, "重命名失败");
            cleanupAndReset();
            return new IndexedText(2, context.getString(R.string.record_audio_error_rename_failed));
        }

        setState(WebBridge.RecordStatus.kRecordSucc);
        return null;
    }

    @Override
    public void setMuted(boolean muted) {
        // The flag passed here becomes autoStop, so true keeps the maxDuration limit and false
        // removes it.
        this.autoStop = muted;
    }

    @Override
    public void setStateListener(WebBridge.RecordStateListener listener) {
        this.stateListener = listener;
    }

    @Override
    public double getRecordDuration() {
        // Seconds since startTime, for example 2500 ms gives 2.5; startTime is not frozen at stop,
        // so this keeps growing after a session ends.
        return (System.currentTimeMillis() - startTime) / 1000.0;
    }

    /**
     * Holds up to five raw amplitude readings between volume reports.
     */
    private final ArrayList<Integer> amplitudes = new ArrayList<>();
    public void sampleAmplitude() {
        // Readings are taken only while a volume listener is set, so without one nothing is
        // collected.
        if (mediaRecorder != null && state == WebBridge.RecordStatus.kRecording && volumeListener != null) {
            int maxAmplitude = mediaRecorder.getMaxAmplitude();
            amplitudes.add(maxAmplitude);
            // Five polls of 20 ms each make a report about every 100 ms; the buffer is cleared
            // after each average.
            if (amplitudes.size() >= 5) {
                double sum = 0;
                for (int amp : amplitudes) {
                    sum += amp;
                }
                double averageAmp = sum / amplitudes.size();
                amplitudes.clear();

                // Averages of 1 or less are skipped, since log10 would give 0 or a negative value;
                // an average of 1000 gives 20 * 3 = 60.
                if (averageAmp > 1) {
                    int db = (int) (20 * Math.log10(averageAmp));
                    volumeListener.onVolumeChanged(db);
                }
            }
        }
    }

    public void setVolumeListener(VolumeListener listener) {
        this.volumeListener = listener;
    }
}
