/*
 * Holds the guide item for an observer: loadGuide issues a GuideRequest, and its callback
 * publishes the returned item through the LiveData that getGuide exposes. On failure, that
 * LiveData is set to null.
 */
package com.alvevel.business.baseapi;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

/**
 * 获取引导信息ViewModel
 */
public class GuideGetViewModel extends ViewModel {


    private MutableLiveData<GuideItem> liveGuide = new MutableLiveData<>();


    public MutableLiveData<GuideItem> getGuide() {
        return liveGuide;
    }

    /**
     * Both callbacks use setValue, which LiveData allows only on the main thread, so this relies
     * on GuideRequest delivering its callbacks there. A failure clears any earlier guide to null,
     * so observers must handle null.
     */
    public void loadGuide(String open_popup_page, int relate_id) {
        GuideRequest.request(open_popup_page, relate_id, new GuideRequest.GuideCallback() {
            @Override
            public void onSuccess(GuideItem item) {
                if (liveGuide != null) {
                    liveGuide.setValue(item);
                }
            }

            @Override
            public void onFailure() {
                if (liveGuide != null) {
                    liveGuide.setValue(null);
                }
            }
        });
    }
}
