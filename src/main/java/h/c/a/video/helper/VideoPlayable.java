/*
 * Contract that video item views must implement for RecVideoHelper: video height, location and
 * play or pause controls.
 */
package h.c.a.video.helper;

public interface VideoPlayable {
    int getVideoHeight();

    void pause();

    void play();

    void getLocation(int[] rect);
}
