/*
 * Runs the listening mode of a paged picture book. Static launchers put the mode, the ids, the
 * perusal node, the auto-finish seconds and the scene into an Intent or a route. The activity
 * plays page audio through two AudioPlayButtons and turns pages automatically when audio stops or
 * a silent page times out. On the last or finish page it reports the listen, then either opens the
 * perusal node once or schedules finish(). The flags audioCompleted and perusalOpened are shared
 * by the audio, listen-finish and score callbacks, and getViews must bind the view fields before
 * initViews and registerListeners use them.
 */
package com.alvevel.reading.product.ui.pages;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.util.DensityUtil;
import cn.obvalia.talk.app.AppInstances;
import cn.obvalia.talk.app.click.ClickRecorder;
import cn.obvalia.talk.ui.my.account.InputPhoneNumberActivity;

import com.alvevel.reading.R;
import com.alvevel.reading.achievement.model.Achievement;
import com.alvevel.reading.achievement.model.AchievementManager;
import com.alvevel.reading.book.model.Book;
import com.alvevel.reading.book.model.PerusalLauncher;
import com.alvevel.reading.book.model.RecordChecker;
import com.alvevel.reading.product.model.PageRecording;
import com.alvevel.reading.product.model.Product;
import com.obvalia.daltenix.learn.ui.common.dictionary.DictionaryEvent;
import com.alvevel.reading.product.model.ProductListenManager;
import com.alvevel.reading.product.model.ProductPage;
import com.alvevel.reading.product.ui.pages.widgets.AudioPlayButton;
import com.alvevel.reading.product.ui.pages.widgets.StarsView;
import com.alvevel.reading.productaudioplay.model.FavoriteHelper;
import com.alvevel.reading.productaudioplay.model.ProductAudioPlayer;
import com.obvalia.data.ParamMap;
import com.obvalia.route.EventRecorder;
import com.obvalia.statistics.StatisticsHelper;
import com.obvalia.utils.Event;
import com.obvalia.utils.toast.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * Implements both listener interfaces so that listen-finish results (passed in refreshContent and
 * onScoreUpdated) and audio button state changes (registered in registerListeners) come back to
 * this activity.
 */
public class DalteNixPagesListeningActivity extends BaseDalteNixPagesActivity
        implements ProductListenManager.OnListenFinishListener, AudioPlayButton.Listener {

    private ViewGroup listenControls;
    private AudioPlayButton btnAudioListen;
    private View listenAudioWithScore;
    private AudioPlayButton btnMyAudio;
    private StarsView starsView;
    private ImageView imvAvatar;
    private ImageView imvVip; // VIP图标
    private ViewGroup listenButtons; // 按钮容器页面
    /**
     * 分享按钮
     */
    private ImageView imvShare;
    /**
     * 收藏按钮
     */
    private ImageView imvCollect;
    private TextView btnReadDalteNix; // 去配音按钮
    /**
     * Set to true only when audio stops on the last page; onProductListenFinish reads it to decide
     * whether the last page counts as fully heard.
     */
    private boolean audioCompleted;
    /**
     * Each of the three places that open the perusal node checks this flag first and sets it
     * afterwards, so the shown code opens the node once per activity instance.
     */
    private boolean perusalOpened;
    /**
     * Posted on the view pager with a 3000 ms delay by autoPlay for pages without audio, and
     * removed by resetPlayback and when page position 1 is selected; it checks isDestroy because
     * the delayed post can fire after the activity is gone.
     */
    private final Runnable autoTurnRunnable = new Runnable() {
        @Override
        public void run() {
            if (isDestroy()) {
                return;
            }
            tryAutoTurnPage();
        }
    };

    /**
     * Opens the official product through the router; for example, product 7 becomes the path
     * "/daltenix/product_official/7".
     */
    public static void startOfficialProduct(Activity activity,
                                            long productId) {
        EventRecorder.instance().open(activity,
                String.format("/daltenix/product_official/%d", productId));
    }

    /**
     * Starts book mode (mode 1, product type fixed to 1) and stops the shared audio player first
     * so earlier playback does not overlap. extra must be non-null; a missing "auto_finish"
     * becomes 0 and a missing "scene" becomes 0L. startActivityForResult is used only when
     * requestCode is positive.
     */
    public static void startForBook(Activity activity,
                                    long bookId,
                                    long perusalNode,
                                    ParamMap extra,
                                    int requestCode) {
        StatisticsHelper.onEvent(activity, "Book_Read", "页面进入");
        ProductAudioPlayer.instance().stop();

        Intent intent = new Intent(activity,
                DalteNixPagesListeningActivity.class);
        intent.putExtra("mode", 1);
        intent.putExtra("bookId", bookId);
        intent.putExtra("producType", 1);
        intent.putExtra("perusalNode", perusalNode);
        intent.putExtra("auto_finish", extra.getInt("auto_finish", 0));
        intent.putExtra("scene", extra.getLong("scene", 0L));
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    public static void openProductRoute(Activity activity,
                                        long productId,
                                        int productType,
                                        boolean isTrail,
                                        int requestCode) {
        ParamMap params = new ParamMap();
        params.put("request_code", requestCode);
        params.put("is_trail", isTrail);
        // For example, product 42 of type 2 opens "/daltenix/product/42?product_type=2", with
        // request_code and is_trail passed as params.
        EventRecorder.instance().openWithParams(activity,
                String.format("/daltenix/product/%d?product_type=%d",
                        productId,
                        productType), params);
    }

    /**
     * Product-mode counterpart of startForBook: mode 0, with the caller's product id, type and
     * trial flag; the extras defaults and the requestCode rule are the same.
     */
    public static void startForProduct(Activity activity,
                                       long productId,
                                       int productType,
                                       boolean isTrail,
                                       long perusalNode,
                                       ParamMap extra,
                                       int requestCode) {
        StatisticsHelper.onEvent(activity, "Book_Read", "页面进入");
        ProductAudioPlayer.instance().stop();

        Intent intent = new Intent(activity, DalteNixPagesListeningActivity.class);
        intent.putExtra("mode", 0);
        intent.putExtra("productId", productId);
        intent.putExtra("producType", productType);
        intent.putExtra("isTrial", isTrail);
        intent.putExtra("perusalNode", perusalNode);
        intent.putExtra("auto_finish", extra.getInt("auto_finish", 0));
        intent.putExtra("scene", extra.getLong("scene", 0L));
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected boolean initData() {
        super.initData();
        return true;
    }

    @Override
    protected void getViews() {
        super.getViews();

        // The casts require that the layout returned by getLayoutResId declares these ids with
        // matching widget types.
        btnAudioListen = (AudioPlayButton) findViewById(R.id.btnAudioListen);
        listenAudioWithScore = findViewById(R.id.vgListenAudioWithScore);
        btnMyAudio = (AudioPlayButton) findViewById(R.id.btnAudioListenMy);
        starsView = (StarsView) findViewById(R.id.listenStarView);
        listenControls = (ViewGroup) findViewById(R.id.vgListenControls);
        listenButtons = (ViewGroup) findViewById(R.id.vgListenButtons);
        btnReadDalteNix = (TextView) findViewById(R.id.btnReadDalteNix);
        imvAvatar = (ImageView) findViewById(R.id.imvAvatar);
        imvShare = (ImageView) findViewById(R.id.imvShare);
        imvCollect = (ImageView) findViewById(R.id.imvCollect);
        imvVip = (ImageView) findViewById(R.id.imvVip);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Animation frames for the my-audio button; the third frame also serves as its resting
        // icon.
        final int originIcons[]  = {
                R.drawable.icon_read_audio_play_small_1,
                R.drawable.icon_read_audio_play_small_2,
                R.drawable.icon_read_audio_play_small_3};

        int paddingHorizontal = DensityUtil.dpToPx(20.0f, this);
        int paddingVertical = DensityUtil.dpToPx(18.0f, this);
        int audioWidth = DensityUtil.dpToPx(38.0f, this);
        int audioHeight = DensityUtil.dpToPx(24.0f, this);

        btnMyAudio.setAnimationIcons(originIcons,
                R.drawable.icon_read_audio_play_small_3);
        btnMyAudio.setIconPadding(paddingHorizontal, paddingVertical);
        btnMyAudio.setText(getString(R.string.read_my_audio));
        btnMyAudio.setIconSize(audioWidth, audioHeight);
        int color = getResources().getColor(R.color.dark_green);
        btnMyAudio.setTextColor(color);


        // The read button sends trial users to phone-number entry and stops playback. Otherwise it
        // needs a loaded product and a book; without a book it shows a deleted-book toast.
        btnReadDalteNix.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickRecorder.record(v);
                if (isTrialUser()) {
                    InputPhoneNumberActivity.open(v.getContext(), 33554432);
                    resetPlayback();
                    return;
                }

                if (currentProduct == null) {
                    return;
                }

                final Book book = listenModel.getDetail().getBook();
                StatisticsHelper.onEvent(DalteNixPagesListeningActivity.this, "Book_Read", "我要录绘本点击");
                if (book != null) {
                    RecordChecker.instance().check(DalteNixPagesListeningActivity.this, 14, book, new RecordChecker.Callback() {
                        @Override
                        public void onPass() {
                            BaseDalteNixPagesActivity.openProduct(DalteNixPagesListeningActivity.this,
                                    book.getProductId(), book.getProductType(),
                                    false, requestCode);
                        }
                    });
                    // finish() runs right after the record check starts, without waiting for
                    // onPass, so the product opens from the callback after this screen has begun
                    // closing.
                    finish();
                } else {
                    ToastUtil.show(R.string.book_been_delete);
                }

            }
        });

        // The collect button asks FavoriteHelper for the opposite of the current favorite state.
        imvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(final View v) {
                ClickRecorder.record(v);

                if (currentProduct == null) {
                    return;
                }
                boolean favo = !currentProduct.isFavorite();
                FavoriteHelper.setFavorite(currentProduct, favo, new FavoriteHelper.Callback() {
                    @Override
                    public void onSuccess(boolean favored) {
                        // The toast depends on the product's state after the call, not on the
                        // favored argument, and the icon is then redrawn from that same state.
                        if (currentProduct != null && currentProduct.isFavorite()) {
                            ToastUtil.showSuccess(R.string.add_to_favorites_success);
                        } else {
                            ToastUtil.showSuccess(R.string.remove_from_favorites_success);
                        }
                        updateCollectIcon(currentProduct);
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtil.showText(error);
                    }
                });
            }
        });

        showShareIcon();
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        // Both audio buttons report to this activity, which drives onAudioStatusChanged and
        // onAudioPlayPause.
        btnAudioListen.setAudioStatusListener(this);
        btnMyAudio.setAudioStatusListener(this);

        imvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickRecorder.record(v);
                share();
            }
        });
    }

    @Override
    public void resetPlayback() {
        stopAudioButtons();
        viewPager.removeCallbacks(autoTurnRunnable);
        stopPlayer();
    }

    @Override
    protected void onPause() {
        // Only the audio buttons stop here; a pending autoTurnRunnable stays posted.
        super.onPause();
        stopAudioButtons();
    }

    /**
     * Shows the filled collect icon for a favorite product and the outline icon otherwise; does
     * nothing for a null product.
     */
    private void updateCollectIcon(Product product) {
        if (product == null) {
            return;
        }

        int drawableId = R.drawable.icon_collect_big;
        if (product.isFavorite()) {
            drawableId = R.drawable.icon_collected_big;
        }

        AppInstances.getImageLoader().displayResource(drawableId, imvCollect);
    }

    private void showShareIcon() {
        AppInstances.getImageLoader().displayResource(R.drawable.icon_share_big, imvShare);
    }

    /**
     * Draws the author avatar as a circle with a 2 dp brown border. A click handler that opens the
     * teacher route is attached only when that route is non-empty.
     */
    private void loadAvatar() {
        Product product = listenModel.getProduct();
        if (product != null && product.getAuthor() != null) {


            String cover = product.getAuthor().getAvatar();
            int round = DensityUtil.dpToPx(2.0f, this);
            int color = Color.rgb(164, 84, 25);
            AppInstances.getImageLoader().loadCircleImage(cover, imvAvatar,
                    0, color, round);

            if (!TextUtils.isEmpty(listenModel.getTeacherRoute())) {
                imvAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @AutoClick
                    public void onClick(View v) {
                        ClickRecorder.record(v);

                        StatisticsHelper.onEvent(DalteNixPagesListeningActivity.this, "Book_Read", "听绘本+结束页外教头像点击");

                        EventRecorder.instance().open(DalteNixPagesListeningActivity.this,
                                listenModel.getTeacherRoute());
                    }
                });
            }
            return;
        }
    }

    /**
     * The VIP decoration shows only in product mode (listenMode 0) for a VIP model, on a reading
     * page whose audio is official; every other case hides it.
     */
    private void updateVipBadge() {
        if (listenMode == 0 && listenModel.isVip() && !isFinishPage()
                && getCurrentPage().hasOfficialAudio()) {
            setViewVisible(imvVip, true, true);
            AppInstances.getImageLoader().loadResource(R.drawable.vip_avator_decoration, imvVip);
        } else {
            setViewVisible(imvVip, false, true);
        }
    }

    @Override
    public void onAutoPlayToggled(boolean autoPlay) {
        tryAutoTurnPage();
    }

    private void stopAudioButtons() {
        // Both buttons are stopped with the same true argument, so neither keeps playing after a
        // reset or pause.
        btnAudioListen.stop(true);
        btnMyAudio.stop(true);
    }

    @Override
    public void onAudioStatusChanged(AudioPlayButton audioPlayButton, boolean playing) {
        if (!playing && isLastPage()) {
            audioCompleted = true;
            if (perusalInfo != null && !perusalOpened && perusalNode > 0) {
                PerusalLauncher.open(this, perusalNode);
                perusalOpened = true;
            } else if (autoFinishSeconds > 0) {
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, autoFinishSeconds * 1000);
            }
        }

        if (!playing) {
            tryAutoTurnPage();
        }

        // Audio ending on the listen button or the original-audio button hands control back from
        // manual mode.
        if (audioPlayButton.getId() == R.id.btnAudioListen
                || audioPlayButton.getId() == R.id.btnAudioOrigin) {
            setManualControl(false);
        }
    }

    @Override
    public void onAudioPlayPause(AudioPlayButton playButton, boolean play) {
        if (play) {
            StatisticsHelper.onEvent(this, "Book_Read", "点击暂停声音");
        } else {
            StatisticsHelper.onEvent(this, "Book_Read", "点击播放声音");
        }

        if (playButton.getId() == R.id.btnAudioListen) {
            setManualControl(true);
        }
    }

    @Override
    public void onProductListenFinish(
            ProductListenManager.ListenResult result,
            Achievement data) {

        showAchievement(data);
        showFinishPage();

        Event event = new Event(ProductListenManager.EventType.ProductListenFinish);
        event.setData(result);
        EventBus.getDefault().post(event);

        // Auto-finish applies on the finish page, or on the last page once its audio completed or
        // when the page has no official audio; for example, a silent last page qualifies even if
        // audioCompleted is false. Unlike onAudioStatusChanged, the perusal branch here does not
        // require perusalInfo.
        boolean canAutoFinish = ((isLastPage() && (audioCompleted || !getCurrentPage().hasOfficialAudio())) || isFinishPage());
        if (canAutoFinish) {
            if (!perusalOpened && perusalNode > 0) {
                PerusalLauncher.open(this, perusalNode);
                perusalOpened = true;
            } else if (autoFinishSeconds > 0) {
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, autoFinishSeconds * 1000);
            }
        }
    }

    @Override
    public void refreshContent() {
        if (isDestroy()) {
            return;
        }

        super.refreshContent();
        updateCollectIcon(currentProduct);
        loadAvatar();
        updateVipBadge();
        refreshButtons(true);
        listenModel.setScene(scene);
        if (isLastPage() && listenModel.needsReport()) {
            listenModel.reportListenFinish((ProductListenManager.OnListenFinishListener) this);
        }

        autoPlay();
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        if (position == 1) {
            viewPager.removeCallbacks(autoTurnRunnable);
            stopAudioButtons();
        } else if (position == 0) {
            autoPlay();
        }
    }

    @Override
    public void onScoreUpdated(int score) {
        if (isLastPage() && listenModel.needsReport()) {
            listenModel.reportListenFinish((ProductListenManager.OnListenFinishListener) this);
        }

        if (isFinishPage() && listenModel.needsReport()) {
            AchievementManager.instance().fetchDelta(new AchievementManager.Listener() {
                @Override
                public void onDelta(int delta) {
                    (DalteNixPagesListeningActivity.this).onDelta(delta);
                }
            });
        }

        refreshButtons(true);
        // On the finish page with perusal info, it opens the perusal node once or falls back to a
        // delayed finish(), as the other two finish paths do.
        if (isFinishPage() && perusalInfo != null) {
            if (!perusalOpened && perusalNode > 0) {
                PerusalLauncher.open(this, perusalNode);
                perusalOpened = true;
            } else if (autoFinishSeconds > 0) {
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, autoFinishSeconds * 1000);
            }
        }
    }

    @Override
    protected void autoPlay() {
        if (!isAutoPlayEnabled()) {
            return;
        }

        if (isAutoPlayPaused()) {
            return;
        }

        if (getCurrentPage().hasAudio()) {
            if (hasScoreAudio()) {
                btnMyAudio.performClick();
            } else {
                btnAudioListen.performClick();
            }
        } else if (canAutoTurn()) {
            viewPager.postDelayed(autoTurnRunnable, 3000);
        }
    }

    private void tryAutoTurnPage() {
        if (canAutoTurn()) {
            turnToNextPage();
        }
    }

    /**
     * Moves one item forward with smooth scrolling; the pager handles the page change.
     */
    private void turnToNextPage() {
        int currentItem = viewPager.getCurrentItem();
        viewPager.setCurrentItem(currentItem + 1, true);
    }

    /**
     * Turning is blocked while the user touches the pager, a dialog shows, the finish page is
     * current, the page is paused, or either button plays. The last clause blocks only on the last
     * page when a perusal node is set and a report is still pending; for example, node 3 on the
     * last page with needsReport true returns false.
     */
    private boolean canAutoTurn() {
        return !isTouching()
                && !isDialogShowing()
                && !isFinishPage()
                && !isPagePaused()
                && !btnAudioListen.isPlaying()
                && !btnMyAudio.isPlaying()
                && (perusalNode == 0 || !isLastPage() || !listenModel.needsReport());
    }

    /**
     * A page has score audio only in product mode and only when the learner's own recording exists
     * for it.
     */
    private boolean hasScoreAudio() {
        ProductPage page = getCurrentPage();
        return page != null && page.getMyRecording() != null &&
                listenMode == 0;
    }

    @Override
    protected void refreshButtons(boolean animated) {
        super.refreshButtons(animated);

        if (isFinishPage() && !listenModel.needsReport()) {
            return;
        }

        updateVipBadge();

        if (isFinishPage()) {
            setViewVisible(listenControls, false, animated);
            // The bottom buttons appear on the finish page only when neither a perusal node nor an
            // auto-finish delay will take the user away.
            if ((perusalNode == 0) && autoFinishSeconds == 0) {
                setViewVisible(listenButtons, true, animated);
            } else {
                setViewVisible(listenButtons, false, animated);
            }
            showRegisterButton();
        } else {

            ProductPage readingPage = getCurrentPage();
            if (readingPage == null) {
                return;
            }

            // The plain listen button and the score view are shown as alternatives; with a
            // recording, the my-audio button shows the integer score and the stars show its star
            // count.
            boolean hasScoreAudio = hasScoreAudio();
            setViewVisible(btnAudioListen, !hasScoreAudio, animated);
            setViewVisible(listenAudioWithScore, hasScoreAudio, animated);
            if (hasScoreAudio) {
                PageRecording recording = readingPage.getMyRecording();
                setViewVisible(btnMyAudio, true, animated);
                btnMyAudio.setText(Integer.toString(recording.getScoreInfo().getScore()));

                setViewVisible(starsView, true, animated);
                starsView.setStars(recording.getScoreInfo().getStars(), false);
            }

            boolean show = readingPage.hasAudio();
            setViewVisible(listenControls, show, animated);
            if (show) {
                // The listen button gets the current page's audio URL, and the my-audio button
                // the learner's own recording of the page when there is one.
                btnAudioListen.setAudioUrl(getAudioUrl());
                btnMyAudio.setAudioUrl(hasScoreAudio ? readingPage.getMyRecording().getAudioUrl() : getAudioUrl());
            }

            // On reading pages the finish-page buttons are hidden at once, without animation.
            setViewVisible(listenButtons, false, false);
        }
    }

    /**
     * For trial users the finish page swaps collect and share for a green, centred register button
     * with no compound drawables.
     */
    private void showRegisterButton() {
        if (isTrialUser()) {
            btnReadDalteNix.setVisibility(View.VISIBLE);
            imvCollect.setVisibility(View.GONE);
            imvShare.setVisibility(View.GONE);
            btnReadDalteNix.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    null, null);
            btnReadDalteNix.setText(getString(R.string.login_activity_trial_register));
            btnReadDalteNix.setTextColor(ContextCompat.getColor(this, R.color.dark_green));
            btnReadDalteNix.setBackgroundResource(R.drawable.bg_btn_green);
            btnReadDalteNix.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Assumes a current page exists; both callers in refreshButtons run only after a page is
     * confirmed or has audio.
     */
    private String getAudioUrl() {
        return getCurrentPage().getAudioUrl();
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);

        if (event.getType() == DictionaryEvent.KEventDismissDictionaryDlg) {
            if (btnAudioListen.isPaused()) {
                btnAudioListen.performClick();
            }
        } else if (event.getType() == DictionaryEvent.KEventShowDictionaryDlg) {
            if (btnAudioListen.isPlaying()) {
                btnAudioListen.pause();
            }
        }
    }

    @Override
    public void replayFromStart() {
        StatisticsHelper.onEvent(this, "Book_Read", "点击再听一次");
        viewPager.setCurrentItem(0);
        listenModel.reload(false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.daltenix_listening;
    }

    @Override
    void onCleanup() {
    }
}
