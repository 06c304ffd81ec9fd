/*
 * Shows a home-screen word-recitation card for the first item of a bound WordBookList. bindData
 * stores that item in wordItem2, fills the streak text and, by the item's book state, calls one of
 * four show methods: choose a book, daily progress, book test or book completed. Each show method
 * sets which views are visible, the progress bar, the button text and background, and the click
 * listener on the whole card, then reports an exposure event. Listeners read wordItem2 when they
 * fire, so bindData must run before any state method. In the achievement branch a router handler
 * is registered that looks up the user's region and then opens a share flow.
 */
package com.alvevel.reading.app.ybook.homeview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.web.WebBridge;

import com.alvevel.business.util.DrawableFactory;
import com.alvevel.business.widget.CornerImageView;
import com.alvevel.reading.R;
import com.alvevel.reading.app.pbook.homeview.ReciteWordProgress;
import com.alvevel.reading.app.reciteword.network.WordBookApi;
import com.alvevel.reading.app.reciteword.share.LocationHelper;
import com.alvevel.reading.app.reciteword.share.ReciteWordShare;
import com.alvevel.reading.app.ybook.feed.WordBookList;
import com.alvevel.reading.classgroup.data.RegionLookup;
import com.alvevel.reading.school.sort.RegionProvider;
import com.alvevel.reading.classroom.model.UserRegionInfo;

import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import analytics.report.JsonMap;
import app.router2.Router;

import app.util.DeviceUtils;
import app.core.AppGlobals;

import com.obvalia.utils.toast.ToastManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Each constructor calls init, so every inflation path gets the same cached child views before
 * bindData can run.
 */
public class HomeYearReciteWordView extends ConstraintLayout {
    private TextView tvStreakTimes;
    private ConstraintLayout cl;
    private CornerImageView ivIcon;
    private ImageView ivChange;
    private TextView tvChange;
    private TextView tvCount;
    private TextView tvTip;
    private TextView ivCongratulate1;
    private TextView ivCongratulate2;
    private TextView tvTipStart;
    private TextView tvBtn;
    private ImageView ivLevel;
    private ReciteWordProgress wpWordProgress;
    private TextView tvProgress;
    /**
     * Set during field initialisation, which runs after the super constructor, so it holds the
     * same context the view was built with; the achievement click and the route handler read it.
     */
    private Context context = getContext();
    /**
     * Null until bindData runs, then the first list item; lambdas that read this field see the
     * most recently bound item when clicked, not the item from when the listener was set.
     */
    WordBookList.WordItem2 wordItem2 = null;

    public HomeYearReciteWordView(Context context) {
        super(context);
        init();
    }

    public HomeYearReciteWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeYearReciteWordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Counts decimal digits by dividing by 10 until zero, e.g. 305 gives 305, 30, 3 and returns 3;
     * 0 is a special case returning 1, and negatives return -1.
     */
    private int getNumLength(int num) {
        if (num < 0) {
            return -1;
        }
        if (num == 0) {
            return 1;
        }

        int result = 0;
        while (num > 0) {
            result += 1;
            num /= 10;
        }
        return result;
    }

    /**
     * Colours only the digits of target, e.g. target 120 and total 800 give "120/800" with the
     * span over [0, 3); target is assumed non-negative so the digit count is a valid span end.
     */
    private SpannableString getMyTextTip(int target, int total) {
        String tipString;
        int targetLength = getNumLength(target);
        tipString = target + "/" + total;
        SpannableString spannableString = new SpannableString(tipString);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF32D2FF")), 0, targetLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Colours the whole "target/total" string with the given colour, so no digit count is needed.
     */
    private SpannableString getMyTextTip(int target, int total, @ColorInt int color) {
        String tipString;
        tipString = target + "/" + total;
        SpannableString spannableString = new SpannableString(tipString);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, tipString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Inflates the layout into this view and caches its children; every show method depends on
     * these references being set here first.
     */
    private void init() {
        View.inflate(getContext(), R.layout.view_home_year_recite_word, this);
        cl = findViewById(R.id.cl);
        // 12dp is converted to pixels for the current density before building the white rounded
        // background.
        int radius = DeviceUtils.dpToPx(12.0f, getContext());
        cl.setBackground(DrawableFactory.createRoundedDrawable(radius, "#ffffff"));
        tvStreakTimes = findViewById(R.id.tvStreakTimes);
        ivIcon = findViewById(R.id.ivIcon);
        ivChange = findViewById(R.id.ivChange);
        tvChange = findViewById(R.id.tvChange);
        tvCount = findViewById(R.id.tvCount);
        tvTip = findViewById(R.id.tvTip);
        ivCongratulate1 = findViewById(R.id.ivCongratulate1);
        ivCongratulate2 = findViewById(R.id.ivCongratulate2);
        tvTipStart = findViewById(R.id.tvTipStart);
        tvBtn = findViewById(R.id.tvBtn);
        ivLevel = findViewById(R.id.ivLevel);

        wpWordProgress = findViewById(R.id.wpWordProgress);
        wpWordProgress.setbackgroundBarColor(getContext().getResources().getColor(R.color.progress_bg));
        tvProgress = findViewById(R.id.tvProgress);
        // The cover uses a smaller 10dp radius on all four corners.
        int radiusCorner = DeviceUtils.dpToPx(10f, getContext());
        ivIcon.setCorners(radiusCorner, radiusCorner, radiusCorner, radiusCorner);
        new LocationHelper();

    }

    /**
     * The bundled cover drawable is passed as the fallback image for the given cover URL.
     */
    private void loadCover(String cover) {
        AppGlobals.getImageLoader().display(cover, ivIcon, R.drawable.pic_recite_word_cover);
    }

    /**
     * Resets the card to its empty state: the default cover, only the start tip visible and an
     * empty progress bar; the data argument is not read.
     */
    private void showSelectBookState(WordBookList data) {
        AppGlobals.getImageLoader().displayResource(R.drawable.pic_recite_word_cover, ivIcon);
        tvChange.setVisibility(View.INVISIBLE);
        tvCount.setVisibility(View.INVISIBLE);
        ivCongratulate1.setVisibility(View.INVISIBLE);
        ivCongratulate2.setVisibility(View.INVISIBLE);
        tvTipStart.setVisibility(View.VISIBLE);
        tvTip.setVisibility(View.INVISIBLE);
        tvCount.setVisibility(View.INVISIBLE);
        ivChange.setVisibility(View.INVISIBLE);
        wpWordProgress.setProgress(0f);
        tvBtn.setText(R.string.choose_word_book);
        tvBtn.setBackgroundResource(R.drawable.bg_recite_word_btn_selector);
        // The listener goes on the card itself, and each show method replaces it, so only the
        // latest state's action fires on a tap.
        setOnClickListener(v -> {
            JsonMap param = new JsonMap();
            param.put("fromtype", 0);
            // fromtype 0 is sent as a parameter with the item's router, as on the cover click.
            Router.getInstance().openWithParams((Activity) getContext(), wordItem2.router, param);
            ReportUtils.reportTagged(getContext(), "homepage_edition_v3", "选择词书btn_点击");
        });

    }


    /**
     * Shows today's count and the book progress; this runs only for book state 1, and the button
     * branch depends on the item's taskState.
     */
    private void showProgressState(WordBookList data) {
        tvTipStart.setVisibility(View.INVISIBLE);
        tvTip.setVisibility(View.VISIBLE);
        tvTip.setText(R.string.today_recite_word);
        setVisibleChangeAndWordNumTip(View.VISIBLE);
        ivCongratulate1.setVisibility(View.INVISIBLE);
        ivCongratulate2.setVisibility(View.INVISIBLE);
        tvCount.setVisibility(View.VISIBLE);
        // Today's word count is drawn at 20sp and the following " 个" at 12sp.
        SpannableString result = getBigSmallSpannableString(data.items.get(0).stats.todayWords, 20, 12);
        tvCount.setText(result);
        tvChange.setText(data.items.get(0).bookInfo.wordCount + "词");
        tvProgress.setText(getMyTextTip(data.items.get(0).stats.bookWords, data.items.get(0).bookInfo.wordCount));

        loadCover(data.items.get(0).bookInfo.cover);
        setBookCoverClick(data);
        // Float division gives a fraction, e.g. 150 of 600 words gives 0.25; a zero wordCount does
        // not throw here but yields a non-finite value.
        float p = data.items.get(0).stats.bookWords * 1.0f / data.items.get(0).bookInfo.wordCount;
        wpWordProgress.setProgressDrawableRes(R.drawable.drawable_recite_word_group);
        wpWordProgress.setProgress(p);
        // taskState 1 switches the button to the achievement or continue variant; any other value
        // shows the start-learning button.
        if (wordItem2.stats.taskState == 1) {
            showAchievementState(wordItem2);
        } else {
            showStartLearning(wordItem2);
        }
    }

    /**
     * The item is captured as a parameter, so this listener keeps the item passed in even if
     * wordItem2 changes later.
     */
    private void showStartLearning(final WordBookList.WordItem2 wordItem) {
        tvBtn.setText(R.string.start_learning);
        tvBtn.setBackgroundResource(R.drawable.bg_recite_word_btn_selector);
        setOnClickListener(v -> {
            Router.getInstance().open((Activity) getContext(), wordItem.router);
            ReportUtils.reportTagged(getContext(), "homepage_edition_v3", "开始学习btn_点击");
        });
    }

    /**
     * A share count above zero shows a continue button; otherwise the achievement handler is
     * registered first and the button turns blue, before any click can open the item's route.
     */
    private void showAchievementState(final WordBookList.WordItem2 wordItem) {
        if (wordItem.stats.todayShare > 0) {
            tvBtn.setBackgroundResource(R.drawable.bg_recite_word_btn_selector);
            tvBtn.setText(R.string.continue_study);
            setOnClickListener(v -> {
                Router.getInstance().open((Activity) getContext(), wordItem.router);
                ReportUtils.reportTagged(getContext(), "homepage_edition_v3", "再学一组btn_点击");
            });
        } else {
            Router.getInstance().registerHandler("/shareLearn/achievement", createAchievementRoute(this, wordItem));
            tvBtn.setBackgroundResource(R.drawable.bg_recite_word_blue_btn_selector);
            tvBtn.setText(R.string.view_achievement);
            setOnClickListener(v -> {
                ReportUtils.reportTagged(getContext(), "homepage_edition_v3", "炫耀成绩btn_点击");
                // Uses the context captured at construction rather than getContext(); both refer
                // to the constructor's context.
                Router.getInstance().open((Activity) context, wordItem.router);
            });
        }
    }

    /**
     * Static, holding the view only through a WeakReference, so the registered handler does not
     * keep the view strongly reachable; it returns true on every path, including when the view is
     * gone or detached and nothing happens.
     */
    private static Router.ActivityRoute createAchievementRoute(HomeYearReciteWordView owner, final WordBookList.WordItem2 wordItem) {
        final WeakReference<HomeYearReciteWordView> ref = new WeakReference<>(owner);
        return new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap extraParams) {
                final HomeYearReciteWordView view = ref.get();
                if (view == null || !view.isAttachedToWindow()) {
                    return true;
                }
                // The region lookup is asynchronous; when it returns, the city name is used if
                // present and an empty region otherwise, with all other share fields taken from
                // the captured item's stats and book info.
                RegionLookup.fetchRegion((Activity) view.getContext(), "", "", RegionProvider.getRegionParam(view.getContext()), new RegionLookup.RegionCallback() {
                    @Override
                    public void onRegionLoaded(UserRegionInfo regionInfo) {
                        if (regionInfo != null && regionInfo.getCity() != null) {
                            view.shareReciteWord(view.context, 107, "2", regionInfo.getCity().getName(), wordItem.stats.todayWords, wordItem.stats.todayDuration, wordItem.stats.dayCount, wordItem.stats.ratio, wordItem.bookInfo.bookId, wordItem.bookInfo.name);
                        } else {
                            view.shareReciteWord(view.context, 107, "2", "", wordItem.stats.todayWords, wordItem.stats.todayDuration, wordItem.stats.dayCount, wordItem.stats.ratio, wordItem.bookInfo.bookId, wordItem.bookInfo.name);
                        }
                    }

                });
                return true;
            }
        };
    }

    /**
     * Starts the share with the given region and stats; when sharing begins it dismisses the
     * progress HUD on the host activity, on success it records the share with a null callback, and
     * on failure it shows a short toast.
     */
    private void shareReciteWord(Context context, int bookBagType, String regionLevel, String region, int groupWords, int learnTime, int studyDays, int persentLearned, long bookId, String groupName) {
        ReciteWordShare.shareReciteWord(context, 107, "2", region,
                groupWords, learnTime, studyDays, persentLearned, bookId, groupName, new WebBridge.ShareCallback() {
                    @Override
                    public void onShareStart(ShareConfig.ShareChannel channel) {
                        XCProgressHUD.dismiss((Activity) getContext());
                    }

                    @Override
                    public void onShareResult(final boolean success, ShareConfig.ShareChannel channel) {
                        if (success) {
                            WordBookApi.setShareRecord(null);

                        } else {
                            ToastManager.showShort("分享失败");
                        }
                    }
                });
    }


    /**
     * Shows the finished state: a full progress bar with the completion drawable, green
     * congratulation texts and a rank badge; a null list returns before any view changes.
     */
    private void showGradeCompleted(WordBookList data) {
        if (data == null) return;
        setVisibleChangeAndWordNumTip(View.VISIBLE);
        setVisibleTipStart(View.INVISIBLE);
        setVisibleTipCount(View.INVISIBLE);
        setVisibleCongratulate(View.VISIBLE);
        loadCover(wordItem2.bookInfo.cover);
        setBookCoverClick(data);
        ivCongratulate1.setText(R.string.bravo);
        ivCongratulate1.setTextColor(Color.parseColor("#FFA0DD2B"));
        ivCongratulate2.setText(R.string.all_done);
        ivCongratulate2.setTextColor(Color.parseColor("#FFA0DD2B"));
        wpWordProgress.setProgress(1.0f);
        wpWordProgress.setProgressDrawableRes(R.drawable.drawable_recite_word_year_complete);
        tvBtn.setText(R.string.go_on);
        tvBtn.setBackgroundResource(R.drawable.bg_recite_word_btn_selector);
        setOnClickListener(v -> {
            ReportUtils.reportTagged(getContext(), "homepage_edition_v3", "继续下一本btn_点击");

            // A nextBookId of 0 means there is no next book, so a toast is shown and no request is
            // sent.
            long book_id = wordItem2.stats.nextBookId;
            if (book_id == 0) {
                ToastManager.showShort("没有下一本了");
                return;
            }
            // Inside a lambda, this is the enclosing view, so the callback receives the card
            // itself.
            WordBookApi.setCurrentWordBook(book_id, new ReciteWordViewCallback(this));
        });
        tvProgress.setText(getMyTextTip(wordItem2.stats.bookWords, wordItem2.bookInfo.wordCount, Color.parseColor("#FF7ED321")));
        tvChange.setText(wordItem2.bookInfo.wordCount + "词");

        ivLevel.setVisibility(View.VISIBLE);
        // Stays 0 when the rank matches no case, and setImageResource(0) then leaves the badge
        // with no image; a null rank would throw from the string switch.
        int imageId = 0;
        switch (wordItem2.bookInfo.rank) {
            case "A+":
                imageId = R.drawable.ic_word_level_aplus;
                break;
            case "A":
                imageId = R.drawable.ic_word_level_a;
                break;
            case "B+":
                imageId = R.drawable.ic_word_level_bplus;
                break;
            case "B":
                imageId = R.drawable.ic_word_level_b;
                break;
            case "C+":
                imageId = R.drawable.ic_word_level_cplus;
                break;
            case "C":
                imageId = R.drawable.ic_word_level_c;
                break;
            case "D+":
                imageId = R.drawable.ic_word_level_dplus;
                break;
            case "D":
                imageId = R.drawable.ic_word_level_d;
                break;
            default:
                break;
        }
        ivLevel.setImageResource(imageId);
    }

    /**
     * Shows the test prompt: congratulation texts in orange, a full progress bar with the test
     * drawable, and a button that opens the item's route read from wordItem2 at click time.
     */
    private void showWordBookTest(WordBookList data) {
        setVisibleChangeAndWordNumTip(View.VISIBLE);
        setVisibleTipStart(View.INVISIBLE);
        setVisibleTipCount(View.INVISIBLE);
        setVisibleCongratulate(View.VISIBLE);
        loadCover(wordItem2.bookInfo.cover);
        setBookCoverClick(data);
        ivCongratulate1.setText(R.string.go_word_by_word);
        ivCongratulate1.setTextColor(Color.parseColor("#FFFFAF5F"));
        ivCongratulate2.setText(R.string.swipe_test);
        ivCongratulate2.setTextColor(Color.parseColor("#FFFFAF5F"));
        wpWordProgress.setProgressDrawableRes(R.drawable.drawable_recite_word_year_test);
        wpWordProgress.setProgress(1.0f);
        tvBtn.setText(R.string.start_test);
        tvBtn.setBackgroundResource(R.drawable.bg_recite_word_btn_selector);
        setOnClickListener(v -> {
            Router.getInstance().open((Activity) getContext(), wordItem2.router);
            ReportUtils.reportTagged(getContext(), "homepage_edition_v3", "词书测试btn_点击");

        });
        // The whole "learned/total" text is coloured orange to match the test state.
        tvProgress.setText(getMyTextTip(wordItem2.stats.bookWords, wordItem2.bookInfo.wordCount, Color.parseColor("#FFFFAF5F")));
        tvChange.setText(wordItem2.bookInfo.wordCount + "词");
    }

    /**
     * The prefix "已坚持" is three characters, so the digits start at index 3, e.g. 12 days gives the
     * span [3, 5) over "12".
     */
    private SpannableString buildStreakText(int days) {
        String tipString = "已坚持" + days + "天";
        SpannableString spannableString = new SpannableString(tipString);
        int dayStart = 3;
        int dayEnd = dayStart + getNumLength(days);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF32D2FF")), dayStart, dayEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Splits "num 个" at the digit count: digits at bigSize and the rest at smallSize, with sizes
     * in dp because the span's second argument is true; e.g. 45 puts 20 over [0, 2) and 12 over
     * the rest.
     */
    private SpannableString getBigSmallSpannableString(int num, int bigSize, int smallSize) {
        int target = getNumLength(num);
        String tipString = num + " 个";
        SpannableString spannableString = new SpannableString(tipString);
        spannableString.setSpan(new AbsoluteSizeSpan(bigSize, true), 0, target, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(smallSize, true), target, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Sets a listener on the cover image only, separate from the card listener, and opens the
     * list-level route rather than the item's route.
     */
    private void setBookCoverClick(final WordBookList data) {
        ivIcon.setOnClickListener(v -> {
            JsonMap param = new JsonMap();
            param.put("fromtype", 0);
            Router.getInstance().openWithParams((Activity) getContext(), data.route, param);
            ReportUtils.reportTagged(getContext(), "homepage_edition_v3", "切换词书btn_点击");
        });
    }

    //设置可视
    private void setVisibleChangeAndWordNumTip(int visible) {
        ivChange.setVisibility(visible);
        tvChange.setVisibility(visible);
    }

    private void setVisibleCongratulate(int visible) {
        ivCongratulate1.setVisibility(visible);
        ivCongratulate2.setVisibility(visible);
    }

    /**
     * The count and its label are always shown or hidden together.
     */
    private void setVisibleTipCount(int visible) {
        tvCount.setVisibility(visible);
        tvTip.setVisibility(visible);
    }

    private void setVisibleTipStart(int visible) {
        tvTipStart.setVisibility(visible);
    }

    /**
     * Entry point: a null list is ignored; otherwise the first item becomes wordItem2, so an empty
     * items list throws before anything is shown.
     */
    public void bindData(WordBookList data) {
        if (data == null) {
            return;
        }
        int stateId = 0;
        if (data != null) {
            wordItem2 = data.items.get(0);
        }
        // Missing stats show a streak of 0 instead of reading dayCount.
        if (wordItem2.stats != null) {
            tvStreakTimes.setText(buildStreakText(wordItem2.stats.dayCount));
        } else {
            tvStreakTimes.setText(buildStreakText(0));
        }
        // The badge is hidden on every bind, so only the completed state, which runs after this,
        // makes it visible again.
        ivLevel.setVisibility(View.INVISIBLE);
        // States 0 to 3 map to select, progress, test and completed; any other value changes no
        // views but is still reported with status 1.
        if (wordItem2.bookInfo.state == 0) {
            stateId = 0;
            showSelectBookState(data);
        } else if (wordItem2.bookInfo.state == 1) {
            showProgressState(data);
            stateId = 1;
        } else if (wordItem2.bookInfo.state == 2) {
            stateId = 1;
            showWordBookTest(data);
        } else if (wordItem2.bookInfo.state == 3) {
            stateId = 1;
            showGradeCompleted(data);
        } else {
            stateId = 1;
        }
        // The exposure event reports status 0 only for the choose-book state and 1 for every other
        // state, with style type fixed at "0".
        Map<String, String> extentions = new HashMap<>();
        extentions.put("状态", stateId + "");
        extentions.put("样式类型", "0");
        ReportUtils.reportWithParams(getContext(), "homepage_edition_v3", "背单词模块_曝光", extentions);
    }

}
