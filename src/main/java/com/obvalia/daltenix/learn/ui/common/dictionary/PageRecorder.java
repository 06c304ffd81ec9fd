/*
 * Records one picture-book page to a local AMR file and watches the input level to tell the caller
 * when the reader has gone quiet. It then uploads the file and submits the returned URL with the
 * product and page ids. start() opens the recorder and posts an amplitude poller on a Handler; the
 * poller turns batches of samples into decibel readings that drive onVolume and onAutoStop. stop()
 * ends recording, rejects takes under half a second, and chains uploadRecording into submitRecord.
 * The status field is shared state: the async callbacks check it, so a cancel() in between makes
 * them drop their results.
 */
package com.obvalia.daltenix.learn.ui.common.dictionary;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import com.alvevel.business.util.config.AppConfig;
import com.alvevel.business.util.recorder.MediaRecorderFactory;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.base.model.RecordScore;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.StorageManager;
import com.obvalia.utils.toast.ToastHelper;

import app.net.ApiClient;
import app.analytics.ReportUtils;
import analytics.report.AnalyticsReporter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绘本页录音：录制、根据音量自动停止、上传并提交录音
 */
public class PageRecorder {
    /**
     * Milliseconds of quiet after loud speech before onAutoStop fires; read once from app config,
     * and 2000 when the key is absent.
     */
    private final int autoStopDelay;
    private RecordListener listener;
    private Handler handler;
    /**
     * Floor, in ms, under which auto-stop is not considered; the floor actually used is never
     * below 3000.
     */
    private long minDuration;
    /**
     * Raw max-amplitude samples for the current window of five; cleared after each analysis.
     */
    private final ArrayList<Integer> amplitudes = new ArrayList<>();
    /**
     * One decibel value per analysed window over the whole take, averaged for onEvaluated.
     */
    private final ArrayList<Double> decibels = new ArrayList<>();
    private MediaRecorder recorder = null;
    private long productId;
    /**
     * Page whose file is being recorded or uploaded; set back to 0 after success, failure or
     * cancel.
     */
    private long pageId = 0;
    /**
     * Wall-clock start of the take, used for the three-minute cap, the auto-stop floor and the
     * duration check in stop().
     */
    private long recordStartTime;
    private RecordStatus status = RecordStatus.idle;
    /**
     * Limits onAutoStop to one call per take; reset in start().
     */
    private boolean autoStopped;
    private final Context appContext;

    /**
     * Time the current quiet run began, or 0 while the level is loud.
     */
    private long quietStartTime = 0;
    /**
     * Set by a window at or above 60 dB; until then, silence is not measured against
     * autoStopDelay.
     */
    private boolean loudSeen = false;

    public PageRecorder(Context context) {
        appContext = context.getApplicationContext();
        autoStopDelay = AppConfig.getInstance()
                .getIntOrDefault("stop_auto_recording_time", 2000);
    }

    /**
     * idle until start() succeeds, recording while sampling, stopping after the three-minute cap,
     * and uploading from the upload until the submit completes.
     */
    public enum RecordStatus {
        idle, recording, uploading, stopping
    }

    /**
     * Notifies the listener only on a real change, so setting the same status again stays silent.
     */
    private void setStatus(RecordStatus status) {
        if (this.status != status) {
            this.status = status;
            if (listener != null) {
                listener.onStatusChanged(status);
            }
        }
    }

    /**
     * Shared failure path: removes the page file, clears pageId, returns to idle and then reports
     * the message.
     */
    private void failRecord(String errorMessage) {
        deleteRecordFile(pageId);
        pageId = 0;
        setStatus(RecordStatus.idle);
        if (listener != null) {
            listener.onError(errorMessage);
        }
    }

    /**
     * Sends the recorded file as a multipart part named data; recordTime is whole seconds from
     * stop() and is carried through to submitRecord.
     */
    private void uploadRecording(long recordTime) {
        ArrayList<HttpClient.FilePart> filePartArrayList = new ArrayList<>();
        File recordFile = getRecordFile(pageId);
        // A zero-length file fails the take before any network call, so status never reaches
        // uploading.
        if (0 == recordFile.length()) {
            failRecord(appContext.getString(StringResources.read_record_failed) + ": tmpFile length is zero.");
            return;
        } else {
            filePartArrayList.add(new HttpClient.FilePart(recordFile, "data", "audio/amr"));
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("busstype", "rendavel_daltenix");
            jsonObject.put("format", getFormat());
        } catch (JSONException e) {
            failRecord("json exception:" + e.getMessage());
            return;
        }
        // 开始上传
        setStatus(RecordStatus.uploading);
        // Both branches of the callback test status, because cancel() may have reset it to idle
        // while the request was running.
        ApiClient.startBatchRequest("/upload/daltenix/audio", filePartArrayList, jsonObject, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult result = task.result;
                if (result.success) {
                    try {
                        String url = result.data.getString("url");
                        // 防止取消
                        if (status != RecordStatus.uploading) {
                            return;
                        }
                        submitRecord(url, recordTime);
                    } catch (JSONException e) {
                        failRecord("json exception:" + e.getMessage());
                    }
                } else if (status == RecordStatus.uploading) {
                    failRecord(result.getErrorMessage());
                }
            }
        });
    }

    /**
     * Runs on the Handler about every 20 ms, taking one amplitude sample per run and analysing
     * every fifth.
     */
    private final Runnable amplitudePoller = new Runnable() {
        @Override
        public void run() {
            // After three minutes, sampling stops and status moves to stopping; the recorder
            // itself keeps running until stop() or cancel().
            if (recordStartTime + 3 * 60 * 1000 <= System.currentTimeMillis()) {
                if (null != handler) {
                    handler.removeCallbacks(amplitudePoller);
                    handler = null;
                }
                setStatus(RecordStatus.stopping);
            } else {
                // A sample that throws is skipped, so the window just takes longer to fill.
                try {
                    // 采样间隔相对较短，可以放在主线程中进行
                    int amplitude = recorder.getMaxAmplitude();
                    amplitudes.add(amplitude);
                } catch (Exception ignored) {
                }
                boolean sampleMore = true;
                // analyzeAmplitudes returns false on every path, so polling continues until
                // stop(), cancel() or the time cap.
                if (amplitudes.size() >= 5) {
                    sampleMore = !analyzeAmplitudes();
                }

                if (sampleMore) {
                    scheduleSample();
                }
            }
        }


    };

    /**
     * 根据采样振幅的平均值计算分贝 (20 * log10(amp))，并检测是否应自动停止录音
     *
     * @return true 终止此次采样
     */
    private boolean analyzeAmplitudes() {
        // 有效值检测
        double amplitudeAverage = 0;
        for (Integer item : amplitudes) {
            amplitudeAverage += item.doubleValue();
        }
        // The poller only calls this with at least five samples, so the divisor is never zero.
        amplitudeAverage /= amplitudes.size();
        amplitudes.clear();
        // Averages of 1 or less are skipped: log10 would give 0 dB or below, and nothing is
        // reported for that window.
        if (amplitudeAverage > 1.0) {
            double rms = 20.0 * Math.log10(amplitudeAverage);
            decibels.add(rms);
            // 发送音量
            int volume = (int)rms;
            if (listener != null) {
                listener.onVolume(volume);
            }
            // Example: samples averaging 1000 give 20 * log10(1000) = 60 dB, which counts as loud;
            // an average of 100 gives 40 dB, which counts as quiet.
            if (rms >= 60) {
                quietStartTime = 0;
                loudSeen = true;
            } else {
                // Only the first quiet window of a run sets the timestamp, so the measured gap
                // grows across consecutive quiet windows.
                if (quietStartTime == 0) {
                    quietStartTime = System.currentTimeMillis();
                }
                // Example: minDuration 5000 gives a 5000 ms floor, while minDuration 1000 gives
                // 3000 ms; before the floor nothing can trigger auto-stop.
                long RECORDING_SML = Math.max(minDuration, 3 * 1000);  // we should avoid the situation when we started, there is no one speaking.
                if (System.currentTimeMillis() - recordStartTime > RECORDING_SML) {
                    // stop the recording
                    final long currentTime = System.currentTimeMillis();
                    final long savedQuietStart = quietStartTime;
                    // Once speech has been heard, this waits until quiet has lasted autoStopDelay:
                    // with the 2000 ms default, quiet from 10000 ms fires at 12000 ms. With no
                    // speech yet, it fires as soon as the floor is passed.
                    if (loudSeen && (currentTime - savedQuietStart < autoStopDelay)) {
                        // nothing to do
                    } else {
                        // Clearing loudSeen sends later quiet windows into this branch again, but
                        // autoStopped keeps the report and the callback to once per take.
                        loudSeen = false;
                        if (!autoStopped) {
                            autoStopped = true;
                            ReportUtils.reportTagged(appContext, "Book_Record", "自动停止");
                            if (listener != null) {
                                listener.onAutoStop();
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Does nothing when no recorder is open; a stop() exception is only printed, so release still
     * runs and the field is cleared.
     */
    private void stopRecorder() {
        if (null == recorder) {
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


    // 本地相关文件操作

    private File getRecordFile(long pageId) {
        // Makes sure an audio folder exists under the storage root and returns the per-page path;
        // the file itself is not created here.
        File result = new File(StorageManager.getInstance().getRootPath(), "audio");
        if (!result.exists()) {
            result.mkdir();
        }
        result = new File(result, "daltenix_page_" + pageId + ".amr");
        return result;
    }

    /**
     * A missing file is ignored.
     */
    private void deleteRecordFile(long pageId) {
        File recordFile = getRecordFile(pageId);
        if (recordFile.exists()) {
            recordFile.delete();
        }
    }

    /**
     * Creates the Handler lazily on the calling thread, so the poller runs on whichever thread
     * first scheduled it; each call posts one run 20 ms later.
     */
    private void scheduleSample() {
        if (null == handler) {
            handler = new Handler();
        }
        handler.postDelayed(amplitudePoller, 20);
    }

    // 接口上提交

    private void submitRecord(String url, long recordTime) {
        // Reports the uploaded URL with the product, page and duration; the response may carry
        // ext.evaluation, which is parsed into a RecordScore; otherwise the score passed on is
        // null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("productid", productId);
            jsonObject.put("pageid", pageId);
            jsonObject.put("url", url);
            jsonObject.put("duration", recordTime);
            jsonObject.put("version", 1);
        } catch (JSONException e) {
            failRecord("json exception:" + e.getMessage());
            return;
        }
        ApiClient.request("/ugc/daltenix/product/record/set", jsonObject, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult result = task.result;
                if (result.success) {
                    JSONObject ext = result.data.optJSONObject("ext");
                    RecordScore recordScore = null;
                    if (null != ext) {
                        JSONObject evaluation = ext.optJSONObject("evaluation");
                        if (null != evaluation) {
                            recordScore = new RecordScore();
                            recordScore.parseJson(evaluation);
                        }
                    }
                    onRecordSuccess(url, recordScore);
                } else if (status == RecordStatus.uploading) {
                    failRecord(result.getErrorMessage());
                }
            }
        });
    }

    private void onRecordSuccess(String url, RecordScore score) {
        // A status other than uploading means cancel() ran during the submit request. cancel()
        // already cleaned up the file, so nothing is reset and onEvaluated is not sent.
        if (status != RecordStatus.uploading) {
            return;
        }
        deleteRecordFile(pageId);
        pageId = 0;
        boolean canceled = status == RecordStatus.idle;
        setStatus(RecordStatus.idle);
        if (null != listener && !canceled) {
            int db = 35;
            if (decibels.size() > 0) {
                // Fractional parts are dropped at each step: 62.7 and 58.9 dB give (int)62.7 = 62,
                // then (int)(62 + 58.9) = 120, then 120 / 2 = 60. With no windows recorded, the
                // default 35 is sent.
                int sum = 0;
                for (int i = 0; i < decibels.size(); ++i) {
                    sum = (int)(sum + decibels.get(i));
                }
                db = sum / decibels.size();
            }
            listener.onEvaluated(url, score, db);
        }
    }

    /**
     * Starts a take only from idle. Each failure before recording releases any recorder, reports a
     * message through onError and returns false with status still idle. On success, the sampling
     * state is reset, status becomes recording and polling begins.
     */
    public boolean start(long productId, long pageId, long minDuration) {
        if (status == RecordStatus.idle) {
            this.productId = productId;
            try {
                this.recorder = MediaRecorderFactory.createRecorder(true, true);
            } catch (Exception e) {
                AnalyticsReporter.reportLogEntry("recorder", "init" + e.getMessage());
                Logger2.error("get recorder failure:" + e.getMessage());
            }
            if (null == this.recorder) {
                // 录音启动失败
                if (null != listener) {
                    listener.onError("录音初始化失败");
                }
                return false;
            }

            this.pageId = pageId;

            // 准备录音
            File recordFile = getRecordFile(pageId);

            // Any earlier take for the same page is replaced by a fresh empty file.
            if (recordFile.exists()) {
                recordFile.delete();
            }
            try {
                recordFile.createNewFile();
            } catch (IOException e) {
                if (null != listener) {
                    listener.onError("录音文件创建失败");
                }
                if (null != this.recorder) {
                    this.recorder.release();
                    this.recorder = null;
                }
                return false;
            }

            recorder.setOutputFile(recordFile.getAbsolutePath());
            try {
                recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                    @Override
                    public void onError(MediaRecorder mr, int what, int extra) {
                        AnalyticsReporter.reportLogEntry("recorder", "recorder on error " + what);
                    }
                });
                recorder.prepare();
            } catch (Exception e) {
                AnalyticsReporter.reportLogEntry("recorder", "prepare" + e.getMessage());
                if (null != listener) {
                    listener.onError("准备开启录音失败");
                }
                Logger2.error("prepare error:" + e.getMessage());
                if (null != this.recorder) {
                    this.recorder.release();
                    this.recorder = null;
                }
                return false;
            }

            try {
                recorder.start();
            } catch (Exception e) {
                Logger2.error("start error:" + e.getMessage());
                AnalyticsReporter.reportLogEntry("recorder", "start" + e.getMessage());
                if (null != listener) {
                    listener.onError("录音开启失败");
                }
                if (null != this.recorder) {
                    this.recorder.release();
                    this.recorder = null;
                }
                return false;
            }
            // Clearing here gives each take its own volume history and auto-stop state.
            decibels.clear();
            amplitudes.clear();

            autoStopped = false;
            loudSeen = false;

            // Timing starts after recorder.start() has returned, so the duration excludes
            // preparation.
            recordStartTime = System.currentTimeMillis();
            this.minDuration = minDuration;
            setStatus(RecordStatus.recording);
            scheduleSample();
            return true;
        } else {
            Logger2.warn("cannot start another record when some recording is proceed");
            ToastHelper.showShort("正在录音中");
        }
        return false;
    }

    /**
     * Accepts any status: stops and deletes the take and returns to idle, which makes pending
     * upload and submit callbacks discard their results.
     */
    public void cancel() {
        stopRecorder();
        deleteRecordFile(pageId);
        pageId = 0;
        setStatus(RecordStatus.idle);
        if (handler != null) {
            handler.removeCallbacks(amplitudePoller);
        }
    }

    /**
     * Accepted only while recording, or in stopping after the three-minute cap; other statuses
     * just log.
     */
    public void stop() {
        if (status != RecordStatus.recording && status != RecordStatus.stopping) {
            Logger2.warn("cannot complete record status error");
            return;
        }

        // 停止振幅采样
        if(status == RecordStatus.recording) {
            // In stopping, the poller has already removed itself and cleared the handler.
            if (handler != null) {
                handler.removeCallbacks(amplitudePoller);
            }
        }

        stopRecorder();


        // 检查时长
        double recordTime = (System.currentTimeMillis() - recordStartTime) / 1000.0;
        // Takes under 0.5 s fail with the too-short message; longer ones are rounded up, so a 2.3
        // s take is uploaded with a duration of 3.
        if (recordTime < 0.5) {
            ReportUtils.reportTagged(appContext, "Book_Record", "录音太短提示弹出");

            // 录音时间过短
            failRecord(appContext.getString(StringResources.read_record_too_short));
            return;
        }

        // 开始上传
        // 如果在上传时候，页切换之类，取消
        uploadRecording((long)Math.ceil(recordTime));
    }

    /**
     * onVolume and onAutoStop come from the amplitude poller and onEvaluated from the submit
     * response; onError covers start, upload and submit failures.
     */
    public interface RecordListener {
        void onStatusChanged(RecordStatus status);
        void onVolume(int volume);
        void onEvaluated(String url, RecordScore score, int avgVolume);
        void onError(String message);
        void onAutoStop();
    }

    /**
     * May be null; every notification checks for it.
     */
    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * Sent as the format field of the upload request.
     */
    static public String getFormat() {
        return "adts";
    }
}
