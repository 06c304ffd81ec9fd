/*
 * Lookup table from RefreshState ordinal to the case numbers 1 to 4 for None, PullDownToRefresh,
 * Refreshing and ReleaseToRefresh. Every other state reads as the array default 0.
 */
package com.alvevel.cartoon.video.widgets;

import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * Maps {@link RefreshState} ordinals to switch case indexes.
 */
public final class RefreshStateIndexMap {
    public static final int[] STATE_CASES = new int[RefreshState.values().length];

    static {
        STATE_CASES[RefreshState.None.ordinal()] = 1;
        STATE_CASES[RefreshState.PullDownToRefresh.ordinal()] = 2;
        STATE_CASES[RefreshState.Refreshing.ordinal()] = 3;
        STATE_CASES[RefreshState.ReleaseToRefresh.ordinal()] = 4;
    }
}
