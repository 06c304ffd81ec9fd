package com.alvevel.reading.game;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.alvevel.reading.media.recorder.EncodeBuffer;

/**
 * Records the microphone (16 kHz, mono, 16-bit PCM) on its own thread for a guessing session. Each
 * 100 ms chunk goes to the audio buffer the video muxer reads and to the chunk listener. While
 * paused, chunks are read and dropped, so the recording skips the pause.
 */
class AudioCapture {

    private static final String TAG = "AudioCapture";

    static final int SAMPLE_RATE = 16000;
    static final int CHUNK_BYTES = SAMPLE_RATE / 10 * 2;

    interface ChunkListener {
        void onChunk(byte[] data, int len);
    }

    // Two seconds of audio, so a muxer that falls briefly behind loses nothing.
    private final EncodeBuffer audioBuffer = new EncodeBuffer(SAMPLE_RATE * 2 * 2);
    private final ChunkListener listener;
    private volatile boolean running;
    private volatile boolean paused;
    private Thread thread;

    AudioCapture(ChunkListener listener) {
        this.listener = listener;
    }

    EncodeBuffer getAudioBuffer() {
        return audioBuffer;
    }

    synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, TAG);
        thread.start();
    }

    void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Ends the recording thread and waits briefly for it to let go of the microphone.
     */
    void stop() {
        Thread t;
        synchronized (this) {
            running = false;
            t = thread;
            thread = null;
        }
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void record() {
        AudioRecord audioRecord;
        try {
            int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, CHUNK_BYTES * 4));
        } catch (Exception e) {
            Log.e(TAG, "no microphone", e);
            running = false;
            return;
        }
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "microphone not initialized");
            audioRecord.release();
            running = false;
            return;
        }

        byte[] chunk = new byte[CHUNK_BYTES];
        try {
            audioRecord.startRecording();
            while (running) {
                int n = audioRecord.read(chunk, 0, chunk.length);
                if (n < 0) {
                    Log.e(TAG, "read error " + n);
                    break;
                }
                if (n == 0 || paused) {
                    continue;
                }
                audioBuffer.append(chunk, n);
                if (listener != null) {
                    listener.onChunk(chunk, n);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "record", e);
        } finally {
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                // never started
            }
            audioRecord.release();
            running = false;
        }
    }
}
