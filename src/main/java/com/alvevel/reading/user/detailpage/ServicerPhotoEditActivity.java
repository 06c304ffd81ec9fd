/*
 * Shows a user's photos in selectable edit mode and deletes the chosen ones. Tapping a cell
 * toggles its selection in the adapter, and the delete button asks for confirmation before sending
 * the selected ids to the delete endpoint. A successful delete finishes with RESULT_OK so the
 * caller reloads its grid, while the nav bar's right button finishes with RESULT_CANCELED.
 */
package com.alvevel.reading.user.detailpage;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.ui.widget.list.HeaderGridView;
import cn.cydevex.ui.widget.queryview.QueryGridView;

import com.alvevel.business.app.BaseActivity;
import com.rendavel.tvcast.R;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.toast.ToastManager;

import app.util.DeviceUtils;
import app.photo.PhotoList;
import app.net.ApiClient;
import app.picture.UserInfo2;
import app.router2.Router;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicerPhotoEditActivity extends BaseActivity{

    private PictureGridAdapter gridAdapter;

    private PhotoList photoList;

    private QueryGridView photoGrid;

    @Override
    protected void getViews() {
        photoGrid = findViewById(R.id.photoGrid);
    }

    @Override
    protected boolean initData() {
        UserInfo2 owner = (UserInfo2) getIntent().getSerializableExtra("servicer");
        // A missing owner makes initData return false, and no list is created.
        if (null == owner) {
            return false;
        }

        photoList = new PhotoList(owner, false);
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_servicer_grid;
    }

    @Override
    protected void registerListeners() {
        findViewById(R.id.selectOfDlete)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<Long> ids = gridAdapter.getSelectedIds();
                        // With nothing selected, only a short toast appears, in Chinese or English
                        // depending on the device locale.
                        if (ids.size() < 1) {
                            boolean isChinese = DeviceUtils.isChineseLocale();
                            ToastManager.showShort(isChinese
                                    ? "请选择要删除的照片。" : "Please select the photos.");
                            return;
                        }

                        SDAlertDlg alert = SDAlertDlg.showAlert(
                                getString(R.string.str_delete_photos),
                                ServicerPhotoEditActivity.this, new SDAlertDlg.ResultCallback() {
                                    @Override
                                    public void onResult(boolean okOrCancel) {
                                        if (okOrCancel) {
                                            // The selection is read again at confirm time, so the
                                            // ids sent are the ones selected when the user
                                            // confirms.
                                            deletePhotos(gridAdapter.getSelectedIds());
                                        }
                                    }
                                }
                        );
                        // The button labels are set on the dialog after showAlert returns it.
                        alert.setConfirmText(getString(R.string.str_confirm_delete));
                        alert.setCancelText(getString(R.string.cancel));
                    }
                });
    }

    public static void launch(Activity activity, UserInfo2 servicer, int requestCode) {
        Intent intent = new Intent(activity, ServicerPhotoEditActivity.class);
        intent.putExtra("servicer", servicer);
        // The route is fixed and carries no user id, unlike the viewer's route.
        Router.getInstance().addPage(new Pair<>(ServicerPhotoEditActivity.class.getName(),
                "/user/modify/photo"));
        activity.startActivityForResult(intent, requestCode);
    }

    private void setupGrid() {
        int margin = DeviceUtils.dpToPx(3.0f, this);
        HeaderGridView headerGridView = (HeaderGridView) photoGrid.getRefreshableView();
        headerGridView.setNumColumns(3);
        headerGridView.setHorizontalSpacing(margin);
        headerGridView.setVerticalSpacing(margin);
        headerGridView.setPadding(0, margin, 0, margin);

        gridAdapter = new PictureGridAdapter(this, photoList);
        // Edit mode is turned on here, and taps set up below toggle selection by grid position.
        gridAdapter.setEditMode(true);
        gridAdapter.setColumnCount(3, margin);
        photoGrid.setLoadMoreOnLastItemVisible(true);
        photoGrid.startQuery(photoList, gridAdapter);

        ((HeaderGridView) photoGrid.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gridAdapter.toggleSelection(position);
            }
        });

        photoList.refresh();
    }

    private void deletePhotos(ArrayList<Long> pids) {
        // The overlay stays up until the request finishes, whether it succeeds or fails.
        XCProgressHUD.show(this);
        JSONObject params = new JSONObject();
        try {
            JSONArray ids = new JSONArray();
            // The body is {"pids": [id, ...]}; e.g. selected ids 7 and 9 give {"pids":[7,9]}.
            for (Long id : pids) {
                ids.put(id);
            }

            params.put("pids", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.request("/media/photo/del", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask httpTask) {
                XCProgressHUD.dismiss(ServicerPhotoEditActivity.this);
                HttpClient.HttpResult result = httpTask.response;
                if (result.success) {
                    // RESULT_OK makes ServicerPhotoActivity (request 1003) reload its grid; on
                    // failure this screen stays open and shows the error.
                    ServicerPhotoEditActivity.this.setResult(RESULT_OK);
                    ServicerPhotoEditActivity.this.finish();
                } else {
                    ToastManager.showLong(result.getErrorMessage());
                }
            }
        });
    }

    @Override
    protected void initViews() {
        mNavBar.setLeftText(getString(R.string.mine));
        mNavBar.setRightText(getString(R.string.cancel));
        findViewById(R.id.tv_footer).setVisibility(View.VISIBLE);

        setupGrid();
    }

    @Override
    protected void onNavBarRightViewClick() {
        super.onNavBarRightViewClick();
        // Cancelling returns RESULT_CANCELED, so the caller does not reload.
        setResult(RESULT_CANCELED);
        finish();
    }
}
