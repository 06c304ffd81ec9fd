/*
 * Abstract AdDataCallback holding one nullable AdDataList; its accessors are final, so subclasses
 * cannot change how it is stored.
 */
package ad.data2;

import ad.data.AdDataList;

import h.c.a.ads.net.AdDataCallback;

import org.jetbrains.annotations.Nullable;

public abstract class AdHolder implements AdDataCallback {

    @Nullable
    private AdDataList adData;

    @Nullable
    public final AdDataList getAdData() {
        return adData;
    }

    public final void setAdData(
        @Nullable AdDataList adData) {
        this.adData = adData;
    }
}
