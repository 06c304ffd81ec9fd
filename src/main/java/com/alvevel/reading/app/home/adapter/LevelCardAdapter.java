/*
 * Renders the home-page level card for any LessonNode whose finished flag is true, as one delegate
 * of a RecyclerView adapter. bindCard reads the node's Chapter and picks one of two layouts: a
 * reading-level card with a progress bar when the chapter type is 2, or a level-test card
 * otherwise. The fields lastStatus, lastProgress, firstBind and animating live on the delegate,
 * not on each holder, so every card bound through this instance shares them and each bind compares
 * against the one before it. Delayed runnables on the main looper drive the progress animation,
 * the guide overlay and the hand guide. The ProgressListener gets onFinish after a click opens a
 * link and onProgress with an x position for the hand guide.
 */
package com.alvevel.reading.app.home.adapter;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.cydevex.ui.widget.LottieFixView;

import app.course.model.Chapter;
import app.course.model.LessonNode;
import app.analytics.ReportUtils;
import app.router2.Router;
import app.util.DeviceUtils;
import com.alvevel.business.util.DrawableFactory;
import com.alvevel.reading.R;
import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;
import com.alvevel.reading.app.pbook.homeview.ProgressListener;
import com.alvevel.reading.app.pbook.homeview.StudyProgressGuideView;
import com.alvevel.ui.widgets.GoldCustomHorizontalProgressBarPad;

import java.util.List;

/**
 * 首页等级卡片适配器
 */

public class LevelCardAdapter implements AdapterDelegate<LessonNode> {
    int levelType;
    String itemUrl;
    String buttonUrl;
    /**
     * Guards playUpdateAnimation against starting a second run; the animation listener sets it
     * back to false when the run ends or is cancelled.
     */
    private boolean animating = false;
    /**
     * Status of the chapter bound last. It starts at 0, so a chapter with status 1 on the very
     * first bind also plays the upgrade animation.
     */
    private int lastStatus = 0;
    /**
     * -1 means no chapter has been bound yet. updateProgress reads it before bindCard overwrites
     * it, so it holds the previous bind's current count.
     */
    private int lastProgress = -1;
    private boolean firstBind = true; // 标记是否是首次绑定
    FragmentActivity activity;
    private Context context;
    ProgressListener listener;
    /**
     * The short side of the device, from DeviceUtils. The holder sizes and the guide rectangle are
     * fractions of it, which keeps them the same whatever the orientation.
     */
    private int screenWidth;
    private int cornerRadius; // 圆角值
    private int smallCornerRadius; // 圆角值

    /**
     * The context must be a FragmentActivity, or the cast throws. The corner radii and screenWidth
     * are set here, before any holder exists, because the holder constructor reads them.
     */
    public LevelCardAdapter(Context context, ProgressListener listener) {
        this.context = context;
        this.activity = (FragmentActivity) context;
        screenWidth = DeviceUtils.getShortSide(context);
        cornerRadius = DeviceUtils.dpToPx(10, this.context);
        smallCornerRadius = DeviceUtils.dpToPx(8, this.context);
        this.listener = listener;
    }

    /**
     * Returns without touching the views if the node, holder, chapter or resources are missing.
     * Otherwise it resets the holder, fills the branch for the chapter type, stores the status and
     * count for the next bind, and sets both click listeners.
     */
    private void bindCard(LessonNode lessonNode, LevelCardViewHolder holder) {
        if (lessonNode == null || holder == null) {
            return;
        }
        Chapter chapter = lessonNode.getNode();
        if (chapter == null) {
            return;
        }
        if (context == null || context.getResources() == null) {
            return;
        }
        ReportUtils.reportTaggedDefault("绘本_首页v2", "首页_等级卡片_展示");
        // Holders are recycled, so every optional view is hidden and the bar state is reset first;
        // each branch then shows only what it needs.
        holder.subtitleText.setVisibility(View.GONE);
        holder.hintText.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.progressText.setVisibility(View.GONE);
        holder.animationView.setVisibility(View.GONE); // 默认隐藏动画
        holder.badgeImage.setVisibility(View.GONE);
        holder.progressBar.resetProgressBarState();


        itemUrl = chapter.itemUrl;
        buttonUrl = chapter.buttonUrl;
        levelType = chapter.type;
        if (chapter.type == 2) {
            if (chapter.showGuide) {
                // The guide receives the remaining count (total minus current) and the picture
                // count.
                showGuide(holder.highlightView, chapter.totalCount - chapter.currentCount, chapter.pictureCount);
                // 先预设到满进度，然后延迟执行进度动画
                float total = chapter.totalCount;
                float current = chapter.currentCount;
                // total > 0 prevents dividing by zero, and counts outside 0..total skip the
                // animation entirely.
                if (total > 0 && current >= 0 && current <= total) {
                    // Progress is on a 0..1000 scale: current 3 of total 10 gives 300. The bar
                    // jumps to 1000 and, 200 ms later, animates back down to 300.
                    int progressValue = (int) ((current / total) * 1000);
                    holder.progressBar.updateProgressBgPaintColor(false);
                    holder.progressBar.setProgress(1000); // 预设到100%
                    // 延迟执行进度动画
                    new Handler(Looper.getMainLooper()).postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    holder.progressBar.setProgressRange(1000, progressValue);
                                }
                            }, 200
                    );
                }
            }
            ReportUtils.reportTaggedDefault("绘本_首页v2", "首页_阅读等级入口_展示");
            holder.titleText.setText(context.getString(R.string.chapter_book_level_card_title, chapter.levelName));
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_chapter_hint);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.titleText.setCompoundDrawables(null, null, drawable, null);
            holder.levelUpText.setVisibility(View.GONE);
            holder.levelUpIcon.setVisibility(View.GONE);
            holder.subtitleText.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressText.setVisibility(View.VISIBLE);
            String progressStr = chapter.currentCount + "/" + chapter.totalCount;
            holder.progressText.setText(progressStr);
            // Status 1 shows the level info and counts a display of the upgrade-test button. Any
            // other status shows how many books or chapters are still needed.
            if (chapter.status == 1) {
                String showUpTime = context.getString(R.string.chapter_reading_level_info, chapter.levelInfo);
                // The colour runs from index 6 up to, but not including, the last character; with
                // a 12-character string, characters 6 to 10 are coloured. The length check keeps
                // that range from being empty or reversed.
                if (!TextUtils.isEmpty(showUpTime) && showUpTime.length() >= 8) {
                    highlightText(holder.subtitleText, showUpTime, 6, showUpTime.length() - 1);
                }
                ReportUtils.reportTaggedDefault("绘本_首页v2", "首页_升级测试按钮_展示");
                // The upgrade animation plays only when the previous bind had status 0. On that
                // path neither the badge nor updateProgress is used. When the status was already
                // non-zero, the badge appears and the bar moves to the real count.
                if (lastStatus == 0) {
                    new Handler(Looper.getMainLooper()).postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    holder.progressBar.executeDoublePicAnimation();
                                    holder.animationView.setVisibility(View.VISIBLE);
                                    playUpdateAnimation(holder.animationView);
                                }
                            }, 500
                    );
                } else {
                    holder.badgeImage.setVisibility(View.VISIBLE);
                    updateProgress(chapter.totalCount, chapter.currentCount, holder);

                }
            } else {
                String hintCount = context.getString(R.string.chapter_need_complete_chapter_hint, chapter.needBookCount);
                if (!TextUtils.isEmpty(hintCount) && hintCount.length() >= 7) {
                    highlightText(holder.subtitleText, hintCount, 5, hintCount.length() - 1);
                }
                holder.hintText.setVisibility(View.VISIBLE);
                // A needBookCount of 0 shows the finish-a-book message, and a handGuide of 1 also
                // reports where the hand guide should point.
                if (chapter.needBookCount == 0) {
                    holder.hintText.setText(context.getString(R.string.chapter_finish_certain_book));
                    // handGuide 为 1 则展示小手引导
                    if (chapter.handGuide == 1) {
                        showHandGuide(holder.hintText);
                    }
                } else {
                    // The hint shows how many chapters remain and colours from index 2 to three
                    // characters before the end; the length check of at least 6 keeps that range
                    // valid.
                    int need = (chapter.totalCount - chapter.currentCount);
                    String chapterCount = context.getString(R.string.chapter_need_finish_chapter_count, need);
                    if (!TextUtils.isEmpty(chapterCount) && chapterCount.length() >= 6) {
                        highlightText(holder.hintText, chapterCount, 2, chapterCount.length() - 3);
                    }
                }
                updateProgress(chapter.totalCount, chapter.currentCount, holder);
            }
        } else {
            ReportUtils.reportTaggedDefault("绘本_首页v2", "首页_等级测试按钮_展示");

            holder.titleText.setText(context.getString(R.string.chapter_level_test));
            holder.titleText.setCompoundDrawables(null, null, null, null);
            holder.levelUpText.setVisibility(View.VISIBLE);
            holder.levelUpIcon.setVisibility(View.VISIBLE);
        }
        // Recorded after updateProgress has run, so the next bind's comparison sees this chapter's
        // values.
        lastStatus = chapter.status;
        lastProgress = chapter.currentCount;
        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chapter's type and links are read when clicked, so each card uses the
                // chapter it was bound to.
                if (chapter.type == 2) {
                    ReportUtils.reportTaggedDefault("绘本_首页v2", "首页_阅读等级入口_点击");
                    Router.getInstance().open((Activity) context, chapter.buttonUrl);
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击卡片，跳转到卡片链接
                Router.getInstance().open((Activity) context, chapter.itemUrl);
                // Only the non-type-2 branch makes levelUpIcon visible, and only status 1 without
                // the animation shows the badge, so the report matches the kind of card that was
                // bound.
                if (holder.levelUpIcon.getVisibility() == View.VISIBLE) {
                    ReportUtils.reportTaggedDefault("绘本_首页v2", "首页_等级测试按钮_点击");
                } else if (holder.badgeImage.getVisibility() == View.VISIBLE) {
                    ReportUtils.reportTaggedDefault("绘本_首页v2", "首页_升级测试按钮_点击");
                }
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

    /**
     * The second argument is the current count; every caller passes chapter.currentCount. With
     * total 8 and current 2, the target is 250. If lastProgress is set and differs, the bar
     * animates from its present value to 250. Otherwise it animates from 0 on the first bind, or
     * jumps straight to 250 on later binds.
     */
    private void updateProgress(float bookTotalCount, float chapterStatus, LevelCardViewHolder holder) {
        float total = bookTotalCount;
        float current = chapterStatus;

        if (total > 0 && current >= 0 && current <= total) {
            int targetProgress = (int) ((current / total) * 1000);
            // A different count from the previous bind animates from wherever the bar is now,
            // rather than from 0.
            if (lastProgress != -1 && current != lastProgress) {
                int startProgress = holder.progressBar.getProgress();
                holder.progressBar.setProgressRange(startProgress, targetProgress);
            } else {
                // 首次绑定时从 0 设置进度范围，之后直接设置进度
                if (firstBind) {
                    holder.progressBar.setProgressRange(0, targetProgress);
                } else {
                    holder.progressBar.setProgress(targetProgress);
                }
                firstBind = false; // 标记为非首次绑定
            }
        }
    }

    /**
     * After 150 ms on the main looper, it locks the screen to its current orientation, covers the
     * window with a StudyProgressGuideView, and highlights an area anchored at v's screen
     * position. A tap on the overlay removes it and unlocks the orientation.
     */
    private void showGuide(View v, int chapterCount, int pictureCount) {
        int delayTime = 150;
        new Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // 按当前配置的方向设置屏幕方向
                        activity.setRequestedOrientation(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        final StudyProgressGuideView guideView = new StudyProgressGuideView(activity);
                        //设置大小位置
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        // When this activity has a parent activity, the overlay goes into the
                        // parent's window instead.
                        Activity activityReal = activity.getParent() != null ? activity.getParent() : activity;
                        activityReal.getWindow().addContentView(guideView, lp);
                        int[] location = new int[2];
                        v.getLocationOnScreen(location); // 获取视图的屏幕坐标
                        // The highlight size is a fraction of the short side: with screenWidth
                        // 1000 the rectangle is 195 by 230 px, starting at v's top-left corner.
                        int width = (int) (screenWidth * 0.1953125f);
                        int height = (int) (screenWidth * 0.23046875f);
                        // 按屏幕坐标计算高亮区域
                        RectF highlightRect = new RectF(location[0], location[1], location[0] + width, location[1] + height);
                        guideView.showGuide(highlightRect, chapterCount, pictureCount);
                        // 添加点击事件，点击后移除视图
                        guideView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViewGroup parent = (ViewGroup) guideView.getParent();
                                if (parent != null) {
                                    parent.removeView(guideView);
                                }
                                // 引导页关闭后恢复为未指定方向
                                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                            }
                        });
                    }
                }, delayTime
        );
    }

    /**
     * Does nothing for a null view or while a run is in progress. The listener removes itself on
     * end or cancel, so listeners do not pile up on the view across plays.
     */
    private void playUpdateAnimation(LottieFixView animationView) {

        if (animationView == null) return;
        // 如果正在播放动画，避免重复播放
        if (animating) return;

        animating = true; // 标记动画正在执行

        // 设置初始状态
        animationView.setAnimation("everystudy_gold_updatesour.json");
        // 设置动画监听器
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false; // 标记动画执行完毕
                animation.removeListener(this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false; // 标记动画执行完毕
                animation.removeListener(this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animationView.playAnimation();
    }

    private void highlightText(TextView textView, String text, int start, int end) {
        SpannableString spannable = new SpannableString(text);
        // SPAN_INCLUSIVE_EXCLUSIVE colours start up to end, with end excluded, and the colour
        // comes from a resource.
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.money_order_rject)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    /**
     * After 200 ms, sends the listener an x position 11 dp inside the hint's right edge. For
     * example, left 100, width 300 and 11 dp equal to 33 px give 367.
     */
    private void showHandGuide(View hintTv) {
        int delayTime = 200;
        new Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        Log.i("tag7", "一开始的时候展示小手回调");
                        int[] location = new int[2];
                        hintTv.getLocationOnScreen(location);
                        if (listener != null) {
                            listener.onProgress(location[0] + hintTv.getWidth() - DeviceUtils.dpToPx(11, context));
                        }
                    }
                }, delayTime
        );
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        return new LevelCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.page_item_level_card, parent, false));
    }

    @Override
    public boolean isForViewType(List<LessonNode> items, int position) {
        // Bounds and null checks make out-of-range positions and null nodes return false, so this
        // delegate claims only finished nodes.
        if (items != null && items.size() > 0 && position >= 0 && position < items.size()) {
            LessonNode item = items.get(position);
            if (item != null) {
                return item.finished;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(List<LessonNode> items, int position, RecyclerView.ViewHolder holder) {
        if (holder != null) {
            // A position past the end of the list binds nothing. The cast relies on the holder
            // having come from onCreateViewHolder above.
            if (items != null && items.size() > position) {
                LessonNode item = items.get(position);
                bindCard(item, (LevelCardViewHolder) holder);
            }
        }
    }

    // 重置首次绑定标志
    public void resetFirstBind() {
        // Makes the next updateProgress call that takes the no-change path animate from 0 again.
        firstBind = true;
    }

    /**
     * An inner class, so it can read screenWidth, the corner radii and context from the delegate
     * while building each card.
     */
    public class LevelCardViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout cardLayout;
        View highlightView;
        ConstraintLayout bottomLayout;
        TextView titleText;
        TextView subtitleText;
        TextView hintText;
        GoldCustomHorizontalProgressBarPad progressBar;
        ImageView badgeImage;
        TextView progressText;
        LottieFixView animationView;
        TextView levelUpText;
        ImageView levelUpIcon;

        LevelCardViewHolder(View itemView) {
            super(itemView);
            cardLayout = (ConstraintLayout) itemView.findViewById(R.id.level_card_full);
            highlightView = itemView.findViewById(R.id.view_progress_highlight);
            bottomLayout = itemView.findViewById(R.id.level_card_bottom_layout);
            titleText = (TextView) itemView.findViewById(R.id.level_card_title);
            subtitleText = (TextView) itemView.findViewById(R.id.level_card_info);
            hintText = itemView.findViewById(R.id.level_card_progress_hint);
            progressBar = (GoldCustomHorizontalProgressBarPad) itemView.findViewById(R.id.level_card_progress_bar);
            progressText = (TextView) itemView.findViewById(R.id.level_card_progress_text);
            animationView = itemView.findViewById(R.id.level_card_animation_view);
            badgeImage = itemView.findViewById(R.id.level_card_badge_image);
            levelUpText = itemView.findViewById(R.id.level_up_text);
            levelUpIcon = itemView.findViewById(R.id.level_up_image);
            // 设置背景
            highlightView.setBackground(DrawableFactory.createRoundedDrawable(cornerRadius, "#5BDBFF"));
            bottomLayout.setBackground(DrawableFactory.createRoundedDrawable(smallCornerRadius, "#FFFFFF"));
            // All sizes scale with the short side: at 1000 px the padding is 2, the width 200 and
            // the height 235.
            int marginTiny = (int) (screenWidth * 0.0026041667f);
            int itemWidth = (int) (screenWidth * 0.20052083f);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cardLayout.getLayoutParams();
            params.width = itemWidth;
            // Clearing the ratio makes the explicit height here take effect instead of a ratio
            // from the layout.
            params.dimensionRatio = "";
            params.height = (int) (screenWidth * 0.23567708f);
            cardLayout.setLayoutParams(params);
            cardLayout.setPadding(marginTiny, marginTiny, marginTiny, marginTiny);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            progressText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            ConstraintLayout.LayoutParams progressParams = (ConstraintLayout.LayoutParams) progressBar.getLayoutParams();
            // The progress bar height is fixed at 12 dp, independent of the card's proportional
            // size.
            progressParams.height = DeviceUtils.dpToPx(12, context);
            progressBar.setLayoutParams(progressParams);
            levelUpText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

        }
    }
}
