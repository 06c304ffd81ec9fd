/*
 * Holds one LiveData of AdInfo filled from GuidCardApi; both getters return that same instance.
 * Each load with any key replaces its value on success, so observers see only the latest card.
 */
package com.obvalia.daltenix.vip.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.daltenix.ad.AdInfo;
import com.obvalia.daltenix.guide.api.GuidCardApi;

public class PressInfoViewModel extends ViewModel {

    private MutableLiveData<AdInfo> pressInfoLiveData = new MutableLiveData<>();

    public MutableLiveData<AdInfo> getPressInfoLiveData() {
        return pressInfoLiveData;
    }

    /**
     * Same as getPressInfoLiveData.
     */
    public MutableLiveData<AdInfo> getAdInfo() {
        return pressInfoLiveData;
    }

    /**
     * Loads the card of a common window key; observers of getAdInfo show it.
     */
    public void showCommonWindow(String windowKey) {
        loadPressInfo(windowKey);
    }

    public void loadPressInfo(String pressId) {
        // The argument goes to fetchGuidCard as its key.
        GuidCardApi.fetchGuidCard(pressId, new GuidCardApi.GuidCardCallback() {
            @Override
            public void onSuccess(AdInfo adInfo) {
                pressInfoLiveData.setValue(adInfo);
            }

            @Override
            public void onFail() {
            }
        });
    }
}
