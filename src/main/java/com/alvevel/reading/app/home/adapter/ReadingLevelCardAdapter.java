/*
 * Binds a level card for a LessonNode whose Chapter picks the layout. Status 2 shows a level
 * button, hint text, a progress bar with a count label, and optionally a guide overlay, an upgrade
 * animation or a swipe hint. Any other status shows a test button with a reward text and icon.
 * Some state is kept on the adapter, not per holder: the previous upgradeState, the previous
 * finished count, whether the first progress animation has run, and whether the upgrade animation
 * is playing. Progress is scaled to 0–1000. Delayed work is posted to the main looper so view
 * positions are read after layout.
 */
package com.alvevel.reading.app.home.adapter;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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

import com.alvevel.business.util.DrawableFactory;
import com.alvevel.reading.R;
import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;
import com.alvevel.reading.app.pbook.homeview.ProgressListener;
import com.alvevel.reading.app.pbook.homeview.StudyProgressGuideView;
import com.alvevel.reading.app.ybook.HomeYearActivity;
import com.alvevel.ui.widgets.GoldCustomHorizontalProgressBar;

import app.util.DeviceUtils;
import app.course.model.Chapter;
import app.course.model.LessonNode;
import app.router2.Router;
import app.analytics.ReportUtils;

import java.util.List;

public class ReadingLevelCardAdapter implements AdapterDelegate<LessonNode> {
    private Context context;
    /**
     * The constructor casts the context to FragmentActivity, so callers must pass one; it is also
     * used to pick the statistics page name.
     */
    FragmentActivity activity;

    // 屏幕相关尺寸配置
    private int screenWidth;
    private int cornerRadius; // 大圆角
    private int smallCornerRadius; // 小圆角
    /**
     * Receives onFinish after a click navigates, and onProgress with the swipe-hint x position.
     */
    ProgressListener listener;
    /**
     * These three are overwritten on every bind, so they hold the values of the node bound most
     * recently.
     */
    String targetUrl;
    String bookUrl;
    int studyStatus;
    /**
     * Shared by all holders, so only one upgrade animation can run at a time across the whole
     * list.
     */
    private boolean  isAnimating = false;
    private int cardType = 0;//表示之前的卡片类型
    /**
     * A value of -1 means no bind has recorded a count yet; updateProgress reads it before
     * bindItem overwrites it.
     */
    private int lastProgress = -1;//表示上一次的进度
    /**
     * Stays true until the first progress update that is not a change from lastProgress;
     * resetProgressState sets it back so the next update animates from zero again.
     */
    private boolean firstProgress = true;

    public ReadingLevelCardAdapter(Context context, ProgressListener listener) {
        this.context = context;
        this.activity = (FragmentActivity) context;
        screenWidth = DeviceUtils.getShortSide(this.context);
        cornerRadius = DeviceUtils.dpToPx(10.0f, this.context);
        smallCornerRadius = DeviceUtils.dpToPx(8.0f, this.context);
        this.listener = listener;
    }

    /**
     * Returns early for a null node, holder, chapter or resources. Otherwise it hides every
     * optional element first, so a recycled holder never keeps views from its previous node.
     */
    private void bindItem(LessonNode lessonNode, final CardHolder holder) {
        if (lessonNode == null || holder == null) {
            return;
        }
        final Chapter node = lessonNode.getNode();
        if (node == null || context == null || context.getResources() == null) {
            return;
        }
        // Reported on every bind, including rebinds of the same item.
        ReportUtils.reportTaggedDefault("绘本_首页v2", "首页_等级卡片_展示");
        // 初始化UI状态，默认隐藏所有特殊元素
        holder.hintText.setVisibility(View.GONE);
        holder.levelText.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.progressLabel.setVisibility(View.GONE);
        holder.lottieView.setVisibility(View.GONE);
        holder.arrowIcon.setVisibility(View.GONE);
        holder.progressBar.resetProgressBarState();
        // 根据状态显示不同UI
        targetUrl =node.itemUrl;
        bookUrl = node.buttonUrl;
        studyStatus = node.status;
        if (node.status == 2) {
            //判断是否需要展示首页学习进度指引
            if (node.showGuide){
                // The guide receives the number of lessons left (total minus finished) and the
                // chapter's guide index.
                showGuideView(holder.backgroundView, node.totalCount-node.finishedCount, node.guideIndex);
                //底部进度条相关设置
                float totalLesson = node.totalCount;
                float finishLesson = node.finishedCount;
                if (totalLesson > 0 && finishLesson >= 0 && finishLesson <= totalLesson) {
                    // For example, 3 of 12 finished gives 250. The bar is set full at once and,
                    // after 200 ms, animated from 1000 to 250.
                    final  int progressValue =  (int) ((finishLesson / totalLesson) * 1000);
                    holder.progressBar.updateProgressBgPaintColor(false);
                    holder.progressBar.setProgress(1000);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.progressBar.setProgressRange(1000, progressValue);
                        }
                    },200);
                }
            }

            ReportUtils.reportTaggedDefault(getStatPage(), "首页_阅读等级入口_展示");
            // 设置主按钮文本
            holder.primaryButton.setText(context.getString(2131756361, node.levelName));
            Drawable drawable = context.getResources().getDrawable(2131232475);
            // setCompoundDrawables uses the drawable's bounds as given, so they are set to its
            // intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.primaryButton.setCompoundDrawables(null, null, drawable, null);
            holder.rewardText.setVisibility(View.GONE);
            holder.rewardIcon.setVisibility(View.GONE);
            // 显示进度条
            holder.hintText.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressLabel.setVisibility(View.VISIBLE);
            // 设置进度标签
            String progressText = node.finishedCount + "/" + node.totalCount;
            holder.progressLabel.setText(progressText);
            if (node.upgradeState == 1) {
                    // 显示升级状态
                String levelText = context.getString(2131756362, node.nextLevelName);
                // 设置不同颜色
                if (!TextUtils.isEmpty(levelText) && levelText.length() >= 8) {
                    highlightText(holder.hintText,levelText,6,levelText.length() - 1);
                }
                ReportUtils.reportTaggedDefault(getStatPage(), "首页_升级测试按钮_展示");
                //播放升级动画
                if (cardType == 0){
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //增加双影动画
                            holder.progressBar.executeDoublePicAnimation();
                            //增加光点环绕动画
                            holder.lottieView.setVisibility(View.VISIBLE);
                            playUpgradeAnimation(holder.lottieView);
                        }
                    },500);
                }else {
                    holder.arrowIcon.setVisibility(View.VISIBLE);
                    updateProgress( node.totalCount ,node.finishedCount ,holder);
                }

            } else {
                    // 显示正常状态
                String initialText = context.getString(2131756364, node.practiceCount);
                // 设置不同颜色
                if (!TextUtils.isEmpty(initialText) && initialText.length() >= 7) {
                    // Same pattern as above, colouring from index 5 to just before the last
                    // character.
                    highlightText(holder.hintText,initialText,5,initialText.length() - 1);
                }
                    // 显示等级标签
                holder.levelText.setVisibility(View.VISIBLE);
                    // 根据完成的练习次数显示不同内容
                if (node.practiceCount == 0) {
                    holder.levelText.setText(context.getString(2131756363));
                    //判断是否展示手指滑动 展示滑动手势引导提示
                    if (node.swipeHint == 1){
                        showSwipeHint( holder.levelText);
                    }
                } else {
                    int num = node.totalCount - node.finishedCount;
                    String content = context.getString(2131756360, num);
                    if (!TextUtils.isEmpty(content) && content.length() >= 6) {
                        highlightText(holder.levelText,content,2,content.length() - 3);
                    }

                }
                //更新进度
                updateProgress(node.totalCount ,node.finishedCount ,holder);
            }
        } else {
            // 设置主按钮文本
            ReportUtils.reportTaggedDefault(getStatPage(), "首页_等级测试按钮_展示");
            holder.primaryButton.setText(context.getString(2131756367));
            holder.primaryButton.setCompoundDrawables(null, null, null, null);
            // 显示奖励信息
            holder.rewardText.setVisibility(View.VISIBLE);
            holder.rewardIcon.setVisibility(View.VISIBLE);
        }
        // Saved after all branches so that the next bind can compare with this node's values; it
        // is recorded for non-status-2 nodes too.
        cardType = node.upgradeState;
        lastProgress = node.finishedCount;
        // 设置按钮点击事件
        holder.primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the status of the node bound to this holder.
                if (node.status == 2) {
                    ReportUtils.reportTaggedDefault(getStatPage(), "首页_阅读等级入口_点击");
                    Router.getInstance().open((Activity)context,node.buttonUrl);
                    if (listener!=null) {
                        listener.onFinish();
                    }
                }
            }
        });
        // 设置整体点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 执行跳转逻辑
                Router.getInstance().open((Activity)context,node.itemUrl);
                // The report is chosen by which icon is visible now: the reward icon means the
                // test layout, and the arrow means a repeat upgrade state.
                if (holder.rewardIcon.getVisibility() == View.VISIBLE){
                    ReportUtils.reportTaggedDefault(getStatPage(), "首页_等级测试按钮_点击");
                }else if (holder.arrowIcon.getVisibility() == View.VISIBLE){
                    ReportUtils.reportTaggedDefault(getStatPage(), "首页_升级测试按钮_点击");
                }
                if (listener!=null) {
                    listener.onFinish();
                }
            }
        });

    }

    // 更新进度
    private void updateProgress(float totalLesson,float finishLesson ,CardHolder holder) {

        if (totalLesson > 0 && finishLesson >= 0 && finishLesson <= totalLesson) {
            int progressValue =  (int) ((finishLesson / totalLesson) * 1000);
            if (lastProgress != (-1) && finishLesson != lastProgress) {
                int startValue = holder.progressBar.getProgress();
                holder.progressBar.setProgressRange(startValue,progressValue);
            }else {
                if (firstProgress ==true){
                    holder.progressBar.setProgressRange( 0, progressValue);
                }else {
                    holder.progressBar.setProgress(progressValue);
                }
                firstProgress = false;
            }

        }
    }

    //展示首页学习进度指引
    private void showGuideView(View backgroundView,int item,int index) {
        // Delayed 150 ms so the card has been laid out before its screen position is read.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentActivity fragmentActivity =  activity;
                final StudyProgressGuideView guideView = new StudyProgressGuideView(fragmentActivity);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                Activity parent = activity;
                //选择在哪个容器显示
                if (parent.getParent() != null) {
                    parent = activity.getParent();
                }
                parent.getWindow().addContentView(guideView, params);
                //获取按钮的位置
                int[] location = new int[2];
                backgroundView.getLocationOnScreen(location);
                //显示指引框
                int widthPx =  (int)(screenWidth * 0.26666668f);
                int heightPx =  (int)(widthPx * 1.18f);
                float left = location[0];
                float top = location[1];
                float right = location[0]+widthPx;
                float bottom = location[1]+heightPx;
                RectF rectF = new RectF(left, top, right, bottom);
                guideView.showGuide(rectF, item, index);
                //添加点击监听
                guideView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewGroup parentView = (ViewGroup) guideView.getParent();
                        if (parentView != null) {
                            parentView.removeView(guideView);
                        }
                    }
                });
            }
        },150);
    }


    /**
     * 播放升级时的光点环绕动画，播放期间不重复触发
     */
        private void playUpgradeAnimation(LottieFixView lottieFixView) {
            if (lottieFixView == null) {
                return;
            }
           // Calls made while an animation is still playing return here without adding another
           // listener.
           if (isAnimating==true) return;
            isAnimating = true;
            lottieFixView.setAnimation("everystudy_gold_updatesour.json");
            lottieFixView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimating = false;
                    // The listener removes itself on end or cancel so listeners do not pile up on
                    // a reused view, and it clears the flag so a later bind can play the animation
                    // again.
                    animation.removeListener(this);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isAnimating = false;
                    animation.removeListener(this);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            lottieFixView.playAnimation();
    }

    //给文本对象，某一段范围内文本染色
     private void highlightText(TextView textView,String text,int start,int end) {
        SpannableString spannableString = new SpannableString(text);
        // With INCLUSIVE_EXCLUSIVE the character at end is not coloured, and callers pass end
        // positions that fall within the text.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.home_study_book_count)), start,end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
     }

    //延迟回调视图右侧的屏幕位置，用于展示滑动手势引导
    private void showSwipeHint( View startView){
        // Delayed 200 ms so the view has a measured position and width; the reported x is its
        // right edge on screen.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("tag7", "一开始的时候展示小手回调");
                //获取按钮的位置
                int[] location = new int[2];
                startView.getLocationOnScreen(location);
                ProgressListener listener2 = listener;
                if ( listener2!=null) {
                    listener2.onProgress(location[0] + startView.getWidth());
                }
            }
        },200);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new CardHolder(LayoutInflater.from(parent.getContext()).inflate(2131494141, parent, false));
    }

    /**
     * Claims a position only when it is in range and its item is non-null with finished set;
     * anything else returns false.
     */
    @Override
    public boolean isForViewType(List<LessonNode> items, int position) {
        boolean isForViewType = false;
        if (items != null && items.size() > 0 && position >= 0 && position < items.size()) {
            LessonNode item = items.get(position);
            if (item != null) {
                isForViewType =  item.finished;
            }

        }
        return isForViewType;
    }

    @Override
    public void onBindViewHolder(List<LessonNode> items, int position, RecyclerView.ViewHolder holder) {
        // Positions beyond the list's end are ignored rather than throwing.
        if (holder != null && items != null && items.size() > position) {
            bindItem(items.get(position), (CardHolder) holder);
        }
    }

    public class CardHolder extends RecyclerView.ViewHolder {
        // 整体容器
        ConstraintLayout container;
        View backgroundView;
        // 主内容区
        ConstraintLayout progressContainer;

        // 按钮和文本
        TextView primaryButton;
        TextView hintText;
        TextView levelText;

        // 进度条相关
        GoldCustomHorizontalProgressBar progressBar;
        TextView progressLabel;

        // 动画和图标
        LottieFixView lottieView;
        ImageView arrowIcon;

        // 奖励信息
        TextView rewardText;
        ImageView rewardIcon;

        /**
         * Backgrounds, width and padding are set once per inflated view; a 1000 px short side
         * gives a 277 px container with 5 px padding on every side.
         */
        CardHolder(View itemView) {
            super(itemView);
            // 整体容器
            container = itemView.findViewById(R.id.container_card);
            backgroundView =  itemView.findViewById(R.id.view_background);
            // 主内容区
            progressContainer = itemView.findViewById(R.id.content_container);
            // 按钮和文本
            primaryButton = itemView.findViewById(R.id.btn_daily_practice);
            hintText = itemView.findViewById(R.id.tv_upgrade_hint);
            levelText = itemView.findViewById(R.id.tv_level_indicator);
            // 进度条相关
            progressBar = itemView.findViewById(R.id.gctpb_upgrade_progress);
            progressLabel = itemView.findViewById(R.id.tv_progress_count);
            // 动画和图标
            lottieView = itemView.findViewById(R.id.lfv_level_badge);
            arrowIcon = itemView.findViewById(R.id.iv_level_undo);
            // 奖励信息
            rewardText = itemView.findViewById(R.id.tv_reward_info);
            rewardIcon = itemView.findViewById(R.id.iv_gold_coin);

            // 初始化UI元素
            backgroundView.setBackground(DrawableFactory.createRoundedDrawable(cornerRadius, "#5BDBFF"));
            progressContainer.setBackground(DrawableFactory.createRoundedDrawable(smallCornerRadius, "#FFFFFF"));

            // 设置内边距
            int padding = (int) (screenWidth * 0.0053333333f);
            int cardWidth = (int)(screenWidth *0.27733332f);
            //设置容器的宽度
            ConstraintLayout.LayoutParams lp =(ConstraintLayout.LayoutParams) container.getLayoutParams();
            lp.width = cardWidth;
            container.setLayoutParams(lp);
            container.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * The page name used for statistics depends on the hosting activity's class.
     */
    public String getStatPage() {
        if (activity instanceof HomeYearActivity) {
            return "homepage_edition_v3";
        }
        return "绘本_首页v2";
    }
    /**
     * Makes the next unchanged-count progress update animate from zero again.
     */
    public void resetProgressState() {
        firstProgress = true;
    }

}
