package com.alvevel.reading.game;

import android.util.Log;

import com.alibaba.idst.nui.INativeNuiCallback;
import com.alibaba.idst.nui.NativeNui;
import com.alvevel.reading.media.recorder.EncodeBuffer;

/**
 * Remote recognition session of the guessing game, used when the local scorer is not ready: the
 * client of a cloud dialog-recognition service keyed by an app key. It records the microphone for
 * the video and hands the same audio to the service's session; each sentence the service ends
 * goes to the listener.
 */
public class SpeechRecognizer implements AudioCapture.ChunkListener, INativeNuiCallback {

    private static final String TAG = "SpeechRecognizer";

    /**
     * Receives each recognised sentence as the service's JSON ({"payload": {"result": text}}).
     */
    public interface SentenceListener {
        void onSentenceEnd(String speech);
    }

    private final AudioCapture capture = new AudioCapture(this);
    private final NativeNui nui = new NativeNui();
    private volatile SentenceListener listener;
    private boolean released;

    /**
     * @param hint   the level's title, given to the service as context
     * @param appKey the service's app key
     */
    public void setup(SentenceListener listener, String hint, String appKey) {
        this.listener = listener;
        nui.setup(this, appKey, hint);
    }

    public EncodeBuffer getAudioBuffer() {
        return capture.getAudioBuffer();
    }

    public void startDialog() {
        if (released) {
            return;
        }
        nui.startDialog();
        capture.start();
    }

    public void stopDialog() {
        capture.stop();
        nui.stopDialog();
    }

    public void setPaused(boolean paused) {
        capture.setPaused(paused);
    }

    public void release() {
        released = true;
        listener = null;
        capture.stop();
        nui.release();
    }

    @Override
    public void onChunk(byte[] data, int len) {
        nui.sendAudio(data, len);
    }

    @Override
    public void onSentenceEnd(String result) {
        SentenceListener l = listener;
        if (l != null) {
            l.onSentenceEnd(result);
        }
    }

    @Override
    public void onError(String message) {
        Log.e(TAG, "recognition: " + message);
    }
}
