/*
 * Keeps guide data for a VIP book list across configuration changes. loadBooks asks VipBookApi for
 * the given url and publishes a success into the books LiveData that the UI observes; a failed
 * load leaves the previous value in place.
 */
package com.alvevel.reading.book.vip.model;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.alvevel.reading.book.vip.api.VipBookApi;
import com.alvevel.reading.util.guide.GuideData;

public class VipBookListViewModel extends ViewModel {

    private MutableLiveData<GuideData> books = new MutableLiveData<>();

    public MutableLiveData<GuideData> getBooks() {
        return books;
    }

    public void loadBooks(String url) {
        VipBookApi.fetchBooks(url, new VipBookApi.Callback() {
            @Override
            public void onSuccess(GuideData guideData) {
                books.setValue(guideData);
            }

            @Override
            public void onFailure() {

            }
        });
    }
}
