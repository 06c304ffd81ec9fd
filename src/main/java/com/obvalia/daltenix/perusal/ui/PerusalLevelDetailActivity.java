/*
 * Full-screen page that shows one level detail image, given only its URL. Both launchers put the
 * URL under the "image_url" key, which initData reads back. initViews then preloads the bitmap and
 * sizes imgDetail to it. The back button leaves through onBackPressed.
 */
package com.obvalia.daltenix.perusal.ui;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;

import analytics.report.JsonMap;
import app.router2.Router;

import app.image.ImageService.ImageLoadCallback;
import app.util.DeviceUtils;
import app.util.NavBarUtils;

/**
 * 关卡详情
 */
public class PerusalLevelDetailActivity extends BaseActivity {

    /**
     * The four view fields below are filled by PerusalLevelDetailActivity_ViewBinding, whose
     * constructor looks each one up by id in the view it is given.
     */
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.view_bg)
    View viewBg;
    @BindView(R.id.img_detail)
    ImageView imgDetail;

    private String imageUrl;

    /**
     * Goes through Router with a path string rather than an Intent; the URL travels in a JsonMap
     * under "image_url".
     */
    public static void launchWithImageUrl(Activity activity, String imageUrl) {
        JsonMap jsonMap = new JsonMap();
        jsonMap.put("image_url", imageUrl);
        Router.getInstance().route(activity, "/daltenix/intensive/level/detail", jsonMap);
    }

    /**
     * Copies only the "image_url" entry of params into the Intent, so any other entries are
     * dropped.
     */
    public static void launchWithParams(Activity activity, JsonMap params) {
        Intent intent = new Intent(activity, PerusalLevelDetailActivity.class);
        intent.putExtra("image_url", params.getString("image_url"));
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.daltenix_perusal_detail;
    }

    @Override
    protected boolean initData() {
        imageUrl = getIntent().getStringExtra("image_url");
        // False when the extra is absent or empty, true otherwise.
        return !TextUtils.isEmpty(imageUrl);
    }

    @Override
    protected void initViews() {
        // imgDetail keeps its layout size until the load succeeds; a failed load or a null bitmap
        // leaves it untouched.
        AppHolder.getInstance().getImageLoader().preload(imageUrl, new ImageLoadCallback() {
            @Override
            public void onResult(boolean success, Bitmap bitmap, String path) {
                if (success && bitmap != null) {
                    int minSide = DeviceUtils.getLandscapeSide(PerusalLevelDetailActivity.this);
                    // Width is the getLandscapeSide value less 80dp, and height keeps the bitmap's
                    // aspect ratio. A 600x900 bitmap gives scale 1.5, so with a 1080 px side and
                    // 80dp = 240 px the view becomes 840 x 1260.
                    int width = minSide - DeviceUtils.dpToPx(80f, PerusalLevelDetailActivity.this);
                    float scale = bitmap.getHeight() * 1.0f / bitmap.getWidth();
                    int height = (int) (width * scale);
                    imgDetail.getLayoutParams().height = height;
                    imgDetail.getLayoutParams().width = width;
                    imgDetail.setImageBitmap(bitmap);
                }
            }
        });

        // The top inset is applied through NavBarUtils to the back button and the title
        // separately.
        NavBarUtils.applyTopInset(this, imgBack);
        NavBarUtils.applyTopInset(this, textTitle);
    }

    @Override
    protected void getViews() {
    }

    @Override
    protected void registerListeners() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDestroy keeps a click from being handled once the activity is being torn down.
                if (!isDestroy()) {
                    onBackPressed();
                }
            }
        });

    }

    @Override
    protected boolean isSetReqOrientation() {
        return false;
    }
}
