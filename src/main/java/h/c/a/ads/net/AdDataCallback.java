/*
 * Receives ad network data and tells the caller which AdType it handles.
 */
package h.c.a.ads.net;

import com.alvevel.business.adsdk.data.net.ADNetData;

import ad.sdk.AdType;

import org.jetbrains.annotations.NotNull;

public interface AdDataCallback {
    void onDataReceived(@NotNull ADNetData netData);
    @NotNull AdType getAdType();
}
