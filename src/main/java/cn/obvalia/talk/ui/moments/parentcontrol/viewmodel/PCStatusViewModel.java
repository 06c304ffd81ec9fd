/*
 * ViewModel that loads parent-control status by reporting use time through ParentControlApi.
 * Results pass through a StatusCallbackAdapter into a LiveData exposed by getStatus.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.obvalia.talk.ui.moments.callbacks.ParentControlApi;
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCStatusBean;

import org.jetbrains.annotations.NotNull;

public final class PCStatusViewModel extends ViewModel {
    private final MutableLiveData<PCStatusBean> statusLiveData = new MutableLiveData<>();
    private final StatusCallbackAdapter callback;

    public final void loadStatus() {
        // Same as loadStatusById with a course id of 0.
        ParentControlApi.reportUseTime(0L, this.callback);
    }

    @NotNull
    public final LiveData<PCStatusBean> getStatus() {
        return this.statusLiveData;
    }

    public PCStatusViewModel() {
        // Both load methods share this single adapter, so every response lands in the same status
        // LiveData.
        this.callback = new StatusCallbackAdapter(this.statusLiveData);
    }

    @Override
    protected void onCleared() {
        // The shared adapter is cleared when the ViewModel is torn down.
        this.callback.clear();
        super.onCleared();
    }

    public final void loadStatusById(long courseId) {
        ParentControlApi.reportUseTime(courseId, this.callback);
    }
}
