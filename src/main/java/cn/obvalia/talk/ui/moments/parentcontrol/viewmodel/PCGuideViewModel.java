/*
 * ViewModel that fetches the parent-control guide through ParentControlApi, with results passing
 * through a GuideCallbackAdapter into a LiveData exposed by getGuide.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.obvalia.talk.ui.moments.callbacks.ParentControlApi;
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCGuideBean;

import org.jetbrains.annotations.NotNull;

public final class PCGuideViewModel extends ViewModel {

    private final MutableLiveData<PCGuideBean> guideLiveData = new MutableLiveData<>();

    private final GuideCallbackAdapter callback;

    public PCGuideViewModel() {
        // One adapter is created here and shared by every loadGuide call, so repeated loads all
        // feed the same LiveData.
        callback = new GuideCallbackAdapter(guideLiveData);
    }


    @Override
    protected void onCleared() {
        // The adapter is cleared before the base teardown runs, once the ViewModel is no longer
        // used.
        callback.clear();
        super.onCleared();
    }

    public final void loadGuide() {
        ParentControlApi.fetchGuide(callback);
    }

    @NotNull
    public final LiveData<PCGuideBean> getGuide() {
        return this.guideLiveData;
    }
}
