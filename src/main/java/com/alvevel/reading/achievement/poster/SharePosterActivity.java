/*
 * Shows the composed poster and lets the user share or save it. The bitmap comes from BitmapCache
 * under "poster_bitmap", put there by MakePosterActivity, while the file path and stat prefix
 * arrive as intent extras. share passes both path and bitmap to ShareHelper, and save writes a new
 * .jpg file to the picture directory.
 */
package com.alvevel.reading.achievement.poster;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvalia.talk.common.ServiceLocator;
import cn.obvalia.talk.ui.base.ActivityUtils;
import cn.obvalia.talk.ui.utils.MediaScanner;
import cn.obvalia.talk.ui.utils.ShareCallbacks;
import cn.obvalia.talk.ui.utils.ShareHelper;

import com.alvevel.reading.R;
import app.picture.BitmapCache;
import com.obvalia.route.EventRecorder;
import com.obvalia.analytics.Analytics;
import com.obvalia.sdk.ShareConstants;
import com.obvalia.utils.FileUtil;
import com.obvalia.utils.toast.Toaster;

import java.io.File;

public class SharePosterActivity extends ActivityUtils {

    @BindView(R.id.img_poster)
    ImageView imgPoster;

    private Bitmap posterBitmap;
    private String cachePath;
    private String sharePrefix;

    public static void start(Activity activity, String cachePath, String sharePrefix) {
        Intent intent =  new Intent(activity, SharePosterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_cache_path", cachePath);
        intent.putExtra("share_prefix", sharePrefix);
        EventRecorder.instance().record(
                new Pair<String, String>(SharePosterActivity.class.getName(), "/commodity/poster/share"));
        activity.startActivity(intent);
    }

    @Override
    protected boolean initData() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        posterBitmap = BitmapCache.getInstance().get("poster_bitmap");
        cachePath = getIntent().getStringExtra("extra_cache_path");
        sharePrefix = getIntent().getStringExtra("share_prefix");
        // Success depends only on the cached bitmap; a null path or prefix is still accepted.
        return posterBitmap != null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_poster_share;
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected void initViews() {
        imgPoster.setImageBitmap(posterBitmap);
    }

    @Override
    protected void registerListeners() {

    }

    @OnClick
    public void back() {
        super.onBackPressed();
    }

    @OnClick({R.id.text_friend, R.id.text_circle, R.id.text_qq, R.id.text_wb})
    public void share(View view) {
        // The channel starts at the circle channel, which any id outside the four cases keeps; the
        // four bound share views each match a case.
        ShareConstants.ShareChannel channel = ShareConstants.ShareChannel.kWeiXinCircle;
        switch (view.getId()) {
            case R.id.text_friend:
                channel = ShareConstants.ShareChannel.kWeiXin;
                break;
            case R.id.text_circle:
                channel = ShareConstants.ShareChannel.kWeiXinCircle;
                break;
            case R.id.text_qq:
                channel = ShareConstants.ShareChannel.kQQ;
                break;
            case R.id.text_wb:
                channel = ShareConstants.ShareChannel.kSina;
                break;
        }

        // A success toast appears only when the share returns successfully; the click callback
        // does nothing.
        ShareHelper.share(this, cachePath, posterBitmap, channel, new ShareCallbacks.RefreshListener() {
            @Override
            public void onShareClick(ShareConstants.ShareChannel channel) {

            }

            @Override
            public void onShareReturn(boolean success, ShareConstants.ShareChannel channel) {
                if (success) {
                    Toaster.show(R.string.share_poster_succ);
                }
            }
        });
        // A null sharePrefix shows as "null" in the event label, since String.format renders null
        // that way.
        Analytics.recordEvent(this,"achievement_poster", String.format("%s_生成海报_点击分享", sharePrefix));
    }

    @OnClick
    public void save() {
        // The file name is the millisecond time plus .jpg joined straight onto pictureDir(); the
        // scan, toast and event follow without checking the save result.
        File file = new File(ServiceLocator.storage().pictureDir() + System.currentTimeMillis() + ".jpg");
        FileUtil.saveBitmap(posterBitmap, file);
        new MediaScanner(this, file);
        Toaster.show(R.string.save_poster_notice);
        Analytics.recordEvent(this,"achievement_poster", String.format("%s_生成海报_点击", sharePrefix));
    }
}
