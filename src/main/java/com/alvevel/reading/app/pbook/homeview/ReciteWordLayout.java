/*
 * Home-page card that shows the user's current word book and, from the book's state, one of four
 * action variants. bindData is the entry point. It scales margins, paddings and text sizes as
 * fractions of the view's own layout-param width and height, fills in the title, day count,
 * progress and book name, and wires the change-book targets. It then calls one binder per state,
 * and each binder sets the status image, the action icon and label, and the whole card's click
 * listener. Every bind that gets past the early return also reports an exposure event with whether
 * a book is in use.
 */
package com.alvevel.reading.app.pbook.homeview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.daltenix.section.WordSection;
import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import analytics.report.JsonMap;
import app.router2.Router;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.web.WebBridge;

import com.alvevel.reading.R;
import com.alvevel.reading.app.reciteword.network.WordBookApi;
import com.alvevel.reading.app.reciteword.share.ReciteWordShare;
import com.alvevel.reading.app.reciteword.ui.ReciteWordPadProgress;
import com.alvevel.reading.classroom.model.UserRegionInfo;
import com.alvevel.reading.classgroup.data.RegionLookup;
import com.alvevel.reading.school.sort.RegionProvider;
import com.obvalia.utils.Logger;
import com.obvalia.utils.toast.ToastManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 首页背单词
 */
public class ReciteWordLayout extends ConstraintLayout {
    /**
     * These views are looked up once in initViews; the state binders toggle their visibility and
     * images on every bind.
     */
    private TextView titleText;
    private TextView dayCountText;
    private TextView unselectText;
    private ImageView statusIcon;
    private ImageView unselectIcon;
    private TextView actionButton;
    private TextView wordCountText;
    private ReciteWordPadProgress progressBar;
    private TextView changeBookText;
    private ImageView changeIcon;
    private ImageView actionIcon;
    private TextView actionLabel;

    public ReciteWordLayout(Context context) {
        super(context);
        init();
    }

    public ReciteWordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReciteWordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void bindContinueNext(final WordSection section) {
        // Each selected-state binder first makes the shared selected views visible and hides the
        // unselected ones.
        showSelectedState();
        statusIcon.setImageResource(R.drawable.bg_reciteword_nextbook);
        actionIcon.setImageResource(R.drawable.btn_reciteword_nextbook);
        actionLabel.setText(section.summary.text);
        setOnClickListener(v -> {
            ReportUtils.reportTagged(getContext(), "绘本_首页v2", "继续下一本btn_点击");
            long nextId = section.summary.todayStats.nextWordBookId;
            // A next-book id of 0 means there is no next book, so only a toast is shown. Otherwise
            // the server is asked to switch books, and the callback gets this layout; inside a
            // lambda, this is the enclosing view.
            if (nextId == 0) {
                ToastManager.showShort("没有下一本了");
            } else {
                WordBookApi.setCurrentWordBook(nextId, new ReciteWordCallback(this, section));
            }
        });
    }

    private void bindTestState(final WordSection section) {
        showSelectedState();
        statusIcon.setImageResource(R.drawable.bg_reciteword_pk);
        actionIcon.setImageResource(R.drawable.icon_reciteword_test);
        actionLabel.setText(section.summary.text);
        setOnClickListener(v -> {
            // The test state opens the summary's router and then reports the click.
            Router.instance().open((Activity) getContext(), section.summary.router);
            ReportUtils.reportTagged(getContext(), "绘本_首页v2", "词书测试btn_点击");
        });
    }

    private void bindReviewOrAchievement(final WordSection section) {
        // This binder does not change visibility itself; bindInProgress has already called
        // showSelectedState. A positive todayShare picks the review look, and otherwise the
        // achievement look is used.
        if (section.summary.todayStats.todayShare > 0) {
            actionButton.setBackgroundResource(R.drawable.bg_reciteword_review);
            statusIcon.setImageResource(R.drawable.bg_reciteword_rocket);
            actionIcon.setImageResource(R.drawable.btn_poll_ranking);
            actionLabel.setText(section.summary.text);
            setOnClickListener(v -> {
                Router.instance().open((Activity) getContext(), section.summary.router);
                ReportUtils.reportTagged(getContext(), "绘本_首页v2", "再学一组btn_点击");
            });
        } else {
            // The achievement route handler is registered before the card's look is set. It goes
            // to the router on each bind that reaches this branch, so it captures the section from
            // that bind.
            Router.instance().registerRoute("/shareLearn/achievement", achievementRoute(this, section));

            actionButton.setBackgroundResource(R.drawable.bg_reciteword_achievement);
            statusIcon.setImageResource(R.drawable.bg_reciteword_trophy);
            actionIcon.setImageResource(R.drawable.btn_reciteword_achievement);
            actionLabel.setText(section.summary.text);
            setOnClickListener(v -> {
                ReportUtils.reportTagged(getContext(), "绘本_首页v2", "炫耀成绩btn_点击");
                Router.instance().open((Activity) getContext(), section.summary.router);
            });
        }
    }

    /**
     * The route holds this layout only weakly, so a closed screen is not kept by the router, and
     * it does nothing once the layout is gone or detached.
     */
    private static Router.ActivityRoute achievementRoute(ReciteWordLayout owner, final WordSection section) {
        final WeakReference<ReciteWordLayout> ref = new WeakReference<>(owner);
        return new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                final ReciteWordLayout view = ref.get();
                // Returning true when the view is gone still reports the route as handled, so
                // nothing else runs for it.
                if (view == null || !view.isAttachedToWindow()) {
                    return true;
                }
                // The region is looked up from the stored region provider value; a missing city
                // falls back to an empty city name in the shared stats.
                RegionLookup.fetchRegion((Activity) view.getContext(), "", "",
                        RegionProvider.getRegion(view.getContext()), new RegionLookup.RegionCallback() {
                    @Override
                    public void onRegionLoaded(UserRegionInfo regionInfo) {
                        if (regionInfo != null && regionInfo.getCity() != null) {
                            view.shareRecite(view.getContext(), 107, "2",
                                    regionInfo.getCity().getName(),
                                    section.summary.todayStats.todayWords,
                                    section.summary.todayStats.todayDuration,
                                    section.summary.todayStats.countDays,
                                    section.summary.todayStats.ratio,
                                    section.summary.wordBook.wordBookId,
                                    section.summary.wordBook.name);
                        } else {
                            view.shareRecite(view.getContext(), 107, "2", "",
                                    section.summary.todayStats.todayWords,
                                    section.summary.todayStats.todayDuration,
                                    section.summary.todayStats.countDays,
                                    section.summary.todayStats.ratio,
                                    section.summary.wordBook.wordBookId,
                                    section.summary.wordBook.name);
                        }
                    }
                });
                return true;
            }
        };
    }

    private void bindInProgress(final WordSection section) {
        showSelectedState();
        // Only taskState 1 counts as done for today; a null todayStats or any other state shows
        // the start-study variant.
        if (section.summary.todayStats != null && section.summary.todayStats.taskState == 1) {
            bindReviewOrAchievement(section);
        } else {
            bindStartStudy(section);
        }
    }

    private void bindStartStudy(final WordSection section) {
        // This does not call showSelectedState itself; it relies on bindInProgress having done so.
        statusIcon.setImageResource(R.drawable.bg_reciteword_start);
        actionButton.setBackgroundResource(R.drawable.bg_reciteword_review);
        actionIcon.setImageResource(R.drawable.btn_reciteword_start);
        actionLabel.setText(section.summary.text);
        setOnClickListener(v -> {
            Logger.log("start study");
            Router.instance().open((Activity) getContext(), section.summary.router);
            ReportUtils.reportTagged(getContext(), "绘本_首页v2", "开始学习btn_点击");
        });
    }

    /**
     * Returns the number of decimal digits in n, for example 0 gives 1 and 305 gives 3; a negative
     * n gives -1.
     */
    private int digitCount(int n) {
        if (n < 0) return -1;
        if (n == 0) return 1;
        int count = 0;
        for (; n > 0; count++) n /= 10;
        return count;
    }

    private SpannableString buildProgressText(int current, int total) {
        // Only the digits of current are colored, for example 12 and 300 give "12/300" with the
        // span covering indices 0 to 2.
        int colorEnd = digitCount(current);
        String text = current + "/" + total;
        SpannableString ss = new SpannableString(text);
        int highlight = Color.parseColor("#FF32D2FF");
        ss.setSpan(new ForegroundColorSpan(highlight), 0, colorEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private void init() {
        initViews();
    }

    private void initViews() {
        // The background is set before inflating, and the layout is inflated into this view, so
        // the lookups below find its children.
        setBackgroundResource(R.drawable.bg_reciteword_home);
        ViewGroup.inflate(getContext(), R.layout.view_home_reciteword, this);
        titleText = findViewById(R.id.tvTitle);
        dayCountText = findViewById(R.id.tvChiHu);
        actionButton = findViewById(R.id.btnStartStudy);
        statusIcon = findViewById(R.id.ivStatus);
        unselectIcon = findViewById(R.id.ivUnselect);
        unselectText = findViewById(R.id.tvUnselect);
        wordCountText = findViewById(R.id.tvWordCount);
        progressBar = findViewById(R.id.progress);
        changeBookText = findViewById(R.id.tvChangeBook);
        changeIcon = findViewById(R.id.ivChange);
        actionIcon = findViewById(R.id.iconStart);
        actionLabel = findViewById(R.id.tvTextStart);
    }

    private void showSelectedState() {
        // This is the mirror of bindUnselectedState: the selected action views become visible and
        // the unselected hint is hidden.
        setUnselectVisible(INVISIBLE);
        setSelectVisible(VISIBLE);
        dayCountText.setVisibility(VISIBLE);
        changeBookText.setVisibility(VISIBLE);
        changeIcon.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        wordCountText.setVisibility(VISIBLE);
    }

    private void shareRecite(Context context, int sceneId, String channel, String city, int words, int duration, int days, int ratio, long bookId, String bookName) {
        // On share start the progress HUD on the host activity is dismissed. A successful share
        // records it through WordBookApi, and a failed one shows a toast.
        ReciteWordShare.shareReciteWord(context, 107, "2", city, words, duration, days, ratio, bookId, bookName, new WebBridge.ShareCallback() {
            @Override
            public void onShareStart(ShareConfig.ShareChannel shareChannel) {
                XCProgressHUD.dismiss((Activity) getContext());
            }

            @Override
            public void onShareResult(boolean b, ShareConfig.ShareChannel shareChannel) {
                if (b) {
                    WordBookApi.setShareRecord(null);
                } else {
                    ToastManager.showShort("分享失败");
                }
            }
        });
    }

    private void openWordBookDetail(WordSection section) {
        JsonMap extra = new JsonMap();
        // Opens the section's route with fromtype 0 as an extra parameter.
        extra.put("fromtype", 0);
        Router.instance().openWithParams((Activity) getContext(), section.route, extra);
    }

    private void bindUnselectedState(final WordSection section) {
        // Used when the book state is 0; the card's only action is to pick a word book.
        setUnselectVisible(VISIBLE);
        setSelectVisible(INVISIBLE);
        statusIcon.setImageResource(R.drawable.bg_reciteword_unselect);
        dayCountText.setVisibility(INVISIBLE);
        changeBookText.setVisibility(INVISIBLE);
        changeIcon.setVisibility(INVISIBLE);
        progressBar.setVisibility(INVISIBLE);
        wordCountText.setVisibility(INVISIBLE);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWordBookDetail(section);
                ReportUtils.reportTagged(getContext(), "绘本_首页v2", "选择词书btn_点击");
            }
        });
    }

    private void setSelectVisible(int visibility) {
        actionLabel.setVisibility(visibility);
        actionIcon.setVisibility(visibility);
    }

    private void setUnselectVisible(int visibility) {
        unselectText.setVisibility(visibility);
        unselectIcon.setVisibility(visibility);
    }

    public void bindData(final WordSection section, boolean ready) {
        // When not ready or with no section, the method returns before anything is resized, bound
        // or reported, so the previous binding stays.
        if (!ready || section == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Every size below is a fraction of these layout-param values divided by 357 (width) or
        // 494 (height). They therefore have to be concrete pixel sizes when this runs.
        float layoutH = layoutParams.height;
        float layoutW = layoutParams.width;

        // title text
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) titleText.getLayoutParams();
        // Example with a 714 by 988 layout: top margin (int)(45/494 * 988) = 90, left margin 66,
        // title text size 52 px.
        lp.topMargin = (int)(45f / 494f * layoutH);
        lp.leftMargin = (int)(33f / 357f * layoutW);
        titleText.setLayoutParams(lp);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f * layoutW / 357f);

        // unselect icon
        lp = (ViewGroup.MarginLayoutParams) unselectIcon.getLayoutParams();
        // The same width is reused for actionIcon below; for example, width 714 gives 540.
        int iconW = (int)(270f / 357f * layoutW);
        lp.width = iconW;
        lp.height = (int)(140f / 494f * layoutH);
        unselectIcon.setLayoutParams(lp);

        // start study button
        lp = (ViewGroup.MarginLayoutParams) actionButton.getLayoutParams();
        lp.bottomMargin = (int)(35f / 494f * layoutH);
        lp.leftMargin = (int)(38f / 357f * layoutW);
        lp.rightMargin = lp.leftMargin;
        actionButton.setLayoutParams(lp);

        // progress bar
        lp = (ViewGroup.MarginLayoutParams) progressBar.getLayoutParams();
        lp.bottomMargin = (int)(15f / 494f * layoutH);
        progressBar.setLayoutParams(lp);

        // day count
        lp = (ViewGroup.MarginLayoutParams) dayCountText.getLayoutParams();
        lp.rightMargin = (int)(9f / 357f * layoutW);
        dayCountText.setLayoutParams(lp);
        dayCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 13f * layoutW / 357f);

        // unselect text
        lp = (ViewGroup.MarginLayoutParams) unselectText.getLayoutParams();
        // This value is used as the right margin for both unselectText and actionLabel.
        int textPadBottom = (int)(15.5f / 357f * layoutW);
        lp.rightMargin = textPadBottom;
        unselectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12f * layoutW / 357f);
        // Padding is the same on all four sides, 20 px for width 714.
        int padH = (int)(10f * (layoutW / 357f));
        unselectText.setPadding(padH, padH, padH, padH);
        unselectText.setLayoutParams(lp);

        // action icon
        lp = (ViewGroup.MarginLayoutParams) actionIcon.getLayoutParams();
        lp.width = iconW;
        lp.height = (int)(layoutH * (113f / 494f));
        actionIcon.setLayoutParams(lp);

        // action label
        lp = (ViewGroup.MarginLayoutParams) actionLabel.getLayoutParams();
        lp.rightMargin = textPadBottom;
        actionLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12f * layoutW / 357f);
        actionLabel.setPadding(padH, padH, padH, padH);
        actionLabel.setLayoutParams(lp);

        changeBookText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14f * (layoutW / 357f));
        wordCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (layoutW / 357f) * 15f);

        if (section.title != null) {
            titleText.setText(section.title);
        }

        // Without today's stats, the day count falls back to zero and the progress bar is emptied.
        if (section.summary.todayStats != null) {
            WordSection.WordBookSummary summary = section.summary;
            dayCountText.setText("已坚持" + summary.todayStats.countDays + "天");
            // Multiplying by 1.0f forces float division: 150 words of 600 gives 0.25. Without a
            // word book, progress is 0.
            float progress = summary.wordBook != null ? 1.0f * summary.todayStats.bookWords / summary.wordBook.wordCount : 0.0f;
            progressBar.setProgress(progress);
        } else {
            dayCountText.setText("已坚持0天");
            progressBar.setProgress(0.0f);
        }

        // Without a word book, the book name keeps whatever text it already had.
        if (section.summary.wordBook != null) {
            changeBookText.setText(section.summary.wordBook.name);
        }

        if (section.summary != null && section.summary.todayStats != null && section.summary.wordBook != null) {
            // The count text is updated only when both stats and book are present.
            wordCountText.setText(buildProgressText(section.summary.todayStats.bookWords, section.summary.wordBook.wordCount));
        }

        // All three change-book targets open the same detail page and report the same event.
        changeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWordBookDetail(section);
                ReportUtils.reportTagged(getContext(), "绘本_首页v2", "切换词书btn_点击");
            }
        });
        changeBookText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWordBookDetail(section);
                ReportUtils.reportTagged(getContext(), "绘本_首页v2", "切换词书btn_点击");
            }
        });
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWordBookDetail(section);
                ReportUtils.reportTagged(getContext(), "绘本_首页v2", "切换词书btn_点击");
            }
        });

        // The default button background is reset on every bind; the achievement variant replaces
        // it afterwards.
        actionButton.setBackgroundResource(R.drawable.bg_reciteword_review);

        int selected = 0;
        // Book state chooses the variant: 0 means unselected, 1 in progress, 2 test and 3 continue
        // to the next book. Any other nonzero value runs no binder, so the card's look and
        // listener stay as they were.
        int taskState = section.summary.wordBook != null ? section.summary.wordBook.state : 0;
        if (taskState != 0) {
            selected = 1;
            switch (taskState) {
                case 1:
                    bindInProgress(section);
                    break;
                case 2:
                    bindTestState(section);
                    break;
                case 3:
                    bindContinueNext(section);
                    break;
                default:
                    break;
            }
        } else {
            bindUnselectedState(section);
        }

        Map<String, String> params = new HashMap<>();
        // The exposure parameter is "1" for any nonzero book state and "0" otherwise.
        params.put("状态", "" + selected);
        ReportUtils.reportWithParams(getContext(), "绘本_首页v2", "背单词模块_曝光", params);
    }
}
