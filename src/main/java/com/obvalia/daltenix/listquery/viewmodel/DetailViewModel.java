/*
 * Publishes a theme's subtitle data through LiveData. The constructor hands the private
 * MutableLiveData to a ThemeSubtitleLiveCallback, and load passes that callback with the theme id
 * and user id to ThemeNetApi.getThemeSubtitles. Observers get the read-only view from getLiveData,
 * and onCleared clears the loader before release.
 */
package com.obvalia.daltenix.listquery.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import org.jetbrains.annotations.NotNull;

import com.obvalia.daltenix.booklist.beans.EngBigHeaderBean;
import com.obvalia.daltenix.listquery.ThemeNetApi;

public final class DetailViewModel extends ViewModel {

    @NotNull
    private final MutableLiveData<EngBigHeaderBean> liveData =new MutableLiveData<EngBigHeaderBean>();
    private final ThemeSubtitleLiveCallback loader;

    public DetailViewModel(){
        this.loader = new ThemeSubtitleLiveCallback(liveData);
    }

    @Override
    protected void onCleared() {
        loader.clear();
        super.onCleared();
    }

    public final void load(long themeId, long userId){

        ThemeNetApi.getThemeSubtitles(loader, themeId, userId, null);

    }


    /**
     * @return 接收数据
     */
    @NotNull
    public final LiveData<EngBigHeaderBean> getLiveData() {
        return liveData;
    }
}
