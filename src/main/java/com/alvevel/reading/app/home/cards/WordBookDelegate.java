/*
 * Adapter delegate for home-list sections whose type is 8, each a WordSection carrying the current
 * word book and today's stats. The holder's bind writes a streak line, then picks one card state
 * from wordBook.state: unstarted, learning, testing or completed. Learning splits by
 * todayStats.taskState into a review path or a start-learning path. Each state sets the visible
 * view groups, the cover, the progress text and the card-body click. Clicks open routes through
 * Router; the completed state switches books through WordBookApi and OpenNextBookCallback, and the
 * review path registers a route handler that looks up the region and then shares.
 */
package com.alvevel.reading.app.home.cards;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.web.WebBridge;

import com.alvevel.business.widget.CornerImageView;
import com.alvevel.reading.R;
import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;
import com.alvevel.reading.app.reciteword.network.WordBookApi;
import com.alvevel.reading.app.reciteword.share.LocationHelper;
import com.alvevel.reading.app.reciteword.share.ReciteWordShare;
import com.alvevel.reading.app.reciteword.ui.ReciteWordPadProgress;
import com.alvevel.reading.classgroup.data.RegionLookup;
import com.alvevel.reading.school.sort.RegionProvider;
import com.alvevel.reading.classroom.model.UserRegionInfo;
import com.obvalia.utils.toast.ToastManager;

import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import app.core.AppGlobals;
import app.util.DeviceUtils;

import app.daltenix.section.Section;
import app.daltenix.section.WordSection;

import analytics.report.JsonMap;

import app.router2.Router;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WordBookDelegate  implements AdapterDelegate<Section> {


    /**
     * Used for the screen-width scaling and the share calls; the review-state click casts it to
     * Activity, so it must be one there.
     */
    private Context context;

    /**
     * Runs the share only if it has not been collected, and returns true either way, so the route
     * counts as handled even when nothing runs.
     */
    private static Router.RouteHandler achievementRoute(WeakReference<Runnable> shareRef) {
        return new Router.RouteHandler() {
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
        return new WordBookDelegate.WordBookViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_word_book, parent, false));
    }

    @Override
    public boolean isForViewType(List<Section> items, int position) {
        // Claims only sections whose type is 8.
        return items.get(position).type == 8;
    }

    @Override
    public void onBindViewHolder(List<Section> items, int position, RecyclerView.ViewHolder holder) {
        // No position or null checks here: the holder must come from onCreateViewHolder, and the
        // section at position must be a WordSection.
        WordBookDelegate.WordBookViewHolder vh = (WordBookDelegate.WordBookViewHolder) holder;
        WordSection booksummary = (WordSection) items.get(position);
        vh.bind(booksummary);
    }

    public WordBookDelegate(Context context) {
        this.context = context;
    }

    /**
     * Views of one word-book card. Bind must run on every rebind, since each state overwrites the
     * visibility, text and click handlers that the previous state left.
     */
    class WordBookViewHolder extends RecyclerView.ViewHolder {
        private com.alvevel.business.widget.CornerImageView coverImage;
        private ImageView badge;
        private TextView titleText;
        private ImageView leftIcon;
        private TextView leftSubtitle;
        private TextView rightSubtitle;
        private ConstraintLayout contentLayout;
        private TextView streakText;
        /**
         * Holds the only strong reference to the share runnable that the router gets weakly;
         * replacing it on a later review bind lets the earlier runnable be collected.
         */
        private Runnable achievementShare;
        private ImageView statusIcon;
        private TextView progressLabel;
        private ReciteWordPadProgress progressBar;
        private TextView progressText;
        private ImageView actionIcon;

        WordBookViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = findViewCompat(itemView, R.id.content_layout);
            coverImage = findViewCompat(itemView, R.id.cover_image);
            badge = findViewCompat(itemView, R.id.badge);
            titleText = findViewCompat(itemView, R.id.title_text);

            // The base sizes 22, 12, 12 and 13 dp are scaled by screen width once, when the holder
            // is created.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaleByScreen(22));
            leftIcon = findViewCompat(itemView, R.id.left_icon);
            actionIcon = findViewCompat(itemView, R.id.action_icon);
            leftSubtitle = findViewCompat(itemView, R.id.left_subtitle);
            leftSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaleByScreen(12));
            rightSubtitle = findViewCompat(itemView, R.id.right_subtitle);
            rightSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaleByScreen(12));
            streakText = findViewCompat(itemView, R.id.streak_text);
            streakText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaleByScreen(13));
            statusIcon = findViewCompat(itemView, R.id.status_icon);
            //当前单词书名称
            progressLabel = findViewCompat(itemView, R.id.progress_label);
            progressBar = findViewCompat(itemView, R.id.progress_bar);
            //学习进度
            progressText = findViewCompat(itemView, R.id.progress_text);
            //设置图片圆角
            int r = DeviceUtils.dpToPx(12.0F, itemView.getContext());
            coverImage.setCorners(r, r, r, r);

            LocationHelper locationHelper = new LocationHelper();
        }


        /**
         * The progress bar, the book-name label and the progress text always change visibility
         * together.
         */
        private void setProgressGroupVisible(int visibility) {
            progressBar.setVisibility(visibility);
            progressLabel.setVisibility(visibility);
            progressText.setVisibility(visibility);

        }

        /**
         * Forwards the city and today's stats to ReciteWordShare with the literal values 107 and
         * "2". The HUD is dismissed when sharing starts. A successful share calls
         * WordBookApi.setShareRecord(null); a failed one shows a short share-failed toast.
         */
        private void shareWordBook(Context context, int shareType, String shareScene, String cityName,
                                   int todayNewWords, int todayLearnDuration, int todayKeepLearnDays, int todayLearnExceedRatio, long wordBookId,
                                   String wordBookName) {
            ReciteWordShare.shareReciteWord(context, 107, "2", cityName,
                    todayNewWords, todayLearnDuration, todayKeepLearnDays,
                    todayLearnExceedRatio, wordBookId, wordBookName, new WebBridge.ShareCallback() {
                        @Override
                        public void onShareStart(ShareConfig.ShareChannel shareChannel) {
                            XCProgressHUD.dismiss((Activity) itemView.getContext());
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

        /**
         * State 0: shows the empty placeholder cover and only the middle group. The cover click is
         * cleared so a switch-book listener from an earlier state does not stay on a recycled
         * holder. The card body opens the section route with fromtype 0.
         */
        private void bindUnstarted(WordSection section) {
            WordSection wordSection = section;
            // 初始状态
            AppGlobals.getImageLoader().loadImage(R.drawable.ic_wordbook_cover_empty, coverImage);
            setTopVisibility(View.INVISIBLE);
            setProgressGroupVisible(View.INVISIBLE);
            streakText.setVisibility(View.INVISIBLE);
            coverImage.setOnClickListener(null);

            setBottomVisibility(View.INVISIBLE);
            setMiddleVisibility(View.VISIBLE);
            leftIcon.setImageResource(R.drawable.ic_blue_phone);
            leftSubtitle.setText(section.summary.text);
            statusIcon.setImageResource(R.drawable.ic_check);
            statusIcon.setBackgroundResource(R.drawable.bg_dark_green_p8);
            contentLayout.setOnClickListener(v -> {
                JsonMap jsonMap = new JsonMap();
                jsonMap.put("fromtype", 0);
                Router.getInstance().openRouteWithParams(
                        (Activity) itemView.getContext(), wordSection.route,
                        jsonMap);
                ReportUtils.reportTagged(itemView.getContext(),"绘本_首页v2","选择词书btn_点击");
            });
        }

        /**
         * Scales a dp size by screen width over 740 dp: at 740 dp, 22 stays 22; at 392 dp it
         * becomes 22 × 0.5297 ≈ 11.65.
         */
        private float scaleByScreen(int size) {
            double screenWidthDp = 0.0;
            double factor = 0.0;

            screenWidthDp = getScreenWidthDp(context);

            factor = screenWidthDp / 740.0;
            return (float) (size * factor);
        }

        /**
         * State 3: full progress bar, the bottom group, and a card click that moves on to the next
         * book.
         */
        private void bindCompleted(WordSection wordSection) {
            // 学习完成
            setTopVisibility(View.VISIBLE);
            setProgressGroupVisible(View.VISIBLE);
            loadCover(wordSection.summary.wordBook.cover);
            bindSwitchBook(wordSection);
            progressBar.setProgress(1f);
            statusIcon.setImageResource(R.drawable.ic_parrot);
            statusIcon.setBackgroundResource(R.drawable.bg_dark_green_p8);

            setBottomVisibility(View.VISIBLE);
            setMiddleVisibility(View.INVISIBLE);
            actionIcon.setImageResource(R.drawable.ic_nextwordbook);
            rightSubtitle.setText(wordSection.summary.text);
            contentLayout.setOnClickListener(v -> {
                ReportUtils.reportTagged(itemView.getContext(),"绘本_首页v2","继续下一本btn_点击");
                long id = wordSection.summary.todayStats.nextWordBookId;
                // A nextWordBookId of 0 means there is no next book, so only a toast is shown.
                // Otherwise the current book is switched, and OpenNextBookCallback opens the
                // summary router on success.
                if (id == 0) {
                    ToastManager.showShort("没有下一本了");
                } else {
                    WordBookApi.setCurrentWordBook(id, new OpenNextBookCallback(WordBookViewHolder.this, wordSection));
                }
            });
            // The whole "read/total" text takes one color, unlike the learning state, which colors
            // only the first number.
            progressText.setText(buildColoredProgressText(wordSection.summary.todayStats.bookWords, wordSection.summary.wordBook.wordCount, Color.parseColor("#FF7ED321")));
            // For example, a wordCount of 600 shows "600词".
            titleText.setText(wordSection.summary.wordBook.wordCount + "词");
        }

        /**
         * State 2: like completed, with a full bar and the bottom group, but the card body opens
         * the summary router directly.
         */
        private void bindTesting(WordSection section) {
            // 测试状态
            setTopVisibility(View.VISIBLE);
            setProgressGroupVisible(View.VISIBLE);
            loadCover(section.summary.wordBook.cover);
            bindSwitchBook(section);

            setBottomVisibility(View.VISIBLE);
            setMiddleVisibility(View.INVISIBLE);
            actionIcon.setImageResource(R.drawable.ic_start_test_2);
            rightSubtitle.setText(section.summary.text);
            progressBar.setProgress(1f);
            statusIcon.setImageResource(R.drawable.ic_reciteword_pen);
            statusIcon.setBackgroundResource(R.drawable.bg_dark_green_p8);
            contentLayout.setOnClickListener(v -> {
                Router.getInstance().openRoute((Activity) itemView.getContext(), section.summary.router);
                ReportUtils.reportTagged(itemView.getContext(),"绘本_首页v2","词书测试btn_点击");
            });

            progressText.setText(buildColoredProgressText(section.summary.todayStats.bookWords, section.summary.wordBook.wordCount, Color.parseColor("#FFFFAF5F")));
            titleText.setText(section.summary.wordBook.wordCount + "词");

        }

        /**
         * Review path of the learning state, chosen when taskState is 1. A todayShare above 0
         * leads to the relearn action; otherwise the card shows the finished badge and registers
         * the share route handler.
         */
        private void bindReviewState(WordSection section) {
            if ( section.summary.todayStats.todayShare > 0) {
                statusIcon.setBackgroundResource(R.drawable.bg_dark_green_p8);
                statusIcon.setImageResource(R.drawable.ic_reciteword_relearn);
                setBottomVisibility(View.VISIBLE);
                setMiddleVisibility(View.INVISIBLE);

                actionIcon.setImageResource(R.drawable.ic_nextwordbook_1);
                rightSubtitle.setText(section.summary.text);
                contentLayout.setOnClickListener(v -> {
                    Router.getInstance().openRoute((Activity) itemView.getContext(), section.summary.router);
                    ReportUtils.reportTagged(itemView.getContext(),"绘本_首页v2","再学一组btn_点击");
                });
            } else {
                // Registers a global handler for the achievement route. It holds the share only
                // weakly, through this holder, so the closed screen is not kept; the share uses the
                // stats of the section bound at registration.
                achievementShare = () -> {
                        RegionLookup.fetchRegion((Activity) itemView.getContext(), "", "", RegionProvider.getRegion(itemView.getContext()), new RegionLookup.RegionCallback() {
                            @Override
                            public void onRegionLoaded(UserRegionInfo userRegionInfo) {
                                if (userRegionInfo != null && userRegionInfo.getCity() != null) {
                                    // Falls back to an empty city name when the region or its city
                                    // is null; both branches send the same stats.
                                    WordBookViewHolder.this.shareWordBook(context, 107, "2", userRegionInfo.getCity().getName(),
                                            section.summary.todayStats.todayWords, section.summary.todayStats.todayDuration,
                                            section.summary.todayStats.countDays, section.summary.todayStats.ratio,
                                            section.summary.wordBook.wordBookId, section.summary.wordBook.name);
                                } else {
                                    WordBookViewHolder.this.shareWordBook(context, 107, "2", "",
                                            section.summary.todayStats.todayWords, section.summary.todayStats.todayDuration,
                                            section.summary.todayStats.countDays, section.summary.todayStats.ratio,
                                            section.summary.wordBook.wordBookId, section.summary.wordBook.name);
                                }
                            }
                        });
                };
                Router.getInstance().registerHandler("/shareLearn/achievement", achievementRoute(new WeakReference<>(achievementShare)));
                statusIcon.setBackgroundResource(R.drawable.bg_orange_p8);
                statusIcon.setImageResource(R.drawable.ic_finished);
                setBottomVisibility(View.VISIBLE);
                setMiddleVisibility(View.INVISIBLE);

                actionIcon.setImageResource(R.drawable.ic_start_test_1);
                rightSubtitle.setText(section.summary.text);
                contentLayout.setOnClickListener(v -> {
                    ReportUtils.reportTagged(itemView.getContext(),"绘本_首页v2","炫耀成绩btn_点击");
                    // Uses the delegate's context, not the item view's, for this route.
                    Router.getInstance().openRoute((Activity) context, section.summary.router);

                });
            }
        }

        /**
         * State 1: sets the top group, cover, switch-book click and progress, then leaves the
         * status icon, bottom group and card click to the review or start-learning path.
         */
        private void bindLearning(WordSection section) {
            // 学习状态
            setTopVisibility(View.VISIBLE);
            setProgressGroupVisible(View.VISIBLE);
            titleText.setText(section.summary.wordBook.wordCount + "词");
            loadCover(section.summary.wordBook.cover);
            bindSwitchBook(section);
            // Float division: 150 read of 600 gives 0.25. A wordCount of 0 gives Infinity or NaN
            // instead of throwing.
            float progress = section.summary.todayStats.bookWords * 1f / section.summary.wordBook.wordCount;
            progressBar.setProgress(progress);
            progressLabel.setText(section.summary.wordBook.name);
            progressText.setText(buildProgressText(section.summary.todayStats.bookWords, section.summary.wordBook.wordCount));
            if (section.summary.todayStats.taskState == 1) {
                bindReviewState(section);
            } else {
                bindStartLearning(section);
            }
        }

        /**
         * Start-learning path of the learning state: the bottom group with the start icon, and a
         * card body that opens the summary router.
         */
        private void bindStartLearning(WordSection section) {
            // 新单词学习
            setProgressGroupVisible(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.ic_reciteword_start_learn);
            statusIcon.setBackgroundResource(R.drawable.bg_dark_green_p8);
            setBottomVisibility(View.VISIBLE);
            setMiddleVisibility(View.INVISIBLE);
            actionIcon.setImageResource(R.drawable.ic_cicle_check_3);
            rightSubtitle.setText(section.summary.text);
            contentLayout.setOnClickListener(v -> {
                Router.getInstance().openRoute((Activity) itemView.getContext(), section.summary.router);
                ReportUtils.reportTagged(itemView.getContext(),"绘本_首页v2","开始学习btn_点击");
            });

        }




        public void bind(WordSection section) {


            // Restored on every bind because the unstarted state hides it; a missing todayStats
            // shows 0 days.
            streakText.setVisibility(View.VISIBLE);
            if (section.summary.todayStats != null) {
                streakText.setText(buildStreakText(section.summary.todayStats.countDays));
            } else {
                streakText.setText(buildStreakText(0));
            }
            // 根据状态决定显示哪个视图
            int status=0;
            // The reported status is 0 only for the unstarted state; every other value, including
            // states this switch does not bind, reports 1.
            switch (section.summary.wordBook.state) {
                case 0: // 未启动状态
                    bindUnstarted(section);
                    status=0;
                    break;
                case 1: // 学习状态
                    bindLearning(section);
                    status=1;
                    break;
                case 2: // 测试状态
                    bindTesting(section);
                    status=1;
                    break;
                case 3: // 完成状态
                    bindCompleted(section);
                    status=1;
                    break;
                default:
                    status=1;
                    break;

            }

            // Exposure is reported on every bind, with the status sent as the string "0" or "1".
            Map<String, String> wordbarMap = new HashMap<>();
            wordbarMap.put("状态", ""+status);
            ReportUtils.reportWithParams(itemView.getContext(), "绘本_首页v2", "背单词模块_曝光", wordbarMap);
        }


        /**
         * The view type is inferred from the field it is assigned to, so a mismatch with the
         * layout fails as a ClassCastException at that assignment.
         */
        private <T extends View> T findViewCompat(View root, final int id) {
            return root.findViewById(id);
        }

        /**
         * Pixel width divided by density, truncated to whole dp: 1080 px at density 2.75 gives
         * 392.7, returned as 392.0.
         */
        private double getScreenWidthDp(Context context) {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            double x = dm.widthPixels;
            return (int) (x / dm.density);
        }

        /**
         * 计算整数的位数
         *
         * @param number 要计算位数的整数
         * @return 整数的位数
         */
        private int countDigits(int number) {
            // 负数返回 -1
            if (number < 0) {
                return -1;
            }

            // 特殊情况：0的位数为1
            if (number == 0) {
                return 1;
            }

            // Counts by repeated division: 345 → 34 → 3 → 0 gives 3.
            int digits = 0;
            while (number > 0) {
                number /= 10;
                digits++;
            }
            return digits;
        }

        /**
         * Colors only the digits of current: 45 of 300 gives "45/300" with the span over indices 0
         * to 2, so only "45" is colored.
         */
        private SpannableString buildProgressText(int current, int total) {
            int colorCount = countDigits(current);
            String originalText = current + "/" + total;
            SpannableString spannableString = new SpannableString(originalText);
            int start = 0;
            int end = colorCount;
            int greenColor = android.graphics.Color.parseColor("#FF32D2FF");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(greenColor);
            spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            return spannableString;
        }

        /**
         * Colors the whole text, for example all six characters of "45/300".
         */
        private SpannableString buildColoredProgressText(int current, int total, @ColorInt int color) {
            String originalText = current + "/" + total;
            SpannableString spannableString = new SpannableString(originalText);
            int start = 0;
            int end = originalText.length();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

        /**
         * Plain text with no spans; for example, 7 days gives "已坚持7天".
         */
        private SpannableString buildStreakText(int days) {
            String originalText = "已坚持" + days + "天";
            SpannableString spannableString = new SpannableString(originalText);

            return spannableString;
        }

        private void loadCover(String coverUrl) {
            AppGlobals.getImageLoader().loadImage(coverUrl, coverImage, R.drawable.default_book_cover);
        }

        /**
         * A cover click opens the section route with fromtype 0, the same target as the unstarted
         * card body, but reports it as a book switch.
         */
        private void bindSwitchBook(WordSection section) {
            coverImage.setOnClickListener(v -> {
                JsonMap jsonMap = new JsonMap();
                jsonMap.put("fromtype", 0);
                Router.getInstance().openRouteWithParams(
                        (Activity) itemView.getContext(), section.route,
                        jsonMap);
                ReportUtils.reportTagged(itemView.getContext(),"绘本_首页v2","切换词书btn_点击");
            });
        }

        /**
         * Top group: badge and title.
         */
        private void setTopVisibility(int visibility) {
            badge.setVisibility(visibility);
            titleText.setVisibility(visibility);
        }

        /**
         * Middle group, left icon and subtitle, shown only in the unstarted state; every state
         * shows either this group or the bottom group.
         */
        private void setMiddleVisibility(int visibility) {
            leftIcon.setVisibility(visibility);
            leftSubtitle.setVisibility(visibility);
        }

        /**
         * Bottom group: action icon and right subtitle.
         */
        private void setBottomVisibility(int visibility) {
            actionIcon.setVisibility(visibility);
            rightSubtitle.setVisibility(visibility);
        }
    }

}
