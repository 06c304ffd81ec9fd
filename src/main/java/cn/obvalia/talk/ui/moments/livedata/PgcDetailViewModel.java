/*
 * View model for a detail screen that asks MomentsCacheManager to load share data, or to submit a
 * sign, for the current video. It uses the shared PgcShareDlgLiveData singleton as the target, and
 * resultLiveData receives the submit result. Cached shares are cleared when the view model is
 * destroyed.
 */
package cn.obvalia.talk.ui.moments.livedata;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.obvalia.talk.ui.moments.cache.MomentsCacheManager;

import org.jetbrains.annotations.NotNull;

public final class PgcDetailViewModel extends ViewModel {

    @NotNull
    private final MutableLiveData<Object> resultLiveData = new MutableLiveData<>();
    private final PgcShareDlgLiveData repository;

    /**
     * Stays -1 until setVideoId is called; call that first, or loadDetail and submitAction pass
     * -1.
     */
    private long videoId = -1L;

    @Override
    protected void onCleared() {
        super.onCleared();
        MomentsCacheManager.INSTANCE.clearShares();
    }

    public PgcDetailViewModel() {
        repository = PgcShareDlgLiveData.Companion.getInstance();
    }

    @NotNull
    public final MutableLiveData<Object> getResultLiveData() {
        return this.resultLiveData;
    }


    public final void loadDetail() {
        MomentsCacheManager.INSTANCE.loadShare(videoId,repository);
    }

    public final void submitAction() {
        MomentsCacheManager.INSTANCE.loadShareSign(videoId,repository,resultLiveData);
    }

    public final void setVideoId(long videoId) {
        this.videoId = videoId;
    }


}
