package com.alvevel.reading.game;

import com.alvevel.reading.game.guessing.Answer;
import com.alvevel.reading.game.guessing.FrameTimer;
import com.alvevel.reading.media.recorder.EncodeBuffer;
import com.obvalia.daltenix.ScoreEngine;
import com.obvalia.gop.EvalListener;
import com.obvalia.gop.Language;
import com.obvalia.gop.ScoreResult;

import java.io.ByteArrayOutputStream;

/**
 * Local speech session of the guessing game. It records the microphone for the video and, while a
 * word is being evaluated, scores what was heard since startEvaluation against that word with the
 * local ScoreEngine, every half second of new audio and over at most the last four seconds. A
 * total score at or above the minimum score puts an Answer for the word into the round's
 * FrameTimer and ends the word's evaluation.
 */
public class GopRecorder implements AudioCapture.ChunkListener {

    private static final int EVAL_STEP_BYTES = AudioCapture.SAMPLE_RATE * 2 / 2;
    private static final int MAX_EVAL_BYTES = AudioCapture.SAMPLE_RATE * 2 * 4;

    private final FrameTimer resultStore;
    private final int minScore;
    private final AudioCapture capture = new AudioCapture(this);
    private final ByteArrayOutputStream heard = new ByteArrayOutputStream();

    private String word;
    private int scoredUpTo;
    private boolean scoring;
    private boolean released;

    public GopRecorder(FrameTimer resultStore, boolean gameCn, int minScore) {
        this.resultStore = resultStore;
        this.minScore = minScore;
        ScoreEngine.getInstance().setLanguage(gameCn ? Language.ZH : Language.EN);
    }

    public EncodeBuffer getAudioBuffer() {
        return capture.getAudioBuffer();
    }

    public void startRecording() {
        if (!released) {
            capture.start();
        }
    }

    public void stopRecording() {
        capture.stop();
    }

    public void setPaused(boolean paused) {
        capture.setPaused(paused);
    }

    /**
     * Starts listening for word; audio heard before this call does not count.
     */
    public synchronized void startEvaluation(String word) {
        this.word = word;
        heard.reset();
        scoredUpTo = 0;
    }

    /**
     * The round has settled answer (right or timed out), so its evaluation ends.
     */
    public synchronized void requestEvaluation(String answer, boolean right) {
        if (word != null && word.equals(answer)) {
            endEvaluation();
        }
    }

    public synchronized void cancelEvaluation() {
        endEvaluation();
    }

    public void release() {
        synchronized (this) {
            released = true;
            endEvaluation();
        }
        capture.stop();
    }

    private void endEvaluation() {
        word = null;
        heard.reset();
        scoredUpTo = 0;
    }

    @Override
    public void onChunk(byte[] data, int len) {
        final String target;
        final byte[] audio;
        synchronized (this) {
            if (word == null || released) {
                return;
            }
            heard.write(data, 0, len);
            if (scoring || heard.size() - scoredUpTo < EVAL_STEP_BYTES) {
                return;
            }
            byte[] all = heard.toByteArray();
            int from = Math.max(0, all.length - MAX_EVAL_BYTES);
            audio = new byte[all.length - from];
            System.arraycopy(all, from, audio, 0, audio.length);
            scoredUpTo = all.length;
            scoring = true;
            target = word;
        }

        ScoreEngine.getInstance().scoreAudio(target, 0, 0, 0, audio, new EvalListener() {
            @Override
            public void onFinalScore(String uuid, ScoreResult result) {
                synchronized (GopRecorder.this) {
                    scoring = false;
                    if (!target.equals(word) || result == null || result.totalscore == null) {
                        return;
                    }
                    if (result.totalscore.score >= minScore) {
                        Answer answer = new Answer();
                        answer.text = target;
                        answer.time = System.currentTimeMillis();
                        resultStore.getPendingTasks().offer(answer);
                        endEvaluation();
                    }
                }
            }

            @Override
            public void onError(int retCode, String errorMsg) {
                synchronized (GopRecorder.this) {
                    scoring = false;
                }
            }
        });
    }
}
