package com.alvevel.reading.vip.model;

import java.util.List;

/**
 * Loads the list of users who recently got VIP (the rolling reminders) through VipApi.
 */
public class VipRemindRepository {

    public interface RemindCallback {
        void onRemindsLoaded(List<VipRemindInfo> vipRemindInfoList);
    }

    /**
     * The callback gets the server's list as VipApi hands it over (it may be null or empty).
     */
    public static void loadReminds(final RemindCallback callback) {
        VipApi.fetchFreeVipSuccessList(new VipApi.SuccessListCallback() {
            @Override
            public void onSuccessList(List<VipRemindInfo> infos) {
                if (callback != null) {
                    callback.onRemindsLoaded(infos);
                }
            }
        });
    }
}
