/*
 * Records microphone audio, or takes given 16 kHz mono 16-bit PCM bytes, writes it to a WAV file
 * under a UUID-named path, feeds it to GopApiService in 100 ms chunks, and reports progress,
 * per-word scores, the final ScoreResult or an error to an EvalListener on the main thread. record
 * and evaluate each start one session. The session parameters, and later the raw result JSON, go
 * into JsonCache keyed by the audio path. The work runs off the caller's thread, and the volatile
 * recording, finished and cancelled flags let finish stop it from another thread. Each posted
 * callback checks cancelled when it runs, so a cancel also silences callbacks already queued.
 */
package com.obvalia.gop;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obvalia.gop.util.AudioThreads;
import com.obvalia.gop.util.JsonCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One recording/evaluation session of the engine. The audio is written as a 16 kHz mono 16-bit
 * WAV file under baseDir, fed to the engine, and the engine's result reaches the listener on the
 * main thread. A session is used once: after finish it reports isFinished.
 */
class VideoManager {

    /**
     * At 16000 samples per second and 2 bytes per sample, one second of audio is 32000 bytes. The
     * byte-to-millisecond conversions and the 100 ms chunk size (16000 / 10 * 2 = 3200 bytes) are
     * all derived from this value.
     */
    private static final int SAMPLE_RATE = 16000;
    /**
     * Size of the PCM WAV header. openWav reserves this many zero bytes at the start of the file,
     * and writeWavHeader overwrites them once the data length is known.
     */
    private static final int WAV_HEADER_SIZE = 44;
    // 静音判定的音量阈值
    private static final double SILENCE_VOLUME = 10;

    /**
     * Static, so every session shares one directory; while it is unset, newAudioPath falls back to
     * java.io.tmpdir.
     */
    private static String baseDir;

    private final Gson gson = new Gson();

    /**
     * Volatile because finish writes these flags on the caller's thread while the recording thread
     * or the audio-thread task reads them in its loop.
     */
    private volatile boolean recording;
    private volatile boolean finished;
    private volatile boolean cancelled;

    private EvalListener listener;
    private String audioPath;

    /**
     * A null or empty dir is ignored, so the previous directory stays in effect.
     */
    static void setBaseDir(String dir) {
        if (!TextUtils.isEmpty(dir)) {
            baseDir = dir;
        }
    }

    boolean isRecording() {
        return recording;
    }

    boolean isFinished() {
        return finished;
    }

    // 录音并评测：录满maxRecDur秒，或说话后静音超过maxSilDur秒时自动结束
    void record(final String content, final float maxRecDur, final float minRecDur, final float maxSilDur, final float recDurForHint, EvalListener evalListener) {
        // The listener and a fresh audio path are set first, because putParams and every later
        // callback use audioPath as the JsonCache key and listener as the target.
        listener = evalListener;
        audioPath = newAudioPath();
        putParams(content, maxRecDur, minRecDur, maxSilDur);
        JsonCache.putJsonValue(audioPath, "hint_duration", recDurForHint);

        // The record buffer is the larger of the platform minimum and 16000 / 5 * 2 = 6400 bytes,
        // which is 200 ms of audio, enough for two of the 3200-byte reads below.
        final int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord audioRecord;
        try {
            // If the microphone cannot be created or started, the session ends with -30005 before
            // any engine session exists.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, SAMPLE_RATE / 5 * 2));
            audioRecord.startRecording();
        } catch (Exception e) {
            fail(-30005, "录音启动失败");
            return;
        }

        // The engine session starts only once the microphone runs; if it fails, the recorder is
        // released and -30002 is reported.
        if (!GopApiService.startSession(content, maxRecDur, minRecDur, maxSilDur)) {
            audioRecord.release();
            fail(-30002, "评测引擎启动失败");
            return;
        }

        // Set before the thread starts so that the loop below enters at once; finish clears it to
        // end the loop.
        recording = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                long dataLength = 0;
                long silentSince = -1;
                boolean spoke = false;
                // 3200 bytes, 100 ms of audio per read; each read is written to the file and fed
                // to the engine right away.
                byte[] buffer = new byte[SAMPLE_RATE / 10 * 2];
                FileOutputStream out = null;
                try {
                    out = openWav(audioPath);
                    while (recording) {
                        int read = audioRecord.read(buffer, 0, buffer.length);
                        // A read of zero or an error code writes nothing, and the loop polls again
                        // while recording is still set.
                        if (read <= 0) {
                            continue;
                        }
                        out.write(buffer, 0, read);
                        dataLength += read;
                        deliverWords(GopApiService.feedAudio(buffer, read));

                        // Elapsed time from the bytes written so far, for example 48000 * 1000 /
                        // 32000 = 1500 ms.
                        final long durationMs = dataLength * 1000 / (SAMPLE_RATE * 2);
                        final PartialResult partial = new PartialResult();
                        partial.volume = volumeOf(buffer, read);
                        partial.duration = durationMs;
                        AudioThreads.postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!cancelled && null != listener) {
                                    listener.onPartialResult(partial);
                                }
                            }
                        });

                        // Silence only counts after the first frame at or above SILENCE_VOLUME.
                        // silentSince holds the time of the first quiet frame after the last loud
                        // one, and any loud frame resets it.
                        if (partial.volume >= SILENCE_VOLUME) {
                            spoke = true;
                            silentSince = -1;
                        } else if (spoke && silentSince < 0) {
                            silentSince = durationMs;
                        }

                        // Example: with maxRecDur 10, the loop stops once 320000 bytes (10000 ms)
                        // have been written.
                        if (durationMs >= maxRecDur * 1000) {
                            break;
                        }
                        // Example: with maxSilDur 2, speech followed by quiet from 3000 ms stops
                        // the loop at the first frame reaching 5000 ms.
                        if (silentSince >= 0 && durationMs - silentSince >= maxSilDur * 1000) {
                            break;
                        }
                    }
                } catch (IOException e) {
                    recording = false;
                    closeQuietly(out);
                    audioRecord.release();
                    GopApiService.cancelSession();
                    fail(-30007, "录音文件写入失败");
                    return;
                }

                // Normal exit, after a limit or finish: the stream is closed before writeWavHeader
                // reopens the file to fill in the header.
                recording = false;
                closeQuietly(out);
                try {
                    audioRecord.stop();
                } catch (Exception ignored) {
                }
                audioRecord.release();
                // The header is filled in even for a cancelled or too-short recording, so the file
                // holds a WAV of what was captured.
                writeWavHeader(audioPath, dataLength);

                // After a cancel the engine session is dropped and no callback is sent.
                if (cancelled) {
                    GopApiService.cancelSession();
                    return;
                }

                // Example: with minRecDur 1.0, 25600 bytes (800 ms) fail with -30006 instead of
                // being scored.
                if (dataLength * 1000 / (SAMPLE_RATE * 2) < minRecDur * 1000) {
                    GopApiService.cancelSession();
                    fail(-30006, "录音时间太短");
                    return;
                }

                deliverFinal(GopApiService.endSession());
            }
        }, "gop-record");
        thread.start();
    }

    // 评测给定的音频数据（16k单声道16位PCM）
    void evaluate(final String content, final float maxRecDur, final float minRecDur, final float maxSilDur, final byte[] audioData, EvalListener evalListener) {
        // Same setup as record, but all the work runs as one task on the audio thread, and the
        // audio comes from audioData instead of the microphone.
        listener = evalListener;
        audioPath = newAudioPath();
        putParams(content, maxRecDur, minRecDur, maxSilDur);
        recording = false;

        AudioThreads.postOnAudioThread(new Runnable() {
            @Override
            public void run() {
                // Null or empty data is reported as too short before any engine session is
                // started.
                if (null == audioData || audioData.length == 0) {
                    fail(-30006, "录音时间太短");
                    return;
                }

                if (!GopApiService.startSession(content, maxRecDur, minRecDur, maxSilDur)) {
                    fail(-30002, "评测引擎启动失败");
                    return;
                }

                FileOutputStream out = null;
                try {
                    // The whole array is written before feeding starts, so the WAV is complete
                    // even if a cancel cuts the feed short.
                    out = openWav(audioPath);
                    out.write(audioData);
                } catch (IOException e) {
                    closeQuietly(out);
                    GopApiService.cancelSession();
                    fail(-30007, "录音文件写入失败");
                    return;
                }
                closeQuietly(out);
                writeWavHeader(audioPath, audioData.length);

                int chunk = SAMPLE_RATE / 10 * 2;
                byte[] buffer = new byte[chunk];
                // Same 3200-byte chunking as the microphone path; for example, 10000 bytes are fed
                // as 3200, 3200, 3200 and 400.
                for (int offset = 0; offset < audioData.length && !cancelled; offset += chunk) {
                    int length = Math.min(chunk, audioData.length - offset);
                    System.arraycopy(audioData, offset, buffer, 0, length);
                    deliverWords(GopApiService.feedAudio(buffer, length));
                }

                if (cancelled) {
                    GopApiService.cancelSession();
                    return;
                }

                deliverFinal(GopApiService.endSession());
            }
        });
    }

    /**
     * Ends the session. With cancel the recording stops and no result is delivered; otherwise the
     * recording stops and the audio recorded so far is scored.
     */
    void finish(boolean cancel) {
        // finish(false) only clears recording, so the record loop stops and the audio so far goes
        // to endSession. finish(true) also sets cancelled, which makes both paths cancel the
        // engine session and suppresses pending callbacks.
        if (cancel) {
            cancelled = true;
        }
        recording = false;
        finished = true;
    }

    private String newAudioPath() {
        // Each call makes a new UUID-named .wav file, so each session gets its own file and
        // JsonCache key; the directory is created if it is missing.
        File dir = TextUtils.isEmpty(baseDir) ? new File(System.getProperty("java.io.tmpdir")) : new File(baseDir);
        dir.mkdirs();
        return new File(dir, UUID.randomUUID().toString() + ".wav").getAbsolutePath();
    }

    private void putParams(String content, float maxRecDur, float minRecDur, float maxSilDur) {
        JsonCache.putJsonValue(audioPath, "ref_text", content);
        JsonCache.putJsonValue(audioPath, "max_rec_dur", maxRecDur);
        JsonCache.putJsonValue(audioPath, "min_rec_dur", minRecDur);
        JsonCache.putJsonValue(audioPath, "max_sil_dur", maxSilDur);
    }

    // 解析引擎的逐词中间结果：{"content":...,"score":...} 或其数组
    private void deliverWords(String partialJson) {
        if (TextUtils.isEmpty(partialJson)) {
            return;
        }
        try {
            // The engine may return one JSON object or an array of them. A single object is
            // wrapped in an array so that one loop handles both cases, and text that parses as
            // neither is dropped silently.
            JSONArray array = partialJson.trim().startsWith("[") ? new JSONArray(partialJson) : new JSONArray().put(new JSONObject(partialJson));
            for (int i = 0; i < array.length(); i++) {
                // Items that are not objects are skipped; a missing content or score defaults to
                // an empty string or 0.
                JSONObject item = array.optJSONObject(i);
                if (null == item) {
                    continue;
                }
                final WordScore word = new WordScore();
                word.word = item.optString("content", "");
                word.score = item.optDouble("score", 0);
                AudioThreads.postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled && null != listener) {
                            listener.onPartialResult(word);
                        }
                    }
                });
            }
        } catch (JSONException ignored) {
        }
    }

    private void deliverFinal(String resultJson) {
        // finished is set before parsing, so isFinished is true whether scoring succeeds or fails.
        finished = true;
        if (TextUtils.isEmpty(resultJson)) {
            fail(-30002, "评测失败");
            return;
        }

        final ScoreResult result;
        try {
            // Gson maps the JSON fields totalscore and wordscore directly onto ScoreResult; a
            // parse exception becomes -30002.
            result = gson.fromJson(resultJson, ScoreResult.class);
        } catch (Exception e) {
            fail(-30002, "评测结果解析失败");
            return;
        }
        if (null == result) {
            fail(-30002, "评测失败");
            return;
        }

        // Only a result that parsed is stored, under "result" next to the session's parameters.
        JsonCache.putJsonValue(audioPath, "result", resultJson);
        // Copied to a final local so the posted callback receives this session's path.
        final String path = audioPath;
        AudioThreads.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && null != listener) {
                    listener.onFinalScore(path, result);
                }
            }
        });
    }

    /**
     * Clears recording, sets finished and reports through GopReporter; the posted onError is
     * skipped if the session has been cancelled by then.
     */
    private void fail(final int code, final String message) {
        recording = false;
        finished = true;
        GopReporter.reportError(code, message);
        AudioThreads.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && null != listener) {
                    listener.onError(code, message);
                }
            }
        });
    }

    // 音量：帧内振幅均方根换算的分贝值，截到0-100
    private static double volumeOf(byte[] buffer, int length) {
        long sum = 0;
        int samples = length / 2;
        // Samples are little-endian: the low byte is masked to 0-255 and the high byte keeps its
        // sign, so the bytes 0x18, 0xFC give -1000.
        for (int i = 0; i + 1 < length; i += 2) {
            int sample = (short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8));
            sum += (long) sample * sample;
        }
        // An empty frame, a single leftover byte or all-zero samples return 0, which keeps log10
        // away from zero.
        if (samples == 0 || sum == 0) {
            return 0;
        }
        // Mean square in decibels: a steady amplitude of 1000 gives 10 * log10(1000000) = 60, and
        // full scale 32767 gives about 90.3.
        double db = 10 * Math.log10((double) sum / samples);
        return Math.max(0, Math.min(100, db));
    }

    private static FileOutputStream openWav(String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            // The placeholder keeps the audio data starting at byte 44; if writing it fails, the
            // stream is closed before the exception propagates.
            out.write(new byte[WAV_HEADER_SIZE]);
        } catch (IOException e) {
            closeQuietly(out);
            throw e;
        }
        return out;
    }

    private static void writeWavHeader(String path, long dataLength) {
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(path, "rw");
            int byteRate = SAMPLE_RATE * 2;
            // RandomAccessFile writes big-endian, but WAV fields are little-endian, so every
            // number passes through reverseBytes.
            file.seek(0);
            file.writeBytes("RIFF");
            // The RIFF size is the file length minus 8, which is dataLength plus the 36 header
            // bytes that follow this field.
            file.writeInt(Integer.reverseBytes((int) (dataLength + 36)));
            file.writeBytes("WAVE");
            file.writeBytes("fmt ");
            file.writeInt(Integer.reverseBytes(16));
            // Format 1 (PCM), then 1 channel; block align 2 and 16 bits per sample below match the
            // recorder setup.
            file.writeShort(Short.reverseBytes((short) 1));
            file.writeShort(Short.reverseBytes((short) 1));
            file.writeInt(Integer.reverseBytes(SAMPLE_RATE));
            // 16000 * 2 = 32000 bytes per second.
            file.writeInt(Integer.reverseBytes(byteRate));
            file.writeShort(Short.reverseBytes((short) 2));
            file.writeShort(Short.reverseBytes((short) 16));
            file.writeBytes("data");
            file.writeInt(Integer.reverseBytes((int) dataLength));
        } catch (IOException ignored) {
        } finally {
            if (null != file) {
                try {
                    file.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void closeQuietly(FileOutputStream out) {
        if (null != out) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
