/*
 * Publishes an album list through LiveData. The private MutableLiveData is given to a
 * BookDetailLiveCallback, and load passes that callback to ThemeNetApi.getThemeBookDetail.
 * onCleared clears the loader before the ViewModel is released.
 */
package com.obvalia.daltenix.listquery.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import org.jetbrains.annotations.NotNull;

import com.obvalia.daltenix.booklist.beans.EngLittleAlbumBean;
import com.obvalia.daltenix.listquery.ThemeNetApi;

public final class TalentListViewModel extends ViewModel {

    @NotNull
    private final MutableLiveData<EngLittleAlbumBean> liveData =new MutableLiveData<EngLittleAlbumBean>();
    private final BookDetailLiveCallback loader;

    public TalentListViewModel(){
        this.loader = new BookDetailLiveCallback(liveData);
    }

    @Override
    protected void onCleared() {
        loader.clear();
        super.onCleared();
    }

    public final void load(long id, long subjectId, int subjectType, int start, int size){

        // The arguments are reordered for the API: subjectType comes first and id sits between
        // start and size, so load(7, 3, 2, 0, 20) calls getThemeBookDetail(loader, 2, 3, 0, 7, 20,
        // null).
        ThemeNetApi.getThemeBookDetail(loader,subjectType, subjectId,  start, id, size, null);

    }

    /**
     * @return 接收数据
     */
    @NotNull
    public final LiveData<EngLittleAlbumBean> getLiveData() {
        return liveData;
    }
}
