package com.alvevel.reading.game;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.alvevel.reading.game.render.GuessingParam;
import com.alvevel.reading.game.render.GuessingSceneController;
import com.alvevel.reading.game.render.SceneEventListener;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of the guessing game's GLSurfaceView. The scene controller captures the EGL context
 * current on its thread, so it is built on the GL thread once the surface has its size. The
 * listener hears the load start (onCancel), the load end (onRelease), the start of the round
 * (onStart) and, once both scenes show their result, the finished game (setCallback).
 */
public class GameRenderer implements GLSurfaceView.Renderer {

    private final GLSurfaceView view;
    private final GuessingParam param;
    private final SceneEventListener listener;

    private volatile GuessingSceneController scene;
    private volatile boolean stopped;
    private boolean finished;

    public GameRenderer(GLSurfaceView view, GuessingParam param, SceneEventListener listener) {
        this.view = view;
        this.param = param;
        this.listener = listener;
    }

    /**
     * Null until the surface has been sized on the GL thread.
     */
    public GuessingSceneController getScene() {
        return scene;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
    }

    /**
     * The controller is built once, on the first size; later size changes only move the viewport.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        if (scene != null || stopped) {
            return;
        }

        listener.onCancel();
        scene = new GuessingSceneController(width, height, param, listener);
        listener.onRelease();

        if (scene.startGuessing()) {
            listener.onStart();
        }
    }

    /**
     * Draws one frame. The first frame on which both scenes show their result ends the sessions,
     * frees the camera and the muxer, and hands the game's result to the listener.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GuessingSceneController current = scene;
        if (current == null || stopped || finished) {
            return;
        }

        current.renderFrame();

        if (current.isFinished()) {
            finished = true;
            finish(current);
            listener.setCallback(param);
        }
    }

    /**
     * Stops the game without a result: the sessions and the recording are ended on the GL thread.
     */
    public void stop() {
        stopped = true;
        view.queueEvent(new Runnable() {
            @Override
            public void run() {
                GuessingSceneController current = scene;
                if (current != null && !finished) {
                    finished = true;
                    finish(current);
                }
            }
        });
    }

    /**
     * The microphone stops first; suspend then tears down the on-screen scene and stops the muxer,
     * so the video file is complete before the listener renames it.
     */
    private void finish(GuessingSceneController current) {
        current.endSessions();
        current.suspend();
        current.stopSessions();
        current.release();
    }
}
