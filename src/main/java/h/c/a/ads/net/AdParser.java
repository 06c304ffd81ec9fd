/*
 * Turns a JSON object into a list of AdEntity subtypes; the result may be null, so callers must
 * check it.
 */
package h.c.a.ads.net;

import java.util.List;

import ad.data.AdEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public interface AdParser<T extends AdEntity> {
    @Nullable
    List<T> parseAds(@NotNull JSONObject jo);
}
