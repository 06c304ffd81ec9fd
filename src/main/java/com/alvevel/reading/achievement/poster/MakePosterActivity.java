/*
 * Runs the poster capture screen. It receives a ShareInfo through an intent or route extra, loads
 * the photo at its photoUrl, and sizes both image views from that photo once the root view has a
 * height. A tap on the photo view asks PosterSurfaceView for a picture, and the JPEG comes back
 * through onPictureTaken. There it is decoded, rotated by the surface view's fix angle and
 * combined with the loaded photo by PosterDrawable. The result is passed on twice, in BitmapCache
 * under "poster_bitmap" and as a file in the cache directory, and SharePosterActivity is then
 * started with that path and the stat prefix.
 */
package com.alvevel.reading.achievement.poster;

import android.app.Activity;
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

import com.alvevel.reading.R;
import app.picture.BitmapCache;
import com.obvalia.data.RouteParams;
import com.obvalia.route.EventRecorder;
import com.obvalia.analytics.Analytics;
import com.obvalia.utils.FileUtil;
import app.picture.BitmapUtils;
import com.obvalia.utils.ScreenUtils;

import cn.cydevex.image.ImageLoader;
import cn.obvalia.talk.app.AppInfo;
import cn.obvalia.talk.common.ServiceLocator;
import cn.obvalia.talk.ui.base.ActivityUtils;

import java.io.File;
import java.io.Serializable;

public class MakePosterActivity extends ActivityUtils implements Camera.PictureCallback {

    @BindView(R.id.img_poster)
    ImageView imgPoster;
    @BindView(R.id.img_photo)
    ImageView imgPhoto;
    @BindView(R.id.surface_poster)
    PosterSurfaceView surfacePoster;

    private Bitmap posterBitmap;
    private Bitmap photoBitmap;

    private ShareInfo shareInfo;
    private PosterLayout layout;
    private String posterPath;

    /**
     * Both starters put the ShareInfo under the key "extra_share", which initData reads back;
     * ShareInfo being Serializable is what lets it travel in the extras.
     */
    public static void startByRoute(Activity activity, ShareInfo shareInfo) {
        RouteParams params = new RouteParams();
        params.put("extra_share", shareInfo);
        EventRecorder.instance().open(activity, String.format("/commodity/poster/make"), params);
    }

    public static void startWithIntent(Activity activity, ShareInfo shareInfo) {
        Intent intent = new Intent(activity, MakePosterActivity.class);
        intent.putExtra("extra_share", shareInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected boolean initData() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The result is false when no ShareInfo arrived; initViews and onPictureTaken dereference
        // shareInfo, so they rely on it being non-null.
        shareInfo = (ShareInfo) getIntent().getSerializableExtra("extra_share");
        return shareInfo != null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_make_poster;
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected void initViews() {
        loadPhoto(shareInfo.photoUrl);
    }

    @Override
    protected void registerListeners() {
        surfacePoster.setPictureCallback(this);
    }

    private void loadPhoto(String photoUrl) {
        ServiceLocator.imageLoader().loadImage(photoUrl, new ImageLoader.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(boolean success, final Bitmap bitmap, String url) {
                if (success && bitmap != null) {
                    // Posting to the view runs the field and view updates on the UI thread;
                    // PosterLayout falls back to the screen height if the root view still reports
                    // zero.
                    imgPhoto.post(new Runnable() {
                        @Override
                        public void run() {
                            photoBitmap = bitmap;
                            layout = new PosterLayout(mRootView.getHeight(), photoBitmap.getWidth(), photoBitmap.getHeight());

                            imgPhoto.getLayoutParams().width = layout.photoWidth;
                            imgPhoto.getLayoutParams().height = layout.photoHeight;
                            // The small photo view gets the take-photo drawable, while the loaded
                            // photo is shown in the larger poster view at layout.posterWidth by
                            // posterHeight.
                            imgPhoto.setImageBitmap(ServiceLocator.imageLoader().loadResource(MakePosterActivity.this, R.drawable.img_take_photo));

                            imgPoster.getLayoutParams().width = layout.posterWidth;
                            imgPoster.getLayoutParams().height = layout.posterHeight;
                            imgPoster.setImageBitmap(photoBitmap);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @OnClick
    public void onBack() {
        super.onBackPressed();
    }

    @OnClick
    public void switchCamera() {
        surfacePoster.refreshPreview();
        Analytics.recordEvent(this,"achievement_poster", "生成海报_点击旋转镜头");
    }

    @OnClick
    public void takePicture() {
        surfacePoster.capturePicture();
        Analytics.recordEvent(this,"achievement_poster", "生成海报_点击拍照");
    }

    /**
     * Decoding, rotation and composition replace posterBitmap in turn. An OutOfMemoryError from
     * rotating or composing is swallowed, and SharePosterActivity is started regardless with
     * whatever posterPath holds, which is null before the first successful compose.
     */
    @Override
    public void onPictureTaken(byte[] bytes, Camera camera) {
        posterBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        try {
            // For example, a fix angle of -90 turns a 1280x720 shot into 720x1280; the
            // front-camera flag decides whether BitmapUtils.fixOrientation runs afterwards.
            posterBitmap = rotateAndCorrect(posterBitmap, surfacePoster.getFixRotate(), surfacePoster.isFrontCamera());
            composePoster();
        } catch (OutOfMemoryError ignored) {
        }
        SharePosterActivity.start(this, posterPath, shareInfo.statPrefix);
    }

    /**
     * Current on-screen sizes of the poster view and camera surface are written into shareInfo
     * first so PosterDrawable can read them; the drawable's intrinsic size then sets the output
     * bitmap size.
     */
    public void composePoster() {
        shareInfo.posterWidth = imgPoster.getWidth();
        shareInfo.posterHeight = imgPoster.getHeight();
        shareInfo.cameraWidth = surfacePoster.getWidth();
        shareInfo.cameraHeight = surfacePoster.getHeight();
        PosterDrawable drawable = new PosterDrawable(posterBitmap, photoBitmap, shareInfo);
        // This local bitmap shadows the field: the field keeps the rotated camera shot, while the
        // composed result goes only to the cache and the file.
        Bitmap posterBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(posterBitmap);
        drawable.draw(canvas);
        BitmapCache.getInstance().put("poster_bitmap", posterBitmap);

        // The cache directory string is joined directly with the name, so any separator must
        // already end cacheDir(); the millisecond stamp gives each capture its own file.
        posterPath = ServiceLocator.storage().cacheDir() + "poster_" + System.currentTimeMillis();
        FileUtil.saveBitmap(posterBitmap, new File(posterPath));
    }

    private Bitmap rotateAndCorrect(Bitmap picture, float cameraFixRotateDegrees, boolean camera) {
        picture = rotateBitmap(picture, cameraFixRotateDegrees);
        if (camera) {
            picture = BitmapUtils.fixOrientation(picture);
        }
        return picture;
    }

    /**
     * Returns null for null input and the same instance for a zero angle; otherwise a rotated copy
     * of the whole bitmap, built without filtering.
     */
    private Bitmap rotateBitmap(Bitmap originBmp, float rotateDegree) {
        if (originBmp == null) {
            return null;
        }

        if (rotateDegree == 0.0f) {
            return originBmp;
        }

        int width = originBmp.getWidth();
        int height = originBmp.getHeight();

        Matrix matrix = new Matrix();
        matrix.setRotate(rotateDegree);

        return Bitmap.createBitmap(originBmp, 0, 0, width, height, matrix, false);
    }

    private static class PosterLayout {

        int posterWidth;
        int posterHeight;
        int photoWidth;
        int photoHeight;

        /**
         * Example with a 1080 px screen, root height 1920 and a 1000x1500 photo: photoWidth =
         * 1080/750*112 = 161, and posterMaxHeight = 1920 - 80*3 - 161 = 1519, since photoHeight/2
         * truncates to 80. Proportion 1.5 gives posterHeight 1620, above 1519, so height is
         * clamped to 1519 and width becomes 1519/1.5 = 1012, keeping the photo's aspect ratio.
         */
        PosterLayout(int rootHeight, int bitmapWidth, int bitmapHeight) {
            AppInfo appInfo = AppInfo.instance();

            if (rootHeight <= 0) {
                rootHeight = ScreenUtils.getScreenHeight(appInfo);
            }

            int screenWidth = ScreenUtils.getScreenWidth(appInfo);
            photoWidth = (int) (screenWidth * 1.0f / 750 * 112);
            photoHeight = photoWidth;

            int posterMaxHeight = rootHeight - photoHeight / 2 * 3 - photoHeight;
            float bitmapProportion = bitmapHeight * 1.0f / bitmapWidth;
            posterWidth = screenWidth;
            posterHeight = (int) (posterWidth * bitmapProportion);

            if (posterHeight > posterMaxHeight) {
                posterHeight = posterMaxHeight;
                posterWidth = (int) (posterHeight / bitmapProportion);
            }
        }
    }

    /**
     * Carries the capture request between screens; the four size fields are filled in by
     * composePoster rather than by the caller.
     */
    public static class ShareInfo implements Serializable {
        public String photoUrl; // 原图
        public long readingId;
        public double circleRatio;
        public double circleRadiusRatio;
        public String comment;

        public int posterWidth;  // 海报宽度
        public int posterHeight;  // 海报高度
        public int cameraWidth;  // 拍照相机宽度
        public int cameraHeight;  // 拍照相机高度

        public String statPrefix;  // 打点
    }
}
