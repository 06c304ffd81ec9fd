package cn.obvalia.talk.ui.moments.livedata;

import androidx.lifecycle.p;
import androidx.lifecycle.v;

import cn.obvalia.talk.ui.moments.cache.MomentsCacheManager;
import cn.obvalia.talk.ui.moments.model.pgc.PgcRightsInfo;

import org.jetbrains.annotations.NotNull;

/**
 * Exposes rights loaded through MomentsCacheManager into one live data.
 */
public final class PgcRightsViewModel extends v {

    @NotNull
    private final p<PgcRightsInfo> rightsLiveData = new p<>();


    /**
     * Clears MomentsCacheManager's rights cache after the base class step.
     */
    @Override
    protected void h() {
        super.h();
        MomentsCacheManager.instance.clearRights();


    }

    @NotNull
    public final p<PgcRightsInfo> getRightsLiveData() {
        return this.rightsLiveData;
    }


    /**
     * Each call hands the same live data to the cache manager.
     */
    public final void loadRights() {
        MomentsCacheManager.instance.loadRights(rightsLiveData);
    }
}
