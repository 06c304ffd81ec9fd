/*
 * Extends ErrorListener with onAdResult, which receives a non-null AdNetResult.
 */
package ad.callback;

import app.network.ErrorListener;

import com.alvevel.business.adv2.data.AdNetResult;

import org.jetbrains.annotations.NotNull;

public interface AdNetCallback extends ErrorListener {
    void onAdResult(@NotNull AdNetResult result);
}
