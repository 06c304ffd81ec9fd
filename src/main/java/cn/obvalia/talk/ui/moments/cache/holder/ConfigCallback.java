/*
 * Passes a config result from the moments API to an optional PgcConfigLiveData through postConfig.
 * Null results are ignored, and after detach every later result is dropped.
 */
package cn.obvalia.talk.ui.moments.cache.holder;

import cn.obvalia.talk.ui.moments.api.MomentsApi;
import cn.obvalia.talk.ui.moments.livedata.PgcConfigLiveData;
import cn.obvalia.talk.ui.moments.model.pgc.PgcConfigInfo;

import org.jetbrains.annotations.Nullable;

public final class ConfigCallback extends BaseCallback implements MomentsApi.PgcConfigCallback {

    private PgcConfigLiveData listener;

    public ConfigCallback(@Nullable PgcConfigLiveData listener) {
        this.listener = listener;
    }

    @Override
    public void onConfig(@Nullable PgcConfigInfo info) {
        // Both guards matter: a null info is never posted, and a detached callback does nothing.
        if (info != null && listener != null) {
            listener.postConfig(info);
        }
    }

    public void detach() {
        listener = null;
    }
}
