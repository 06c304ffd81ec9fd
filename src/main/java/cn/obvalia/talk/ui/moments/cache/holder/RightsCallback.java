/*
 * Delivers a rights result into an optional MutableLiveData. Null results and results that arrive
 * after detach are dropped.
 */
package cn.obvalia.talk.ui.moments.cache.holder;

import androidx.lifecycle.MutableLiveData;

import cn.obvalia.talk.ui.moments.api.MomentsApi;
import cn.obvalia.talk.ui.moments.model.pgc.PgcRightsInfo;

import org.jetbrains.annotations.Nullable;

public final class RightsCallback extends BaseCallback implements MomentsApi.VideoRightsCallback {


    private MutableLiveData<PgcRightsInfo> liveData;

    public RightsCallback(@Nullable MutableLiveData<PgcRightsInfo> liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onRights(@Nullable PgcRightsInfo info) {
        if (info != null && liveData != null) {
            // LiveData.setValue must run on the main thread, so onRights has to be invoked there.
            liveData.setValue(info);
        }


    }

    public void detach() {
        liveData = null;
    }
}
