/*
 * Owns a rights live data, fills it through MomentsCacheManager.loadRights, and clears the
 * manager's cached rights when the view model is destroyed.
 */
package cn.obvalia.talk.ui.moments.livedata;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.obvalia.talk.ui.moments.cache.MomentsCacheManager;
import cn.obvalia.talk.ui.moments.model.pgc.PgcRightsInfo;

import org.jetbrains.annotations.NotNull;

public final class PgcRightsViewModel extends ViewModel {

    @NotNull
    private final MutableLiveData<PgcRightsInfo> rightsLiveData = new MutableLiveData<>();


    /**
     * ViewModel calls onCleared once, when its owner is finally destroyed, and that is when
     * clearRights runs.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        MomentsCacheManager.INSTANCE.clearRights();


    }

    @NotNull
    public final MutableLiveData<PgcRightsInfo> getRightsLiveData() {
        return this.rightsLiveData;
    }


    public final void loadRights() {
        MomentsCacheManager.INSTANCE.loadRights(rightsLiveData);
    }
}
