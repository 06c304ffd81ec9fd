/*
 * Turns CheckCallback results into PCCheckBean values on a LiveData. A pass posts the needCheck
 * flag with no error, and an error posts false with a network error bean holding the code and
 * message.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.viewmodel;

import androidx.lifecycle.MutableLiveData;

import cn.obvalia.talk.ui.moments.callbacks.CheckCallback;
import cn.obvalia.talk.ui.moments.callbacks.MomentsUtils;
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCCheckBean;
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCNetworkErrorBean;

import org.jetbrains.annotations.Nullable;

public final class PCCheckHandler implements CheckCallback {
    private MutableLiveData<PCCheckBean> liveData;

    public PCCheckHandler(@Nullable MutableLiveData<PCCheckBean> liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onCheckPassed(boolean needCheck) {
        MomentsUtils.log("check pass ...... 11111 on success......");
        if (liveData != null) {
            // LiveData.setValue must be called on the main thread, so these callbacks have to
            // arrive there.
            liveData.setValue(new PCCheckBean(needCheck, null));
        }
    }

    /**
     * After detach, later results are dropped instead of being posted to a LiveData whose owner
     * may be gone.
     */
    public void detach() {
        liveData = null;
    }

    @Override
    public void onError(int errorCode, @Nullable String msg) {
        if (liveData != null) {
            liveData.setValue(new PCCheckBean(false, new PCNetworkErrorBean(errorCode, msg)));
        }
    }
}
