/*
 * Lifecycle states of the player wrapper; each carries an int that VideoProxy compares to rank
 * states, with PREPARED and later at 12 to 16.
 */
package app.media.player;

public enum PlayerState {
    IDEL(0),
    END(1),
    ERROR(-1),
    INITIALIZED(10),
    PREPARIING(11),
    PREPARED(12),
    STRARED(13),
    PAUSED(14),
    STOPPED(15),
    PLAYBACKCOMPLETED(16);

    private int value;

    PlayerState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
