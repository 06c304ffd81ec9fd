/*
 * Shows a user's photo grid and, when the viewed user is the signed-in one, lets them add photos,
 * change their avatar and open an edit screen. Album picks arrive as EventMessage events tagged
 * with pickTag. uploadPhotos then compresses and uploads the head of the list, and
 * PhotoUploadCallback and PhotoAddResultCallback feed the shrinking list back into uploadPhotos
 * until it is empty, when the overlay is hidden and photoList reloads. Results from the edit
 * screen (request 1003) and from the avatar flow (request 1001) also end in a reload.
 */
package com.alvevel.reading.user.detailpage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.ui.widget.list.HeaderGridView;
import cn.cydevex.ui.widget.queryview.QueryGridView;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.avator.SetAvatarActivity;
import com.alvevel.business.picture.PicSelectOption;
import com.alvevel.business.picture.PictureSelection;
import com.alvevel.business.picture.PictureSourceType;
import com.alvevel.business.picture.SelectLocalPicturesActivity;
import com.alvevel.business.picture.ShowBigPictureActivity;
import com.alvevel.reading.profile.user.UserProfileManager;
import com.rendavel.tvcast.R;
import com.obvalia.login.core.ServiceHolder;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.FileUtil;
import com.obvalia.utils.Logger2;

import app.util.DeviceUtils;
import app.im.group.GroupImageUploader;
import app.core.AppController;
import app.core.AppGlobals;
import app.photo.PhotoList;
import account.AccountService;
import app.picture.AvatarInfo;
import app.picture.BitmapUtils;
import app.picture.PictureInfo;
import app.picture.PictureSource;
import app.picture.RemotePicture;
import app.picture.UserInfo2;
import app.router2.Router;
import app.analytics.ReportUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class ServicerPhotoActivity extends SetAvatarActivity {
    private UserInfo2 servicer;
    private QueryGridView photoGrid;
    private PictureGridAdapter gridAdapter;

    /**
     * Package-visible so PhotoAddResultCallback can refresh it when the upload queue is empty.
     */
    PhotoList photoList;
    /**
     * Set to the creation time in milliseconds, passed as the picker's extra and compared with the
     * scene of incoming selection events, so selections for other screens are ignored.
     */
    private String pickTag;

    @Override
    protected void getViews() {
        photoGrid = findViewById(R.id.photoGrid);
    }

    @Override
    protected boolean initData() {
        super.initData();
        pickTag = String.valueOf(System.currentTimeMillis());

        servicer = (UserInfo2) getIntent().getSerializableExtra(
                "servicer");
        // Returning false tells the base class that required data is missing; photoList is not
        // built in that case.
        if (null == servicer) {
            return false;
        }

        photoList = new PhotoList(servicer, true);
        return true;
    }

    @Override
    protected void registerListeners() {

    }

    /**
     * Passes no tracking category or label, so nothing is reported, and uses request code 0.
     */
    public static void launch(Activity context, final UserInfo2 servicer) {
        launchWithTrack(context, servicer, null, null, 0);
    }

    /**
     * Same as launch.
     */
    public static void open(Activity context, final UserInfo2 servicer) {
        launch(context, servicer);
    }

    private static void launchWithTrack(Activity context, final UserInfo2 servicer, String category,
                                        String label, int reqeustCode) {
        Intent intent = new Intent(context, ServicerPhotoActivity.class);
        intent.putExtra("servicer", servicer);
        // Reporting needs both values; if either is null the launch goes ahead untracked.
        if (label != null && category != null) {
            Logger2.d(category + "：" + label);
            ReportUtils.reportTagged(context, category, label);
        }
        // Registers the page route with the servicer's numeric id, e.g. id 42 gives
        // "/user/photo/42".
        Router.getInstance().addPage(new Pair<>(ServicerPhotoActivity.class.getName(), String.format("/user/photo/%d", servicer.id())));
        context.startActivityForResult(intent, reqeustCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_servicer_grid;
    }

    private void setupGrid() {
        // The same 3 dp value is used for both spacings, the top and bottom padding and the
        // adapter's column sizing, so the cell sizes match the grid's gaps.
        int margin = DeviceUtils.dpToPx(3.0f, this);
        HeaderGridView view = (HeaderGridView) photoGrid.getRefreshableView();
        view.setNumColumns(3);
        view.setHorizontalSpacing(margin);
        view.setVerticalSpacing(margin);
        view.setPadding(0, margin, 0, margin);

        gridAdapter = new PictureGridAdapter(this, this.photoList);
        gridAdapter.setColumnCount(3, margin);
        photoGrid.setLoadMoreOnLastItemVisible(true);
        photoGrid.startQuery(this.photoList, gridAdapter);

        ((HeaderGridView) photoGrid.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For the owner the first two cells are the add-photo and change-avatar entries
                if (servicer.id() == AppGlobals.getLoginManager().getUserId()) {
                    // Cell 0 counts as the add entry only when its item has uid 0.
                    if (position == 0 && ((AvatarInfo) gridAdapter.getItem(0)).getUid() == 0) {
                        PicSelectOption option = new PicSelectOption();
                        option.mode = PicSelectOption.SelectMode.kPhotoAlbumImage;
                        option.extra = pickTag;
                        SelectLocalPicturesActivity.startSelectForResult(ServicerPhotoActivity.this, option, 0);
                    } else if (position == 1) {
                        DeviceUtils.hideKeyboard(ServicerPhotoActivity.this);
                        openPicturePicker();
                    } else {
                        ArrayList<PictureSource> pictures = new ArrayList<>();
                        // Skips the two entry cells, so the viewer index is position minus 2:
                        // tapping position 5 opens the list at index 3.
                        for (int i = 2; i < gridAdapter.getCount(); i++) {
                            PictureSource bigSource = ((AvatarInfo) gridAdapter.getItem(i)).getOriginImage(ServicerPhotoActivity.this);
                            pictures.add(bigSource);
                        }
                        ShowBigPictureActivity.start(ServicerPhotoActivity.this, pictures, position - 2);
                    }

                } else {
                    ArrayList<PictureSource> pictures = new ArrayList<>();
                    // Visitors see no entry cells, so the grid position equals the viewer index.
                    for (int i = 0; i < gridAdapter.getCount(); i++) {
                        PictureSource bigSource = ((AvatarInfo) gridAdapter.getItem(i)).getOriginImage(ServicerPhotoActivity.this);
                        pictures.add(bigSource);
                    }
                    ShowBigPictureActivity.start(ServicerPhotoActivity.this, pictures, position);
                }
            }
        });

        // Loads the first page after the adapter and click listener are attached.
        photoList.refresh();
    }

    @Override
    protected void initViews() {
        // Only the owner's nav bar gets right-hand text.
        if (servicer.id() == AppGlobals.getLoginManager().getUserId()) {
            mNavBar.setLeftText(getString(R.string.mine));
            mNavBar.setRightText(getString(R.string.edit));
        } else {
            mNavBar.setLeftText(getString(R.string.guest));
        }
        setupGrid();
    }

    @Override
    protected void onAvatarReady(Bitmap b) {
    }

    protected void updateAvatar() {
        XCProgressHUD.show(this);
        // The activity itself is the listener, so completion arrives in onFinished2; clippedFile
        // comes from the base class.
        ServiceHolder.getApi().uploadAvatar(clippedFile.getAbsolutePath(), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1003 is the request code used to launch ServicerPhotoEditActivity, which returns
        // RESULT_OK after deleting photos.
        if (1003 == requestCode && RESULT_OK == resultCode) {
            photoList.refresh();
        } else if (1001 == requestCode && resultCode == RESULT_OK) {
            // 1001 with RESULT_OK starts the avatar upload; any other result goes to the base
            // class.
            updateAvatar();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Copies a local file to the local path the picture manager resolves for a remote URL. Returns
     * silently on an empty argument, an unresolved picture or a missing source file.
     */
    final void copyPhotoFile(String srcFile, String destFile) {
        if (TextUtils.isEmpty(srcFile) || TextUtils.isEmpty(destFile)) {
            return;
        }

        File srcF = new File(srcFile);
        PictureSource destSrc = AppHolder.getInstance().getPictureManager().getPicture(
                this, RemotePicture.ImageType.kOrdinaryUri, destFile);
        if (null == destSrc) {
            return;
        }

        File destF = new File(destSrc.getLocalPath());
        if (!srcF.exists()) {
            return;
        }
        FileUtil.copyFile(srcF, destF);
    }

    // Compresses and uploads the first photo; the callbacks continue with the rest
    final void uploadPhotos(ArrayList<String> photos) {
        // The list is changed in place and shared with the callbacks; each pass handles only index
        // 0 and removes it before moving on.
        if (null == photos || photos.size() == 0) {
            return;
        }

        final String path = photos.get(0);

        // This check keeps a single overlay across the recursive passes.
        if (!XCProgressHUD.isShowing(this)) {
            XCProgressHUD.show(this);
        }

        // An empty path is dropped and the next one tried; when none remain, the overlay is hidden
        // and the grid reloads.
        if (TextUtils.isEmpty(path)) {
            photos.remove(path);
            if (photos.size() > 0) {
                uploadPhotos(photos);
            } else {
                XCProgressHUD.dismiss(this);
                photoList.refresh();
            }
            return;
        }

        long seed = System.currentTimeMillis();

        // The temp name is the temp directory followed by the current time in milliseconds.
        String temp = AppGlobals.getSettingsCache().getTempDir() + seed;

        File fileInput = new File(path);
        File saveFile = new File(temp);

        // When compression fails, temp becomes path and the next check turns it into null, so the
        // photo is skipped rather than uploaded uncompressed.
        if (!BitmapUtils.compress(fileInput, saveFile, BitmapUtils.DEFAULT_COMPRESS_OPTION)) {
            temp = path;
        }

        if (temp.equals(path)) {
            temp = null;
        }

        if (null == temp) {
            photos.remove(path);
            if (photos.size() > 0) {
                uploadPhotos(photos);
            } else {
                XCProgressHUD.dismiss(this);
                photoList.refresh();
            }
            return;
        }

        // The compressed file is what gets uploaded. The callback keeps the original path to
        // remove it from the queue and tempPath to copy and delete the file afterwards.
        final String tempPath = temp;
        // The body starts empty; PhotoUploadCallback adds the "infos" array once the image URLs
        // are known.
        JSONObject params = new JSONObject();

        XCProgressHUD.show(this);
        GroupImageUploader.uploadImage(this,
                new PictureInfo(null, tempPath),
                new PhotoUploadCallback(this, photos, path, params, tempPath));

    }

    @Override
    public void onEventMainThread(EventMessage message) {
        super.onEventMainThread(message);

        // Handles only album selections whose payload is a PictureSelection with a scene equal to
        // pickTag.
        if (message.getType() == PictureSourceType.kPhotoAlbumAddImageSelected) {
            if (!(message.getData() instanceof PictureSelection)) {
                return;
            }

            if (TextUtils.isEmpty(pickTag)) {
                return;
            }

            if (!pickTag.equals(((PictureSelection) message.getData()).getScene())) {
                return;
            }

            // Starts the upload chain with the selected paths; a null list is ignored.
            ArrayList<String> photos = ((PictureSelection) message.getData()).getPaths();
            if (null != photos) {
                uploadPhotos(photos);
            }
        }
    }

    @Override
    protected void onNavBarRightViewClick() {
        super.onNavBarRightViewClick();
        // Opens the edit screen with request 1003, which onActivityResult handles.
        ServicerPhotoEditActivity.launch(this, servicer, 1003);
    }

    @Override
    public void onFinished2(boolean ok, String extra) {
        // Runs when the avatar upload started in updateAvatar completes. It refreshes the cached
        // profile, rebuilds the list owner from the signed-in account (its avatar URL goes into
        // both avatar arguments) and reloads the grid.
        super.onFinished2(ok, extra);

        UserProfileManager.getInstance().refreshProfile();
        AccountService account = AppGlobals.getLoginManager();
        photoList.setOwner(new UserInfo2(account.getUserId(), account.getNickname(),
                account.getAvatarUrl(), account.getAvatarUrl(), AppController.getServerType()));
        photoList.refresh();
    }
}
