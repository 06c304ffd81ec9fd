package app.media.player;

/**
 * A playing surface that can tell its duration. The playback controls have defaults for
 * implementers that only show a duration (nothing playing, nothing to control).
 */
public interface DurationProvider {
    /**
     * VideoProxy returns milliseconds, and 0 when the duration is unknown.
     */
    int getDuration();

    default boolean isPlaying() {
        return false;
    }

    default void pausePlayback() {
    }

    default void startPlayback() {
    }

    /**
     * Position in milliseconds.
     */
    default void seekTo(int position) {
    }

    /**
     * Milliseconds, 0 when nothing plays.
     */
    default int getCurrentPosition() {
        return 0;
    }
}
