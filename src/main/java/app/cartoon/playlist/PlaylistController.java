/*
 * Binds a PlaylistLoader to a CartoonPlayListRecyclerView. attach first fills the view with the
 * items the loader already holds, then registers one listener on the loader and one on the view.
 * The view's load-more gesture asks the loader for a page after the tail, and its refresh gesture
 * asks for a page before the head. When a query finishes, the loader listener stops the loading
 * indicator, copies the loader's two more-flags to the view and reports to the optional callback.
 * The callback is read only when a query finishes, so setCallback can come before or after attach.
 */
package app.cartoon.playlist;

import com.alvevel.cartoon.video.ui.CartoonPlayListRecyclerView;
import com.alvevel.cartoon.video.ui.LoadMoreRecycleView;
import com.alvevel.cartoon.video.ui.MultiTypeAdapter;
import com.alvevel.cartoon.video.ui.NoMoreDataViewHolder;
import com.obvalia.network.Util;

import app.feature.query.ListQueryable;

import java.util.ArrayList;

/**
 * 列表播放控制类，绑定数据加载器与列表控件，自动处理列表的加载更多
 */

public class PlaylistController {
    private PlaylistLoader loader;
    private CartoonPlayListRecyclerView playListView;
    private PlaylistCallback callback;
    /**
     * Shared by every load, in either direction; it reads loader and playListView, so it only
     * works after attach has set both.
     */
    private ListQueryable.OnQueryFinishedListener itemListener = new ListQueryable.OnQueryFinishedListener() {
        @Override
        public void onFinished(boolean success, boolean forward, String errorMessage) {
            playListView.finishLoading();
            if (success) {
                if (callback != null) {
                    callback.onLoadSuccess();
                }
                playListView.setHasMore(loader.hasMore());
                playListView.setHasMoreAhead(loader.hasMoreAhead());
                // Once the tail is exhausted, a no-more footer item is added as extra data below
                // the list.
                if (!loader.hasMore()) {
                    playListView.setExtraDataSource(new NoMoreDataViewHolder.NoMoreDataItem());
                }
            } else {
                if (callback != null) {
                    // Checks network state when the failure arrives, so the callback can tell an
                    // offline failure apart from a server error.
                    callback.onLoadFailed(Util.isNetWorkConnected(playListView.getContext())
                            , errorMessage);
                }
            }
        }
    };

    private void bindLoadMore(boolean needRefresh) {
        loader.addListener(itemListener);
        playListView.addLoadListener(new LoadMoreRecycleView.LoadListener() {
            @Override
            public void onLoadMore() {
                if(null != loader){
                    loader.loadPrevious();
                }
            }

            @Override
            public void onRefresh() {
                if (null != loader) {
                    loader.loadNext();
                }
            }

            @Override
            public void onLoadFinished() {

            }
        });
    }

    /**
     * Seeds the view only when the loader already has items, which lets a loader reused across
     * screens show its cached page at once. New pages then arrive through the listeners that
     * bindLoadMore registers.
     */
    public void attach(PlaylistLoader playlistLoader, CartoonPlayListRecyclerView view, MultiTypeAdapter adapter, boolean needRefresh) {
        this.loader = playlistLoader;
        this.playListView = view;

        if (playlistLoader.getItemCount() > 0) {
            ArrayList<Object> initData = new ArrayList<>();
            for (int i = 0; i < playlistLoader.getItemCount(); i++) {
                initData.add(playlistLoader.getItem(i));
            }
            view.setDataSource(initData);
        }

        bindLoadMore(needRefresh);
    }

    public interface PlaylistCallback {
        void onLoadSuccess();

        void onLoadFailed(boolean isNetWorkConnected, String errorMsg);
    }

    public void setCallback(PlaylistCallback callback) {
        this.callback = callback;
    }
}
