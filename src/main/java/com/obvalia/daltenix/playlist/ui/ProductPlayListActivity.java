/*
 * Shows the playlist pages returned by an AlbumDetailQuery in a QueryListView and lets the user
 * delete one entry by long press or clear the whole list from the nav bar's right button. Both
 * deletions first ask for confirmation, show a progress overlay and call PlaylistApi. Only on
 * success do they drop the entries locally, remove their disk cache by title, and refresh the
 * title count and the empty view. playListCount holds the count shown in the title: it is set from
 * the query's getCount when a query finishes, then kept by hand on deletions.
 */
package com.obvalia.daltenix.playlist.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.feature.query.ListQueryable;
import app.util.DiskCacheManager;

import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.ui.widget.queryview.QueryListView;

import com.alvevel.business.app.BaseActivity;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.playlist.controller.AlbumDetailQuery;
import com.obvalia.daltenix.playlist.controller.PlaylistApi;
import com.obvalia.daltenix.playlist.model.PlayItem;
import com.obvalia.utils.toast.ToastManager;

import app.analytics.ReportUtils;

public class ProductPlayListActivity extends BaseActivity implements PlayListAdapter.OnItemLongClickListener, ListQueryable.OnQueryFinishedListener {
    private AlbumDetailQuery playListController;
    private QueryListView playList;
    private TextView emptyView;
    private int playListCount;

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.activity_product_play_list;
    }

    @Override
    protected void getViews() {
        playList = findViewById(ViewIds.lvProductAudio);
        emptyView = findViewById(ViewIds.tvEmpty);
    }

    @Override
    protected void initViews() {
        playListController = new AlbumDetailQuery();
        // The activity itself is passed as the long-click listener, which routes long presses to
        // onItemLongClick.
        PlayListAdapter adapter = new PlayListAdapter(this, playListController, this);
        playList.startQuery(playListController, adapter);
        playList.setAdapter(adapter);
        // Pull-to-refresh from the top is turned off, so the first page is loaded only by the
        // refresh call below.
        playList.disablePullFromStart();
        mNavBar.setRightImageResource(DrawableIds.icon_delete);
        playListController.refresh();
        // Once a query ends, onFinished updates the count and the views.
        playListController.registerOnQueryFinishListener(this);
    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    protected void registerListeners() {
    }

    @Override
    protected void onNavBarRightViewClick() {
        super.onNavBarRightViewClick();

        SDAlertDlg dialog = SDAlertDlg.showAlert(getString(StringResources.product_collect_delete_all_tip), this, new SDAlertDlg.ResultCallback() {
            @Override
            public void onResult(boolean confirm) {
                if (confirm) {
                    XCProgressHUD.show(ProductPlayListActivity.this);
                    PlaylistApi.clearPlaylist(new PlaylistApi.PlaylistCallback() {
                        @Override
                        public void onSuccess() {
                            // Caches are removed before clear because the loop reads titles from
                            // the controller's items, which clear empties.
                            for (int i = 0; i < playListController.itemCount(); i ++) {
                                PlayItem item = playListController.itemAt(i);
                                DiskCacheManager.getInstance().removeCache(item.getTitle());
                            }
                            // The count is zeroed so refreshView drops the number from the title.
                            playListCount = 0;
                            playListController.clear();
                            refreshView();
                            XCProgressHUD.dismiss(ProductPlayListActivity.this);
                            ToastManager.showShort(StringResources.delete_suc);
                        }

                        @Override
                        public void onFail(String errMsg) {
                            XCProgressHUD.dismiss(ProductPlayListActivity.this);
                            ToastManager.showShort(errMsg);
                        }
                    });
                }
            }
        });

        dialog.setCancelText(getString(StringResources.cancel));
        dialog.setConfirmText(getString(StringResources.confirm));
        dialog.show();
    }

    @Override
    public void onItemLongClick(PlayItem item) {
        SDAlertDlg dialog = SDAlertDlg.showAlert(getString(StringResources.product_audio_delete_tip), this, new SDAlertDlg.ResultCallback() {
            @Override
            public void onResult(boolean confirm) {
                if (confirm) {
                    ReportUtils.reportTagged(ProductPlayListActivity.this, "Ears_Playlist", "确定删除绘本");
                    XCProgressHUD.show(ProductPlayListActivity.this);
                    PlaylistApi.deletePlayInfo(item.getPlayId(), new PlaylistApi.PlaylistCallback() {
                        @Override
                        public void onSuccess() {
                            // The count is lowered by one instead of being re-read from the query,
                            // matching the single item removed next.
                            playListCount--;
                            playListController.removeItem(item);
                            DiskCacheManager.getInstance().removeCache(item.getTitle());
                            XCProgressHUD.dismiss(ProductPlayListActivity.this);
                            refreshView();
                        }

                        @Override
                        public void onFail(String errMsg) {
                            XCProgressHUD.dismiss(ProductPlayListActivity.this);
                            ToastManager.showShort(errMsg);
                        }
                    });
                }
            }
        });

        // Only the confirm label is changed here; the cancel label stays as SDAlertDlg sets it.
        dialog.setConfirmText(getString(StringResources.delete));
    }

    @Override
    public void onFinished(boolean success, boolean showLoading, String msg) {
        // Called on success and on failure alike, so the title count is re-read from the query
        // whichever way the query ended.
        playListCount = playListController.getCount();
        refreshView();
    }


    private void refreshView() {
        // The title shows "(n)" only for a positive count, while list versus empty view is chosen
        // from the items actually held, which can differ from playListCount.
        if (playListCount > 0) {
            mNavBar.setLeftText(getString(StringResources.play_list) + " (" + playListCount + ")");
        } else {
            mNavBar.setLeftText(getString(StringResources.play_list));
        }

        if (playListController.itemCount() > 0) {
            playList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            playList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports an entry event under the "Ears_Playlist" tag, then opens the screen from the given
     * activity.
     */
    public static void start(Activity ctx) {
        ReportUtils.reportTagged(ctx, "Ears_Playlist", "进入播放列表页面");
        Intent intent = new Intent(ctx, ProductPlayListActivity.class);
        ctx.startActivity(intent);
    }
}
