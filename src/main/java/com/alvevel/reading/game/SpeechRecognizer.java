package com.alvevel.reading.game;

import android.util.Log;

import com.alvevel.reading.media.recorder.EncodeBuffer;

/**
 * Remote recognition session of the guessing game, used when the local scorer is not ready. It
 * was the client of a cloud dialog-recognition service keyed by an app key; no SDK or server of
 * that service is part of this build, so the session records the microphone for the video and
 * recognises nothing: no sentence reaches the listener, and every word of the round times out.
 */
public class SpeechRecognizer {

    private static final String TAG = "SpeechRecognizer";

    /**
     * Receives each recognised sentence as the service's JSON ({"payload": {"result": text}}).
     */
    public interface SentenceListener {
        void onSentenceEnd(String speech);
    }

    private final AudioCapture capture = new AudioCapture(null);
    private SentenceListener listener;
    private String hint;
    private String appKey;
    private boolean released;

    /**
     * @param hint   the level's title, given to the service as context
     * @param appKey the service's app key
     */
    public void setup(SentenceListener listener, String hint, String appKey) {
        this.listener = listener;
        this.hint = hint;
        this.appKey = appKey;
    }

    public EncodeBuffer getAudioBuffer() {
        return capture.getAudioBuffer();
    }

    public void startDialog() {
        if (released) {
            return;
        }
        Log.w(TAG, "no recognition service in this build; recording only");
        capture.start();
    }

    public void stopDialog() {
        capture.stop();
    }

    public void setPaused(boolean paused) {
        capture.setPaused(paused);
    }

    public void release() {
        released = true;
        listener = null;
        capture.stop();
    }
}
