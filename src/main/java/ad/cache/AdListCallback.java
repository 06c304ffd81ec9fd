/*
 * Receives the ad list for one key, or a load failure.
 */
package ad.cache;

import com.alvevel.business.advertise.model.AdvertiseBaseModel;

import java.util.List;

public interface AdListCallback {
    void onAdsLoaded(List<AdvertiseBaseModel> list);
    void onLoadFailed();
}
