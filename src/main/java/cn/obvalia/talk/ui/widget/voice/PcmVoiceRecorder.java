/*
 * Records 44.1 kHz mono 16-bit PCM from the microphone with AudioRecord and writes it straight to
 * the final ".pcm" path; there is no temp file and no rename. A HandlerThread runs the read loop
 * (message 2), which copies buffers into outputStream every 15 ms, and also plays back the record
 * file through AudioTrack (messages 3, 4 and 5). The read loop and the caller's thread share
 * outputStream and stopRequested, and both touch them only while holding the lock on this object.
 * As in the AMR recorder, getRecordError starts a session and getStopError ends it, returning null
 * on success, and pollTask on the main looper enforces maxDuration.
 */
package cn.obvalia.talk.ui.widget.voice;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import app.analytics.ReportUtils;
import app.core.AppGlobals;

import cn.cydevex.web.IndexedText;
import cn.cydevex.web.WebBridge;

import cn.obvalia.talk.R;

import com.obvalia.utils.media.PermissionHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class PcmVoiceRecorder implements WebBridge.AudioRecorder {
    private final Context context;

    /**
     * Created once by initHandlerThread. Its handler runs both the recording loop and playback, so
     * these never run at the same time.
     */
    private HandlerThread handlerThread;
    private Handler handler;

    private int maxDuration = 60 * 1000;
    private boolean autoStop = true;
    /**
     * Opened lazily by the first read-loop tick, so a null value in getStopError means no tick has
     * run yet. Access it only while holding the lock on this.
     */
    private FileOutputStream outputStream;
    private File outputFile;
    private long startTime;
    private WebBridge.RecordStatus state;
    private Handler mainHandler;
    private long sessionTime = 0;
    /**
     * Set under the lock by getStopError, and cleared at each start, so that a queued read tick
     * ends without writing or rescheduling.
     */
    private boolean stopRequested;

    /**
     * Playback state, used only by handler messages 3 to 5 on the handler thread.
     */
    private AudioTrack audioTrack;
    private int playBufferSize;
    private byte[] playBuffer;
    private FileInputStream pcmInputStream;

    /**
     * Minimum AudioRecord buffer size in bytes; it sizes recordBuffer and each read.
     */
    private int recordBufferSize = 0;
    private AudioRecord audioRecord;
    private byte[] recordBuffer;

    private static String logTag = "录音文件Pcm";

    /**
     * Unlike the AMR version, this task only enforces maxDuration; it takes no amplitude readings.
     */
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (autoStop && startTime + maxDuration <= System.currentTimeMillis()) {
                getStopError();
            } else if (WebBridge.RecordStatus.kRecording == state) {
                scheduleNextPoll();
            }
        }
    };

    private void scheduleNextPoll() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.postDelayed(pollTask, 20);
    }

    private WebBridge.RecordStateListener stateListener;

    public PcmVoiceRecorder(Context context) {
        this.context = context;
        setState(WebBridge.RecordStatus.kIdle);
    }

    private void deleteFile(String filePath) {
        try {
            File temp = new File(filePath);
            if (temp.exists()) {
                boolean b = temp.delete();
                ReportUtils.reportTaggedDefault(logTag, "删除_" + temp.getName() + "_" + b);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ReportUtils.reportTaggedDefault(logTag, "删除异常_" + filePath);
        }
    }

    /**
     * Recording writes to the final path directly, so that file is the one removed; outputStream
     * is not closed here.
     */
    private void cleanupAndReset() {
        releaseRecorder();
        deleteFile(getRecordFilePath());
        setState(WebBridge.RecordStatus.kIdle);
    }

    /**
     * Runs only once per instance: later calls see handlerThread set and reuse the same thread and
     * handler.
     */
    private void initHandlerThread() {
        if (handlerThread != null) {
            return;
        }
        handlerThread = new HandlerThread("voice record handler");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // One read-loop tick, run under the same lock that getStopError and cancel use
                    // to close the stream.
                    case 2: {
                        //读取录音数据写入文件
                        synchronized (PcmVoiceRecorder.this) {
                            // Either a null recorder (already released) or a stop request ends the
                            // loop, because the tick then leaves without sending the next message.
                            if (audioRecord == null || stopRequested) {
                                break;
                            }
                            try {
                                if (outputStream == null) {
                                    // Opening without append truncates the file that
                                    // getRecordError has just created.
                                    outputStream = new FileOutputStream(outputFile);
                                }

                                // The blocking read waits until enough samples arrive; at 88200
                                // bytes per second (44100 samples × 2 bytes), a 3528-byte buffer
                                // holds about 40 ms of audio.
                                int numberOfBytesRead = audioRecord.read(recordBuffer, 0, recordBufferSize);
                                if (numberOfBytesRead > 0) {
                                    outputStream.write(recordBuffer, 0, numberOfBytesRead);
                                }

                                // Evaluates to 15 ms; the loop keeps itself going only by sending
                                // message 2 again.
                                long delaySendMsg = Math.max(0, 15);
                                sendEmptyMessageDelayed(2, delaySendMsg);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                    // Starts playback of the current getRecordFilePath file, first releasing any
                    // AudioTrack left from before.
                    case 3: {
                        //初始化播放缓冲大小
                        int playMinBuffer = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
                        playBufferSize = playMinBuffer;
                        //新建AudioTrack
                        if (audioTrack != null) {
                            //确保之前的被释放掉
                            audioTrack.release();
                            audioTrack.setPlaybackPositionUpdateListener(null);
                            audioTrack = null;
                        }
                        //新建AudioTrack对象
                        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_MONO,
                                AudioFormat.ENCODING_PCM_16BIT, playBufferSize, AudioTrack.MODE_STREAM);
                        if (audioTrack != null) {
                            Log.i("zl", "initAudioTrackWithMode: state=" + audioTrack.getState() + " playState=" + audioTrack.getPlayState());
                        }

                        //打开文件
                        try {
                            pcmInputStream = new FileInputStream(getRecordFilePath());
                            //初始化缓存区playBuffer大小
                            playBuffer = new byte[playBufferSize];
                            //开始播放
                            audioTrack.play();
                            // Message 4 carries out the chunk loop; if opening the file throws, it
                            // is never sent and playback does not go on.
                            sendEmptyMessage(4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d("zl", "pcm start");
                    }
                    break;
                    case 4:
                        //逐块读取pcm数据写入AudioTrack
                        try {
                            // available() reaching 0 marks the end of the file for this loop.
                            if (pcmInputStream.available() > 0) {
                                int readLength = pcmInputStream.read(playBuffer);
                                // Error codes are compared before a write, so a negative length is
                                // never passed to AudioTrack.write; those cases just post message
                                // 4 again.
                                if (readLength == AudioTrack.ERROR_INVALID_OPERATION ||
                                        readLength == AudioTrack.ERROR_BAD_VALUE) {
                                    sendEmptyMessage(4);
                                } else {
                                    audioTrack.write(playBuffer, 0, readLength);
                                    sendEmptyMessage(4);
                                }
                            } else {
                                if (pcmInputStream != null) {
                                    pcmInputStream.close();
                                }
                                // The input stream is closed here, and message 5 then stops and
                                // frees the track.
                                sendEmptyMessage(5);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 5:
                        //播放结束，释放AudioTrack
                        if (audioTrack != null) {
                            audioTrack.stop();
                            audioTrack.release();
                            audioTrack = null;
                            Log.d("zl", "pcm stop");
                        }
                        break;
                }
            }
        };
    }

    /**
     * Returns false when the AudioRecord constructor or startRecording throws; the caller then
     * runs cleanupAndReset.
     */
    private boolean startAudioRecord(File file) {
        try {
            int sampleRate = 44100;
            int channel = AudioFormat.CHANNEL_IN_MONO;
            int encodingBitType = AudioFormat.ENCODING_PCM_16BIT;
            recordBufferSize = AudioRecord.getMinBufferSize(sampleRate, channel, encodingBitType);

            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                       channel, encodingBitType, recordBufferSize);
            recordBuffer = new byte[recordBufferSize];

            audioRecord.startRecording();
            // outputFile is set before the first message 2 is sent, because the first tick opens
            // it.
            outputFile = file;
            // Needs handler from initHandlerThread, which getRecordError calls before this.
            handler.sendEmptyMessage(2);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ReportUtils.reportTaggedDefault(logTag, "录音启动异常_" + e.getMessage());
        }
        return false;
    }

    /**
     * Frees the recorder and stops pollTask; outputStream is left to closeOutputStream.
     */
    private void releaseRecorder() {
        try {
            if (audioRecord != null) {
                audioRecord.stop();
                // Setting audioRecord to null also ends the read loop at its next tick.
                audioRecord.release();
                audioRecord = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ReportUtils.reportTaggedDefault(logTag, "录音关闭异常_" + e.getMessage());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacks(pollTask);
            mainHandler = null;
        }
    }

    /**
     * Sets the field to null even when close throws, so the stream is not closed a second time.
     */
    private void closeOutputStream() {
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        outputStream = null;
    }

    private void setState(WebBridge.RecordStatus status) {
        if (state == status) {
            return;
        }

        state = status;

        if (stateListener != null) {
            stateListener.onRecordStateChanged(status);
        }
    }

    /**
     * Stops any session through getStopError, then lets the thread finish its queued messages and
     * end. It does nothing when no session was ever started.
     */
    public void release() {
        if (handlerThread != null) {
            getStopError();
            handlerThread.quitSafely();
        }
        Log.i("zl", "===onDestroy===");
    }


    @Override
    public void setMaxDuration(int msec) {
        this.maxDuration = msec;
    }

    @Override
    public String getRecordFilePath() {
        String cacheDir = AppGlobals.getSettingsCache().getCacheDir();
        // For sessionTime 12345 the file is cache dir + "12345recordv2.pcm"; each new session gets
        // its own name.
        return cacheDir + sessionTime + "recordv2.pcm";
    }

    /**
     * Starts a session; fails with index 8 while already recording.
     */
    @Override
    public IndexedText getRecordError() {
        if (state == WebBridge.RecordStatus.kRecording) {
            return new IndexedText(8, context.getString(R.string.record_audio_error_already_started));
        }

        sessionTime = System.currentTimeMillis();
        // Cleared before the loop starts; otherwise a flag left from the last stop would end the
        // first tick at once.
        stopRequested = false;
        // The handler must exist before startAudioRecord posts the first read message.
        initHandlerThread();
        File tempFile = new File(getRecordFilePath());
        Log.i("zl", "=um_r==startRecord===");
        try {
            if (tempFile.exists()) {
                tempFile.delete();
                ReportUtils.reportTaggedDefault(logTag, "开始录音_tmp文件存在");
            }
            boolean b = tempFile.createNewFile();

            if (b) {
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

        // Returns index 5 without cleanup, so the empty file stays and state does not change.
        if (!PermissionHelper.getInstance().hasRecordAudioPermission(context)) {
            return new IndexedText(5, context.getString(R.string.record_denied_hint));
        }

        if (!startAudioRecord(tempFile)) {
            ReportUtils.reportTaggedDefault(logTag, "tmp文件写失败");
            cleanupAndReset();
            return new IndexedText(3, context.getString(R.string.record_audio_error_couldnt_start_recording));
        }

        startTime = System.currentTimeMillis();
        setState(WebBridge.RecordStatus.kRecording);

        scheduleNextPoll();

        return null;
    }

    @Override
    public void requestPermission(FragmentActivity appCompatActivity) {

    }

    /**
     * Discards a recording in progress; the lock keeps a running tick from writing while the
     * stream closes.
     */
    @Override
    public void cancel() {
        if (state == WebBridge.RecordStatus.kRecording) {
            releaseRecorder();
            synchronized (this) {
                closeOutputStream();
            }
            setState(WebBridge.RecordStatus.kIdle);
            deleteFile(getRecordFilePath());
        }
    }

    /**
     * Ends a session. The recorder is released first, so stopping works even when a check below
     * fails.
     */
    @Override
    public IndexedText getStopError() {
        releaseRecorder();

        initHandlerThread();
        // A null stream means no read tick has run, for example when stop comes right after start;
        // state then goes to kIdle with index 9.
        if (outputStream  == null) {
            if (state == WebBridge.RecordStatus.kRecording) {
                setState(WebBridge.RecordStatus.kIdle);
            }
            return new IndexedText(9, context.getString(R.string.record_audio_error_sotop_unstarted_time));
        }

        // Stops the read loop and closes the stream before the state checks.
        synchronized (this) {
            // A tick that runs after this sees the flag and neither reopens the file nor sends the
            // next message.
            stopRequested = true;
            closeOutputStream();
        }
        if (state == WebBridge.RecordStatus.kIdle) {
            return new IndexedText(9, context.getString(R.string.record_audio_error_sotop_unstarted_time));
        }

        // A stop 300 ms after startTime gives T+500 > T+300, so the session is discarded with
        // index 4.
        if (startTime + 500 > System.currentTimeMillis()) {
            ReportUtils.reportTaggedDefault(logTag, "时间太短_" + (startTime + 500 - System.currentTimeMillis()));
            cleanupAndReset();
            return new IndexedText(4, context.getString(R.string.record_audio_error_time_short));
        }

        File tempFile = new File(getRecordFilePath());
        // At 88200 bytes per second, even the shortest allowed session of 500 ms should leave
        // about 44 KB here.
        if (!tempFile.exists() || tempFile.length() <= 0) {
            ReportUtils.reportTaggedDefault(logTag, "文件太小_" + tempFile.exists() + "_" + tempFile.length());
            cleanupAndReset();
            return new IndexedText(5, context.getString(R.string.record_denied_hint));
        }

        // There is no rename step, since the data already sits at getRecordFilePath.
        setState(WebBridge.RecordStatus.kRecordSucc);
        return null;
    }

    @Override
    public void setMuted(boolean muted) {
        this.autoStop = muted;
    }

    @Override
    public void setStateListener(WebBridge.RecordStateListener listener) {
        this.stateListener = listener;
    }

    @Override
    public double getRecordDuration() {
        // Seconds since startTime; 1500 ms gives 1.5.
        return (System.currentTimeMillis() - startTime) / 1000.0;
    }
}
