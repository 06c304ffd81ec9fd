/*
 * Shows a saved poster file and lets the user store a copy in the picture directory or share it to
 * one of four channels. The file path and a report prefix arrive as extras from startSharePoster.
 * initData decodes the file once into poster, which initViews displays and which save and share
 * reuse. Each action also sends a tagged report whose label starts with the prefix.
 */
package com.alvevel.commodity.poster;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.web.MediaScanner;
import cn.cydevex.web.WebBridge;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.share.ShareManager;
import com.obvalia.utils.FileUtil;
import com.obvalia.utils.toast.ToastManager;

import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import app.res3.LayoutId;
import app.drawables.StringIds;
import app.drawables.ViewIds;
import app.router2.Router;
import app.util.NavBarUtils;

import java.io.File;

public class SharePosterActivity extends BaseActivity {

    @BindView(ViewIds.img_poster)
    ImageView imgPoster;

    private Bitmap poster;
    private String cachePath;
    private String sharePrefix;

    @OnClick(ViewIds.img_btn_back)
    public void back() {
        super.onBackPressed();
    }

    @Override
    protected boolean initData() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        cachePath = getIntent().getStringExtra("extra_cache_path");
        sharePrefix = getIntent().getStringExtra("share_prefix");
        // Returns false for a missing or empty path, or for a file BitmapFactory cannot decode.
        if (TextUtils.isEmpty(cachePath)) {
            return false;
        }

        poster = BitmapFactory.decodeFile(cachePath);
        return null != poster;
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected int getLayoutResId() {
        return LayoutId.act_poster_share;
    }

    @Override
    protected void initViews() {
        imgPoster.setImageBitmap(poster);
        NavBarUtils.adjustTitleBar(this, findViewById(ViewIds.vg_title));
    }

    @OnClick(ViewIds.btn_save)
    public void save() {
        // A millisecond timestamp names each copy, so repeated saves produce separate files.
        File file = new File(AppHolder.getInstance().getPathManager().getPictureDir()
                + System.currentTimeMillis() + ".jpg");
        FileUtil.saveBitmap(poster, file);
        new MediaScanner(this, file);
        ToastManager.showShort(StringIds.save_poster_notice);
        // A null prefix appears in the label as the text null.
        ReportUtils.reportTagged(this, "achievement_poster",
                String.format("%s_\u751f\u6210\u6d77\u62a5_\u70b9\u51fb", sharePrefix));
    }

    @OnClick({ViewIds.text_friend, ViewIds.text_circle, ViewIds.text_qq, ViewIds.text_wb})
    public void share(View view) {
        // Defaults to the circle channel. Each of the four bound ids picks its own channel, so the
        // default only applies to some other view.
        ShareConfig.ShareChannel channel = ShareConfig.ShareChannel.kWeiXinCircle;
        if (view.getId() == ViewIds.text_friend) {
            channel = ShareConfig.ShareChannel.kWeiXin;
        } else if (view.getId() == ViewIds.text_circle) {
            channel = ShareConfig.ShareChannel.kWeiXinCircle;
        } else if (view.getId() == ViewIds.text_qq) {
            channel = ShareConfig.ShareChannel.kQQ;
        } else if (view.getId() == ViewIds.text_wb) {
            channel = ShareConfig.ShareChannel.kSina;
        }

        // Passes both the file path and the decoded bitmap. Only a successful share shows a toast;
        // start and failure are silent.
        ShareManager.shareImage(this, cachePath, poster, channel, new WebBridge.ShareCallback() {

            @Override
            public void onShareStart(ShareConfig.ShareChannel channel) {

            }

            @Override
            public void onShareResult(boolean succ, ShareConfig.ShareChannel channel) {
                if (succ) {
                    ToastManager.showShort(StringIds.share_poster_succ);
                }
            }
        });
        ReportUtils.reportTagged(this, "achievement_poster",
                String.format("%s_\u751f\u6210\u6d77\u62a5_\u70b9\u51fb\u5206\u4eab", sharePrefix));
    }

    @Override
    protected void registerListeners() {

    }


    /**
     * Registers the router path for this class on every call before starting it. SINGLE_TOP reuses
     * an instance already on top instead of stacking another one.
     */
    public static void startSharePoster(Activity activity, String cachePath, String sharePrefix) {
        Intent intent = new Intent(activity, SharePosterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_cache_path", cachePath);
        intent.putExtra("share_prefix", sharePrefix);
        Router.getInstance().register(new Pair<>(SharePosterActivity.class.getName(), "/commodity/poster/share"));
        activity.startActivity(intent);
    }

}
