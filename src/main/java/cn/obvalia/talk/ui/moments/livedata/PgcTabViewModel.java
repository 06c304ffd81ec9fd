package cn.obvalia.talk.ui.moments.livedata;

import androidx.lifecycle.p;
import androidx.lifecycle.v;

import cn.obvalia.talk.ui.moments.cache.MomentsCacheManager;
import cn.obvalia.talk.ui.moments.model.pgc.PgcTabInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Exposes tabs loaded through MomentsCacheManager.
 */
public final class PgcTabViewModel extends v {

    @NotNull
    private final p<List<PgcTabInfo>> tabsLiveData;


    /**
     * Clears the cached tabs in MomentsCacheManager after the base class step.
     */
    @Override
    protected void h() {
        super.h();
        MomentsCacheManager.instance.clearTabs();


    }

    public PgcTabViewModel() {
        super();
        this.tabsLiveData = new p<>();
    }

    @NotNull
    public final p<List<PgcTabInfo>> getTabsLiveData() {
        return this.tabsLiveData;
    }

    public final void loadTabs() {
        MomentsCacheManager.instance.loadTabs(tabsLiveData);

    }
}
