/*
 * Renders a home-page word-book card from the first item of a WordBookCard. bind stores that item
 * in currentItem and fills the day counter, activity badge and cover. It then branches on
 * bookInfo.state to one of four state helpers, and each helper sets which text groups are visible,
 * the progress bar, the action button and a fresh click listener for the whole card. The helpers
 * read currentItem rather than their argument, so bind must assign it first. Span builders size or
 * colour the digits of numbers using countDigits, and each tap opens a route through Router and
 * sends an analytics event.
 */
package com.alvevel.reading.app.ybook.homeview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.R;

import com.alvevel.business.util.DrawableFactory;
import com.alvevel.reading.app.pbook.homeview.ReciteWordProgress;
import com.alvevel.reading.app.reciteword.network.WordBookApi;
import com.alvevel.reading.app.ybook.feed.WordBookCard;
import com.alvevel.reading.app.ybook.feed.WordBookList;
import com.alvevel.reading.app.ybook.view.ReciteWordIcon;

import analytics.report.JsonMap;
import app.router2.Router;
import app.analytics.ReportUtils;
import app.core.AppGlobals;
import app.widget.HtmlImageText;
import app.util.DeviceUtils;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.toast.ToastManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 首页单词本卡片
 */
public class HomeYearReciteWordSignalView extends ConstraintLayout {

    private TextView countText, tipCountText, tipLabelText,
            congratulateText, congratulateSubText, tipStartText, actionButton, progressText;
    private ConstraintLayout cardLayout;
    private ImageView statusIcon, actIcon;
    private TextView actText;
    private ReciteWordIcon wordIcon;
    private ReciteWordProgress progressView;
    /**
     * Three start-state tips; bindStart picks one at random with nextInt(3), so the index is 0 to
     * 2.
     */
    private String[] tipTexts = {"", "", ""};


    public HomeYearReciteWordSignalView(Context context) {
        // Constructors chain down to the three-argument one, so init runs once whichever is used.
        this(context, null);
    }

    private void setVisibleAct(int visibility){
        actText.setVisibility(visibility);
        actIcon.setVisibility(visibility);
    }

    private void setVisibleCongratulate(int visibility){
        congratulateText.setVisibility(visibility);
        congratulateSubText.setVisibility(visibility);
    }

    private void setVisibleChangeAndWordNumTip(int visibility){
    }

    private void setVisibleTipCount(int visibility){
        tipCountText.setVisibility(visibility);
        tipLabelText.setVisibility(visibility);
    }

    private void setVisibleTipStart(int visibility){
        tipStartText.setVisibility(visibility);

    }

    // 单词本未开始
    private void bindStart(WordBookList wordBookList){
        setVisibleCongratulate(View.INVISIBLE);
        setVisibleTipCount(View.INVISIBLE);
        setVisibleTipStart(View.VISIBLE);
        setVisibleChangeAndWordNumTip(View.INVISIBLE);
        // The random index is captured by the click listener and reported, so the event records
        // which tip was shown.
        int i = new Random().nextInt(3);
        tipStartText.setText(tipTexts[i]);
        progressView.setProgress(0);
        actionButton.setText("");
        actionButton.setBackgroundResource(2131231010);
        // Replaces any listener left by an earlier bind, since a view keeps only one click
        // listener; the route is opened with fromtype 0.
        setOnClickListener(v -> {
            JsonMap args = new JsonMap();
            args.put("fromtype", 0);
            Router.getInstance().openRouteWithParams((Activity) getContext(),currentItem.router,args);
            HashMap<String, String> extendsProperty = new HashMap<>();
            extendsProperty.put("", i+"");
            extendsProperty.put("", "");
            ReportUtils.reportWithParams(getContext(), "homepage_edition_v3", "", extendsProperty);
        });
    }

    /**
     * Counts base-10 digits by repeated division: 305 becomes 30, 3, 0 and gives 3, 0 gives 1, and
     * any negative value gives -1.
     */
    private int countDigits(int number) {
        if (number < 0) {
            return -1;
        }
        if (number == 0) {
            return 1;
        }
        int count = 0;
        while (number > 0) {
            number /= 10;
            count++;
        }
        return count;
    }

    // 单词项不是未开始，
    private void bindNextBook(WordBookList wordBookList){
        setVisibleChangeAndWordNumTip(View.VISIBLE);
        setVisibleTipStart(View.INVISIBLE);
        setVisibleTipCount(View.INVISIBLE);
        // The next-book state shows the congratulation texts with a full bar (progress 1), and a
        // card tap opens currentItem.router.
        setVisibleCongratulate(View.VISIBLE);
        congratulateText.setText(2131757071);
        congratulateText.setTextColor(android.graphics.Color.parseColor(""));
        congratulateSubText.setText(2131757070);
        congratulateSubText.setTextColor(android.graphics.Color.parseColor(""));
        progressView.setProgressDrawableRes(2131233387);
        progressView.setProgress(1);

        actionButton.setText(2131757078);
        actionButton.setBackgroundResource(2131231010);
        setOnClickListener(v -> {
            Router.getInstance().openRoute((Activity) getContext(),currentItem.router);
            HashMap<String, String> extendsProperty = new HashMap<>();
            extendsProperty.put("", currentItem.bookInfo.name);
            extendsProperty.put("", "");
            ReportUtils.reportWithParams(getContext(), "homepage_edition_v3", "", extendsProperty);
        });

        // The whole count, such as "120/120", is coloured, whereas the in-progress text colours
        // only the learned number.
        progressText.setText(
                buildColoredCount(currentItem.stats.bookWords, currentItem.bookInfo.wordCount,
                Color.parseColor("")));


    }

    //  完成全部单词学习
    private void bindCompleted(WordBookList wordBookList){
        // Unlike the other helpers this one returns early on a null list; all shown data still
        // comes from currentItem.
        if (wordBookList == null) return;
        setVisibleChangeAndWordNumTip(View.VISIBLE);
        setVisibleTipStart(View.INVISIBLE);
        setVisibleTipCount(View.INVISIBLE);

        setVisibleCongratulate(View.VISIBLE);
        // Hides the activity badge that bindActState may have just shown, so the completed state
        // never shows it.
        setVisibleAct(View.INVISIBLE);
        congratulateText.setText(2131757072);
        congratulateText.setTextColor(android.graphics.Color.parseColor(""));
        congratulateSubText.setText(2131757076);
        congratulateSubText.setTextColor(android.graphics.Color.parseColor(""));
        progressView.setProgress(1f);
        progressView.setProgressDrawableRes(2131233386);
        actionButton.setText(2131757073);
        actionButton.setBackgroundResource(2131231010);
        setOnClickListener(v -> {
            HashMap<String, String> extendsProperty = new HashMap<>();
            extendsProperty.put("", currentItem.bookInfo.name);
            extendsProperty.put("", "");
            ReportUtils.reportWithParams(getContext(), "homepage_edition_v3", "", extendsProperty);

            // A nextBookId of 0 shows a toast and stops with no request; any other id switches the
            // current book through WordBookApi with a callback that holds this view.
            if (currentItem.stats.nextBookId == 0){
                ToastManager.showShort("\u6ca1\u6709\u4e0b\u4e00\u672c\u4e86");
                return;
            }
            WordBookApi.setCurrentWordBook(currentItem.stats.nextBookId,
                    new SignalViewCallback(HomeYearReciteWordSignalView.this));
        });
        progressText.setText(
                buildColoredCount(currentItem.stats.bookWords, currentItem.bookInfo.wordCount,
                        Color.parseColor("")));

        // bind hides statusIcon on every call, and only this completed state makes it visible
        // again.
        statusIcon.setVisibility(View.VISIBLE);
        // 等级字符串先按 hashCode 再按内容匹配
        String rank = currentItem.bookInfo.rank;
        int rankIndex;
        switch (rank.hashCode()){
            case 2058:
                rankIndex = rank.equals("") ? 0 : -1;
                break;
            case 2089:
                rankIndex = rank.equals("") ? 2 : -1;
                break;
            case 2120:
                rankIndex = rank.equals("") ? 4 : -1;
                break;
            case 2151:
                rankIndex = rank.equals("") ? 6 : -1;
                break;
            case 65:
                rankIndex = rank.equals("") ? 1 : -1;
                break;
            case 66:
                rankIndex = rank.equals("") ? 3 : -1;
                break;
            case 67:
                rankIndex = rank.equals("") ? 5 : -1;
                break;
            case 68:
                rankIndex = rank.equals("") ? 7 : -1;
                break;
            default:
                rankIndex = -1;
                break;
        }
        int drawable = 0;
        switch (rankIndex){
            case 0:
                drawable = 2131233365;
                break;
            case 1:
                drawable = 2131233364;
                break;
            case 2:
                drawable = 2131233367;
                break;
            case 3:
                drawable = 2131233366;
                break;
            case 4:
                drawable = 2131233369;
                break;
            case 5:
                drawable = 2131233368;
                break;
            case 6:
                drawable = 2131233371;
                break;
            case 7:
                drawable = 2131233370;
                break;

        }
        statusIcon.setImageResource(drawable);
    }

    // 单词本学习中
    private void bindInProgress(WordBookList wordBookList){
        setVisibleTipStart(View.INVISIBLE);
        setVisibleChangeAndWordNumTip(View.VISIBLE);
        setVisibleTipCount(View.VISIBLE);
        setVisibleCongratulate(View.INVISIBLE);

        progressText.setText(buildProgressText(currentItem.stats.bookWords, currentItem.bookInfo.wordCount));
        // Float division: 30 learned of 120 gives 0.25; a zero wordCount yields Infinity or NaN
        // instead of throwing.
        float progress = currentItem.stats.bookWords * 1.0f / currentItem.bookInfo.wordCount;
        progressView.setProgressDrawableRes(2131233385);
        progressView.setProgress(progress);
        // A taskState of 1 shows today's finished count; any other value shows the words still to
        // learn.
        if (currentItem.stats.taskState == 1){
            bindTaskDone(currentItem);
        }else {
            bindPending(currentItem);
        }
    }

    // 单词项的单项有学习未完成
    private void bindPending(WordBookList.WordItem2 item){
        actionButton.setText("");
        actionButton.setBackgroundResource(2131231010);
        tipLabelText.setText("\u4eca\u65e5\u5f85\u5b66\u5355\u8bcd");

        // Renders willLearnWords with the digits at 20dp and any following text at 12dp.
        tipCountText.setText(buildSizedNumber(item.stats.willLearnWords, 20, 12));
        setOnClickListener(v -> {
            Router.getInstance().openRoute((Activity) getContext(),item.router);
            HashMap<String, String> extendsProperty = new HashMap<>();
            extendsProperty.put("", item.stats.uStatus+"");
            extendsProperty.put("", item.bookInfo.name);
            extendsProperty.put("", "");
            ReportUtils.reportWithParams(getContext(), "homepage_edition_v3", "", extendsProperty);
        });
    }
    private void bindTaskDone(WordBookList.WordItem2 item){
        actionButton.setBackgroundResource(2131231010);
        actionButton.setText(2131757069);
        tipLabelText.setText(2131757335);
        // Shows todayWords in the same 20/12 size scheme as the pending state.
        tipCountText.setText(buildSizedNumber(item.stats.todayWords, 20, 12));
        setOnClickListener(v -> {
            Router.getInstance().openRoute((Activity) getContext(),item.router);
            HashMap<String, String> extendsProperty = new HashMap<>();
            extendsProperty.put("", item.bookInfo.name);
            extendsProperty.put("", "");
            ReportUtils.reportWithParams(getContext(), "homepage_edition_v3", "", extendsProperty);
        });
    }

    public void bind(WordBookCard card) {
        // A null card leaves the previous content untouched.
        if (card == null) return;
        int visibleType = 0;
        if (card != null){
            // Only the first list item is shown, so the list must hold at least one item.
            currentItem = card.wordBookList.items.get(0);
        }
        // Without stats the day counter shows 0.
        if (currentItem.stats != null) {
            countText.setText(buildDayCountText(currentItem.stats.dayCount));
        } else {
            countText.setText(buildDayCountText(0));
        }
        // Reset before the state branch, because only bindCompleted turns it back on.
        statusIcon.setVisibility(View.INVISIBLE);
        // Runs before the state helpers so that bindCompleted can hide the badge again afterwards.
        bindActState();
        bindWordIcon(currentItem.bookInfo);

        // Cover taps get their own listener, separate from the card-wide one that the state
        // helpers set.
        setBookCoverClick(card);

        // States 0 to 3 select start, in-progress, next-book and completed; visibleType stays 0
        // only for state 0 and is reported once per bind call.
        switch (currentItem.bookInfo.state) {
            case 0:
                bindStart(card.wordBookList);
                break;
            case 1:
                bindInProgress(card.wordBookList);
                visibleType = 1;
                break;
            case 2:
                bindNextBook(card.wordBookList);
                visibleType = 1;
                break;
            case 3:
                bindCompleted(card.wordBookList);
                visibleType = 1;
                break;
            default:
                visibleType = 1;
                break;
        }
        Map<String , String> extendsProperty = new HashMap<>();
        extendsProperty.put("", visibleType+"");
        extendsProperty.put("", "1");
        ReportUtils.reportWithParams(getContext(), "homepage_edition_v3", "",extendsProperty);

    }
    /**
     * Set by bind and read by every state helper and click listener; null until the first bind.
     */
    WordBookList.WordItem2 currentItem = null;
    //单词当前进度
    private SpannableString buildProgressText(int number, int total) {
        // Only the digits of number are coloured: for 12 of 50 the text is "12/50" and the span
        // covers 0 to 2.
        int leftLength = countDigits(number);
        String full = number + "/" + total;
        String rightColor = "";
        SpannableString spannable = new SpannableString(full);
        spannable.setSpan(
                new ForegroundColorSpan(Color.parseColor(rightColor)),
                0,
                leftLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return spannable;
    }

    /**
     * Colours the full "number/total" text with the given colour int.
     */
    private SpannableString buildColoredCount(int number, int total, @ColorInt int leftColor){
        String full = number + "/" + total;
        SpannableString spannable = new SpannableString(full);
        spannable.setSpan(
                new ForegroundColorSpan(leftColor),
                0,
                full.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return spannable;
    }

    private SpannableString buildDayCountText(int dayCount){
        String prefix = "";
        String daySuffix = "";
        int number = dayCount;
        String full = prefix + number + daySuffix;
        SpannableString spannable = new SpannableString(full);
        String numberColor = "";
        // The number's span begins at a fixed offset of 3 and runs for its digit count, so a
        // dayCount of 15 gives a span from 3 to 5.
        int start = 3;
        int end = start + countDigits(number);
        spannable.setSpan(
                new ForegroundColorSpan(android.graphics.Color.parseColor(numberColor)),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return spannable;
    }

    // 数字用 largeTextSize，其后的文字用 smallTextSize
    private SpannableString buildSizedNumber(int number, int largeTextSize, int smallTextSize){
        // AbsoluteSizeSpan with dip set to true reads the sizes as dp; the large span covers the
        // digits and the small one covers whatever follows them to the end.
        int numberLength = countDigits(number);
        String full = number + "";
        SpannableString spannable = new SpannableString(full);
        spannable.setSpan(
                new AbsoluteSizeSpan(largeTextSize,true),
                0,
                numberLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );


        spannable.setSpan(
                new AbsoluteSizeSpan(smallTextSize,true),
                numberLength,
                spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return spannable;
    }



    private void init(Context context) {
        // Existing layout params are reused if present, otherwise MATCH_PARENT by WRAP_CONTENT
        // ones are created; either way the card gets a 22dp top margin, and any existing params
        // must be MarginLayoutParams for the cast.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }

        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.topMargin = DisplayUtils.dpToPx(22, getContext());
        setLayoutParams(layoutParams);
        // Inflated with attachToRoot true, so the layout's views become children of this card and
        // the lookups below can find them.
        LayoutInflater.from(context).inflate(2131494146, this, true);
        TextView title = findViewById(R.id.title);
        countText = findViewById(com.alvevel.reading.R.id.tip_keep_days);
        cardLayout = findViewById(2131296668);
        wordIcon = findViewById(com.alvevel.reading.R.id.book_cover);
        tipCountText = findViewById(2131300612);
        tipLabelText = findViewById(2131298109);
        congratulateText = findViewById(com.alvevel.reading.R.id.congratulate_text);
        congratulateSubText = findViewById(com.alvevel.reading.R.id.state_text);
        tipStartText = findViewById(com.alvevel.reading.R.id.tip_to_start);
        actionButton = findViewById(2131296600);
        statusIcon = findViewById(com.alvevel.reading.R.id.cur_level);
        progressView = findViewById(com.alvevel.reading.R.id.progress);
        progressText = findViewById(com.alvevel.reading.R.id.progress_count);

        actIcon = findViewById(2131296450);

        actText = findViewById(2131296345);

        // The card background is a rounded drawable with a 12dp corner radius.
        int radius = DeviceUtils.dpToPx(12,getContext());
        cardLayout.setBackground(DrawableFactory.createRoundedDrawable(radius,""));
    }

    private void bindWordIcon(WordBookList.BookInfo2 bookInfo){
        // A null book info leaves the cover views as they were.
        if (bookInfo == null) return;
        wordIcon.setIconUrl(bookInfo.wordCover);
        wordIcon.setWordText(bookInfo.showWord);
        wordIcon.setClassText(bookInfo.name);
    }

    private void bindActState(){
        WordBookList.WordItem2 item = currentItem;
        // TextUtils.isEmpty treats null as empty and hides the badge; otherwise the image is
        // loaded into actIcon and orgTeam is parsed as HTML into actText.
        if (!TextUtils.isEmpty(item.stats.orgTeamBg)  ){
            setVisibleAct(View.VISIBLE);
            AppGlobals.getImageLoader().loadImage(item.stats.orgTeamBg,actIcon);
            actText.setText(HtmlImageText.parseHtml(getContext(), item.stats.orgTeam));
        }else {
            setVisibleAct(View.INVISIBLE);
        }
    }

    // 点击封面跳转
    private void setBookCoverClick(WordBookCard card){
        wordIcon.setOnClickListener(v -> {
            JsonMap args = new JsonMap();
            args.put("fromtype", 0);
            // Opens card.route rather than the item's router and passes fromtype 0; the Context
            // must be an Activity for the cast.
            Router.getInstance().openRouteWithParams((Activity) getContext(), card.route,args);
            HashMap<String, String> extendsProperty = new HashMap<>();
            extendsProperty.put("", "");
            ReportUtils.reportWithParams(getContext(), "homepage_edition_v3", "", extendsProperty);
        });
    }

    public HomeYearReciteWordSignalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeYearReciteWordSignalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
