/*
 * Page view that shows one picture with pinch-zoom in a PhotoView and a spinning progress image
 * while a remote picture downloads. setPicture detaches any earlier picture, then either shows a
 * cached picture at once or registers this view as load listener and starts a download.
 * onLoadFinish ignores results for a picture that is no longer current. A long press offers saving
 * the image, and a tap closes the hosting activity when the view is not in selection mode.
 * Detaching from the window unregisters the listener.
 */
package com.alvevel.business.picture;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.network.DrawableIds;
import app.network.LayoutIds;
import app.network.StringIds;
import app.network.ViewIds;
import app.picture.PictureSource;

import cn.cydevex.ui.widget.XCEditSheet;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.dialog.DialogListenerAdapter;
import com.alvevel.business.widget.dialog.OvalPicDialog;

import com.obvalia.utils.media.MediaSaver;
import com.obvalia.utils.media.PermissionHelper;
import com.obvalia.utils.toast.ToastManager;

import app.util.DeviceUtils;
import app.widget.Clearable;
import app.widget.ViewUtils;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

@SuppressLint("ViewConstructor")
public class ViewZoomAndCover extends FrameLayout
        implements PictureSource.LoadListener, Clearable, View.OnLongClickListener {
    /**
     * Must be an Activity for a long press, because onLongClick casts it to open the sheet.
     */
    private final Context context;
    private PhotoView photoView;
    private ImageView progressImage;
    private RotateAnimation loadingAnimation;
    private PictureSource currentPicture;
    public ViewZoomAndCover(Context context, boolean isSelect) {
        super(context);
        this.context = context;

        initViews();
        photoView.setOnLongClickListener(this);

        // Tap-to-close is installed only outside selection mode, so a tap in selection mode does
        // not leave the picker.
        if (!isSelect) {
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
        }
    }

    private void initAnimation() {
        // Rotates the progress image a full turn around its centre every 1500 ms, repeating until
        // hideProgress clears it.
        loadingAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.setDuration(1500);
        loadingAnimation.setRepeatCount(Animation.INFINITE);

    }

    private void initViews() {
        LayoutInflater.from(context).inflate(LayoutIds.zoom_image_layout, this);
        photoView = findViewById(ViewIds.zoom_image_view);
        progressImage = findViewById(ViewIds.imageProgress);
        initAnimation();
    }

    private void hideProgress() {
        progressImage.setVisibility(INVISIBLE);
        progressImage.clearAnimation();
    }

    private void savePicture(Activity activity) {
        PermissionHelper.getInstance().requestStoragePermission(activity, new PermissionHelper.PermissionGrantListener() {
            @Override
            public void onResult(boolean isGranted) {
                if (isGranted) {
                    // Only a cached picture is saved, under its local file name plus ".jpg";
                    // nothing happens otherwise.
                    if (currentPicture.isCached()) {
                        File remoteFile = new File(currentPicture.getLocalPath());
                        Bitmap bitmap = BitmapFactory.decodeFile(currentPicture.getLocalPath());
                        MediaSaver.instance.saveImage(bitmap, remoteFile.getName() + ".jpg");
                        ToastManager.showLong(DeviceUtils.isChineseLocale() ? "已保存" : "Saved");
                    }
                } else {
                    ToastManager.showShort(StringIds.permission_storage_deny_for_save);
                }
            }
        });
    }

    private void showProgress() {
        progressImage.setVisibility(VISIBLE);
        progressImage.startAnimation(loadingAnimation);
    }

    private void setLocalFileImage(PictureSource picture) {
        Bitmap bitmap = picture.loadBitmap();
        photoView.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadFinish(PictureSource picture, boolean succ, int errorCode, String reason) {
        // A result for a picture that setPicture or clear has replaced is dropped, so a late
        // download cannot overwrite the current image.
        if (currentPicture != picture) {
            return;
        }
        hideProgress();
        // The listener is removed once the load finishes, succeeded or not.
        picture.removeListener(this);
        if (succ) {
                setLocalFileImage(picture);
        } else {
            ToastManager.showShort(reason);
        }
    }

    /**
     * Unregisters from the current picture and forgets it, so a pending download no longer calls
     * back into this view.
     */
    @Override
    public void clear() {
        if (currentPicture != null) {
            currentPicture.removeListener(this);
            currentPicture = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs when the pager removes the page, so views that are gone stop receiving load
        // callbacks.
        clear();
    }

    @Override
    public boolean onLongClick(final View view) {
        ArrayList<XCEditSheet.EditSheetItem> items = new ArrayList<>();
        // The selection callback compares its argument with the 100 given here as this item's
        // first argument.
        items.add(new XCEditSheet.EditSheetItem(100, DeviceUtils.isChineseLocale() ? "保存图片" : "Save to Phone"));

        XCEditSheet.show((Activity) context, null, items, new XCEditSheet.ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                if (100 == position) {
                    // The activity is resolved from the view when the item is chosen, and the
                    // handler returns if it is already destroyed.
                    final Activity activity = ViewUtils.getActivity(view);
                    if (BaseActivity.isDestroy(activity)) {
                        return;
                    }

                    if (PermissionHelper.getInstance().hasStoragePermission(activity)) {
                        savePicture(activity);
                    } else {
                        // Without permission, the explanatory dialog is shown first and the save
                        // is attempted when it detaches.
                        OvalPicDialog.showPicRes((FragmentActivity) activity, DrawableIds.dlg_permission_second_photo, new DialogListenerAdapter() {
                            @Override
                            public void onDialogDetached() {
                                super.onDialogDetached();
                                savePicture(activity);
                            }
                        });
                    }
                }
            }
        });
        return true;
    }

    public void setPicture(PictureSource picture) {
        // Clearing first detaches the previous picture's listener before the new picture becomes
        // current.
        clear();
        currentPicture = picture;

        if (picture.isCached()) {
            hideProgress();
            setLocalFileImage(picture);
        } else {
            showProgress();
            // Blanks the old image and registers the listener before starting the download, so the
            // page shows no stale picture and the result reaches onLoadFinish.
            photoView.setImageBitmap(null);
            picture.addListener(this);
            picture.download(context, true);
        }
    }
}
