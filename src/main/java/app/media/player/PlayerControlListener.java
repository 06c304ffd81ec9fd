/*
 * Callbacks a player control UI sends: finish, play/pause toggle, close and seek.
 */
package app.media.player;

public interface PlayerControlListener {
    void onFinish();
    void onClickPauseOrPlay();
    void onClose();
    void onSeek(float progress);
}
