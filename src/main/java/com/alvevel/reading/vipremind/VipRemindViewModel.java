/*
 * Loads the VIP reminder entries through VipApi and exposes them as LiveData. Each load posts a
 * new list holding the fetched entries, rotated so that it starts at a random entry.
 */
package com.alvevel.reading.vipremind;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.alvevel.reading.vip.model.VipApi;
import com.alvevel.reading.vip.model.VipRemindInfo;

import java.util.ArrayList;
import java.util.List;

public class VipRemindViewModel extends ViewModel {
    private MutableLiveData<List<VipRemindInfo>> remindLiveData = new MutableLiveData<>();

    public MutableLiveData<List<VipRemindInfo>> getRemindList() {
        return remindLiveData;
    }

    public void loadRemindList() {
        VipApi.fetchFreeVipSuccessList(new VipApi.SuccessListCallback() {
            @Override
            public void onSuccessList(List<VipRemindInfo> list) {
                List<VipRemindInfo> result = shuffle(list);
                remindLiveData.postValue(result);
            }
        });
    }

    /**
     * 从随机位置开始重排list顺序
     */
    private List<VipRemindInfo> shuffle(List<VipRemindInfo> list) {
        List<VipRemindInfo> newList = new ArrayList<>();
        // A null or empty input gives an empty list, so observers still receive a non-null value.
        if (list != null && list.size() > 0) {
            // Because Math.random is below 1, index falls in 0..size-1, and the modulo wraps it
            // back to the start. For size 4 and index 2 the order is 2, 3, 0, 1, with each entry
            // appearing once.
            int index = (int) (list.size() * Math.random());
            for (int i = 0; i < list.size(); i++) {
                int realIndex = index % list.size();
                newList.add(list.get(realIndex));
                index++;
            }
        }

        return newList;
    }
}
