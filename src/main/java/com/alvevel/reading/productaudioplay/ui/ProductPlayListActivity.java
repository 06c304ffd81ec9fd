/*
 * Screen that lists the playlist and lets the user delete one item or all of them. initViews
 * builds a PlayList, binds it to the adapter, refreshes it and then observes it. Each change
 * notice resets playCount from totalCount, and refreshView updates the title count and switches
 * between the list and the empty view. Each delete goes confirm dialog, loading dialog,
 * PlayListOperator call. On success the local list, the DataCache entries and playCount are
 * updated. On failure the reason is shown as a toast and nothing local changes.
 */
package com.alvevel.reading.productaudioplay.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.cydevex.data.list.ObserverList;
import cn.cydevex.util.DataCache;
import cn.cydevex.ui.widget.ConfirmDialog;
import cn.cydevex.ui.widget.LoadingDialog;
import com.alvevel.business.base.ActivityChecker;
import com.alvevel.reading.R;
import com.alvevel.reading.productaudioplay.model.PlayItem;
import com.alvevel.reading.productaudioplay.model.PlayList;
import com.alvevel.reading.productaudioplay.model.PlayListOperator;
import com.obvalia.analytics.Analytics;
import app.router2.Router;
import com.obvalia.utils.toast.ToastUtil;

public class ProductPlayListActivity extends ActivityChecker implements ObserverList.ObserverListener, PlayListAdapter.PlayListItemListener {

    private ListView listView;
    private TextView emptyView;
    /**
     * Model behind the adapter; this activity observes it for changes.
     */
    private PlayList playList;
    /**
     * Count shown in the title. It is set from totalCount on each change notice, lowered by one on
     * a single delete and zeroed on delete-all. It is kept apart from playList.itemCount(), which
     * drives the empty view.
     */
    private int playCount;

    public static void openCollections(Activity activity) {
        // Opens the collections page through the router by path, not by class.
        Router.instance().open(activity, "/user/collections");
    }

    public static void start(Activity activity) {
        Analytics.onEvent(activity, "Ears_Playlist", "进入播放列表页面");
        activity.startActivity(new Intent(activity, ProductPlayListActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_play_list;
    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    protected void getViews() {
        listView = (ListView) findViewById(R.id.lvProductAudio);
        emptyView = (TextView) findViewById(R.id.tvEmpty);
    }

    @Override
    protected void initViews() {
        playList = new PlayList();
        PlayListAdapter adapter = new PlayListAdapter(this, playList, this);
        listView.setAdapter(adapter);
        mNavBar.setRightImageResource(R.drawable.icon_delete);
        // The observer is added after refresh is called, so only notices raised from then on reach
        // onObserverChanged.
        playList.refresh();
        playList.addObserver(this);
    }

    @Override
    protected void onNavBarRightViewClick() {
        super.onNavBarRightViewClick();
        ConfirmDialog dialog = ConfirmDialog.show(getString(R.string.product_collect_delete_all_tip), this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(boolean confirm) {
                if (confirm) {
                    LoadingDialog.show(ProductPlayListActivity.this);
                    PlayListOperator.deleteAll(new PlayListOperator.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            // Runs before clear() so every item's cache key can still be read;
                            // after clear, itemCount would be 0 and no cache entry would be
                            // removed.
                            for (int i = 0; i < playList.itemCount(); i++) {
                                PlayItem playItem = (PlayItem) playList.itemAt(i);
                                DataCache.instance().remove(playItem.getCacheKey());
                            }
                            playCount = 0;
                            playList.clear();
                            refreshView();
                            // The loading dialog is dismissed only after the view shows the
                            // emptied list.
                            LoadingDialog.dismiss(ProductPlayListActivity.this);
                            ToastUtil.show(R.string.delete_suc);
                        }

                        @Override
                        public void onFailure(String failureReason) {
                            LoadingDialog.dismiss(ProductPlayListActivity.this);
                            // Failure leaves the list, cache and count as they were.
                            ToastUtil.show(failureReason);
                        }
                    });
                }
            }
        });
        dialog.setCancelText(getString(R.string.cancel));
        dialog.setConfirmText(getString(R.string.confirm));
        // Only delete-all shows an explicit cancel button; the single-delete dialog does not call
        // this.
        dialog.showCancelButton();
    }

    @Override
    protected void registerListeners() {

    }

    private void refreshView() {
        // For example, playCount 3 gives the play_list label followed by " (3)"; zero or less
        // shows the bare label.
        if (playCount > 0) {
            mNavBar.setLeftText(getString(R.string.play_list) + " (" + playCount + ")");
        } else {
            mNavBar.setLeftText(getString(R.string.play_list));
        }
        // Visibility follows the loaded items, not playCount, so the two can disagree.
        if (playList.itemCount() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDeleteClick(PlayItem item) {
        ConfirmDialog dialog = ConfirmDialog.show(getString(R.string.product_audio_delete_tip), this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(boolean confirm) {
                if (confirm) {
                    Analytics.onEvent(ProductPlayListActivity.this, "Ears_Playlist", "确定删除绘本");
                    LoadingDialog.show(ProductPlayListActivity.this);
                    PlayListOperator.delete(item.getId(), new PlayListOperator.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            // The counter is adjusted by one locally instead of being re-read from
                            // totalCount.
                            playCount--;
                            playList.remove(item);
                            DataCache.instance().remove(item.getCacheKey());
                            LoadingDialog.dismiss(ProductPlayListActivity.this);
                            refreshView();
                        }

                        @Override
                        public void onFailure(String failureReason) {
                            LoadingDialog.dismiss(ProductPlayListActivity.this);
                            ToastUtil.show(failureReason);
                        }
                    });
                }
            }
        });
        dialog.setConfirmText(getString(R.string.delete));
    }

    @Override
    public void onObserverChanged(boolean haveData, boolean isLatest, String objectKey) {
        // Every notice re-reads the total, overwriting any local adjustment made by a delete.
        playCount = playList.totalCount();
        refreshView();
    }
}
