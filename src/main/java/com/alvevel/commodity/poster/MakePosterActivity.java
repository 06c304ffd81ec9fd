/*
 * Screen where a camera shot is combined with a downloaded image into a poster. initData requires
 * a PosterShareInfo under extra_share; initViews fetches its photoUrl and, once loaded, sizes the
 * two image views through PosterLayout. Tapping the photo view asks PosterSurfaceView to capture,
 * and the shot returns through onPictureTaken. There it is rotated, mirrored for the front camera,
 * and drawn with the downloaded image by PosterDrawable. The result is written to the cache
 * directory and its path is handed to SharePosterActivity.
 */
package com.alvevel.commodity.poster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.obvalia.utils.AppContext;
import app.picture.BitmapUtils;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.FileUtil;

import app.analytics.ReportUtils;
import analytics.report.JsonMap;
import app.drawables.DrawableIds;
import app.res3.LayoutId;
import app.drawables.ViewIds;
import app.router2.Router;
import app.image.ImageService.ImageLoadCallback;
import app.util.NavBarUtils;

import java.io.File;
import java.io.Serializable;

public class MakePosterActivity extends BaseActivity implements Camera.PictureCallback {

    @BindView(ViewIds.img_poster)
    ImageView imgPoster;
    @BindView(ViewIds.img_photo)
    ImageView imgPhoto;
    @BindView(ViewIds.surface_poster)
    PosterSurfaceView surfacePoster;

    /**
     * Set in initData. savePoster later fills in measured view sizes before the object is passed
     * to PosterDrawable.
     */
    private PosterShareInfo shareInfo;

    /**
     * sourceBitmap is the downloaded image and photoBitmap the processed camera shot. savedPath is
     * the cache file of the latest poster.
     */
    private Bitmap sourceBitmap;
    private Bitmap photoBitmap;
    private String savedPath;

    private PosterLayout posterLayout;

    @Override
    protected void getViews() {

    }

    /**
     * Rotates first, then mirrors horizontally when isPreview is true. onPictureTaken passes
     * isFrontCameraOpen here, so only front-camera shots are mirrored.
     */
    private Bitmap processPhoto(Bitmap bmp, float angle, boolean isPreview) {
        Bitmap photo = rotateBitmap(bmp, angle);
        if (isPreview) {
            photo = BitmapUtils.flipHorizontal(photo);
        }
        return photo;
    }

    private void loadPhoto(String url) {
        AppHolder.getInstance().getImageLoader().preload(url, new ImageLoadCallback() {
            @Override
            public void onResult(boolean success, Bitmap bmp, String url) {
                if (success && null != bmp) {
                    // View.post runs the sizing on the UI thread. If the root view has not been
                    // measured yet, its height is 0 and PosterLayout falls back to the screen
                    // height.
                    imgPhoto.post(new Runnable() {
                        @Override
                        public void run() {
                            sourceBitmap = bmp;
                            posterLayout = new PosterLayout(mRootView.getHeight(), sourceBitmap.getWidth(), sourceBitmap.getHeight());

                            imgPhoto.getLayoutParams().width = posterLayout.photoWidth;
                            imgPhoto.getLayoutParams().height = posterLayout.photoHeight;
                            // imgPhoto shows a fixed take-photo drawable, not the camera shot,
                            // because it doubles as the capture button.
                            imgPhoto.setImageBitmap(AppHolder.getInstance().getImageLoader()
                                    .loadBitmapWithDensity(MakePosterActivity.this, DrawableIds.img_take_photo));
                            imgPoster.getLayoutParams().width = posterLayout.posterWidth;
                            imgPoster.getLayoutParams().height = posterLayout.posterHeight;
                            imgPoster.setImageBitmap(sourceBitmap);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected boolean initData() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        shareInfo = (PosterShareInfo) getIntent().getSerializableExtra("extra_share");
        // Returns false when the extra is missing.
        return null != shareInfo;
    }

    @Override
    protected int getLayoutResId() {
        return LayoutId.act_make_poster;
    }

    @Override
    protected void initViews() {
        loadPhoto(shareInfo.photoUrl);
        NavBarUtils.adjustTitleBar(this, findViewById(ViewIds.vg_title));
    }

    @OnClick(ViewIds.img_back)
    public void onBack() {
        super.onBackPressed();
    }

    @Override
    protected void registerListeners() {
        surfacePoster.setPictureCallback(this);
    }

    @OnClick(ViewIds.img_switch)
    public void switchCamera() {
        surfacePoster.switchCamera();
        ReportUtils.reportTagged(this, "achievement_poster", "\u751f\u6210\u6d77\u62a5_\u70b9\u51fb\u65cb\u8f6c\u955c\u5934");
    }

    @OnClick(ViewIds.img_photo)
    public void takePicture() {
        surfacePoster.takePicture();
        ReportUtils.reportTagged(this, "achievement_poster", "\u751f\u6210\u6d77\u62a5_\u70b9\u51fb\u62cd\u7167");
    }

    /**
     * Returns null for null input and the same instance for angle 0. Otherwise it returns a new
     * bitmap sized to the rotated bounds, so a 1280x720 shot at -90 becomes 720x1280. Filtering is
     * off.
     */
    private Bitmap rotateBitmap(Bitmap bmp, float angle) {
        if (null == bmp) {
            return null;
        }

        if (angle == 0) {
            return bmp;
        }

        int width = bmp.getWidth();
        int height = bmp.getHeight();

        Matrix matrix = new Matrix();
        matrix.setRotate(angle);

        return Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, false);
    }

    /**
     * Copies the measured sizes of the poster view and the camera surface into shareInfo, which
     * PosterDrawable receives. It then renders the drawable into an ARGB_8888 bitmap of the
     * drawable's intrinsic size.
     */
    public void savePoster() {
        shareInfo.posterX = imgPoster.getWidth();
        shareInfo.posterY = imgPoster.getHeight();
        shareInfo.surfaceWidth = surfacePoster.getWidth();
        shareInfo.surfaceHeight = surfacePoster.getHeight();

        PosterDrawable posterDrawable = new PosterDrawable(photoBitmap, sourceBitmap, shareInfo);
        Bitmap poster = Bitmap.createBitmap(posterDrawable.getIntrinsicWidth(),
                posterDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        posterDrawable.draw(new Canvas(poster));

        // The millisecond timestamp gives each capture its own file. The name has no extension and
        // is appended directly to the cache-dir string.
        savedPath = AppHolder.getInstance().getPathManager().getCacheDir()
                + "poster_"
                + System.currentTimeMillis();
        FileUtil.saveBitmap(poster, new File(savedPath));
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        photoBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

        try {
            // getFixRotate is the negated display orientation; for example, an orientation of 90
            // rotates the shot by -90.
            photoBitmap = processPhoto(photoBitmap, surfacePoster.getFixRotate(), surfacePoster.isCameraReady());

            // An OutOfMemoryError during processing, rendering or saving ends the method without
            // opening the share screen.
            savePoster();
        } catch (OutOfMemoryError e) {
            // 内存不足时跳过海报保存
            return;
        }

        // This is reached only when the poster of this shot was saved, so savedPath is its file.
        SharePosterActivity.startSharePoster(this, savedPath, shareInfo.sharePrefix);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Opens the screen through the router by path, passing the info under the same extra_share key
     * that initData reads. String.format with no arguments returns the path unchanged.
     */
    public static void routeToMakePoster(Activity activity, PosterShareInfo shareInfo) {
        JsonMap routeMap = new JsonMap();
        routeMap.put("extra_share", shareInfo);
        Router.getInstance().open(activity, String.format("/commodity/poster/make"), routeMap);
    }

    /**
     * Starts the activity by class instead of by router path. SINGLE_TOP reuses an instance
     * already on top rather than stacking a second one.
     */
    public static void startMakePoster(Activity activity, PosterShareInfo shareInfo) {
        Intent intent = new Intent(activity, MakePosterActivity.class);
        intent.putExtra("extra_share", shareInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * 海报布局辅助类
     */
    private static class PosterLayout {
        int photoWidth;
        int photoHeight;

        int posterWidth;
        int posterHeight;

        /**
         * posterWidth and posterHeight here are the source bitmap's size and matter only for its
         * aspect ratio. The capture button is 112/750 of the screen width, and the poster gets the
         * height left after 1.5 button widths plus one button height. Example: screen 750 wide and
         * 1334 high gives a button of 112 and a limit of 1334-168-112=1054. A 600x800 source then
         * fits as 750x1000, while a 600x1200 source is capped to 527x1054.
         */
        PosterLayout(int totalHeight, int posterWidth, int posterHeight) {
            Context context = AppContext.getContext();
            if (totalHeight <= 0) {
                totalHeight = DisplayUtils.getScreenHeight(context);
            }

            int photoWidth = (int) (DisplayUtils.getScreenWidth(context) * 1.f / 750f * 112f);
            int photoHeight = photoWidth;
            int maxPosterHeight = totalHeight - photoWidth / 2 * 3 - photoHeight;
            float wYh = (1f * posterHeight / posterWidth);
            int fittedWidth = (int) (1f * DisplayUtils.getScreenWidth(context));
            int fittedHeight = (int) (wYh * fittedWidth);
            if (fittedHeight > maxPosterHeight) {
                fittedWidth = (int) (maxPosterHeight / wYh);
                fittedHeight = maxPosterHeight;
            }

            this.photoWidth = photoWidth;
            this.photoHeight = photoHeight;
            this.posterWidth = fittedWidth;
            this.posterHeight = fittedHeight;
        }
    }

    /**
     * Serializable so it can travel as an Intent extra. posterX and posterY hold the poster view's
     * width and height, filled in by savePoster.
     */
    public static class PosterShareInfo implements Serializable {
        public String photoUrl;
        public String shareTitle;
        public double widthRatio;
        public double heightRatio;
        public int posterX;
        public int posterY;
        public int surfaceWidth;
        public int surfaceHeight;
        public long createTime;
        public String sharePrefix;
    }

}
