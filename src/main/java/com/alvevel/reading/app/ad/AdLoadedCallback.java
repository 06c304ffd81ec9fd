/*
 * Receives the home pop-up ad response. When at least one item came back, only the first is
 * wrapped in an AdItem2 and handed to HomeAdDlg, together with the activity and listener held by
 * ShowAdOnCheckCallback. A null or empty item list shows nothing, and any exception is printed.
 */
package com.alvevel.reading.app.ad;

import java.io.Serializable;

import app.ad.AdManager;
import app.daltenix.ad.AdItem2;
import cn.cydevex.ad.model.AdItemList;

class AdLoadedCallback implements AdManager.AdCallback {
    final ShowAdOnCheckCallback callback;

    AdLoadedCallback(ShowAdOnCheckCallback showAdOnCheckCallback) {
        this.callback = showAdOnCheckCallback;
    }

    @Override
    public void onAdLoaded(AdItemList items) {

        try {
            if (items.getItems() != null && items.getItems().size() > 0) {
                AdItem2 mode = new AdItem2();
                mode.setExtra((Serializable) items.getItems().get(0));
                HomeAdDlg.preloadAndShow(callback.activity, mode, callback.listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
