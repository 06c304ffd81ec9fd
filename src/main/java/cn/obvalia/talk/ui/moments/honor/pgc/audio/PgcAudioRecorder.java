/*
 * Records microphone audio to a per-take file in the pgc_audio directory and watches its loudness
 * to suggest an automatic stop. It then uploads the file, submits it for scoring and reports
 * progress through RecordListener. start() prepares the recorder and begins a 20 ms poll on a
 * Handler; the poll feeds amplitude samples to checkSilence and ends the take at 180 s. stop()
 * releases the recorder, rejects takes under 0.5 s, and chains upload() into scoreVoice() and
 * finishRecording(). The state field gates these steps: start() needs idle, stop() needs recording
 * or stopping, and failWith(), cancel() and finishRecording() each return it to idle.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import cn.obvalia.talk.ui.moments.model.pgc.AudioScoreInfo;

import com.alvevel.business.util.JsonUtil;
import com.alvevel.business.util.config.AppConfig;
import com.alvevel.business.util.recorder.MediaRecorderFactory;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.network.NetworkTask;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.FileUtil;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.StorageManager;
import com.obvalia.utils.toast.ToastManager;

import app.analytics.ReportUtils;
import app.drawable.StringIds;
import analytics.report.AnalyticsReporter;
import app.net.ApiClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PgcAudioRecorder {

    /**
     * Every call site checks for a null listener first, so leaving it unset just drops these
     * events.
     */
    public interface RecordListener {

        void onStateChanged(RecordState state);

        /**
         * Receives the level in decibels of the latest sample window, truncated to int.
         */
        void onAmplitude(int amplitude);

        /**
         * Fired at most once per take; the recorder keeps running until stop() or cancel() is
         * called.
         */
        void onAutoStop();

        /**
         * amplitude is the mean of the take's per-window decibel values, or 35 when none were
         * recorded.
         */
        void onScoreReady(String localPath, String downloadPath, AudioScoreInfo scoreInfo, int amplitude);

        void onError(String errorMsg);
    }


    /**
     * How long, in ms, quiet must last after a loud window before onAutoStop fires; read once per
     * instance from config, 2000 if unset.
     */
    private final int silenceTimeoutMs = AppConfig.getInstance().getIntOrDefault("stop_auto_recording_time", 2000);

    /**
     * Raw getMaxAmplitude samples gathered since the last checkSilence, which averages and then
     * clears them.
     */
    private final ArrayList<Integer> amplitudes = new ArrayList<>();


    /**
     * A take moves through idle, record_start, recording, optionally stopping, record_complete,
     * upload_start, uploading, upload_success and score_start, then back to idle on success,
     * failure or cancel.
     */
    public enum  RecordState {
        idle, // initial state
        recording,
        uploading,
        stopping,
        record_start,
        record_complete,
        upload_start,
        upload_success,
        score_start,
    }


    private final Context context = AppContext.getContext();

    /**
     * One decibel value per window whose mean amplitude was above 1; cleared in start() and
     * averaged in finishRecording().
     */
    private final ArrayList<Double> decibels = new ArrayList<>();

    private MediaRecorder recorder = null;
    private long videoId;
    /**
     * Part of the file key and sent with the score request; reset to 0 only after the file for the
     * current key has been used or deleted.
     */
    private long sequence = 0;

    private RecordState state = RecordState.idle;
    /**
     * Notifies the listener only on an actual change, so setting the same state twice reports
     * nothing.
     */
    private void setState(RecordState state) {
        if (this.state != state) {
            this.state = state;
            if (listener != null) {
                listener.onStateChanged(state);
            }
        }
    }
    private RecordListener listener;
    private Handler handler;

    private long startTime;
    /**
     * Auto-stop waits for the larger of this and 3000 ms.
     */
    private long minDurationMs;

    private long silenceStartTime = 0;
    /**
     * Set by a loud window of 60 dB or more; while false, a quiet window past the minimum time
     * triggers auto-stop without waiting for silenceTimeoutMs.
     */
    private boolean silent = false;


    /**
     * MediaRecorder.stop() throws when no usable data was captured, so the exception is logged and
     * release() still runs, leaving recorder null for later calls.
     */
    private void releaseRecorder() {
        if (recorder == null) {
            return;
        }

        try {
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }

        recorder.release();
        recorder = null;
    }

    /**
     * Averages the buffered samples, converts the mean to decibels as 20·log10 and tracks quiet
     * time; a mean of 1000 gives 60 dB, which counts as loud, while 500 gives about 54 dB, which
     * counts as quiet.
     */
    private boolean checkSilence() {
        double amplitude = 0;
        for (Integer integer : amplitudes) {
            amplitude += integer;
        }
        amplitude /= amplitudes.size();
        amplitudes.clear();

        // Means of 1 or less are skipped, so they neither count as quiet nor reset the silence
        // timer.
        if (amplitude > 1) {
            amplitude = 20 * Math.log10(amplitude);
            decibels.add(amplitude);

            if (listener != null) {
                listener.onAmplitude((int) amplitude);
            }

            if (amplitude < 60) {
                // Marks when the current quiet stretch began; a loud window resets it to 0.
                if (silenceStartTime == 0) {
                    silenceStartTime = System.currentTimeMillis();
                }
                // Nothing fires until the take is longer than the larger of minDurationMs and 3000
                // ms; with minDurationMs 5000, a quiet window at 4 s is ignored.
                if (System.currentTimeMillis() - startTime > Math.max(minDurationMs, 3000)) {
                    if (!silent || System.currentTimeMillis() - silenceStartTime >= silenceTimeoutMs) {
                        silent = false;
                        // autoStopFired, reset in start(), limits the report and the callback to
                        // once per take.
                        if (!autoStopFired) {
                            autoStopFired = true;
                            ReportUtils.reportTagged(context, "Book_Record", "自动停止");
                            if (listener != null) {
                                listener.onAutoStop();
                            }
                        }
                    }
                }
            } else {
                silenceStartTime = 0;
                silent = true;

            }
        }

        return false;
    }


    /**
     * Posts the take's file as a multipart part named data, with busstype and format fields, then
     * passes the returned url to scoreVoice(); the durationMs value stop() passes is whole seconds
     * rounded up, and an empty file fails the take before any request.
     */
    private void upload(final long durationMs) {
      ArrayList<HttpClient.FilePart> fileParts = new ArrayList<>();
        File tmpFile = getAudioFile(fileKey());
        if (0L == tmpFile.length()) {
            String tip = context.getString(StringIds.read_record_failed) + ": tmpFile length is zero.";
            failWith(tip);
            return;
        }
        fileParts.add(new HttpClient.FilePart(tmpFile, "data", "audio/amr"));

        JSONObject json = new JSONObject();
        try {
            json.put("busstype", "rendavel_daltenix");
            json.put("format", getFormat());
        } catch (JSONException e) {
            failWith("json exception:" + e.getMessage());
            return;
        }

        setState(RecordState.uploading);
        ApiClient.startBatchRequest("/upload/daltenix/audio", fileParts, json, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult ret = task.response;
                if (ret.success) {
                    try {
                        String downloadUrl = ret.data.getString("url");
                        // A cancel() or failure during the upload moves the state off uploading,
                        // so a late response is dropped instead of starting scoring.
                        if (state != RecordState.uploading) {
                            return;
                        }
                        setState(RecordState.upload_success);
                        scoreVoice(downloadUrl, durationMs);
                    } catch (JSONException e) {
                        failWith("json exception:" + e.getMessage());
                    }
                } else {
                    failWith(ret.getErrorMessage());
                }
            }
        });
    }


    /**
     * Runs every 20 ms while recording. Past 180 s it stops polling, reports stopping, then stops
     * the recording.
     */
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // Checked first on each tick, so a take ends at 180 s even if no stop is ever
            // requested.
            if (startTime + 180 * 1000 <= System.currentTimeMillis()) {
                if (handler != null) {
                    handler.removeCallbacks(pollTask);
                    handler = null;
                }
                // stop() accepts stopping as well as recording, and in stopping it skips the
                // callback removal already done here; clearing handler makes the next schedulePoll
                // build a fresh one.
                setState(RecordState.stopping);
                stop();
            } else {
                try {
                    // A sample that throws is simply not added.
                    int amp = recorder.getMaxAmplitude();
                    amplitudes.add(amp);
                } catch (Exception e) {
                }

                boolean silence = false;
                // Levels are judged in windows of five samples, about 100 ms at the 20 ms poll
                // interval.
                if (amplitudes.size() >= 5) {
                    silence = checkSilence();
                }
                // Stops once silence is detected and the elapsed time exceeds the longer of
                // minDurationMs and 1000 ms.
                if (silence && System.currentTimeMillis() - startTime > Math.max(minDurationMs, 1000)) {
                    stop();
                } else if (!silence) {
                    schedulePoll();
                }
            }
        }
    };

    /**
     * new Handler() binds to the calling thread's Looper, so the first poll must be scheduled from
     * a thread that has one; later polls reuse it.
     */
    private void schedulePoll() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(pollTask, 20);
    }


    /**
     * Deletes the whole pgc_audio directory on the NetworkTask executor, so this returns before
     * the files are gone.
     */
    public static void clearCache() {
        NetworkTask.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                File file = new File(StorageManager.getInstance().getRootDir(), "pgc_audio");
                if (file.exists()) {
                    FileUtil.delete(file.getAbsolutePath(), true);
                }
            }
        });
    }

    private boolean autoStopFired;

    private void deleteFile(String fileKey) {
        File file = getAudioFile(fileKey);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Deletes the file before resetting sequence, because fileKey() depends on sequence; reversing
     * the order would target a different file.
     */
    private void failWith(String msg) {
        deleteFile(fileKey());
        sequence = 0;
        if (listener != null) {
            listener.onError(msg);
        }
        setState(RecordState.idle);
    }

    /**
     * Skips onScoreReady when the state is already idle, as after cancel() during scoring; each
     * decibel value is truncated while summing, so 61.7 and 58.9 sum to 119 and average 59.
     */
    private void finishRecording(String downloadPath, AudioScoreInfo scoreInfo) {
        boolean idled = state == RecordState.idle;
        if (listener != null && !idled) {

            int amplitude = 35;
            if (decibels.size() > 0) {
                int sum = 0;
                for (int i = 0; i < decibels.size(); i++) {
                    sum = (int) (sum + decibels.get(i));
                }
                amplitude = sum / decibels.size();
            }

            Logger2.debug("download localpath:" + getAudioFile(fileKey()).getAbsolutePath());
            listener.onScoreReady(getAudioFile(fileKey()).getAbsolutePath(), downloadPath, scoreInfo, amplitude);
        }
        setState(RecordState.idle);
        // sequence is reset only after the local path has been built from fileKey().
        sequence = 0;
    }

    /**
     * Creates the pgc_audio directory on demand; the audio file itself is not created here.
     */
    private File getAudioFile(String fileKey) {
        File file = new File(StorageManager.getInstance().getRootDir(), "pgc_audio");

        if (!file.exists()) {
            file.mkdir();
        }
        Logger2.debug("pgc_audio_path:" + file.getAbsolutePath());
        return new File(file, "daltenix_page_" + fileKey + ".aac");
    }

    /**
     * Joins the two numbers as text: videoId 12 and sequence 3 give 123, so the file is
     * daltenix_page_123.aac.
     */
    private String fileKey() {
        return  "" + videoId + sequence;
    }


    /**
     * Sends videoid, sequence, the uploaded url and the duration; a response without an ent object
     * still finishes the take, with a null AudioScoreInfo.
     */
    private void scoreVoice(final String downloadPath, final long durationMs) {
        setState(RecordState.score_start);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("useId", 1);

            JSONObject record = new JSONObject();
            record.put("videoid", videoId);
            record.put("sequence", sequence);
            record.put("voiceurl", downloadPath);
            record.put("duration", durationMs);

            jsonObject.put("record", record);

        } catch (JSONException e) {
            failWith("json exception:" + e.getMessage());
            return;
        }

        ApiClient.request("/ugc/picvideo/video/voice/set", jsonObject, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult ret = task.response;
                if (ret.success) {

                    JSONObject entObj = ret.data.optJSONObject("ent");

                    AudioScoreInfo info = null;
                    if (entObj != null) {
                        info = JsonUtil.fromJson(entObj.toString(), AudioScoreInfo.class);
                    }
                    finishRecording(downloadPath, info);
                } else {
                    failWith(ret.getErrorMessage());
                }
            }

        });
    }



    /**
     * Returns false without touching state while a take is active; moving to record_start first
     * blocks a second start, and each later failure reports onError, releases the recorder and
     * returns to idle.
     */
    public boolean start(long videoId, final long sequence, final long minDuration) {
        if (this.state != RecordState.idle) {
            Logger2.warn("cannot start another record when some recording is proceed");
            ToastManager.showShort("正在录音中");
            return false;
        }
        setState(RecordState.record_start);

        this.videoId = videoId;

        try {
            recorder = MediaRecorderFactory.createRecorder(true, true);
        } catch (Exception e) {
            AnalyticsReporter.reportLogEntry("recorder", "init" + e.getMessage());
            Logger2.error("get recorder failure:" + e.getMessage());
        }

        if (recorder == null) {
            if (listener != null) {
                listener.onError("录音初始化失败");
            }
            setState(RecordState.idle);
            return false;
        }


        // sequence must be set before fileKey() so the file name matches this take.
        this.sequence = sequence;
        File tmpFile = getAudioFile(fileKey());
        // A leftover file with the same key is replaced by an empty one.
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
        try {
            tmpFile.createNewFile();
        } catch (IOException e) {
            if (listener != null) {
                listener.onError("录音文件创建失败");
            }
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            setState(RecordState.idle);

            return false;
        }
        recorder.setOutputFile(tmpFile.getAbsolutePath());
        try {
            recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mediaRecorder, int i, int i1) {
                    AnalyticsReporter.reportLogEntry("recorder", "recorder on error " + i);
                }
            });
            recorder.prepare();
        } catch (Exception e) {
            AnalyticsReporter.reportLogEntry("recorder", "prepare" + e.getMessage());
            if (listener != null) {
                listener.onError("准备开启录音失败");
            }
            Logger2.error("prepare error:" + e.getMessage());
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            setState(RecordState.idle);
            return false;
        }

        try {
            recorder.start();
        } catch (Exception e) {
            Logger2.error("start error:" + e.getMessage());
            AnalyticsReporter.reportLogEntry("recorder", "start" + e.getMessage());
            if (listener != null) {
                listener.onError("录音开启失败");
            }
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            setState(RecordState.idle);
            return false;
        }

        // Per-take tracking is reset only after the recorder has started, so startTime measures
        // from the actual start.
        decibels.clear();
        autoStopFired = false;
        silent = false;
        startTime = System.currentTimeMillis();
        minDurationMs = minDuration;

        setState(RecordState.recording);

        schedulePoll();

        return true;
    }


    public void cancel() {
        releaseRecorder();
        deleteFile(fileKey());
        sequence = 0;
        if (handler != null) {
            handler.removeCallbacks(pollTask);
        }
        setState(RecordState.idle);
    }

    /**
     * Ignored outside recording and stopping; duration runs from startTime to after the release,
     * so 2.3 s is uploaded as 3, and anything under 0.5 s fails as too short and deletes the file.
     */
    public void stop() {
        if (this.state != RecordState.recording && this.state != RecordState.stopping) {
            Logger2.warn("cannot complete record status error");
            return;
        }

        if (state == RecordState.recording) {
            if (handler != null) {
                handler.removeCallbacks(pollTask);
            }
        }

        releaseRecorder();
        setState(RecordState.record_complete);
        double durationSeconds = (System.currentTimeMillis() - startTime) / 1000.;
        if (durationSeconds < 0.5) {
            ReportUtils.reportTagged(context, "Book_Record", "录音太短提示弹出");
            failWith(context.getString(StringIds.read_record_too_short));
            return;
        }
        setState(RecordState.upload_start);
        upload((long) Math.ceil(durationSeconds));
    }


    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * Sent as the format field of every upload.
     */
    public static String getFormat() {
        return "adts";
    }
}
