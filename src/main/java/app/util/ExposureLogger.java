/*
 * Plays media through one android.media.MediaPlayer, passes each platform event to the dispatch
 * methods it inherits from MediaPlayer2, and can render into a SurfaceView or a TextureView.
 * Volume, mute, looping and the current view are kept in fields, so player() can rebuild an
 * equivalent MediaPlayer after release(). Calls that need a player (data source, prepare, start,
 * seek, reset, looping, display) create one on demand, while pause, stop and the getters do
 * nothing or return 0 once it is released. At most one view is attached at a time: attaching
 * either kind first detaches the other.
 */
package app.util;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import java.io.IOException;

/**
 * The MediaPlayer2 that plays through android.media.MediaPlayer. It can also draw into a
 * SurfaceView or a TextureView, following the view's surface as it is created and destroyed.
 */
public class ExposureLogger extends MediaPlayer2 {

    /**
     * Holding the application context rather than the one passed in keeps no activity reachable
     * from the player; it is null when the constructor got null.
     */
    private final Context context;
    /**
     * Null only between release() and the next call that goes through player().
     */
    private MediaPlayer mediaPlayer;
    /**
     * Volume and mute are stored apart so that unmuting restores the last set volume: muted with
     * 0.5/0.8 plays at 0/0, and unmuting plays at 0.5/0.8 again.
     */
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private boolean muted;
    /**
     * Kept so that a rebuilt player loops like the released one.
     */
    private boolean looping;
    /**
     * At most one of surfaceView and textureView is non-null; each setter clears the other.
     */
    private SurfaceView surfaceView;
    private TextureView textureView;
    /**
     * The surface made from the TextureView's SurfaceTexture; released when the texture goes.
     */
    private Surface textureSurface;

    /**
     * Follows the SurfaceView's surface. surfaceCreated goes through setDisplay and so through
     * player(), creating a player if the old one was released; surfaceDestroyed only touches an
     * existing player and tells it to draw nowhere, so it keeps no dead surface.
     */
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            setDisplay(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }
        }
    };

    private final TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            attachTexture(surface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            detachTexture();
            // Returning true lets the TextureView release the SurfaceTexture itself; only the
            // Surface made from it is released here, in detachTexture.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    public ExposureLogger(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
        mediaPlayer = createPlayer();
    }

    private MediaPlayer createPlayer() {
        MediaPlayer player = new MediaPlayer();
        // Usage MEDIA routes the sound to the media stream, so the media volume controls it.
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build());
        player.setOnPreparedListener(mp -> notifyPrepared());
        player.setOnCompletionListener(mp -> notifyCompletion());
        // Returning false from here lets the platform player go on to its completion listener,
        // which reaches notifyCompletion.
        player.setOnErrorListener((mp, what, extra) -> notifyError(what, extra));
        // The first rendered video frame is reported both as a first-frame event and, like every
        // info code, to the info listener, whose answer becomes the return value.
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                notifyFirstFrame();
            }
            return notifyInfo(what, extra);
        });
        player.setOnSeekCompleteListener(mp -> notifySeekComplete());
        // The platform player reports the display size, so the pixel aspect ratio is 1/1.
        player.setOnVideoSizeChangedListener((mp, width, height) -> notifyVideoSizeChanged(width, height, 1, 1));
        return player;
    }

    /**
     * After release the platform player cannot be used again; the next call that needs one gets
     * a fresh player, with the volume, looping and view kept.
     */
    private MediaPlayer player() {
        // Rebuilds after release: volume and mute through applyVolume, then looping, then the
        // view. The TextureView's surface wins; otherwise the SurfaceView's holder is attached
        // only while its surface is valid, and an invalid one waits for surfaceCreated.
        if (mediaPlayer == null) {
            mediaPlayer = createPlayer();
            applyVolume();
            mediaPlayer.setLooping(looping);
            if (textureSurface != null) {
                mediaPlayer.setSurface(textureSurface);
            } else if (surfaceView != null && surfaceView.getHolder().getSurface() != null
                    && surfaceView.getHolder().getSurface().isValid()) {
                mediaPlayer.setDisplay(surfaceView.getHolder());
            }
        }
        return mediaPlayer;
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        // A null context falls back to the application context kept at construction.
        player().setDataSource(context != null ? context : this.context, uri);
    }

    @Override
    public void prepare() throws IOException {
        player().prepare();
    }

    @Override
    public void prepareAsync() {
        player().prepareAsync();
    }

    @Override
    public void start() {
        player().start();
    }

    @Override
    public void pause() {
        // Unlike the calls that go through player(), pause and stop never create a player; a
        // released one has nothing to pause or stop.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void reset() {
        // Goes through player(), so after release it leaves a fresh idle player ready for
        // setDataSource.
        player().reset();
    }

    @Override
    public void release() {
        // A second release does nothing. Listeners and view stay set, so a later call rebuilds the
        // player through player() with them wired again.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void seekTo(int millis) {
        player().seekTo(millis);
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        // A released player reports position and duration 0, and below, a video size of 0 by 0.
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
        applyVolume();
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
        applyVolume();
    }

    /**
     * Runs whenever volume or mute changes and from player() after a rebuild; with no player, the
     * values wait in the fields.
     */
    private void applyVolume() {
        if (mediaPlayer != null) {
            if (muted) {
                mediaPlayer.setVolume(0f, 0f);
            } else {
                mediaPlayer.setVolume(leftVolume, rightVolume);
            }
        }
    }

    @Override
    public void setLooping(boolean looping) {
        // Stored first so that a rebuild keeps it; this call creates a player if there is none.
        this.looping = looping;
        player().setLooping(looping);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        player().setDisplay(holder);
    }

    @Override
    public void setSurface(Surface surface) {
        player().setSurface(surface);
    }

    /**
     * Draws into the view's surface from now on; the view's surface callbacks attach and detach
     * it. Passing null detaches the current view.
     */
    public void setSurfaceView(SurfaceView view) {
        // Setting the same view again does nothing, so its callback is never added twice.
        if (surfaceView == view) {
            return;
        }
        if (surfaceView != null) {
            surfaceView.getHolder().removeCallback(surfaceCallback);
        }
        // Switching to a SurfaceView drops any TextureView and releases its surface first.
        detachTextureView();
        surfaceView = view;
        if (view == null) {
            // With no view, the player is told to draw nowhere; this goes through player() and so
            // creates one if needed.
            setDisplay(null);
            return;
        }
        SurfaceHolder holder = view.getHolder();
        holder.addCallback(surfaceCallback);
        // A surface that is already valid has passed surfaceCreated, so the holder is attached
        // now; otherwise the callback attaches it later.
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            setDisplay(holder);
        }
    }

    /**
     * Draws into the view's texture from now on, at once if the texture is already there.
     * Passing null detaches the current view.
     */
    public void setTextureView(TextureView view) {
        if (textureView == view) {
            return;
        }
        // The SurfaceView's callback is removed and the field cleared; the player's current
        // display stays until attachTexture sets a new surface.
        if (surfaceView != null) {
            surfaceView.getHolder().removeCallback(surfaceCallback);
            surfaceView = null;
        }
        detachTextureView();
        textureView = view;
        if (view == null) {
            return;
        }
        view.setSurfaceTextureListener(textureListener);
        // An already available view is attached at once; otherwise onSurfaceTextureAvailable does
        // it later.
        if (view.isAvailable() && view.getSurfaceTexture() != null) {
            attachTexture(view.getSurfaceTexture());
        }
    }

    private void detachTextureView() {
        if (textureView != null) {
            // The listener is cleared only while it is still this player's, so a listener set on
            // the view later by other code is left in place.
            if (textureView.getSurfaceTextureListener() == textureListener) {
                textureView.setSurfaceTextureListener(null);
            }
            textureView = null;
            detachTexture();
        }
    }

    private void attachTexture(SurfaceTexture texture) {
        // A Surface from an earlier texture is released before the new one replaces it; setSurface
        // goes through player(), creating one if needed.
        if (textureSurface != null) {
            textureSurface.release();
        }
        textureSurface = new Surface(texture);
        setSurface(textureSurface);
    }

    private void detachTexture() {
        // The player drops the surface before it is released, so it never holds a released
        // Surface.
        if (textureSurface != null) {
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(null);
            }
            textureSurface.release();
            textureSurface = null;
        }
    }
}
