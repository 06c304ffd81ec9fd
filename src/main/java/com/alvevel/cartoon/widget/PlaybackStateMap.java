/*
 * Lookup table from PlayerState ordinal to case numbers: PLAYBACKCOMPLETED 1, STRARED 2, PAUSED 3.
 * All other states read as 0.
 */
package com.alvevel.cartoon.widget;

import app.media.player.PlayerState;

/**
 * Maps {@link PlayerState} ordinals to switch case indexes.
 */
public final class PlaybackStateMap {
    public static final int[] STATE_CASES = new int[PlayerState.values().length];

    static {
        STATE_CASES[PlayerState.PLAYBACKCOMPLETED.ordinal()] = 1;
        STATE_CASES[PlayerState.STRARED.ordinal()] = 2;
        STATE_CASES[PlayerState.PAUSED.ordinal()] = 3;
    }
}
