/*
 * Renders the type 8 word-learning card. onBindViewHolder casts the item to WordSection and calls
 * holder.bind, which branches on wordBook.state: 0 unstarted, 1 in progress, 2 test result, 3
 * grade result. It then reports an exposure event. In-progress cards split again on
 * todayStats.taskState into a start button or a review/achievement button. Each state method sets
 * its own visibility groups, texts, progress bar and click listeners, which open Router routes and
 * send analytics events. After each bind, a one-shot layout listener stores the action area's
 * screen rectangle in HomeGuideLocationManager. The achievement path registers a route that runs a
 * share task reachable only through the holder's field.
 */
package com.alvevel.reading.app.home.cards;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.web.WebBridge;

import com.alvevel.business.widget.CornerImageView;
import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;
import com.alvevel.reading.app.pbook.homeview.ReciteWordProgress;
import com.alvevel.reading.app.reciteword.network.WordBookApi;
import com.alvevel.reading.app.reciteword.share.LocationHelper;
import com.alvevel.reading.app.reciteword.share.ReciteWordShare;
import com.alvevel.reading.classroom.model.UserRegionInfo;
import com.alvevel.reading.classgroup.data.RegionLookup;
import com.alvevel.reading.school.sort.RegionProvider;
import com.alvevel.ui.guide.HomeGuideLocationManager;
import com.obvalia.utils.toast.ToastManager;

import app.daltenix.section.Section;
import app.daltenix.section.WordSection;
import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import analytics.report.JsonMap;
import app.router2.Router;
import app.util.DeviceUtils;
import app.core.AppGlobals;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 背单词
 */
public class ReciteWordDelegate implements AdapterDelegate<Section> {
    private Context context;

    public ReciteWordDelegate(Context context) {
        this.context = context;
    }

    /**
     * The handler sees the share Runnable only through a WeakReference. It stays reachable while
     * the holder's achievementShare field points to it; once collected, the route runs nothing.
     * Either way the handler returns true.
     */
    private static Router.ActivityRoute achievementRoute(WeakReference<Runnable> shareRef) {
        return new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                Runnable share = shareRef.get();
                if (share != null) {
                    share.run();
                }
                return true;
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ReciteWordHolder(LayoutInflater.from(parent.getContext()).inflate(2131494143, parent, false));
    }

    @Override
    public boolean isForViewType(List<Section> items, int position) {
        // Only the type is checked. onBindViewHolder then relies on every type 8 item being a
        // WordSection.
        return items.get(position).type == 8;
    }

    @Override
    public void onBindViewHolder(List<Section> data, int position, RecyclerView.ViewHolder holder) {
        // Unlike the other delegates, there is no bounds or null guard here. The casts assume a
        // holder from onCreateViewHolder and a WordSection at this position.
        ReciteWordHolder reciteWordHolder = (ReciteWordHolder) holder;
        reciteWordHolder.bind((WordSection) data.get(position));
        // A new listener is added on every bind. Each listener removes itself only after it has
        // seen a non-zero size.
        reciteWordHolder.actionLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] coordinateInView = new int[2];
                reciteWordHolder.actionLayout.getLocationOnScreen(coordinateInView);
                int viewWidth = reciteWordHolder.actionLayout.getMeasuredWidth();
                int viewHeight = reciteWordHolder.actionLayout.getMeasuredHeight();
                // A zero width or height means the layout has not been measured yet. The listener
                // stays attached and tries again on the next layout pass.
                if (viewWidth != 0 && viewHeight != 0) {
                    // Screen coordinates are turned into a rectangle: left and top come from the
                    // location, right = left + width, bottom = top + height. For example, location
                    // (40, 900) with size 300x120 gives (40, 900, 340, 1020).
                    HomeGuideLocationManager.Companion.getInstance().setReciteWordsArea(
                            new RectF((float)coordinateInView[0], coordinateInView[1],
                                    (float)(coordinateInView[0] + viewWidth), (float)(coordinateInView[1] + viewHeight)));
                    reciteWordHolder.actionLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    class ReciteWordHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        private ReciteWordProgress progressView;
        private TextView progressText;
        private ConstraintLayout actionLayout;
        private TextView actionText;

        private ImageView levelIcon;
        private TextView secondaryText;
        private TextView primaryText;

        private TextView subtitleText;
        private ImageView iconView;
        private TextView wordCountText;

        private TextView wordsLeftText;
        private TextView hintText;
        private CornerImageView coverImage;
        private TextView countText;
        /**
         * Holds the strong reference that keeps the runnable behind the route's WeakReference
         * alive. It is replaced on each achievement bind.
         */
        private Runnable achievementShare;

        ReciteWordHolder(@NonNull View itemView) {
            super(itemView);
            titleView = findTypedView(itemView,R.id.title);
            progressText = findTypedView(itemView,com.alvevel.reading.R.id.tip_keep_days);
            actionLayout = findTypedView(itemView,2131296668);
            coverImage = findTypedView(itemView,com.alvevel.reading.R.id.book_cover);
            iconView = findTypedView(itemView,2131296676);
            wordCountText = findTypedView(itemView,2131298147);
            wordsLeftText = findTypedView(itemView,2131300612);
            hintText = findTypedView(itemView,2131298109);
            primaryText = findTypedView(itemView,com.alvevel.reading.R.id.congratulate_text);
            secondaryText = findTypedView(itemView,com.alvevel.reading.R.id.state_text);
            subtitleText = findTypedView(itemView,com.alvevel.reading.R.id.tip_to_start);
            actionText = findTypedView(itemView,2131296600);
            levelIcon = findTypedView(itemView,com.alvevel.reading.R.id.cur_level);
            progressView = findTypedView(itemView,com.alvevel.reading.R.id.progress);
            countText = findTypedView(itemView,com.alvevel.reading.R.id.progress_count);

            // 8dp is converted to pixels and applied to all four corners of the cover.
            int padding = DeviceUtils.dpToPx(8F,itemView.getContext());
            coverImage.setCorners(padding,padding,padding,padding);

            new LocationHelper();
        }

        private void setSubtitleVisibility(int visibility) {
            subtitleText.setVisibility(visibility);
        }

        /**
         * @param city    城市
         */
        private void shareWord(Context context, int score, String referer,
                               String city, int todayWords, int todayDuration,
                               int countDays, int ratio, long wordId, String wordTitle) {
            // The callback dismisses the progress HUD on the holder's activity when sharing
            // starts. On success it records the share through WordBookApi with a null argument; on
            // failure it shows a toast. itemView's context must be an Activity for the dismiss
            // cast.
            ReciteWordShare.shareReciteWord(context, 107, "2",
                    city, todayWords, todayDuration, countDays, ratio, wordId,wordTitle,
                    new WebBridge.ShareCallback() {
                        @Override
                        public void onShareStart(ShareConfig.ShareChannel channel) {
                            XCProgressHUD.dismiss((Activity) itemView.getContext());
                        }

                        @Override
                        public void onShareResult(boolean result, ShareConfig.ShareChannel channel) {
                            if (result) {
                                WordBookApi.setShareRecord(null);
                            } else {
                                ToastManager.showShort("分享失败");
                            }
                        }
                    });
        }

        /**
         * Unstarted state: shows a fixed cover image and the subtitle, and hides the word count,
         * primary, hint and action groups. The cover click is cleared, so a recycled holder does
         * not keep the switch-book listener from another state. The progress bar is reset to 0.
         */
        private void bindUnstarted(WordSection section) {
            AppGlobals.getLogger().loadImage(2131233382, coverImage);
            wordCountText.setVisibility(View.INVISIBLE);
            setPrimaryVisibility(View.INVISIBLE);
            setHintVisibility(View.INVISIBLE);
            setSubtitleVisibility(View.VISIBLE);
            setActionVisibility(View.INVISIBLE);
            coverImage.setOnClickListener(null);
            progressView.setProgress(0);
            actionText.setText(com.alvevel.reading.R.string.choice_word_book);
            actionText.setBackgroundResource(2131231010);
            // Opens section.route with fromtype 0, the same target bindSwitchBook gives the cover
            // in the started states.
            actionLayout.setOnClickListener(view -> {
                JsonMap jsonMap = new JsonMap();
                jsonMap.put("fromtype", 0);
                Router.getInstance().openWithParams((Activity) itemView.getContext(), section.route, jsonMap);
                ReportUtils.reportEvent(itemView.getContext(), "绘本_首页v2",
                        "选择词书btn_点击");
            });

        }

        /**
         * Grade state: shows a full progress bar and a fully colored count. The level icon is
         * picked from the book's rank, and the action button moves on to the next word book.
         */
        private void bindGradeResult(WordSection section) {
            setActionVisibility(View.VISIBLE);
            setSubtitleVisibility(View.INVISIBLE);
            setHintVisibility(View.INVISIBLE);
            setPrimaryVisibility(View.VISIBLE);
            loadCover(section.summary.wordBook.cover);
            bindSwitchBook(section);
            primaryText.setText(2131757072);
            secondaryText.setText(2131757076);
            secondaryText.setTextColor(Color.parseColor("#FFA0DD2B"));
            primaryText.setTextColor(Color.parseColor("#FFA0DD2B"));
            progressView.setProgress(1);
            progressView.setProgressDrawableRes(2131233386);
            actionText.setText(2131757073);
            actionText.setBackgroundResource(2131231010);
            actionLayout.setOnClickListener(view -> {
                Map<String, String> map = new HashMap<>();
                map.put("词书类型", section.summary.wordBook.name);
                ReportUtils.reportEventWithParams(itemView.getContext()
                        , "绘本_首页v2",
                        "继续下一本btn_点击", map);
                // A nextWordBookId of 0 means there is no next book. The click then shows a toast
                // and makes no API call.
                long wordBookId = section.summary.todayStats.nextWordBookId;
                if (wordBookId == 0) {
                    ToastManager.showShort("没有下一本了");
                    return;
                }
                // Inside the lambda, this is the ReciteWordHolder, so the callback receives the
                // holder, not the click listener.
                WordBookApi.setCurrentWordBook(wordBookId, new NextWordBookCallback(this, section));
            });
            countText.setText(buildColoredCountSpan(section.summary.todayStats.bookWords,
                    section.summary.wordBook.wordCount, Color.parseColor("#FF7ED321")));
            wordCountText.setText(section.summary.wordBook.wordCount + "词");
            // bind hides levelIcon before dispatching, and only this state makes it visible again.
            levelIcon.setVisibility(View.VISIBLE);
            int level = 0;
            // A switch on a String throws NullPointerException if rank is null. Any rank not
            // listed leaves level at 0.
            switch (section.summary.wordBook.rank) {
                case "A":
                    level = 2131233364;
                    break;
                case "A+":
                    level = 2131233365;
                    break;
                case "B":
                    level = 2131233366;
                    break;
                case "B+":
                    level = 2131233367;
                    break;
                case "C":
                    level = 2131233368;
                    break;
                case "C+":
                    level = 2131233369;
                    break;
                case "D":
                    level = 2131233370;
                    break;
                case "D+":
                    level = 2131233371;
                    break;
                default:
                    break;
            }
            levelIcon.setImageResource(level);
        }

        /**
         * Test state: same layout as the grade state, but orange. The action button opens
         * summary.router instead of switching books, and no level icon is shown.
         */
        private void bindTestResult(WordSection section) {
            setActionVisibility(View.VISIBLE);
            setSubtitleVisibility(View.INVISIBLE);
            setHintVisibility(View.INVISIBLE);
            setPrimaryVisibility(View.VISIBLE);
            loadCover(section.summary.wordBook.cover);
            bindSwitchBook(section);
            primaryText.setText(2131757071);
            secondaryText.setText(2131757070);
            secondaryText.setTextColor(Color.parseColor("#FFFFAF5F"));
            primaryText.setTextColor(Color.parseColor("#FFFFAF5F"));
            progressView.setProgressDrawableRes(2131233387);
            progressView.setProgress(1);
            actionText.setText(2131757078);
            actionText.setBackgroundResource(2131231010);
            actionLayout.setOnClickListener(view -> {
                Router.getInstance().open((Activity) itemView.getContext(), section.summary.router);
                Map<String, String> map = new HashMap<>();
                map.put("词书类型", section.summary.wordBook.name);
                ReportUtils.reportEventWithParams(itemView.getContext()
                        , "绘本_首页v2",
                        "词书测试btn_点击", map);
            });

            countText.setText(buildColoredCountSpan(section.summary.todayStats.bookWords,
                    section.summary.wordBook.wordCount, Color.parseColor("#FFFFAF5F")));
            wordCountText.setText(section.summary.wordBook.wordCount + "词");
        }

        /**
         * Chooses the action button for an in-progress book whose task state is 1. A todayShare
         * above 0 gives a button that opens summary.router again. Otherwise the holder prepares a
         * share task and a button that opens the same router.
         */
        private void bindReviewOrAchievement(WordSection section) {
            if (section.summary.todayStats.todayShare > 0) {
                actionText.setBackgroundResource(2131231010);
                actionText.setText(2131757069);
                actionLayout.setOnClickListener(view -> {
                    Router.getInstance().open((Activity) itemView.getContext(), section.summary.router);
                    Map<String, String> map = new HashMap<>();
                    map.put("词书类型", section.summary.wordBook.name);
                    ReportUtils.reportEventWithParams(itemView.getContext()
                            , "绘本_首页v2",
                            "再学一组btn_点击", map);
                });
            } else {
                // The task first fetches the current user's region, then shares today's stats. It
                // passes the city name, or an empty string when the region or its city is null.
                achievementShare = () -> {
                        // 当前用户的区域信息
                        RegionLookup.fetchRegion((Activity) itemView.getContext(),"","", RegionProvider.getCurrent(itemView.getContext()), new RegionLookup.RegionCallback() {
                            @Override
                            public void onRegionLoaded(UserRegionInfo userRegionInfo) {
                                if (userRegionInfo != null && userRegionInfo.getCity() != null) {
                                    String cityName = userRegionInfo.getCity().getName();
                                    shareWord(ReciteWordDelegate.this.context, 107, "2",
                                            cityName, section.summary.todayStats.todayWords,
                                            section.summary.todayStats.todayDuration,
                                            section.summary.todayStats.countDays,
                                            section.summary.todayStats.ratio,
                                            section.summary.wordBook.wordBookId,
                                            section.summary.wordBook.name);
                                }else {
                                    shareWord(ReciteWordDelegate.this.context, 107, "2",
                                            "", section.summary.todayStats.todayWords,
                                            section.summary.todayStats.todayDuration,
                                            section.summary.todayStats.countDays,
                                            section.summary.todayStats.ratio,
                                            section.summary.wordBook.wordBookId,
                                            section.summary.wordBook.name);
                                }
                            }
                        });
                };
                // The route path is global. Each bind here re-registers it with a weak reference
                // to this holder's newest runnable.
                Router.getInstance().registerRoute("/shareLearn/achievement", achievementRoute(new WeakReference<>(achievementShare)));
                actionText.setBackgroundResource(2131231013);
                actionText.setText(2131757077);
                actionLayout.setOnClickListener(view -> {
                    ReportUtils.reportEvent(itemView.getContext(), "绘本_首页v2",
                            "炫耀成绩btn_点击");
                    // Casts the delegate's constructor context rather than itemView's context, so
                    // that context must be an Activity.
                    Router.getInstance().open((Activity) context, section.summary.router);
                });
            }
        }

        /**
         * In-progress state: shows the hint group with today's word count and the book's count
         * text, then sets the progress bar to the book's completion fraction. Finally it picks the
         * action button from taskState.
         */
        private void bindInProgress(WordSection section) {
            setHintVisibility(View.VISIBLE);
            setSubtitleVisibility(View.INVISIBLE);
            setActionVisibility(View.VISIBLE);
            setPrimaryVisibility(View.INVISIBLE);
            hintText.setText(2131757335);
            // Today's words are shown with the number enlarged to 20dp; see buildWordsSpan.
            wordsLeftText.setText(buildWordsSpan(section.summary.todayStats.todayWords, 20));
            wordCountText.setText(section.summary.wordBook.wordCount + "词");
            countText.setText(buildCountSpan(section.summary.todayStats.bookWords, section.summary.wordBook.wordCount));
            loadCover(section.summary.wordBook.cover);
            bindSwitchBook(section);
            // Multiplying by 1.F forces float division. For example, 150 learned of 600 gives
            // 0.25. A wordCount of 0 gives Infinity or NaN rather than an exception.
            float progress = 1.F * section.summary.todayStats.bookWords / section.summary.wordBook.wordCount;
            progressView.setProgressDrawableRes(2131233385);
            progressView.setProgress(progress);
            // A taskState of 1 switches to the review/achievement button. Any other value gets the
            // start button.
            if (section.summary.todayStats.taskState == 1) {
                bindReviewOrAchievement(section);
                return;
            }
            bindStart(section);
        }

        private void bindStart(WordSection section) {
            actionText.setText(2131757268);
            actionText.setBackgroundResource(2131231010);
            actionLayout.setOnClickListener(view -> {
                Router.getInstance().open((Activity) itemView.getContext(), section.summary.router);
                Map<String, String> map = new HashMap<>();
                map.put("词书类型", section.summary.wordBook.name);
                ReportUtils.reportEventWithParams(itemView.getContext()
                        , "绘本_首页v2",
                        "开始学习btn_点击", map);
            });
        }

        /**
         * The return type is inferred from the assignment. A view of the wrong class fails with
         * ClassCastException at the caller's assignment, not here.
         */
        private <T extends View> T findTypedView(View convertView, int id) {
            return convertView.findViewById(id);
        }

        /**
         * Counts decimal digits by repeated division by 10. For example, 305 gives 3 and 0 gives
         * 1. Negative input returns -1. The result is used as a span length in the builders below.
         */
        private int digitCount(int leftWords) {
            if (leftWords < 0) {
                return -1;
            }
            if (leftWords == 0) {
                return 1;
            }
            int count = 0;
            while (leftWords > 0) {
                count++;
                leftWords /= 10;
            }
            return count;
        }

        /**
         * Colors only the learned count before the slash. For example, 35 and 600 give "35/600",
         * and the span covers indices 0 to 2, which is the text "35".
         */
        private SpannableString buildCountSpan(int todayLearnedCount, int totalWordsCount) {
            int digitCount = digitCount(todayLearnedCount);
            String content = todayLearnedCount + "/" + totalWordsCount;
            SpannableString spannableString = new SpannableString(content);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF32D2FF"));
            spannableString.setSpan(foregroundColorSpan, 0, digitCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

        /**
         * Colors the whole "learned/total" text in the given color, unlike buildCountSpan.
         */
        private SpannableString buildColoredCountSpan(int todayLearnedCount, int totalWordsCount, @ColorInt int color) {
            String content = todayLearnedCount + "/" + totalWordsCount;
            SpannableString spannableString = new SpannableString(content);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            spannableString.setSpan(foregroundColorSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

        /**
         * The prefix is three characters long, so the digits start at index 3. For example, a
         * streak of 12 colors indices 3 to 5.
         */
        private SpannableString buildStreakSpan(int streak) {
            SpannableString spannableString = new SpannableString("已坚持" + streak + "天");
            int digitCount = digitCount(streak);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF32D2FF")), 3, 3 + digitCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

        /**
         * Enlarges only the leading number to size, in dp because the second argument is true. For
         * example, count 7 gives "7 " followed by the unit, with index 0 to 1 sized.
         */
        private SpannableString buildWordsSpan(int count, int size) {
            int digitCount = digitCount(count);
            String content = count + " 个";
            SpannableString spannableString = new SpannableString(content);

            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(size, true);
            spannableString.setSpan(absoluteSizeSpan, 0, digitCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

        /**
         * Shared by the three started states, so each one shows the current book's cover.
         */
        private void loadCover(String cover) {
            AppGlobals.getLogger().loadImage(cover, coverImage, 2131233384);
        }


        /**
         * Cover clicks open section.route with fromtype 0 and report a switch-book event.
         */
        private void bindSwitchBook(WordSection section) {
            coverImage.setOnClickListener(view -> {
                JsonMap jsonMap = new JsonMap();
                jsonMap.put("fromtype", 0);
                Router.getInstance().openWithParams((Activity) itemView.getContext(), section.route, jsonMap);
                ReportUtils.reportEvent(itemView.getContext(), "绘本_首页v2",
                        "切换词书btn_点击");
            });
        }

        /**
         * The icon and the word count are shown or hidden together as one group.
         */
        private void setActionVisibility(int visibility) {
            iconView.setVisibility(visibility);
            wordCountText.setVisibility(visibility);
        }

        /**
         * The primary and secondary texts are shown or hidden together as one group.
         */
        private void setPrimaryVisibility(int visibility) {
            primaryText.setVisibility(visibility);
            secondaryText.setVisibility(visibility);
        }

        /**
         * The words-left text and the hint are shown or hidden together as one group.
         */
        private void setHintVisibility(int visibility) {
            wordsLeftText.setVisibility(visibility);
            hintText.setVisibility(visibility);
        }

        /**
         * A null title leaves the earlier text, so a recycled holder can show a previous title. A
         * null todayStats shows a streak of 0.
         */
        public void bind(WordSection sr) {
            if (sr.title != null) {
                titleView.setText(sr.title);
            }
            // The reported state is 0 only for unstarted books. Every other value, including an
            // unknown state that binds nothing state-specific, reports 1.
            int state = 0;
            if (sr.summary.todayStats != null) {
                progressText.setText(buildStreakSpan(sr.summary.todayStats.countDays));
            } else {
                progressText.setText(buildStreakSpan(0));
            }
            levelIcon.setVisibility(View.INVISIBLE);

            switch (sr.summary.wordBook.state) {
                case 0:
                    bindUnstarted(sr);
                    break;
                case 1:
                    bindInProgress(sr);
                    state = 1;
                    break;
                case 2:
                    state = 1;
                    bindTestResult(sr);
                    break;
                case 3:
                    state = 1;
                    bindGradeResult(sr);
                    break;
                default:
                    state = 1;
                    break;
            }
            Map<String, String> map = new HashMap<>();
            map.put("状态", state + "");
            if (sr.summary.wordBook != null) {
                map.put("词书类型", sr.summary.wordBook.name);
            }
            ReportUtils.reportEventWithParams(itemView.getContext()
                    , "绘本_首页v2",
                    "背单词模块_曝光", map);
        }
    }
}
