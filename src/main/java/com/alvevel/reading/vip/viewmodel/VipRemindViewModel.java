/*
 * Loads VIP reminder entries through the repository callback, reorders them to begin at a random
 * entry, and publishes the new list through the LiveData returned by getRemindLiveData. Each
 * refresh replaces the previous value for observers.
 */
package com.alvevel.reading.vip.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.alvevel.reading.vip.model.VipRemindInfo;
import com.alvevel.reading.vip.model.VipRemindRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP提示ViewModel
 */
public class VipRemindViewModel extends ViewModel {
    private MutableLiveData<List<VipRemindInfo>> remindLiveData = new MutableLiveData<>();

    public void refreshReminds() {
        VipRemindRepository.loadReminds(new VipRemindRepository.RemindCallback() {
            @Override
            public void onRemindsLoaded(List<VipRemindInfo> vipRemindInfoList) {
                List<VipRemindInfo> remindInfoList = buildRandomRotation(vipRemindInfoList);
                // postValue may be called from any thread, so it does not matter which thread the
                // repository callback runs on.
                remindLiveData.postValue(remindInfoList);
            }
        });
    }

    public MutableLiveData<List<VipRemindInfo>> getRemindLiveData() {
        return remindLiveData;
    }

    // Rotates the list so that it starts at a random element
    private List<VipRemindInfo> buildRandomRotation(List<VipRemindInfo> rawList) {
        List<VipRemindInfo> list = new ArrayList<>();
        if (rawList == null || rawList.size() <= 0) {
            return list;
        }

        // Math.random() is in [0,1), so idx falls in 0..size-1, and the modulo wraps past the end.
        // For example, size 3 and 0.7 give idx 2 and the order 2, 0, 1.
        int idx = (int) (rawList.size() * Math.random());
        for (int i = 0; i < rawList.size(); i ++) {
            list.add(rawList.get(idx % rawList.size()));
            idx ++;
        }

        return list;
    }

}
