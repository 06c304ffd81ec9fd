/*
 * Runs one lesson screen that steps through a Perusal's nodes: it takes the lesson from the launch
 * intent, starts at the start node, plays that node's audio from the disk cache or after a
 * download, and then opens the node's route once playback ends or fails. Results come back under
 * request code 200, and each one either exits, hands off to the final page, or reloads the new
 * start node and repeats the cycle. The static sActive flag stops the launchers from opening a
 * second session while one is running. Each loaded node has its position reported through
 * PerusalReport, and onPositionSaved takes back the updated lesson only when level and lesson
 * match.
 */
package com.obvalia.daltenix.perusal.ui;

import com.alvevel.reading.R;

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

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.perusal.OpenBoxReward;
import com.obvalia.daltenix.perusal.api.PerusalReport;
import com.obvalia.daltenix.perusal.model.Perusal;
import com.obvalia.daltenix.perusal.model.PerusalNode;
import com.obvalia.utils.StorageManager;
import com.obvalia.utils.toast.ToastManager;

import app.analytics.ReportUtils;
import analytics.report.JsonMap;
import app.net.ApiClient;
import app.router2.Router;
import app.image.ImageService.ImageLoadCallback;
import app.util.DeviceUtils;
import app.util.DiskCacheManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PerusalDetailActivity extends BaseActivity implements PerusalReport.PerusalPositionListener {
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.vg_perusal)
    PerusalNodeViewGroup vgPerusal;
    @BindView(R.id.vg_container)
    LinearLayout vgContainer;

    /**
     * The lesson being played. It is replaced by onPositionSaved and by each route result, and it
     * is what exitPerusal returns to the caller.
     */
    private Perusal perusal;
    /**
     * Node whose audio and route are in progress. loadPerusal resets it to the lesson's start
     * node, and callbacks read it when they fire.
     */
    private PerusalNode currentNode;
    /**
     * Live only between MediaPlayer.create and its completion or error callback, which release it
     * and set it to null.
     */
    private MediaPlayer player;
    /**
     * Not used on this screen itself; it is passed on to the final page.
     */
    private int dayCount;
    /**
     * Chooses how exitPerusal leaves: back to the PerusalActivity entry when true, or a result to
     * the caller when false.
     */
    private boolean openByRoute;

    /**
     * Static, so every instance shares it. initData sets it, and exitPerusal and the final-page
     * hand-off clear it; while it is true, both launchers return without doing anything.
     */
    private static boolean sActive = false;

    /**
     * Static so that only one lesson request is in flight: a new requestLesson cancels the
     * previous task before sending.
     */
    private static HttpTask requestTask;

    /**
     * A session opened by route restarts the entry screen. Otherwise the current lesson is
     * returned as RESULT_OK under "extra_perusal".
     */
    private void exitPerusal() {
        sActive = false;
        if (openByRoute) {
            PerusalActivity.startFromEntry(this, 0);
            finish();
        } else {
            Intent i = new Intent();
            i.putExtra("extra_perusal", perusal);
            setResult(RESULT_OK, i);
            finish();
        }
    }

    /**
     * Shows the progress HUD and posts sequence, level and uid. It launches the screen only when
     * the response holds both "ent" and "ent.perusalinfo"; if either is missing, nothing happens
     * and no toast is shown.
     */
    private static void requestLesson(final Activity activity, final int level, final int lesson,
                                      final boolean openByRoute) {
        if (null != requestTask) {
            requestTask.cancel();
        }
        XCProgressHUD.show(activity);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sequence", lesson);
            jsonObject.put("level", level);
            jsonObject.put("uid", AppHolder.getInstance().getAccount().getUid());
        } catch (JSONException ignored) {}

        requestTask = ApiClient.request("/ugc/daltenix/perusal/lesson/get", jsonObject,
                new HttpTask.TaskFinishListener() {
                    @Override
                    public void onTaskFinish(final HttpTask task) {
                        // Dismissed before the result is checked, so the HUD closes on both the
                        // success path and the failure path.
                        XCProgressHUD.dismiss(activity);
                        final HttpClient.HttpResult result = task.response;
                        if (result.success) {
                            JSONObject jsonObject = result.data.optJSONObject("ent");
                            if (null != jsonObject) {
                                JSONObject perusalJson = jsonObject.optJSONObject("perusalinfo");
                                if (null != perusalJson) {
                                    Perusal perusal = new Perusal();
                                    perusal.parseJson(perusalJson);
                                    // optInt yields 0 when "daycount" is absent.
                                    int dayCount = jsonObject.optInt("daycount");
                                    PerusalDetailActivity.launchDirect(activity, perusal, dayCount, openByRoute);
                                }
                            }
                        } else {
                            ToastManager.showShort(result.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Does nothing while a session is active. It registers a router transfer pairing this class
     * name with "/perusal/transfer" before starting the activity for a result.
     */
    public static void launchForResult(Activity activity, Perusal perusal, int dayCount, int requestCode) {
        if (sActive) {
            return;
        }
        // 为PerusalDetailActivity增加路由转接
        Router.getInstance().registerTransfer(new Pair<String, String>(PerusalDetailActivity.class.getName(), "/perusal/transfer"));

        Intent intent = new Intent(activity, PerusalDetailActivity.class);
        intent.putExtra("extra_perusal", perusal);
        intent.putExtra("extra_daycount", dayCount);
        intent.putExtra("open_by_route", false);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts without asking for a result, so exitPerusal's setResult only reaches a caller that
     * used launchForResult. SINGLE_TOP lets an instance already on top receive the intent instead
     * of a new one being created.
     */
    private static void launchDirect(Activity activity, Perusal perusal, int dayCount,
                              boolean openByRoute) {
        if (sActive) {
            return;
        }
        Intent intent = new Intent(activity, PerusalDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_perusal", perusal);
        intent.putExtra("extra_daycount", dayCount);
        intent.putExtra("open_by_route", openByRoute);
        activity.startActivity(intent);
    }

    public static void open(Activity activity, int level, int lesson, boolean openByRoute) {
        requestLesson(activity, level, lesson, openByRoute);
    }

    /**
     * Appends request_code=200 using the right separator: "/x?id=5" becomes
     * "/x?id=5&request_code=200", and "/x" becomes "/x?request_code=200". The delay is in
     * milliseconds, and the runnable runs on the UI thread through imgBg.
     */
    private void scheduleNextNode(int delay) {
        String route = currentNode.getRoute();
        if (route.contains("?")) {
            route += "&request_code=200";
        } else {
            route += "?request_code=200";
        }

        final String finalRoute = route;
        // The route is fixed at scheduling time, but type and completion are read from currentNode
        // when the runnable runs.
        imgBg.postDelayed(new Runnable() {
            @Override
            public void run() {
                JsonMap extra = new JsonMap();
                extra.put("complete", currentNode.isComplete());

                // Only types 0, 2, 3 and 4 send a tagged analytics event; any other type opens its
                // route without one.
                switch (currentNode.getType()) {
                    case 0:
                        ReportUtils.reportTagged(PerusalDetailActivity.this, "每日学_v1.1", "过程页-听绘本");
                        break;
                    case 2:
                        ReportUtils.reportTagged(PerusalDetailActivity.this, "每日学_v1.1", "过程页-录绘本");
                        break;
                    case 3:
                    case 4:
                        ReportUtils.reportTagged(PerusalDetailActivity.this, "每日学_v1.1", "过程页-闯关赛");
                        break;
                    default:
                        break;
                }

                // When the router cannot open the route, the session ends rather than stalling on
                // this screen.
                if (!Router.getInstance().openUrl(PerusalDetailActivity.this, finalRoute, extra)) {
                    ToastManager.showLong(StringResources.perusal_node_route_err);
                    exitPerusal();
                }
            }
        }, delay);
    }

    /**
     * Every path leads to scheduleNextNode: completion advances after 1 ms, while a null player, a
     * playback error or an exception advances after 2000 ms. The lesson therefore keeps moving
     * even without audio.
     */
    private void playAudio(Uri path) {
        try {
            player = MediaPlayer.create(this, path);
            if (null != player) {
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(final MediaPlayer mp) {
                        scheduleNextNode(1);

                        player.release();
                        player = null;
                    }
                });

                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(final MediaPlayer mediaPlayer, final int what, final int extra) {
                        scheduleNextNode(2000);
                        player.release();
                        player = null;
                        // Returning true marks the error as handled, so MediaPlayer does not also
                        // call onCompletion and schedule the node a second time.
                        return true;
                    }
                });

                player.start();
            } else {
                scheduleNextNode(2000);
            }
        } catch (Exception e) {
            scheduleNextNode(2000);
        }
    }

    /**
     * Returns false with no lesson, and exits and returns false when there is no start node.
     * Otherwise it starts the node's audio and reports the position, with this activity as the
     * listener.
     */
    private boolean loadPerusal() {
        if (null == perusal) {
            return false;
        }

        currentNode = perusal.getStartNode();
        if (null == currentNode) {
            exitPerusal();
            return false;
        }
        prepareAudio();

        PerusalReport.reportPosition(
                perusal.getLevel(), perusal.getLesson(),
                currentNode.getNodeId(), this);
        return true;
    }

    /**
     * The cover is always square. In portrait it is 0.68 of the short side with a 20 dp gap, and
     * the node strip spans the full short side. In landscape the cover width is overridden to 0.5
     * with a 40 dp gap, and the strip gets the short side divided by 1.5. For a 1080 px short
     * side, that gives 734 px portrait, 540 px landscape and a 720 px strip.
     */
    private void adjustLayout() {
        int bgResId = DrawableIds.perusal_detail_bg;
        if (!DeviceUtils.isPortrait(this)) {
            bgResId = DrawableIds.perusal_detail_land_bg;
        }

        mRootView.setBackgroundDrawable(new BitmapDrawable(AppHolder.getInstance()
                .getImageService().loadBitmapWithDensity(this, bgResId)));


        imgBg.getLayoutParams().width = (int) (DeviceUtils.getShortSide(this) * 0.68f);

        if (DeviceUtils.isPortrait(this)) {
            vgContainer.setOrientation(LinearLayout.VERTICAL);
            vgPerusal.getLayoutParams().width = DeviceUtils.getShortSide(this);
            imgBg.getLayoutParams().height = imgBg.getLayoutParams().width;
            ((LinearLayout.LayoutParams) imgBg.getLayoutParams()).bottomMargin = DeviceUtils.dpToPx(
                    20, this);
        } else {
            vgContainer.setOrientation(LinearLayout.VERTICAL);
            vgPerusal.getLayoutParams().width = (int)(DeviceUtils.getShortSide(this) / 1.5f);

            imgBg.getLayoutParams().width = (int) (DeviceUtils.getShortSide(this) * 0.5f);
            imgBg.getLayoutParams().height = imgBg.getLayoutParams().width;
            ((LinearLayout.LayoutParams) imgBg.getLayoutParams()).bottomMargin = DeviceUtils.dpToPx(
                    40, this);
        }
    }

    /**
     * Clears the old player's listeners before releasing it, so a late callback cannot schedule
     * another node. Cached audio plays at once. Uncached audio is downloaded to a per-type file
     * under the storage base path, moved into the disk cache, and then played. A missing file or a
     * failed download skips ahead after 2000 ms.
     */
    private void prepareAudio() {
        if (null != player) {
            player.setOnCompletionListener(null);
            player.setOnErrorListener(null);
            player.release();
        }

        if (DiskCacheManager.getInstance().isCached(currentNode.getAudioUrl())) {
            File file = DiskCacheManager.getInstance()
                    .getVoiceFile(currentNode.getAudioUrl());
            if (null == file) {
                scheduleNextNode(2000);
            } else {
                playAudio(Uri.parse(file.getAbsolutePath()));
            }
        } else {
            final String path = StorageManager.getInstance().getBasePath() + "perusal_" + currentNode.getType();
            DownloadTask downloadTask = new DownloadTask(currentNode.getAudioUrl(),
                    HttpClient.requireInstance(), path,
                    new HttpTask.TaskFinishListener() {
                        @Override
                        public void onTaskFinish(final HttpTask task) {
                            if (task.response.success) {
                                // currentNode is read when the download finishes, not when it
                                // started.
                                DiskCacheManager.getInstance().cacheFileWithListener(path, currentNode.getAudioUrl(),
                                        new DiskCacheManager.Listener() {
                                            @Override
                                            public void onCached(String path) {
                                                File file = DiskCacheManager
                                                        .getInstance().getVoiceFile(currentNode.getAudioUrl());
                                                if (null != file) {
                                                    playAudio(Uri.parse(file.getAbsolutePath()));
                                                } else {
                                                    scheduleNextNode(2000);
                                                }
                                            }
                                        });
                            } else {
                                scheduleNextNode(2000);
                            }
                        }
                    });
            downloadTask.execute();
        }
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.act_perusal_detail;
    }

    @Override
    protected void registerListeners() {

    }

    /**
     * Reads the three extras and marks the session active before loadPerusal, whose result is
     * handed back to the base class.
     */
    @Override
    protected boolean initData() {
        perusal = (Perusal) getIntent().getSerializableExtra("extra_perusal");
        dayCount = getIntent().getIntExtra("extra_daycount", 0);
        openByRoute = getIntent().getBooleanExtra("open_by_route", false);
        sActive = true;

        return loadPerusal();
    }

    @Override
    protected void initViews() {
        adjustLayout();
        // The node strip is filled only inside the cover callback. It always runs there, showing
        // the next lesson's nodes when one exists and otherwise this lesson's nodes.
        AppHolder.getInstance().getImageService().preload(currentNode.getCoverUrl(), new ImageLoadCallback() {
            @Override
            public void onResult(final boolean success, final Bitmap bmp, final String src) {
                if (success && null != bmp) {
                    imgBg.setImageBitmap(bmp);
                }

                Perusal nextPerusal = perusal.getNextPerusal();
                if (null != nextPerusal) {
                    nextPerusal.setSelectedIndex(-1);
                }
                vgPerusal.setData(null == nextPerusal ? perusal.getNodes() : nextPerusal.getNodes(), -1, false);
            }
        });
    }

    /**
     * A failed position report is ignored, so the session goes on with the lesson it has.
     */
    @Override
    public void onPositionFailed(String errorMsg) {

    }

    @Override
    public void onPositionSaved(final Perusal perusal) {
        // Guards against a late report for another lesson overwriting the one in progress.
        if (perusal.getLevel() == this.perusal.getLevel() && perusal.getLesson() == this.perusal.getLesson()) {
            this.perusal = perusal;
        }
    }

    /**
     * Empty, so the back key does nothing. The screen is left only through exitPerusal or the
     * final-page hand-off.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Only request code 200 is handled. A non-OK result, missing data or a missing lesson ends the
     * session. Status 1 with stage 0 goes to the final page. Any other status reloads the new
     * start node, refreshes the views and reports the finished node.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200: {
                if (RESULT_OK == resultCode && null != data) {
                    perusal = (Perusal) data.getSerializableExtra("perusal_extra");
                    if (null == perusal) {
                        exitPerusal();
                    } else if (1 == perusal.getStatus() && 0 == perusal.getStage()) {
                        PerusalNode node = perusal.getLastNode();
                        if (null != node) {
                            ReportUtils.reportTagged(this, "Intensive_Reading",
                                    String.format("完成%s", node.getTitle()));
                        }

                        // 进入最后一页
                        ReportUtils.reportTagged(this, "Intensive_Reading",
                                "进入学习完成页");
                        // Missing extras fall back to 0, null and 0L. The "totalTime" string is
                        // passed as the pass rate.
                        int totalPerusal = data.getIntExtra("subjectSum", 0);
                        String passRate = data.getStringExtra("totalTime");
                        long answerId = data.getLongExtra("answerid", 0L);
                        OpenBoxReward reward = new OpenBoxReward(totalPerusal, passRate, answerId);
                        // sActive is cleared and the screen finishes after the hand-off, so the
                        // final page can launch this screen again.
                        PerusalFinalPageActivity.start(this, perusal, dayCount, openByRoute, reward);
                        sActive = false;
                        finish();
                    } else {
                        // loadPerusal starts the new node's audio, and initViews refreshes the
                        // cover and node strip for it.
                        if (loadPerusal()) {
                            initViews();
                            PerusalNode node = perusal.getLastNode();
                            if (null != node) {
                                ReportUtils.reportTagged(this, "Intensive_Reading",
                                        String.format("完成%s", node.getTitle()));
                            }
                        }
                    }
                } else {
                    exitPerusal();
                }
                break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-layout only once the root view exists.
        if (null != mRootView) {
            adjustLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are cleared before release, so no callback can schedule navigation after
        // destroy.
        if (null != player) {
            player.setOnCompletionListener(null);
            player.setOnErrorListener(null);
            player.release();
        }
    }
}
