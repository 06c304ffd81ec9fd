/*
 * Records one mp4 from two producers that call back into a shared muxer: the VideoRecorder's
 * thread and an audio thread that drains PCM from the EncodeBuffer into an AAC encoder. Each
 * producer registers its track through addTrack and hands encoded buffers to writeSample, and both
 * methods synchronize on this host, which also guards the pause clock. start must come first. stop
 * joins both producer threads before stopping the muxer, and release then frees the recorder and
 * the muxer. Video time stamps come from getTimestampUs, and audio time stamps from the count of
 * samples encoded.
 */
package com.alvevel.reading.media.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import com.alvevel.reading.media.recorder.EncodeBuffer;
import com.alvevel.reading.media.recorder.VideoRecorder;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes one mp4: the video track comes from a VideoRecorder, the audio track from an AAC encoder
 * fed with the 16 kHz mono PCM a speech session writes into its EncodeBuffer. The muxer starts
 * once both tracks have their format; samples that come earlier are dropped. Time stamps leave out
 * paused spans.
 */
public class MediaMuxerHost {

    private static final String TAG = "MediaMuxerHost";

    /**
     * The AAC format and the audio time stamps both assume PCM at this rate, 16-bit mono, since
     * encodeAudio counts two bytes per sample.
     */
    public static final int AUDIO_SAMPLE_RATE = 16000;
    private static final int AUDIO_BIT_RATE = 32000;
    private static final long TIMEOUT_US = 10000;

    private final String path;
    private final VideoRecorder videoRecorder;
    private final EncodeBuffer audioBuffer;

    private MediaMuxer muxer;
    /**
     * The number of tracks added so far; the muxer is started when it reaches 2, and no track can
     * be added after that.
     */
    private int trackCount;
    private boolean muxerStarted;
    /**
     * Set only after both producers have been joined, so their last samples still get through
     * writeSample.
     */
    private boolean stopped;

    private MediaCodec audioEncoder;
    private Thread audioThread;
    /**
     * The audio thread reads this on every pass; once it is cleared, that thread sends end of
     * stream as soon as the buffer is empty.
     */
    private volatile boolean audioRunning;

    private volatile boolean paused;
    /**
     * The sum of finished paused spans in nanoseconds; pauseStartNanos is -1 except while paused.
     */
    private long pausedNanos;
    private long pauseStartNanos = -1;
    private long startNanos;

    public MediaMuxerHost(String path, VideoRecorder videoRecorder, EncodeBuffer audioBuffer) {
        this.path = path;
        this.videoRecorder = videoRecorder;
        this.audioBuffer = audioBuffer;
    }

    /**
     * Opens the file and starts both encoders. On failure nothing is recorded and the error is
     * logged.
     */
    public void start() {
        try {
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Taken before either encoder starts, so getTimestampUs counts from the moment the
            // file is opened.
            startNanos = System.nanoTime();
            startAudio();
            videoRecorder.start(this);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start", e);
            // This works even when the muxer was never created, because stop returns early when
            // muxer is null.
            release();
        }
    }

    public synchronized void setPaused(boolean paused) {
        if (paused == this.paused) {
            return;
        }
        // Example: start at 0 s, pause at 5 s, resume at 8 s gives pausedNanos of 3 s, so at 10 s
        // getTimestampUs returns 7,000,000.
        long now = System.nanoTime();
        if (paused) {
            pauseStartNanos = now;
        } else if (pauseStartNanos >= 0) {
            pausedNanos += now - pauseStartNanos;
            pauseStartNanos = -1;
        }
        this.paused = paused;
        // Only the video thread is told; the audio thread keeps encoding whatever PCM reaches the
        // buffer.
        videoRecorder.setPaused(paused);
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Recording time in microseconds since start, paused spans left out.
     */
    public synchronized long getTimestampUs() {
        // While paused, the value stays at the pause start instead of running on.
        long now = paused && pauseStartNanos >= 0 ? pauseStartNanos : System.nanoTime();
        return (now - startNanos - pausedNanos) / 1000;
    }

    /**
     * Adds a track; the muxer starts when the video and the audio track are both there. Returns
     * the track index, or -1 when the muxer is gone.
     */
    public synchronized int addTrack(MediaFormat format) {
        // Once the muxer has started it takes no more tracks, so a format that arrives late gets
        // -1, and writeSample then ignores that producer's samples.
        if (muxer == null || muxerStarted) {
            return -1;
        }
        // The producer must pass this index back to writeSample.
        int track = muxer.addTrack(format);
        trackCount++;
        if (trackCount == 2) {
            muxer.start();
            muxerStarted = true;
        }
        return track;
    }

    public synchronized void writeSample(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        // Samples that arrive before both tracks exist, after stop, or for track -1 are dropped.
        if (!muxerStarted || stopped || track < 0 || info.size == 0) {
            return;
        }
        muxer.writeSampleData(track, data, info);
    }

    /**
     * Ends both tracks and closes the file. Calling it again does nothing.
     */
    public void stop() {
        // The lock is let go before the joins below, because both producer threads call the
        // synchronized addTrack and writeSample while draining and would otherwise block until the
        // join timeouts ran out.
        synchronized (this) {
            if (stopped || muxer == null) {
                return;
            }
        }
        // Video first, then audio; each call waits a bounded time for its thread to write its end
        // of stream.
        videoRecorder.stop();
        stopAudio();
        synchronized (this) {
            stopped = true;
            if (muxerStarted) {
                try {
                    muxer.stop();
                } catch (IllegalStateException e) {
                    Log.e(TAG, "stop", e);
                }
            }
        }
    }

    public void release() {
        stop();
        // The recorder's encoder and surface are freed only after stop has asked its thread to
        // finish.
        videoRecorder.release();
        synchronized (this) {
            if (muxer != null) {
                muxer.release();
                muxer = null;
            }
        }
    }

    private void startAudio() throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, AUDIO_SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, AUDIO_BIT_RATE);
        // Each input buffer holds up to 32000 bytes, one second of 16-bit mono PCM; encodeAudio
        // feeds at most 3200 bytes at a time.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, AUDIO_SAMPLE_RATE * 2);
        audioEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        audioEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        audioEncoder.start();

        // Set before the thread starts, so its first pass does not treat the stream as already
        // ended.
        audioRunning = true;
        audioThread = new Thread(new Runnable() {
            @Override
            public void run() {
                encodeAudio();
            }
        }, TAG);
        audioThread.start();
    }

    private void stopAudio() {
        audioRunning = false;
        // The field is cleared so a second stop has no thread to join; the join waits at most 2 s.
        Thread t = audioThread;
        audioThread = null;
        if (t != null) {
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Feeds PCM from the buffer until stopped, then the end of stream, draining the output as it
     * goes. Time stamps count the samples fed.
     */
    private void encodeAudio() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // 3200 bytes, which is 100 ms of 16-bit mono audio at 16 kHz.
        byte[] pcm = new byte[AUDIO_SAMPLE_RATE / 10 * 2];
        long samples = 0;
        int track = -1;
        boolean endSent = false;
        try {
            while (true) {
                if (!endSent) {
                    // Waits at most 20 ms for PCM, so output keeps being drained while no audio
                    // arrives.
                    int n = audioBuffer.drain(pcm, 20);
                    // End of stream goes out only after stop has been asked and the buffer is
                    // empty, so buffered PCM is encoded first; the end buffer itself carries no
                    // bytes.
                    boolean end = !audioRunning && n == 0;
                    if (n > 0 || end) {
                        int index = audioEncoder.dequeueInputBuffer(TIMEOUT_US);
                        if (index >= 0) {
                            ByteBuffer input = audioEncoder.getInputBuffer(index);
                            input.clear();
                            input.put(pcm, 0, n);
                            // Example: after three full 3200-byte chunks, samples is 4800, so the
                            // next pts is 4800 * 1000000 / 16000 = 300000 us.
                            long pts = samples * 1000000L / AUDIO_SAMPLE_RATE;
                            samples += n / 2;
                            audioEncoder.queueInputBuffer(index, 0, n, pts,
                                    end ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                            endSent = end;
                        }
                    }
                }

                // Output is polled without waiting until end of stream is queued; after that each
                // pass waits up to 10 ms for the remaining buffers.
                int out = audioEncoder.dequeueOutputBuffer(info, endSent ? TIMEOUT_US : 0);
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // Until the video track has also been added, writeSample drops the audio.
                    track = addTrack(audioEncoder.getOutputFormat());
                } else if (out >= 0) {
                    ByteBuffer output = audioEncoder.getOutputBuffer(out);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        // Config buffers are released without being written as samples.
                        info.size = 0;
                    }
                    if (output != null && info.size > 0) {
                        // Narrows the buffer to the bytes given by offset and size.
                        output.position(info.offset);
                        output.limit(info.offset + info.size);
                        writeSample(track, output, info);
                    }
                    audioEncoder.releaseOutputBuffer(out, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        // Apart from an exception, the end-of-stream buffer is the only way out of
                        // the loop.
                        break;
                    }
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            Log.e(TAG, "audio", e);
        } finally {
            try {
                // Stopping and releasing happen here, on the thread that used the encoder, whether
                // the loop ended normally or by an exception.
                audioEncoder.stop();
            } catch (IllegalStateException e) {
                // already stopped
            }
            audioEncoder.release();
        }
    }
}
