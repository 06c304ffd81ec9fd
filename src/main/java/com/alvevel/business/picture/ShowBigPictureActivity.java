/*
 * Full-screen pager that shows a list of pictures and, in selectable mode, lets the user tick
 * pictures and return them to the caller. The static launch method copies the items into the
 * static pictures field, passes the other options as intent extras and starts the activity, for a
 * result when selectable. initData reads the extras, initViews builds the pager adapter, and
 * onPageScrolled keeps the check box in step with selectedPics, using suppressCheckEvent so
 * programmatic check changes do not alter the selection. Back, the back key and the send button
 * all finish with RESULT_OK, carrying selected_pics and a send flag.
 */
package com.alvevel.business.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.network.DrawableIds;
import app.network.LayoutIds;
import app.network.StringIds;
import app.network.ViewIds;
import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import analytics.report.AnalyticsReporter;
import app.picture.PictureSource;
import app.picture.RemotePicture;
import app.router2.Router;

import cn.cydevex.ui.widget.ViewPagerFixed;
import cn.cydevex.web.WebBridge;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.share.ShareHelper;
import com.alvevel.business.widget.banner.RoundDotIndicatorView;
import com.alvevel.business.widget.dialog.DialogListenerAdapter;
import com.alvevel.business.widget.dialog.OvalPicDialog;

import com.obvalia.utils.media.MediaSaver;
import com.obvalia.utils.media.PermissionHelper;
import com.obvalia.utils.toast.ToastManager;

import app.util.DeviceUtils;
import app.util.NavBarUtils;

import java.io.File;
import java.util.ArrayList;

public class ShowBigPictureActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Shared between the static launch method and the running instance, and replaced by a copy on
     * each launch; the adapter, save and share all index into it by pager position.
     */
    private static ArrayList<PictureLoadTask.PictureItem> pictures = new ArrayList<>();

    private ViewPagerFixed viewPager;
    private RoundDotIndicatorView indicator;
    private ImageView backButton;
    private ImageView downloadButton;
    private ImageView shareButton;
    private TextView sendButton;
    private CheckBox selectCheckBox;
    private LinearLayout operatorContainer;
    private View topBar;
    private View bottomBar;

    /**
     * Kept equal to the last scrolled position so the check box listener knows which picture a
     * tick refers to.
     */
    private int currentIndex = 0;
    /**
     * Read back from the intent; null when the launch passed null, which the non-selectable entry
     * points do.
     */
    private ArrayList<PictureLoadTask.PictureItem> selectedPics;
    private boolean selectable;
    /**
     * Zero or less means no limit on how many pictures may be selected.
     */
    private int maxCount;
    /**
     * Set just before onPageScrolled changes the check box in code, so the listener swallows
     * exactly that one change event.
     */
    private boolean suppressCheckEvent = false;
    private ShareHelper shareHelper;
    private boolean landscape;
    private String businessScene;

    /**
     * With maxCount 3 and 3 already selected, shows the at-most toast and returns false; with
     * maxCount 0 it always allows more.
     */
    private boolean canSelectMore() {
        if (maxCount <= 0) {
            return true;
        }

        if (selectedPics.size() >= maxCount) {
            ToastManager.showShort(
                    getString(StringIds.select_x_pics_at_most, maxCount));
            return false;
        }

        return true;
    }

    /**
     * Saves only when the picture is already cached locally, under its local file name plus
     * ".jpg"; an uncached picture is skipped without a message.
     */
    private void saveCurrentPicture() {
        PermissionHelper.getInstance().requestStoragePermission(this, new PermissionHelper.PermissionGrantListener() {
            @Override
            public void onResult(boolean isGranted) {
                if (isGranted) {
                    PictureLoadTask.PictureItem currentPic = pictures.get(viewPager.getCurrentItem());
                    PictureSource picture = AppHolder.getInstance().getPictureService()
                            .getPicture(ShowBigPictureActivity.this,
                                    RemotePicture.ImageType.kOrdinaryUri, currentPic.getPath());

                    if (picture.isCached()) {
                        File remoteFile = new File(picture.getLocalPath());
                        Bitmap bitmap = BitmapFactory.decodeFile(picture.getLocalPath());
                        MediaSaver.instance.saveImage(bitmap, remoteFile.getName() + ".jpg");
                        ToastManager.showLong(DeviceUtils.isChineseLocale() ? "已保存" : "Saved");
                        reportEvent("下载图片成功");
                    }
                } else {
                    ToastManager.showShort(StringIds.permission_storage_deny_for_save);
                }
            }
        });
    }

    /**
     * Without storage permission, first shows an explanatory picture dialog and requests
     * permission only once that dialog detaches.
     */
    private void downloadPicture() {
        reportEvent("点击下载图片");
        if (PermissionHelper.getInstance().hasStoragePermission(this)) {
            saveCurrentPicture();
        } else {
            OvalPicDialog.showPicRes(this, DrawableIds.dlg_permission_second_photo, new DialogListenerAdapter() {
                @Override
                public void onDialogDetached() {
                    super.onDialogDetached();
                    saveCurrentPicture();
                }
            });
        }
    }

    /**
     * Compares paths rather than object identity, so a picture in the pager list matches its entry
     * in the selection even when the two are different objects.
     */
    private boolean containsPicture(PictureLoadTask.PictureItem item) {
        for(PictureLoadTask.PictureItem pic: selectedPics) {
            if (pic.getPath().equals(item.getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Back and send both return RESULT_OK; the caller uses the send extra to tell a confirmed send
     * from leaving the viewer.
     */
    private void finishWithResult(boolean isSend) {
        Intent data = new Intent();
        data.putExtra("selected_pics", selectedPics);
        data.putExtra("send", isSend);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * if need select pictures, onActivityResult will be call when activity finished
     */
    public static void start(Context context, ArrayList<PictureSource> pictures, int requestCode) {
        startWithScene(context, pictures, requestCode, null);
    }

    public static void startWithScene(Context context, ArrayList<PictureSource> pictures, int requestCode, String businessScene) {
        // Each source becomes an item that holds its local path when cached and its URL otherwise,
        // so the viewer can show local files without downloading.
        ArrayList<PictureLoadTask.PictureItem> pics = new ArrayList<>();
        if (pictures != null) {
            for (PictureSource picture: pictures) {
                if (picture.isCached()) {
                    pics.add(new PictureLoadTask.PictureItem(picture.getLocalPath()));
                } else {
                    pics.add(new PictureLoadTask.PictureItem(picture.getUrl()));
                }
            }
        }

        ShowBigPictureActivity.launch(context, pics, requestCode, false, false, null, 0, 0, businessScene);
    }

    public static void startWithSelection( Context context, ArrayList<PictureLoadTask.PictureItem> pics, int startIndex,
                                       boolean selectable, boolean landscape,
                                       ArrayList<PictureLoadTask.PictureItem> selectedPics, int maxCount, int requestCode ) {
        ShowBigPictureActivity.launch(context, pics, startIndex, selectable, landscape, selectedPics, maxCount, requestCode, null);
    }

    public static void launch( Context context, ArrayList<PictureLoadTask.PictureItem> pics, int startIndex,
                               boolean selectable, boolean landscape,
                               ArrayList<PictureLoadTask.PictureItem> selectedPics, int maxCount, int requestCode, String businessScene ) {
        Intent intent = new Intent(context, ShowBigPictureActivity.class);

        // An empty or null list returns before anything starts, so the viewer never opens with no
        // pages.
        if (pics == null || pics.size() == 0) {
            return;
        }
        // Copied into the static field before the activity starts, because the pictures travel
        // through this field and not through the intent.
        pictures = new ArrayList<>(pics);
        intent.putExtra("index", startIndex);
        intent.putExtra("select_able", selectable);
        intent.putExtra("selected_pics", selectedPics);
        intent.putExtra("count", maxCount);
        intent.putExtra("landscape", landscape);
        intent.putExtra("business_scene", businessScene);
        Router.getInstance().navigate(new Pair<>(ShowBigPictureActivity.class.getName(), "/app/util/show_big_picture"));
        // Selectable mode needs a result, so context must then be an Activity for
        // startActivityForResult; otherwise a plain start is used.
        if (selectable) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Returns right after removing the first path match, which also keeps the for-each loop from
     * continuing over a list it has just changed.
     */
    private boolean removePicture(PictureLoadTask.PictureItem item) {
        for(PictureLoadTask.PictureItem pic: selectedPics) {
            if (pic.getPath().equals(item.getPath())) {
                selectedPics.remove(pic);
                return true;
            }
        }
        return false;
    }

    /**
     * Reports only when a business scene was supplied, so viewers opened without one send no
     * events.
     */
    private void reportEvent(String label) {
        if (!TextUtils.isEmpty(businessScene)) {
            ReportUtils.reportTaggedDefault(businessScene, label);
        }
    }

    private void sharePicture() {
        reportEvent("点击分享图片");
        // The share helper is created on first share and then reused for later shares.
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this, ShareHelper.ShareType.kImage);
        }
        PictureLoadTask.PictureItem currentPic = pictures.get(viewPager.getCurrentItem());
        PictureSource picture = AppHolder.getInstance().getPictureService()
                .getPicture(this, RemotePicture.ImageType.kOrdinaryUri, currentPic.getPath());

        // Uses the current page's path together with a bitmap loaded from the matching picture
        // source.
        shareHelper.setShareContent("", "", currentPic.path, picture.loadBitmap(), currentPic.path);
        shareHelper.setImagePath(currentPic.path);
        shareHelper.setCallback(new WebBridge.ShareCallback() {
            @Override
            public void onShareStart(ShareConfig.ShareChannel channel) {

            }

            @Override
            public void onShareResult(boolean success, ShareConfig.ShareChannel channel) {
                if (success) {
                    reportEvent("分享图片成功");
                }
            }
        });
        shareHelper.showShareSheet("", false);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_show_big_picture;
    }

    /**
     * With maxCount 9 and 2 selected the label reads OK(2/9); with no limit it reads OK when
     * nothing is selected and OK(3) with 3 selected.
     */
    private void updateSendButton() {
        if (selectable) {
            if (maxCount > 0){
                sendButton.setText(getString(StringIds.ok)+"(" +selectedPics.size()+"/"+maxCount+")");
            } else if (selectedPics.isEmpty()) {
                sendButton.setText(getString(StringIds.ok));
            } else {
                sendButton.setText(getString(StringIds.ok)+"(" +selectedPics.size()+")");
            }
        }
    }

    @Override
    protected void getViews() {
        viewPager = findViewById(ViewIds.viewPager);
        selectCheckBox = findViewById(ViewIds.checkBox);
        backButton = findViewById(ViewIds.ivBack);
        downloadButton = findViewById(ViewIds.ivDownload);
        shareButton = findViewById(ViewIds.ivShare);
        operatorContainer = findViewById(ViewIds.llOperatorContainer);
        indicator = findViewById(ViewIds.indicator);
        sendButton = findViewById(ViewIds.bnSend);
        topBar = findViewById(ViewIds.vgTop);
        bottomBar = findViewById(ViewIds.vgBottom);
    }

    @Override
    protected boolean initData() {
        // Missing extras fall back to no limit, index 0, non-selectable and portrait.
        maxCount = getIntent().getIntExtra("count", 0);
        selectedPics = (ArrayList<PictureLoadTask.PictureItem>) getIntent().getSerializableExtra("selected_pics");
        currentIndex = getIntent().getIntExtra("index", 0);
        selectable = getIntent().getBooleanExtra("select_able", false);
        landscape = getIntent().getBooleanExtra("landscape", false);
        businessScene = getIntent().getStringExtra("business_scene");

        return true;
    }

    @Override
    protected void initViews() {
        // The indicator is set from the starting index up front, because onPageSelected only fires
        // on later page changes.
        indicator.onPageChanged(currentIndex, pictures.size());
        viewPager.setAdapter(new PictureAdapter());
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(this);
        viewPager.setEnabled(false);

        // Non-selectable mode hides both bars; selectable mode shows them but hides the dot
        // indicator and the operator container.
        if (!selectable) {
            topBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        } else {
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);

            indicator.setVisibility(View.GONE);
            operatorContainer.setVisibility(View.GONE);
        }
        setSmartPadding(topBar);
        updateSendButton();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (ViewIds.bnSend == id) {
            finishWithResult(true);
        } else if (ViewIds.ivBack == id) {
            finishWithResult(false);
        } else if (ViewIds.ivDownload == id) {
            downloadPicture();
        } else if (ViewIds.ivShare == id) {
            sharePicture();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavBarUtils.setImmersive(this, false);

        // A restored instance finishes at once instead of rebuilding, since its picture list lives
        // in the static field and not in the saved state.
        if (savedInstanceState != null) {
            AnalyticsReporter.reportMessage("crashTrace", "reinstall activity");
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key returns the current selection just like the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(false);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // The flag is raised before checking; it is cleared again in the two branches that leave
        // the box unchanged, because no change event will come to consume it there.
        suppressCheckEvent = true;
        currentIndex = position;

        // Example: scrolling onto a selected picture while the box is unchecked sets it checked,
        // and the listener drops that event; scrolling onto an unselected picture while it is
        // checked unchecks it the same way.
        if (selectedPics != null && containsPicture(pictures.get(position))) {
            if (!selectCheckBox.isChecked()) {
                selectCheckBox.setChecked(true);
            } else {
                suppressCheckEvent = false;
            }
        } else {
            if (!selectCheckBox.isChecked()) {
                suppressCheckEvent = false;
            } else {
                selectCheckBox.setChecked(false);
            }
        }

    }

    @Override
    public void onPageSelected(int position) {
        // Only the indicator moves here; currentIndex and the check box are updated in
        // onPageScrolled.
        indicator.onPageChanged(position, pictures.size());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Landscape is reapplied on each resume rather than once at creation.
        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    protected void registerListeners() {
        backButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Drops the one event caused by onPageScrolled, clearing the flag so the next user
                // tap counts.
                if (suppressCheckEvent) {
                    suppressCheckEvent = false;
                    return;
                }

                if (isChecked) {
                    // With a limit of one, ticking a different picture replaces the current
                    // selection instead of being refused by canSelectMore.
                    if (maxCount == 1 && !selectedPics.isEmpty() && !containsPicture(pictures.get(currentIndex))) {
                        selectedPics.clear();
                        selectedPics.add(pictures.get(currentIndex));
                    } else {
                        // Otherwise the picture is added only when under the limit and not already
                        // selected by path, which keeps duplicates out.
                        if (canSelectMore()) {
                            if (!containsPicture(pictures.get(currentIndex))) {
                                selectedPics.add(pictures.get(currentIndex));
                            }
                        }
                    }

                } else {
                    // Unticking removes the selected entry whose path matches the current picture.
                    if (containsPicture(pictures.get(currentIndex))) {
                        removePicture(pictures.get(currentIndex));
                    }
                }
                updateSendButton();
            }
        });

    }

    /**
     * Builds one zoomable page view per position from the static pictures list; pages that go away
     * are removed from the container, and each page drops its load listener when it detaches.
     */
    public class PictureAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            if (pictures == null) {
                return 0;
            }

            return pictures.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The selectable flag decides whether tapping the picture closes the activity.
            ViewZoomAndCover pictureView = new ViewZoomAndCover(ShowBigPictureActivity.this, selectable);
            PictureSource picture = AppHolder.getInstance().getPictureService()
                    .getPicture(ShowBigPictureActivity.this,
                            RemotePicture.ImageType.kOrdinaryUri, pictures.get(position).getPath());
            pictureView.setPicture(picture);
            container.addView(pictureView);

            return pictureView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

    }
}
