/*
 * Abstract tracker that records a TrackEvent against a local id, optionally with extra TrackData,
 * and looks up a session for that pair, which may be null.
 */
package ad.data;

import ad.sdk.TrackEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AdTracker {
    public abstract void trackEvent(@NotNull TrackEvent event, long localId);

    public abstract void trackEventWith(@NotNull TrackEvent event, long localId, @NotNull TrackData trackData);

    @Nullable
    public abstract TrackData getSession(@NotNull TrackEvent event, long localId);
}
