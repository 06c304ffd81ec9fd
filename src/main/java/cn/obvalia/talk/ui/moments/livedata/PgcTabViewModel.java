/*
 * Owns a live list of tabs filled by MomentsCacheManager.loadTabs, and calls clearTabs on the
 * manager when the view model is destroyed.
 */
package cn.obvalia.talk.ui.moments.livedata;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.obvalia.talk.ui.moments.cache.MomentsCacheManager;
import cn.obvalia.talk.ui.moments.model.pgc.PgcTabInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PgcTabViewModel extends ViewModel {

    @NotNull
    private final MutableLiveData<List<PgcTabInfo>> tabsLiveData;


    @Override
    protected void onCleared() {
        super.onCleared();
        MomentsCacheManager.INSTANCE.clearTabs();


    }

    public PgcTabViewModel() {
        super();
        this.tabsLiveData = new MutableLiveData<>();
    }

    @NotNull
    public final MutableLiveData<List<PgcTabInfo>> getTabsLiveData() {
        return this.tabsLiveData;
    }

    /**
     * The manager receives this view model's own live data, so results land in getTabsLiveData for
     * observers.
     */
    public final void loadTabs() {
        MomentsCacheManager.INSTANCE.loadTabs(tabsLiveData);

    }
}
