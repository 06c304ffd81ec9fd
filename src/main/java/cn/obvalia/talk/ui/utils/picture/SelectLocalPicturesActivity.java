/*
 * Lets the user pick local pictures or videos from a grid filtered by catalog, and returns the
 * choice either as an activity result or as a posted EventBus event. After initData reads the
 * PictureSelectOption, a LocalPictureLoader runs and its onPicturesLoaded callback fills allPics
 * and catalogs. shownPics is the catalog-filtered subset that PictureGridAdapter draws, with a
 * camera cell and an optional white board cell in front when picking pictures. Grid cells, the big
 * picture preview (request 1000) and the camera (request 1) all add to or replace the shared
 * selectedPics list, and confirmSelection turns that list into the final result. Thumbnails come
 * from a ThumbnailLoader and are kept in a soft-referenced cache keyed by picture id.
 */
package cn.obvalia.talk.ui.utils.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.util.LongSparseArray;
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

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.util.DensityUtil;
import cn.cydevex.ui.widget.LoadingDialog;
import cn.obvalia.talk.model.AccountModel;
import app.core.AppController;
import cn.obvalia.talk.model.track.ClickTracker;
import cn.obvalia.talk.ui.widget.video.VideoPlayActivity;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.reading.R;
import com.obvalia.data.Param;
import com.obvalia.image.ThumbnailLoader;
import app.router2.Router;
import com.obvalia.utils.Event;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.toast.ToastUtil;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * The activity is its own click listener for the confirm text, camera cell, white board cell and
 * title, its own item listener for the catalog list, and the loader's callback target.
 */
public class SelectLocalPicturesActivity extends ActivityChecker implements View.OnClickListener, AdapterView.OnItemClickListener, LocalPictureLoader.PictureLoadListener {
    private TextView navCenterText;


    private GridView gridPictures;
    private TextView confirmText;

    private ImageView takePhotoView;
    private View bottomBar;

    /**
     * Drop-down catalog list built in getViews; it stays hidden until the title is tapped.
     */
    private CatalogListView catalogView;

    /**
     * Id of the catalog whose items are shown; -1 is the synthetic catalog holding every item,
     * which is also the starting state.
     */
    private int selectedCatalogId = -1;

    private PictureCatalogAdapter pictureAdapter;

    /**
     * Catalogs from the loader, with the synthetic all-items entry placed at index 0 once any item
     * exists.
     */
    private ArrayList<LocalPictureLoader.PictureCatalog> catalogs = new ArrayList<>();

    /**
     * Current choice, matched by path; the preview's result replaces it wholesale.
     */
    private ArrayList<LocalPictureLoader.PictureItem> selectedPics = new ArrayList<>();
    /**
     * Every loaded item; shownPics is rebuilt from this list whenever the catalog changes.
     */
    private ArrayList<LocalPictureLoader.PictureItem> allPics = new ArrayList<>();
    /**
     * Items the grid displays, in grid order after any leading special cells.
     */
    private ArrayList<LocalPictureLoader.PictureItem> shownPics = new ArrayList<>();
    private PictureGridAdapter gridAdapter;

    /**
     * Title of the synthetic all-items catalog; being static it is shared by every instance, and
     * initData overwrites it with the picture or video wording.
     */
    private static String allTitle;
    private PictureSelectOption option;
    /**
     * Camera output path, chosen once so the path given to the camera matches the one read back in
     * onActivityResult.
     */
    private String tempPath;
    /**
     * Non-null once loading has started; onDestroy uses this to decide whether the thumbnail
     * machinery needs teardown.
     */
    private LocalPictureLoader loadTask;
    private ViewGroup whiteBoardView;
    private ThumbnailLoader mediaLoader;

    static {
        allTitle = AppController.instance().getApplication().getString(R.string.all_pictures);
    }

    /**
     * Thumbnails keyed by picture id; soft references let the garbage collector reclaim bitmaps
     * under memory pressure, so a lookup can miss and trigger a reload.
     */
    private final LongSparseArray<SoftReference<Bitmap>> bitmapCache =
            new LongSparseArray<>();

    /**
     * Asks for storage permission first and routes to the picker path with the option and request
     * code only on success; a refusal just shows a toast.
     */
    public static void launchSelector(Activity activity, PictureSelectOption option, int requestCode) {
        com.obvalia.utils.permission.PermissionUtil.instance().requestStoragePermission(activity, new com.obvalia.utils.permission.PermissionUtil.PermissionListener() {
            @Override
            public void permissionRequestResult(boolean ret) {
                if (ret) {
                    Param para = new Param();
                    para.put("option", option);
                    para.put("request_code", requestCode);
                    Router.instance().route(activity, "/app/util/select_picture", para);
                } else {
                    ToastUtil.show(R.string.permission_storage_deny_for_picture);
                }
            }
        });
    }

    /**
     * Starts the picker for a result only when o is a PictureSelectOption; any other object opens
     * no screen and raises no error.
     */
    public static void startForResult(Activity activity, Object o, int request) {
        if (o instanceof PictureSelectOption) {
            Intent intent = new Intent(activity, SelectLocalPicturesActivity.class);
            intent.putExtra("option", (PictureSelectOption) o);
            activity.startActivityForResult(intent, request);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no option the screen closes; with takePhotoDirectly the camera opens at once and no
        // gallery is loaded; otherwise local media loading begins.
        if (option == null) {
            finish();
        } else if (option.takePhotoDirectly) {
            onClick(takePhotoView);
        } else {
            loadLocalPictures();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on every resume, so the landscape lock still holds after returning from the
        // camera or the preview.
        if (option.landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        de.greenrobot.event.EventBus.getDefault().unregister(this);
        // Teardown applies only once loading was started: the loader is cancelled, the thumbnail
        // loader quits, and each bitmap that is still softly reachable is recycled before the
        // cache is emptied.
        if (loadTask != null) {
            loadTask.cancel(true);
            mediaLoader.quit();
            for (int i = 0; i < bitmapCache.size(); ++i) {
                Bitmap bmp = bitmapCache.valueAt(i).get();
                if (bmp != null) {
                    bmp.recycle();
                }
            }
            bitmapCache.clear();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_pictures;
    }

    @Override
    protected boolean initData() {
        // Returns false when no option extra was passed.
        option = (PictureSelectOption) getIntent().getSerializableExtra("option");
        if (null == option) {
            return false;
        }

        // The white board cell is offered only for single selection in kDefault mode; any other
        // limit or mode turns it off. For example, maxSelectCount 9 hides it.
        if (option.maxSelectCount != 1 || option.mode != PictureSelectOption.PictureSelectMode.kDefault) {
            option.showWhiteBoard = false;
        }

        // The all-items title follows the media type, so the title bar and catalog list say
        // pictures or videos.
        if (option.selectPicture) {
            allTitle = AppController.instance().getApplication().getString(R.string.all_pictures);
        } else {
            allTitle = AppController.instance().getApplication().getString(R.string.all_videos);
        }
        // One thumbnail loader serves both the grid cells and the catalog adapter.
        mediaLoader = new ThumbnailLoader(getContentResolver());
        return true;
    }

    @Override
    protected void getViews() {
        navCenterText = mNavBar.getTvCenter();
        navCenterText.setVisibility(View.VISIBLE);

        gridPictures = (GridView) findViewById(R.id.viewPictures);

        confirmText = (TextView) findViewById(R.id.textConform);

        bottomBar = findViewById(R.id.ll_bottom_bar);

        // -1 means MATCH_PARENT, so in portrait the catalog panel fills the width and height below
        // the nav bar. In landscape it is half the screen height wide, 216 dp tall and centred.
        int catalogWidth = -1;
        catalogView = new CatalogListView(this, this);
        catalogView.setVisibility(View.GONE);
        if (option.landscape) {
            catalogWidth = DensityUtil.getScreenHeight(this) / 2;
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(catalogWidth, option.landscape ? DensityUtil.dpToPx(216, this) : -1);
        if (option.landscape) {
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        lp.addRule(RelativeLayout.BELOW, R.id.navBar);
        catalogView.setLayoutParams(lp);
        ViewGroup root = (ViewGroup) findViewById(R.id.rootView);
        // Added last to the root, so the panel is drawn above the grid.
        root.addView(catalogView);
    }


    /**
     * The camera cell is a plain image view that the adapter returns for position 0; it is not a
     * SelectablePictureView.
     */
    private void initTakePhotoView() {
        takePhotoView = new ImageView(this);
        takePhotoView.setImageResource(R.drawable.selector_take_photo_bg);
        takePhotoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * White board cell: a centred 12 sp label on white. Tapping it selects the account's white
     * board URL as the single picture.
     */
    private void initWhiteBoardView() {
        whiteBoardView = new LinearLayout(this);
        TextView tv = new TextView(this);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setGravity(Gravity.CENTER);
        tv.setText(getString(R.string.blank_white_board_title));
        tv.setBackgroundColor(getResources().getColor(R.color.white));
        tv.setTextColor(getResources().getColor(R.color.text_color_92));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        whiteBoardView.addView(tv);
    }

    @Override
    protected void initViews() {
        // The special cells must exist before the adapter hands them out and before
        // registerListeners attaches click handlers to them.
        initTakePhotoView();
        initWhiteBoardView();
        updateConfirmText();
        initGridAdapter();
        navCenterText.setText(allTitle);
        // The catalog adapter starts with the still-empty list; onPicturesLoaded gives it the
        // filled list later.
        pictureAdapter = new PictureCatalogAdapter(this, catalogs, mediaLoader, selectedCatalogId, option.selectPicture);
        catalogView.getListCatalog().setAdapter(pictureAdapter);

        // The bottom bar with the confirm text appears only in multi-select; single select
        // confirms straight from a tap.
        if (option.multiSelect) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
    }

    private void updateConfirmText() {
        // With a limit the label shows count over limit, so 2 chosen of 9 appends "(2/9)". Without
        // a limit it appends just the count, e.g. "(3)", and nothing when the selection is empty.
        if (option.maxSelectCount > 0) {
            confirmText.setText(getString(R.string.ok) + "(" + selectedPics.size() +
                    "/" + option.maxSelectCount + ")");
        } else {
            if (selectedPics.isEmpty()) {
                confirmText.setText(getString(R.string.ok));
            } else {
                confirmText.setText(getString(R.string.ok) + "(" + selectedPics.size() + ")");
            }
        }
    }

    /**
     * Landscape doubles the columns from 3 to 6.
     */
    private int getColumnCount() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return  6;
        }
        return 3;
    }

    /**
     * Landscape uses the screen height as the grid width, the same measure the landscape catalog
     * panel is sized from.
     */
    private int getGridWidth() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return DensityUtil.getScreenHeight(this);
        }
        return DensityUtil.getScreenWidth(this);
    }

    private void initGridAdapter() {
        int columnCount = getColumnCount();
        int padding = DensityUtil.dpToPx(6f, this);
        int spacing = DensityUtil.dpToPx(4f, this);
        // Splits the width evenly after removing the gaps, and the last column absorbs the
        // integer-division remainder. For example, with a 1081 px width, 3 columns and 12 px
        // spacing, normal cells are (1081 - 24) / 3 = 352 px and the last is 1081 - (352 + 12) * 2
        // = 353 px, so each row fills the width exactly.
        int commonWith = (getGridWidth() - spacing * (columnCount -1)) / columnCount;
        int lastWidth = getGridWidth() - (commonWith + spacing) * (columnCount - 1);
        gridPictures.setNumColumns(columnCount);
        gridPictures.setVerticalSpacing(spacing);
        gridPictures.setHorizontalSpacing(spacing);
        // padding is used only as top padding on the first row; see getView.
        gridAdapter = new PictureGridAdapter(columnCount, padding, commonWith, lastWidth);
        gridPictures.setAdapter(gridAdapter);
    }

    @Override
    protected void registerListeners() {
        confirmText.setOnClickListener(this);
        takePhotoView.setOnClickListener(this);
        whiteBoardView.setOnClickListener(this);
        navCenterText.setOnClickListener(this);
        catalogView.getListCatalog().setOnItemClickListener(this);
    }

    /**
     * Shows a loading dialog that onPicturesLoaded dismisses. The loader runs on the shared thread
     * pool rather than the serial default executor, and the thumbnail loader is started alongside
     * it.
     */
    private void loadLocalPictures() {
        LoadingDialog.show(this, true);
        loadTask = new LocalPictureLoader(getContentResolver(), option.selectPicture, this);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        mediaLoader.start();
    }

    @Override
    public void onPicturesLoaded(ArrayList<LocalPictureLoader.PictureItem> pictures, ArrayList<LocalPictureLoader.PictureCatalog> catalogs) {
        LoadingDialog.dismiss(this);
        allPics = pictures;
        this.catalogs = catalogs;

        // With at least one item, a synthetic catalog with id -1 goes first; it counts every item
        // and uses the first item as its cover. With no items no such entry is added.
        if (!allPics.isEmpty()) {
            LocalPictureLoader.PictureItem item = allPics.get(0);
            LocalPictureLoader.PictureCatalog allCatalog = new LocalPictureLoader.PictureCatalog();
            allCatalog.id = -1;
            allCatalog.name = allTitle;
            allCatalog.count = allPics.size();
            allCatalog.coverId = item.id;
            allCatalog.coverPath = item.path;
            this.catalogs.add(0, allCatalog);
        }

        // With nothing to pick from, the title loses its drop-down arrow, and onClick also ignores
        // title taps in that case.
        if (this.catalogs.isEmpty()) {
            navCenterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // A copy, so clearing shownPics in onItemClick never empties allPics.
        shownPics = new ArrayList<>(allPics);
        gridAdapter.notifyDataSetChanged();
        pictureAdapter.setCatalogs(this.catalogs);
    }

    @AutoClick
    @Override
    public void onClick(View v) {
        // Dispatches on view id for the confirm text and title, and on identity for the two
        // code-built cells, which have no id.
        ClickTracker.trackClick(v);
        int id = v.getId();
        if (R.id.textConform == id) {
            confirmSelection();
        } else if (R.id.tvCenter == id) {
            if (!catalogs.isEmpty()) {
                toggleCatalogList();
            }
        } else if (takePhotoView == v) {
            // The camera is refused with a toast once the limit is reached.
            if (checkMaxSelect()) {
                takePhoto();
            }
        } else if (whiteBoardView == v) {
            // The white board replaces any existing choice with a single item built from the
            // account's white board URL, then confirms immediately.
            selectedPics.clear();
            selectedPics.add(new LocalPictureLoader.PictureItem(AccountModel.instance().getString("white_board_url"), false));
            confirmSelection();
        }
    }

    /**
     * Shows or hides the catalog panel and swaps the title arrow to match; hiding uses INVISIBLE
     * rather than GONE.
     */
    void toggleCatalogList() {
        if (catalogView.getVisibility() == View.VISIBLE) {
            catalogView.setVisibility(View.INVISIBLE);
            navCenterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
        } else {
            catalogView.setVisibility(View.VISIBLE);
            navCenterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrorw_up, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the camera from takePhoto; request 1000 is the big picture preview opened
        // from a grid cell.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    // Scans the new file so the media store indexes the photo, then adds it by
                    // path and confirms right away.
                    MediaScannerConnection.scanFile(this, new String[]{getTempImagePath()}, null, null);
                    selectedPics.add(new LocalPictureLoader.PictureItem(getTempImagePath()));
                    confirmSelection();
                    break;
                }
                case 1000: {
                    // The preview returns its own edited selection, which replaces selectedPics.
                    // When send is set the choice is confirmed at once; otherwise the label and
                    // check marks refresh to the new selection.
                    boolean isSend = data.getBooleanExtra("send", false);
                    selectedPics = (ArrayList<LocalPictureLoader.PictureItem>) data.getSerializableExtra("selected_pics");
                    if (isSend) {
                        confirmSelection();
                    } else {
                        updateConfirmText();
                        gridAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        } else {
            // A cancelled camera that was opened directly has no gallery behind it, so the screen
            // closes instead of showing an empty grid.
            if (1 == requestCode && option.takePhotoDirectly) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void confirmSelection() {
        // An empty selection is refused with a toast and the screen stays open.
        if (selectedPics != null && selectedPics.size() == 0) {
            ToastUtil.show(getString(R.string.select_one_pic_at_least));
        } else if (option.mode == PictureSelectOption.PictureSelectMode.kChatImage ||
                option.mode == PictureSelectOption.PictureSelectMode.kPhotoAlbumImage ||
                option.mode == PictureSelectOption.PictureSelectMode.kInnerPhoto) {
            // Chat, album and inner-photo modes report through an EventBus event whose scene tells
            // subscribers which mode sent it. The confirm text is disabled before finishing so
            // another tap cannot post a second event.
            confirmText.setEnabled(false);

            PictureSelectScene scene;
            if (option.mode == PictureSelectOption.PictureSelectMode.kPhotoAlbumImage) {
                scene = PictureSelectScene.kPhotoAlbumAddImageSelected;
            } else if (option.mode == PictureSelectOption.PictureSelectMode.kInnerPhoto) {
                scene = PictureSelectScene.kInnerPhotoSelected;
            } else {
                scene = PictureSelectScene.kMessageImageSelected;
            }

            // Subscribers get paths only, paired with the caller's option.extra.
            ArrayList<String> piclists = new ArrayList<>();
            for (LocalPictureLoader.PictureItem item : selectedPics) {
                piclists.add(item.getPath());
            }
            Event event = new Event(scene);
            event.setData(new PictureSelectResult(piclists, option.extra));
            de.greenrobot.event.EventBus.getDefault().post(event);
            finish();
        } else {
            // All other modes return the PictureItem list under "pics" as the activity result.
            Intent data = new Intent();
            data.putExtra("pics", selectedPics);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * Returns true while another item may be added. For example, with maxSelectCount 9 and 9
     * chosen, it shows the picture or video toast and returns false.
     */
    private boolean checkMaxSelect() {
        // no upper limit on the selection
        if (option.maxSelectCount <= 0) {
            return true;
        }

        if (selectedPics.size() >= option.maxSelectCount) {
            ToastUtil.show(getString(option.selectPicture ? R.string.select_x_pics_at_most : R.string.select_x_videos_at_most, option.maxSelectCount));
            return false;
        }

        return true;
    }

    /**
     * The path is the storage dir plus the current time in milliseconds plus ".jpg", and the same
     * path is returned afterwards. Without a storage dir the method closes the screen, shows a
     * toast and returns null.
     */
    private String getTempImagePath() {
        if (tempPath == null) {
            if (PathManager.instance().getStorageDir() == null) {
                finish();
                ToastUtil.show("SD卡不可用，请打开存储权限！");
                return tempPath;
            }
            tempPath = PathManager.instance().getStorageDir() + String.valueOf(System.currentTimeMillis()) + ".jpg";
        }
        return tempPath;
    }

    private void takePhoto() {
        // In the granted callback the capture intent is built; a null temp path means the screen
        // is already closing, so nothing launches.
        com.obvalia.utils.permission.PermissionUtil.instance().requestCameraPermission(this, new com.obvalia.utils.permission.PermissionUtil.PermissionListener() {
            @Override
            public void permissionRequestResult(boolean ret) {
                if (ret) {
                    Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    String imgPath = getTempImagePath();
                    if (imgPath == null) {
                        return;
                    }
                    File imgFile = new File(imgPath);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(SelectLocalPicturesActivity.this, getPackageName(), imgFile);
                    } else {
                        uri = Uri.fromFile(imgFile);
                    }
                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    // Starts the camera only if some app handles the capture intent, otherwise
                    // shows a toast; request code 1 is the one onActivityResult handles.
                    if (intentCamera.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intentCamera, 1);
                    } else {
                        ToastUtil.show("相机不可用");
                    }
                } else {
                    ToastUtil.show(R.string.permission_camera_deny);
                }
            }
        });
    }


    /**
     * Returns null both when the id was never cached and when its bitmap was reclaimed.
     */
    private Bitmap getCachedBitmap(long pictureId) {
        SoftReference<Bitmap> ref = bitmapCache.get(pictureId);
        return ref != null ? ref.get() : null;
    }

    /**
     * Called with the picture id, which is the key getCachedBitmap reads.
     */
    private void cacheBitmap(long catalogId, Bitmap bitmap) {
        bitmapCache.put(catalogId, new SoftReference<>(bitmap));
    }

    /**
     * Grid adapter over shownPics, with the special cells first when picking pictures. getItem
     * returns null and getItemId returns 0, so nothing can look items up through them.
     */
    private class PictureGridAdapter extends BaseAdapter {
        private final int columnCount;
        private final int padding;
        private final int itemWidth;
        private final int lastItemWidth;

        public PictureGridAdapter(int columnCount, int padding, int itemWidth, int lastItemWidth) {
            this.columnCount = columnCount;
            this.padding = padding;
            this.itemWidth = itemWidth;
            this.lastItemWidth = lastItemWidth;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // Type 0 is a media cell. A recycled convertView can be cast to SelectablePictureView
            // because the special cells have their own view types.
            if (0 == getItemViewType(position)) {
                SelectablePictureView picture = null;
                if (convertView != null) {
                    view = convertView;
                    picture = (SelectablePictureView) convertView;
                } else {
                    picture = new SelectablePictureView(SelectLocalPicturesActivity.this, option.multiSelect);
                    view = picture;
                }

                // skip the camera cell and the optional white board cell
                int dataIndex;
                // With pictures and the white board, position 0 is the camera, 1 the white board
                // and 2 maps to shownPics[0]. Without the white board, position 1 maps to
                // shownPics[0]. Videos have no special cells, so position equals index.
                if (option.selectPicture) {
                    dataIndex = (option.showWhiteBoard ? position - 2 : position - 1);
                } else {
                    dataIndex = position;
                }
                final SelectablePictureView finalPicture = picture;
                if (dataIndex < shownPics.size()) {
                    picture.bind(shownPics.get(dataIndex));
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @AutoClick
                    @Override
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                        // Below the limit, or with no limit, a tap toggles the check first. For
                        // pictures it then opens the preview at this item with request 1000 in
                        // multi-select, or confirms at once in single select; for videos it plays
                        // the video.
                        if (option.maxSelectCount <= 0 || selectedPics.size() < option.maxSelectCount) {
                            finalPicture.checkView.performClick();
                            if (option.selectPicture) {
                                if (option.multiSelect) {
                                    ShowBigPictureActivity.show(SelectLocalPicturesActivity.this, shownPics, option.showWhiteBoard ? position - 2 : position - 1, true, option.landscape, selectedPics, option.maxSelectCount, 1000);
                                } else {
                                    confirmSelection();
                                }
                            } else {
                                VideoPlayActivity.open(SelectLocalPicturesActivity.this, finalPicture.getItem().path);
                            }
                        } else if (option.maxSelectCount != 1 || finalPicture.isSelected(finalPicture.getItem())) {
                            finalPicture.checkView.performClick();
                        } else {
                            selectedPics.clear();
                            finalPicture.checkView.performClick();
                            if (option.selectPicture) {
                                if (option.multiSelect) {
                                    ShowBigPictureActivity.show(SelectLocalPicturesActivity.this, shownPics, option.showWhiteBoard ? position - 2 : position - 1, true, option.landscape, selectedPics, option.maxSelectCount, 1000);
                                } else {
                                    confirmSelection();
                                }
                            }
                            // Refreshes every cell so the previously chosen one drops its check
                            // mark.
                            notifyDataSetChanged();
                        }
                    }
                });
            } else if (2 == getItemViewType(position)) {
                view = whiteBoardView;
            } else {
                view = takePhotoView;
            }

            // Only the first row gets top padding, and its height grows by that amount so the
            // image stays itemWidth tall. With 3 columns, positions 0 to 2 are padded.
            int top = (position / columnCount == 0) ? padding : 0;
            view.setPadding(0, top, 0, 0);
            // The last cell of each row, where position + 1 is a multiple of columnCount, takes
            // lastItemWidth; with 3 columns these are positions 2, 5, 8 and so on.
            int width = (position + 1) % columnCount == 0 ? lastItemWidth : itemWidth;
            int height = top + itemWidth;

            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Params are replaced only when the size differs, so a recycled view that already has
            // the right size is left alone.
            if (lp == null || width != lp.width || height != lp.height) {
                lp = new AbsListView.LayoutParams(width, height);
                view.setLayoutParams(lp);
            }
            return view;
        }

        @Override
        public int getCount() {
            int fileSize = shownPics.size();
            // For example, 10 shown pictures give 12 cells with the white board and 11 without; 10
            // videos give 10.
            int itemSize = option.selectPicture ? (option.showWhiteBoard ? 2 : 1) : 0;
            return fileSize + itemSize;
        }

        @Override
        public int getViewTypeCount() {
            // One view type for each kind of cell in use: media, camera and white board.
            return option.selectPicture ? (option.showWhiteBoard ? 3 : 2) : 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is the camera cell, 2 the white board cell and 0 a media cell.
            if (!option.selectPicture) {
                return 0;
            }

            if (position == 0) {
                return 1;
            } else if (position == 1 && option.showWhiteBoard) {
                return 2;
            } else {
                return 0;
            }
        }
    }

    /**
     * Grid cell showing one thumbnail, a selection mask and a check view. Grid taps delegate their
     * toggling to the check view's listener through performClick.
     */
    private class SelectablePictureView extends FrameLayout implements ThumbnailLoader.Listener {
        private final ImageView pictureView;
        private final ImageView maskView;
        public final ImageView checkView;

        private LocalPictureLoader.PictureItem item;
        private ImageView videoIcon;


        public SelectablePictureView(Context context, boolean canMultipleSelect) {
            super(context);
            pictureView = new ImageView(context);
            pictureView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(pictureView);

            maskView = new ImageView(context);
            FrameLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            maskView.setImageResource(R.drawable.icon_selected_img_mask);
            maskView.setVisibility(View.INVISIBLE);
            addView(maskView, lp);

            LayoutParams lp2 = null;
            checkView = new ImageView(context);
            lp2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int padding = getResources().getDimensionPixelSize(R.dimen.dp_5);
            lp2.gravity = Gravity.RIGHT | Gravity.TOP;
            checkView.setLayoutParams(lp2);
            checkView.setImageResource(R.drawable.bg_selector_picture);
            // The large left and bottom padding, eight times the 5 dp unit, widens the check
            // view's touch area toward the cell centre.
            checkView.setPadding(padding * 8, padding, padding, padding * 8);
            // Without multi-select the check view is never attached, yet grid taps still run its
            // listener through performClick.
            if (canMultipleSelect) {
                addView(checkView);
            }

           // Video cells get a corner video icon.
           if (!option.selectPicture) {
                videoIcon = new ImageView(context);
                LayoutParams lp3 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp3.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                videoIcon.setLayoutParams(lp3);
                videoIcon.setImageResource(R.drawable.select_video_icon);
                addView(videoIcon);
            }

            checkView.setOnClickListener(new OnClickListener() {
                @AutoClick
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    // A chosen item is removed. Otherwise a limit of 1 first clears the old choice
                    // and refreshes the grid, then checkMaxSelect decides; a refused add returns
                    // early, leaving the mark and label unchanged.
                    if (isSelected(item)) {
                        deselect(item);
                    } else {
                        if (option.maxSelectCount == 1) {
                            selectedPics.clear();
                            gridAdapter.notifyDataSetChanged();
                        }
                        if (checkMaxSelect()) {
                            selectedPics.add(item);
                        } else {
                            return;
                        }
                    }
                    setChecked(isSelected(item));
                    updateConfirmText();
                }
            });
        }

        /**
         * The mask visibility and the check view's selected state always follow the same flag.
         */
        private void setChecked(boolean checked) {
            maskView.setVisibility(checked ? View.VISIBLE : View.GONE);
            checkView.setSelected(checked);
        }

        public void bind(LocalPictureLoader.PictureItem item) {
            // Binding the same item again, e.g. after notifyDataSetChanged, only refreshes the
            // check state and keeps the thumbnail and any pending load.
            if (this.item == item) {
                setChecked(isSelected(this.item));
                return;
            }

            // Cancels the previous item's pending thumbnail load before the recycled view takes
            // the new item.
            mediaLoader.cancel(this.item);
            this.item = item;

            if (item == null) {
                pictureView.setImageResource(R.drawable.selector_take_photo_bg);
                maskView.setVisibility(INVISIBLE);
                checkView.setVisibility(INVISIBLE);
            } else {
                // Setting the possibly null cached bitmap clears the previous item's image. A miss
                // requests a load with the item as holder, which comes back through onLoaded.
                Bitmap bmp = getCachedBitmap(item.id);
                pictureView.setImageBitmap(bmp);
                if (null == bmp) {
                    mediaLoader.load(item, option.selectPicture, item.id, item.path, this);
                }
                checkView.setVisibility(VISIBLE);
                setChecked(isSelected(this.item));
            }
        }


        @Override
        public void onLoaded(Object holder, Bitmap bitmap) {
            // Every loaded bitmap is cached, but it is shown only if this view is still bound to
            // that item, since recycling may have rebound it during the load.
            if (null != bitmap) {
                LocalPictureLoader.PictureItem pictureItem = (LocalPictureLoader.PictureItem) holder;
                cacheBitmap(pictureItem.id, bitmap);
                if (item == holder) {
                    pictureView.setImageBitmap(bitmap);
                }
            }
        }

        public LocalPictureLoader.PictureItem getItem() {
            return item;
        }

        /**
         * Matches by path rather than identity, so any item with the same path counts as selected.
         */
        private boolean isSelected(LocalPictureLoader.PictureItem item) {
            for (LocalPictureLoader.PictureItem picture : selectedPics) {
                if (picture.getPath().equals(item.getPath())) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Removes the first item with the same path and returns at once, so the loop never
         * continues over the list it just modified.
         */
        private boolean deselect(LocalPictureLoader.PictureItem item) {
            for (LocalPictureLoader.PictureItem picture : selectedPics) {
                if (picture.getPath().equals(item.getPath())) {
                    selectedPics.remove(picture);
                    return true;
                }
            }
            return false;
        }
    }

    @AutoClick
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list is hidden before anything else, so picking the current catalog still closes it.
        ClickTracker.trackItemClick(parent, view, position);
        toggleCatalogList();
        LocalPictureLoader.PictureCatalog item = catalogs.get(position);
        if (selectedCatalogId == item.id) {
            return;
        }
        navCenterText.setText(item.name);
        selectedCatalogId = item.id;
        // Catalog -1 restores a copy of every item; any other id filters allPics by catalogId,
        // keeping load order.
        if (-1 == selectedCatalogId) {
            shownPics = new ArrayList<>(allPics);
        } else {
            shownPics.clear();
            for (LocalPictureLoader.PictureItem pic : allPics) {
                if (pic.catalogId == selectedCatalogId) {
                    shownPics.add(pic);
                }
            }
        }

        // The catalog adapter marks the new choice and the grid redraws from the rebuilt
        // shownPics; selections made in other catalogs are kept.
        pictureAdapter.setSelectedCatalogId(selectedCatalogId);
        gridAdapter.notifyDataSetChanged();
    }
}
