/*
 * Ad tracking event kinds; the constructor ignores its int argument.
 */
package ad.sdk;

public enum TrackEvent {
    TRACK_SHOW(1233),
    TRACK_CLICK(1234),
    TRACK_CONVERT(1235),
    TRACK_ILLEGAL(-1);

    TrackEvent(int value) {}
}
