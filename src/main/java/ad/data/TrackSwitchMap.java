/*
 * Int lookup tables that turn a TrackEvent ordinal into a small branch number, so SHOW and CLICK
 * can be dispatched by int.
 */
package ad.data;

import ad.sdk.TrackEvent;

// TrackEvent 序号到分支下标的映射
public final class TrackSwitchMap {
    public static final int[] switchMapShowClick = new int[TrackEvent.values().length];
    public static final int[] switchMapShowClickAlt;
    public static final int[] switchMapClickShow;

    static {
        switchMapShowClick[TrackEvent.TRACK_SHOW.ordinal()] = 1;
        switchMapShowClick[TrackEvent.TRACK_CLICK.ordinal()] = 2;
        // Each array is sized to every TrackEvent constant, so unmapped events such as
        // TRACK_CONVERT read 0; switchMapClickShow swaps the numbers, giving CLICK 1 and SHOW 2.
        switchMapShowClickAlt = new int[TrackEvent.values().length];
        switchMapShowClickAlt[TrackEvent.TRACK_SHOW.ordinal()] = 1;
        switchMapShowClickAlt[TrackEvent.TRACK_CLICK.ordinal()] = 2;
        switchMapClickShow = new int[TrackEvent.values().length];
        switchMapClickShow[TrackEvent.TRACK_CLICK.ordinal()] = 1;
        switchMapClickShow[TrackEvent.TRACK_SHOW.ordinal()] = 2;
    }
}
