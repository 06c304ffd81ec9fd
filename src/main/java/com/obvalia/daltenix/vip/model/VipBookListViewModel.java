/*
 * Requests a VIP book list for a key and exposes the returned GuideItem to observers through
 * LiveData.
 */
package com.obvalia.daltenix.vip.model;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.alvevel.business.baseapi.GuideItem;
import com.obvalia.daltenix.vip.api.VipBookApi;

public class VipBookListViewModel extends ViewModel {

    private MutableLiveData<GuideItem> bookResult = new MutableLiveData<>();

    public MutableLiveData<GuideItem> getBookResult() {
        return bookResult;
    }

    public void loadBooks(String key) {
        VipBookApi.requestBookList(key, new VipBookApi.BookListCallback() {
            @Override
            public void onSuccess(GuideItem guideItem) {
                // LiveData.setValue must be called on the main thread, so onSuccess has to be
                // delivered there.
                bookResult.setValue(guideItem);
            }

            @Override
            public void onFailure() {

            }
        });
    }

}
