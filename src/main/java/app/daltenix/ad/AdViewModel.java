/*
 * Exposes the most recent guide card as LiveData for UI observers. loadAd issues a request through
 * AdRequester and publishes the parsed AdInfo on success. On failure it publishes null, so
 * observers must treat null as "no ad".
 */
package app.daltenix.ad;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class AdViewModel extends ViewModel {
    private MutableLiveData<AdInfo> adLiveData = new MutableLiveData<>();

    public MutableLiveData<AdInfo> getAdLiveData() {
        return adLiveData;
    }

    /**
     * The same as loadAd.
     */
    public void loadGuideCard(String ctype, int scene) {
        loadAd(ctype, scene);
    }

    /**
     * Each call starts a separate request. The request that finishes last sets the value,
     * whichever call made it.
     */
    public void loadAd(String ctype, int scene) {
        AdRequester.requestGuideCardForScene(ctype, scene, new AdRequester.AdCallback() {
            @Override
            public void onError() {
                if (adLiveData != null) {
                    // Publishing null instead of leaving the old value tells observers that the
                    // latest request produced no ad.
                    adLiveData.setValue(null);
                }
            }

            @Override
            public void onLoaded(AdInfo adInfo) {
                if (adLiveData != null) {
                    adLiveData.setValue(adInfo);
                }
            }
        });
    }
}
