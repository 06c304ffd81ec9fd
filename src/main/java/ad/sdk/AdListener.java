/*
 * Abstract listener for ad load outcomes: one method receives an AdError, the other an AdDataList.
 */
package ad.sdk;

import ad.data.AdDataList;

import org.jetbrains.annotations.NotNull;

public abstract class AdListener {

    public abstract void onAdLoaded(@NotNull AdError error);

    public abstract void onAdFailed(@NotNull AdDataList adList);
}
