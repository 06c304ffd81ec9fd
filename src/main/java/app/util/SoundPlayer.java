/*
 * Plays raw sound resources through one shared SoundPool that getPool builds on first use, with up
 * to five streams. Each resource is loaded once and its sound id is kept in loadedSounds; the
 * first play of a resource waits in pendingPlays until the pool's load listener fires for that id,
 * while later plays start at once. The stream ids handed to PlayCallback are what pause, resume
 * and stop take, and two helpers read the music stream volume.
 */
package app.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;
import android.util.SparseIntArray;

public class SoundPlayer {
    private static SoundPool soundPool;
    /**
     * Maps a raw resource id to a pool sound id, with -1 from get meaning not yet requested; the
     * entry is written when loading is requested, not when it finishes.
     */
    private static final SparseIntArray loadedSounds = new SparseIntArray();
    /**
     * The play each pool sound id waits for, run by the pool's one load listener once it loads.
     */
    private static final SparseArray<SoundPool.OnLoadCompleteListener> pendingPlays = new SparseArray<>();

    private static SoundPool getPool(){
        if(soundPool != null){
            return soundPool;
        }
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        soundPool = new SoundPool.Builder()
                .setMaxStreams(5)
                .setAudioAttributes(audioAttributes)
                .build();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Each entry is removed before it runs, so a pending play fires once; ids with
                // nothing pending are ignored.
                SoundPool.OnLoadCompleteListener pending = pendingPlays.get(sampleId);
                pendingPlays.remove(sampleId);
                if (pending != null) {
                    pending.onLoadComplete(soundPool, sampleId, status);
                }
            }
        });
        return soundPool;
    }

    public static int getStreamVolume(Context context) {
        // A null context or missing audio service gives 0.
        AudioManager audioMgr = context != null ? (AudioManager) context.getSystemService(Context.AUDIO_SERVICE) : null;
        final int streamVolume = audioMgr != null
                ? audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC)
                : 0;
        return streamVolume;
    }

    public static int getVolumePercent(Context context) {
        AudioManager audioMgr = context != null ? (AudioManager) context.getSystemService(Context.AUDIO_SERVICE) : null;
        final int streamVolume = audioMgr != null ? audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
        final int streamMaxVolume = audioMgr != null ? audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 0;
        // Integer division truncates before Math.round: a volume of 7 out of a maximum of 15 gives
        // 700 / 15 = 46, while a null context or zero maximum gives 0.
        return streamMaxVolume != 0 ? Math.round(streamVolume * 100 / streamMaxVolume) : 0;
    }

    public static void pause2(int streamID) {
        // SoundPool returns 0 for a failed play, so a zero id is skipped here and in resume2 and
        // stop2.
        if (streamID != 0) {
            getPool().pause(streamID);
        }
    }

    public static void play(Context context, int rawResId) {
        playWithCallback(context, rawResId, 0, null);
    }

    public interface PlayCallback {
        void onPlayed(int streamID);
    }

    /**
     * Same as playWithCallback.
     */
    public static void playLoop(Context context, int rawResId, int loop, PlayCallback callback) {
        playWithCallback(context, rawResId, loop, callback);
    }

    /**
     * loop goes to SoundPool.play, where 0 plays once and -1 repeats until stopped, at full volume
     * on both sides and normal rate. On a first play the callback runs later from the load
     * listener, so the stream id is not known when this method returns.
     */
    public static void playWithCallback(final Context context, int rawResId, final int loop, final PlayCallback callback) {
        final SoundPool pool = getPool();
        if (loadedSounds.get(rawResId, -1) == -1) {
            final int soundId = pool.load(context, rawResId, 100);
            loadedSounds.put(rawResId, soundId);

            // The pool holds only one load listener, so the play waits under this soundId until
            // that listener sees it loaded.
            pendingPlays.put(soundId, new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    final int streamID = pool.play(soundId, 1, 1, 101, loop, 1);

                    if (callback != null) {
                        callback.onPlayed(streamID);
                    }
                }
            });

        } else {
            final int streamID = pool.play(loadedSounds.get(rawResId), 1, 1, 101, loop, 1);
            if (callback != null) {
                callback.onPlayed(streamID);
            }
        }
    }

    public static void resume2(int streamID) {
        if (streamID != 0) {
            getPool().resume(streamID);
        }
    }

    public static void stop2(int streamID) {
        if (streamID != 0) {
            getPool().stop(streamID);
        }
    }

    /**
     * Same as stop2.
     */
    public static void stop(int streamID) {
        stop2(streamID);
    }

    /**
     * Same as pause2.
     */
    public static void pause(int streamID) {
        pause2(streamID);
    }

    /**
     * Same as resume2.
     */
    public static void resume(int streamID) {
        resume2(streamID);
    }
}
