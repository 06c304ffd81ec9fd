/*
 * Shows one lesson, the current item of a Perusal, with its picture and node strip, and plays the
 * lesson's audio. When playback ends or fails, it opens the lesson's route URL with
 * request_code=200. A caller can start the screen for a result, or the lesson can be fetched from
 * the server by level and sequence and opened as single-top. The route's result comes back to
 * onActivityResult, which either moves to the final page, advances in place to the next lesson, or
 * exits with the Perusal as its result. A static launching flag blocks new launches while a detail
 * screen holds a lesson.
 */
package com.alvevel.reading.book.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.cydevex.image.ImageLoader;
import cn.cydevex.util.DensityUtil;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.ui.utils.EventTracker;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.business.server.ServerHelper;
import com.alvevel.business.widget.WavingProcessDialog;
import com.alvevel.reading.R;
import com.alvevel.reading.book.model.BookStudyRecorder;
import com.alvevel.reading.book.model.Perusal;
import com.alvevel.reading.book.model.PerusalItem;
import com.obvalia.network.HttpTask;
import app.router2.Router;
import com.obvalia.utils.toast.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PerusalDetailActivity extends ActivityChecker implements BookStudyRecorder.OnPerusalUpdateListener {

    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.vg_perusal)
    PerusalNodeViewGroup vgPerusal;
    @BindView(R.id.vg_container)
    LinearLayout vgContainer;

    private Perusal perusal;
    private PerusalItem lesson;
    private int dayCount;
    private MediaPlayer mediaPlayer;
    /**
     * True when the lesson came from a route lesson load; exiting then reopens the entry screen
     * instead of setting a result.
     */
    private boolean openByRoute;

    //禁止重新入口
    private static boolean launching = false;
    /**
     * Shared by all instances, so starting a new lesson request cancels the previous one.
     */
    private static HttpTask requestTask;

    public static void startForResult(Activity activity, Perusal perusal, int continuousDays, int requestCode) {
        // launching is set in initData when a Perusal arrived and cleared on exit or on the final
        // page; while it is set, this call does nothing.
        if (launching) {
            return;
        }

        String target = PerusalDetailActivity.class.getName();
        Router.instance().registerPath(new Pair<>(target, "/perusal/transfer"));

        Intent intent = new Intent(activity, PerusalDetailActivity.class);
        intent.putExtra("extra_perusal", perusal);
        intent.putExtra("extra_daycount", continuousDays);
        intent.putExtra("open_by_route", false);
        activity.startActivityForResult(intent, requestCode);
    }

    private static void openDetail(Activity activity, Perusal perusal, int dayCount, boolean openByRoute) {
        if (launching) {
            return;
        }

        Intent intent = new Intent(activity, PerusalDetailActivity.class);
        // SINGLE_TOP reuses an instance already at the top of the task instead of stacking a new
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_perusal", perusal);
        intent.putExtra("extra_daycount", dayCount);
        intent.putExtra("open_by_route", openByRoute);
        activity.startActivity(intent);
    }

    public static void startLesson(final Activity activity, final int level, final int sequence, final boolean openByRoute) {
        loadLesson(activity, level, sequence, openByRoute);
    }

    private static void loadLesson(final Activity activity, final int level, final int sequence, final boolean openByRoute) {
        if (requestTask != null) {
            requestTask.cancel();
        }

        WavingProcessDialog.show(activity);
        JSONObject data = new JSONObject();
        try {
            data.put("sequence", sequence);
            data.put("level", level);
            data.put("uid", AccountModel.account().getUserId());
        } catch (JSONException e) {}

        // On success, ent.perusalinfo is parsed into a Perusal and opened with ent.daycount (0 if
        // absent, per optInt). If ent or perusalinfo is missing, only the dialog is hidden. On
        // failure the server's error message is shown.
        requestTask = ServerHelper.post("/ugc/daltenix/perusal/lesson/get", data, new HttpTask.Listener() {
            @Override
            public void onTaskFinish(HttpTask taskRequest) {
                WavingProcessDialog.hide(activity);
                if (taskRequest.result.success) {
                    JSONObject ent = taskRequest.result.data.optJSONObject("ent");
                    if (ent != null) {
                        JSONObject info = ent.optJSONObject("perusalinfo");
                        if (info != null) {
                            Perusal perusal = new Perusal();
                            perusal.parse(info);

                            int dayCount = ent.optInt("daycount");

                            openDetail(activity, perusal, dayCount, openByRoute);
                        }
                    }
                } else {
                    ToastUtil.show(taskRequest.result.errorMessage());
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_perusal_detail;
    }

    @Override
    protected boolean initData() {
        // launching becomes true only when a Perusal was passed; prepareContent's result decides
        // whether creation goes on.
        perusal = (Perusal) getIntent().getSerializableExtra("extra_perusal");
        dayCount = getIntent().getIntExtra("extra_daycount", 0);
        openByRoute = getIntent().getBooleanExtra("open_by_route", false);

        if (perusal != null) {
            launching = true;
        }

        return prepareContent();
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected void registerListeners() {

    }

    private boolean prepareContent() {
        if (perusal != null) {
            // A Perusal without a current item has nothing to play, so the screen exits at once
            // and the method returns false.
            lesson = perusal.getCurrentItem();

            if (null == lesson) {
                exitWithResult();
            } else {
                playAudio();

                // Records study of this lesson, with this activity as the listener for the updated
                // Perusal.
                BookStudyRecorder.record(perusal.getLevel(), perusal.getSequence(), lesson.getId(), this);
                return true;
            }
        }

        return false;
    }

    private void playAudio() {
        // Detaches the old player's callbacks before releasing it, so it cannot schedule a second
        // route.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.release();
        }

        mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Completion routes after 1 ms; playback errors, and exceptions while setting
                    // up the source, route after 2000 ms.
                    scheduleRoute(1);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    scheduleRoute(2000);
                    return true;
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    PerusalDetailActivity.this.mediaPlayer.start();
                }
            });
            mediaPlayer.setDataSource(this, Uri.parse(lesson.getAudioUrl()));
            mediaPlayer.prepareAsync();
        }catch (Exception e) {
            scheduleRoute(2000);
        }
    }

    @Override
    protected void initViews() {
        // The picture loads asynchronously. Nodes are set only in the callback, after any bitmap,
        // and still run if loading failed.
        updateLayout();

        AccountModel.imageLoader().loadImage(lesson.getPictureUrl(), new ImageLoader.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(boolean b, Bitmap bitmap, String path) {
                if (b && bitmap != null) {
                    imgBg.setImageBitmap(bitmap);
                }

                // A linked Perusal's items are shown, with its current index reset to -1, in place
                // of this Perusal's own items.
                Perusal p = perusal.getLinkedPerusal();
                if (p != null) {
                    p.setCurrentIndex(-1);
                }

                vgPerusal.setNodes((p == null ? perusal : p).getItems(), -1, false);
            }
        });
    }

    private void exitWithResult() {
        // Clears the static flag so new launches work again.
        launching = false;

        if (openByRoute) {
            PerusalActivity.launchWithFrom(this, 0);
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("extra_perusal", perusal);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void updateLayout() {
        // The orientation picks the background. The image is square, 68% of screen width in
        // portrait and 50% otherwise; for example, a 1080px portrait screen gives 734x734. In
        // landscape at 1920px the image is 960x960 and the node strip 1280px.
        int defaultResource = !DensityUtil.isPortrait(this) ? R.drawable.perusal_detail_land_bg : R.drawable.perusal_detail_bg;
        mRootView.setBackgroundDrawable(new BitmapDrawable(AccountModel.imageLoader().loadBitmap(this, defaultResource)));

        imgBg.getLayoutParams().width = (int) (DensityUtil.getScreenWidth(this) * 0.68f);

        if (DensityUtil.isPortrait(this)) {
            vgContainer.setOrientation(LinearLayout.VERTICAL);
            vgPerusal.getLayoutParams().width = DensityUtil.getScreenWidth(this);

            imgBg.getLayoutParams().height = imgBg.getLayoutParams().width;
            ((LinearLayout.LayoutParams) imgBg.getLayoutParams()).bottomMargin = DensityUtil.dpToPx(20.0f, this);
        } else {
            vgContainer.setOrientation(LinearLayout.VERTICAL);
            vgPerusal.getLayoutParams().width = (int) (DensityUtil.getScreenWidth(this) / 1.5f);

            imgBg.getLayoutParams().width = (int) (DensityUtil.getScreenWidth(this) * 0.5f);
            imgBg.getLayoutParams().height = imgBg.getLayoutParams().width;
            ((LinearLayout.LayoutParams) imgBg.getLayoutParams()).bottomMargin = DensityUtil.dpToPx(40.0f, this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mRootView is null before the views exist, and the layout is then skipped.
        if (mRootView != null) {
            updateLayout();
        }
    }


    private void scheduleRoute (int delay) {
        // Adds request_code=200 with "&" if the route already has a query, otherwise with "?". For
        // example, "a/b?x=1" becomes "a/b?x=1&request_code=200".
        String url = lesson.getRoute();
        if (url.contains("?")) {
            url += "&request_code=200";
        } else {
            url += "?request_code=200";
        }

        final String routeUrl = url;
        //跳转
        imgBg.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the router cannot open the URL, a toast is shown and the screen exits with
                // its result.
                if (!Router.instance().open(PerusalDetailActivity.this, routeUrl)) {
                    ToastUtil.showRes(R.string.perusal_node_route_err);
                    //路由错误，退出当前页面
                    exitWithResult();
                }
            }
        }, delay);
    }

    @Override
    public void onPerusalUpdated(Perusal perusal) {
        // Only an update for the same level and sequence replaces the Perusal held here.
        if (perusal.getLevel() == this.perusal.getLevel() && perusal.getSequence() == this.perusal.getSequence()) {
            this.perusal = perusal;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200:
                if (resultCode == RESULT_OK && data != null) {
                    perusal = (Perusal) data.getSerializableExtra("perusal_extra");
                    // A missing Perusal in the result ends the screen through exitWithResult.
                    if (perusal == null) {
                        exitWithResult();
                    } else if (perusal.getStatus() == 1 && perusal.getRemaining() == 0) {
                        PerusalItem perusalItem = (perusal.getFinishedItem());
                        if (perusalItem != null) {
                            EventTracker.report(this, "Intensive_Reading", String.format("完成%s", perusalItem.getTitle()));
                        }

                        //显示最终界面，
                        EventTracker.report(this, "Intensive_Reading", "进入学习完成页");

                        PerusalFinalPageActivity.start(this, perusal, dayCount, openByRoute);

                        launching = false;
                        finish();
                    } else if (prepareContent()) {
                        initViews();
                        PerusalItem perusalItem = (perusal.getFinishedItem());
                        if (perusalItem != null) {
                            EventTracker.report(this, "Intensive_Reading", String.format("完成%s", perusalItem.getTitle()));
                        }
                    }
                } else {
                    // A cancelled result or missing data also exits.
                    exitWithResult();
                }

                break;
        }
    }

    /**
     * The back key is consumed, so the screen is left only through exitWithResult or the final
     * page.
     */
    @Override
    public void onBackPressed() {
        //禁用返回键
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Callbacks are detached before release, so a late completion or error cannot schedule a
        // route.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.release();
        }
    }
}
