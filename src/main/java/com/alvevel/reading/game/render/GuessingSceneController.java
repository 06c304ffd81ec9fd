/*
 * Runs one guessing round on the GL thread. Camera frames feed two copies of the game scene: one
 * drawn on screen and one drawn into a recording. The round is recorded to an MP4 together with
 * the speech audio. The constructor must run with an EGL context current, because it captures that
 * context and builds the render surfaces, the camera texture and both scenes. startGuessing then
 * picks local scoring or remote speech recognition, and recognized answers are queued on the
 * FrameTimer that both scenes share. The frame, suspend and reset methods share this controller's
 * lock, so they never overlap across the screen and recording threads.
 */
package com.alvevel.reading.game.render;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.text.TextUtils;
import android.util.Log;

import com.alvevel.crazyquiz.CrazyQuizStats;
import com.alvevel.reading.animation.SceneLoader;
import com.alvevel.reading.game.GopRecorder;
import com.alvevel.reading.game.SpeechRecognizer;
import com.alvevel.reading.game.TextureNames;
import com.alvevel.reading.game.guessing.Answer;
import com.alvevel.reading.game.guessing.FrameTimer;
import com.alvevel.reading.graphics.AssetFiles;
import com.alvevel.reading.media.encoder.CameraPreview;
import com.alvevel.reading.media.encoder.MediaMuxerHost;
import com.alvevel.reading.media.recorder.EncodeBuffer;
import com.alvevel.reading.media.recorder.VideoRecorder;
import com.alvevel.reading.media.texture.SurfaceTextureHolder;

import app.render.RenderSurface;
import app.render.TextureManager;

import com.obvalia.daltenix.ScoreEngine;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GuessingSceneController {

    /**
     * Shared by both static file-name builders, so every video name carries local time to the
     * second in one fixed US-locale pattern.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);

    /**
     * On-screen pixel size; the recording size is derived from it in the start methods.
     */
    protected int width;
    protected int height;

    /**
     * Drawn to the screen; the secondary scene is marked as recording in the constructor and feeds
     * the video.
     */
    private GameScene primaryScene;
    private GameScene secondaryScene;

    private RenderSurface primaryBuffer;
    private RenderSurface secondaryBuffer;
    /**
     * Owns the SurfaceTexture the camera preview draws into; its drawer is registered as the
     * record-video texture the scenes sample.
     */
    private SurfaceTextureHolder recorder;

    private EGLContext eglContext;
    /**
     * Round parameters: supplies game and level ids, title, language flag and star count, and
     * receives the video path.
     */
    private GuessingParam listener;

    private SpeechRecognizer remoteSession;
    private GopRecorder localSession;
    private MediaMuxerHost videoPlayer;
    /**
     * Shared by both scenes and by the scoring sessions; recognized answers are queued on it.
     */
    private FrameTimer resultStore;

    private CameraPreview sceneRenderer;

    public GuessingSceneController(int width, int height, GuessingParam param, SceneEventListener delegate) {
        this.width = width;
        this.height = height;
        this.listener = param;

        primaryBuffer = new RenderSurface(width, this.height);
        primaryBuffer.setOrigin(width, this.height);

        secondaryBuffer = new RenderSurface(width, this.height);
        secondaryBuffer.setOrigin(width, this.height);

        // Taken from the calling thread, so construction must happen on the GL thread with its
        // context current; getEglContext returns this value later.
        eglContext = EGL14.eglGetCurrentContext();
        primaryBuffer.resize(width, this.height);
        primaryBuffer.setOrigin(width, this.height);

        TextureManager textureManager = TextureManager.getInstance();
        recorder = new SurfaceTextureHolder();
        // A texture left from an earlier round is replaced instead of added again, so the name
        // always points at this round's holder.
        if (textureManager.hasTexture(TextureNames.TEX_RECORD_VIDEO)) {
            textureManager.replaceTexture(TextureNames.TEX_RECORD_VIDEO, recorder.getDrawer());
        } else {
            textureManager.addTexture(TextureNames.TEX_RECORD_VIDEO, recorder.getDrawer());
        }

        sceneRenderer = new CameraPreview();
        // The camera renders into the holder's SurfaceTexture; renderFrame and suspend latch each
        // new image with updateTexture.
        sceneRenderer.startPreview(1, width, this.height, 0, recorder.getSurfaceTexture());

        // srcRatio is height over width, e.g. a 720x1280 view gives 1.78, compared against the
        // camera's preview ratio to decide which axis to crop.
        float[] uvCoords = computeCropRect(this.height * 1.0f / width, sceneRenderer.getPreviewRatio());
        resultStore = new FrameTimer();

        // Both scenes get the same crop and the same resultStore, so they show the same camera
        // framing and the same answers.
        primaryScene = new GameScene(primaryBuffer, param);
        primaryScene.setUvCoords(uvCoords);
        primaryScene.setListener(resultStore);
        primaryScene.init();

        secondaryScene = new GameScene(secondaryBuffer, param);
        secondaryScene.setUvCoords(uvCoords);
        secondaryScene.setRecording(true);
        secondaryScene.setListener(resultStore);
        secondaryScene.init();
        // Only the recording scene's record controller reports to the delegate.
        secondaryScene.recordController.setListener(delegate);
    }

    // Crops the texture coordinates so that the source keeps its aspect ratio inside the destination.
    private float[] computeCropRect(float srcRatio, float dstRatio) {
        // uv[0..1] bound one axis and uv[2..3] the other, each centered on 0.5. Example: srcRatio
        // 1.5, dstRatio 2.0 takes the first branch: uv[0] = (1 - 0.75) / 2 = 0.125, uv[1] = 0.875,
        // uv[2] = 0, uv[3] = 1. Swapping the ratios gives uv[2] = 0.125, uv[3] = 0.875. Equal
        // ratios keep the full texture.
        float[] uv = new float[4];

        if (srcRatio <= dstRatio) {
            uv[2] = 0;
            uv[3] = 1.0f;

            uv[0] = (1.0f - srcRatio / dstRatio) / 2.0f;
            uv[1] = 1.0f - uv[0];
        } else {
            uv[0] = 0;
            uv[1] = 1.0f;

            uv[2] = (1 - dstRatio /  srcRatio) / 2.0f;
            uv[3] = 1 - uv[2];
        }

        return uv;
    }

    /**
     * Names are unique only to the second: two calls in the same second with the same ids return
     * the same file under crazyquiz/video/.
     */
    public static final File buildVideoFile(long gid, long lid) {
        String urlTimestamp = "CrazyQuiz_" + currentTimestamp() + "_" + gid + "_" + lid + ".mp4";
        return AssetFiles.getFile(urlTimestamp, "crazyquiz/video/");
    }

    private static final String currentTimestamp() {
        GregorianCalendar calendar = new GregorianCalendar();
        return dateFormat.format(calendar.getTime());
    }

    /**
     * The target name adds time and index to the usual pattern; the target File is returned
     * whatever File.renameTo reports.
     */
    public static File renameVideoFile(String path, long gid, long lid, long time, int index) {
        File source = new File(path);
        String urlVideo = "CrazyQuiz_" + currentTimestamp() + "_" + gid + "_" + lid + "_" + time + "_" + index + ".mp4";
        File file = AssetFiles.getFile(urlVideo, "crazyquiz/video/");
        source.renameTo(file);
        return file;
    }

    /**
     * Any exception during setup is printed and the method still returns true, so the caller
     * learns nothing of a failed start.
     */
    private boolean startRemoteGuess() {
        try {
            remoteSession = new SpeechRecognizer();
            remoteSession.setup(new SpeechRecognizer.SentenceListener() {
                @Override
                public void onSentenceEnd(String speech) {
                    try {
                        // Each finished sentence arrives as JSON; only a non-empty payload.result
                        // becomes an Answer, stamped with the arrival time and queued on
                        // resultStore, while JSON without those keys is printed and dropped.
                        JSONObject jsonObject = new JSONObject(speech);
                        JSONObject payload = jsonObject.getJSONObject("payload");
                        String result = payload.getString("result");
                        if (!TextUtils.isEmpty(result)) {
                            Answer answer = new Answer();
                            answer.text = result;
                            answer.time = System.currentTimeMillis();
                            resultStore.getPendingTasks().offer(answer);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, listener.getLevelTitle(), getApiKey(listener.isGameCN()));

            File video = GuessingSceneController.buildVideoFile(listener.getGameId(), listener.getLevelId());
            String pathVideo = video.getAbsolutePath();
            // The path is handed to the round parameters before recording begins, so it is known
            // even if recording later fails.
            listener.setVideoUrl(pathVideo);

            // Scales to about 480 pixels wide with the same aspect: a 720x1280 view gives scale
            // 0.667 and roughly 480x853, truncated by the int casts.
            float scale = 480.0f / width;
            int scaledWidth = (int) (width * scale);
            int scaledHeight = (int) (height * scale);

            // The muxer takes video frames from a VideoRecorder bound to this controller and audio
            // from the recognizer's buffer.
            videoPlayer = new MediaMuxerHost(pathVideo, new VideoRecorder(this, scaledWidth, scaledHeight),
                    remoteSession.getAudioBuffer());
            remoteSession.startDialog();
            videoPlayer.start();
            Log.e("GuessingSceneCtr", "Remote");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private boolean startLocalGuess() {
        try {
            // The local scorer gets resultStore directly, plus the language flag and star count;
            // file naming and sizing then match the remote path.
            localSession = new GopRecorder(resultStore, listener.isGameCN(), listener.getStarCount());

            File video = GuessingSceneController.buildVideoFile(listener.getGameId(), listener.getLevelId());
            String pathVideo = video.getAbsolutePath();
            listener.setVideoUrl(pathVideo);

            float scale = 480.0f / width;
            int scaledWidth = (int) (width * scale);
            int scaledHeight = (int) (height * scale);

            videoPlayer = new MediaMuxerHost(pathVideo, new VideoRecorder(this, scaledWidth, scaledHeight),
                    localSession.getAudioBuffer());
            localSession.startRecording();
            videoPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * One frame of the on-screen scene, on the GL thread: the camera image is latched, resultStore
     * is bound to this thread and the scene runs its per-frame tasks.
     */
    public synchronized void renderFrame() {
        if (recorder != null) {
            recorder.updateTexture();
        }
        resultStore.bindOwnerThread();
        primaryScene.getLoader().loadFrame();
    }

    /**
     * One frame of the recording scene, on the video recorder's thread. Binding resultStore from
     * this second thread makes the recording scene replay the answers the on-screen scene took.
     */
    public synchronized void renderRecordFrame() {
        resultStore.bindOwnerThread();
        secondaryScene.getLoader().loadFrame();
    }

    /**
     * Latches one last camera image, then refreshes and releases the on-screen scene under the
     * lock; the muxer is stopped afterwards, outside the lock.
     */
    public void suspend() {
        synchronized (this) {
            if (recorder != null) {
                recorder.updateTexture();
            }
            resultStore.bindOwnerThread();
            primaryScene.refresh();
            primaryScene.release();
        }

        if (videoPlayer != null) {
            videoPlayer.stop();
        }
    }

    /**
     * Nulls videoPlayer, so a later setPaused returns at once; the camera stops but the registered
     * texture is left as it is.
     */
    public void release() {
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }

        if (sceneRenderer != null) {
            sceneRenderer.stop();
        }
    }

    /**
     * Precondition: startGuessing has run. When a local session exists its buffer is returned,
     * otherwise the remote session's.
     */
    public EncodeBuffer getFrameBuffer() {
        if (localSession != null) {
            return localSession.getAudioBuffer();
        }

        return remoteSession.getAudioBuffer();
    }

    /**
     * Reports the on-screen scene's record path.
     */
    public String getSceneState() {
        return primaryScene.getRecordPath();
    }

    public EGLContext getEglContext() {
        return eglContext;
    }

    /**
     * Both scenes must report record done; isFinished likewise needs both to report a pending
     * record.
     */
    public boolean isReady() {
        return primaryScene.isRecordDone() && secondaryScene.isRecordDone();
    }

    public boolean isFinished() {
        return primaryScene.isRecordPending() && secondaryScene.isRecordPending();
    }

    /**
     * Only the local scorer evaluates answers; in remote mode this and submitText do nothing.
     */
    public void submitAnswer(String answer, boolean right) {
        if (localSession != null) {
            localSession.requestEvaluation(answer, right);
        }
    }

    public void submitText(String title) {
        if (localSession != null) {
            localSession.startEvaluation(title);
        }
    }

    /**
     * Under the shared lock, binds resultStore to the calling thread, then refreshes and releases
     * the recording scene.
     */
    public synchronized void resetSecondaryScene() {
        resultStore.bindOwnerThread();
        secondaryScene.refresh();
        secondaryScene.release();
    }

    /**
     * Stops audio capture in whichever session exists; stopSessions then releases them.
     */
    public void endSessions() {
        if (remoteSession != null) {
            remoteSession.stopDialog();
        }

        if (localSession != null) {
            localSession.stopRecording();
        }
    }

    public void stopSessions() {
        if (remoteSession != null) {
            remoteSession.release();
        }

        if (localSession != null) {
            localSession.release();
        }
    }

    /**
     * Returns at once before guessing starts or after release. Resuming unpauses the muxer
     * immediately, while pausing is left to the task queued on the recording scene's loader. Both
     * queued tasks bind resultStore's secondary thread before setting each scene's record flag,
     * and the speech sessions are paused directly.
     */
    public void setPaused(final boolean paused) {
        if (videoPlayer == null) {
            return;
        }

        if (!paused) {
            videoPlayer.setPaused(paused);
        }

        primaryScene.getLoader().enqueue(new SceneLoader.LoadTask() {
            @Override
            public void load() {
                resultStore.bindSecondaryThread();
                primaryScene.setRecordEnabled(paused);
            }

            @Override
            public boolean update() {
                return true;
            }
        });

        secondaryScene.getLoader().enqueue(new SceneLoader.LoadTask() {
            @Override
            public boolean update() {
                if (paused) {
                    videoPlayer.setPaused(paused);
                }

                return true;
            }

            @Override
            public void load() {
                resultStore.bindSecondaryThread();
                secondaryScene.setRecordEnabled(paused);
            }
        });

        if (remoteSession != null) {
            remoteSession.setPaused(paused);
        }

        if (localSession != null) {
            localSession.setPaused(paused);
        }
    }

    /**
     * A ready ScoreEngine selects on-device scoring through GopRecorder, otherwise remote speech
     * recognition; the chosen mode is reported to stats before starting.
     */
    public boolean startGuessing() {
        boolean localValid = ScoreEngine.getInstance().isReady();
        Log.i("zl", "==isLocalValid=======" + localValid);
        CrazyQuizStats.trackScoreMode(localValid);
        if (localValid) {
            return startLocalGuess();
        }

        return startRemoteGuess();
    }

    /**
     * Cancels a pending local evaluation; no effect in remote mode.
     */
    public void resumeLocal() {
        if (localSession != null) {
            localSession.cancelEvaluation();
        }
    }

    /**
     * The recognizer key is chosen by the round's language flag.
     */
    private String getApiKey(boolean gameCn) {
        if (gameCn) {
            return "YOUR_CN_APP_KEY";
        } else {
            return "YOUR_EN_APP_KEY";
        }
    }
}
