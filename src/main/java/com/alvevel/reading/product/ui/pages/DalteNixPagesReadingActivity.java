/*
 * Runs the page-by-page reading screen where the user records each page of a book, has the
 * recording scored and then publishes, shares or submits the finished work. A record click goes
 * through onRecordFinishedCheck, then an optional score-mode dialog, a one-time permission tip and
 * the runtime audio permission before recordControls.startRecording runs. VGRecorder calls back
 * into presenter.start and presenter.submit, and the presenter reports back through the
 * RecordListener methods. onRecordEvaluated stores the path and word list on the current
 * ReadingPage and shows the score. On the last page, once bookData reports every page recorded,
 * the work is saved and the submit buttons appear. Publishing runs shareAndPublish, then saveWork,
 * an optional share, publishRecording and finally handlePostPublish; the published flag and
 * per-user daily share flags in preferences steer the labels.
 */
package com.alvevel.reading.product.ui.pages;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.image.ImageLoader;
import cn.cydevex.ui.widget.AlertDlg;
import cn.cydevex.ui.widget.LoadingDlg;
import cn.cydevex.util.FileCache;
import cn.cydevex.util.ScreenUtils;
import cn.obvalia.talk.common.ServiceLocator;
import cn.obvalia.talk.model.track.ClickTracker;
import cn.obvalia.talk.common.url.ServerUrl;
import cn.obvalia.talk.ui.base.ActivityUtils;
import cn.obvalia.talk.ui.dialog.AudioPermissionAlert;
import cn.obvalia.talk.ui.utils.ShareHelper;
import com.obvalia.stat.StatHelper;
import com.alvevel.business.share.WeChatShare;
import cn.obvalia.talk.ui.web.WebViewActivity;

import com.alvevel.reading.R;
import com.alvevel.reading.achievement.model.AchievementManager;
import com.alvevel.reading.achievement.model.UserInfo;
import com.alvevel.reading.achievement.ui.DailyTaskAlertPromtDlg;
import com.alvevel.reading.book.model.PerusalRouter;
import com.alvevel.reading.book.model.DalteNix;
import com.alvevel.reading.daily.model.DailyTaskLoader;
import com.alvevel.reading.product.model.BookReadingData;
import com.obvalia.daltenix.learn.ui.common.dictionary.DictionaryEvent;
import com.alvevel.reading.product.model.PageWord;
import com.alvevel.reading.product.model.PageWordList;
import com.alvevel.reading.product.model.ReadingPage;
import com.alvevel.reading.product.model.RecordPresenter;
import com.alvevel.reading.product.model.ScoreFeedback;
import com.alvevel.reading.product.model.ScoreFeedbackManager;
import com.alvevel.reading.product.ui.pages.widgets.VGRecorder;
import com.alvevel.reading.productaudioplay.model.AudioPlayManager;
import com.alvevel.reading.user.model.UserVipInfo;
import com.alvevel.reading.util.task.DailyTask;
import com.alvevel.reading.vip.model.VipTaskChecker;
import com.alvevel.ui.widgets.WavingProcessDialog;
import com.obvalia.data.Param;
import com.obvalia.route.EventRecorder;
import com.obvalia.analytics.Analytics;
import com.obvalia.thirdparty.SocialConfig;
import com.obvalia.utils.Event;
import com.obvalia.utils.TimeUtil;
import com.obvalia.utils.permission.PermissionUtil;
import com.obvalia.utils.toast.ToastUtil;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * 点读与录制
 */
public class DalteNixPagesReadingActivity extends BaseDalteNixPagesActivity
        implements RecordPresenter.RecordListener, VGRecorder.ReadControllerListener, VGRecorder.ViewOpListener {
    /**
     * Opens this screen through the route system instead of an explicit Intent, so no request code
     * or result is possible here.
     */
    public static void openRecordRoute(Activity activity, long bookId, boolean isContest, long scene) {
        // For example, bookId 12, contest true and scene 3 give
        // "/daltenix/product/record/12?contest=1&scene=3".
        String route = String.format("/daltenix/product/record/%d?contest=%d&scene=%d", bookId, isContest ? 1 : 0, scene);
        EventRecorder.instance().open(activity, route);
    }

    /**
     * requestCode of zero or less starts the activity without expecting a result. Only the
     * "auto_finish" int of autoFinishFlags is copied, defaulting to 0, so the caller must pass a
     * non-null Param.
     */
    public static void startRecordingForResult(final Activity activity, long bookId, boolean isContest,
                                               long scene, long perusalNodeId, Param autoFinishFlags, int requestCode) {
        Analytics.onEvent(activity, "Book_Record", "页面进入");

        // Any global playback is stopped before the recording screen opens, so it does not
        // continue under the new page.
        AudioPlayManager.instance().stop();
        Intent intent = new Intent(activity, DalteNixPagesReadingActivity.class);
        intent.putExtra("mode", 2);
        intent.putExtra("bookId", bookId);
        intent.putExtra("contest", isContest);
        intent.putExtra("scene", scene);
        intent.putExtra("perusalNode", perusalNodeId);
        intent.putExtra("auto_finish", autoFinishFlags.getInt("auto_finish", 0));
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Created in initData and bound to this activity. It records, uploads and evaluates audio and
     * reports back through the RecordListener methods of this class.
     */
    private RecordPresenter presenter;

    private VGRecorder recordControls;
    private TextView submitButton;
    private TextView submitNewButton;

    /**
     * Overall score from the latest onRecordEvaluated call. loadPageScore reads it to pick the
     * feedback and passes it to the score dialog.
     */
    private int score;
    /**
     * Set when the presenter reports the stopping state and cleared on every page change. Only
     * onRecordButtonClicked reads it, to log a re-record after an automatic stop.
     */
    private boolean autoStopped;

    /**
     * Player for score feedback audio. It is null when nothing is playing; playPageAudio,
     * stopPageAudio and the completion listener each release it and set it back to null.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Becomes true only when publishRecording succeeds. It picks which submit button shows,
     * suppresses the unfinished toast on leave and changes what relisten does.
     */
    private boolean published;
    private boolean isPageLoaded = false;


    @Override
    protected int getLayoutResId() {
        return R.layout.daltenix_reading;
    }

    @Override
    protected boolean initData() {
        // The base data is initialised first; the presenter then gets this activity as its
        // listener, so evaluation results arrive in the callbacks below.
        super.initData();

        presenter = new RecordPresenter(this);
        presenter.setListener(this);
        return true;
    }

    @Override
    protected void getViews() {
        super.getViews();
        recordControls = (VGRecorder) this.findViewById(R.id.vgRecordControls);
        submitButton = (TextView) this.findViewById(R.id.btnSubmit);
        submitNewButton = (TextView) this.findViewById(R.id.btnSubmitNew);

        // Runs once the buttons are found, and again from onOrientationChanged, because the
        // margins depend on orientation.
        updateSubmitButtonLayout();
    }

    @Override
    void onOrientationChanged() {
        updateSubmitButtonLayout();
        recordControls.relayout();
        refreshPageState();
    }

    /**
     * Landscape gives a 52 dp bottom margin and a MATCH_PARENT width; portrait gives 30 dp and the
     * screen width in pixels. Only submitNewButton is adjusted.
     */
    private void updateSubmitButtonLayout() {
        if (ScreenUtils.isLandscape(this)) {
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) submitNewButton.getLayoutParams();
            margin.bottomMargin = ScreenUtils.dpToPx(52, this);
            submitNewButton.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) submitNewButton.getLayoutParams();
            margin.bottomMargin = ScreenUtils.dpToPx(30, this);
            submitNewButton.getLayoutParams().width = ScreenUtils.getScreenWidth(this);
        }
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        recordControls.setReadControllerListener(this);
        recordControls.setViewOpListener(this);
    }

    @Override
    protected void onPause() {
        // Stops playback and recording so neither keeps running while the screen is hidden.
        super.onPause();
        recordControls.stopPlaying();
        recordControls.stopRecording();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluates the score bubble and play button for the current page on return.
        updateRecordControls(true);
    }

    @Override
    public void onBackPressed() {
        // In a perusal session with unfinished info, the close dialog is shown, and its confirm
        // path goes through finishAndLeave. Otherwise the audio permission alert may consume the
        // back press before normal back handling runs.
        if (perusalId != 0 && bookData.getPerusalInfo().isUnfinished()) {
            PictureReadingCloseDlg.show(this, closeDialogListener, null);
        } else {
            if (AudioPermissionAlert.handleBackPressed(this)) {
                return;
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onCloseClicked() {
        // There are three outcomes. An unfinished perusal always shows the close dialog. An active
        // recording outside that case asks for confirmation and leaves only on ok. Otherwise the
        // screen leaves at once.
        if (recordControls.isRecording()) {
            if (perusalId != 0 && bookData.getPerusalInfo().isUnfinished()) {
                PictureReadingCloseDlg.show(this, closeDialogListener, null);
            } else {
                AlertDlg alert = AlertDlg.show(getString(R.string.read_record_leave_confirm), this,
                        new AlertDlg.OnAlertDlgClickListener() {
                            @Override
                            public void onAlertDlgClicked(boolean ok) {
                                if (ok) {
                                    finishAndLeave();
                                }
                            }
                        });
                alert.setConfirmText(getString(R.string.leave));
            }
        } else {
            if (perusalId != 0 && bookData.getPerusalInfo().isUnfinished()) {
                PictureReadingCloseDlg.show(this, closeDialogListener, null);
            } else {
                finishAndLeave();
            }
        }
    }

    /**
     * Tears the screen down, with two side checks first. The VIP task check runs only once: if any
     * page has a record, it is marked checked, and when unpublished a daily task prompt is
     * scheduled. Then a toast warns about unpublished work before playback and recording stop and
     * the page closes.
     */
    private void finishAndLeave() {
        if (VipTaskChecker.instance().needCheck()) {
            if (hasRecordedPage()) {
                VipTaskChecker.instance().markChecked();
                if (!published) {
                    DailyTaskLoader.load(new DailyTaskLoader.OnLoadListener() {
                        @Override
                        public void onLoaded(final DailyTask task) {
                            // Posted to the shared main handler with a 500 ms delay and shown on
                            // whichever activity is in front at that time, because this one is
                            // closing. It is skipped when the task is null or no activity is in
                            // front.
                            ServiceLocator.mainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (task != null && ActivityUtils.getFrontActivity() != null) {
                                        DailyTaskAlertPromtDlg.show(ActivityUtils.getFrontActivity(), task);
                                    }
                                }
                            }, 500);
                        }
                    });
                }
            }
        }
        // The warning needs the work to be unpublished, the current page to be recordable and at
        // least one page to be recorded.
        if (!published && isCurrentPageRecordable()) {
            if (hasRecordedPage()) {
                ToastUtil.show(getString(R.string.read_unfinish_notify));
            }
        }
        recordControls.stopPlaying();
        recordControls.stopRecording();
        closePage();
    }

    /**
     * Linear scan over all pages that stops at the first page with a record; a book with zero
     * pages gives false.
     */
    private boolean hasRecordedPage() {
        for (int i = 0; i < bookData.pageCount(); i++) {
            ReadingPage page = bookData.pageAt(i);
            if (page.hasRecord()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onRecordStateChanged(RecordPresenter.State type) {
        // The progress dialog shown for uploading is closed by WavingProcessDialog.onBackPressed
        // in onRecordFailed or onRecordEvaluated. The stopping state resets the record button and
        // marks the stop as automatic; other states are ignored.
        if (type == RecordPresenter.State.uploading) {
            WavingProcessDialog.show(this, getString(R.string.read_record_uploading));
        } else if (type == RecordPresenter.State.stopping) {
            recordControls.updateRecordState(false);
            autoStopped = true;
        }
    }

    /**
     * 检查当前时间是否为新的一天。超过一天的话清除之前的配置。
     *
     * @return true, 新的一天
     */
    private boolean resetSharedFlagsIfNewDay() {
        // Keys carry the user id, so each account has its own date and flags; a missing date reads
        // as 0. The date is written only in the achievement callback of publishRecording, so until
        // then every call on a later day clears both flags again.
        long lastRecordDate = ServiceLocator.preferences().getLong("last_pic_book_rec_date" + ServiceLocator.account().getUserId(), 0);
        boolean isNewDay = !TimeUtil.isSameDay(System.currentTimeMillis(), lastRecordDate);
        if (isNewDay) {
            ServiceLocator.preferences().edit().putBoolean("today_wx_shared" + ServiceLocator.account().getUserId(), false).apply();
            ServiceLocator.preferences().edit().putBoolean("today_wb_shared" + ServiceLocator.account().getUserId(), false).apply();
        }
        return isNewDay;
    }

    /**
     * Called for its side effect as well. The daily flags are reset before the share check, and
     * the result chooses the publish button label.
     */
    private boolean hasShareOption() {
        resetSharedFlagsIfNewDay();
        if (canShareToWeixin()) {
            return true;
        }

        return canShareToWeibo();
    }

    private boolean canShareToWeixin() {
        // Sharing needs the app to be available and a non-perusal session (perusalId 0).
        return WeChatShare.isWeChatAvailable(this) && (perusalId == 0);
    }

    /**
     * The shared argument only adds an extra analytics event. On success, published is set before
     * the page state and buttons refresh so they show the published layout. On failure, the server
     * message is shown and published stays false.
     */
    private void publishRecording(final boolean shared) {
        LoadingDlg.show(DalteNixPagesReadingActivity.this);
        bookData.publish(bookId, scene, perusalId, new BookReadingData.PublishListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                LoadingDlg.dismiss(DalteNixPagesReadingActivity.this);
                onUserInfoUpdated(userInfo);
                published = true;
                refreshPageState();
                refreshButtons(true);
                Analytics.onEvent(DalteNixPagesReadingActivity.this, "Book_Record", "发布成功");
                if (shared) {
                    Analytics.onEvent(DalteNixPagesReadingActivity.this, "Share_Event", "录制完成分享并发布成功");
                }
                ToastUtil.show(R.string.read_publish_success);
                AchievementManager.instance().checkAchievement(new AchievementManager.DeltaListener() {
                    @Override
                    public void onDelta(int delta) {
                        // This timestamp is what resetSharedFlagsIfNewDay compares against to
                        // clear the daily share flags.
                        ServiceLocator.preferences().edit().putLong("last_pic_book_rec_date" + ServiceLocator.account().getUserId(), System.currentTimeMillis()).apply();
                        DalteNixPagesReadingActivity.this.onDelta(delta);
                    }
                }, new AchievementManager.ResultListener() {
                    @Override
                    public void onResult(boolean needLogin, boolean unfinish) {
                        onAchievementResult(needLogin, unfinish);
                    }
                });
                // Runs right after the achievement check is started, without waiting for its
                // callbacks.
                handlePostPublish();
            }

            @Override
            public void onFailure(String s) {
                LoadingDlg.dismiss(DalteNixPagesReadingActivity.this);
                ToastUtil.show(s);
            }
        });
    }

    /**
     * A perusal session jumps to the book detail. Otherwise a positive autoFinishSeconds closes
     * the screen after that delay; for example, 3 gives postDelayed of 3000 ms. With 0, the screen
     * stays open.
     */
    private void handlePostPublish() {
        if (perusalId > 0) {
            openBookDetail();
        } else if (autoFinishSeconds > 0) {
            submitButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, autoFinishSeconds * 1000);
        }
    }

    /**
     * On success, the contest work page for the current user id opens first. Then onCloseClicked
     * runs, which may show a dialog or leave, followed by handlePostPublish. The published flag is
     * not set on this path.
     */
    private void submitContestWork() {
        LoadingDlg.show(DalteNixPagesReadingActivity.this);
        bookData.submitContest(bookId, new BookReadingData.SubmitListener() {
            @Override
            public void onSuccess() {
                LoadingDlg.dismiss(DalteNixPagesReadingActivity.this);
                Analytics.onEvent(DalteNixPagesReadingActivity.this, "Main_Page", "成功提交参赛作品");
                WebViewActivity.open(DalteNixPagesReadingActivity.this,
                        String.format(ServerUrl.kDalteNixContestWorkDetail.value(), ServiceLocator.account().getUserId()));
                onCloseClicked();
                handlePostPublish();
            }

            @Override
            public void onFailure(String s) {
                LoadingDlg.dismiss(DalteNixPagesReadingActivity.this);
                ToastUtil.show(s);
            }
        });
    }

    private void openBookDetail() {
        // bookInfo may still be null, and the router needs its product id.
        if (perusalId > 0 && bookInfo != null) {
            PerusalRouter.open(this, perusalId, bookId, bookInfo.getProductId());
        }
    }

    /**
     * The work is always saved before any share or publish. The loading dialog is dismissed before
     * a share because the share opens another screen; publishRecording shows its own. In the
     * kWeiXinCircle branch, publishing happens whether or not the share succeeded. In the kSina
     * branch, publishing happens only on success. With neither available, it publishes directly.
     */
    private void shareAndPublish() {
        LoadingDlg.show(DalteNixPagesReadingActivity.this);
        bookData.saveWork(bookWorkId, bookId, new BookReadingData.SaveListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                onUserInfoUpdated(userInfo);
                if (canShareToWeixin()) {
                    LoadingDlg.dismiss(DalteNixPagesReadingActivity.this);
                    share(SocialConfig.SharePlatform.kWeiXinCircle, new ShareHelper.RefreshListener() {
                        @Override
                        public void onShareReturn(boolean success, SocialConfig.SharePlatform shareTarget) {
                            if (!success) {
                                publishRecording(false);
                                return;
                            }
                            Analytics.onEvent(DalteNixPagesReadingActivity.this, "Share_Event", "录制完成分享成功");
                            publishRecording(true);

                            // The daily WeChat flag is set after publishing starts, once the share
                            // succeeded. resetSharedFlagsIfNewDay clears it on a new day.
                            ServiceLocator.preferences().edit().putBoolean("today_wx_shared" + ServiceLocator.account().getUserId(), true).apply();
                        }

                        @Override
                        public void onShareClick(SocialConfig.SharePlatform shareTarget) {
                        }
                    });
                } else if (canShareToWeibo()) {
                    LoadingDlg.dismiss(DalteNixPagesReadingActivity.this);
                    share(SocialConfig.SharePlatform.kSina, new ShareHelper.RefreshListener() {
                        @Override
                        public void onShareReturn(boolean success, SocialConfig.SharePlatform shareTarget) {
                            if (success) {
                                Analytics.onEvent(DalteNixPagesReadingActivity.this, "Share_Event", "录制完成分享微博成功");
                                publishRecording(true);

                                ServiceLocator.preferences().edit().putBoolean("today_wb_shared" + ServiceLocator.account().getUserId(), true).apply();
                            }
                        }

                        @Override
                        public void onShareClick(SocialConfig.SharePlatform shareTarget) {
                        }
                    });
                } else {
                    publishRecording(false);
                }
            }

            @Override
            public void onFailure(String s) {
                LoadingDlg.dismiss(DalteNixPagesReadingActivity.this);
                ToastUtil.show(s);
            }
        });
    }

    /**
     * Confirm routes through finishAndLeave so the same leave checks run. Cancel does nothing, so
     * the user stays on the page.
     */
    private PictureReadingCloseDlg.OnCloseListener closeDialogListener = new PictureReadingCloseDlg.OnCloseListener() {
        @Override
        public void onConfirm() {
            finishAndLeave();
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Returns null when there is no current page or it is not recordable. The value is handed to
     * recordControls.setRecordInfo and decides in onRecordButtonClicked whether a click counts as
     * a re-record.
     */
    private String getRecordAudioUrl() {
        ReadingPage page = currentPageData();
        if (page != null && isCurrentPageRecordable()) {
            return page.getAudioUrl();
        }
        return null;
    }

    @Override
    public void onRetryRecord() {
        presenter.stop();
    }

    @Override
    public void onRecordButtonClicked(boolean enableSendToqin) {
        // The re-record events are logged only when the page already has an audio URL and the
        // recorder allows it. onRecordFinishedCheck runs in every case.
        if (!TextUtils.isEmpty(getRecordAudioUrl()) && enableSendToqin) {
            if (autoStopped) {
                Analytics.onEvent(this, "Book_Record", "自动停止后点击重录");
            }

            Analytics.onEvent(this, "Book_Record", "点击重录");
        }

        onRecordFinishedCheck();
    }

    @Override
    public void onStartRecordClicked() {
        // Recording itself is driven by the presenter; the recorder view only reports the click.
        startPresenterRecord();
    }

    /**
     * Submits the current page's recording to the presenter for upload and scoring. The outcome
     * arrives in onRecordEvaluated or onRecordFailed.
     */
    @Override
    public void onPlayWorkClicked() {
        if (isDestroy()) {
            return;
        }
        ReadingPage currentPage = currentPageData();
        if (currentPage == null) {
            return;
        }
        presenter.submit(bookId, currentPage.getPageId(), currentPage.getPageType());
    }

    /**
     * Acts only on pages that allow recording. The recorder is reset, the score or permission
     * chain starts, and the score bubble and play button are hidden until a result comes back.
     */
    private void onRecordFinishedCheck() {
        ReadingPage currentPage = currentPageData();
        if (currentPage != null && currentPage.canRecord()) {
            recordControls.resetRecord();
            askScoreThenContinue();
            updateRecordControls(false);
        }
    }

    /**
     * When true, the score bubble needs an existing record and bookData.canScore(), while the play
     * button needs only a record. When false, both are hidden.
     */
    private void updateRecordControls(boolean enable) {
        if (enable) {
            ReadingPage currentPage = currentPageData();
            if (currentPage != null && currentPage.hasRecord() && bookData.canScore()) {
                if (UserVipInfo.instance().isGiftVip() && ServiceLocator.vipGiftConfig().isEnabled()) {
                    Analytics.onEvent(this, "Book_Record", "赠送的VIP终身打分气泡点击");
                }
                recordControls.showScoreBubble();
            } else {
                recordControls.hideScoreBubble();
            }

            if (currentPage != null && currentPage.hasRecord()) {
                recordControls.showPlayButton();
            } else {
                recordControls.hidePlayButton();
            }
        } else {
            recordControls.hideScoreBubble();
            recordControls.hidePlayButton();
        }
    }

    private void askScoreThenContinue() {
        // A score mode of 0 means no choice has been stored yet. Confirming stores 2 and declining
        // stores 1. Either way, recording continues only after the server accepts the mode; on
        // failure, only a toast appears.
        if (bookData.scoreMode() == 0) {
            Analytics.onEvent(this, "Book_Record", "打分确认弹框弹出");
            AlertDlg dialog = AlertDlg.show(this.getString(R.string.read_score_ask_dialog_title),
                    this.getString(R.string.read_score_ask_dialog_content), this, new AlertDlg.OnAlertDlgClickListener() {
                        @Override
                        public void onAlertDlgClicked(boolean ok) {
                            int isScoring = 1;
                            if (ok) {
                                Analytics.onEvent(DalteNixPagesReadingActivity.this, "Book_Record", "打分确认弹框确定");
                                isScoring = 2;
                            }

                            bookData.setScoreMode(isScoring, new BookReadingData.ScoreModeListener() {
                                @Override
                                public void onSuccess() {
                                    requestAudioPermissionTip();
                                }

                                @Override
                                public void onFailure(String errmsg) {
                                    ToastUtil.show(errmsg);
                                }
                            });
                        }
                    });
            if (dialog != null) {
                dialog.setConfirmText(this.getString(R.string.read_score_ask_dialog_yes));
                dialog.setCancelText(this.getString(R.string.read_score_ask_dialog_no));
                dialog.refresh();
            }
        } else {
            requestAudioPermissionTip();
        }
    }

    private void requestAudioPermissionTip() {
        // The flag is stored only when the user confirms. Declining leaves it unset, so the tip
        // shows again next time and recording does not start.
        if (!ServiceLocator.preferences().getBoolean("has_confirm_audio_record_permission_tip", false)) {
            AudioPermissionAlert.show(this, new AudioPermissionAlert.OnConfirmListener() {
                @Override
                public void onConfirm(boolean confirm) {
                    if (confirm) {
                        SharedPreferences.Editor editor = ServiceLocator.preferences().edit();
                        editor.putBoolean("has_confirm_audio_record_permission_tip", true);
                        editor.apply();

                        requestRecordPermission();
                    }
                }
            }).setConfirmText(getString(R.string.call_start_pormpt_confirm));
        } else {
            requestRecordPermission();
        }
    }

    private void requestRecordPermission() {
        // If the runtime permission is denied, only a toast appears; beginRecording is never
        // called.
        if (PermissionUtil.instance().hasRecordAudioPermission(this)) {
            beginRecording();
        } else {
            PermissionUtil.instance().requestRecordAudioPermission(this, new PermissionUtil.PermissionListener() {
                @Override
                public void permissionRequestResult(boolean success) {
                    if (success) {
                        beginRecording();
                    } else {
                        ToastUtil.show(R.string.record_audio_permission_tip_content);
                    }
                }
            });
        }
    }

    /**
     * Returns without recording when no page is current, for example before page data has loaded.
     */
    private void beginRecording() {
        ReadingPage currentPage = currentPageData();
        if (currentPage == null) {
            return;
        }

        recordControls.startRecording();
    }

    private void startPresenterRecord() {
        presenter.start();
    }

    @Override
    public void onRecordFailed(String errorMessage) {
        // Closes the upload progress dialog, restores the bubble and play button for the page and
        // lets the recorder show its failed state.
        WavingProcessDialog.onBackPressed(this);
        ToastUtil.show(errorMessage);
        updateRecordControls(true);
        recordControls.onUploadFailed();
    }

    @Override
    public void onRecordEvaluated(String normalizedPath, PageWordList wordList, int score) {
        // Stored first because loadPageScore reads this field.
        this.score = score;
        WavingProcessDialog.onBackPressed(this);
        ReadingPage page = currentPageData();
        if (page != null) {
            // The path and word list are attached before the destroyed check, so the page keeps
            // its result even if the UI is no longer updated.
            page.setRecordPath(normalizedPath);
            page.setWordList(wordList);

            if (isDestroy()) {
                return;
            }

            refreshButtons(true);

            if (wordList != null && wordList.getWord() != null) {
                loadPageScore(wordList.getWord());
            }

            // The page is redrawn after the score dialog is requested, so the new word list shows
            // on the current item.
            refreshPage(pager.getCurrentItem());

            if (wordList != null && wordList.getWord() != null) {
                recordControls.showScore(wordList.getWord().getStars(), true);
            }
        }
    }

    @Override
    public void onVolumeChanged(int volumePercent) {
        recordControls.setVolume(volumePercent);
    }

    @Override
    public void onRecordStarted() {
        recordControls.onRecordStarted();
    }

    // Plays the feedback audio and shows the score dialog once the feedback image has loaded
    private void loadPageScore(@NotNull PageWord wordToScore) {
        // Feedback is looked up by the page word's score. When the overall score is below 35, the
        // lookup is repeated with the flag set to true. For example, an overall score of 30 takes
        // the second lookup, while 80 keeps the first. A null result shows nothing.
        ScoreFeedback pageInfo = ScoreFeedbackManager.instance().getFeedback(wordToScore.getScore(), false);
        if (this.score < 35) {
            pageInfo = ScoreFeedbackManager.instance().getFeedback(wordToScore.getScore(), true);
        }

        if (pageInfo == null) {
            return;
        }

        // The page index is captured so that an image load finishing after the user swiped away,
        // or after interruption or a failed load, shows no dialog.
        final int index = pager.getCurrentItem();
        final ScoreFeedback info = pageInfo;
        ServiceLocator.imageLoader().load(pageInfo.getImageUrl(), new ImageLoader.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(boolean success, Bitmap bitmap, String uri) {
                if (success && index == pager.getCurrentItem() && !isInterrupted()) {
                    if (info != null) {
                        playPageAudio(info.getAudioUrl());
                    }
                    if (bitmap != null) {
                        bitmap.setDensity(480);
                    }
                    DalteNixPageScoreDlg.show(DalteNixPagesReadingActivity.this,
                            wordToScore.getStars(), Integer.toString(wordToScore.getScore()), score, new DalteNixPageScoreDlg.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    // Dismissing the dialog also cuts the feedback audio short.
                                    stopPageAudio();
                                }
                            });
                }
            }
        });
    }

    private void playPageAudio(String url) {
        // Any earlier player is stopped first, so at most one feedback clip plays.
        stopPageAudio();

        if (TextUtils.isEmpty(url)) {
            return;
        }

        mediaPlayer = new MediaPlayer();
        try {
            // A cached file is played from disk. Otherwise the download into the cache starts, and
            // this playback streams from the URL.
            File playFile = FileCache.instance().getCachedFile(url);
            if (playFile == null) {
                FileCache.instance().download(url);
                mediaPlayer.setDataSource(this, Uri.parse(url));
            } else {
                mediaPlayer.setDataSource(this, Uri.fromFile(playFile));
            }

            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                        mediaPlayer = null;
                    }
                });

                // A stream is prepared asynchronously and starts once ready; a cached file is
                // prepared synchronously. On IOException the player is released and cleared.
                if (playFile == null) {
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                        }
                    });
                    mediaPlayer.prepareAsync();
                } else {
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                }
            }
        } catch (IOException e) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void stopPageAudio() {
        // Does nothing when no player exists, so it can be called before every new clip and on
        // dialog dismiss.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // The player may still be preparing; release below is valid in any state.
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPageDataLoaded() {
        // Data can arrive after the activity is destroyed, in which case nothing is refreshed.
        if (isDestroy()) {
            return;
        }
        super.onPageDataLoaded();
        refreshButtons(true);
        // Auto-play starts only after the buttons reflect the loaded data.
        autoPlayPage();
    }

    @Override
    public void onRecordTouchState(int state) {
        super.onRecordTouchState(state);

        // State 1 while recording feeds the pager an ACTION_CANCEL event (down time 300 ms
        // earlier, at 10,10), so the drag is dropped and the page stays put. Without recording,
        // the drag start is reported and playback stops. State 0 ends the drag and retries
        // auto-play.
        if (state == 1) {
            if (recordControls.isRecording()) {
                long now = SystemClock.uptimeMillis();
                MotionEvent event = MotionEvent.obtain(now - 300, now, MotionEvent.ACTION_CANCEL, 10, 10, 0);
                pager.onTouchEvent(event);
            } else {
                recordControls.onPageDragStarted();
                recordControls.stopPlaying();
            }
        } else if (state == 0) {
            recordControls.onPageDragEnded();

            autoPlayPage();
        }
    }

    @Override
    protected boolean canAutoPlay() {
        // Auto-play is blocked during a recording so page audio cannot mix into it.
        if (this.recordControls.isRecording()) {
            return false;
        }
        return super.canAutoPlay();
    }

    @Override
    protected void autoPlayPage() {
        if (!canAutoPlay()) {
            return;
        }

        // Plays the auto-play item through the recorder only when no other audio is playing and
        // the current page allows recording.
        if (!this.isAudioPlaying() && this.currentPageData().canRecord()) {
            this.recordControls.play(this.getAutoPlayItem(), 2);
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        // A new page starts without the automatic-stop mark and with buttons for that page.
        autoStopped = false;
        refreshButtons(true);

        // Reaching the last page with every page recorded saves the work as a draft. Both outcomes
        // refresh the page state when bookData holds a work, and analytics tell perusal sessions
        // apart.
        if (isLastPage() && bookData.isAllRecorded()) {
            bookData.saveWork(bookWorkId, bookId, new BookReadingData.SaveListener() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    if (bookData.getWork() != null) {
                        refreshPageState();
                    }
                    if (perusalId != 0) {
                        Analytics.onEvent(DalteNixPagesReadingActivity.this, "Intensive_Reading", "录完绘本未发布");
                    } else {
                        Analytics.onEvent(DalteNixPagesReadingActivity.this, "Book_Record", "录绘本录完未发布");
                    }
                }

                @Override
                public void onFailure(String errmsg) {
                    if (bookData.getWork() != null) {
                        refreshPageState();
                    }
                }
            });
        }
    }

    @Override
    public void refreshButtons(boolean animated) {
        super.refreshButtons(animated);

        // On the last page with pages still unrecorded, only the base buttons are refreshed, and
        // the course bubble is left as it was.
        if (isLastPage() && !bookData.isAllRecorded()) {
            return;
        }

        boolean submitNewVisible, submitVisible;
        if (isLastPage()) {
            showView(recordControls, false, animated);
            // After publishing, submitButton shows only outside perusal sessions; before
            // publishing, only submitNewButton shows.
            submitVisible = published && perusalId == 0;
            submitNewVisible = !published;
            showView(submitButton, submitVisible, animated);
            showView(submitNewButton, submitNewVisible, animated);
            updateSubmitButton();
        } else {
            ReadingPage page = currentPageData();
            boolean haveRecord = page.canRecord();
            showView(recordControls, haveRecord, animated);

            recordControls.setRecordInfo(getRecordTitle(), getRecordAudioUrl());

            // Off the last page both submit buttons are hidden without animation, while the
            // recorder follows the page's canRecord and score data.
            showView(submitButton, false, false);
            showView(submitNewButton, false, false);
            updateRecordControls(true);

            boolean hasRecordWord = page.getWordList() != null;
            PageWordList score = page.getWordList();
            recordControls.updateScore(hasRecordWord, score, page.hasRecord(), animated);
        }

        // The bubble text and visibility come from bookData, and a click opens its course route.
        recordControls.setCourseBubble(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.track(v);
                StatHelper.onEvent(DalteNixPagesReadingActivity.this, "Book_Record", "点击精品课气泡");
                EventRecorder.instance().open(DalteNixPagesReadingActivity.this, bookData.getCourseRoute());
            }
        }, bookData.courseBubbleText(), bookData.courseBubbleVisible());
    }

    private boolean canShareToWeibo() {
        // Returns false, so hasShareOption and shareAndPublish depend only on canShareToWeixin.
        return false;
    }

    public void updateSubmitButton() {
        // Before publishing, the label is the contest submit text in a contest, or
        // share-and-publish when a share option exists, or plain publish. A click in a contest
        // asks for confirmation before submitContestWork; otherwise it calls shareAndPublish.
        // After publishing, submitButton gets its label and handler and is then set GONE.
        if (!published) {
            int shareOrLabel = R.string.read_publish;
            if (hasShareOption()) {
                shareOrLabel = R.string.read_share_and_publish;
            }

            submitNewButton.setText(isContest ? R.string.read_submit_work : shareOrLabel);
            submitNewButton.setOnClickListener(new View.OnClickListener() {
                @AutoClick
                @Override
                public void onClick(View v) {
                    ClickTracker.track(v);
                    if (isContest) {
                        AlertDlg dialog = AlertDlg.show(getString(R.string.contest_submit_title), getString(R.string.contest_submit_content),
                                DalteNixPagesReadingActivity.this, new AlertDlg.OnAlertDlgClickListener() {
                                    @Override
                                    public void onAlertDlgClicked(boolean ok) {
                                        if (ok) {
                                            submitContestWork();
                                        }
                                    }
                                });
                        if (dialog != null) {
                            dialog.setConfirmText(getString(R.string.confirm));
                            dialog.setCancelText(getString(R.string.cancel));
                        }
                    } else {
                        Analytics.onEvent(DalteNixPagesReadingActivity.this, "Book_Record", "发布按钮点击");
                        shareAndPublish();
                    }
                }
            });
        } else {
            submitButton.setText(R.string.share_to_get_seashell);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @AutoClick
                @Override
                public void onClick(View v) {
                    ClickTracker.track(v);
                    resetRecordViews();
                }
            });

            submitButton.setVisibility(View.GONE);
        }
    }

    private String getRecordTitle() {
        ReadingPage page = currentPageData();
        // Same guard as getRecordAudioUrl: null without a recordable current page.
        if (page != null && isCurrentPageRecordable()) {
            return page.getRecordTitle();
        }
        return null;
    }

    @Override
    public void onViewVisibilityChanged(View triggeredView, final boolean playRecord, final boolean animated) {
        // Lets the recorder view use this activity's shared show and hide animation.
        showView(triggeredView, playRecord, animated);
    }

    @Override
    public void onHighlightChanged(final boolean forceRefresh) {
        refreshHighlight(forceRefresh);
    }

    @Override
    public void onEventMainThread(Event e) {
        super.onEventMainThread(e);

        // Dictionary dialog events are forwarded so the recorder can react while the dialog is
        // shown or after it is dismissed.
        if (e.getType() == DictionaryEvent.KEventDismissDictionaryDlg) {
            recordControls.onDictionaryDismissed();
        } else if (e.getType() == DictionaryEvent.KEventShowDictionaryDlg) {
            recordControls.onDictionaryShown();
        }
    }

    @Override
    public boolean isPublished() {
        return published;
    }

    @Override
    public void onRelistenClicked() {
        // After publishing, the book reopens in the base reader with its orientation, defaulting
        // to Vertical when book info is missing, from fromPage. Before publishing, the pager jumps
        // back to the first page.
        if (published) {
            Analytics.onEvent(DalteNixPagesReadingActivity.this, "Book_Record", "重听完成作品按钮点击");
            DalteNix.Orientation orientation = DalteNix.Orientation.Vertical;
            if (bookInfo != null && bookInfo.getBook() != null) {
                orientation = bookInfo.getBook().getOrientation();
            }
            BaseDalteNixPagesActivity.open(DalteNixPagesReadingActivity.this, bookId, orientation, fromPage);
        } else {
            pager.setCurrentItem(0);
        }
    }
}
