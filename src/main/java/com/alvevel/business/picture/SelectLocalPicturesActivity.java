/*
 * Lets the user pick local pictures or videos from a grid, take a photo, or choose a blank white
 * board, and then hands the choice back to the caller. An option object read from the launching
 * intent drives the whole screen. A background scan fills allPictures and the bucket list, the
 * catalog list filters allPictures into visiblePictures, and the grid adapter draws those items
 * after the camera and white-board tiles. Taps on cells, taps on check marks and results from the
 * preview screen all edit one shared selectedPictures list. onConfirm then ends the screen with an
 * activity result or with an event posted on EventBus, depending on the mode, and static helpers
 * at the bottom check storage permission and open the screen.
 */
package com.alvevel.business.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.LongSparseArray;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.business.util.config.AppConfig;
import com.alvevel.business.widget.dialog.DialogListenerAdapter;
import com.alvevel.business.widget.dialog.OvalPicDialog;
import com.obvalia.network.NetworkTask;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.StorageManager;
import com.obvalia.utils.media.PermissionHelper;
import com.obvalia.utils.toast.ToastManager;

import app.base.core.R;
import app.service.capability.CapabilityLocator;
import analytics.report.JsonMap;
import account.ThumbnailLoader;
import app.router2.Router;
import app.util.DeviceUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The activity is its own listener for the scan result, for clicks on its views and for item
 * clicks in the catalog list.
 */
public class SelectLocalPicturesActivity extends AbstractSelectPicActivity implements View.OnClickListener, PictureLoadTask.OnPicturesLoadedListener, AdapterView.OnItemClickListener {
    /**
     * Thumbnails keyed by picture id and held by soft references, so the runtime may reclaim them
     * under memory pressure; a cleared entry reads as a miss and the thumbnail is loaded again.
     */
    private final LongSparseArray<SoftReference<Bitmap>> bitmapCache;
    private ImageView takePhotoView;
    private ViewGroup whiteBoardView;
    private PictureLoadTask scanTask;
    private ThumbnailLoader imageLoader;
    private GridView pictureGrid;
    private PictureGridAdapter gridAdapter;
    /**
     * Title of the synthetic all bucket. It is static, so each launch's initData overwrites it for
     * every instance, and its first value is read from the application context when the class
     * loads.
     */
    private static String allTitle = AppContext.getContext().getString(R.string.all_pictures);
    private TextView titleText;
    private TextView confirmButton;
    private View bottomBar;
    /**
     * Id of the bucket whose pictures the grid shows; -1 stands for the all bucket that
     * onPicturesLoaded adds.
     */
    private int selectedBucketId;
    private PictureCatalogsView catalogsView;
    private PictureCatalogAdapter catalogAdapter;
    /**
     * Catalog entries from the scan, with the all bucket at index 0 when any picture was found;
     * onItemClick reads it by list position.
     */
    private ArrayList<PictureLoadTask.PictureBucket> buckets;
    /**
     * The one selection list edited by grid taps, check marks, the camera result and the preview
     * screen. Items are matched by path, not by identity.
     */
    private ArrayList<PictureLoadTask.PictureItem> selectedPictures;
    private PicSelectOption option;
    /**
     * Every scanned item. visiblePictures is always a separate copy or a filtered subset of it, so
     * clearing visiblePictures leaves this list intact.
     */
    private ArrayList<PictureLoadTask.PictureItem> allPictures;
    private ArrayList<PictureLoadTask.PictureItem> visiblePictures;
    /**
     * Lazily built target file for the camera, kept across instance-state saves so the result
     * handler finds the same file.
     */
    private String cameraImagePath;

    public SelectLocalPicturesActivity() {
        this.bitmapCache = new LongSparseArray();
        this.selectedBucketId = -1;
        this.buckets = new ArrayList();
        this.selectedPictures = new ArrayList();
        this.allPictures = new ArrayList();
        this.visiblePictures = new ArrayList();
    }

    /**
     * Landscape shows 6 columns and any other orientation shows 4.
     */
    private int getColumnCount() {
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 6 : 4;
    }

    /**
     * Builds the path once and returns the same one on every later call, so the capture request,
     * the media scan and the added item all name one file. The path is the photo directory
     * followed directly by the current time in milliseconds and .jpg, with no separator added.
     * With no photo directory it finishes the activity, shows a toast and returns null, and each
     * caller must then stop.
     */
    private String getCameraImagePath() {
        if (this.cameraImagePath == null) {
            if (StorageManager.getInstance().getPhotoDir() == null) {
                this.finish();
                ToastManager.showShort("SD卡不可用，请打开存储权限！");
                return null;
            }

            this.cameraImagePath = StorageManager.getInstance().getPhotoDir() + System.currentTimeMillis() + ".jpg";
        }

        return this.cameraImagePath;
    }

    /**
     * Camera tile shown at grid position 0 in picture mode; the adapter returns this single view
     * instance for that position.
     */
    private void createTakePhotoView() {
        this.takePhotoView = new ImageView(this);
        this.takePhotoView.setImageResource(R.drawable.selector_take_photo_bg);
        this.takePhotoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Tile for choosing a blank white board: one centered 12sp text filling a white cell, returned
     * by the adapter at position 1 when showWhiteBoard is set.
     */
    private void createWhiteBoardView() {
        this.whiteBoardView = new LinearLayout(this);
        View v = new TextView(this);
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ((TextView) v).setGravity(Gravity.CENTER);
        ((TextView) v).setText(this.getString(R.string.blank_white_board_title));
        v.setBackgroundColor(this.getResources().getColor(R.color.white));
        ((TextView) v).setTextColor(this.getResources().getColor(R.color.text_color_92));
        ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        this.whiteBoardView.addView(v);
    }

    /**
     * With a limit it shows the ok text plus the count and the limit, so 3 of 9 gives ok(3/9).
     * With no limit (maxCount 0 or less) it shows ok alone when nothing is picked and ok(3)
     * otherwise.
     */
    private void updateConfirmText() {
        if (this.option.maxCount > 0) {
            this.confirmButton.setText(this.getString(R.string.ok) + "(" + this.selectedPictures.size() + "/" + this.option.maxCount + ")");
        } else if (this.selectedPictures.isEmpty()) {
            this.confirmButton.setText(this.getString(R.string.ok));
        } else {
            this.confirmButton.setText(this.getString(R.string.ok) + "(" + this.selectedPictures.size() + ")");
        }

    }

    /**
     * Width in the current orientation: the long side in landscape and the short side otherwise,
     * so the grid spans the full width.
     */
    private int getScreenWidth() {
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? DeviceUtils.getLongSide(this) : DeviceUtils.getShortSide(this);
    }

    /**
     * Splits the width into equal cells with gaps between them. For 1081 px, 4 columns and a 12 px
     * gap, itemWidth = (1081 - 36) / 4 = 261, and the last column gets 1081 - 273 * 3 = 262. It
     * needs option set and the tile views built, because the adapter reads both.
     */
    private void setupGrid() {
        int columnCount = this.getColumnCount();
        int paddingTop = DeviceUtils.dpToPx(6.0F, this);
        int gap = DeviceUtils.dpToPx(4.0F, this);
        int space = this.getScreenWidth();
        int itemWidth = (space - gap * (columnCount - 1)) / columnCount;
        // the last column takes the pixels left over by the integer division
        int lastItemWidth = this.getScreenWidth() - (gap + itemWidth) * (columnCount - 1);
        this.pictureGrid.setNumColumns(columnCount);
        this.pictureGrid.setVerticalSpacing(gap);
        this.pictureGrid.setHorizontalSpacing(gap);
        this.gridAdapter = new PictureGridAdapter(columnCount, paddingTop, itemWidth, lastItemWidth);
        this.pictureGrid.setAdapter(this.gridAdapter);
    }

    /**
     * A maxCount of zero or less means no limit. At or over the limit it shows a toast naming the
     * limit, worded for pictures or for videos, and returns false, so callers must not add
     * anything.
     */
    private boolean canSelectMore() {
        if (this.option.maxCount <= 0) {
            return true;
        } else {
            int count = this.selectedPictures.size();
            if (count >= this.option.maxCount) {
                ToastManager.showShort(this.getString(this.option.isPicture ? R.string.select_x_pics_at_most : R.string.select_x_videos_at_most, this.option.maxCount));
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * When camera permission is missing, it first shows an explanatory picture dialog and calls
     * openCamera whenever that dialog detaches. The actual permission request is left to
     * openCamera.
     */
    private void requestCameraPermission() {
        if (PermissionHelper.getInstance().hasCameraPermission(this)) {
            this.openCamera();
        } else {
            OvalPicDialog.showPicRes(this, R.drawable.dlg_permission_second_manycamera, new DialogListenerAdapter() {
                @Override
                public void onDialogDetached() {
                    super.onDialogDetached();
                    SelectLocalPicturesActivity.this.openCamera();
                }
            });
        }

    }

    /**
     * An empty selection only shows a toast and keeps the screen open.
     */
    private void onConfirm() {
        if (this.selectedPictures != null && this.selectedPictures.size() == 0) {
            ToastManager.showShort(this.getString(R.string.select_one_pic_at_least));
        } else {
            PicSelectOption.SelectMode mode = this.option.mode;
            // Modes other than chat, album and inner photo return the PictureItem list as the
            // activity result under the pics key.
            if (mode != PicSelectOption.SelectMode.kChatImage && mode != PicSelectOption.SelectMode.kPhotoAlbumImage && mode != PicSelectOption.SelectMode.kInnerPhoto) {
                Intent data = new Intent();
                data.putExtra("pics", this.selectedPictures);
                this.setResult(RESULT_OK, data);
                this.finish();
            } else {
                // The three event modes disable the button so that repeated taps cannot post
                // twice. They map the mode to an event type, with the message type as the default
                // for chat, and collect only the paths.
                this.confirmButton.setEnabled(false);
                PictureSourceType type = PictureSourceType.kMessageImageSelected;
                if (mode == PicSelectOption.SelectMode.kPhotoAlbumImage) {
                    type = PictureSourceType.kPhotoAlbumAddImageSelected;
                } else if (mode == PicSelectOption.SelectMode.kInnerPhoto) {
                    type = PictureSourceType.kInnerPhotoSelected;
                }

                ArrayList<String> pics = new ArrayList();
                Iterator iterator = this.selectedPictures.iterator();

                while (iterator.hasNext()) {
                    PictureLoadTask.PictureItem picture = (PictureLoadTask.PictureItem) iterator.next();
                    pics.add(picture.getPath());
                }

                // Receivers get a PictureSelection holding the paths and the caller's
                // option.extra, posted on the default EventBus. The screen finishes without
                // setting an activity result.
                EventMessage message = new EventMessage(type);
                message.setData(new PictureSelection(pics, this.option.extra));
                de.greenrobot.event.EventBus.getDefault().post(message);
                this.finish();
            }
        }

    }

    /**
     * Returns null both when the id was never cached and when its soft reference has been cleared.
     */
    private Bitmap getCachedBitmap(long id) {
        SoftReference<Bitmap> ref = (SoftReference) this.bitmapCache.get(id);
        return ref != null ? (Bitmap) ref.get() : null;
    }

    private void putBitmapCache(long id, Bitmap bitmap) {
        this.bitmapCache.put(id, new SoftReference(bitmap));
    }

    /**
     * Asks for camera permission through PermissionHelper and, once it is granted, starts the
     * system capture intent writing to getCameraImagePath. From Android N the file is shared as a
     * FileProvider content URI whose authority is the package name; older releases use a plain
     * file URI. The result returns to onActivityResult under request code 1, and if starting the
     * intent throws, a toast is shown instead.
     */
    private void openCamera() {
        PermissionHelper.getInstance().requestCameraPermission(this, new PermissionHelper.PermissionGrantListener() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // A null path means the activity is already finishing, so nothing is launched.
                    if (SelectLocalPicturesActivity.this.getCameraImagePath() == null) {
                        return;
                    }

                    File file = new File(SelectLocalPicturesActivity.this.getCameraImagePath());
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(SelectLocalPicturesActivity.this, SelectLocalPicturesActivity.this.getPackageName(), file);
                    } else {
                        uri = Uri.fromFile(file);
                    }

                    // output is the extra key the capture intent reads for the target file.
                    intent.putExtra("output", uri);

                    try {
                        SelectLocalPicturesActivity.this.startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        ToastManager.showShort("相机不可用");
                    }
                } else {
                    ToastManager.showShortRes(R.string.permission_camera_deny);
                }

            }
        });
    }

    /**
     * Shows a progress HUD, runs the scan on the NetworkTask executor and starts the thumbnail
     * loader; onPicturesLoaded closes the HUD. The task is kept so that onDestroy can cancel it.
     */
    private void loadPictures() {
        XCProgressHUD.show(this, true);
        this.scanTask = new PictureLoadTask(this.getContentResolver(), this.option.isPicture, this);
        this.scanTask.executeOnExecutor(NetworkTask.getExecutor(), new Void[0]);
        this.imageLoader.start();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_pictures;
    }

    @Override
    protected void getViews() {
        this.titleText = super.mNavBar.getTvCenter();
        this.titleText.setVisibility(View.VISIBLE);
        this.pictureGrid = (GridView) this.findViewById(R.id.viewPictures);
        this.confirmButton = (TextView) this.findViewById(R.id.textConform);
        this.bottomBar = this.findViewById(R.id.ll_bottom_bar);
        this.catalogsView = new PictureCatalogsView(this, this);
        this.catalogsView.setVisibility(View.GONE);
        // In landscape the catalog panel is half the long side wide, 216 dp high and centered;
        // otherwise it fills the space under the nav bar. This reads option, so initData must
        // already have set it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.option.isLandscape ? DeviceUtils.getLongSide(this) / 2 : RelativeLayout.LayoutParams.MATCH_PARENT, this.option.isLandscape ? DeviceUtils.dpToPx(216.0F, this) : RelativeLayout.LayoutParams.MATCH_PARENT);
        if (this.option.isLandscape) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }

        params.addRule(RelativeLayout.BELOW, R.id.navBar);
        this.catalogsView.setLayoutParams(params);
        ViewGroup root = (ViewGroup) this.findViewById(R.id.rootView);
        root.addView(this.catalogsView);
    }

    @Override
    protected boolean initData() {
        // With no option in the intent this returns false and option stays null, which makes
        // onCreate finish the screen.
        this.option = (PicSelectOption) this.getIntent().getSerializableExtra("option");
        if (this.option == null) {
            return false;
        } else {
            // The white board is offered only for single selection in default mode; any other
            // combination switches it off in the option.
            if (this.option.maxCount != 1 || this.option.mode != PicSelectOption.SelectMode.kDefault) {
                this.option.showWhiteBoard = false;
            }

            if (this.option.isPicture) {
                allTitle = this.getString(R.string.all_pictures);
            } else {
                allTitle = this.getString(R.string.all_videos);
            }

            this.imageLoader = new ThumbnailLoader(this.getContentResolver());
            return true;
        }
    }

    @Override
    protected void initViews() {
        // The tile views are built here before setupGrid and before registerListeners, which both
        // use them.
        this.createTakePhotoView();
        this.createWhiteBoardView();
        this.updateConfirmText();
        this.setupGrid();
        super.mNavBar.getTvCenter().setText(allTitle);
        // The catalog adapter starts with the still-empty bucket list and the -1 all selection;
        // onPicturesLoaded fills it later.
        this.catalogAdapter = new PictureCatalogAdapter(this, this.buckets, this.imageLoader, this.selectedBucketId, this.option.isPicture);
        this.catalogsView.getListCatalog().setAdapter(this.catalogAdapter);
        // The bottom bar appears only when preview is enabled.
        if (this.option.enablePreview) {
            this.bottomBar.setVisibility(View.VISIBLE);
        } else {
            this.bottomBar.setVisibility(View.GONE);
        }

    }

    @Override
    protected void registerListeners() {
        this.confirmButton.setOnClickListener(this);
        this.takePhotoView.setOnClickListener(this);
        this.whiteBoardView.setOnClickListener(this);
        this.titleText.setOnClickListener(this);
        this.catalogsView.getListCatalog().setOnItemClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the camera capture and 1000 is the preview screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (this.getCameraImagePath() == null) {
                        return;
                    }

                    // A captured photo is passed to the media scanner, appended to the selection
                    // and confirmed at once, so it leaves together with anything picked before.
                    MediaScannerConnection.scanFile(this, new String[]{this.getCameraImagePath()}, null, null);
                    this.selectedPictures.add(new PictureLoadTask.PictureItem(this.getCameraImagePath()));
                    this.onConfirm();
                    break;
                case 1000:
                    // The preview screen returns the whole edited selection, which replaces the
                    // list here. When send is true the selection is confirmed; otherwise the
                    // button text and the grid are refreshed to match.
                    boolean send = data.getBooleanExtra("send", false);
                    this.selectedPictures = (ArrayList) data.getSerializableExtra("selected_pics");
                    if (send) {
                        this.onConfirm();
                    } else {
                        this.updateConfirmText();
                        this.gridAdapter.notifyDataSetChanged();
                    }
            }
        } else if (requestCode == 1 && this.option.takePhotoDirectly) {
            // A cancelled capture ends the screen when it was opened straight to the camera,
            // because no grid was loaded behind it.
            this.finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Matches the confirm button and the title by id, and the two tile views by identity,
        // because those tiles are created in code.
        int id = v.getId();
        if (R.id.textConform == id) {
            this.onConfirm();
        } else if (R.id.tvCenter == id) {
            // The title toggles the catalog panel only after the scan has produced buckets.
            if (!this.buckets.isEmpty()) {
                this.dismissCatalogs();
            }
        } else if (this.takePhotoView == v) {
            // The camera opens only while the limit allows one more picture.
            if (this.canSelectMore()) {
                this.requestCameraPermission();
            }
        } else if (this.whiteBoardView == v) {
            // The white board replaces any selection with one item built from the white_board_url
            // config value and confirms it at once.
            this.selectedPictures.clear();
            this.selectedPictures.add(new PictureLoadTask.PictureItem(AppConfig.getInstance().getString("white_board_url"), false));
            this.onConfirm();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A path saved before the activity was recreated is restored unless one is already set, so
        // a pending camera result still finds its file.
        if (savedInstanceState != null && this.cameraImagePath == null) {
            this.cameraImagePath = savedInstanceState.getString("camera_image_path");
        }

        // option is assigned only in initData; if it is still null after super.onCreate, the
        // screen closes.
        if (this.option == null) {
            this.finish();
        } else {
            // takePhotoDirectly skips the scan and goes straight to the camera through the same
            // handler as a tap on the camera tile.
            if (this.option.takePhotoDirectly) {
                this.onClick(this.takePhotoView);
            } else {
                this.loadPictures();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        // Cleanup runs only when scanTask is set, which only loadPictures does. It cancels the
        // scan, stops the thumbnail loader, recycles each cached bitmap that its soft reference
        // still holds, and then clears the cache.
        if (this.scanTask != null) {
            this.scanTask.cancel(true);
            this.imageLoader.stop();

            for (int i = 0; i < this.bitmapCache.size(); ++i) {
                Bitmap b = (Bitmap) ((SoftReference) this.bitmapCache.valueAt(i)).get();
                if (b != null) {
                    b.recycle();
                }
            }

            this.bitmapCache.clear();
        }
    }

    /**
     * Takes the scan result and puts an all bucket at index 0 with id -1, the full item count and
     * the first item as its cover, then shows every item. For 40 items in 3 buckets, the list
     * becomes 4 entries and the all bucket counts 40.
     */
    @Override
    public void onPicturesLoaded(ArrayList<PictureLoadTask.PictureItem> allPictures, ArrayList<PictureLoadTask.PictureBucket> buckets) {
        XCProgressHUD.dismiss(this);
        this.allPictures = allPictures;
        this.buckets = buckets;
        if (!allPictures.isEmpty()) {
            PictureLoadTask.PictureItem thumbItem = (PictureLoadTask.PictureItem) allPictures.get(0);
            PictureLoadTask.PictureBucket allBucket = new PictureLoadTask.PictureBucket();
            allBucket.id = -1;
            allBucket.name = allTitle;
            allBucket.count = allPictures.size();
            allBucket.coverId = thumbItem.id;
            allBucket.coverPath = thumbItem.path;
            this.buckets.add(0, allBucket);
        }

        // this.buckets and the parameter are the same list, so after the insert the list is empty
        // only when no pictures and no buckets came back. In that case the arrow on the title is
        // removed.
        if (buckets.isEmpty()) {
            this.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // The grid shows a copy, so later filtering never alters allPictures.
        this.visiblePictures = new ArrayList(this.allPictures);
        this.gridAdapter.notifyDataSetChanged();
        this.catalogAdapter.setBuckets(this.buckets);
    }

    /**
     * Toggles the panel: when it is visible it becomes invisible with a down arrow on the title,
     * and in any other state it becomes visible with an up arrow.
     */
    @Override
    public void dismissCatalogs() {
        if (this.catalogsView.getVisibility() == View.VISIBLE) {
            this.catalogsView.setVisibility(View.INVISIBLE);
            this.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
        } else {
            this.catalogsView.setVisibility(View.VISIBLE);
            this.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrorw_up, 0);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.option.isLandscape) {
            // It is applied on every resume when the option asks for landscape.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

    }

    /**
     * Saves the camera target path so that onCreate can restore it if the activity is recreated
     * while the camera is open.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.cameraImagePath != null) {
            outState.putString("camera_image_path", this.cameraImagePath);
        }
    }

    /**
     * Always closes the panel, but only a different bucket changes the grid. Id -1 restores a copy
     * of all items, and any other id keeps the items whose bucketId matches, in scan order. The
     * bucket id, not the list position, is passed to the catalog adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.dismissCatalogs();
        PictureLoadTask.PictureBucket bucket = (PictureLoadTask.PictureBucket) this.buckets.get(position);
        if (this.selectedBucketId != bucket.id) {
            this.titleText.setText(bucket.name);
            this.selectedBucketId = bucket.id;
            if (-1 == this.selectedBucketId) {
                this.visiblePictures = new ArrayList(this.allPictures);
            } else {
                this.visiblePictures.clear();
                Iterator iterator = this.allPictures.iterator();

                while (iterator.hasNext()) {
                    PictureLoadTask.PictureItem item = (PictureLoadTask.PictureItem) iterator.next();
                    if (item.bucketId == this.selectedBucketId) {
                        this.visiblePictures.add(item);
                    }
                }
            }

            this.catalogAdapter.setSelectedIndex(this.selectedBucketId);
            this.gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Public entry point. When storage permission is already held, it goes on directly; otherwise
     * it first shows an explanatory picture dialog and continues when that dialog detaches. The
     * cast in that second case requires the activity to be a FragmentActivity.
     */
    public static void startSelectForResult(final Activity activity, final PicSelectOption option, final int requestCode) {
        if (PermissionHelper.getInstance().hasStoragePermission(activity)) {
            openPictureSelector(activity, option, requestCode);
        } else {
            OvalPicDialog.showPicRes((FragmentActivity) activity, R.drawable.dlg_permission_second_photo, new DialogListenerAdapter() {
                @Override
                public void onDialogDetached() {
                    super.onDialogDetached();
                    openPictureSelector(activity, option, requestCode);
                }
            });
        }

    }

    /**
     * Starts this screen directly with the option in the intent; a value that is not a
     * PicSelectOption does nothing at all.
     */
    public static void startSelectWithOption(Activity activity, Object option, int requestCode) {
        if (option instanceof PicSelectOption) {
            Intent intent = new Intent(activity, SelectLocalPicturesActivity.class);
            intent.putExtra("option", (PicSelectOption) option);
            activity.startActivityForResult(intent, requestCode);
        }

    }

    /**
     * Requests storage permission and, if it is granted, opens the selector through the router
     * path with the option and the request code in a JsonMap; a refusal shows a toast.
     */
    private static void openPictureSelector(final Activity activity, final PicSelectOption option, final int requestCode) {
        PermissionHelper.getInstance().requestStoragePermission(activity, new PermissionHelper.PermissionGrantListener() {
            @Override
            public void onResult(boolean isGranted) {
                if (isGranted) {
                    JsonMap map = new JsonMap();
                    map.put("option", option);
                    map.put("request_code", requestCode);
                    Router.getInstance().navigate(activity, "/app/util/select_picture", map);
                } else {
                    ToastManager.showShortRes(R.string.permission_storage_deny_for_picture);
                }

            }
        });
    }

    /**
     * Adapter over visiblePictures with leading tiles in picture mode. getItem returns null and
     * getItemId returns zero, so getView finds items by position alone.
     */
    private class PictureGridAdapter extends BaseAdapter {
        private final int firstRowPadding;
        private final int spanCount;
        private final int itemWidth;
        private final int lastItemWidth;

        public PictureGridAdapter(int spanCount, int firstRowPadding, int itemWidth, int lastItemWidth) {
            this.spanCount = spanCount;
            this.firstRowPadding = firstRowPadding;
            this.itemWidth = itemWidth;
            this.lastItemWidth = lastItemWidth;
        }

        @Override
        public int getCount() {
            // In picture mode the count adds the camera tile and, when shown, the white board, so
            // 10 pictures give 12 cells with the board and 11 without it. Video mode adds nothing.
            return SelectLocalPicturesActivity.this.visiblePictures.size() + (SelectLocalPicturesActivity.this.option.isPicture ? (SelectLocalPicturesActivity.this.option.showWhiteBoard ? 2 : 1) : 0);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        // for pictures, position 0 is the camera tile and position 1 the white board when it is shown
        @Override
        public int getItemViewType(int position) {
            if (!SelectLocalPicturesActivity.this.option.isPicture) {
                return 0;
            } else if (position == 0) {
                return 1;
            } else {
                return position == 1 && SelectLocalPicturesActivity.this.option.showWhiteBoard ? 2 : 0;
            }
        }

        @Override
        public int getViewTypeCount() {
            // One view type per kind of cell, so a recycled picture cell is never handed to a tile
            // position and a tile is never handed to a picture position.
            return SelectLocalPicturesActivity.this.option.isPicture ? (SelectLocalPicturesActivity.this.option.showWhiteBoard ? 3 : 2) : 1;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Picture positions are shifted past the leading tiles: with the board shown, position
            // 2 is picture 0, and without it position 1 is picture 0.
            if (this.getItemViewType(position) == 0) {
                if (view == null) {
                    view = SelectLocalPicturesActivity.this.new PictureItemView(SelectLocalPicturesActivity.this, SelectLocalPicturesActivity.this.option.enablePreview);
                }

                final PictureItemView itemView = (PictureItemView) view;
                int index = position;
                if (SelectLocalPicturesActivity.this.option.isPicture) {
                    index = SelectLocalPicturesActivity.this.option.showWhiteBoard ? position - 2 : position - 1;
                }

                // A position past the end of the current list binds nothing, and the cell keeps
                // whatever it showed before.
                if (index < SelectLocalPicturesActivity.this.visiblePictures.size()) {
                    itemView.bind((PictureLoadTask.PictureItem) SelectLocalPicturesActivity.this.visiblePictures.get(index));
                }

                // A tap below the limit toggles the check mark. It then opens the preview at the
                // picture's index with request code 1000, confirms at once when preview is off, or
                // plays the item in video mode.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SelectLocalPicturesActivity.this.option.maxCount <= 0 || SelectLocalPicturesActivity.this.selectedPictures.size() < SelectLocalPicturesActivity.this.option.maxCount) {
                            // performClick runs the check view's listener even when the check view
                            // was never added because preview is off.
                            itemView.checkView.performClick();
                            if (SelectLocalPicturesActivity.this.option.isPicture) {
                                if (SelectLocalPicturesActivity.this.option.enablePreview) {
                                    ShowBigPictureActivity.startWithSelection(SelectLocalPicturesActivity.this, SelectLocalPicturesActivity.this.visiblePictures, SelectLocalPicturesActivity.this.option.showWhiteBoard ? position - 2 : position - 1, true, SelectLocalPicturesActivity.this.option.isLandscape, SelectLocalPicturesActivity.this.selectedPictures, SelectLocalPicturesActivity.this.option.maxCount, 1000);
                                } else {
                                    SelectLocalPicturesActivity.this.onConfirm();
                                }
                            } else {
                                CapabilityLocator.getInstance().playVideo(SelectLocalPicturesActivity.this, itemView.getPicture().path);
                            }

                        } else {
                            // At the limit with single selection, tapping an unselected cell swaps
                            // the selection to it, opens the preview or confirms, and refreshes
                            // the grid so the old cell loses its mark. Any other tap at the limit
                            // only toggles the check, which either deselects the item or lets
                            // canSelectMore refuse.
                            if (SelectLocalPicturesActivity.this.option.maxCount == 1 && !itemView.isSelected(itemView.getPicture())) {
                                SelectLocalPicturesActivity.this.selectedPictures.clear();
                                itemView.checkView.performClick();
                                if (SelectLocalPicturesActivity.this.option.isPicture) {
                                    if (SelectLocalPicturesActivity.this.option.enablePreview) {
                                        ShowBigPictureActivity.startWithSelection(SelectLocalPicturesActivity.this, SelectLocalPicturesActivity.this.visiblePictures, SelectLocalPicturesActivity.this.option.showWhiteBoard ? position - 2 : position - 1, true, SelectLocalPicturesActivity.this.option.isLandscape, SelectLocalPicturesActivity.this.selectedPictures, SelectLocalPicturesActivity.this.option.maxCount, 1000);
                                    } else {
                                        SelectLocalPicturesActivity.this.onConfirm();
                                    }
                                }

                                PictureGridAdapter.this.notifyDataSetChanged();
                            } else {
                                itemView.checkView.performClick();
                            }

                        }
                    }
                });
            } else if (2 == this.getItemViewType(position)) {
                // Tile positions return the one shared view and ignore whatever view was offered
                // for recycling.
                view = SelectLocalPicturesActivity.this.whiteBoardView;
            } else {
                view = SelectLocalPicturesActivity.this.takePhotoView;
            }

            int top;
            // Cells in the first row (positions 0 to 3 with 4 columns) get the extra top padding
            // and are that much taller.
            if (position / this.spanCount == 0) {
                top = this.firstRowPadding;
            } else {
                top = 0;
            }

            // Every spanCount-th cell sits in the last column and takes the remainder width; with
            // 4 columns these are positions 3, 7 and 11.
            int width = (position + 1) % this.spanCount == 0 ? this.lastItemWidth : this.itemWidth;
            int height = this.itemWidth + top;
            view.setPadding(0, top, 0, 0);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // New layout params are set only when the size differs, so reused views are not laid
            // out again without need.
            if (params == null || width != params.width || height != params.height) {
                view.setLayoutParams(new AbsListView.LayoutParams(width, height));
            }

            return view;
        }
    }

    /**
     * One grid cell: a thumbnail, a selection mask, a check button and, in video mode, a video
     * badge, all stacked in a frame.
     */
    private class PictureItemView extends FrameLayout implements ThumbnailLoader.ThumbnailCallback {
        private final ImageView image;
        private final ImageView checkView;
        private ImageView videoIcon;
        private PictureLoadTask.PictureItem picture;
        private final ImageView maskView;

        public PictureItemView(Context context, boolean showCheckButton) {
            super(context);
            this.image = new ImageView(context);
            this.image.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            this.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.addView(this.image);
            this.maskView = new ImageView(context);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.maskView.setImageResource(R.drawable.icon_selected_img_mask);
            this.maskView.setVisibility(View.INVISIBLE);
            this.addView(this.maskView, layoutParams);
            this.checkView = new ImageView(context);
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int padding = this.getResources().getDimensionPixelSize(R.dimen.dp_5);
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            this.checkView.setLayoutParams(layoutParams);
            this.checkView.setImageResource(R.drawable.bg_selector_picture);
            // Large left and bottom padding widens the check's tap area toward the middle of the
            // cell while the icon stays in the top-right corner.
            this.checkView.setPadding(padding * 8, padding, padding, padding * 8);
            if (showCheckButton) {
                this.addView(this.checkView);
            }

            if (!SelectLocalPicturesActivity.this.option.isPicture) {
                this.videoIcon = new ImageView(context);
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                this.videoIcon.setLayoutParams(layoutParams);
                this.videoIcon.setImageResource(R.drawable.select_video_icon);
                this.addView(this.videoIcon);
            }

            // Toggles this cell's item in the shared selection. Single selection first clears the
            // previous pick and refreshes the grid, and canSelectMore then blocks adding past the
            // limit. Afterwards the mask, the check state and the button text are redrawn from the
            // list.
            this.checkView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PictureItemView.this.isSelected(PictureItemView.this.picture)) {
                        PictureItemView.this.removeSelected(PictureItemView.this.picture);
                    } else {
                        if (SelectLocalPicturesActivity.this.option.maxCount == 1) {
                            SelectLocalPicturesActivity.this.selectedPictures.clear();
                            SelectLocalPicturesActivity.this.gridAdapter.notifyDataSetChanged();
                        }

                        if (!SelectLocalPicturesActivity.this.canSelectMore()) {
                            return;
                        }

                        SelectLocalPicturesActivity.this.selectedPictures.add(PictureItemView.this.picture);
                    }

                    PictureItemView.this.updateSelectState(PictureItemView.this.isSelected(PictureItemView.this.picture));
                    SelectLocalPicturesActivity.this.updateConfirmText();
                }
            });
        }

        /**
         * Linear scan that matches by path, so separate PictureItem objects for the same file
         * count as selected.
         */
        private boolean isSelected(PictureLoadTask.PictureItem item) {
            Iterator iterator = SelectLocalPicturesActivity.this.selectedPictures.iterator();

            PictureLoadTask.PictureItem picture;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                picture = (PictureLoadTask.PictureItem) iterator.next();
            } while (!picture.getPath().equals(item.getPath()));

            return true;
        }

        /**
         * Removes the first item with the same path and reports whether one was found.
         */
        private boolean removeSelected(PictureLoadTask.PictureItem item) {
            Iterator iterator = SelectLocalPicturesActivity.this.selectedPictures.iterator();

            PictureLoadTask.PictureItem picture;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                picture = (PictureLoadTask.PictureItem) iterator.next();
            } while (!picture.getPath().equals(item.getPath()));

            SelectLocalPicturesActivity.this.selectedPictures.remove(picture);
            return true;
        }

        private void updateSelectState(boolean selected) {
            this.maskView.setVisibility(selected ? View.VISIBLE : View.GONE);
            this.checkView.setSelected(selected);
        }

        /**
         * Caches every loaded bitmap but shows it only if this cell is still bound to that item,
         * because a recycled cell may have moved on to another picture.
         */
        @Override
        public void onBitmapLoaded(Object item, Bitmap bitmap) {
            if (bitmap != null) {
                PictureLoadTask.PictureItem thumb = (PictureLoadTask.PictureItem) item;
                SelectLocalPicturesActivity.this.putBitmapCache(thumb.id, bitmap);
                if (this.picture == item) {
                    this.image.setImageBitmap(bitmap);
                }

            }
        }

        public PictureLoadTask.PictureItem getPicture() {
            return this.picture;
        }

        /**
         * Rebinding the same item only refreshes the selection state. A new item cancels the
         * pending load for the old one, then shows a cached thumbnail at once or clears the image
         * and queues a load. A null item shows the camera drawable with the mask and the check
         * hidden.
         */
        public void bind(PictureLoadTask.PictureItem item) {
            if (this.picture == item) {
                this.updateSelectState(this.isSelected(this.picture));
            } else {
                SelectLocalPicturesActivity.this.imageLoader.cancel(this.picture);
                this.picture = item;
                if (this.picture == null) {
                    this.image.setImageResource(R.drawable.selector_take_photo_bg);
                    this.maskView.setVisibility(View.INVISIBLE);
                    this.checkView.setVisibility(View.INVISIBLE);
                } else {
                    Bitmap bmp = SelectLocalPicturesActivity.this.getCachedBitmap(this.picture.id);
                    this.image.setImageBitmap(bmp);
                    if (bmp == null) {
                        SelectLocalPicturesActivity.this.imageLoader.load(this.picture, SelectLocalPicturesActivity.this.option.isPicture, this.picture.id, this.picture.path, this);
                    }

                    this.checkView.setVisibility(View.VISIBLE);
                    this.updateSelectState(this.isSelected(this.picture));
                }
            }

        }
    }
}
