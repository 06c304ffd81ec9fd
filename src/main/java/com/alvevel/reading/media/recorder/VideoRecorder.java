/*
 * Encodes the game's recording scene as the H.264 track of a MediaMuxerHost. start configures the
 * encoder and its input surface on the calling thread, then record runs on a new thread: it sets
 * up EGL on that surface, draws and swaps a frame every 40 ms unless paused, and moves encoded
 * output to the host through drain. stop clears running and joins that thread, which then resets
 * the scene, signals end of stream, drains the rest, stops the encoder and tears EGL down. release
 * frees the encoder and surface afterwards. Frame time stamps come from the host's pause-aware
 * clock.
 */
package com.alvevel.reading.media.recorder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import com.alvevel.reading.game.render.GuessingSceneController;
import com.alvevel.reading.media.encoder.MediaMuxerHost;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The video track of a guessing game's recording. On its own thread it makes an EGL context that
 * shares the game's (so the camera texture is visible), binds it to an H.264 encoder's input
 * surface and, 25 times a second while not paused, has the controller draw its recording scene
 * into it. When stopped it tears the recording scene down on the same thread and ends the stream.
 */
public class VideoRecorder {

    private static final String TAG = "VideoRecorder";

    private static final int FRAME_RATE = 25;
    /**
     * The key-frame interval, in seconds.
     */
    private static final int I_FRAME_INTERVAL = 1;
    private static final long TIMEOUT_US = 10000;
    /**
     * Requested in the EGL config so that the window surface can feed a video encoder.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private final GuessingSceneController controller;
    private final int width;
    private final int height;

    private MediaMuxerHost host;
    private MediaCodec encoder;
    private Surface inputSurface;
    private Thread thread;
    /**
     * The recording thread reads this on each loop pass; stop clears it, and record clears it
     * again when it exits.
     */
    private volatile boolean running;
    private volatile boolean paused;
    /**
     * The index from host.addTrack: -1 until the encoder's output format arrives, and also when
     * the muxer refuses the track.
     */
    private int track = -1;

    /**
     * These handles are touched only on the recording thread, from setupEgl to releaseEgl.
     */
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    /**
     * The encoder needs even sizes, so odd ones are rounded down.
     */
    public VideoRecorder(GuessingSceneController controller, int width, int height) {
        this.controller = controller;
        this.width = width & ~1;
        this.height = height & ~1;
    }

    public synchronized void start(MediaMuxerHost host) throws IOException {
        // A second start while recording does nothing.
        if (running) {
            return;
        }
        this.host = host;
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // Four bits per pixel per second; for example, 720 x 1280 gives 3,686,400 bit/s.
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
        encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface has to be made after configure and before start.
        inputSurface = encoder.createInputSurface();
        encoder.start();

        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, TAG);
        thread.start();
    }

    public void setPaused(boolean paused) {
        // While paused, the thread still drains output but draws no new frames.
        this.paused = paused;
    }

    /**
     * Ends the stream and waits for the recording thread to finish writing it.
     */
    public void stop() {
        Thread t;
        synchronized (this) {
            running = false;
            t = thread;
            // The field is cleared under the lock and the join runs outside it, so the
            // synchronized start and release are not held during the wait.
            thread = null;
        }
        // Skips the join when called from the recording thread itself, which would only wait out
        // the timeout.
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(3000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void release() {
        // release follows stop, so the thread has had its chance to stop the encoder before the
        // encoder and surface are freed.
        stop();
        synchronized (this) {
            if (encoder != null) {
                encoder.release();
                encoder = null;
            }
            if (inputSurface != null) {
                inputSurface.release();
                inputSurface = null;
            }
        }
    }

    private void record() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // 40,000,000 ns per frame at 25 fps.
        long frameNanos = 1000000000L / FRAME_RATE;
        try {
            // Makes the encoder's surface current on this thread, so the controller's GL calls
            // below draw into it.
            setupEgl();
            long next = System.nanoTime();
            while (running) {
                if (!paused) {
                    GLES20.glViewport(0, 0, width, height);
                    controller.renderRecordFrame();
                    // The host gives microseconds and EGL takes nanoseconds; this becomes the
                    // frame's presentation time in the file.
                    EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, host.getTimestampUs() * 1000);
                    EGL14.eglSwapBuffers(eglDisplay, eglSurface);
                }
                // Non-blocking: takes whatever output is ready and returns.
                drain(info, false);
                next += frameNanos;
                // Example: the next frame is due 40 ms after the last deadline, so if drawing took
                // 10 ms the thread sleeps about 30 ms.
                long sleep = (next - System.nanoTime()) / 1000000;
                if (sleep > 0) {
                    Thread.sleep(sleep);
                } else {
                    // When the thread falls behind, the deadline restarts from now instead of
                    // drawing extra frames to catch up.
                    next = System.nanoTime();
                }
            }
            // Runs while this thread's EGL context is still current.
            controller.resetSecondaryScene();
            // Signalled only after the last frame; drain then keeps going until the end-of-stream
            // buffer comes out.
            encoder.signalEndOfInputStream();
            drain(info, true);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            Log.e(TAG, "record", e);
        } finally {
            try {
                // This runs after any failure too, so EGL is released and running cleared even
                // when setup threw.
                encoder.stop();
            } catch (IllegalStateException e) {
                // never started or already stopped
            }
            releaseEgl();
            running = false;
        }
    }

    private void drain(MediaCodec.BufferInfo info, boolean untilEnd) {
        while (true) {
            // Waits up to 10 ms per try, but only when draining to the end.
            int out = encoder.dequeueOutputBuffer(info, untilEnd ? TIMEOUT_US : 0);
            if (out == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // When draining to the end, a timeout just tries again, so the loop ends only at
                // the end-of-stream buffer.
                if (!untilEnd) {
                    return;
                }
            } else if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // If the muxer refuses the track, track becomes -1 and writeSample drops this
                // stream.
                track = host.addTrack(encoder.getOutputFormat());
            } else if (out >= 0) {
                ByteBuffer output = encoder.getOutputBuffer(out);
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Config buffers are released without being written as samples.
                    info.size = 0;
                }
                if (output != null && info.size > 0) {
                    output.position(info.offset);
                    output.limit(info.offset + info.size);
                    host.writeSample(track, output, info);
                }
                encoder.releaseOutputBuffer(out, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    private void setupEgl() {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // Fills version[0] and version[1] with the EGL major and minor version.
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            throw new RuntimeException("eglInitialize failed");
        }
        // RGBA 8888, OpenGL ES 2 and recordable, the last so the surface can feed the encoder.
        int[] attribs = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Asks for one matching config; if there is none, recording fails with an exception.
        if (!EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw new RuntimeException("no recordable EGL config");
        }
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        // Sharing the game's context makes its textures, the camera frame among them, usable here;
        // with no game context, nothing is shared.
        EGLContext shared = controller.getEglContext();
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0],
                shared != null ? shared : EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
        int[] surfaceAttribs = {EGL14.EGL_NONE};
        // The window surface wraps the encoder's input surface, so each swap hands a frame to the
        // encoder.
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], inputSurface, surfaceAttribs, 0);
        if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    private void releaseEgl() {
        // Returns when setupEgl was never reached.
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
            return;
        }
        // Unbinds the context from this thread before the surface and context are destroyed.
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
        }
        if (eglContext != EGL14.EGL_NO_CONTEXT) {
            EGL14.eglDestroyContext(eglDisplay, eglContext);
        }
        EGL14.eglReleaseThread();
        EGL14.eglTerminate(eglDisplay);
        // Resets the handles so a later call returns early.
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglSurface = EGL14.EGL_NO_SURFACE;
    }
}
