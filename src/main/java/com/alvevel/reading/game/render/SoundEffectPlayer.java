/*
 * Plays the game's short sound effects and decodes an audio file into an EncodeBuffer, both on one
 * background handler thread of a process-wide singleton. init must come first: it builds the
 * SoundPool, starts the thread and posts the load of all seven effects. The handler then serves
 * load (0), play (1) and decode-step (2) messages. startDecoding opens the file's first audio
 * track, starts a MediaCodec decoder and posts a first step. decodeFrame re-posts itself every 15
 * ms until end of stream, then releases the codec and runs the end callback.
 */
package com.alvevel.reading.game.render;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alvevel.reading.graphics.AppEnvironment;
import com.alvevel.reading.media.recorder.EncodeBuffer;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class SoundEffectPlayer {

    /**
     * Created eagerly with an empty constructor; every resource comes from init.
     */
    private static SoundEffectPlayer instance = new SoundEffectPlayer();

    private SoundPool soundPool;
    /**
     * SoundPool sample ids returned by load, usable once loadSounds has run.
     */
    private int answerErrorSoundId;
    private int answerRightSoundId;
    private int gameEndSoundId;
    private int lastSecondSoundId;
    private int gameStartSoundId;
    private int gameEndSuccessSoundId;
    private int gameEndFailSoundId;

    private HandlerThread soundThread;
    private Handler handler;
    /**
     * Set only after all seven effects were opened without an exception.
     */
    private boolean loaded;

    /**
     * State of one decoding run; a new startDecoding call overwrites it.
     */
    private MediaExtractor extractor;
    private MediaFormat format;
    private EncodeBuffer bufferTarget;
    private MediaCodec decoder;
    private MediaCodec.BufferInfo bufferInfo;
    private String mime;
    private String dataSource;
    private Runnable onEndCallback;

    private SoundEffectPlayer() {

    }

    // Decodes one step of the audio track into the target buffer and reschedules itself until the decoder signals end of stream.
    private void decodeFrame() {

        // If track selection or decoder creation failed, the end callback runs at once and no
        // further step is scheduled.
        if (extractor == null || bufferTarget == null || decoder == null) {
            if (onEndCallback != null) {
                onEndCallback.run();
            }

            return;
        }

        boolean stop = false;

        // Locked on the target buffer so a reader synchronizing on the same object never sees a
        // half-written chunk; each step queues at most one input sample and drains at most one
        // output buffer.
        synchronized (bufferTarget) {
            boolean eof = true;
            int inputIndex = decoder.dequeueInputBuffer(2000L);
            // The timeout is in microseconds, so 2 ms. eof ends up true only when the decoder
            // emits its end-of-stream output buffer.
            eof &= !(inputIndex >= 0);

            if (inputIndex >= 0) {
                ByteBuffer inputBuffer = decoder.getInputBuffer(inputIndex);
                int packet = -1;
                if (inputBuffer != null) {
                    packet = extractor.readSampleData(inputBuffer, 0);
                }

                // After end of stream the callback runs here and again when the decoder signals
                // end of stream, so it must tolerate several calls.
                if (packet <= 0) {
                    decoder.queueInputBuffer(inputIndex, 0, 0, 0,
                            MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    if (onEndCallback != null) {
                        onEndCallback.run();
                    }
                } else {
                    decoder.queueInputBuffer(inputIndex, 0, packet, extractor.getSampleTime(), 0);
                    extractor.advance();
                }
            }

            int outputIndex = decoder.dequeueOutputBuffer(bufferInfo, 2000L);
            eof = outputIndex >= 0
                    && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;

            if (outputIndex >= 0) {
                ByteBuffer outputBuffer = decoder.getOutputBuffer(outputIndex);
                if (outputBuffer != null && bufferInfo.size > 0) {
                    // The chunk is copied out and the target is cleared before the put, so it
                    // holds only the latest chunk, with its length recorded by setPosition; a
                    // chunk larger than the target's capacity makes put throw.
                    byte[] data = new byte[bufferInfo.size];
                    outputBuffer.get(data);
                    ((Buffer) outputBuffer).clear();

                    ((Buffer) bufferTarget.getBuffer()).clear();
                    bufferTarget.getBuffer().put(data, 0, data.length);
                    bufferTarget.setPosition(data.length);
                }

                // Released without rendering, since the decoder was configured with no output
                // surface.
                decoder.releaseOutputBuffer(outputIndex, false);
            }

            stop = eof;
        }

        // The codec and extractor are released and nulled, so any later step takes the
        // early-return path and runs the callback again.
        if (stop) {
            decoder.stop();
            decoder.release();
            decoder = null;
            extractor.release();
            extractor = null;
            if (onEndCallback != null) {
                onEndCallback.run();
            }
        } else {
            // The next step runs 15 ms later on the sound thread.
            handler.sendEmptyMessageDelayed(2, 15L);
        }
    }

    public static SoundEffectPlayer getInstance() {
        return instance;
    }

    /**
     * Leaves decoder unset when no audio track was found and null when creation fails.
     * startDecoding starts it only when set.
     */
    private void configureDecoder() {
        if (TextUtils.isEmpty(mime) || format == null) {
            return;
        }

        try {
            decoder = MediaCodec.createDecoderByType(mime);
            // No surface, no crypto and flags 0 configure a decoder whose output goes to
            // ByteBuffers.
            decoder.configure(format, null, null, 0);
        } catch (IOException e) {
            e.printStackTrace();
            decoder = null;
        }
    }

    private void selectAudioTrack() {
        try {
            // The first track whose MIME begins with audio/ is selected; on IOException extractor
            // is nulled so the first decode step ends at once with the callback.
            extractor = new MediaExtractor();
            extractor.setDataSource(dataSource);
            int trackCount = extractor.getTrackCount();
            for (int i = 0; i < trackCount; ++i) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (!TextUtils.isEmpty(mime)) {
                    if (mime.startsWith("audio/")) {
                        extractor.selectTrack(i);
                        this.format = format;
                        this.mime = mime;
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            extractor = null;
        }
    }

    /**
     * Runs on the sound thread. Each effect is opened from assets with priority 0; if any open
     * throws, loaded stays false and no effect plays, though effects loaded before the failure
     * stay in the pool.
     */
    private void loadSounds() {
        try {
            answerErrorSoundId = soundPool.load(AppEnvironment
                    .openAssetFd("scenes/sound/answer_error.mp3"), 0);
            answerRightSoundId = soundPool.load(AppEnvironment
                    .openAssetFd("scenes/sound/answer_right.mp3"), 0);
            lastSecondSoundId = soundPool.load(AppEnvironment
                    .openAssetFd("scenes/sound/last_second.mp3"), 0);
            gameStartSoundId = soundPool.load(AppEnvironment
                    .openAssetFd("scenes/sound/game_start.mp3"), 0);
            gameEndSoundId = soundPool.load(AppEnvironment
                    .openAssetFd("scenes/sound/game_end.mp3"), 0);
            gameEndSuccessSoundId = soundPool.load(AppEnvironment
                    .openAssetFd("scenes/sound/game_end_success.mp3"), 0);
            gameEndFailSoundId = soundPool.load(AppEnvironment
                    .openAssetFd("scenes/sound/game_end_fail.mp3"), 0);
            loaded = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped without notice until loading finished; the sample id travels as arg1 of a what-1
     * message.
     */
    private void playSound(int id) {
        if (!loaded) {
            return;
        }

        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = id;
        handler.sendMessage(message);
    }

    /**
     * Returns early while a pool exists, so repeated calls build nothing new until release clears
     * soundPool.
     */
    public void init() {
        if (soundPool != null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            // Up to 16 effects can sound at once.
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(16)
                    .setAudioAttributes(attributes)
                    .build();
        } else {
            soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
        }

        soundThread = new HandlerThread("sound pool");
        soundThread.start();

        handler = new Handler(soundThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        loadSounds();
                        break;
                    case 1:
                        System.currentTimeMillis();
                        // Plays at 0.2 volume on both channels, priority 16, no loop, normal rate.
                        soundPool.play(msg.arg1, 0.2f, 0.2f, 16,
                                0, 1.0f);
                        break;
                    case 2:
                        decodeFrame();
                        break;
                    default:
                        break;
                }
            }
        };
        // Loading is the thread's first message, so play messages queue behind it; playSound still
        // checks loaded before posting.
        handler.sendEmptyMessage(0);
        // Only logs each finished load with its status.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                Log.i("zl", i1 + "===sampleId==" + i);
            }
        });
    }

    /**
     * Requires init, since it posts to handler. A first step is posted even when no decoder
     * exists, so the callback still fires through decodeFrame's early return.
     */
    public void startDecoding(EncodeBuffer buffer, String source, Runnable callback) {
        bufferTarget = buffer;
        dataSource = source;
        selectAudioTrack();
        configureDecoder();
        onEndCallback = callback;
        bufferInfo = new MediaCodec.BufferInfo();
        if (decoder != null) {
            decoder.start();
        }
        handler.sendEmptyMessage(2);
    }

    /**
     * Each play method returns without effect until the effects have loaded, including before
     * init.
     */
    public void playAnswerError() {
        playSound(answerErrorSoundId);
    }

    public void playGameEnd() {
        playSound(gameEndSoundId);
    }

    public void playGameEndFail() {
        playSound(gameEndFailSoundId);
    }

    public void playGameEndSuccess() {
        playSound(gameEndSuccessSoundId);
    }

    public void playGameStart() {
        playSound(gameStartSoundId);
    }

    public void playAnswerRight() {
        playSound(answerRightSoundId);
    }

    /**
     * Pauses streams, frees the pool and quits the thread with quitSafely, which delivers messages
     * already due and drops later ones such as a delayed decode step; soundPool becomes null so
     * init can rebuild everything.
     */
    public void release() {
        if (soundPool != null) {
            soundPool.autoPause();
            soundPool.unload(answerErrorSoundId);
            soundPool.unload(answerRightSoundId);
            soundPool.unload(lastSecondSoundId);
            soundPool.unload(gameEndSoundId);
            soundPool.unload(gameStartSoundId);
            soundPool.release();
            soundPool = null;
            soundThread.quitSafely();
            soundThread = null;
        }
    }
}
