/*
 * Publishes a book list through LiveData. The constructor hands the private MutableLiveData to a
 * BookListLiveCallback, and load passes that callback to ThemeNetApi.getBookList with a null final
 * argument. Observers read only the read-only view from getLiveData, and onCleared clears the
 * loader before the ViewModel is released.
 */
package com.obvalia.daltenix.listquery.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import org.jetbrains.annotations.NotNull;

import com.obvalia.daltenix.booklist.beans.EngBigBooksBean;
import com.obvalia.daltenix.listquery.ThemeNetApi;

public final class BookListViewModel extends ViewModel {

    @NotNull
    private final MutableLiveData<EngBigBooksBean> liveData =new MutableLiveData<EngBigBooksBean>();
    private final BookListLiveCallback loader;

    public BookListViewModel(){
        this.loader = new BookListLiveCallback(liveData);
    }

    @Override
    protected void onCleared() {
        loader.clear();
        super.onCleared();
    }

    public final void load(int bookType, long bookId, int count){

        ThemeNetApi.getBookList(loader, bookType, bookId, count, null);

    }

    /**
     * @return 接收数据
     */
    @NotNull
    public final LiveData<EngBigBooksBean> getLiveData() {
        return liveData;
    }
}
