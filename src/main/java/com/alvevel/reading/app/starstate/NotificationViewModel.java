/*
 * Publishes home data to lifecycle-bound observers through LiveData. fetchNotify asks
 * DalteNixHomeManager to load the homepage with the given array. On success it stamps the caller's
 * sectionsLoaded and hasError flags onto the result before publishing. On failure it publishes an
 * empty HomeData marked fromCache.
 */
package com.alvevel.reading.app.starstate;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.daltenix.DalteNixHomeManager;
import app.daltenix.section.HomeData;

import org.json.JSONArray;

public class NotificationViewModel extends ViewModel {
    private MutableLiveData<HomeData> notifyData = new MutableLiveData<>();

    public void observeNotify(LifecycleOwner owner, Observer<HomeData> observer) {
        notifyData.observe(owner,observer);
    }

    public void fetchNotify(boolean sectionsLoadSuccess, JSONArray array, boolean hasError){
        DalteNixHomeManager.getInstance().loadHomepage(false, array, new DalteNixHomeManager.Callback2() {
            @Override
            public void onSuccess(HomeData data) {
                // A null result is dropped, so observers receive nothing for that load.
                if (data != null){
                    data.sectionsLoaded = sectionsLoadSuccess;
                    data.hasError = hasError;

                    Log.i("tag5","开始通知数据源发生了改变");
                    // LiveData.setValue must be called on the main thread, so the callback has to
                    // arrive there.
                    notifyData.setValue(data);
                }
            }

            @Override
            public void onFailure() {
                // The caller's sectionsLoaded and hasError values are not copied onto this
                // fallback object.
                HomeData data = new HomeData();
                data.fromCache = true;
                notifyData.setValue(data);
            }
        });
    }
}
