/*
 * Exposes its ads as an AdDataList that is declared never to be null.
 */
package ad.sdk;

import ad.data.AdDataList;

import org.jetbrains.annotations.NotNull;

public interface AdProvider {
    @NotNull
    AdDataList getAdInfo();
}
