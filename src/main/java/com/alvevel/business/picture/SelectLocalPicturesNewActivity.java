/*
 * Shows the device's local photos, videos or both in a grid so the user can pick some, take a new
 * photo or video, or choose a blank white board, and then hands the choice back to the caller. A
 * PicSelectOption read from the launching intent sets the mode, the selection limit and which
 * leading cells the grid shows. PictureLoadTask fills allPictures and the bucket list in
 * onPicturesLoaded. Choosing a bucket narrows allPictures into visiblePictures, which
 * PictureGridAdapter draws. Taps on cells, the checkbox, the camera and the big-picture viewer all
 * change the shared selectedPictures list. onConfirm then either posts an EventBus message of file
 * paths or returns the items through setResult, depending on the mode.
 */
package com.alvevel.business.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateUtils;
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

import com.alvevel.business.picture.PictureLoadTask.PictureItem;
import com.alvevel.business.util.config.AppConfig;
import com.alvevel.business.widget.dialog.DialogListenerAdapter;
import com.alvevel.business.widget.dialog.OvalPicDialog;
import com.obvalia.network.NetworkTask;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.StorageManager;
import com.obvalia.utils.media.PermissionHelper;
import com.obvalia.utils.toast.ToastManager;

import app.network.ColorIds;
import app.base.res.DimenIds;
import app.network.DrawableIds;
import app.network.LayoutIds;
import app.network.StringIds;
import app.network.ViewIds;

import app.util.DeviceUtils;

import account.ThumbnailLoader;

import analytics.report.JsonMap;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * Acts as its own click listener for the confirm button, title, camera, video and white board
 * cells. It also receives the loader's results and handles clicks in the catalog list.
 */
public class SelectLocalPicturesNewActivity extends AbstractSelectPicActivity implements
        View.OnClickListener, PictureLoadTask.OnPicturesLoadedListener, AdapterView.OnItemClickListener {


    /**
     * Thumbnails keyed by PictureItem.id and held softly so the runtime can reclaim them under
     * memory pressure. onBitmapLoaded fills it, bindPicture reads it through getCachedBitmap, and
     * onDestroy recycles what is still alive.
     */
    private final LongSparseArray<SoftReference<Bitmap>> bitmapCache = new LongSparseArray<>();
    private TextView titleView;
    private GridView gridView;
    private TextView confirmButton;
    private PictureCatalogsView catalogsView;
    private PictureLoadTask loadTask;
    private ThumbnailLoader thumbnailLoader;

    /**
     * Static and first set when the class loads. initData overwrites it for the current mode, and
     * it serves both as the initial title and as the name of the synthetic "all" bucket.
     */
    private static String allPicturesTitle = AppContext.getInstance().getString(StringIds.all_pictures);
    private ImageView cameraButton;
    private ImageView videoButton;
    private ViewGroup whiteBoardView;
    /**
     * Built lazily by getTakePhotoPath and kept across recreation through onSaveInstanceState.
     * onActivityResult clears it after a photo arrives, so the next capture gets a new file.
     */
    private String takePhotoPath;
    private String takeVideoPath;
    private PicSelectOption option;

    /**
     * -1 stands for the synthetic "all" bucket that onPicturesLoaded puts first. Any other value
     * is a real bucket id that pictures are filtered by.
     */
    private int currentCatalogId = -1;
    private ArrayList<PictureLoadTask.PictureBucket> catalogs = new ArrayList<PictureLoadTask.PictureBucket>();
    /**
     * Holds the current choice in tap order. Membership is tested by file path, and the
     * big-picture viewer's result can replace the whole list.
     */
    private ArrayList<PictureItem> selectedPictures = new ArrayList<PictureItem>();
    private ArrayList<PictureItem> allPictures = new ArrayList<PictureItem>();
    /**
     * Always a separate list from allPictures, because every assignment makes a new copy. Clearing
     * or refilling it therefore never touches allPictures.
     */
    private ArrayList<PictureItem> visiblePictures = new ArrayList<PictureItem>();
    private PictureGridAdapter gridAdapter;
    private PictureCatalogAdapter catalogAdapter;
    private View bottomBar;

    /**
     * Builds one shared ImageView that the grid returns for every video-capture cell, so it is
     * never recycled as a picture cell.
     */
    private void createVideoButton() {
        videoButton = new ImageView(this);
        videoButton.setImageResource(DrawableIds.selector_take_video_bg);
        videoButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }


    /**
     * 初始化图片列阵
     */
    private void initGrid() {
        // Worked case: a grid 1080 px wide with 4 columns and 11 px spacing gives itemWidth (1080
        // - 33) / 4 = 261. The last column is then 1080 - 272 * 3 = 264, so it absorbs the
        // remainder of the integer division and the row fills the width exactly.
        int columnCount = getColumnCount();
        int topPadding = DeviceUtils.dpToPx(6.0F, this);
        int spacing = DeviceUtils.dpToPx(4.0F, this);
        int itemWidth = (getGridWidth() - spacing * (columnCount - 1)) / columnCount;
        int lastItemWidth = getGridWidth() - (itemWidth + spacing) * (columnCount - 1);
        this.gridView.setNumColumns(columnCount);
        this.gridView.setVerticalSpacing(spacing);
        this.gridView.setHorizontalSpacing(spacing);
        gridAdapter = new PictureGridAdapter(columnCount, topPadding, itemWidth, lastItemWidth);
        gridView.setAdapter(gridAdapter);
    }

    private void startLoading() {
        XCProgressHUD.show(this, true);
        // Picks what to query: photos and videos for kImageAndVideo, otherwise photos or videos
        // according to photoMode.
        if (option.mode == PicSelectOption.SelectMode.kImageAndVideo) {
            loadTask = new PictureLoadTask(getContentResolver(),
                    PictureLoadTask.MediaType2.PhotoAndVideo, this);
        } else {
            if (option.photoMode) {
                loadTask = new PictureLoadTask(getContentResolver(),
                        PictureLoadTask.MediaType2.Photo, this);
            } else {
                loadTask = new PictureLoadTask(getContentResolver(),
                        PictureLoadTask.MediaType2.Video, this);
            }
        }
        // The load runs on NetworkTask's executor, and its result comes back in onPicturesLoaded,
        // which hides the progress HUD shown above. The thumbnail loader is started here so
        // bindPicture can queue requests as soon as cells appear.
        loadTask.executeOnExecutor(NetworkTask.getExecutor());
        thumbnailLoader.start();
    }

    /**
     * Entry point for callers. With storage permission already granted it goes straight to the
     * request-and-launch step. Otherwise it first shows an explanation dialog and runs that step
     * once the dialog is detached, however it was closed.
     */
    public static void launch(Activity activity, PicSelectOption options, int requestCode) {
        if (PermissionHelper.getInstance().hasStoragePermission(activity)) {
            requestStorageAndLaunch(activity, options, requestCode);
        } else {
            final PicSelectOption cache = options;
            OvalPicDialog.showPicRes((FragmentActivity) activity, DrawableIds.dlg_permission_second_photo, new DialogListenerAdapter() {
                @Override
                public void onDialogDetached() {
                    super.onDialogDetached();
                    requestStorageAndLaunch(activity, cache, requestCode);
                }
            });
        }
    }

    /**
     * Does nothing unless optionObj is a PicSelectOption. The option travels in the "option"
     * extra, which initData reads back with getSerializableExtra.
     */
    public static void startPictureActivity(Activity activity, Object optionObj, int requestCode) {
        if (optionObj instanceof PicSelectOption) {
            Intent intent = new Intent(activity, SelectLocalPicturesNewActivity.class);
            PicSelectOption options = (PicSelectOption) optionObj;
            intent.putExtra("option", options);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Follows the same pattern as launch: without camera permission it first shows an explanation
     * dialog, and startCamera asks for the permission when that dialog is detached.
     */
    private void takePhoto() {
        if (PermissionHelper.getInstance().hasCameraPermission(this)) {
            startCamera();
        } else {
            OvalPicDialog.showPicRes(this, DrawableIds.dlg_permission_second_manycamera, new DialogListenerAdapter() {

                @Override
                public void onDialogDetached() {
                    super.onDialogDetached();
                    startCamera();
                }
            });
        }
    }

    /**
     * Creates the capture path only once per capture, as the storage path followed by the current
     * time in milliseconds and ".jpg". If there is no storage path it finishes the activity, shows
     * a toast and returns null, and callers check for that null.
     */
    private String getTakePhotoPath() {
        if (null == takePhotoPath) {
            if (null == StorageManager.getInstance().getStoragePath()) {
                finish();
                ToastManager.showShort("SD卡不可用，请打开存储权限！");
            } else {
                takePhotoPath = StorageManager.getInstance().getStoragePath() + System.currentTimeMillis() + ".jpg";
            }
        }
        // Logs the path, which is null when no storage path was available.
        Logger2.log("yyyy:takePhotoPath:" + takePhotoPath);
        return takePhotoPath;
    }

    private void takeVideo() {
        if (PermissionHelper.getInstance().hasCameraPermission(this)) {
            startVideoCamera();
        } else {
            OvalPicDialog.showPicRes(this, DrawableIds.dlg_permission_second_manycamera, new DialogListenerAdapter() {
                @Override
                public void onDialogDetached() {
                    super.onDialogDetached();
                    startVideoCamera();
                }
            });
        }
    }

    /**
     * Asks for camera permission and, once it is granted, starts the system video recorder with
     * request code 2, telling it to write to the prepared file.
     */
    private void startVideoCamera() {
        PermissionHelper.getInstance().requestCameraPermission(this, new PermissionHelper.PermissionGrantListener() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    // Calling the getter twice gives the same path, because the first call stores
                    // it in takeVideoPath.
                    if (null == getTakeVideoPath()) {
                        return;
                    }
                    File takeFile = new File(getTakeVideoPath());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri uri = FileProvider.getUriForFile(SelectLocalPicturesNewActivity.this, getPackageName(), takeFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takeFile));
                    }
                    // Checking resolveActivity first means a device with no recording app gets a
                    // toast instead of a failed start.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, 2);
                    } else {
                        ToastManager.showShort("相机不可用");
                    }
                } else {
                    ToastManager.showShort(StringIds.permission_camera_deny);
                }
            }
        });
    }

    private String getTakeVideoPath() {
        if (null == takeVideoPath) {
            if (null == StorageManager.getInstance().getStoragePath()) {
                finish();
                ToastManager.showShort("SD卡不可用，请打开存储权限！");
            } else {
                takeVideoPath = StorageManager.getInstance().getStoragePath() + System.currentTimeMillis() + ".mp4";
            }
        }
        return takeVideoPath;
    }

    /**
     * Picks one of three formats. With maxCount 9 and 2 selected it reads "OK(2/9)". With no limit
     * and nothing selected it reads just the OK text, and with no limit and 3 selected it reads
     * "OK(3)".
     */
    private void updateConfirmText() {
        if (0 < option.maxCount) {
            confirmButton.setText(getString(StringIds.ok) + "(" + selectedPictures.size() + "/" + option.maxCount + ")");
        } else if (selectedPictures.isEmpty()) {
            confirmButton.setText(getString(StringIds.ok));
        } else {
            confirmButton.setText(getString(StringIds.ok) + "(" + selectedPictures.size() + ")");
        }
    }

    /**
     * Returns the full screen width for the current orientation: the long side in landscape and
     * the short side in portrait. initGrid divides this width into columns.
     */
    private int getGridWidth() {
        int screenWidth;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = DeviceUtils.getLongSide(SelectLocalPicturesNewActivity.this);
        } else {
            screenWidth = DeviceUtils.getShortSide(SelectLocalPicturesNewActivity.this);
        }
        return screenWidth;
    }

    /**
     * Keeps the activity open with a toast when nothing is selected. Otherwise it delivers the
     * selection in one of two ways: an EventBus message of paths tagged with a source type, or a
     * RESULT_OK intent carrying the items under "pics".
     */
    private void onConfirm() {
        if (selectedPictures != null && selectedPictures.size() == 0) {
            ToastManager.showShort(getString(StringIds.select_one_pic_at_least));
            return;
        }
        // In mixed mode the first item decides the route. This works because a video can only be
        // chosen while the selection is empty.
        if (option.mode == PicSelectOption.SelectMode.kImageAndVideo) {
            if (selectedPictures.get(0).isPhoto()) {
                // The button is disabled before the message is posted, so a second tap cannot post
                // it again before finish takes effect.
                confirmButton.setEnabled(false);
                PictureSourceType pictureSourceType;
                pictureSourceType = PictureSourceType.kInnerPhotoSelected;

                ArrayList<String> paths = new ArrayList<String>();
                for (PictureItem item : selectedPictures) {
                    paths.add(item.getPath());
                }
                EventMessage message = new EventMessage(pictureSourceType);
                message.setData(new PictureSelection(paths, option.businessScene));
                de.greenrobot.event.EventBus.getDefault().post(message);
                SelectLocalPicturesNewActivity.this.finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("pics", selectedPictures);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (option.mode != PicSelectOption.SelectMode.kChatImage &&
                option.mode != PicSelectOption.SelectMode.kPhotoAlbumImage &&
                option.mode != PicSelectOption.SelectMode.kInnerPhoto) {
            Intent intent = new Intent();
            intent.putExtra("pics", selectedPictures);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            confirmButton.setEnabled(false);
            PictureSourceType pictureSourceType;
            // Maps the mode to the source type that subscribers use to tell where the selection
            // came from.
            if (option.mode == PicSelectOption.SelectMode.kPhotoAlbumImage) {
                pictureSourceType = PictureSourceType.kPhotoAlbumAddImageSelected;
            } else if (option.mode == PicSelectOption.SelectMode.kInnerPhoto) {
                pictureSourceType = PictureSourceType.kInnerPhotoSelected;
            } else {
                pictureSourceType = PictureSourceType.kMessageImageSelected;
            }

            ArrayList<String> paths = new ArrayList<String>();
            for (PictureItem item : selectedPictures) {
                paths.add(item.getPath());
            }
            EventMessage message = new EventMessage(pictureSourceType);
            message.setData(new PictureSelection(paths, option.businessScene));
            de.greenrobot.event.EventBus.getDefault().post(message);
            SelectLocalPicturesNewActivity.this.finish();
        }
    }


    private void cacheBitmap(long key, Bitmap bitmap) {
        bitmapCache.put(key, new SoftReference<Bitmap>(bitmap));
    }

    /**
     * A maxCount of zero or less means no limit. At the limit it shows the photo or video version
     * of the message, formatted with maxCount, and returns false. For example, with maxCount 9 and
     * 9 selected it refuses.
     */
    private boolean canSelectMore() {
        if (option.maxCount <= 0) {
            return true;
        }
        if (selectedPictures.size() >= option.maxCount) {
            ToastManager.showShort(getString(option.photoMode ? StringIds.select_x_pics_at_most
                    : StringIds.select_x_videos_at_most, option.maxCount));
            return false;
        }
        return true;
    }


    /**
     * Works like startVideoCamera but for stills: the action string is the standard image-capture
     * action, the file ends in .jpg, and the result returns with request code 1.
     */
    private void startCamera() {
        PermissionHelper.getInstance().requestCameraPermission(this, new PermissionHelper.PermissionGrantListener() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    if (null == getTakePhotoPath()) {
                        return;
                    }
                    File takeFile = new File(getTakePhotoPath());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri uri = FileProvider.getUriForFile(SelectLocalPicturesNewActivity.this, getPackageName(), takeFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takeFile));
                    }
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, 1);
                    } else {
                        ToastManager.showShort("相机不可用");
                    }
                } else {
                    ToastManager.showShort(StringIds.permission_camera_deny);
                }
            }
        });
    }

    /**
     * Asks for storage permission. If it is granted it opens the picker, and if it is refused it
     * shows a toast and opens nothing.
     */
    private static void requestStorageAndLaunch(Activity activity, PicSelectOption option, int requestCode) {
        PermissionHelper.getInstance().requestStoragePermission(activity, new PermissionHelper.PermissionGrantListener() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    JsonMap map = new JsonMap();
                    map.put("option", option);
                    map.put("request_code", requestCode);
                    startPictureActivity(activity, option, requestCode);
                } else {
                    ToastManager.showShort(StringIds.permission_storage_deny_for_picture);
                }
            }
        });
    }

    /**
     * Returns null both when the key was never cached and when the soft reference has been
     * cleared.
     */
    private Bitmap getCachedBitmap(long key) {
        SoftReference<Bitmap> bitmapSoftReference = bitmapCache.get(key);
        return bitmapSoftReference != null ? bitmapSoftReference.get() : null;
    }

    /**
     * Puts fixed leading cells before the pictures: camera, then video in mixed mode, or camera
     * then white board in photo mode. getItem and getItemId are not used by the rest of this
     * class.
     */
    @SuppressWarnings("SuspiciousMethodCalls")
    private class PictureGridAdapter extends BaseAdapter {

        private final int columnCount;
        private final int topSpacing;
        private final int itemWidth;
        private final int lastColumnWidth;

        public PictureGridAdapter(int columnCount, int topSpacing, int itemWidth, int lastColumnWidth) {
            this.columnCount = columnCount;
            this.topSpacing = topSpacing;
            this.itemWidth = itemWidth;
            this.lastColumnWidth = lastColumnWidth;
        }

        @Override
        public int getCount() {
            // The count equals the visible pictures plus the leading cells. For example, 10
            // pictures in photo mode with the white board give 12, and 10 pictures in video-only
            // mode give 10.
            int count = 0;
            if (option.mode == PicSelectOption.SelectMode.kImageAndVideo) {
                count = visiblePictures.size() + 2;
            } else {
                count = visiblePictures.size() +
                        (option.photoMode ? (option.showWhiteBoard ? 2 : 1) : 0);
            }
            return count;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Type 0 is a picture cell, 1 the camera, 2 the video button and 3 the white board. These
         * rules must match getCount and the index offset in getView.
         */
        @Override
        public int getItemViewType(int position) {
            if (option.mode == PicSelectOption.SelectMode.kImageAndVideo) {
                if (position == 0)
                    return 1;
                else if (position == 1)
                    return 2;
                else
                    return 0;
            }
            if (!option.photoMode) {
                return 0;
            }
            if (0 == position) {
                return 1;
            }

            if (1 == position && option.showWhiteBoard) {
                return 3;
            }

            return 0;
        }

        @Override
        public int getViewTypeCount() {
            // Returns how many different cell kinds the current mode uses.
            if (option.mode == PicSelectOption.SelectMode.kImageAndVideo) {
                return 3;
            }
            return option.photoMode ? option.showWhiteBoard ? 3 : 2 : 1;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Fixed cells always return their single shared view and ignore convertView, so only
            // picture cells are reused from recycled views.
            if (getItemViewType(i) == 3) {
                view = whiteBoardView;
            } else if (getItemViewType(i) == 1) {
                view = cameraButton;
            } else if (getItemViewType(i) == 2) {
                view = videoButton;
            } else {
                if (view == null) {
                    view = new PictureItemView(SelectLocalPicturesNewActivity.this,
                            option.multiSelect);
                }
                final PictureItemView itemView = (PictureItemView) view;
                // Subtracts the number of leading cells, following the same rules as getCount. For
                // example, in photo mode without the white board, position 5 maps to picture 4.
                int itemIndex;
                if (option.mode == PicSelectOption.SelectMode.kImageAndVideo) {
                    itemIndex = i - 2;
                } else {
                    if (!option.photoMode) {
                        itemIndex = i;
                    } else if (!option.showWhiteBoard) {
                        itemIndex = i - 1;
                    } else {
                        itemIndex = i - 2;
                    }
                }
                // When the index falls outside the list, the view keeps whatever it was bound to
                // before and its click handler does nothing.
                final PictureItem item = itemIndex < visiblePictures.size() ? visiblePictures.get(itemIndex) : null;
                if (item != null) {
                    itemView.bindPicture(item);
                }
                final int pictureIndex = itemIndex;
                // A new listener is attached on every bind, so it captures the item and index the
                // recycled view now shows.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item == null) {
                            return;
                        }
                        // Refuses any video while something is already selected, which keeps
                        // photos and videos from being mixed.
                        if (selectedPictures.size() > 0 && item.isVideo()) {
                            ToastManager.showShort("不能同时选择图片和视频！");
                            return;
                        }
                        // When there is no limit (maxCount 0), 0 < 0 is false, so the tap falls
                        // into the else branch and only toggles the checkbox.
                        if (selectedPictures.size() < option.maxCount) {
                            // performClick runs the checkbox listener even when the checkbox is
                            // hidden for videos, so videos are added to the selection as well.
                            itemView.checkBox.performClick();
                            if (item.isPhoto()) {
                                if (!option.multiSelect) {
                                    onConfirm();
                                } else {
                                    // Request code 1000 comes back to onActivityResult with the
                                    // viewer's updated selection.
                                    ShowBigPictureActivity.startWithSelection(SelectLocalPicturesNewActivity.this,
                                            visiblePictures, pictureIndex,
                                            true, option.landscape, selectedPictures, option.maxCount, 1000);
                                }
                            } else {
                                onConfirm();
                            }
                        } else {
                            // In single-pick mode, tapping a different item replaces the earlier
                            // choice. The grid is refreshed so the old cell loses its check mark.
                            if (option.maxCount == 1 && !itemView.isPictureSelected(itemView.getPicture())) {
                                selectedPictures.clear();
                                itemView.checkBox.performClick();
                                if (item.isPhoto()) {
                                    if (!option.multiSelect) {
                                        onConfirm();
                                    } else {
                                        ShowBigPictureActivity.startWithSelection(SelectLocalPicturesNewActivity.this,
                                                visiblePictures, pictureIndex,
                                                true, option.landscape, selectedPictures, option.maxCount, 1000);
                                    }
                                }
                                gridAdapter.notifyDataSetChanged();
                            } else {
                                // At the limit, this either deselects an already chosen item or
                                // lets canSelectMore refuse with a toast.
                                itemView.checkBox.performClick();
                            }
                        }
                    }
                });
            }
            // Only the first row gets the extra top padding, and its height grows by the same
            // amount so the thumbnails keep their size.
            view.setPadding(0, (i / columnCount) == 0 ? topSpacing : 0, 0, 0);
            // With 4 columns, positions 3, 7, 11 and so on satisfy (i + 1) % 4 == 0 and take the
            // wider last-column width.
            final int width = (i + 1) % columnCount == 0 ? lastColumnWidth : itemWidth;
            final int height = itemWidth + (i / columnCount == 0 ? topSpacing : 0);
            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // New layout params are set only when the size differs, so a recycled view of the
            // right size is left alone.
            if (null == layoutParams || width != layoutParams.width || height != layoutParams.height) {
                view.setLayoutParams(new AbsListView.LayoutParams(width, height));
            }
            return view;
        }
    }

    @Override
    public void onPicturesLoaded(ArrayList<PictureItem> pictures, ArrayList<PictureLoadTask.PictureBucket> buckets) {
        XCProgressHUD.dismiss(this);
        allPictures = pictures;
        catalogs = buckets;
        if (!allPictures.isEmpty()) {
            final PictureItem coverPic = allPictures.get(0);
            PictureLoadTask.PictureBucket allPicturesBucket = new PictureLoadTask.PictureBucket();
            allPicturesBucket.id = -1;
            allPicturesBucket.name = allPicturesTitle;
            allPicturesBucket.count = allPictures.size();
            // Uses the first loaded picture as the cover of the "all" bucket, with the total
            // picture count.
            allPicturesBucket.coverId = coverPic.id;
            allPicturesBucket.coverPath = coverPic.path;
            catalogs.add(0, allPicturesBucket);
        }

        // With no buckets the title loses its arrow, matching onClick, which will not open an
        // empty catalog.
        if(catalogs.isEmpty()){
            titleView.setCompoundDrawablesWithIntrinsicBounds(0,0, 0, 0);
        }

        visiblePictures = new ArrayList<PictureItem>(allPictures);
        gridAdapter.notifyDataSetChanged();
        catalogAdapter.setBuckets(catalogs);
    }

    @Override
    public void dismissCatalogs() {
        if (catalogsView.getVisibility() == View.VISIBLE) {
            catalogsView.setVisibility(View.INVISIBLE);
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.arrow_down, 0);
        } else {
            catalogsView.setVisibility(View.VISIBLE);
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.arrorw_up, 0);
        }
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_select_pictures;
    }

    @Override
    protected void getViews() {
        titleView = mNavBar.getTvCenter();
        titleView.setVisibility(View.VISIBLE);
        gridView = (GridView) findViewById(ViewIds.viewPictures);
        confirmButton = (TextView) findViewById(ViewIds.textConform);
        bottomBar = findViewById(ViewIds.ll_bottom_bar);
        catalogsView = new PictureCatalogsView(this, this);
        catalogsView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams catalogsParams = new RelativeLayout.LayoutParams(option.landscape ? DeviceUtils.getLongSide(this) / 2 : ViewGroup.LayoutParams.MATCH_PARENT, option.landscape ? DeviceUtils.dpToPx(216.0F, this) : RelativeLayout.LayoutParams.MATCH_PARENT);
        if (option.landscape) {
            catalogsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        catalogsParams.addRule(RelativeLayout.BELOW, ViewIds.navBar);
        catalogsView.setLayoutParams(catalogsParams);
        ViewGroup rootView = (ViewGroup) findViewById(ViewIds.rootView);
        rootView.addView(catalogsView);
    }

    @Override
    protected boolean initData() {
        option = (PicSelectOption) getIntent().getSerializableExtra("option");
        if (null == option) {
            return false;
        }
        // The white board cell is allowed only for a single pick in the default mode; every other
        // combination forces it off.
        if (option.maxCount != 1 || option.mode != PicSelectOption.SelectMode.kDefault) {
            option.showWhiteBoard = false;
        }
        if (option.mode == PicSelectOption.SelectMode.kImageAndVideo) {
            allPicturesTitle = "图片和视频";
        } else {
            if (option.photoMode) {
                allPicturesTitle = getString(StringIds.all_pictures);
            } else {
                allPicturesTitle = getString(StringIds.all_videos);
            }
        }
        // Created here because startLoading and the catalog adapter both use it.
        thumbnailLoader = new ThumbnailLoader(getContentResolver());
        return true;
    }

    @Override
    protected void initViews() {
        createCameraButton();
        createVideoButton();
        createWhiteBoard();
        updateConfirmText();
        initGrid();
        mNavBar.getTvCenter().setText(allPicturesTitle);
        catalogAdapter = new PictureCatalogAdapter(this, catalogs, thumbnailLoader, currentCatalogId,
                option.photoMode);
        catalogsView.getListCatalog().setAdapter(catalogAdapter);
        // The bottom bar holding the confirm button appears only for multi-select, because
        // single-select confirms straight from a tap.
        if (option.multiSelect) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                final String[] filePath = {takePhotoPath};
                if (filePath[0] == null) return;
                // Scanning the new file adds it to the media store so other galleries and later
                // loads can see it.
                MediaScannerConnection.scanFile(this, filePath, null, null);
                PictureItem item = new PictureItem(takePhotoPath);
                // Negative and growing with allPictures, so each taken photo keeps its own cache key.
                item.id = -allPictures.size() - 1;
                // The new photo is selected and placed first in the list. The grid is refreshed
                // only while the "all" bucket is showing, because a filtered bucket's list is left
                // as it was.
                selectedPictures.add(item);
                allPictures.add(0, item);
                updateConfirmText();
                if (currentCatalogId == -1) {
                    visiblePictures = new ArrayList<PictureItem>(allPictures);
                    gridAdapter.notifyDataSetChanged();
                }
                takePhotoPath = null;
                Logger2.log("yyyy:onActivityResult kRequestCodeTakePhoto");
            } else if (requestCode == 2) {
                final String[] filePath = {takeVideoPath};
                if (filePath[0] == null) return;
                MediaScannerConnection.scanFile(this, filePath, null, null);
                PictureItem item = new PictureItem(filePath[0]);
                // The recorded video is given a duration and a video MIME type, then confirmed at
                // once instead of being shown in the grid.
                item.setDuration(1);
                item.setMimeType("video/mp4");
                selectedPictures.add(item);
                onConfirm();
                Logger2.log("yyyy:onActivityResult kRequestCodeTakeVideo " + filePath[0]);
            } else if (requestCode == 1000) {
                boolean needSend = data.getBooleanExtra("send", false);
                // Takes the viewer's selection as the new list. The items are matched to grid
                // cells by path, not by identity.
                selectedPictures = (ArrayList<PictureItem>) data.getSerializableExtra("selected_pics");
                if (needSend) {
                    onConfirm();
                } else {
                    updateConfirmText();
                    gridAdapter.notifyDataSetChanged();
                }
                Logger2.log("yyyy:onActivityResult kRequestCodeSelectInBigPictures");
            }
        } else if (requestCode == 1 && option.justTakePhoto) {
            Logger2.log("yyyy:onActivityResult bJustTakePhoto=true");
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (ViewIds.textConform == id) {
            onConfirm();
        } else if (ViewIds.tvCenter == id) {
            if (!catalogs.isEmpty()) {
                dismissCatalogs();
            }
        } else if (cameraButton == v) {
            // Checks the limit before opening the camera, because the photo taken is added to the
            // selection automatically.
            if (canSelectMore()) {
                takePhoto();
            }
        } else if (videoButton == v) {
            if (selectedPictures.size() > 0) {
                ToastManager.showShort("不能同时选择图片和视频！");
                return;
            }
            takeVideo();
        } else if (whiteBoardView == v) {
            selectedPictures.clear();
            // Replaces any selection with one item whose path comes from the "white_board_url"
            // config value, then confirms at once.
            selectedPictures.add(new PictureItem(AppConfig.getInstance().getString("white_board_url"), false));
            SelectLocalPicturesNewActivity.this.onConfirm();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            takeVideoPath = savedInstanceState.getString("take_video_path");
            takePhotoPath = savedInstanceState.getString("take_photo_path");
        }
        if (null == option) {
            finish();
            return;
        }
        // In justTakePhoto mode it opens the camera through the same click path, including the
        // limit check, and never loads the library.
        if (option.justTakePhoto) {
            onClick(this.cameraButton);
        } else {
            startLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        // loadTask is null in justTakePhoto mode, so the thumbnail work and bitmap cleanup run
        // only when startLoading ran.
        AsyncTask task = loadTask;
        if (task != null) {
            task.cancel(true);
            thumbnailLoader.stop();
            for (int i = 0; i < bitmapCache.size(); i++) {
                // A soft reference may already be cleared, which is why a null bitmap is skipped.
                Bitmap bitmap = bitmapCache.valueAt(i).get();
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            bitmapCache.clear();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        dismissCatalogs();
        PictureLoadTask.PictureBucket catalog = catalogs.get(i);
        // Re-clicking the current bucket only closes the overlay and does no refiltering.
        if (currentCatalogId != catalog.id) {
            titleView.setText(catalog.name);
            currentCatalogId = catalog.id;

            if (-1 == currentCatalogId) {
                visiblePictures = new ArrayList<PictureItem>(allPictures);
            } else {
                visiblePictures.clear();
                // Keeps only the pictures whose bucketId matches, in loaded order.
                for (PictureItem picture : allPictures) {
                    if (picture.bucketId == currentCatalogId) {
                        visiblePictures.add(picture);
                    }
                }
            }
            catalogAdapter.setSelectedIndex(currentCatalogId);
            gridAdapter.notifyDataSetChanged();
        }
    }


    /**
     * One picture cell: a thumbnail, a selection mask, a checkbox in the top right and a duration
     * label in the bottom right for videos. It also receives thumbnails from the loader
     * asynchronously.
     */
    private class PictureItemView extends FrameLayout implements ThumbnailLoader.ThumbnailCallback {

        private ImageView imageView;
        private ImageView maskView;
        private ImageView checkBox;
        private PictureItem picture;
        private TextView durationView;

        public PictureItemView(Context context, boolean selectable) {
            super(context);
            this.imageView = new ImageView(context);
            imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.addView(imageView);

            maskView = new ImageView(context);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            maskView.setImageResource(DrawableIds.icon_selected_img_mask);
            maskView.setVisibility(View.INVISIBLE);
            this.addView(maskView, params);

            checkBox = new ImageView(context);
            LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int padding = getResources().getDimensionPixelSize(DimenIds.dp_5);
            params2.gravity = Gravity.RIGHT | Gravity.TOP;
            checkBox.setLayoutParams(params2);
            checkBox.setImageResource(DrawableIds.bg_selector_picture);
            // Eight times the base padding on the left and bottom widens the tap target toward the
            // center of the cell.
            checkBox.setPadding(padding * 8, padding, padding, padding * 8);
            checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping a selected item removes it. For a new item in single-pick mode, the
                    // previous choice is cleared first, so canSelectMore then passes.
                    if (isPictureSelected(picture)) {
                        deselectPicture(picture);
                    } else {
                        if (option.maxCount == 1) {
                            selectedPictures.clear();
                            gridAdapter.notifyDataSetChanged();
                        }
                        if (!canSelectMore()) {
                            return;
                        }
                        selectedPictures.add(picture);
                    }
                    setSelectedState(isPictureSelected(picture));
                    updateConfirmText();
                }
            });
            this.addView(checkBox);

            durationView = new TextView(context);
            LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params3.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            durationView.setLayoutParams(params3);
            durationView.setTextColor(Color.parseColor("#FFFFFF"));
            durationView.setBackgroundColor(Color.parseColor("#000000"));
            durationView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            durationView.setPadding(10, 5, 10, 5);
            this.addView(durationView);
        }

        /**
         * Compares by path, so separate objects for the same file, such as those returned by the
         * viewer, still count as selected.
         */
        private boolean isPictureSelected(PictureItem picture) {
            for (PictureItem item : selectedPictures) {
                if (item.getPath().equals(picture.getPath())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns right after removing the match and never continues iterating a list it has just
         * changed.
         */
        private boolean deselectPicture(PictureItem pictureItem) {
            for (PictureItem item : selectedPictures) {
                if (item.getPath().equals(pictureItem.getPath())) {
                    selectedPictures.remove(item);
                    return true;
                }
            }
            return false;
        }

        private void setSelectedState(boolean bSelected) {
            // The checkbox's selected state drives its selector drawable, and the mask dims the
            // thumbnail.
            maskView.setVisibility(bSelected ? View.VISIBLE : View.GONE);
            checkBox.setSelected(bSelected);
        }

        @Override
        public void onBitmapLoaded(Object mediaObject, Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            PictureItem item = (PictureItem) mediaObject;
            cacheBitmap(item.id, bitmap);
            if (this.picture == mediaObject) {
                imageView.setImageBitmap(bitmap);
            }
        }

        public PictureItem getPicture() {
            return picture;
        }

        /**
         * Rebinding the same object only refreshes the check state. A new picture cancels the old
         * thumbnail request so a late bitmap cannot land in this view.
         */
        public void bindPicture(PictureItem picture) {
            if (this.picture == picture) {
                setSelectedState(isPictureSelected(this.picture));
                return;
            }
            thumbnailLoader.cancel(this.picture);
            this.picture = picture;
            if (null != picture) {
                if (picture.isVideo()) {
                    checkBox.setVisibility(View.GONE);
                    durationView.setVisibility(View.VISIBLE);
                    // The duration is in milliseconds and is shown in whole seconds. For example,
                    // 65000 becomes 65 and is displayed as 01:05.
                    durationView.setText(DateUtils.formatElapsedTime(this.picture.getDuration() / 1000L));
                } else {
                    checkBox.setVisibility(View.VISIBLE);
                    durationView.setVisibility(View.GONE);
                }
            }
            if (picture == null) {
                imageView.setImageResource(DrawableIds.selector_take_photo_bg);
                maskView.setVisibility(View.INVISIBLE);
                checkBox.setVisibility(INVISIBLE);
            } else {
                // A cache miss sets a null bitmap, which clears the previous thumbnail until the
                // loader calls onBitmapLoaded.
                Bitmap bitmap = getCachedBitmap(picture.id);
                imageView.setImageBitmap(bitmap);
                if (bitmap == null) {
                    thumbnailLoader.load(picture, picture.isPhoto(), picture.id, picture.path, this);
                }
                setSelectedState(isPictureSelected(this.picture));
            }
        }
    }

    /**
     * Builds the single white board cell: centered title text on a white background. onClick
     * handles taps on it.
     */
    private void createWhiteBoard() {
        whiteBoardView = new LinearLayout(this);
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setText(getString(StringIds.blank_white_board_title));
        textView.setBackgroundColor(getResources().getColor(ColorIds.white));
        textView.setTextColor(getResources().getColor(ColorIds.text_color_92));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        whiteBoardView.addView(textView);
    }

    private void createCameraButton() {
        cameraButton = new ImageView(this);
        cameraButton.setImageResource(DrawableIds.selector_take_photo_bg);
        cameraButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private int getColumnCount() {
        // Four columns in portrait and six in landscape.
        int columnCount = 4;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            columnCount = 6;
        }
        return columnCount;
    }

    @Override
    protected void registerListeners() {
        confirmButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        whiteBoardView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        catalogsView.getListCatalog().setOnItemClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("take_video_path", takeVideoPath);
        outState.putString("take_photo_path", takePhotoPath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume, so the landscape setting keeps the screen in landscape while
        // following the sensor.
        if (option.landscape)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);//横屏
    }
}
