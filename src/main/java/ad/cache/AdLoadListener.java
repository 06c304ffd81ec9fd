/*
 * Receives ads grouped by placement key, or notice that loading failed.
 */
package ad.cache;

import com.alvevel.business.advertise.model.AdvertiseBaseModel;

import java.util.List;
import java.util.Map;

public interface AdLoadListener {
    void onAdsLoaded(Map<String, List<AdvertiseBaseModel>> map);
    void onLoadFailed();
}
