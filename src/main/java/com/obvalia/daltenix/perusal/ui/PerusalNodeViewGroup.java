/*
 * Lays out the level route: a background view that draws the connectors, then one PerusalNodeView
 * per node. The first four nodes form a row running left to right, and the next four form a second
 * row running right to left. setData rebuilds all children and flags a rebind. The next onMeasure
 * computes NodeMetrics from the width, passes the same metrics and style to the background and
 * every node, and then measures and sizes the group. onLayout places the nodes with those metrics
 * and reports the first node's centre.
 */
package com.obvalia.daltenix.perusal.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.perusal.model.PerusalNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘制 阅读关卡 路线 的容器
 */
public class PerusalNodeViewGroup extends ViewGroup {

    private LayoutInflater inflater;
    private PerusalNodesBgView bgView;
    private List<PerusalNode> nodeData;
    private List<PerusalNodeView> nodeViews;

    private OnFirstNodeLeftMeasuredListener firstNodeListener;
    private OnNodeClickListener nodeClickListener;

    private NodeMetrics metrics;
    private NodeStyleConfig styleConfig = new NodeStyleConfig();

    /**
     * Set by setData and cleared in onMeasure after binding, so new data binds once even when the
     * width is unchanged.
     */
    private boolean needsRebind;
    /**
     * Index of the node bound as selected; -1 selects none.
     */
    private int currentLevel = -1;

    public PerusalNodeViewGroup(Context context) {
        super(context);
        initFields();
    }

    public PerusalNodeViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFields();
    }

    public PerusalNodeViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFields();
    }

    private void initFields() {
        metrics = new NodeMetrics();
        inflater = LayoutInflater.from(getContext());
    }

    /**
     * Every node first loses its pulse and bold title. Only when hasAnimation is true does the
     * node at selectedIndex get the selected style and a new pulse, and an index out of range
     * selects none.
     */
    public void updateSelection(int selectedIndex, boolean hasAnimation) {
        for (int i = 0; nodeViews != null && i < nodeViews.size(); i++) {
            PerusalNodeView node = nodeViews.get(i);
            node.clearPulseBackground();
            node.setNormalTitleStyle();

            if (hasAnimation && selectedIndex == i) {
                node.setSelectedTitleStyle();
                // 显示脉冲动画
                node.startPulseAnimation();
            }
        }
    }

    /**
     * Null or empty data is ignored and the current children stay. Otherwise the old children are
     * dropped and rebuilt, and binding waits for the next onMeasure.
     */
    public void setData(List<PerusalNode> data, int selectedLevel, boolean needsScore) {
        if (data == null || data.size() == 0) {
            return;
        }

        styleConfig.showScore = needsScore;
        currentLevel = selectedLevel;
        needsRebind = true;

        this.removeAllViews();
        this.nodeData = data;

        addBgView();
        addNodeViews(this.nodeData);
        requestLayout();
    }

    private void addBgView() {
        this.bgView = new PerusalNodesBgView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(this.bgView, lp);
    }

    private void addNodeViews(List<PerusalNode> nodes) {
        if (nodeViews != null) {
            nodeViews.clear();
        } else {
            nodeViews = new ArrayList<>();
        }

        for (int i = 0; i < nodes.size(); i++) {
            PerusalNodeView child = (PerusalNodeView)inflater.inflate(LayoutRes2.perusal_node_view, this, false);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            nodeViews.add(child);
            addView(child, lp);

            // Each click reports the node at the same index in the list passed in.
            final int position = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (nodeClickListener != null) {
                        nodeClickListener.onNodeClick(nodes.get(position));
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (nodeData == null || nodeData.size() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        boolean metricsChanged = metrics.updateForWidth(measuredWidth, nodeData.size());

        if (needsRebind || metricsChanged) {
            bgView.setData(nodeData.size(), metrics, styleConfig);
            for (int i = 0; i < nodeData.size(); i++) {
                // currentLevel is compared with the index, so it marks the node that is bound with
                // the smaller selected padding.
                boolean hasAnimation = i == currentLevel;
                PerusalNode node = nodeData.get(i);
                PerusalNodeView view = nodeViews.get(i);
                view.bindNode(node, metrics, styleConfig, hasAnimation);
            }
            needsRebind = false;
        }

        // 0x3FFFFFFF is the largest size a MeasureSpec holds, so AT_MOST here sets no real limit.
        int expectedHeight = MeasureSpec.makeMeasureSpec(0x3FFFFFFF, MeasureSpec.AT_MOST);
        for (int i = 0; i < nodeViews.size(); i++) {
            PerusalNodeView view = nodeViews.get(i);
            // Nodes are measured to their own content size, not to this group's full width.
            view.measure(expectedHeight, expectedHeight);
        }

        // The height is one node tall, plus twice halfSpan when a second row exists. At width 375
        // halfSpan is 53, so five nodes add 106 px. The incoming mode is kept.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(nodeViews.get(0).getMeasuredHeight() + (nodeViews.size() > 4 ? metrics.halfSpan * 2 : 0),
                MeasureSpec.getMode(heightMeasureSpec));

        bgView.measure(widthMeasureSpec, expectedHeight);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (nodeData == null || nodeData.size() == 0) {
            return;
        }
        // 背景
        bgView.layout(0, 0, bgView.getMeasuredWidth(), bgView.getMeasuredHeight());

        // 前四个
        for (int i = 0; i < 4 && i < nodeViews.size(); i++) {
            PerusalNodeView node = nodeViews.get(i);
            // Width 375 with five nodes gives nodeSize 83, spacing 3 and startOffset 10, so the
            // top row starts at 10, 96, 182 and 268.
            int left = metrics.startOffset + i * (metrics.nodeSize + metrics.spacing);
            node.layout(left, 0, left + node.getMeasuredWidth(), node.getMeasuredHeight());

            if (i == 0 && firstNodeListener != null) {
                // The listener gets the first node's horizontal centre, recomputed on every layout
                // pass.
                firstNodeListener.onFirstNodeLeftMeasured(left + node.getMeasuredWidth() / 2);
            }
        }
        // 后面
        for (int i = 4; i < 8 && i < nodeViews.size(); i++) {
            PerusalNodeView node = nodeViews.get(i);

            // Columns run backward: index 4 reuses column 3, so it sits under index 3, and index 7
            // sits under index 0. This row is aligned to the bottom of the group.
            int left = metrics.startOffset + (7 - i) * (metrics.nodeSize + metrics.spacing);
            int top = getMeasuredHeight() - node.getMeasuredHeight();

            node.layout(left, top, left + node.getMeasuredWidth(), top + node.getMeasuredHeight());
        }
    }

    public void setOnFirstNodeLeftMeasured(OnFirstNodeLeftMeasuredListener listener) {
        this.firstNodeListener = listener;
    }

    public void setOnNodeClickListener(OnNodeClickListener listener) {
        this.nodeClickListener = listener;
    }

    /**
     * Replaces the config without a rebind. setData writes showScore into whichever config is
     * current, so call this before setData.
     */
    public void setStyleConfig(NodeStyleConfig config) {
        this.styleConfig = config;
    }

    public interface OnNodeClickListener {
        void onNodeClick(PerusalNode node);
    }
    public interface OnFirstNodeLeftMeasuredListener {
        void onFirstNodeLeftMeasured(int centerX);
    }

    public static class NodeStyleConfig {
        public int accentColor;
        public int titleColor;
        public int doingColor;

        public boolean showState;
        public boolean selected;
        public boolean showScore = true;

        /**
         * Default used by the group: state backgrounds are shown and cover images are used for
         * icons.
         */
        NodeStyleConfig() {
            this.accentColor = Color.parseColor("#FF15B7FF");
            this.titleColor = Color.WHITE;
            this.showState = true;
            this.doingColor = Color.parseColor("#FFFC8712");
            this.selected = true;
        }

        /**
         * Uses the given colours, with no state backgrounds and plain icon images.
         */
        public NodeStyleConfig(int accentColor, int titleColor) {
            this.accentColor = accentColor;
            this.titleColor = titleColor;
            this.showState = false;
            this.doingColor = Color.parseColor("#FFFC8712");
            this.selected = false;
        }
    }

    /**
     * Pixel sizes derived from the container width. The fields are package-visible, so nodes and
     * the background read them directly.
     */
    public static class NodeMetrics {
        int nodeSize;
        int spacing;
        int startOffset;
        int halfSpan;
        int titleSize;
        int titleMargin;
        int scoreSize;
        int scoreWidth;
        int scoreHeight;
        int scoreTextSize;

        private int cachedWidth = 0;
        private int cachedCount = 0;

        /**
         * 按容器宽度（以375为设计宽度）和节点数计算各尺寸，两者都未变时返回 false
         */
        public boolean updateForWidth(int containerWidth, int itemCount) {

            // The same width and node count return false, so repeated measure passes do not
            // rebind. Because the cache starts at 0, a zero width never computes metrics and
            // scoreTextSize stays 0.
            if (cachedWidth == containerWidth && cachedCount == itemCount) {
                return false;
            }

            cachedWidth = containerWidth;
            cachedCount = itemCount;

            // Integer division happens before the 1.3 factor. Width 1080 gives 1080*81/375 = 233,
            // times 1.3 = 302.9, stored as 302.
            int defaultNodeSize = nodeSize = (int) (containerWidth * 81 / 375 * 1.3f);
            int defaultSpacing = spacing = containerWidth * 11 / 375;
            int scaledOffset = containerWidth * 18;
            int defaultOffset = scaledOffset / 375;
            startOffset = defaultOffset;

            // 节点较多时缩小尺寸
            if (itemCount >= 4) {
                // Four or more nodes switch to smaller sizes; width 375 gives nodeSize 83, spacing
                // 3 and startOffset 10. Fewer nodes keep the defaults computed above.
                nodeSize = (int) (containerWidth * 64 / 375 * 1.3f);
                spacing = containerWidth * 3 / 375;
                startOffset = containerWidth * 10 / 375;
            } else if (itemCount == 3) {
                nodeSize = defaultNodeSize;
                spacing = defaultSpacing;
                startOffset = defaultOffset;
            }

            titleMargin = containerWidth * 3 / 375;
            // The title size equals the default start offset, 18/375 of the width.
            titleSize = defaultOffset;
            halfSpan = containerWidth * 106 / 375 / 2;
            int extraSpacing = containerWidth * 6 / 375;

            // 得分图标尺寸，以290为设计宽度
            int defaultScoreWidth = scoreWidth = scaledOffset / 290;
            // Score sizes scale from a 290 design width. scoreWidth and the round scoreSize are
            // both 18/290 of the width, for example 18 px at width 290.
            scoreHeight = containerWidth * 21 / 290;
            scoreTextSize = containerWidth * 10 / 290;
            scoreSize = defaultScoreWidth;

            return true;
        }
    }
}
