/*
 * One node of the level route: an icon, a title and an optional score badge. bindNode fills it
 * from a PerusalNode, taking sizes from a shared NodeMetrics and colours and flags from a
 * NodeStyleConfig. ButterKnife.bind in onFinishInflate fills the view fields, so bindNode does
 * nothing before inflation completes. The selected node can also get a pulsing oval behind its
 * icon. startPulseAnimation and clearPulseBackground share backgroundView and animatorSet, so at
 * most one pulse exists at a time.
 */
package com.obvalia.daltenix.perusal.ui;

import com.alvevel.reading.R;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvevel.business.app.AppHolder;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.perusal.model.PerusalNode;

import app.util.DeviceUtils;

/**
 * 代表一个节点
 */
public class PerusalNodeView extends ConstraintLayout {
    private TextView backgroundView;
    private AnimatorSet animatorSet;
    @BindView(R.id.text_score)
    TextView textScore;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.img_node)
    ImageView imgNode;
    @BindView(R.id.img_score)
    ImageView imgScore;

    public PerusalNodeView(Context context) {
        super(context);
        init();
    }

    public PerusalNodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PerusalNodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    /**
     * Clearing first keeps a repeated call from stacking a second oval and animator.
     */
    public void startPulseAnimation() {
        clearPulseBackground();
        backgroundView = new TextView(getContext());
        backgroundView.setBackgroundResource(DrawableIds.perusal_node_oval_bg);
        // 与节点图标四边对齐
        ConstraintLayout.LayoutParams layoutParams = new Constraints.LayoutParams(0, 0);
        layoutParams.leftToLeft = ViewIds.img_node;
        layoutParams.rightToRight = ViewIds.img_node;
        layoutParams.topToTop = ViewIds.img_node;
        layoutParams.bottomToBottom = ViewIds.img_node;

        // Index 0 puts the oval first in child order, so it draws behind the icon and text.
        addView(backgroundView, 0, layoutParams);
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());

        // Each cycle shrinks to 10/13 of the icon size, grows to full size and shrinks back over
        // 2000 ms, repeating until cancelled.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(backgroundView, "scaleX", 10f / 13f, 1.0f, 10f / 13f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(backgroundView, "scaleY", 10f / 13f, 1.0f, 10f / 13f);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);

        scaleX.setDuration(2000);
        scaleY.setDuration(2000);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
    }

    public void clearPulseBackground() {
        if (backgroundView != null) {
            removeView(backgroundView);
            backgroundView = null;
        }

        // 动画
        if (animatorSet != null) {
            // Listeners are removed before cancel, so nothing hears the cancel and end events.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    public void bindNode(PerusalNode node, PerusalNodeViewGroup.NodeMetrics metrics, PerusalNodeViewGroup.NodeStyleConfig config, boolean selected) {
        // A zero scoreTextSize means NodeMetrics.updateForWidth has not computed sizes yet.
        if (metrics.scoreTextSize == 0) {
            // 尚未初始化
            return;
        }

        if (imgScore == null) {
            return;
        }

        // Padding is 15% of nodeSize, and a selected node loses another 5%, so its icon draws
        // larger. With nodeSize 100, padding is 15 and the selected padding is 10.
        int padding = (int) (metrics.nodeSize * 0.15f);

        // 节点控件宽高
        this.imgNode.getLayoutParams().width = metrics.nodeSize;
        this.imgNode.getLayoutParams().height = metrics.nodeSize;

        if (selected) {
            int selectedPadding = (int) (padding - metrics.nodeSize * 0.05);
            imgNode.setPadding(selectedPadding, selectedPadding, selectedPadding, selectedPadding);
        } else {
            imgNode.setPadding(padding, padding, padding, padding);
        }

        // 分数控件宽高
        LayoutParams scoreLayoutParams = (LayoutParams) this.imgScore.getLayoutParams();
        scoreLayoutParams.width = metrics.scoreWidth;
        scoreLayoutParams.height = metrics.scoreHeight;

        // 分数文本大小
        textScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, metrics.scoreTextSize);

        // 得分圆形区域大小
        this.textScore.getLayoutParams().width = metrics.scoreSize;
        this.textScore.getLayoutParams().height = metrics.scoreSize;

        // 标题文本
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, metrics.titleSize);
        // The title's top margin, set next, is titleMargin minus padding, which pulls the title up
        // over the icon's inner padding: titleMargin 3 and padding 15 give -12.
        textTitle.setTextColor(config.titleColor);

        ((ViewGroup.MarginLayoutParams) textTitle.getLayoutParams()).topMargin = metrics.titleMargin - padding;

        // 节点图标
        String url = config.selected ? node.getCoverUrl() : node.getIconUrl();
        // The image choice follows config.selected, not the selected argument: the cover URL when
        // config.selected is set, the icon URL otherwise.
        AppHolder.getInstance().getImageLoader().displayDefault(url, imgNode);

        // 标题文本
        textTitle.setText(node.getTitle());

        // The badge shows only when the score is positive, isScored holds and showScore is on. In
        // that case the score view gives up the fixed scoreSize and wraps its text, which is the
        // number followed by a fixed suffix.
        if (node.getScore() > 0 && node.isScored()) { // 有分
            if (config.showScore) {
                // 显示分
                textScore.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                textScore.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                textScore.setBackgroundResource(DrawableIds.perusal_score_icon2);
                textScore.setText(String.valueOf(node.getScore()) + "\u5206");
            }
        }

        // 显示节点状态
        if (config.showState) {
            // State 2 gets its own background and doingColor; every other state uses the common
            // background and titleColor.
            if (node.getState() == 2) { // 正在阅读
                textTitle.setBackgroundResource(DrawableIds.pic_state_doing);
                textTitle.setTextColor(config.doingColor);
            } else { // 其他状态
                textTitle.setBackgroundResource(DrawableIds.pic_state_other);
                textTitle.setTextColor(config.titleColor);
            }
        } else {
            // Without state display the title has no background. Its size is reset to 12sp,
            // overriding the metrics size set above, and it shifts up 10dp.
            textTitle.setBackground(null);
            textTitle.setTextSize(12f);
            textTitle.setTranslationY(-DeviceUtils.dpToPx(10, getContext()));
        }
    }

    /**
     * Normal title: regular weight in partly transparent white. setSelectedTitleStyle switches to
     * bold, opaque white. Both replace the colour set by bindNode.
     */
    public void setNormalTitleStyle() {
        textTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        textTitle.setTextColor(Color.parseColor("#b3ffffff"));
    }

    public void setSelectedTitleStyle() {
        textTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textTitle.setTextColor(Color.parseColor("#ffffffff"));
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animation is stopped on detach, while the oval view itself stays until
        // clearPulseBackground runs.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);
    }
}
