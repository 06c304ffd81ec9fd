/*
 * Runs a picture-book recording screen that hosts a DalteNixFragment for paging through the book,
 * a VGRecorder bar for origin audio and recording, and a submit button that publishes or shares
 * the result. Each recording takes one of two paths chosen in onRecordReady: local scoring through
 * GopManager when gopEnabled and GopManager.checkValid() both hold, or the server-side
 * PageRecorder otherwise. Both paths end in onEvaluated, which stores the score on the current
 * PageItem and shows a rank dialog. When local scoring is on, per-page DaltenixInfo rows track
 * upload and score state, and refreshPageProgress and publishUnsyncedPages read them to decide
 * when the product can be published. readingParams from the launching Intent and the
 * ProductController passed to setDalteNixManager must both be present before most callbacks run,
 * and date > 0 switches on the daily-learning variants of tips, reports and exit dialogs.
 */
package com.obvalia.daltenix.learn.ui.reading;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.web.WebBridge;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.guest.dia.GuestDia;
import com.alvevel.business.guest.processor.GuestDiaProcessor;
import com.alvevel.business.share.WeChatShare;
import com.alvevel.business.widget.WavingProcessDialog;
import com.alvevel.business.widget.dialog.DialogListenerAdapter;
import com.alvevel.business.widget.dialog.OvalPicDialog;
import com.alvevel.business.widget.voice.AudioPermissionAlert;
import com.obvalia.gop.EvalListener;
import com.obvalia.gop.GopManager;
import com.obvalia.gop.PartialResult;
import com.obvalia.gop.ScoreResult;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.ColorRes2;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.FeatureFlags;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.DalteNixConfig;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.action.ProductController;
import com.obvalia.daltenix.base.model.RankLevel;
import com.obvalia.daltenix.base.model.RecordScore;
import com.obvalia.daltenix.base.ui.PicCommonDlg;
import com.obvalia.daltenix.db.DaltenixInfo;
import com.obvalia.daltenix.learn.ui.common.DalteNixFragment;
import com.obvalia.daltenix.learn.ui.common.dictionary.DictionaryEvent;
import com.obvalia.daltenix.learn.ui.common.dictionary.PageItem;
import com.obvalia.daltenix.learn.ui.common.dictionary.PageLaunchParams;
import com.obvalia.daltenix.learn.ui.common.dictionary.PageRecorder;
import com.obvalia.daltenix.learn.ui.common.dictionary.ReadTipsLoader;
import com.obvalia.daltenix.learn.ui.common.dictionary.ShareInfo;
import com.obvalia.daltenix.learn.ui.end.NetworkReceiver;
import com.obvalia.daltenix.perusal.api.PerusalReport;
import com.obvalia.daltenix.perusal.model.Perusal;
import com.obvalia.daltenix.guide.PerusalStayDialog;
import com.obvalia.daltenix.playlist.controller.PlaylistPlayer;
import com.obvalia.daltenix.score.dialog.PopupAdController;
import com.obvalia.daltenix.scoring.RecordUploader;
import com.obvalia.daltenix.scoring.ScoreRankConfig;
import com.obvalia.daltenix.preload.PreloadManager;
import com.obvalia.daltenix.vip.model.PressInfoViewModel;
import com.obvalia.utils.AppConfig;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.media.PermissionHelper;
import com.obvalia.utils.toast.ToastManager;

import app.daltenix.ad.AdInfo;
import app.net.ApiClient;
import app.player.model.Playable;
import app.service.ActionRouter;
import app.service.ServiceLocator;
import h.c.a.exchange.state.ReadyState;
import app.service.EventService;
import h.c.a.exchange.model.ExchangeEvent;
import h.c.a.exchange.model.ExchangeView;
import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig.ShareChannel;
import apm.log.ApmLogger;
import analytics.report.JsonMap;
import app.router2.Router;
import app.image.ImageService.ImageLoadCallback;
import app.util.ContextUtils;
import app.util.DeviceUtils;
import app.util.DiskCacheManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the host for the fragment, recorder view, tips loader, uploader and user-event
 * observer at once. Its callbacks share the flags declared below, so a change to one flag can
 * change several flows.
 */
@GuestDia(reportEvent = "Book_Recording_Page", reportContent = "录绘本弹窗")
public class DalteNixReadingActivity extends BaseActivity implements DalteNixFragment.ControlHost,
        DalteNixFragment.PageHost, PageRecorder.RecordListener, VGRecorder.ReadControllerListener,
        VGRecorder.ViewOpListener, DalteNixFragment.ReadingHost, ReadTipsLoader.ReadTipsCallback, androidx.lifecycle.Observer,
        RecordUploader.RecordStateListener {
    /**
     * Loaded from the "read_auto_play" setting in initData, flipped and saved by onControlClicked.
     * When true, restoreRecorderState starts origin playback by itself, and getControlIcon picks
     * its icon from this value.
     */
    private boolean autoPlay;
    @BindView(R.id.vgRecordControls)
    VGRecorder vgRecorder;
    @BindView(R.id.vgFragment)
    FrameLayout vgFragment;
    @BindView(R.id.btnSubmitNew)
    TextView tvSubmit;
    @BindView(R.id.tip_speak_louder)
    ImageView tipSpeakLouder;

    /**
     * Looked up by tag in getViews so that a recreated activity reuses the existing fragment. Many
     * methods use it without a null check and therefore assume getViews has already run.
     */
    private DalteNixFragment readingFragment;
    /**
     * Recomputed by refreshPageProgress from the DaltenixInfo rows. A row counts as completed when
     * it is uploaded with scoreState 3, and as partial when it is otherwise at uploadState 2 or
     * scoreState 2.
     */
    private int completedCount = 0;
    private int partialCount = 0;
    /**
     * Holds the Perusal passed with a shell award in fetchAndShowAchievement; it is only stored
     * here.
     */
    private Perusal pendingAchievement;

    /**
     * Deserialized from the "extra_param" extra in initData; if it is absent, initData returns
     * false. date > 0 marks the daily-learning flow, and autoFinish is a count of seconds before
     * the activity closes itself after a publish.
     */
    private PageLaunchParams readingParams;
    private ReadTipsLoader audioSource;
    private ProductController presenter;
    private PageRecorder recordController;

    /**
     * Set after a successful publish. It is cleared either by the achievement check's reset
     * callback when no dialog is pending or by an AdwardDismiss event. Whichever clears it first
     * loads the press-info window, so that window is requested once per publish.
     */
    private boolean publishPending = false;
    private boolean pagesLoaded;
    /**
     * True while the current take goes through GopManager. onReadStopped and onRecordFinished use
     * it to send cancel or stop to the right recorder, and onEvaluated skips marking the row when
     * it is set. It keeps the value chosen by the last onRecordReady.
     */
    private boolean gopEvaluating = false;
    /**
     * Starts as DalteNixConfig.isLocalEvaluate() in getViews. The asynchronous reply of
     * fetchUserAbility can later turn it off, after which every local-row path is skipped.
     */
    private boolean gopEnabled = false;
    /**
     * Set by publishUnsyncedPages when rows still need syncing. refreshPageProgress publishes and
     * clears it once every row is completed.
     */
    private boolean waitingSubmit = false;
    /**
     * Set only by a successful publish. After that, setSubmitButton does nothing, exitReading
     * shows no unfinished toast, and isReadingFinished reports true.
     */
    private boolean published;
    /**
     * Message returned by the publish call. It is shown at most once, either in the achievement
     * reset callback or on AdwardDismiss, and is then set to "".
     */
    private String pendingToast;
    /**
     * Set once shells > 0 are awarded, even if the achievement service is missing. From then on
     * the back handlers skip the leave-retention dialog.
     */
    private boolean rewarded;
    /**
     * Taken from PerusalStayDialog.isNewPlanGroup() in initData. It is one of the conditions for
     * showing the leave-retention dialog.
     */
    private boolean firstLaunch;
    /**
     * Read once when the instance is built. In the daily flow it enables the speak-louder tip, the
     * lottie recorder animation, the paging hint and the word-click gating in onPageSelected.
     */
    private boolean speakTipEnabled = FeatureFlags.isOptimizedPlan();

    /**
     * Last auditStatus given to onEvaluated; the GopManager path always passes 60. showPageScore
     * checks it against 35 to choose the rank variant and also passes it to the score dialog.
     */
    private int pageScoreType;

    static {
        // Loads the native "gop" library when the class is first initialized, before any
        // GopManager call made from here. If the library is missing, class initialization fails
        // with UnsatisfiedLinkError.
        System.loadLibrary("gop");
    }

    /**
     * Added in onResume and removed in onPause, so network-loss toasts only appear while the
     * screen is in the foreground.
     */
    private NetworkReceiver.NetworkListener endListener;
    /**
     * Player for the rank voice of the score dialog. playAudio releases any previous one first, so
     * at most one player exists at a time.
     */
    private MediaPlayer mediaPlayer;
    private PressInfoViewModel vipModel;

    /**
     * Builds the network listener, which shows a long toast only when isAvailable is false and
     * ignores type and subType. The config object fetched from ServiceLocator is not kept.
     */
    public DalteNixReadingActivity() {
        ReadyState config = (ReadyState) ServiceLocator.getService("/app/daltenix/config");
        endListener = new NetworkReceiver.NetworkListener() {
            @Override
            public void onNetworkChanged(boolean isAvailable, int type, int subType) {
                if (!isAvailable) {
                    ToastManager.showLong("网络异常,请检查网络保证您良好的体验");
                }
            }
        };
    }

    /**
     * Message 0 plays the fragment's paging animation and adds one to the per-user shown count;
     * message 1 hides the paging tip. Message 0 is posted 3000 ms after a score dialog closes, and
     * onUserInteraction removes it and sends 1, so touching the screen within that delay cancels
     * the hint. needsSpeakTip stops new hints once the count reaches 3. The handler is created
     * during construction and uses that thread's looper.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    readingFragment.playPageAnimation();
                    AppConfig.getInstance().getPreferences().edit()
                            .putInt(getPagingTipKey(), getPagingTipCount() + 1)
                            .apply();
                    break;
                case 1:
                    if (readingFragment == null) {
                        return;
                    }
                    readingFragment.hidePagingTip();
                    break;
            }
        }
    };

    /**
     * Entry point of a take, called from onRecordStarted. It acts only on pages that need
     * recording: it stops any origin audio, then runs the score-confirm and permission chain,
     * which ends in startRecording.
     */
    private void stopRecordAndCheck() {
        PageItem item = currentPage();
        if (item != null && item.needsRecord()) {
            vgRecorder.stopAudio();
            confirmScoreThenPublish();
        }
    }

    /**
     * Stops and releases the player and then clears the field. Later calls, including the one from
     * onDestroy, then do nothing.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The toast appears when nothing is published yet and at least one page already holds a
     * recording. All recorder audio is then stopped and the fragment closes the activity.
     */
    private void exitReading() {
        if (!published && hasUnfinishedPage()) {
            ToastManager.showShort(getString(StringResources.read_unfinish_notify));
        }
        vgRecorder.stopAll();
        readingFragment.finishActivity(this);
    }

    /**
     * Runs only in the daily flow and only once the fragment has book info. It reports the read
     * with node id, product id and score, and any shell award is passed to showShellReward.
     */
    private void fetchAndShowAchievement() {
        if (readingParams.date <= 0) {
            return;
        }
        if (readingFragment == null || readingFragment.getBookInfo() == null) {
            return;
        }
        PerusalReport.reportPerusalWithListener(this, false, readingParams.nodeId, readingFragment.getBookInfo().getProductId(), readingFragment.getBookInfo().getScore(), new PerusalReport.PerusalActListener() {
            @Override
            public void onShellAwarded(int shells, Perusal perusal) {
                pendingAchievement = perusal;
                showShellReward(shells);
            }

            @Override
            public void onPerusalFinished() {
            }
        });
    }

    /**
     * Only on the page where presenter.getPageIndex() is 0 does this ask the ability question
     * first: confirm sends score 2 and cancel sends 1. The recording permission is requested only
     * after the score is saved; a failure only shows a toast. Every other page goes straight to
     * the permission step.
     */
    private void confirmScoreThenPublish() {
        if (presenter.getPageIndex() == 0) {
            ReportUtils.reportTagged(this, "Book_Record", "打分确认弹框弹出");
            SDAlertDlg dlg = new SDAlertDlg(getString(StringResources.read_score_ask_dialog_title), getString(StringResources.read_score_ask_dialog_content), this, new SDAlertDlg.ResultCallback() {
                @Override
                public void onResult(boolean ok) {
                    int score = 1;
                    if (ok) {
                        ReportUtils.reportTagged(DalteNixReadingActivity.this, "Book_Record", "打分确认弹框确定");
                        score = 2;
                    }
                    presenter.setAbilityScore(score, new ProductController.ScoreCallback() {
                        @Override
                        public void onSuccess() {
                            if (isDestroy(DalteNixReadingActivity.this)) {
                                return;
                            }
                            requestRecordPermission();
                        }

                        @Override
                        public void onFailure(String message) {
                            if (isDestroy(DalteNixReadingActivity.this)) {
                                return;
                            }
                            ToastManager.showShort(message);
                        }
                    });
                }
            });
            if (dlg != null) {
                dlg.setConfirmText(getString(StringResources.read_score_ask_dialog_yes));
                dlg.setCancelText(getString(StringResources.read_score_ask_dialog_no));
                dlg.show();
            }
        } else {
            requestRecordPermission();
        }
    }

    /**
     * Saves the local score with the current product and page ids and registers this activity as
     * the listener for the result callbacks. Without a current page nothing is saved; JSON errors
     * are printed and dropped.
     */
    private void uploadScore(ScoreResult result, int auditStatus, String filePath) {
        try {
            if (currentPage() != null) {
                RecordUploader.saveScoreResult(result, presenter.getProduct().getProductId(), currentPage().getPageId(), auditStatus, filePath, this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the volume is forwarded, and the cast truncates it, so 42.9 becomes level 42.
     */
    private void showPartialScore(PartialResult partialResult) {
        vgRecorder.pushVolume((int) partialResult.volume);
    }

    /**
     * Asynchronous GET. Only a response whose data.ent.ability is 1 turns local scoring off for
     * the rest of this activity; missing data, a missing "ent" object or any other value leaves
     * gopEnabled as it was.
     */
    private void fetchUserAbility() {
        ApiClient.getAsync("/ugc/daltenix/user/ability/score/get", null, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask httpTask) {
                if (httpTask.response.data != null && httpTask.response.data.optJSONObject("ent") != null && httpTask.response.data.optJSONObject("ent").optInt("ability") == 1) {
                    gopEnabled = false;
                }
            }
        });
    }

    /**
     * False until the fragment exists and says it can show a page; canAutoPlay depends on this.
     */
    private boolean isFragmentReady() {
        if (readingFragment != null) {
            return readingFragment.canShowPage();
        }
        return false;
    }

    /**
     * Converts a GopManager ScoreResult into the RecordScore model used by the page and the score
     * dialog. The record id is set to -1, and a null word list becomes an empty list.
     */
    private RecordScore toPageScore(ScoreResult scoreResult) {
        RecordScore pageScore = new RecordScore();
        pageScore.setRecordId(-1L);
        pageScore.setTotalScore(toWordModel(scoreResult.totalscore));
        List<com.obvalia.daltenix.base.model.WordScore> list = new ArrayList<>();
        if (scoreResult.wordscore != null) {
            for (ScoreResult.WordScore item : scoreResult.wordscore) {
                list.add(toWordModel(item));
            }
        }
        pageScore.setWordScores(list);
        return pageScore;
    }

    /**
     * repairedScore is truncated by the int cast, so 87.6 is stored as 87. Content, rank, index
     * and start and end times are copied unchanged.
     */
    private com.obvalia.daltenix.base.model.WordScore toWordModel(ScoreResult.WordScore wordScore) {
        com.obvalia.daltenix.base.model.WordScore model = new com.obvalia.daltenix.base.model.WordScore();
        model.setContent(wordScore.content);
        model.setRank(wordScore.rank);
        model.setScore((int) wordScore.repairedScore);
        model.setIndex(wordScore.index);
        model.setEndTime(wordScore.endts);
        model.setStartTime(wordScore.startts);
        return model;
    }

    /**
     * True only outside the daily flow (date 0) and when WeChatShare.isWeChatAvailable reports
     * true. It decides whether submitting also shares and whether the submit button stays visible
     * on the end page.
     */
    private boolean canRecordNow() {
        return WeChatShare.isWeChatAvailable(this) && readingParams.date == 0;
    }

    /**
     * Cancels the server-side take without producing a score, unlike the stop called from
     * onRecordFinished.
     */
    private void stopPresenter() {
        recordController.cancel();
    }

    /**
     * Retries every row of this product that is not fully synced. A row that is not uploaded
     * resubmits its score params while scoreState < 3, or re-uploads its audio at uploadState 0 or
     * 2; a row that is uploaded but unscored resubmits its score. Every such row counts as
     * unsynced, even if no retry is sent or a JSON error skips it. For example, rows {uploaded, 3}
     * and {not uploaded, 1} give a count of 1: one resubmit is sent and progress shows as
     * incomplete. The later uploader callbacks then run refreshPageProgress, which publishes once
     * every row is completed.
     */
    private void publishUnsyncedPages() {
        waitingSubmit = true;
        List<DaltenixInfo.Entry> entries = DaltenixInfo.queryByProductId(this, readingParams.productId);
        int unsyncedCount = 0;
        for (DaltenixInfo.Entry singleEntry : entries) {
            if (!singleEntry.uploaded) {
                if (singleEntry.scoreState < 3) {
                    try {
                        RecordUploader.submitRecord(new JSONObject(singleEntry.scoreParams), singleEntry.filePath, this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (singleEntry.uploadState == 2 || singleEntry.uploadState == 0) {
                    RecordUploader.uploadAudioWithCallback(singleEntry.filePath, presenter.getPage(singleEntry.position), singleEntry.productId, this);
                }
                unsyncedCount++;
            } else if (singleEntry.scoreState < 3) {
                unsyncedCount++;
                try {
                    RecordUploader.submitRecord(new JSONObject(singleEntry.scoreParams), singleEntry.filePath, this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // When no row needs work, publishing starts at once; otherwise waitingSubmit, set above,
        // hands the publish to refreshPageProgress.
        if (unsyncedCount == 0) {
            submitRecord(false, true);
        } else {
            readingFragment.updateSuccessCount(completedCount, entries.size(), false);
        }
    }

    /**
     * Does nothing until there is at least one row per page, because onPageSelected adds rows only
     * as pages are visited. With 5 rows, 3 completed and 2 partial, the fragment gets (3, 5, true)
     * and nothing is published; with 4 completed and one row at uploadState 1 and scoreState 1, it
     * gets (4, 5, false).
     */
    private void refreshPageProgress() {
        List<DaltenixInfo.Entry> entries = DaltenixInfo.queryByProductId(this, readingParams.productId);
        if (entries.size() >= presenter.getPageCount()) {
            completedCount = 0;
            partialCount = 0;
            for (DaltenixInfo.Entry entry : entries) {
                if (entry.uploaded && entry.scoreState == 3) {
                    completedCount++;
                } else if (entry.uploadState == 2 || entry.scoreState == 2) {
                    partialCount++;
                }
            }
            if (partialCount + completedCount == entries.size()) {
                readingFragment.updateSuccessCount(completedCount, entries.size(), true);
                // Publishing waits for every row to be completed, not just settled, and only if
                // publishUnsyncedPages asked for it; the flag is cleared afterwards so the publish
                // runs once.
                if (completedCount == entries.size()) {
                    if (waitingSubmit) {
                        submitRecord(false, true);
                        waitingSubmit = false;
                    }
                }
            } else {
                readingFragment.updateSuccessCount(completedCount, entries.size(), false);
            }
        }
    }

    /**
     * With the permission already granted, recording starts at once. Otherwise an explanatory
     * picture dialog is shown first, and the system request is made only when that dialog
     * detaches; a denial only shows a toast.
     */
    private void checkRecordPermission() {
        if (PermissionHelper.getInstance().hasRecordAudioPermission(this)) {
            startRecording();
        } else {
            OvalPicDialog.showPicResBlur(this, DrawableIds.dlg_permission_second_record, false, new DialogListenerAdapter() {
                @Override
                public void onDialogDetached() {
                    super.onDialogDetached();
                    PermissionHelper.getInstance().requestRecordAudioPermission(DalteNixReadingActivity.this, new PermissionHelper.PermissionGrantListener() {
                        @Override
                        public void onResult(boolean canUse) {
                            if (canUse) {
                                startRecording();
                            } else {
                                ToastManager.showShort(StringResources.record_audio_permission_tip_content);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Asks the controller whether every page is recorded and then sets up the submit button and
     * the end page. The count of unrecorded pages and the page to jump back to come from the
     * ShareInfo, using getPageNum and getDuration. Nothing happens without launch params.
     */
    private void submitPageScores() {
        PageLaunchParams params = readingParams;
        if (params == null) {
            return;
        }
        presenter.checkCompleteAndRecord(params.bookId, params.productId, new ProductController.CompleteCallback() {
            @Override
            public void onComplete(Playable playable, ShareInfo info) {
                if (isDestroy(DalteNixReadingActivity.this)) {
                    return;
                }
                updatePageScore(playable);
                int unfinished = info.getPageNum();
                long pageId = info.getDuration();
                
                // With local scoring and at least one row, the server values are replaced by a
                // local count: rows that are not uploaded and whose file path is empty or points
                // to no file. The first such row gives the page id. For rows A (uploaded), B (not
                // uploaded, file missing) and C (not uploaded, file present), the result is
                // unfinished 1 and pageId B.
                if (gopEnabled) {
                    List<DaltenixInfo.Entry> entries = DaltenixInfo.queryByProductId(DalteNixReadingActivity.this, readingParams.productId);
                    if (entries.size() > 0) {
                        unfinished = 0;
                        pageId = -1;
                    }
                    for (DaltenixInfo.Entry entry : entries) {
                        if (!entry.uploaded) {
                            if (TextUtils.isEmpty(entry.filePath) || !new File(entry.filePath).exists()) {
                                unfinished++;
                                if (pageId == -1) {
                                    pageId = entry.pageId;
                                }
                            }
                        }
                    }
                }
                // A positive count turns the button into a jump back to the first unfinished page;
                // zero lets setSubmitButton begin the publish.
                if (unfinished > 0) {
                    ReportUtils.reportTagged(DalteNixReadingActivity.this, "Book_Record", "展示回去检查按钮");
                    ReportUtils.reportTagged(DalteNixReadingActivity.this, "Book_Record", "有" + unfinished + "页未录");
                    setSubmitButton(true, unfinished, pageId, "");
                    if (presenter.getProduct() != null && readingFragment != null) {
                        readingFragment.updateEndPageScore(unfinished);
                    }
                } else {
                    setSubmitButton(true, 0, pageId, "");
                    if (presenter.getProduct() != null && readingFragment != null) {
                        readingFragment.refreshEndPage();
                    }
                }
                if (readingParams.date != 0) {
                    ReportUtils.reportTagged(DalteNixReadingActivity.this, "Intensive_Reading", "录绘本完成录制");
                } else {
                    ReportUtils.reportTagged(DalteNixReadingActivity.this, "Book_Record", "录绘本录完未发布");
                }
            }

            @Override
            public void onError(String message) {
                if (isDestroy(DalteNixReadingActivity.this)) {
                    return;
                }
                if (presenter.getProduct() != null && readingFragment != null) {
                    readingFragment.refreshEndPage();
                }
                setSubmitButton(false, 0, 0, message);
                if (gopEnabled) {
                    List<DaltenixInfo.Entry> entries = DaltenixInfo.queryByProductId(DalteNixReadingActivity.this, readingParams.productId);
                    int unfinished = 0;
                    long pageId = -1;
                    for (DaltenixInfo.Entry entry : entries) {
                        if (!entry.uploaded) {
                            if (TextUtils.isEmpty(entry.filePath) || !new File(entry.filePath).exists()) {
                                unfinished++;
                                if (pageId == -1) {
                                    pageId = entry.pageId;
                                }
                            }
                        }
                    }
                    if (unfinished > 0) {
                        setSubmitButton(true, unfinished, pageId, "");
                        if (presenter.getProduct() != null && readingFragment != null) {
                            readingFragment.updateEndPageScore(unfinished);
                        }
                    } else {
                        setSubmitButton(true, 0, pageId, "");
                        if (presenter.getProduct() != null && readingFragment != null) {
                            readingFragment.refreshEndPage();
                        }
                    }
                }
            }
        });
    }

    /**
     * Null until the fragment exists; most callers treat null as "no page yet".
     */
    private PageItem currentPage() {
        if (readingFragment == null) {
            return null;
        }
        return readingFragment.getCurrentBookItem();
    }

    /**
     * Returns the current page's recording value from getRecord(); onRecordStarted treats a
     * non-empty value as a re-record.
     */
    private String currentPageId() {
        if (currentPage() != null) {
            return readingFragment.getCurrentBookItem().getRecord();
        }
        return null;
    }

    /**
     * The page's official (origin) audio, passed to the recorder view together with the current
     * page's recording value.
     */
    private String currentAudioPath() {
        PageItem item = currentPage();
        if (item == null) {
            return null;
        }
        return item.getOfficialRecord();
    }

    private int getPagingTipCount() {
        String key = getPagingTipKey();
        return AppConfig.getInstance().getPreferences().getInt(key, 0);
    }

    /**
     * Per-user key, so each account on the device has its own paging-hint count; getPagingTipCount
     * falls back to 0 when the key is absent.
     */
    private String getPagingTipKey() {
        return  "pic_tip_paging"
                + AppHolder.getInstance().getAccount().getUserId();
    }

    /**
     * In the daily flow the activity stays open and the achievement check runs instead. Otherwise
     * an autoFinish of 3 posts finish() after 3000 ms on the recorder view, and 0 keeps the
     * activity open.
     */
    private void finishAfterDelay() {
        if (readingParams.date > 0L) {
            fetchAndShowAchievement();
        } else if (readingParams.autoFinish > 0) {
            vgRecorder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, readingParams.autoFinish * 1000);
        }
    }

    /**
     * The LiveData is bound to this activity's lifecycle. Each AdInfo it emits after loadPressInfo
     * goes to showPicCommonDlg.
     */
    private void observeVipModel() {
        vipModel = ViewModelProviders.of(this).get(PressInfoViewModel.class);
        vipModel.getPressInfoLiveData().observe(this, adInfo -> {
            showPicCommonDlg(adInfo);
        });
    }

    private void hideSpeakLouderTip() {
        tipSpeakLouder.setVisibility(View.INVISIBLE);
    }

    /**
     * Defaults to false when the setting has never been saved.
     */
    private boolean isAutoPlayEnabled() {
        return AppHolder.getInstance().getSettings().getBoolean("read_auto_play", false);
    }

    /**
     * Returns true as soon as any page already holds a recording, and false when there is no
     * controller or no page.
     */
    private boolean hasUnfinishedPage() {
        if (presenter == null) {
            return false;
        }
        for (int index = 0; index < presenter.getPageCount(); index++) {
            PageItem item = presenter.getPage(index);
            if (item != null && item.hasRecord()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each shorter launcher fills in defaults and delegates: scene 0, then date 0 and location 0,
     * then no routes.
     */
    public static void launch(Context context, long productId) {
        launchWithScene(context, productId, 0);
    }

    public static void launchWithScene(Context context, long productId, int scene) {
        launchWithDate(context, productId, scene, 0, 0);
    }

    /**
     * @param context 上下文对象，用于获取Activity
     * @param productId 产品ID
     * @param scene 场景ID
     * @param date 日期
     * @param recommendLocation 推荐位置ID
     */
    public static void launchWithDate(Context context, long productId, int scene, long date, int recommendLocation) {
        launchWithRoute(context, productId, scene, date, recommendLocation, null, null);
    }

    /**
     * @param context 上下文对象，用于获取Activity
     * @param productId 产品ID
     * @param scene 场景ID
     * @param date 日期
     * @param recommendLocation 推荐位置ID
     * @param upgradeVipRoute 升级VIP的路由
     * @param pkgDlgRoute 弹窗路由
     */
    public static void launchWithRoute(Context context, long productId, int scene, long date, int recommendLocation, String upgradeVipRoute, String pkgDlgRoute) {
        // Navigation needs an Activity, so a context that does not resolve to one leaves the call
        // as a no-op.
        Activity currentActivity = ContextUtils.getActivity(context);
        if (currentActivity == null) {
            return;
        }

        JsonMap args = new JsonMap();
        args.put("recommendlocation", recommendLocation);
        // The optional routes are added to the arguments only when non-empty, so the target sees
        // them as absent rather than blank.
        if (!TextUtils.isEmpty(upgradeVipRoute)) {
            args.put("upgradeVipRoute", upgradeVipRoute);
        }

        if (!TextUtils.isEmpty(pkgDlgRoute)) {
            args.put("pkg_dlg_route", pkgDlgRoute);
        }

        // For example, product 42, scene 0 and date 0 give
        // "/daltenix/product/record/42?scene=0&date=0".
        String navigationUrl = String.format("/daltenix/product/record/%d?scene=%d&date=%d", productId, scene, date);
        Router.getInstance().navigate(currentActivity, navigationUrl, args);
    }

    /**
     * Builds the Intent from router arguments. mode is forced to 2, which the word-click gating in
     * onPageSelected checks. A positive "request_code" starts the activity for a result, and the
     * playlist is paused before the screen opens.
     */
    public static void startFromActivity(Activity activity, JsonMap jsonMap) {
        ReportUtils.reportTagged(activity, "Book_Record", "页面进入");
        PlaylistPlayer.getInstance().pause();
        Intent intent = new Intent(activity, DalteNixReadingActivity.class);
        PageLaunchParams params = new PageLaunchParams();
        params.parse(jsonMap);
        params.mode = 2;
        intent.putExtra("extra_param", params);
        int requestCode = jsonMap.getInt("request_code");
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * The previous player is always released first, so at most one exists. A cached file is
     * preferred; otherwise the URL is streamed while a cache preload starts. Preparation is
     * asynchronous and playback starts once the source is ready.
     */
    private void playAudio(String url) {
        releaseMediaPlayer();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        try {
            File file = DiskCacheManager.getInstance().getVoiceFile(url);
            // A null file means the voice is not cached yet: the URL is streamed now and the cache
            // is filled in the background for the next time.
            if (file == null) {
                DiskCacheManager.getInstance().preload(url);
                mediaPlayer.setDataSource(DalteNixReadingActivity.this, Uri.parse(url));
            } else {
                mediaPlayer.setDataSource(DalteNixReadingActivity.this, Uri.fromFile(file));
            }
            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // On completion the player releases itself and clears the field, so a
                        // later releaseMediaPlayer does not touch a released player.
                        mp.release();
                        mediaPlayer = null;
                    }
                });
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                mediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Final step of a take, reached after the permission check. In the daily flow the tip is
     * counted under a per-user key and shown while the count is below the limit, so counts 0 and 1
     * show it and 2 does not. Recording then starts on the recorder view.
     */
    private void startRecording() {
        if (currentPage() == null) {
            return;
        }
        if (speakTipEnabled && readingParams.date > 0L) {
            String key = "tip_speak_louder_" + AppHolder.getInstance().getAccount().getUserId();
            int shownCount = AppConfig.getInstance().getPreferences().getInt(key, 0);
            // the "speak louder" tip is shown at most twice per user
            if (shownCount < 2) {
                showSpeakLouderTip();
                SharedPreferences.Editor editor = AppConfig.getInstance().getPreferences().edit();
                shownCount++;
                editor.putInt(key, shownCount).apply();
            }
        }
        vgRecorder.startRecording();
    }

    /**
     * Publishes the product with the launch params and a progress HUD. On success it marks the
     * screen published and deletes this product's local rows, so a later session starts with fresh
     * DaltenixInfo rows. It then runs the achievement check and finishAfterDelay.
     */
    private void publishRecord(final boolean shared) {
        XCProgressHUD.show(this);
        presenter.publishProduct(readingParams.productId, readingParams.scene, readingParams.date, readingParams.date, readingParams.recommendLocation, new ProductController.PublishCallback() {
            @Override
            public void onPublished(Playable playable, String toast) {
                XCProgressHUD.dismiss(DalteNixReadingActivity.this);
                updatePageScore(playable);
                published = true;
                pendingToast = toast;
                // When sharing is not available, the submit button is hidden now and the end page
                // is reset after 3000 ms. Errors thrown during that delayed reset are printed and
                // dropped.
                if (!canRecordNow() && readingFragment != null) {
                    tvSubmit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                readingFragment.refreshEndPage();
                                readingFragment.onPublished();
                                readingFragment.hideEndPageTip();
                                readingFragment.resetEndPage();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 3000);
                    tvSubmit.setVisibility(View.GONE);
                }
                setTopBarVisible(true);
                publishPending = true;
                DaltenixInfo.deleteByProductId(DalteNixReadingActivity.this, presenter.getProduct().getProductId());
                ReportUtils.reportTagged(DalteNixReadingActivity.this, "Book_Record", "发布成功");
                if (shared) {
                    ReportUtils.reportTagged(DalteNixReadingActivity.this, "Share_Event", "录制完成分享并发布成功");
                }
                ToastManager.showShort(StringResources.read_publish_success);
                // The reset callback stores the time of this publish under a per-user key and
                // re-checks achievements. Once no achievement dialog is pending, it shows the
                // saved toast and loads the press-info window. That window is skipped when
                // autoFinish is set, because the screen is about to close. The daily flow also
                // resets the view.
                final ExchangeView exchangeView = (ExchangeView) ServiceLocator.getService("/profile/achievement/check");
                if (exchangeView != null) {
                    exchangeView.onResult(0, 0, new ActionRouter() {
                        @Override
                        public void reset() {
                            AppHolder.getInstance().getSettings().edit()
                                    .putLong("last_pic_book_rec_date" + AppHolder.getInstance().getAccount().getUserId(),
                                            System.currentTimeMillis()).apply();
                            readingFragment.checkAchievementOnResume();
                            // The dialog count is read once before the toast step, and that value
                            // decides whether press info loads.
                            int dialogCount = exchangeView.getCount();
                            if (exchangeView.getCount() == 0 && !TextUtils.isEmpty(pendingToast)) {
                                ToastManager.showLong(pendingToast);
                                pendingToast = "";
                            }
                            if (dialogCount == 0 && publishPending) {
                                if (readingParams != null && readingParams.autoFinish == 0 && vipModel != null) {
                                    vipModel.loadPressInfo("daltenix_common_window_book_reading");
                                }
                                publishPending = false;
                            }
                            readingFragment.setShowAchievementOnExit(exchangeView.getCount() > 0);
                            if (readingParams.date > 0L) {
                                exchangeView.reset();
                            }
                        }

                        @Override
                        public boolean canHandle(String message) {
                            return true;
                        }
                    });
                }
                finishAfterDelay();
            }

            @Override
            public void onPublishError(String message) {
                XCProgressHUD.dismiss(DalteNixReadingActivity.this);
                ToastManager.showShort(message);
                ApmLogger.logEvent("录制绘本_绘本发布失败", "1003", message);
            }
        });
    }

    /**
     * All three must hold: the tip feature, the daily flow, and a paging hint shown fewer than 3
     * times to this user.
     */
    private boolean needsSpeakTip() {
        return speakTipEnabled
                && readingParams.date > 0
                && getPagingTipCount() < 3;
    }

    /**
     * First gives PopupAdController the chance to show its own popup; if it does, that popup's
     * dismissal only schedules the paging hint. Otherwise a rank level is chosen from the score.
     * After its image has loaded, the rank voice plays and the score dialog appears.
     */
    private void showPageScore(@NotNull final com.obvalia.daltenix.base.model.WordScore wordScore) {
        if (wordScore == null) {
            return;
        }

        PopupAdController scorePopup = presenter.getDisplayType();
        if (scorePopup != null && scorePopup.tryShow(DalteNixReadingActivity.this, wordScore.getScore(), new DalteNixPageScoreDlg.DismissListener() {
            @Override
            public void onDismiss() {
                if (needsSpeakTip()) {
                    messageHandler.sendEmptyMessageDelayed(0, 3000);
                }
            }
        })) {
            return;
        }

        // The second variant is used only when pageScoreType is below 35 and a record exists for
        // the score. The GopManager path passes 60, so it always gets the first variant.
        RankLevel rankLevel = ScoreRankConfig.getInstance().findRecord(wordScore.getScore(), false);
        if (pageScoreType < 35 && ScoreRankConfig.getInstance().hasRecord(wordScore.getScore())) {
            rankLevel = ScoreRankConfig.getInstance().findRecord(wordScore.getScore(), true);
        }

        if (rankLevel == null) {
            return;
        }
        // Captures the page index so that a slow image load cannot show page 3's score after the
        // user has moved to page 4. The check below also skips the dialog while the pager is
        // scrolling or when loading fails.
        final int pageCount = readingFragment != null ? readingFragment.getCurrentPageIndex() : -1;
        final RankLevel finalRankLevel = rankLevel;
        AppHolder.getInstance().getImageLoader().loadBitmap(rankLevel.getPicUri(),
                new ImageLoadCallback() {
                    @Override
                    public void onResult(boolean isSuccess, Bitmap bitmap, String downloadPath) {
                        if (isDestroy(DalteNixReadingActivity.this)) {
                            return;
                        }
                        if (readingFragment == null) {
                            return;
                        }

                        if (isSuccess && pageCount == readingFragment.getCurrentPageIndex() && !readingFragment.isPageScrollingNow()) {
                            if (finalRankLevel != null) {
                                playAudio(finalRankLevel.getVoiceUri());
                            }
                            if (bitmap != null) {
                                bitmap.setDensity(480);
                            }
                            DalteNixPageScoreDlg.show(DalteNixReadingActivity.this,
                                    wordScore.getRank(),
                                    Integer.toString(wordScore.getScore()),
                                    pageScoreType,
                                    new DalteNixPageScoreDlg.DismissListener() {
                                @Override
                                public void onDismiss() {
                                    // The rank voice is stopped when the dialog closes, even if it
                                    // has not finished playing.
                                    releaseMediaPlayer();
                                    if (needsSpeakTip()) {
                                        messageHandler.sendEmptyMessageDelayed(0, 3000);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Runs only after the book has loaded. It shows the "read" tip when the current page holds a
     * recording and the "unread" tip otherwise; a tip without an icon clears the bubble. It is
     * called after evaluations, errors, tip loading, user changes and page switches.
     */
    private void refreshRecorderAudio() {
        if (!isDestroy() && pagesLoaded) {
            ReadTipsLoader.ReadTipsItem tip;
            if (readingFragment.getCurrentBookItem() != null && readingFragment.getCurrentBookItem().hasRecord()) {
                tip = audioSource.readTips;
            } else {
                tip = audioSource.unreadTips;
            }
            if (tip != null && tip.hasIcon()) {
                vgRecorder.showBubbleWithAction(tip.icon, tip.route, tip == audioSource.readTips);
            } else {
                vgRecorder.showBubble("", "");
            }
        }
    }

    private void updatePageScore(Playable playable) {
        if (readingFragment != null) {
            readingFragment.setPageListener(playable);
        }
    }

    /**
     * Makes the submit button full width in landscape and half width in portrait; called at view
     * setup and on every configuration change.
     */
    private void updateSubmitAlpha() {
        if (DeviceUtils.isLandscape(this)) {
            ((ConstraintLayout.LayoutParams) tvSubmit.getLayoutParams()).matchConstraintPercentWidth = 1.0F;
        } else {
            ((ConstraintLayout.LayoutParams) tvSubmit.getLayoutParams()).matchConstraintPercentWidth = 0.5F;
        }
    }

    /**
     * Re-checks completion with a progress HUD. Share and publish are independent: the submit
     * button's click passes (true, false), while the automatic paths pass (false, true). The share
     * step runs only when canRecordNow holds, and publishRecord is entered only when publish is
     * true.
     */
    private void submitRecord(final boolean share, final boolean publish) {
        ReportUtils.reportTagged(this, "Book_Record", "绘本发布页面按钮点击");
        XCProgressHUD.show(this);
        PageLaunchParams params = readingParams;
        presenter.checkCompleteAndRecord(params.bookId, params.productId, new ProductController.CompleteCallback() {
            @Override
            public void onComplete(Playable playable, ShareInfo info) {
                updatePageScore(playable);
                if (canRecordNow()) {
                    XCProgressHUD.dismiss(DalteNixReadingActivity.this);
                    if (readingFragment == null) {
                        return;
                    }
                    if (share) {
                        readingFragment.shareBookImage(DalteNixReadingActivity.this, info, new WebBridge.ShareCallback() {
                            @Override
                            public void onShareResult(boolean success, ShareChannel channel) {
                                // Only a successful share is reported and stored as a per-user
                                // flag for today's share.
                                if (!success) {
                                    return;
                                }
                                ReportUtils.reportTagged(DalteNixReadingActivity.this, "Share_Event", "录制完成分享成功");
                                AppHolder.getInstance().getSettings().edit()
                                        .putBoolean("today_wx_shared" + AppHolder.getInstance().getAccount().getUserId(), true)
                                        .apply();
                            }

                            @Override
                            public void onShareStart(ShareChannel channel) {
                            }
                        });
                        // The end page is reset right after the share starts, without waiting for
                        // its result.
                        if (readingFragment != null) {
                            readingFragment.refreshEndPage();
                            readingFragment.onPublished();
                            readingFragment.hideEndPageTip();
                            readingFragment.resetEndPage();
                        }
                    }
                    if (publish) {
                        publishRecord(false);
                    }
                } else {
                    XCProgressHUD.dismiss(DalteNixReadingActivity.this);
                    if (publish) {
                        publishRecord(false);
                    }
                }
            }

            @Override
            public void onError(String message) {
                XCProgressHUD.dismiss(DalteNixReadingActivity.this);
                ToastManager.showShort(message);
            }
        });
    }

    /**
     * Does nothing for 0 or negative shells. Otherwise the achievement service shows the award
     * dialog.
     */
    private void showShellReward(int shells) {
        if (shells > 0) {
            rewarded = true;
            ExchangeView exchangeView = (ExchangeView) ServiceLocator.getService("/profile/achievement/check");
            if (exchangeView == null) {
                return;
            }
            exchangeView.showDialog(this, getString(StringResources.per_reading_shell_reward), shells, false);
        }
    }

    private void showLeaveDlg() {
        PictureReadingCloseDlg.ContentConfig config = new PictureReadingCloseDlg.ContentConfig(DrawableIds.pic_listen_complete, getString(StringResources.pic_tip_listen_comple));
        PictureReadingCloseDlg.show(this, closeDlgListener, config);
        ReportUtils.reportTagged(this, "每日学_绘本学习", "录绘本_挽留弹窗_弹出");
    }

    /**
     * The tip hides itself after 3000 ms; hideSpeakLouderTip can hide it sooner when a take ends
     * or stops.
     */
    private void showSpeakLouderTip() {
        tipSpeakLouder.setVisibility(View.VISIBLE);
        tipSpeakLouder.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipSpeakLouder.setVisibility(View.INVISIBLE);
            }
        }, 3000);
    }

    /**
     * PageRecorder status callback. During upload a transparent waving dialog covers the screen
     * until onEvaluated or onError hides it. On stopping, the recorder view is told the take is
     * over.
     */
    @Override
    public void onStatusChanged(PageRecorder.RecordStatus status) {
        if (BaseActivity.isDestroy(this)) {
            return;
        }
        if (status == PageRecorder.RecordStatus.uploading) {
            WavingProcessDialog.showWithText(this, getString(StringResources.read_record_uploading)).setBackgroundColor(ContextCompat.getColor(this, ColorRes2.transparent));
        } else if (status == PageRecorder.RecordStatus.stopping) {
            vgRecorder.onRecordClick(false);
        }
    }

    @Override
    public int getControlIcon() {
        return autoPlay ? DrawableIds.pic_icon_play_self : DrawableIds.pic_icon_play_auto;
    }

    /**
     * Reached from submitPageScores. The button is left alone once published. On the last page
     * with unrecorded pages, the button becomes a hidden "back to check" action and the end page
     * shows the count. With every page recorded, the button shows share, or the publish text for
     * an unfinished daily book. When the button becomes visible, publishing starts automatically
     * through the local retry or submitRecord, so the button's own click later only shares.
     */
    public void setSubmitButton(boolean isLastPage, final int unfinishedPageCount, final long unfinishedPageId, final String message) {
        if (published) {
            return;
        }
        if (isLastPage) {
            if (unfinishedPageCount > 0) {
                tvSubmit.setCompoundDrawables(null, null, null, null);
                tvSubmit.setGravity(Gravity.CENTER);
                tvSubmit.setText(StringResources.back_to_check);
                tvSubmit.setVisibility(View.GONE);
                readingFragment.updateEndPageScore(unfinishedPageCount);
            } else {
                tvSubmit.setText(StringResources.share);
                if (readingParams.date > 0) {
                    if (!readingParams.complete) {
                        tvSubmit.setText(StringResources.per_tip_public);
                    }
                }
                // The button is shown only on the end page, and the automatic publish below
                // depends on that visibility.
                if (readingFragment.isEndPage()) {
                    tvSubmit.setVisibility(View.VISIBLE);
                }
                readingFragment.refreshEndPage();
                if (tvSubmit.getVisibility() == View.VISIBLE) {
                    ReportUtils.reportTagged(this, "VIP绘本录音发布页", "进入VIP绘本录音发布页");
                    ReportUtils.reportTagged(this, "原作品发布页", "页面进入");
                    if (gopEnabled) {
                        publishUnsyncedPages();
                    } else {
                        submitRecord(false, true);
                    }
                }
            }
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (unfinishedPageCount > 0) {
                        ReportUtils.reportTagged(DalteNixReadingActivity.this, "Book_Record", "点击回去检查按钮");
                        // Converts the unfinished page id into a pager position and jumps there,
                        // so the user lands on the first page without a usable recording.
                        int position = readingFragment.getPageIndex(unfinishedPageId);
                        readingFragment.gotoPage(position);
                    } else {
                        if (gopEnabled) {
                            ReportUtils.reportTagged(DalteNixReadingActivity.this, "Book_Record", "本地化发布按钮_点击");
                        } else {
                            ReportUtils.reportTagged(DalteNixReadingActivity.this, "Book_Record", "发布按钮点击");
                            ReportUtils.reportTagged(DalteNixReadingActivity.this, "原作品发布页", "发布按钮_click");
                        }
                        if (readingParams.date > 0) {
                            ReportUtils.reportTagged(DalteNixReadingActivity.this, "每日学_绘本学习", "录绘本_发布页_点击发布按钮");
                        }
                        submitRecord(true, false);
                        tvSubmit.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Used when the completion check failed: the button only repeats the error message.
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastManager.showShort(message);
                }
            });
            readingFragment.refreshEndPage();
        }
    }

    /**
     * RecordUploader callback. A saved record and a failed save both re-count progress, because
     * the row state already holds the outcome.
     */
    @Override
    public void onRecordSaved(long id) {
        refreshPageProgress();
    }

    /**
     * PageRecorder error. It hides the upload dialog, shows the message, refreshes the tip bubble
     * and cancels the take on the view, so the user can record again.
     */
    @Override
    public void onError(String message) {
        if (BaseActivity.isDestroy(this)) {
            return;
        }
        WavingProcessDialog.hide(this);
        ToastManager.showShort(message);
        refreshRecorderAudio();
        vgRecorder.cancelRecording();
    }

    @Override
    public void onOriginToggled(boolean playing) {
        readingFragment.updateWordClick(playing);
    }

    @Override
    public boolean isReadingFinished() {
        return published;
    }

    public void playOrigin() {
        vgRecorder.performOriginClick();
    }

    /**
     * Auto play is blocked while a take is active and until the fragment can show a page.
     */
    protected boolean canAutoPlay() {
        if (vgRecorder.isRecordingActive()) {
            return false;
        }
        return isFragmentReady();
    }

    /**
     * The recorder view already invites the next recording when the origin audio ends (its record
     * button breathes again), so nothing more is done here.
     */
    @Override
    public void onPlayEnded() {
    }

    /**
     * Told by the fragment when the network is back while publishing: the local rows are counted
     * again, so a pending submit goes out once every page is complete.
     */
    public void onPublished() {
        refreshPageProgress();
    }

    /**
     * The user aborted the take. The local path cancels scoring and enables the pager again, since
     * onRecordReady disabled it; the server path cancels PageRecorder.
     */
    @Override
    public void onReadStopped() {
        hideSpeakLouderTip();
        if (gopEvaluating) {
            GopManager.cancelRecording();
            readingFragment.viewPager.setEnabled(true);
        } else {
            stopPresenter();
        }
    }

    @Override
    public void onCloseClicked() {
        onBack();
    }

    @Override
    public void onTipsLoaded() {
        refreshRecorderAudio();
    }

    @Override
    public void onRecordSaveFailed(long id) {
        refreshPageProgress();
    }

    /**
     * Replays whatever click listener setSubmitButton last installed; before the first
     * setSubmitButton call the button has none set here.
     */
    public void clickSubmit() {
        tvSubmit.performClick();
    }

    /**
     * Common end of both recording paths. The audio path and score are stored on the current page
     * first. For server takes only, the row is then marked uploaded and scored, because the
     * GopManager path updates its row itself after this returns.
     */
    @Override
    public void onEvaluated(String filePath, com.obvalia.daltenix.base.model.RecordScore result, int auditStatus) {
        if (BaseActivity.isDestroy(this)) {
            return;
        }
        pageScoreType = auditStatus;
        WavingProcessDialog.hide(this);
        PageItem item = currentPage();
        if (item != null) {

            if (readingParams.date > 0) {
                readingFragment.updateWordClick(true);
            }

            item.setRecord(filePath);
            item.setEvaluation(result);
            if (isDestroy()) {
                return;
            }

            if (!gopEvaluating) {
                DaltenixInfo.markUploadedAndScored(this, currentPage().getPageId());
            }
            setTopBarVisible(true);
            // The score dialog is shown 300 ms later and skipped if the activity has been
            // destroyed by then.
            if (result != null && result.getTotalScore() != null) {
                vgRecorder.postDelayed(() -> {
                    if (BaseActivity.isDestroy(DalteNixReadingActivity.this)) {
                        return;
                    }
                    showPageScore(result.getTotalScore());
                }, 300);
            }

            if (readingFragment != null) {
                readingFragment.refreshCurrentPage();
            }
            if (result != null && result.getTotalScore() != null) {
                vgRecorder.showStars(result.getTotalScore().getRank(), true);
            }
        }
        refreshRecorderAudio();
        if (readingFragment != null && !readingFragment.hasNextPage()) {
            presenter.isFinished();
        }
    }

    @Override
    public void onViewStateChanged(View view, boolean isShow, boolean isTopBar) {
        readingFragment.getVisibilityHelper().setVisibleAnimated(view, isShow, isTopBar);
    }

    /**
     * Lays out the controls for the current page. On the end page before completion, both the
     * recorder and the button are hidden. On the end page after completion, the button's
     * visibility follows canRecordNow. On a normal page, the recorder appears only if the page
     * needs recording and receives the page's audio. The score shows only once pages are loaded,
     * and an exposure report is sent each time.
     */
    @Override
    public void setTopBarVisible(boolean isVisible) {
        if (isDestroy()) {
            return;
        }
        readingFragment.updateViewsVisibility(isVisible);
        if (readingFragment.isEndPage() && !presenter.isFinished()) {
            readingFragment.getVisibilityHelper().setVisibleAnimated(vgRecorder, false, isVisible);
            readingFragment.getVisibilityHelper().setVisibleAnimated(tvSubmit, false, isVisible);
        } else {
            if (readingFragment.isEndPage()) {
                readingFragment.getVisibilityHelper().setVisibleAnimated(vgRecorder, false, isVisible);
                readingFragment.getVisibilityHelper().setVisibleAnimated(tvSubmit, true, isVisible);
                if (canRecordNow()) {
                    tvSubmit.setVisibility(View.VISIBLE);
                } else {
                    tvSubmit.setVisibility(View.GONE);
                }
            } else {
                readingFragment.getVisibilityHelper().setVisibleAnimated(tvSubmit, false, false);
                PageItem item = currentPage();
                boolean show = item != null && item.needsRecord();
                readingFragment.getVisibilityHelper().setVisibleAnimated(vgRecorder, show, isVisible);
                vgRecorder.setAudioUrls(currentAudioPath(), currentPageId());
                refreshRecorderAudio();
                boolean enableScore = false;
                if (item != null) {
                    if (item.getEvaluation() != null) {
                        enableScore = true;
                    }
                }
                // A page with no evaluation gives a null score here, and enableScore stays false
                // in that case.
                RecordScore score = item == null ? new RecordScore() : item.getEvaluation();
                if (pagesLoaded) {
                    vgRecorder.showScore(enableScore, score, isVisible);
                }

                reportPageExposure();
            }
        }
    }

    /**
     * Observer for the "/profile/user" event service registered in registerListeners; any emitted
     * value refreshes the tip bubble.
     */
    @Override
    public void onChanged(Object value) {
        refreshRecorderAudio();
    }

    /**
     * Chooses the scoring path for a take that is ready to begin. Local scoring disables the pager
     * until a result or an error, so the page cannot change in the middle of an evaluation.
     * GopManager is called with the page text and fixed parameters; partial results drive the
     * volume meter.
     */
    @Override
    public void onRecordReady() {
        if (isDestroy()) {
            return;
        }

        PageItem item = currentPage();
        if (item == null) {
            return;
        }

        boolean valid = gopEnabled && GopManager.checkValid();
        Logger2.log("Gop.checkValid() " + valid);
        if (valid) {
            readingFragment.viewPager.setEnabled(false);
            gopEvaluating = true;
            GopManager.startRecordingDefault(item.getText(), 360,
                    0.5f, 1.0f,
                    new EvalListener() {
                        @Override
                        public void onPartialResult(PartialResult partialResult) {
                            Logger2.log("GopResultCallback onPartialResult grammar " + partialResult.volume);
                            showPartialScore(partialResult);
                        }

                        @Override
                        public void onFinalScore(String filePath, ScoreResult result) {
                            Logger2.log("GopResultCallback onFinalResult audio path " + filePath + " scope" + result);
                            readingFragment.viewPager.setEnabled(true);
                            if (vgRecorder.isRecordingActive()) {
                                vgRecorder.onRecordClick(false);
                            }
                            int status = GopManager.getAudioStatus(filePath);
                            onEvaluated(filePath, toPageScore(result), 60);
                            if (currentPage() == null) {
                                return;
                            }
                            DaltenixInfo.updateFileAndDuration(DalteNixReadingActivity.this, currentPage().getPageId(), filePath, status);
                            uploadScore(result, status, filePath);
                        }

                        @Override
                        public void onError(int errorcode, String message) {
                            // Errors are logged and the pager is enabled again. The recorder view is not reset here.
                            readingFragment.viewPager.setEnabled(true);
                            ApmLogger.logEvent("录制绘本_本地话打分失败", "1003", errorcode + "_" + message);
                        }
                    });
        } else {
            gopEvaluating = false;
            // No minimum of its own: the recorder's 3-second floor before an auto-stop applies.
            recordController.start(readingParams.productId, item.getPageId(), 0);
        }
    }

    public void setSubmitVisible(boolean isVisible) {
        if (!isVisible) {
            tvSubmit.setVisibility(View.GONE);
        } else {
            tvSubmit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Normal end of a take. Stopping, unlike cancelling, lets either recorder produce a score.
     */
    @Override
    public void onRecordFinished() {
        hideSpeakLouderTip();
        if (gopEvaluating) {
            GopManager.stopRecording();
        } else {
            recordController.stop();
        }
    }

    /**
     * pagesLoaded is set first because setTopBarVisible and refreshRecorderAudio check it. The
     * book is then treated as a selection of page 0, which creates the first local row and sets up
     * the controls.
     */
    @Override
    public void onBookLoaded() {
        if (isDestroy()) {
            return;
        }
        pagesLoaded = true;
        setTopBarVisible(true);
        restoreRecorderState();
        Logger2.log("onSomePagesLoaded");
        onPageSelected(0);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.act_daltenix_reading;
    }

    /**
     * Reuses the fragment found under its tag and creates it from readingParams only when missing.
     * gopEnabled is fixed here from the config before fetchUserAbility can lower it. The daily
     * flow switches the recorder view to its lottie animation.
     */
    @Override
    protected void getViews() {
        this.readingFragment = (DalteNixFragment) getSupportFragmentManager().findFragmentByTag("reading_fragment_tag");
        if (this.readingFragment == null) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            this.readingFragment = DalteNixFragment.newInstance(readingParams);
            trans.add(ViewIds.vgFragment, readingFragment, "reading_fragment_tag");
            trans.addToBackStack(null);
            trans.commit();
        }

        gopEnabled = DalteNixConfig.isLocalEvaluate();
        if (gopEnabled) {
            GopManager.checkValid();
        }
        if (speakTipEnabled && readingParams.date > 0) {
            vgRecorder.setUseLottile(true);
        }
        if (speakTipEnabled && readingParams.date > 0) {
            ReportUtils.reportTagged(this, "每日学_v1.1", "录绘本页_曝光");
        }
    }

    /**
     * Called when the book loads and whenever scrolling ends. For a page that needs recording, the
     * recorder state follows autoPlay, and with autoPlay on the origin audio starts at once.
     */
    public void restoreRecorderState() {
        if (!canAutoPlay()) {
            return;
        }

        PageItem item = currentPage();
        if (readingFragment != null && item.needsRecord()) {
            vgRecorder.setRecordingState(autoPlay);
            if (autoPlay) {
                vgRecorder.performOriginClick();
            }
        }
    }

    /**
     * Fullscreen is skipped when DeviceUtils.hasOppoNotch reports true. Without launch params it
     * returns false before anything else is set up. It then wires PageRecorder, the tips loader,
     * the static RecordUploader listener, the ability fetch and the VIP observer, and registers
     * the network receiver on the application context.
     */
    @Override
    protected boolean initData() {
        if (!DeviceUtils.hasOppoNotch(this)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        this.readingParams = (PageLaunchParams) getIntent().getSerializableExtra("extra_param");
        if (this.readingParams == null) {
            return false;
        }
        autoPlay = isAutoPlayEnabled();
        this.recordController = new PageRecorder(this);
        recordController.setListener(this);
        audioSource = new ReadTipsLoader();
        audioSource.loadReadTips(this);
        RecordUploader.setListener(this);
        fetchUserAbility();
        observeVipModel();

        if (readingParams.date > 0) {
            ReportUtils.reportTagged(this, "每日学_绘本学习", "录绘本_页面浏览");
        }
        firstLaunch = PerusalStayDialog.isNewPlanGroup();
        NetworkReceiver.register(getApplicationContext());
        return true;
    }

    @Override
    protected void initViews() {
        updateSubmitAlpha();
    }

    public void checkPagesComplete() {
        submitPageScores();
    }

    /**
     * Sends book, product and, when present, page ids; from_module is "2" in the daily flow and
     * "1" otherwise.
     */
    public void reportPageExposure() {
        Map params = new HashMap<>();
        params.put("book_id", readingParams.bookId);
        params.put("product_id", readingParams.productId);
        if (currentPage() != null) {
            params.put("page_id", currentPage().getPageId());
        }
        if (readingParams.date > 0) {
            params.put("from_module", "2");
        } else {
            params.put("from_module", "1");
        }
        ReportUtils.reportWithParams(this, "Book_Record", "录绘本页面曝光", params);
    }

    /**
     * Back request from the fragment. Both branches check, in order: the daily score-ability
     * retention dialog, then the leave dialog for an unfinished daily book in the new plan group
     * with no reward. They differ only at the end: during a take a confirmation is required before
     * exiting, and when idle the screen exits at once. For example, date 0 while recording shows
     * the leave confirmation.
     */
    @Override
    public void onBack() {
        if (vgRecorder.isRecordingActive()) {
            if (readingParams.date != 0 && presenter != null && presenter.getLearnView().isShowScoreAbility()) {
                PictureReadingCloseDlg.ContentConfig config = new PictureReadingCloseDlg.ContentConfig(DrawableIds.pic_correct_voice, getString(StringResources.pic_tip_obtain_voice));
                PictureReadingCloseDlg.show(this, closeDlgListener, config);
                ReportUtils.reportTagged(this, "每日学_绘本学习", "录绘本_挽留弹窗_弹出");
            } else {
                if (readingParams.date != 0 && !readingParams.complete
                        && firstLaunch && !rewarded) {
                    showLeaveDlg();
                } else {
                    SDAlertDlg.showAlert(getString(StringResources.read_record_leave_confirm), DalteNixReadingActivity.this, new SDAlertDlg.ResultCallback() {
                        @Override
                        public void onResult(boolean confirm) {
                            if (confirm) {
                                exitReading();
                            }
                        }
                    }).setConfirmText(getString(StringResources.leave));
                }
            }

        } else {
            if (readingParams.date != 0 && presenter != null && presenter.getLearnView().isShowScoreAbility()) {
                PictureReadingCloseDlg.ContentConfig config = new PictureReadingCloseDlg.ContentConfig(DrawableIds.pic_correct_voice, getString(StringResources.pic_tip_obtain_voice));
                PictureReadingCloseDlg.show(this, closeDlgListener, config);
                ReportUtils.reportTagged(this, "每日学_绘本学习", "录绘本_挽留弹窗_弹出");
            } else {
                if (readingParams.date != 0 && !readingParams.complete
                        && firstLaunch && !rewarded) {
                    showLeaveDlg();
                } else {
                    exitReading();
                }
            }
        }
    }

    /**
     * System back. It follows the same first two checks as onBack but does not check presenter for
     * null. Its fallback first dismisses an audio-permission alert, then tries the base handler,
     * and only then asks the fragment to confirm leaving.
     */
    @Override
    public void onBackPressed() {
        if (readingParams.date > 0) {
            ReportUtils.reportTagged(this, "每日学_绘本学习", "录绘本_点击退出");
        }
        if (null != readingFragment && readingFragment.isEndPage() && tvSubmit.getVisibility() == View.VISIBLE) {
            ReportUtils.reportTagged(this, "每日学_绘本学习", "录绘本_发布页_点击退出按钮");
        }

        if (readingParams.date != 0 && presenter.getLearnView().isShowScoreAbility()) {
            PictureReadingCloseDlg.ContentConfig config = new PictureReadingCloseDlg.ContentConfig(DrawableIds.pic_correct_voice, getString(StringResources.pic_tip_obtain_voice));
            PictureReadingCloseDlg.show(this, closeDlgListener, config);
            ReportUtils.reportTagged(this, "每日学_绘本学习", "录绘本_挽留弹窗_弹出");
        } else if (readingParams.date != 0 && !readingParams.complete && firstLaunch && !rewarded) {
            showLeaveDlg();
        } else {
            if (AudioPermissionAlert.dismiss(this)) {
                return;
            }
            if (this.handleBackPress()) {
                return;
            }
            if (readingFragment != null) {
                readingFragment.confirmLeave(this, false);
            }
        }
    }

    /**
     * A null recorder view means the views are not bound yet, so nothing is redrawn. Otherwise the
     * pager adapter is refreshed and the button width is recomputed for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (vgRecorder == null) {
            return;
        }

        if (readingFragment != null) {
            readingFragment.notifyAdapterChanged();
            readingFragment.refreshEndPage();
        }

        updateSubmitAlpha();
    }

    /**
     * Resets the preload queue and releases any rank-voice player still held.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreloadManager.getInstance().reset();
        releaseMediaPlayer();
    }

    /**
     * Opening the dictionary stops the recorder audio and closing it pauses the origin audio.
     * AdwardDismiss shows the saved publish toast and loads press info once, the same way as the
     * achievement reset callback.
     */
    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        if (BaseActivity.isDestroy(this)) {
            return;
        }
        if (event.getType() == DictionaryEvent.KEventDismissDictionaryDlg) {
            vgRecorder.pauseOriginAudio();
        } else if (event.getType() == DictionaryEvent.KEventShowDictionaryDlg) {
            vgRecorder.stopAudio();
        } else if (event.getType() == ExchangeEvent.AdwardDismiss) {
            if (!TextUtils.isEmpty(pendingToast)) {
                ToastManager.showLong(pendingToast);
                pendingToast = "";
            }
            if (publishPending) {
                if (readingParams != null && readingParams.autoFinish == 0) {
                    if (vipModel != null) {
                        vipModel.loadPressInfo("daltenix_common_window_book_reading");
                    }
                }

                publishPending = false;
            }
        }
    }

    /**
     * While a take is active, a drag is cancelled by feeding the pager a synthetic ACTION_CANCEL,
     * so the page cannot change mid-recording. Otherwise recording is disabled and all audio
     * stopped for the swipe. When the pager settles, recording is enabled again and auto play is
     * reapplied.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (isDestroy()) {
            return;
        }
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            if (vgRecorder.isRecordingActive()) {
                long time = SystemClock.uptimeMillis();
                MotionEvent evt = MotionEvent.obtain(time - 300, time, MotionEvent.ACTION_CANCEL, 10, 10, 0);
                readingFragment.viewPager.onTouchEvent(evt);
            } else {
                vgRecorder.disableRecord();
                vgRecorder.stopAll();
            }
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            vgRecorder.enableRecord();
            restoreRecorderState();
        }
    }

    @Override
    public void onPageSelected(final int position) {
        PageItem pageItem = currentPage();
        // With local scoring, each visited page gets a row, and a constraint error on a repeat
        // visit is ignored, so each page keeps a single row. Pages that need no recording, or
        // whose recording is already an http or https URL, are marked uploaded and scored at once
        // and count as completed.
        if (pageItem != null && gopEnabled) {
            Logger2.log("position " + position + "current page is " + pageItem.getPageId());
            Logger2.log("last " + this.readingFragment.isEndPage() + " " + presenter.isFinished());
            try {
                DaltenixInfo.insertEntry(this, presenter.getProduct().getProductId(), currentPage().getPageId(), "", 0, position);
            } catch (SQLiteConstraintException e) {
                e.printStackTrace();
            }
            Logger2.log("audioUrl is " + pageItem.getRecord());
            if (!currentPage().needsRecord() || !TextUtils.isEmpty(pageItem.getRecord()) && (pageItem.getRecord().startsWith("https") || pageItem.getRecord().startsWith("http"))) {
                DaltenixInfo.markUploadedAndScored(this, currentPage().getPageId());
            }

        }

        // Only in the daily flow with mode 2 are word clicks disabled, and only on a page that
        // needs recording and has none yet; every other case enables them.
        if (speakTipEnabled) {
            if (readingParams.date > 0 && null != pageItem && readingParams.mode == 2) {
                if (pageItem.needsRecord() && TextUtils.isEmpty(pageItem.getRecord())) {
                    readingFragment.updateWordClick(false);
                } else {
                    readingFragment.updateWordClick(true);
                }
            } else {
                readingFragment.updateWordClick(true);
            }
        } else {
            readingFragment.updateWordClick(true);
        }

        setTopBarVisible(true);
        // Reaching the end page of a finished book runs the completion check, which sets up the
        // submit button.
        if (readingFragment != null && readingFragment.isEndPage() && this.presenter.isFinished()) {
            ReportUtils.reportTagged(this, "录绘本结果页", "页面访问");
            submitPageScores();
        }
    }

    /**
     * Stops audio and detaches the PageRecorder listener so that callbacks do not reach a paused
     * screen. Keep-screen-on and the network listener are removed here and restored in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        vgRecorder.stopAll();
        recordController.setListener(null);
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        NetworkReceiver.removeListener(endListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Processes the @GuestDia annotation on this class when the screen resumes.
        GuestDiaProcessor.INSTANCE.processDiaAnn(this);
        vgRecorder.setRecordingState(true);
        recordController.setListener(this);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        NetworkReceiver.addListener(endListener);
    }

    /**
     * Any touch cancels a pending paging hint and hides a visible one, but only while the hint can
     * still be shown.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        if (needsSpeakTip()) {
            messageHandler.removeMessages(0);
            messageHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onVolume(int level) {
        vgRecorder.pushVolume(level);
    }

    /**
     * Wires both recorder-view listeners and observes the user service when it is available.
     */
    @Override
    protected void registerListeners() {
        vgRecorder.setReadControllerListener(this);
        vgRecorder.setViewOpListener(this);
        EventService svc = (EventService) ServiceLocator.getService("/profile/user");
        if (svc != null) {
            svc.observe(this, this);
        }
    }

    /**
     * Toggles auto play and saves it at once, so the next launch uses the same mode; the toast and
     * report text follow the new value.
     */
    @Override
    public void onControlClicked() {
        autoPlay = !autoPlay;
        saveAutoPlaySetting();
        ToastManager.showShort(autoPlay ? StringResources.read_mode_auto_play_origin_off : StringResources.read_mode_auto_play_origin_on);
        ReportUtils.reportTagged(this, "Book_Record", autoPlay ? "切换到手动播放原声" : "切换到自动播放原声");
    }

    /**
     * A full take on a page that already holds a recording is reported as a re-record before the
     * take sequence starts.
     */
    @Override
    public void onRecordStarted(boolean isFullRecord) {
        if (!TextUtils.isEmpty(currentPageId()) && isFullRecord) {
            ReportUtils.reportTagged(this, "Book_Record", "点击重录");
        }
        stopRecordAndCheck();
    }

    private void saveAutoPlaySetting() {
        AppHolder.getInstance().getSettings().edit().putBoolean("read_auto_play", autoPlay).apply();
    }

    /**
     * Must be called before the page and recording callbacks, which use presenter without a null
     * check.
     */
    @Override
    public void setDalteNixManager(ProductController controller) {
        this.presenter = controller;
    }

    @Override
    public void onAutoStop() {
    }

    /**
     * Shared by all retention dialogs: continuing only reports, while leaving exits through
     * exitReading and then reports.
     */
    private PictureReadingCloseDlg.ActionListener2 closeDlgListener = new PictureReadingCloseDlg.ActionListener2() {
        @Override
        public void onContinue() {
            ReportUtils.reportTagged(DalteNixReadingActivity.this, "每日学_绘本学习", "录绘本_挽留弹窗_留下继续");
        }

        @Override
        public void onLeave() {
            exitReading();
            ReportUtils.reportTagged(DalteNixReadingActivity.this, "每日学_绘本学习", "录绘本_挽留弹窗_狠心离开");
        }
    };

    /**
     * The dialog is shown only when both the picture URL and the route are non-empty.
     */
    private void showPicCommonDlg(AdInfo adInfo) {
        String picUrl = adInfo.getPicUrl();
        String route = adInfo.getRoute();

        if (!TextUtils.isEmpty(picUrl) && !TextUtils.isEmpty(route)) {
            PicCommonDlg.show(this, adInfo);
        }
    }

    @Override
    protected boolean immersiveAble() {
        return false;
    }

    /**
     * Single permission entry point used by the score-confirm step.
     */
    private void requestRecordPermission() {
        checkRecordPermission();
    }
}
