/*
 * Runs the screen where a user records their own reading of a picture book page by page, then
 * publishes the recording and may share it. Entry comes either through the router path built in
 * startWithRoute or through startRecord, which puts a serialized DalteNixParams under
 * "extra_param". initData must run before getViews, because the reading fragment is built from
 * readingParam. Recording follows a chain of steps: the recorder view calls onRecordPrepare, the
 * presenter prepares, onRecordAgain asks for a score mode, then the audio-permission tip, then the
 * runtime permission, and only then does recording start. The presenter's result callbacks write
 * the recording URL and interpretation onto the fragment's current page. The fields bookRecord,
 * published, pendingToast, awaitingAward and player are shared across these callbacks and also
 * decide what the last page shows.
 */
package com.alvevel.reading.product.ui.pages;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.image.ImageLoader;
import cn.cydevex.ui.widget.ConfirmDialog;
import cn.cydevex.ui.widget.LoadingDialog;
import cn.cydevex.util.DataCache;
import cn.cydevex.util.DensityUtil;
import cn.cydevex.web.WebShare;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;
import cn.obvalia.talk.ui.dialog.AudioPermissionAlert;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.business.share.ShareHelper;
import com.alvevel.business.widget.WavingProcessDialog;
import com.alvevel.reading.R;
import com.alvevel.reading.book.helper.BookOpenHelper;
import com.alvevel.reading.book.helper.BookStudyRecorder;
import com.alvevel.reading.book.vip.model.VipBookListViewModel;
import com.alvevel.reading.product.model.AudioSource;
import com.alvevel.reading.product.model.InterpretWord;
import com.alvevel.reading.product.model.Interpretation;
import com.alvevel.reading.product.model.PageData;
import com.alvevel.reading.product.model.PageProgress;
import com.alvevel.reading.product.model.ProductEvent;
import com.obvalia.daltenix.learn.ui.common.dictionary.DictionaryEvent;
import com.alvevel.reading.product.model.RecordPresenter;
import com.alvevel.reading.product.model.ScoreLevel;
import com.alvevel.reading.product.model.ScoreManager;
import com.alvevel.reading.product.ui.pages.widgets.VGRecorder;
import com.alvevel.reading.productaudioplay.model.AudioPlayManager;
import com.alvevel.reading.profile.achievement.AchievementInfo;
import com.alvevel.reading.profile.achievement.AchievementManager;
import com.alvevel.reading.profile.user.UserManager;
import com.alvevel.reading.util.ActivityUtil;
import com.alvevel.reading.util.popup.GuideData;
import com.alvevel.reading.util.common.alert.CommentDlg;
import com.obvalia.params.ParamBundle;
import app.router2.Router;
import com.obvalia.analytics.Analytics;
import com.obvalia.social.ShareContent;
import com.obvalia.utils.Event;
import com.obvalia.utils.permission.PermissionManager;
import com.obvalia.utils.toast.ToastUtil;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * 绘本录制页
 */
public class DalteNixReadingActivity extends ActivityChecker
        implements AudioSource.AudioListener, RecordPresenter.RecordListener,
        DalteNixFragment.ControlHost, DalteNixFragment.DalteNixHost,
        DalteNixFragment.ListenStateProvider, VGRecorder.ReadControllerListener,
        VGRecorder.ViewOpListener, UserManager.UserListener {

    private DalteNixFragment fragment;
    private DalteNixParams readingParam;
    private RecordPresenter recordPresenter;
    private AudioSource audioSource;
    /**
     * Set only by onProductLoaded. askScoreThenRecord, onPageSelected, onLoadingChanged and the
     * publish paths use it without a null check, so they rely on the fragment having delivered the
     * product first.
     */
    private ProductEvent bookRecord;
    private VipBookListViewModel viewModel;
    /**
     * Set true after a successful publish and cleared by whichever path handles it first: an
     * achievement delta of 0 or the award-dismiss event. This means the comment-window books are
     * requested at most once per publish.
     */
    private boolean awaitingAward = false;

    @BindView(R.id.vgFragment)
    FrameLayout vgFragment;
    @BindView(R.id.vgRecorder)
    VGRecorder vgRecorder;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    /**
     * Becomes true only in publishRecord's success callback. It then hides the submit button,
     * stops updateSubmitButton from rebinding it, suppresses the unfinished-page toast on leave,
     * and is reported to the fragment through isListenFinished.
     */
    private boolean published;
    /**
     * Holds the tip text from the publish response. It is shown once by either onDelta or the
     * award-dismiss event, and the path that shows it resets it to "" so the other path skips it.
     */
    private String pendingToast;
    /**
     * Holds the latest score from onRecordSuccess, which stores it before showPageScore reads it.
     * showPageScore checks it against 35 to choose which score level to look up.
     */
    private int recordScore;
    /**
     * The single player for the score-level sound. playAudio stops any earlier instance first, and
     * the player is released on completion, on dialog dismiss, on destroy or on a data-source
     * error.
     */
    private MediaPlayer player;
    /**
     * Loaded from the "read_auto_play" account preference and saved again on every toggle. When
     * true, tryAutoPlay plays the original audio on each settled recordable page.
     */
    private boolean autoPlay; //播放模式
    /**
     * Stays false until onPagesLoaded runs. Until then, refreshRecordButtons does nothing and
     * onLoadingChanged does not show a score.
     */
    private boolean recordStarted;

    /**
     * 绘本录制页入口
     *
     * @param context Context
     * @param bookId  绘本ID
     */
    public static void start(Context context, long bookId) {
        // Each shorter overload fills the missing arguments with zeros, ending in startWithRoute
        // with date 0, recommendLocation 0 and a null route.
        DalteNixReadingActivity.startWithScene(context, bookId, 0);
    }

    public static void startWithScene(Context context, long bookId, int scene) {
        DalteNixReadingActivity.startWithDate(context, bookId, scene, 0, 0);
    }

    public static void startWithDate(Context context, long bookId, int scene, long date, int recommendLocation) {
        DalteNixReadingActivity.startWithRoute(context, bookId, scene, date, recommendLocation, null);
    }

    /**
     * @param context    Context
     * @param bookId     绘本ID
     * @param scene      场景
     * @param date       日期
     * @param recommendLocation   推荐位
     * @param route     跳转路由
     */
    public static void startWithRoute(Context context, long bookId, int scene, long date, int recommendLocation, String route) {
        // When the context cannot be resolved to an Activity, nothing is opened and the call
        // returns silently.
        Activity activity = ActivityUtil.findActivity(context);
        if (null != activity) {
            ParamBundle paramBundle = new ParamBundle();
            // recommendlocation is always put in the bundle, while upgradeVipRoute is added only
            // for a non-empty route.
            paramBundle.put("recommendlocation", Integer.valueOf(recommendLocation));
            if (!TextUtils.isEmpty(route)) {
                paramBundle.put("upgradeVipRoute", (Object) route);
            }
            // For example, bookId 12 with scene and date 0 opens
            // "/daltenix/product/record/12?scene=0&date=0".
            Router.instance().open(activity,
                    String.format("/daltenix/product/record/%d?scene=%d&date=%d", bookId, scene, date),
                    paramBundle);
        }
    }

    /**
     * 录制页面入口
     *
     * @param activity Activity
     * @param params   参数
     */
    public static void startRecord(Activity activity, ParamBundle params) {
        // Stops the shared audio player before the page opens, so no other playback overlaps the
        // recording screen.
        Analytics.onEvent(activity, "Book_Record", "页面进入");
        AudioPlayManager.instance().stop();
        Intent intent = new Intent(activity, DalteNixReadingActivity.class);
        DalteNixParams dalteNixParams = new DalteNixParams();
        // Copies the bundle's values into the parameter object and then forces entryType to 2 for
        // this entry path, overriding whatever the bundle carried.
        dalteNixParams.fromParams(params);
        dalteNixParams.entryType = 2;
        intent.putExtra("extra_param", dalteNixParams);
        // With a positive request_code the caller gets a result back through
        // startActivityForResult; any other value starts the activity plainly.
        int requestCode = params.getInt("request_code");
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_daltenix_reading;
    }

    @Override
    protected boolean initData() {
        // Phones get a fullscreen window; tablets keep their status bar.
        if (!DensityUtil.isPad(this)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Without the serialized parameters, setup returns false. Most later methods read
        // readingParam fields without a null check, so they depend on this extra being present.
        readingParam = (DalteNixParams) getIntent().getSerializableExtra("extra_param");
        if (readingParam == null) {
            return false;
        }
        autoPlay = loadAutoPlay();
        recordPresenter = new RecordPresenter(this);
        recordPresenter.setListener(this);
        audioSource = new AudioSource();
        audioSource.setListener(this);
        // The view model is created last, after the presenter and audio source have been given
        // this activity as their listener.
        initViewModel();
        return true;
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(VipBookListViewModel.class);
        // Each emission of the books LiveData is passed to showCommentDialog. Emissions follow
        // loadBooks, which is called only after a publish.
        viewModel.getBooks().observe(this, this::showCommentDialog);
    }

    private void showCommentDialog(GuideData guide) {
        String title = guide.getTitle();
        String content = guide.getContent();
        // The dialog appears only when both title and content are non-empty; otherwise the
        // emission is ignored.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            CommentDlg.show(this, guide);
        }
    }

    @Override
    protected void getViews() {
        // Looks the fragment up by tag first, so a recreated activity reuses the restored fragment
        // instead of adding a second one on top.
        fragment = (DalteNixFragment) getSupportFragmentManager().findFragmentByTag("reading_fragment_tag");
        if (fragment == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragment = DalteNixFragment.newInstance(readingParam);
            fragmentTransaction.add(R.id.vgFragment, fragment, "reading_fragment_tag");
            // The fragment's add transaction goes onto the back stack, which the base class's
            // handleBackPress can pop.
            fragmentTransaction.addToBackStack((String) null);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void initViews() {
        updateSubmitLayout();
    }

    @Override
    public int getControlIcon() {
        // The icon is chosen from the current autoPlay value, and onControlClick flips that value
        // on each tap.
        return autoPlay ? R.drawable.icon_manu : R.drawable.icon_auto;
    }

    @Override
    public void onControlClick() {
        // The new mode is persisted immediately, so the next launch restores it through
        // loadAutoPlay.
        autoPlay = !autoPlay;
        saveAutoPlay();
        ToastUtil.show(autoPlay ?
                R.string.read_mode_auto_play_origin_off :
                R.string.read_mode_auto_play_origin_on);
        Analytics.onEvent(this, "Book_Record", autoPlay ? "切换到手动播放原声" : "切换到自动播放原声");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A null vgRecorder means the views are not bound yet, so nothing is relaid out.
        if (null != vgRecorder) {
            if (null != fragment) {
                // The fragment resets its layout and then refreshes its pages, so they are redrawn
                // for the new orientation before the submit button is repositioned.
                fragment.resetLayout();
                fragment.refreshPages();
            }
            updateSubmitLayout();
        }
    }

    private boolean loadAutoPlay() {
        return AccountModel.preferences().getBoolean("read_auto_play", false);
    }


    private void saveAutoPlay() {
        AccountModel.preferences().edit().putBoolean("read_auto_play", autoPlay).apply();
    }

    private void updateSubmitLayout() {
        // The value depends on orientation: 1.0 in landscape and 0.5 in portrait. This runs from
        // initViews and again after every configuration change.
        if (DensityUtil.isLandscape(this)) {
            ConstraintLayout.LayoutParams constraintLP = (ConstraintLayout.LayoutParams) tvSubmit.getLayoutParams();
            constraintLP.O = 1.0f;
        } else {
            ConstraintLayout.LayoutParams constraintLP = (ConstraintLayout.LayoutParams) tvSubmit.getLayoutParams();
            constraintLP.O = 0.5f;
        }
    }

    @Override
    public void onProductLoaded(ProductEvent event) {
        bookRecord = event;
    }

    @Override
    protected void onDestroy() {
        // Releases the book-open helper, undoes the UserManager registration made in
        // registerListeners, and stops any score sound still playing.
        super.onDestroy();
        BookOpenHelper.instance().release();
        UserManager.instance().unregister(this);
        stopPlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets the recorder view whenever the screen leaves the foreground. The keep-screen-on
        // flag is set only while the activity is resumed.
        vgRecorder.reset();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        vgRecorder.setRecordingState(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onBackPressed() {
        // An intensive task (non-zero taskId with an intensive product) always asks through the
        // close dialog. Otherwise the audio-permission alert takes the back press first, then the
        // base class's handler, and only then does the fragment close.
        if (readingParam.taskId != 0 && null != bookRecord && bookRecord.getProduct().isIntensive()) {
            PictureReadingCloseDlg.show(this, closeDialogListener, null);
        } else if (!AudioPermissionAlert.dismiss(this) && !super.handleBackPress() && null != fragment) {
            fragment.close(this);
        }
    }


    /**
     * Confirming leaves through leavePage; cancelling keeps the user on the page.
     */
    private PictureReadingCloseDlg.PictureCloseActionListener closeDialogListener
            = new PictureReadingCloseDlg.PictureCloseActionListener() {
        @Override
        public void onConfirm() {
            leavePage();
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * 关闭按钮
     */
    @Override
    public void onCloseClick() {
        // 录音中点击
        if (vgRecorder.isRecording()) {
            // While recording, an intensive task still uses its own close dialog. Any other book
            // asks for a leave confirmation, and leaves only if the user confirms.
            if (readingParam.taskId != 0 && null != bookRecord && bookRecord.getProduct().isIntensive()) {
                PictureReadingCloseDlg.show(this, closeDialogListener, null);
            } else {
                ConfirmDialog.show(getString(R.string.read_record_leave_confirm), this,
                        confirmed -> {
                            if (confirmed) {
                                leavePage();
                            }
                        }).setConfirmText(getString(R.string.leave));
            }
        } else {
            // When not recording, only an intensive task asks before leaving; every other case
            // leaves at once.
            if (readingParam.taskId != 0 && null != bookRecord && bookRecord.getProduct().isIntensive()) {
                PictureReadingCloseDlg.show(this, closeDialogListener, null);
            } else {
                leavePage();
            }
        }
    }

    /**
     * 返回按钮
     */
    @Override
    public void onBackClick() {
        // The back button follows exactly the same confirmation rules as the close button.
        onCloseClick();
    }

    private void leavePage() {
        // The unfinished-page toast is only a notice and does not stop the exit; it appears when
        // nothing was published and any page is still unrecorded.
        if (!published && hasUnrecordedPage()) {
            ToastUtil.show(getString(R.string.read_unfinish_notify));
        }
        vgRecorder.reset();
        fragment.close(this);
    }

    private boolean hasUnrecordedPage() {
        // With no product loaded, this reports no unrecorded pages. Otherwise it stops at the
        // first page whose isUnrecorded is true.
        if (bookRecord != null) {
            for (int i = 0; i < bookRecord.getPageCount(); i++) {
                PageData pageData = bookRecord.getPage(i);
                if (pageData != null && pageData.isUnrecorded()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void registerListeners() {
        // The recorder view's control and view callbacks come back to this activity; the
        // UserManager registration is undone in onDestroy.
        vgRecorder.setReadControllerListener(this);
        vgRecorder.setViewOpListener(this);
        UserManager.instance().register(this);
    }

    @Override
    public void onRecordStateChanged(RecordPresenter.RecordState recordState) {
        if (!ActivityChecker.isDestroy(this)) {
            // The uploading state opens the waving progress dialog, which onRecordSuccess or
            // onRecordError hides. The stopping state clears the recorder view's recording flag.
            if (recordState == RecordPresenter.RecordState.uploading) {
                WavingProcessDialog.show(this, getString(R.string.read_record_uploading));
            } else if (recordState == RecordPresenter.RecordState.stopping) {
                vgRecorder.setRecording(false);
            }
        }
    }


    private boolean canShareRecord() {
        // Sharing is offered only outside tasks (taskId 0) and when ShareHelper allows it;
        // otherwise publishPages publishes directly.
        return ShareHelper.canShare(this) && readingParam.taskId == 0;
    }


    /**
     * Sends the recording with the entry's product, scene, task, date and recommend-location
     * values. The shared flag only adds a second analytics event on success.
     */
    private void publishRecord(final boolean shared) {
        LoadingDialog.show(this);
        bookRecord.publish(readingParam.productId, readingParam.scene,
                readingParam.taskId, readingParam.date,
                readingParam.recommendLocation,
                new ProductEvent.BookLoadListener() {
                    @Override
                    public void onSuccess(AchievementInfo achievementInfo, String msgTips) {
                        LoadingDialog.dismiss(DalteNixReadingActivity.this);
                        showAchievement(achievementInfo);
                        // published is set before refreshPages and onLoadingChanged, so on the
                        // last page the submit button is hidden right away.
                        published = true;
                        pendingToast = msgTips;
                        if (null != fragment) {
                            fragment.refreshPages();
                        }
                        onLoadingChanged(true);
                        awaitingAward = true;
                        Analytics.onEvent(DalteNixReadingActivity.this,
                                "Book_Record", "发布成功");
                        if (shared) {
                            Analytics.onEvent(DalteNixReadingActivity.this,
                                    "Share_Event", "录制完成分享并发布成功");
                        }
                        ToastUtil.show(R.string.read_publish_success);
                        // Achievement checking runs asynchronously. The onDelta callback records
                        // the time of the last book recording under a per-user key and forwards
                        // the delta to the fragment.
                        AchievementManager.instance().checkAchievement(new AchievementManager.AchievementListener() {
                            @Override
                            public void onDelta(int delta) {
                                AccountModel.preferences().edit().putLong(
                                        "last_pic_book_rec_date" + AccountModel.account().getUserId(),
                                        System.currentTimeMillis()).apply();
                                fragment.onDelta(delta);
                                // A delta of 0 (no award to show) flushes the pending toast and
                                // triggers the comment-window load here. Otherwise the
                                // award-dismiss event in onEventMainThread does this later.
                                if (delta == 0 && !TextUtils.isEmpty(pendingToast)) {
                                    ToastUtil.showLong(pendingToast);
                                    pendingToast = "";
                                }
                                if (delta == 0 && awaitingAward) {
                                    // The comment-window books are loaded only when the page will
                                    // not close itself after publishing (closeDelaySeconds 0).
                                    if (readingParam != null && readingParam.closeDelaySeconds == 0 && viewModel != null) {
                                        viewModel.loadBooks("daltenix_common_window_bookrecord");
                                    }
                                    awaitingAward = false;
                                }
                            }
                        }, new AchievementManager.ProgressListener() {
                            @Override
                            public void onProgress(boolean showLoading, boolean showMedalDlg) {
                                fragment.onAchievementProgress(showLoading, showMedalDlg);
                            }
                        });

                        // Called right after starting the achievement check, not from its
                        // callbacks, so the task report or the delayed close starts without
                        // waiting for the award.
                        finishAfterPublish();
                    }

                    @Override
                    public void onFailure(String err) {
                        // On failure, published stays false and the submit button keeps its
                        // publish action, so the user can try again.
                        LoadingDialog.dismiss(DalteNixReadingActivity.this);
                        ToastUtil.show(err);
                    }
                });
    }

    private void showAchievement(AchievementInfo achievementInfo) {
        if (null != fragment) {
            fragment.showAchievement(achievementInfo);
        }
    }

    private void finishAfterPublish() {
        // A task entry reports the study record and stays open. Otherwise a positive
        // closeDelaySeconds closes the page after that delay: for example, 3 seconds becomes 3000
        // ms posted on the recorder view.
        if (readingParam.taskId > 0) {
            reportBookRecord();
        } else if (readingParam.closeDelaySeconds > 0) {
            //一定时间后关闭
            int duration = readingParam.closeDelaySeconds * 1000;
            vgRecorder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, duration);
        }
    }

    private void reportBookRecord() {
        // The report is skipped when the fragment or its product is missing, because both ids come
        // from the fragment's product.
        if (readingParam.taskId > 0 && null != fragment && null != fragment.getProduct()) {
            BookStudyRecorder.report(this, readingParam.taskId,
                    fragment.getProduct().getBookId(),
                    fragment.getProduct().getProductId());
        }
    }

    private String getCurrentPageText() {
        PageData pageData = getCurrentRecord();
        if (pageData != null) {
            // Returns null when the fragment has no current page, which onRecordAgainClick treats
            // as empty text.
            return fragment.getCurrentPage().getText();
        }
        return null;
    }

    @Override
    public void onRecordStart() {
        recordPresenter.start();
    }

    @Override
    public void onRecordAgainClick(boolean isAgain) {
        // The re-record analytics event fires only for an actual redo on a page that has text; the
        // record flow itself runs either way.
        if (!TextUtils.isEmpty(getCurrentPageText()) && isAgain) {
            Analytics.onEvent(this, "Book_Record", "点击重录");
        }
        onRecordAgain();
    }


    @Override
    public void onRecordPrepare() {
        // Only prepares the presenter. onRecordStart, called later by the recorder view, actually
        // starts the capture.
        requestStartRecord();
    }

    private void requestStartRecord() {
        recordPresenter.prepare();
    }


    @Override
    public void onRecordComplete() {
        // The recording is uploaded against the current page's id with that page's evaluation
        // text. The result comes back through onRecordSuccess or onRecordError.
        if (!isDestroy()) {
            PageData pageData = getCurrentRecord();
            if (null != pageData) {
                recordPresenter.upload(readingParam.productId, pageData.getPageId(), pageData.getEvalText());
            }
        }

    }

    private void onRecordAgain() {
        PageData pageData = getCurrentRecord();
        // Pages that are not recordable ignore the request, so the recorder buttons are reset only
        // when a new recording can follow.
        if (null != pageData && pageData.isRecordable()) {
            vgRecorder.resetAudioButtons();
            askScoreThenRecord();
        }
    }


    private PageData getCurrentRecord() {
        return fragment == null ? null : fragment.getCurrentPage();
    }


    private void refreshRecordButtons() {
        // Shows the unrecorded tip on a page not yet recorded and the recorded tip otherwise. A
        // missing or invalid clip produces an empty bubble, so a stale tip is never left behind.
        if (!isDestroy() && recordStarted) {
            AudioSource.AudioClip clip;
            if (fragment.getCurrentPage() != null && fragment.getCurrentPage().isUnrecorded()) {
                clip =  audioSource.unrecordedTip;
            } else {
                clip = audioSource.recordedTip;
            }
            if (clip != null && clip.isValid()) {
                vgRecorder.showBubble(clip.text, clip.url);
            } else {
                vgRecorder.showBubble("", "");
            }
        }
    }

    /**
     * Both tip callbacks reapply the bubble, so tips that load after the pages are shown still
     * appear.
     */
    @Override
    public void onPageTipsChanged() {
        refreshRecordButtons();
    }

    @Override
    public void onTipsLoaded() {
        refreshRecordButtons();
    }

    /**
     * A tip load failure changes nothing, so the bubble keeps its previous content.
     */
    @Override
    public void onTipsLoadFailed() {

    }

    private void askScoreThenRecord() {
        // Score mode 0 means the user has not chosen yet. Confirming stores mode 2 and cancelling
        // stores mode 1; only after the server accepts it does the flow continue to the permission
        // tip. Any other mode goes straight to the tip.
        if (bookRecord.getScoreMode() == 0) {
            Analytics.onEvent(this, "Book_Record", "打分确认弹框弹出");
            String title = getString(R.string.read_score_ask_dialog_title);
            String content = getString(R.string.read_score_ask_dialog_content);
            ConfirmDialog dialog = ConfirmDialog.show(title, content, this, confirm -> {
                int useSpeechEvaluator = 1;
                if (confirm) {
                    Analytics.onEvent(DalteNixReadingActivity.this, "Book_Record", "打分确认弹框确定");
                    useSpeechEvaluator = 2;
                }
                bookRecord.setScoreMode(useSpeechEvaluator, new ProductEvent.PublishListener() {
                    @Override
                    public void onSuccess() {
                        if (!ActivityChecker.isDestroy(DalteNixReadingActivity.this)) {
                            checkAudioPermissionTip();
                        }
                    }

                    @Override
                    public void onFailure(String err) {
                        if (!ActivityChecker.isDestroy(DalteNixReadingActivity.this)) {
                            ToastUtil.show(err);
                        }
                    }
                });
            });
            // show can return null, so the custom button texts are applied only when a dialog
            // exists, and update() redraws it with them.
            if (null != dialog) {
                dialog.setConfirmText(getString(R.string.read_score_ask_dialog_yes));
                dialog.setCancelText(getString(R.string.read_score_ask_dialog_no));
                dialog.update();
            }
        } else {
            checkAudioPermissionTip();
        }
    }

    private void checkAudioPermissionTip() {
        // The flag is saved only when the alert reports ready. A user who declines is shown the
        // tip again on the next attempt, and recording does not start.
        boolean confirmAudioPermissionTip = AccountModel.preferences().getBoolean("has_confirm_audio_record_permission_tip", false);
        //如果从来没有提示过录音权限，那就要提示一下
        if (!confirmAudioPermissionTip) {
            AudioPermissionAlert alert = AudioPermissionAlert.show(this,
                    new AudioPermissionAlert.ResultListener() {
                        @Override
                        public void onResult(boolean ready) {
                            if (ready) {
                                SharedPreferences.Editor editor = AccountModel.preferences().edit();
                                editor.putBoolean("has_confirm_audio_record_permission_tip", true);
                                editor.apply();
                                checkRecordPermission();
                            }
                        }
                    });
            alert.setMessage(getString(R.string.call_start_pormpt_confirm));
        } else {
            checkRecordPermission();
        }
    }

    private void checkRecordPermission() {
        // With the permission already granted recording starts immediately; otherwise it starts
        // only after the system grants it, and a refusal shows a hint toast instead.
        if (PermissionManager.instance().hasRecordPermission(this)) {
            startRecording();
        } else {
            PermissionManager.instance().requestRecordPermission(this, new PermissionManager.PermissionListener() {
                @Override
                public void permissionRequestResult(boolean granted) {
                    if (granted) {
                        startRecording();
                    } else {
                        ToastUtil.show(R.string.record_audio_permission_tip_content);
                    }
                }
            });
        }
    }

    private void startRecording() {
        // Recording starts only when the fragment has a current page, because the upload in
        // onRecordComplete needs that page.
        if (null != getCurrentRecord()) {
            vgRecorder.startRecording();
        }
    }

    @Override
    public void onPagesLoaded() {
        // This marks recording as available, refreshes the controls for the first page, and may
        // play its original audio.
        if (!isDestroy()) {
            recordStarted = true;
            onLoadingChanged(true);
            tryAutoPlay();
        }
    }

    @Override
    public void onPageScrollState(int newState) {
        if (!isDestroy()) {
            // 1: 拖动中
            if (newState == 1) {
                if (vgRecorder.isRecording()) {
                    // While recording, a synthetic ACTION_CANCEL (down time 300 ms before now, at
                    // 10,10) is fed to the view pager to abort the drag, so the page cannot change
                    // mid-recording.
                    long now = SystemClock.uptimeMillis();
                    final MotionEvent motionEvent = MotionEvent.obtain(now - 300, now, MotionEvent.ACTION_CANCEL, 10, 10, 0);
                    fragment.viewPager.onTouchEvent(motionEvent);
                } else {
                    // When not recording, recording is disabled and the recorder view is reset
                    // during the drag. State 0 re-enables recording once the pages settle.
                    vgRecorder.disableRecord();
                    vgRecorder.reset();
                }
            } else if (newState == 0) {
                //页面滑动停止或者完成
                vgRecorder.enableRecord();
                tryAutoPlay();
            }
        }
    }

    /**
     * 能否先播原声
     *
     * @return 是否能先播原声
     */
    protected boolean canAutoPlay() {
        // Original audio never auto-plays during a recording, and it waits until the fragment
        // reports it is ready.
        return vgRecorder.isRecording() ? false : isFragmentReady();
    }

    private boolean isFragmentReady() {
        return fragment != null ? fragment.isReady() : false;
    }

    public void tryAutoPlay() {
        if (canAutoPlay()) {
            // On a recordable page, the recorder's state follows autoPlay, and only in auto mode
            // does the original audio play by itself.
            if (null != fragment && getCurrentRecord().isRecordable()) {
                vgRecorder.setRecordingState(autoPlay);
                if (autoPlay) {
                    fragment.playOrigin();
                }
            }
        }
    }

    @Override
    public void onPlayOriginClick() {
        fragment.playOrigin();
    }

    @Override
    public void onPageSelected(int position) {
        // Every page change refreshes the controls. On the last page, progress is fetched only if
        // something has been recorded, so an untouched book never shows the submit choice.
        onLoadingChanged(true);
        if (fragment != null && fragment.isLastPage()) {
            if (bookRecord.hasRecord()) {
                checkUnrecordedPages();
            }
        }

    }

    private void checkUnrecordedPages() {
        if (null != readingParam) {
            bookRecord.fetchProgress(readingParam.bookId, readingParam.productId, new ProductEvent.FetchListener() {
                @Override
                public void onSuccess(AchievementInfo achievementInfo, PageProgress pageProgress) {
                    if (!ActivityChecker.isDestroy(DalteNixReadingActivity.this)) {
                        // When pages remain unrecorded, the button is switched to back-to-check
                        // with the first unrecorded id; a count of 0 switches it to publish and
                        // just refreshes the pages.
                        int unrecordedCount = pageProgress.getUnrecordedCount();
                        long lastUnrecordedId = pageProgress.getFirstUnrecordedId();
                        if (unrecordedCount > 0) {
                            Analytics.onEvent(DalteNixReadingActivity.this, "Book_Record", "展示回去检查按钮");
                            Analytics.onEvent(DalteNixReadingActivity.this,
                                    "Book_Record", "有" + unrecordedCount + "页未录");
                            updateSubmitButton(unrecordedCount, lastUnrecordedId);
                            if (bookRecord.getRecordInfo() != null && null != fragment) {
                                fragment.showUnrecordedCount(unrecordedCount);
                            }
                        } else {
                            updateSubmitButton(0, lastUnrecordedId);
                            if (bookRecord.getRecordInfo() != null && null != fragment) {
                                fragment.refreshPages();
                            }
                        }
                        if (readingParam.taskId != 0) {
                            Analytics.onEvent(DalteNixReadingActivity.this,
                                    "Intensive_Reading", "录完绘本未发布");
                        } else {
                            Analytics.onEvent(DalteNixReadingActivity.this,
                                    "Book_Record", "录绘本录完未发布");
                        }
                    }
                }

                @Override
                public void onFailure(String err) {
                    // On a fetch failure the button keeps its previous action, and only the pages
                    // are refreshed.
                    if (!ActivityChecker.isDestroy(DalteNixReadingActivity.this)) {
                        if (bookRecord.getRecordInfo() != null && null != fragment) {
                            fragment.refreshPages();
                        }
                    }
                }
            });
        }
    }

    public void updateSubmitButton(int unrecordedCount, long lastUnrecordedId) {
        // After publishing, the button is no longer rebound, because onLoadingChanged hides it.
        if (!published) {
            if (unrecordedCount > 0) {
                // Back-to-check mode removes the drawables and centres the text. The publish
                // branch changes only the text and leaves those settings as they were.
                tvSubmit.setCompoundDrawables(null, null, null, null);
                tvSubmit.setGravity(Gravity.CENTER);
                tvSubmit.setText(R.string.back_to_check);
            } else {
                tvSubmit.setText(R.string.read_share_and_publish);
            }
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @AutoClick
                @Override
                public void onClick(View view) {
                    ClickTracker.track(view);
                    if (unrecordedCount > 0) {
                        Analytics.onEvent(DalteNixReadingActivity.this,
                                "Book_Record", "点击回去检查按钮");
                        // The listener keeps the count and id from this call, so a click jumps to
                        // the fragment index of that first unrecorded page. Later calls replace
                        // the listener with fresh values.
                        int index = fragment.indexOfBook(lastUnrecordedId);
                        fragment.scrollToPage(index);
                    } else {
                        Analytics.onEvent(DalteNixReadingActivity.this,
                                "Book_Record", "发布按钮点击");
                        publishPages();
                    }
                }
            });
        }
    }

    @Override
    public void onLoadingChanged(boolean pageChanged) {
        // Three cases are handled. On the last page with no recordings, both the recorder and the
        // submit button are hidden. On the last page with recordings, only the submit button is
        // shown, and it is gone once published. On any other page, the submit button is hidden and
        // the recorder follows the page.
        if (!isDestroy()) {
            fragment.updateState(pageChanged);
            if (fragment.isLastPage() && !bookRecord.hasRecord()) {
                fragment.getAnimator().toggle(vgRecorder, false, pageChanged);
                fragment.getAnimator().toggle(tvSubmit, false, pageChanged);
            } else {
                if (fragment.isLastPage()) {
                    fragment.getAnimator().toggle(vgRecorder, false, pageChanged);
                    fragment.getAnimator().toggle(tvSubmit, true, pageChanged);
                    if (!published) {
                        tvSubmit.setVisibility(View.VISIBLE);
                    } else {
                        tvSubmit.setVisibility(View.GONE);
                    }
                } else {
                    fragment.getAnimator().toggle(tvSubmit, false, false);
                    PageData pageData = getCurrentRecord();
                    // The recorder is shown only for recordable pages, and its audio URLs and text
                    // are reloaded for the current page.
                    boolean hasRecorded = pageData != null && pageData.isRecordable();
                    fragment.getAnimator().toggle(vgRecorder, hasRecorded, pageChanged);
                    vgRecorder.setAudioUrls(getRecordUrl(), getCurrentPageText());
                    refreshRecordButtons();
                    boolean showScore = pageData != null && pageData.getInterpretation() != null;
                    // A missing page yields an empty Interpretation, so showScore always receives
                    // an object. In that case showScore is false, so no score is displayed.
                    Interpretation interpretation = pageData == null ? new Interpretation() : pageData.getInterpretation();
                    if (recordStarted) {
                        vgRecorder.showScore(showScore, interpretation, pageChanged);
                    }
                }
            }
        }
    }

    private void publishPages() {
        Analytics.onEvent(this, "Book_Record", "绘本发布页面按钮点击");
        LoadingDialog.show(this);
        // Progress is fetched first so the share content and any achievement reflect the server's
        // state before publishing.
        bookRecord.fetchProgress(readingParam.bookId, readingParam.productId, new ProductEvent.FetchListener() {
            @Override
            public void onSuccess(AchievementInfo achievementInfo, PageProgress pageProgress) {
                showAchievement(achievementInfo);
                if (canShareRecord()) {
                    LoadingDialog.dismiss(DalteNixReadingActivity.this);
                    if (null != fragment) {
                        fragment.share(DalteNixReadingActivity.this, pageProgress, new WebShare.ShareListener() {
                            @Override
                            public void onShareReturn(boolean isSuccess, ShareContent.ShareResult shareResult) {
                                // A failed or cancelled share still publishes, just without the
                                // shared flag. A successful share publishes as shared and sets a
                                // per-user shared-today preference.
                                if (!isSuccess) {
                                    publishRecord(false);
                                    return;
                                }
                                Analytics.onEvent(DalteNixReadingActivity.this,
                                        "Share_Event", "录制完成分享成功");
                                publishRecord(true);
                                AccountModel.preferences().edit().putBoolean(
                                        "today_wx_shared" + AccountModel.account().getUserId(),
                                        true).apply();
                            }

                            @Override
                            public void onShareClick(ShareContent.ShareResult shareResult) {
                            }
                        });
                    }
                } else {
                    // When sharing is not allowed, the record is published directly, with the
                    // loading dialog still showing.
                    publishRecord(false);
                }
            }

            @Override
            public void onFailure(String s) {
                LoadingDialog.dismiss(DalteNixReadingActivity.this);
                ToastUtil.show(s);
            }
        });
    }

    private String getRecordUrl() {
        PageData pageData = getCurrentRecord();
        return pageData != null ? pageData.getRecordUrl() : null;
    }

    @Override
    public void onViewAction(View view, boolean show, boolean alpha) {
        // Visibility changes requested by the recorder view go through the fragment's animator,
        // just like the activity's own toggles.
        fragment.getAnimator().toggle(view, show, alpha);
    }

    @Override
    public void onPlaySwitched(boolean play) {
        fragment.setPlaying(play);
    }

    @Override
    public boolean isListenFinished() {
        // The fragment's listen state is finished exactly when the recording has been published.
        return published;
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        if (!ActivityChecker.isDestroy(this)) {
            // While the dictionary dialog is open the original audio pauses, and it resumes when
            // the dialog closes. Award dismissal does the same pending-toast and comment-window
            // work as a zero delta in publishRecord.
            if (DictionaryEvent.KEventDismissDictionaryDlg == event.getType()) {
                vgRecorder.resumeOriginAudio();
            } else if (DictionaryEvent.KEventShowDictionaryDlg == event.getType()) {
                vgRecorder.pauseOriginAudio();
            } else if (AchievementManager.AchievementEvent.AdwardDismiss == event.getType()) {
                if (!TextUtils.isEmpty(pendingToast)) {
                    ToastUtil.showLong(pendingToast);
                    pendingToast = "";
                }
                if (awaitingAward) {
                    if (readingParam != null && readingParam.closeDelaySeconds == 0 && viewModel !=null) {
                        viewModel.loadBooks("daltenix_common_window_bookrecord");
                    }
                    awaitingAward = false;
                }
            }
        }
    }

    @Override
    public void onRecordSuccess(String record, Interpretation interpretation, int score) {
        if (!ActivityChecker.isDestroy(this)) {
            // The score is stored first because showPageScore compares it with 35. The URL and
            // interpretation are then written onto the current page, so onLoadingChanged and the
            // recorder show the new result.
            recordScore = score;
            WavingProcessDialog.hide(this);
            PageData pageData = getCurrentRecord();
            if (null != pageData) {
                pageData.setRecordUrl(record);
                pageData.setInterpretation(interpretation);
                if (isDestroy()) {
                    return;
                }
                onLoadingChanged(true);
                // The score dialog and stars appear only when the interpretation has a word
                // result; otherwise only the controls refresh.
                if (null != interpretation && null != interpretation.getWord()) {
                    showPageScore(interpretation.getWord());
                }

                if (null != fragment) {
                    fragment.onRecordFinished();
                }
                if (null != interpretation && null != interpretation.getWord()) {
                    vgRecorder.showStars(interpretation.getWord().getStars(), true);
                }
            }

            refreshRecordButtons();
            boolean fragmentIsVisible = fragment != null && fragment.isShowing();
            if (fragmentIsVisible && bookRecord.hasRecord()) {
            }
        }
    }

    @Override
    public void onRecordError(String msg) {
        if (!ActivityChecker.isDestroy(this)) {
            // Closes the upload dialog opened in onRecordStateChanged, shows the error, and
            // returns the recorder to a state where the user can record again.
            WavingProcessDialog.hide(this);
            ToastUtil.show(msg);
            refreshRecordButtons();
            vgRecorder.resetRecord();
        }
    }

    @Override
    public void setRecordVolume(int currentVolume) {
        // The volume reported by the presenter drives the recorder view's progress display.
        vgRecorder.setRecordProgress(currentVolume);
    }

    private void showPageScore(@NotNull InterpretWord word) {
        // A score below 35 switches to the alternate level lookup (second argument true); for
        // example, recordScore 20 uses getLevel(score, true). A null level means no dialog is
        // shown.
        ScoreLevel finalLevel = ScoreManager.instance().getLevel(word.getScore(), false);
        if (this.recordScore < 35) {
            finalLevel = ScoreManager.instance().getLevel(word.getScore(), true);
        }
        if (finalLevel != null) {

            // The page index is captured before the image loads, so a result that arrives after
            // the user has moved to another page is dropped.
            final int pageIndex = fragment != null ? fragment.getCurrentIndex() : -1;
            final ScoreLevel level = finalLevel;
            AccountModel.imageLoader().load(level.getImageUrl(), new ImageLoader.LoadCompleteListener() {
                @Override
                public void onLoadComplete(boolean b, Bitmap bitmap, String s) {
                    // Nothing is shown if the activity is gone, the load failed, the page changed,
                    // or the fragment is covered. Otherwise the level sound plays and the score
                    // dialog opens, and closing the dialog stops the sound.
                    if (ActivityChecker.isDestroy(DalteNixReadingActivity.this) || null == fragment || !b
                            || pageIndex != fragment.getCurrentIndex()
                            || fragment.isCovered()) {
                        return;
                    }
                    if (level != null) {
                        playAudio(level.getAudioUrl());
                    }
                    if (bitmap != null) {
                        bitmap.setDensity(DisplayMetrics.DENSITY_XXHIGH);
                    }
                    DalteNixPageScoreDlg.show(DalteNixReadingActivity.this, word.getStars(), Integer.toString(word.getScore()), recordScore,
                            new DalteNixPageScoreDlg.DismissListener() {
                        @Override
                        public void onDismiss() {
                            stopPlayback();
                        }
                    });
                }
            });
        }
    }

    private void playAudio(String url) {
        // Any previous sound is stopped first, so only one player exists at a time. A cached file
        // is played from disk; otherwise the URL is streamed while a download is requested.
        stopPlayback();
        if (!TextUtils.isEmpty(url)) {
            try {
                player = new MediaPlayer();
                File file = DataCache.instance().getCachedFile(url);
                if (file == null) {
                    DataCache.instance().download(url);
                    player.setDataSource(this, Uri.parse(url));
                } else {
                    player.setDataSource(this, Uri.fromFile(file));
                }

                if (null != player) {
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // The player releases itself when playback finishes and clears the
                            // field, so stopPlayback will not touch a released instance.
                            mediaPlayer.release();
                            player = null;
                        }
                    });
                    // prepareAsync() buffers in the background; playback starts once prepared.
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.start();
                        }
                    });
                    player.prepareAsync();
                }
            } catch (IOException e) {
                // If setting the data source fails, the new player is released and no sound plays;
                // the score dialog still opens.
                if (null != player) {
                    player.release();
                    player = null;
                }
            }
        }
    }

    private void stopPlayback() {
        if (null != player) {
            try {
                // stop() can throw while the player is still preparing. The exception is ignored,
                // and release() always runs and clears the field.
                player.stop();
            } catch (IllegalStateException e) {
                // still preparing; release below ends it
            }
            player.release();
            player = null;
        }
    }
}
