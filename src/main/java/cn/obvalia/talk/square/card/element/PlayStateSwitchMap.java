/*
 * Maps each PlayerState ordinal to a small case number: completed is 1, started is 2 and paused is
 * 3. Every other state stays at the array default of 0.
 */
package cn.obvalia.talk.square.card.element;

import app.media.player.PlayerState;

/**
 * 播放状态到分支序号的映射
 */
public final class PlayStateSwitchMap {
    public static final int[] PLAYER_STATE_SWITCH = new int[PlayerState.values().length];

    static {
        PLAYER_STATE_SWITCH[PlayerState.PLAYBACKCOMPLETED.ordinal()] = 1;
        PLAYER_STATE_SWITCH[PlayerState.STRARED.ordinal()] = 2;
        PLAYER_STATE_SWITCH[PlayerState.PAUSED.ordinal()] = 3;
    }
}
