/*
 * Wraps HomePageRepository for the screen. loadData requests a page and posts the resulting
 * FeedBlock to a LiveData, which observers registered through observeData receive. Each block is
 * flagged by request type, so one observer can tell a first load, a refresh and a load-more apart.
 */
package com.alvevel.reading.app.ybook;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.alvevel.reading.app.ybook.model.FeedBlock;

import org.json.JSONArray;

public class HomeYearViewModel extends ViewModel {

    private MutableLiveData<FeedBlock> pageLiveData;

    public HomeYearViewModel() {
        pageLiveData = new MutableLiveData<>();
    }

    /**
     * 发起网络请求
     */
    public void loadData(final int type, final int offset, final JSONArray moduleTypes, final boolean isExpanded){
        HomePageRepository.getInstance().requestHomePage(type, offset, moduleTypes, isExpanded, new HomePageRepository.HomePageCallback() {
            @Override
            public void onSuccess(FeedBlock feedBlock) {
                // A success carrying a null block posts nothing.
                if (null != feedBlock){
                    if (type == 2){ // 如果是刷新
                        feedBlock.refreshing = true;
                    }else if (type == 1){// 第一次进入
                        feedBlock.loaded = true;
                    }else if (type == 3){ //如果是加载更多
                        feedBlock.hasMore = true;
                    }
                    // empty is set to the caller's isExpanded flag; the failure path leaves it at
                    // its default.
                    feedBlock.empty = isExpanded;
                    // setValue must be called on the main thread, so the repository callback is
                    // expected to arrive there.
                    pageLiveData.setValue(feedBlock);
                }
            }

            @Override
            public void onFailure() {
                // A failure posts a fresh block marked as an error, with the same type flag a
                // success would get.
                FeedBlock feedBlock = new FeedBlock();
                feedBlock.error = true;
                if (type == 2){ // 如果是刷新
                    feedBlock.refreshing = true;
                }else if (type == 1){// 第一次进入
                    feedBlock.loaded = true;
                }else if (type == 3){
                    feedBlock.hasMore = true;
                }
                pageLiveData.setValue(feedBlock);
            }
        });
    }

    /**
     * 监听数据的变化
     * @param owner activity，或者fragement
     */
    public void observeData(LifecycleOwner owner, Observer<FeedBlock> observer){
        // The observer is tied to the owner's lifecycle, so it stops receiving blocks once the
        // owner is destroyed.
        pageLiveData.observe(owner,observer);
    }
}
