/*
 * Runs a full-screen, page-flipping picture-book screen in one of four integer modes. Modes 0 and
 * 1 play a product or book for listening, mode 2 records the reader's voice page by page, and mode
 * 3 opens a product for submission. The static starters put the mode, ids and orientation into the
 * intent; initData reads them and asks ProductManager to load. onProductLoaded then fills the
 * pager and calls refreshUi, which shows or hides the overlay controls for the current page. In
 * listening, ending page audio or a three-second wait on a silent page turns the pager, and the
 * idle scroll state plays the next page, until the end page offers replay, sharing, publishing or
 * submission.
 */
package com.alvevel.reading.product.ui.pages;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalia.utils.EventMessage;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.WaitingDialog;
import cn.cydevex.util.DeviceUtil;
import cn.cydevex.util.ToastUtil;
import cn.obvalia.talk.common.AppComponents;
import cn.obvalia.talk.common.url.UrlType;
import com.alvevel.business.app.BaseActivity;
import cn.obvalia.talk.ui.utils.AnalyticsHelper;
import cn.obvalia.talk.ui.utils.ShareConfig;
import cn.obvalia.talk.ui.utils.ShareHelper;
import cn.obvalia.talk.ui.utils.ShareWrapper;
import cn.obvalia.talk.ui.utils.share.RendaVelShareActivity;
import cn.obvalia.talk.ui.utils.share.ShareUtil;
import cn.obvalia.talk.ui.utils.span.SpanUtil;
import cn.obvalia.talk.ui.web.WebViewActivity;

import com.alvevel.reading.R;
import com.alvevel.reading.achievement.model.AchievementHeader;
import com.alvevel.reading.achievement.model.AchievementManager;
import com.alvevel.reading.achievement.ui.ExperienceGetAlert;
import com.alvevel.reading.book.ShareChannelUtil;
import com.alvevel.reading.book.model.DalteNix;
import com.alvevel.reading.book.model.UrlStatusRequest;
import com.alvevel.reading.product.model.Product;
import com.alvevel.reading.product.model.ProductData;
import com.alvevel.reading.product.model.ProductManager;
import com.alvevel.reading.product.model.ProductPage;
import com.alvevel.reading.product.model.RecordManager;
import com.alvevel.reading.productaudioplay.model.AudioPlayManager;
import com.alvevel.reading.product.ui.pages.widgets.AudioPlayButton;
import com.alvevel.reading.product.ui.pages.widgets.CustomRecordButton;
import com.alvevel.ui.widgets.FlipViewPager;

import java.util.HashMap;

/**
 * Acts as its own listener for the pager, sharing, experience rewards, product data, recording and
 * audio playback, so every callback below reads and changes the same fields and views.
 */
public class DalteNixPagesActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        ShareHelper.OnShareStartListener, ShareWrapper.OnShareListener, AchievementManager.OnExperienceListener,
        ProductData.OnDataListener, RecordManager.RecordListener,
        AudioPlayButton.AudioStatusListener {

    private FlipViewPager pager;
    private DalteNixPagesAdapter pagerAdapter;
    private ProductManager dataManager;
    private RecordManager recordManager;
    private CustomRecordButton recordButton;
    private AudioPlayButton audioPlayBottom;
    private AudioPlayButton audioPlayTop;
    private ImageView avatarImage;
    private TextView submitButton;
    private TextView pageCountView;
    private LinearLayout replayAndShareLayout;
    private FrameLayout replayLayout;
    private FrameLayout shareLayout;
    private TextView autoPlayButton;
    private View studyInfoView;
    private ImageView studyAvatar;
    private TextView studyName;
    private TextView studyInfoText;
    private AchievementHeader studyInfo;
    private View courseView;
    private ImageView goImage;
    private ImageView personImage;
    private Animation swingAnimation;
    private AnimatorSet swingAnimator;


    /**
     * Opens mode 2 for a book with contest submission turned off.
     */
    public static void startRecording(Context context, long bookId, DalteNix.Orientation orientation) {
        startRecording(context, bookId, orientation, false);
    }

    /**
     * Launches mode 0, keyed by product id and by the type later passed to loadProduct. It stops
     * the shared audio player first so earlier playback does not overlap the page audio.
     */
    public static void startReading(Context context, long productId, DalteNix.Orientation orientation, int type) {
        AnalyticsHelper.onEvent(context, "Book_Read", "页面进入");
        AudioPlayManager.instance().stop();
        Intent intent = new Intent(context, DalteNixPagesActivity.class);
        intent.putExtra("mode", 0);
        intent.putExtra("productId", productId);
        intent.putExtra("orientation", orientation.value());
        intent.putExtra("producType",type);
        context.startActivity(intent);
    }

    /**
     * Launches mode 2, keyed by book id; contest decides whether the end-page button submits to a
     * contest or publishes the recording.
     */
    public static void startRecording(Context context, long bookId, DalteNix.Orientation orientation, boolean contest) {
        AnalyticsHelper.onEvent(context, "Book_Record", "页面进入");
        AudioPlayManager.instance().stop();
        Intent intent = new Intent(context, DalteNixPagesActivity.class);
        intent.putExtra("mode",2);
        intent.putExtra("bookId",bookId);
        intent.putExtra("orientation", orientation.value());
        intent.putExtra("contest", contest);
        context.startActivity(intent);
    }

    /**
     * Launches mode 1 by book id with a fixed type of 1. No product id is sent, so productId stays
     * 0 until onProductLoaded copies it from the loaded product.
     */
    public static void startListening(Context context, long bookId, DalteNix.Orientation orientation) {
        AnalyticsHelper.onEvent(context, "Book_Read", "页面进入");
        AudioPlayManager.instance().stop();
        Intent intent = new Intent(context, DalteNixPagesActivity.class);
        intent.putExtra("mode", 1);
        intent.putExtra("bookId", bookId);
        intent.putExtra("orientation", orientation.value());
        intent.putExtra("producType",1);
        context.startActivity(intent);
    }

    /**
     * Modes 0 and 1 count as listening and 2 and 3 as recording (see isListenMode and
     * isRecordMode); initData returns false for any other value.
     */
    private int mode = 0;
    private long taskId = 0;
    private long productId = 0;
    private long bookId = 0;
    private Product product = null;
    /**
     * Experience reward that arrived while the activity was stopped, held until onStart can show
     * it; 0 means nothing is pending.
     */
    private long pendingExperience;
    /**
     * True from the start of a drag until the pager goes idle; canAutoTurn refuses while it is
     * set.
     */
    private boolean flipping = false;
    /**
     * True when the user has turned auto play off; mirrored in the default shared preferences so
     * the choice persists across launches.
     */
    private boolean manualPlay = false;
    private int producType = 0;
    /**
     * True only between a successful startRecord and stopRecording or releaseRecord; while set it
     * suppresses auto play and cancels page drags.
     */
    private boolean recording;
    private DalteNix.Orientation orientation;
    /**
     * Page index at the start of a drag, or -1 when no drag is being tracked; reportPageTurn
     * compares against it and then resets it.
     */
    private int flipStartPage = -1;
    private boolean contest;
    /**
     * Holds the fade animator currently running for each view, so a new visibility change can
     * cancel the previous one instead of letting both end actions run.
     */
    private HashMap<View, ViewPropertyAnimatorCompat> viewAnimators = new HashMap<>();
    /**
     * Set only after a successful publish; it moves mode 2's end page from the publish button to
     * the study panel.
     */
    private boolean published;
    /**
     * Filled asynchronously by loadCourse. hasCourse becomes true only for a successful, non-empty
     * result, and it decides whether the end page shows the course banner.
     */
    private String courseUrl = null;
    private boolean hasCourse = false;



    /**
     * Only logs analytics: the category follows listen or record mode, and the label follows
     * whether playback was paused or resumed.
     */
    @Override
    public void onAudioPauseToggle(boolean paused) {
        if (paused) {
            if (isListenMode()) {
                AnalyticsHelper.onEvent(this, "Book_Read", "点击暂停声音");
            } else if (isRecordMode()) {
                AnalyticsHelper.onEvent(this, "Book_Record", "点击暂停声音");
            }
        } else {
            if (isListenMode()) {
                AnalyticsHelper.onEvent(this, "Book_Read", "点击播放声音");
            } else if (isRecordMode()) {
                AnalyticsHelper.onEvent(this, "Book_Record", "点击播放声音");
            }
        }
    }

    /**
     * Modes 2 and 3. These show recording controls and never turn pages automatically.
     */
    boolean isRecordMode() {
        return mode == 2 || mode == 3;
    }

    /**
     * Modes 0 and 1. Only these show the auto-play toggle and the replay and share row, and only
     * these mark a book as finished.
     */
    boolean isListenMode() {
        return mode == 1 || mode == 0;
    }

    /**
     * A drag start and the return to idle bracket a page turn. A drag cancels any pending auto
     * turn and stops both audio buttons. Idle logs the turn direction, clears flipping and plays
     * the new page if it has audio. On the end page in listen mode, idle also asks for an
     * experience reward.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // Remembered so reportPageTurn can tell a forward turn from a backward one.
            flipStartPage = pager.getCurrentItem();
            pager.removeCallbacks(autoPlayTask);
            flipping = true;
            stopAudioButtons();
            if (recording) {
                // While recording, cancel the drag so the page does not turn
                long now = SystemClock.uptimeMillis();
                // The synthetic cancel, with its down time set 300 ms in the past, is fed straight
                // to the pager to end the drag in progress.
                MotionEvent cancel = MotionEvent.obtain(now - 300, now, MotionEvent.ACTION_CANCEL, 10, 10, 0);
                pager.onTouchEvent(cancel);
            }
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            reportPageTurn();
            // Must be cleared before autoPlayCurrent below, because canAutoTurn, which it reaches
            // for silent pages, refuses while flipping is true.
            flipping = false;
            if (shouldAutoPlay()) {
                autoPlayCurrent();
            }
            if (pagerAdapter.isEndPage(pager.getCurrentItem()) && isListenMode()) {
                AchievementManager.instance().requestExperience(this);
            }
        }
    }

    /**
     * Auto turning is allowed only with auto play on, outside record modes, with no drag under way
     * and off the end page. Both the delayed task and audio completion check this at the moment
     * they fire, not when they were scheduled.
     */
    private boolean canAutoTurn() {
        if (manualPlay) {
            return false;
        }
        if (isRecordMode()) {
            return false;
        }
        if (flipping) {
            return false;
        }
        return !pagerAdapter.isEndPage(pager.getCurrentItem());
    }

    /**
     * True on every position except the end page; autoTurnPage uses it so an automatic turn never
     * goes past the end page.
     */
    private boolean isInBook() {
        return !pagerAdapter.isEndPage(pager.getCurrentItem());
    }

    /**
     * Posted on the pager with a 3000 ms delay for pages without audio. It rechecks canAutoTurn
     * when it runs, because the user may have dragged or switched to manual in the meantime; drags
     * and leaving remove it.
     */
    private Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (canAutoTurn()) {
                autoTurnPage();
            }
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Handles bus events. A product share asks for an experience reward, an in-app share success
     * is logged per mode, and loaded study info is stored for shareProduct and shown on the end
     * page.
     */
    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        Enum e = event.getType();
        if (event.getType() == ProductManager.EventType.ProductShare) {
            AchievementManager.instance().requestExperience(this);
        } else if (e == RendaVelShareActivity.EventType.ShareSuccess) {
            if (isListenMode()) {
                AnalyticsHelper.onEvent(this, "Share_Event", "听完直接分享成功");
                AnalyticsHelper.onEvent(this, "Share_Event", "听完直接分享成功-站内");
                AnalyticsHelper.reportShareSuccess("Book_Read");
            } else if (isRecordMode()) {
                AnalyticsHelper.onEvent(this, "Share_Event", "录完直接分享成功");
                AnalyticsHelper.onEvent(this, "Share_Event", "录完直接分享成功-站内");
                AnalyticsHelper.reportShareSuccess("Book_Record");
            }
        } else if (e == ProductManager.EventType.GetStudyInfoSuccess) {
            studyInfo = (AchievementHeader)event.getData();
            showStudyInfo(studyInfo);

        }
    }


    /**
     * Fills the end-page panel with the account avatar and nickname and a text built from study
     * days plus either words and minutes (listen mode) or rank (record mode), each number
     * highlighted in main blue. Landscape puts the two parts on one line separated by two spaces
     * and portrait on two lines; the avatar's top margin is 50 dp in landscape and 110 dp in
     * portrait.
     */
    private void showStudyInfo(AchievementHeader header) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)studyAvatar.getLayoutParams();
        params.topMargin = orientation == DalteNix.Orientation.Horizontal ? DeviceUtil.dpToPx(50, this) :
                DeviceUtil.dpToPx(110, this);
        int borderWidth = DeviceUtil.dpToPx(1, this);
        int borderColor = getResources().getColor(R.color.color_divider);
        AppComponents.imageLoader().loadAvatar(AppComponents.account().avatarUrl(), studyAvatar, R.drawable.default_avatar,
                borderColor, borderWidth);

        studyName.setText(AppComponents.account().nickname());

        String days = String.valueOf(header.getStudyDays());
        String info = getString(R.string.study_info_day, days);
        if (isListenMode()) {
            String words = String.valueOf(header.getWordCount());
            String minutes = String.valueOf(header.getMinutes());
            String hours = getString(R.string.study_info_picture_book, words, minutes);
            if (orientation == DalteNix.Orientation.Horizontal) {
                info += "  " + hours;
            } else {
                info += "\n" + hours;
            }
            // Each search starts after the previous match, so equal values such as 5 days and 5
            // words highlight separate occurrences. This relies on the formatted text placing
            // days, words and minutes in that order.
            int pos1 = info.indexOf(days);
            int pos2 = info.indexOf(words, pos1+days.length());
            int pos3 = info.indexOf(minutes, pos2+words.length());
            SpannableString str = SpanUtil.highlight(pos1, days.length(), info, getResources().getColor(R.color.main_blue), 60);
            str = SpanUtil.highlight(pos2, words.length(), str, getResources().getColor(R.color.main_blue), 60);
            str = SpanUtil.highlight(pos3, minutes.length(), str, getResources().getColor(R.color.main_blue), 60);
            studyInfoText.setText(str);
        } else {
            String hours = String.valueOf(header.getRank());
            // The suffix comes from the last digit, so rank 23 gives "23rd" and rank 40 gives
            // "40th"; ranks ending in 11 to 13 get "th". Chinese locales get no suffix.
            char c = hours.charAt(hours.length()-1);
            if (!DeviceUtil.isChineseLocale()) {
                boolean teen = hours.length() > 1 && hours.charAt(hours.length()-2) == '1';
                hours += teen ? "th" : getOrdinalSuffix(c);
            }
            String rank = getString(R.string.study_info_product, hours);
            if (orientation == DalteNix.Orientation.Horizontal) {
                info += "  " + rank;
            } else {
                info += "\n" + rank;
            }
            int pos1 = info.indexOf(days);
            // By now hours may carry the ordinal suffix, so the highlight covers the whole of, for
            // example, "23rd".
            int pos2 = info.indexOf(hours, pos1+days.length());
            SpannableString str = SpanUtil.highlight(pos1, days.length(), info, getResources().getColor(R.color.main_blue), 60);
            str = SpanUtil.highlight(pos2, hours.length(), str, getResources().getColor(R.color.main_blue), 60);
            studyInfoText.setText(str);
        }
    }

    /**
     * Maps a last digit to its English suffix: 1, 2 and 3 get "st", "nd" and "rd", and every other
     * digit gets "th". The caller has already handled teen ranks, so this is not reached for them.
     */
    private String getOrdinalSuffix(char c) {
        if (c == '1') {
            return "st";
        } else if (c == '2') {
            return "nd";
        } else if (c == '3') {
            return "rd";
        }
        return "th";
    }

    /**
     * While RecordManager reports a recording, leaving needs confirmation and releases the
     * recorder before finishing. Otherwise the pending auto turn is cancelled and both audio
     * buttons stopped, so nothing keeps playing after finish.
     */
    public void confirmLeave() {
        if (recordManager.isRecording()) {
            SDAlertDlg.show(getString(R.string.read_record_leave_confirm), this, new SDAlertDlg.OnAlertClickListener() {
                @Override
                public void onAlertClick(boolean OK) {
                    if (OK) {
                        releaseRecord();
                        finish();
                    }
                }
            }).setConfirmText(getString(R.string.leave));
        } else {
            pager.removeCallbacks(autoPlayTask);
            stopAudioButtons();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The base class gets the back key first, and the leave dialog appears only when it
        // declines. After logging whether the book was fully heard or left unpublished, OK defers
        // to confirmLeave, which asks again if a recording is in progress.
        if (!super.handleBackPress()) {
            SDAlertDlg.show(getString(R.string.read_leave_confirm), this, new SDAlertDlg.OnAlertClickListener() {
                @Override
                public void onAlertClick(boolean OK) {
                    if (OK) {
                        if (isListenMode()) {
                            if (dataManager.isListenFinished()) {
                                AnalyticsHelper.onEvent(DalteNixPagesActivity.this, "Book_Read", "全部听完退出");
                            } else {
                                AnalyticsHelper.onEvent(DalteNixPagesActivity.this, "Book_Read", "未听完退出");
                            }
                        }
                        if (isRecordMode() && !dataManager.isPublished()) {
                            AnalyticsHelper.onEvent(DalteNixPagesActivity.this, "Book_Record", "未发布退出");
                        }
                        confirmLeave();
                    }
                }
            }).setConfirmText(getString(R.string.leave));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_read_book_pages;
    }

    @Override
    protected void getViews() {
        pager = (FlipViewPager) findViewById(R.id.viewPager);
        recordButton = (CustomRecordButton) findViewById(R.id.btnRecord);
        audioPlayBottom = (AudioPlayButton) findViewById(R.id.btnAudioBottom);
        audioPlayTop = (AudioPlayButton) findViewById(R.id.btnAudioTop);
        avatarImage = (ImageView) findViewById(R.id.imvAvatar);
        submitButton = (TextView) findViewById(R.id.btnSubmit);
        pageCountView = (TextView) findViewById(R.id.tvPageCount);
        replayAndShareLayout = (LinearLayout) findViewById(R.id.vgReplayAndShare);
        replayLayout = (FrameLayout) findViewById(R.id.vgReplay);
        shareLayout = (FrameLayout) findViewById(R.id.vgShare);
        studyInfoView = findViewById(R.id.vgStudyInfo);
        studyAvatar = (ImageView) findViewById(R.id.ivStudyUserAvatar);
        studyName = (TextView) findViewById(R.id.tvName);
        studyInfoText = (TextView) findViewById(R.id.tvStudyInfo);
        courseView = findViewById(R.id.vgDalteNixCourse);
        goImage = (ImageView) findViewById(R.id.ivGo);
        personImage = (ImageView) findViewById(R.id.ivPerson);
        autoPlayButton = (TextView) findViewById(R.id.tvAutoPlay);
    }

    /**
     * Uses commit, which writes synchronously, under the key isAutoPlayDisabled reads.
     */
    private void saveAutoPlay(boolean manual) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("user_disable_auto_play_book", manual).commit();
    }

    /**
     * Defaults to false when the key is missing, so auto play is on until the user turns it off.
     */
    private boolean isAutoPlayDisabled() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("user_disable_auto_play_book", false);
    }

    /**
     * Reads the launch extras, restores the auto-play choice, locks the screen orientation and
     * starts the load for the mode. The result arrives later through onProductLoaded or
     * onLoadFailed. Missing extras default to 0, false and vertical.
     */
    @Override
    protected boolean initData() {
        Intent intent = getIntent();
        mode = intent.getIntExtra("mode", 0);
        productId = intent.getLongExtra("productId", 0);
        taskId = intent.getLongExtra("taskId", 0);
        bookId = intent.getLongExtra("bookId", 0);
        producType = intent.getIntExtra("producType", 0);
        orientation = DalteNix.Orientation.fromValue(intent.getIntExtra("orientation", DalteNix.Orientation.Vertical.value()));
        contest = intent.getBooleanExtra("contest", false);

        manualPlay = isAutoPlayDisabled();

        dataManager = new ProductManager(this);
        if (orientation == DalteNix.Orientation.Horizontal) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Modes 0 and 3 load by product id and type, and modes 1 and 2 by book id through separate
        // loaders. Any other mode returns false here, before the recorder or waiting dialog exist.
        switch (mode) {
            case 0:
                dataManager.loadProduct(productId, producType);
                break;
            case 1:
                dataManager.loadListenBook(bookId);
                break;
            case 2:
                dataManager.loadRecordBook(bookId);
                break;
            case 3:
                dataManager.loadProduct(productId, producType);
                break;
            default:
                return false;
        }

        recordManager = new RecordManager(this);
        recordManager.setListener(this);
        // Stays up until onProductLoaded or onLoadFailed dismisses it.
        WaitingDialog.show(this);
        return true;
    }

    /**
     * Binds the pager to the manager's page list before the data arrives; onProductLoaded notifies
     * the adapter later. Flip style and the replay row's direction follow the orientation, and the
     * course lookup starts here.
     */
    @Override
    protected void initViews() {
        // Only mode 2 passes true as the adapter's edit flag, even though mode 3 also counts as a
        // record mode.
        boolean canEdit = mode == 2;
        pagerAdapter = new DalteNixPagesAdapter(getSupportFragmentManager(), dataManager.getBookPages(), orientation, canEdit);
        // Keeps up to three pages on each side of the current one alive, so neighbouring pages are
        // ready during a flip.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(pagerAdapter);
        if (orientation == DalteNix.Orientation.Vertical) {
            pager.setFlipStyle(1);
        } else {
            pager.setFlipStyle(0);
        }
        audioPlayTop.setCircleColor(getResources().getColor(R.color.main_green));
        if (orientation == DalteNix.Orientation.Horizontal) {
            replayAndShareLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            replayAndShareLayout.setOrientation(LinearLayout.VERTICAL);
        }
        autoPlayButton.setVisibility(isListenMode() ? View.VISIBLE : View.GONE);
        autoPlayButton.setBackgroundResource(manualPlay ?
                R.drawable.icon_autoplay_manu : R.drawable.icon_autoplay_auto);
        loadCourse();
        initAnimations();
    }

    /**
     * Asks the server for the course link once per activity. courseUrl is stored whatever the
     * result, but hasCourse becomes true only for errCode 1 with a non-empty URL. refreshUi reads
     * hasCourse when it runs, so a reply that comes after the end page is already shown only takes
     * effect at the next refresh.
     */
    void loadCourse() {
        UrlStatusRequest.query("/ugc/daltenix/sharepage/curriculum/status/get", new UrlStatusRequest.OnResultListener() {
            @Override
            public void onResult(int errCode, final String url) {
                courseUrl = url;
                if (errCode == 1 && url != null && url.length() > 0) {
                    hasCourse = true;
                }
            }
        });
    }

    /**
     * Builds two looping effects for the course banner. The go icon pulses in scale from 1.0 to
     * 1.2 and back over 800 ms, repeating without end, and the person icon plays a swing view
     * animation from resources. Only refreshUi and onDestroy start or stop them.
     */
    private void initAnimations() {
        swingAnimator = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(goImage, "scaleX", 1.0f, 1.2f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(goImage, "scaleY", 1.0f, 1.2f, 1.0f);
        scaleXAnimator.setRepeatCount(Animation.INFINITE);
        scaleYAnimator.setRepeatCount(Animation.INFINITE);
        swingAnimator.setDuration(800);
        swingAnimator.play(scaleXAnimator).with(scaleYAnimator);
        swingAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        swingAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_swing_infinite);
        swingAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Dismisses the waiting dialog even if the activity is finishing. It then takes productId from
     * the loaded product, which modes 1 and 2 need because their intent carries only a book id
     * while recording and publishing use the product id.
     */
    @Override
    public void onProductLoaded() {
        WaitingDialog.dismiss(this);

        if (isFinishing()) {
            return;
        }

        product = dataManager.getProduct();
        productId = product.getId();
        pagerAdapter.notifyDataSetChanged();
        refreshUi(true);
        loadProductCover();
        // Plays the first page's audio right away when it has any. A silent first page gets no
        // delayed turn here, because shouldAutoPlay is false for it.
        if (shouldAutoPlay()) {
            autoPlayCurrent();
        }

        // Study info arrives through GetStudyInfoSuccess.
        dataManager.loadStudyInfo(producType);
    }

    /**
     * Loads the owner's avatar into the image beside the top audio button. It is skipped in mode
     * 3, where getCurrentProduct returns null, and when no owner is set.
     */
    void loadProductCover() {
        Product product = getCurrentProduct();
        if (product != null && product.getOwner() != null) {
            String cover = product.getOwner().getAvatarUrl();
            AppComponents.imageLoader().loadImage(cover, avatarImage, 0);
        }
    }

    @Override
    public void onPagesChanged() {
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Refreshes the controls for the new page. In listen mode it marks the book as heard once the
     * last page before the end page is selected; for example, if isEndPage is true for 10,
     * selecting position 9 triggers it.
     */
    @Override
    public void onPageSelected(int position) {
        refreshUi(true);
        if (pagerAdapter.isEndPage(position + 1)) {
            if (isListenMode()) {
                dataManager.onListenFinished();
            }
        }
    }

    /**
     * Shows the reward at once while the activity is started; otherwise the amount stays in
     * pendingExperience and onStart shows it. A zero or negative amount is stored but never shown.
     */
    @Override
    public void onExperienceGot(long exp) {
        pendingExperience = exp;
        if (pendingExperience > 0 && !isStoped()) {
            ExperienceGetAlert.show(this, pendingExperience);
            pendingExperience = 0;
        }
    }

    /**
     * Fades a view to VISIBLE or INVISIBLE in 300 ms, or switches at once when animated is false.
     * Any fade already running for the view is cancelled first, so the last call wins. Hidden
     * views become INVISIBLE rather than GONE, so they keep their space in the layout.
     */
    void animateVisibility(final View v, final boolean visible, boolean animated) {
        ViewPropertyAnimatorCompat animator = viewAnimators.get(v);
        if (animator != null) {
            animator.cancel();
            viewAnimators.remove(v);
        }
        if (!animated) {
            v.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        } else {
            // A cancelled fade-out leaves the view VISIBLE at partial alpha, so an already visible
            // view is reset to full opacity instead of being faded in again.
            if (visible && v.getVisibility() == View.VISIBLE) {
                ViewCompat.setAlpha(v, 1);
                return;
            } else if (!visible && v.getVisibility() == View.INVISIBLE) {
                return;
            }

            if (visible) {
                // Starts from transparent so the view does not flash at full opacity before the
                // fade begins.
                ViewCompat.setAlpha(v, 0);
                v.setVisibility(View.VISIBLE);
                animator = ViewCompat.animate(v).setDuration(300).alpha(1);
                viewAnimators.put(v, animator);
                // The map entry is removed when the fade ends, so a later call does not try to
                // cancel a finished animator.
                animator.withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        viewAnimators.remove(v);
                    }
                });
                animator.start();
            } else {
                animator = ViewCompat.animate(v).setDuration(300).alpha(0);
                viewAnimators.put(v, animator);
                animator.withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The view stays VISIBLE, and can still take touches, until the fade-out
                        // ends.
                        v.setVisibility(View.INVISIBLE);
                        viewAnimators.remove(v);
                    }
                });
                animator.start();
            }
        }
    }

    /**
     * Decides which overlay controls appear for the current pager position; it runs on load, page
     * selection, publish and recording results. The end page hides the per-page controls and shows
     * either the submit button or the study panel and course banner, plus replay and share in
     * listen mode.
     */
    void refreshUi(boolean animated) {
        int position = pager.getCurrentItem();
        if (pagerAdapter.isEndPage(position)) {

            animateVisibility(recordButton, false, animated);
            animateVisibility(audioPlayBottom, false, animated);
            animateVisibility(pageCountView, false, animated);
            updateSubmitButton();

            boolean audioTopVisible = false;
            animateVisibility(audioPlayTop, audioTopVisible, animated);
            animateVisibility(avatarImage, audioTopVisible, animated);
            animateVisibility(autoPlayButton, false, animated);

            // Mode 3, or mode 2 before publishing, ends with the action button. Every other case,
            // including mode 2 after publishing, shows the study info instead.
            if (mode == 3 || (mode == 2 && !published)) {
                animateVisibility(submitButton, true, animated);
            } else {
                animateVisibility(studyInfoView, true, animated);

                // The banner and its animations appear only if loadCourse has already succeeded by
                // the time of this refresh.
                if (hasCourse) {
                    animateVisibility(courseView, true, animated);
                    swingAnimator.start();
                    personImage.startAnimation(swingAnimation);
                }
            }

            if (isListenMode()) {
                animateVisibility(replayAndShareLayout, true, animated);
            }
        } else {
            ProductPage bookPage = dataManager.getPage(position);
            // In record modes, the record button appears only on pages with audio and the bottom
            // play button only once the page has a recording. The variable is reused for the
            // second check.
            boolean showBottomAudioButton = isRecordMode() && bookPage.isAudioPage();
            animateVisibility(recordButton, showBottomAudioButton, animated);
            showBottomAudioButton = isRecordMode() && bookPage.hasRecord();
            animateVisibility(audioPlayBottom, showBottomAudioButton, animated);
            if (showBottomAudioButton) {
                AnalyticsHelper.onEvent(this, "Book_Record", "播放自己声音按钮点击");
                audioPlayBottom.setAudioUrl(getRecordAudioUrl());
            }

            // The top button plays the page's own audio in every mode but 3, and the avatar
            // follows its visibility.
            boolean showTopAudioButton = mode != 3 && bookPage.isAudioPage();
            animateVisibility(audioPlayTop, showTopAudioButton, animated);
            if (showTopAudioButton) {
                audioPlayTop.setAudioUrl(getPageAudioUrl());
            }

            animateVisibility(avatarImage, showTopAudioButton, animated);
            // These two hide without a fade, so they vanish at once when leaving the end page.
            animateVisibility(submitButton, false, false);
            animateVisibility(replayAndShareLayout, false, false);
            animateVisibility(studyInfoView, false, animated);
            animateVisibility(autoPlayButton, isListenMode(), animated);
            if (hasCourse) {
                animateVisibility(courseView, false, animated);
                swingAnimator.cancel();
                personImage.clearAnimation();
            }

            // Prefers the book's declared page count. When no book is known, or the count is 0 or
            // less, it falls back to the adapter count minus one. Example: position 2 with 12
            // pages shows "3/12", and a count of 0 hides the label.
            DalteNix book = dataManager.getBookPages().getBook();
            int pageCount = book == null ? 0 : book.getPageCount();
            if (pageCount <= 0) pageCount = pagerAdapter.getCount() - 1;

            pageCountView.setText(String.format("%d/%d", position + 1, pageCount));
            animateVisibility(pageCountView, pageCount > 0, animated);
        }
    }

    /**
     * Sets the end-page button's text and action. Mode 2 publishes, submits to a contest after a
     * confirmation dialog, or shares once published. Mode 3 submits the work and keeps the label
     * from the layout. Other modes leave the button unchanged.
     */
    private void updateSubmitButton() {
        switch (mode) {
            case 2: {
                if (!published) {
                    submitButton.setText(contest ? R.string.read_submit_work : R.string.read_publish);
                    submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (contest) {
                                SDAlertDlg dlg = SDAlertDlg.show(getString(R.string.contest_submit_title), getString(R.string.contest_submit_content), DalteNixPagesActivity.this, new SDAlertDlg.OnAlertClickListener() {
                                    @Override
                                    public void onAlertClick(boolean OK) {
                                        if (OK) {
                                            submitContest();
                                        }
                                    }
                                });
                                // When show returns null, the custom confirm and cancel labels are
                                // skipped.
                                if (dlg != null) {
                                    dlg.setConfirmText(getString(R.string.confirm));
                                    dlg.setCancelText(getString(R.string.cancel));
                                }
                            } else {
                                AnalyticsHelper.onEvent(DalteNixPagesActivity.this, "Book_Record", "发布按钮点击");
                                publishWork();
                            }
                        }
                    });
                } else {
                    submitButton.setText(R.string.share_to_get_seashell);
                    submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareProduct();
                        }
                    });
                }

                break;

            }
            case 3:
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitWork();
                    }
                });

                break;
        }
    }

    /**
     * Mode 3 has no product for the cover, mode 2 uses the recording's product, and modes 0 and 1
     * use the loaded product.
     */
    Product getCurrentProduct() {
        return mode == 3 ? null : mode == 2 ? dataManager.getRecordProduct() : dataManager.getProduct();
    }

    /**
     * In record modes the current page's audioUrl holds the user's recording, which
     * onRecordFinished sets; outside record modes this returns null.
     */
    String getRecordAudioUrl() {
        ProductPage bookPage = getCurrentPage();
        return bookPage != null && isRecordMode() ? bookPage.getAudioUrl() : null;
    }

    /**
     * When page audio ends and auto turning is allowed, the pager moves on, and its idle state
     * then plays the next page. This keeps listening going page after page.
     */
    @Override
    public void onAudioComplete(AudioPlayButton v) {
        if (canAutoTurn()) {
            autoTurnPage();
        }
    }

    /**
     * Dismisses the waiting dialog shown in initData and shows the message.
     */
    @Override
    public void onLoadFailed(String msg) {
        WaitingDialog.dismiss(this);
        ToastUtil.show(msg);
    }

    /**
     * Dismisses any waiting dialog, shows the message, and brings the bottom play button back only
     * if the current page has a recording.
     */
    @Override
    public void onAudioError(String msg) {
        WaitingDialog.dismiss(this);
        ToastUtil.show(msg);
        ProductPage bookPage = getCurrentPage();
        animateVisibility(audioPlayBottom, bookPage.hasRecord(), true);
    }

    /**
     * Wires clicks and callbacks. Only the top audio button is given this activity as its status
     * listener here, so it is the source of onAudioComplete and onAudioPauseToggle.
     */
    @Override
    protected void registerListeners() {
        findViewById(R.id.imvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmLeave();
            }
        });
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecordClick();
            }
        });
        audioPlayTop.setAudioStatusListener(this);
        dataManager.setListener(this);
        pager.addOnPageChangeListener(this);
        replayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.onEvent(DalteNixPagesActivity.this, "Book_Read", "点击再听一次");
                // Replay jumps to the first page and clears the finished flag, so reaching the end
                // again counts as a new listen.
                pager.setCurrentItem(0);
                dataManager.setListenFinished(false);
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isListenMode()) {
                    AnalyticsHelper.onEvent(DalteNixPagesActivity.this, "Book_Read", "点击分享");
                } else {
                    AnalyticsHelper.onEvent(DalteNixPagesActivity.this, "Book_Record", "点击分享");
                }
                shareProduct();
            }
        });

        courseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or missing course link makes the banner tap do nothing.
                if (courseUrl != null && courseUrl.length() > 0) {
                    if (isListenMode()) {
                        AnalyticsHelper.onEvent(DalteNixPagesActivity.this, "Share_Event", "听绘本尾页-点击广告位");
                    } else {
                        AnalyticsHelper.onEvent(DalteNixPagesActivity.this, "Share_Event", "录绘本尾页-点击广告位");
                    }
                    WebViewActivity.open(DalteNixPagesActivity.this, courseUrl);
                }
            }
        });

        autoPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling saves the choice. Switching back to auto while the top button is not
                // playing turns the page right away, and autoTurnPage does nothing on the end
                // page.
                manualPlay = !manualPlay;
                saveAutoPlay(manualPlay);
                autoPlayButton.setBackgroundResource(manualPlay ?
                        R.drawable.icon_autoplay_manu : R.drawable.icon_autoplay_auto);
                if (!manualPlay && !audioPlayTop.isPlaying()) {
                    autoTurnPage();
                }
                ToastUtil.show(manualPlay ? R.string.read_auto_play_off
                        : R.string.read_auto_play_on);
                String tip = manualPlay ? "切换成手动翻页" : "切换成自动动翻页";
                AnalyticsHelper.onEvent(DalteNixPagesActivity.this, "Book_Read", tip);
            }
        });

    }

    /**
     * Requires a page with audio, off the end page, with no recording in progress. It ignores
     * manualPlay, so page audio still starts after a turn and only the automatic turning is
     * switched off.
     */
    private boolean shouldAutoPlay() {
        if (recording) return false;
        ProductPage bookPage = getCurrentPage();
        return bookPage != null && bookPage.isAudioPage() && !pagerAdapter.isEndPage(pager.getCurrentItem());
    }

    ProductPage getCurrentPage() {
        int position = pager.getCurrentItem();
        return dataManager.getPage(position);
    }

    /**
     * Starts page audio by simulating a tap on the top button. For a silent page, it schedules the
     * next turn after 3 seconds when auto turning is allowed.
     */
    void autoPlayCurrent() {
        ProductPage bookPage = getCurrentPage();
        if (bookPage == null) return;
        if (bookPage.isAudioPage()) {
            audioPlayTop.performClick();
        } else if (canAutoTurn() && isInBook()) {
            pager.postDelayed(autoPlayTask, 3000);
        }
    }

    /**
     * Mode 2 plays the original audio, because audioUrl there carries the user's recording; modes
     * 0 and 1 play audioUrl, and mode 3 gets null.
     */
    public String getPageAudioUrl() {
        ProductPage bookPage = getCurrentPage();
        if (bookPage != null && mode != 3) {
            return mode == 2 ? bookPage.getOriginalAudioUrl() : bookPage.getAudioUrl();
        }
        return null;
    }

    /**
     * The record button toggles. A second tap ends the recording, and a first tap on a page that
     * already has a recording asks before replacing it.
     */
    void onRecordClick() {
        if (recording) {
            AnalyticsHelper.onEvent(this, "Book_Record", "完成录音按钮点击");
            stopRecording();
        } else {
            AnalyticsHelper.onEvent(this, "Book_Record", "点击录音按钮");
            ProductPage bookPage = getCurrentPage();
            if (bookPage == null) return;
            if (bookPage.hasRecord()) {
                SDAlertDlg.show(getString(R.string.read_record_replace_tip), this, new SDAlertDlg.OnAlertClickListener() {
                    @Override
                    public void onAlertClick(boolean OK) {
                        if (OK) {
                            startRecordFlow();
                        }
                    }
                }).setConfirmText(getString(R.string.replace));
            } else {
                startRecordFlow();
            }
        }
    }

    /**
     * Clears the flag before asking the recorder to stop, so later callbacks see the recording as
     * over; the result arrives through onRecordFinished.
     */
    void stopRecording() {
        if (recording) {
            recording = false;
            recordButton.stopProgressAnimation();
            recordManager.stopRecord();
        }
    }

    @Override
    public void onRecordFinished(String path) {
        WaitingDialog.dismiss(this);
        ProductPage bookPage = getCurrentPage();
        if (bookPage != null) {
            bookPage.setAudioUrl(path);
            refreshUi(true);
        }
    }

    @Override
    public void onUploadState(int state) {
        // Only state 2 shows the uploading dialog, and onRecordFinished later dismisses it.
        if (state == 2) {
            WaitingDialog.show(this, getString(R.string.read_record_uploading));
        }
    }

    /**
     * Stops playback before recording. The first time only, it shows a non-cancelable tip about
     * the recording permission. The flag is saved only when the user confirms, so cancelling shows
     * the tip again next time.
     */
    void startRecordFlow() {
        if (recording) {
            return;
        }
        stopAudioButtons();
        boolean hasConfirmed = AppComponents.preferences().getBoolean("has_confirm_audio_record_permission_tip", false);
        if (!hasConfirmed) {
            SDAlertDlg dlg = SDAlertDlg.show(getString(R.string.record_audio_permission_tip_title), getString(R.string.record_audio_permission_tip_content), this, new SDAlertDlg.OnAlertClickListener() {
                @Override
                public void onAlertClick(boolean OK) {
                    if (OK) {
                        SharedPreferences.Editor editor = AppComponents.preferences().edit();
                        editor.putBoolean("has_confirm_audio_record_permission_tip", true);
                        editor.apply();
                        doStartRecord();
                    }
                }
            });
            if (dlg != null) {
                dlg.setTitleGravity(Gravity.CENTER);
                dlg.setContentGravity(Gravity.CENTER);
                dlg.setConfirmText(getString(R.string.call_start_pormpt_confirm));
                dlg.setCancelable(false);
            }
            return;
        }
        doStartRecord();
    }

    /**
     * Starts RecordManager for the current product and page. On a false result it only shows a
     * toast and leaves recording false. Otherwise it hides the bottom play button and starts the
     * progress animation on the record button.
     */
    void doStartRecord() {
        ProductPage bookPage = getCurrentPage();
        if (bookPage == null) return;
        if (!recordManager.startRecord(productId, bookPage.getPageId())) {
            ToastUtil.show(R.string.read_start_record_failed);
        } else {
            recording = true;
            animateVisibility(audioPlayBottom, false, true);
            recordButton.startProgressAnimation();
        }
    }

    void stopAudioButtons() {
        audioPlayBottom.stopPlay(true);
        audioPlayTop.stopPlay(true);
    }

    void turnToNextPage() {
        int position = pager.getCurrentItem();
        // A smooth scroll passes through settling and idle but never dragging, so flipStartPage
        // stays -1. Automatic turns are therefore not logged as user turns, while the idle
        // callback still plays the next page.
        pager.setCurrentItem(position + 1, true);
    }

    void autoTurnPage() {
        if (isInBook()) {
            turnToNextPage();
        }
    }

    /**
     * Releases the recorder whether or not a recording is running, then resets the recording state
     * and progress animation if one was.
     */
    void releaseRecord() {
        recordManager.release();
        if (recording) {
            recording = false;
            recordButton.stopProgressAnimation();
        }
    }

    /**
     * Sends the work for taskId behind a waiting dialog; success only shows a toast, and the
     * screen stays open.
     */
    void submitWork() {
        WaitingDialog.show(this);
        dataManager.submitWork(taskId, new ProductManager.OnSubmitListener() {
            @Override
            public void onSuccess() {
                WaitingDialog.dismiss(DalteNixPagesActivity.this);
                ToastUtil.show(R.string.read_submit_success);
            }

            @Override
            public void onFailure(String errMsg) {
                WaitingDialog.dismiss(DalteNixPagesActivity.this);
                ToastUtil.show(errMsg);
            }
        });
    }

    /**
     * On success, marks the work published, requests an experience reward and refreshes, so the
     * end page shows the study panel instead of the publish button.
     */
    void publishWork() {
        WaitingDialog.show(this);
        dataManager.publish(productId, new ProductManager.OnPublishListener() {
            @Override
            public void onSuccess() {
                WaitingDialog.dismiss(DalteNixPagesActivity.this);
                AnalyticsHelper.onEvent(DalteNixPagesActivity.this, "Book_Record", "发布成功");
                ToastUtil.show(R.string.read_publish_success);
                AchievementManager.instance().requestExperience(DalteNixPagesActivity.this);
                published = true;
                refreshUi(true);
            }

            @Override
            public void onFailure(String errMsg) {
                WaitingDialog.dismiss(DalteNixPagesActivity.this);
                ToastUtil.show(errMsg);
            }
        });
    }

    /**
     * On success, opens the contest work page with the current user id formatted into the URL,
     * then leaves through confirmLeave.
     */
    void submitContest() {
        WaitingDialog.show(this);
        dataManager.submitContest(productId, new ProductManager.OnContestSubmitListener() {
            @Override
            public void onSuccess() {
                WaitingDialog.dismiss(DalteNixPagesActivity.this);
                AnalyticsHelper.onEvent(DalteNixPagesActivity.this, "Main_Page", "成功提交参赛作品");
                WebViewActivity.open(DalteNixPagesActivity.this, String.format(UrlType.kDalteNixContestWorkDetail.url(), AppComponents.account().userId()));
                confirmLeave();
            }

            @Override
            public void onFailure(String errMsg) {
                WaitingDialog.dismiss(DalteNixPagesActivity.this);
                ToastUtil.show(errMsg);
            }
        });
    }


    /**
     * Does nothing until study info has arrived, because both share titles include study days and
     * the record title also includes the rank. The fourth argument to ShareUtil.share is true only
     * in mode 1, and this activity serves as both share listeners.
     */
    void shareProduct() {
        if (studyInfo == null) return;
        ShareWrapper shareInfo = new ShareWrapper(this);
        String msg = getString(R.string.share_circle_tip);
        if (isRecordMode()) {
            msg = getString(R.string.share_tip);
        }
        if (isListenMode()) {
            AnalyticsHelper.onEvent(this, "Book_Read", "点击分享");
        } else if (isRecordMode()) {
            AnalyticsHelper.onEvent(this, "Book_Record", "点击分享");
        }

        String title;
        if (isListenMode()) {
            title = getString(R.string.share_title_listen_mode, Long.valueOf(studyInfo.getStudyDays()), product.getBookInfo().getTitle());
        } else {
            title = getString(R.string.share_title_read_mode, Long.valueOf(studyInfo.getStudyDays()), Long.valueOf(studyInfo.getRank()), product.getBookInfo().getTitle());
        }
        String content = getString(R.string.share_content_picture_book);
        if (mode == 1) {
            ShareUtil.share(shareInfo, msg, product, true, false, title, content, this, this);
        } else {
            ShareUtil.share(shareInfo, msg, product, false, false, title, content, this, this);
        }
    }

    /**
     * Logs the start of a share per mode; the channel-specific click is logged in onShareClick.
     */
    @Override
    public void onShareStart() {
        if (isListenMode()) {
            AnalyticsHelper.onEvent(this, "Share_Event", "听完直接分享");
            AnalyticsHelper.reportShareClick("Book_Read");
        } else if (isRecordMode()) {
            AnalyticsHelper.onEvent(this, "Share_Event", "录完直接去分享");
            AnalyticsHelper.reportShareClick("Book_Record");
        }
    }

    @Override
    public void onShareClick(ShareConfig.Channel type) {
        if (isListenMode()) {
            AnalyticsHelper.onEvent(this, "Share_Event", "听完直接分享");
            AnalyticsHelper.reportShareClick(type, "Book_Read");
        } else if (isRecordMode()) {
            AnalyticsHelper.onEvent(this, "Share_Event", "录完直接去分享");
            AnalyticsHelper.reportShareClick(type, "Book_Record");
        }
    }

    /**
     * Reports only successful shares to the server, keyed by the page list's id and a channel code
     * from ShareChannelUtil, and then logs them per mode.
     */
    @Override
    public void onShareReturn(boolean success, ShareConfig.Channel type) {
        if (success) {
            ProductManager.reportShare(dataManager.getBookPages().getId(), ShareChannelUtil.toChannelCode(type));
            if (isListenMode()) {
                AnalyticsHelper.onEvent(this, "Share_Event", "听完直接分享成功");
                AnalyticsHelper.reportShareSuccess(type, "Book_Read");
            } else if (isRecordMode()) {
                AnalyticsHelper.onEvent(this, "Share_Event", "录完直接分享成功");
                AnalyticsHelper.reportShareSuccess(type, "Book_Record");
            }
        }
    }

    /**
     * Shows any reward that onExperienceGot held back while the activity was stopped.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (pendingExperience > 0) {
            ExperienceGetAlert.show(this, pendingExperience);
            pendingExperience = 0;
        }
    }

    /**
     * The banner animations only start when hasCourse is true, so they are only cancelled in that
     * case.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        pager.removeOnPageChangeListener(this);
        if (hasCourse) {
            swingAnimator.cancel();
            personImage.clearAnimation();
        }
    }

    /**
     * Pausing drops keep-screen-on, releases the recorder and stops both audio buttons. onResume
     * only restores the keep-screen-on flag and restarts no audio.
     */
    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        releaseRecord();
        stopAudioButtons();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Logs the direction by comparing the settled page with the drag start; landing on the same
     * page logs nothing. The marker is reset, so a later idle without a drag logs nothing either.
     */
    private void reportPageTurn() {
        if (flipStartPage == -1) return;
        if (pager.getCurrentItem() > flipStartPage) {
            if (isListenMode()) {
                AnalyticsHelper.onEvent(this, "Book_Read", "向后翻页");
            } else if (isRecordMode()) {
                AnalyticsHelper.onEvent(this, "Book_Record", "向后翻页");
            }
        } else if (pager.getCurrentItem() < flipStartPage) {
            if (isListenMode()) {
                AnalyticsHelper.onEvent(this, "Book_Read", "向前翻页");
            } else if (isRecordMode()) {
                AnalyticsHelper.onEvent(this, "Book_Record", "向前翻页");
            }
        }
        flipStartPage = -1;
    }

}
