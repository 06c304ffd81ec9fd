package app.media.player;

public interface DurationProvider {
    /**
     * VideoProxy returns milliseconds, and 0 when the duration is unknown.
     */
    int getDuration();
}
