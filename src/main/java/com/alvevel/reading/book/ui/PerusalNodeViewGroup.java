/*
 * Arranges node views in two rows over a PerusalBackgroundView, with every size scaled from the
 * parent width. setNodes replaces all children and marks the group dirty. onMeasure then
 * recomputes LayoutMetrics, rebinds the background and nodes when the data or width changed, and
 * sets the height. onLayout places the views and reports the first node's centre x. Node clicks
 * are passed on with their item, and setSelectedNode moves the pulse highlight. Until setNodes
 * receives a non-empty list, measuring uses the default and layout places nothing.
 */
package com.alvevel.reading.book.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cydevex.autoclick.AutoClick;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.reading.R;
import com.alvevel.reading.book.model.PerusalItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out up to eight nodes: the first four left to right on the top row,
 * the next four right to left on the bottom row.
 */
public class PerusalNodeViewGroup extends ViewGroup {
    private PerusalBackgroundView backgroundView;
    private List<PerusalNodeView> nodeViews;

    private List<PerusalItem> items;
    private LayoutMetrics metrics;
    private LayoutInflater inflater;
    private StyleConfig styleConfig = new StyleConfig();
    private OnNodeClickListener nodeClickListener;
    private OnFirstNodeLeftMeasuredListener firstNodeListener;
    /**
     * -1 means no node is bound as selected.
     */
    private int selectedIndex = -1;
    /**
     * Set by setNodes and cleared after the rebind in onMeasure. It forces a rebind even when the
     * width and count are unchanged.
     */
    private boolean dirty;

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

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PerusalNodeViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initFields();
    }

    private void initFields() {
        metrics = new LayoutMetrics();
        inflater = LayoutInflater.from(getContext());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (items == null || items.size() == 0) return;

        // layout background view
        backgroundView.layout(0, 0, backgroundView.getMeasuredWidth(), backgroundView.getMeasuredHeight());

        // layout node views on first line, from left to right
        for (int i = 0; i < 4; i++) {
            if (i >= nodeViews.size()) break;

            PerusalNodeView view = nodeViews.get(i);
            // Column i starts at startMargin + i*(nodeSize+gap). At width 375 with eight items the
            // columns start at 10, 96, 182 and 268.
            int left = metrics.startMargin + (metrics.nodeSize + metrics.gap) * i;
            view.layout(left, 0, left + view.getMeasuredWidth(), view.getMeasuredHeight());

            if (i == 0 && firstNodeListener != null) {
                // Reports the horizontal centre of the first node, not its left edge.
                firstNodeListener.onLeftMeasured(left + view.getMeasuredWidth() / 2);
            }
        }

        // layout node views on second line, from right to left
        for (int i = 4; i < 8; i++) {
            if (i >= nodeViews.size()) break;

            PerusalNodeView view = nodeViews.get(i);
            // The 7 - i reverses the columns, so node 4 sits under node 3 and node 7 under node 0.
            // Bottom-row nodes are aligned to the group's bottom edge.
            int left = metrics.startMargin + (7 - i) * (metrics.nodeSize + metrics.gap);
            int top = getMeasuredHeight() - view.getMeasuredHeight();
            view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (items == null || items.size() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // metrics are recomputed only when the width or item count changes; nodes are rebound when metrics or data changed
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        // computeSizes returns true only when the width or item count differs from its last call.
        boolean changed = metrics.computeSizes(parentWidth, items.size());
        boolean doReset = dirty || changed;

        if (doReset) {
            // Rebinding only when needed keeps each measure pass from reloading node images
            // through bind.
            backgroundView.bindNodes(items.size(), metrics, styleConfig);
            for (int i = 0; i < items.size(); i++) {
                PerusalNodeView nodeView = nodeViews.get(i);
                PerusalItem item = items.get(i);
                boolean selected = (i == selectedIndex);
                nodeView.bind(item, metrics, styleConfig, selected);
            }
            dirty = false;
        }

        int atMostSpec = MeasureSpec.makeMeasureSpec((1 << 30) - 1, MeasureSpec.AT_MOST);

        for (int i = 0; i < nodeViews.size(); i++) {
            PerusalNodeView view = nodeViews.get(i);

            // Nodes are measured to their own content size, bounded only by the largest spec size.
            view.measure(atMostSpec, atMostSpec);
        }
        // The height is the first node's measured height, plus twice verticalPadding when there
        // are more than four nodes, which leaves room for the second row. At width 375 this adds
        // 106. The mode is taken from the parent's spec.
        int actualHeightSpec = MeasureSpec.makeMeasureSpec(nodeViews.get(0).getMeasuredHeight() + (nodeViews.size() > 4 ? metrics.verticalPadding * 2 : 0), MeasureSpec.getMode(heightMeasureSpec));
        // The background is measured against the group's width spec with an unbounded-in-practice
        // height.
        backgroundView.measure(widthMeasureSpec, atMostSpec);

        super.onMeasure(widthMeasureSpec, actualHeightSpec);
    }

    /**
     * The parameter shadows the field. Each node is inflated without attaching and then added as
     * wrap-content, after the background.
     */
    private void addNodeViews(List<PerusalItem> items) {
        if (nodeViews != null) {
            nodeViews.clear();
        } else {
            nodeViews = new ArrayList<>();
        }

        for (int i = 0; i < items.size(); i++) {
            final PerusalNodeView nodeView = (PerusalNodeView) inflater.inflate(R.layout.perusal_node_view, this, false);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            nodeViews.add(nodeView);
            addView(nodeView, lp);

            // Captures the position, so a click reports whatever item sits at that index in the
            // list at click time.
            final int itemIndex = i;
            nodeView.setOnClickListener(new OnClickListener() {
                @Override
                @AutoClick
                public void onClick(View view) {
                    ClickTracker.track(view);
                    if (nodeClickListener != null) {
                        nodeClickListener.onNodeClick(items.get(itemIndex));
                    }
                }
            });

        }
    }

    /**
     * Added before the nodes in setNodes, which makes it child 0, drawn under every node.
     */
    private void addBackgroundView() {
        backgroundView = new PerusalBackgroundView(getContext());

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(backgroundView, lp);
    }

    // 将指定的节点选择为选中状态，即打上脉冲动画
    public void setSelectedNode(int index, boolean enablePluse) {
        // Every node is cleared and unhighlighted. Only index gets the highlight and pulse, and
        // only when enablePluse is true, so false or an out-of-range index leaves all nodes plain.
        // Before setNodes, the method does nothing.
        for (int i = 0; nodeViews != null && i < nodeViews.size(); i++) {
            PerusalNodeView view = nodeViews.get(i);
            view.clearPulse();
            view.unhighlight();

            if (enablePluse && index == i) {
                view.highlight();
                view.showPulse();
            }
        }
    }

    public void setNodes(List<PerusalItem> items, int selectedIndex, boolean showScore) {
        // A null or empty list is ignored and the previous nodes are kept. showScore is written
        // into the current styleConfig, so call setStyleConfig before setNodes, or its object
        // replaces this flag.
        if (items == null || items.size() == 0) return;

        styleConfig.showScore = showScore;
        this.selectedIndex = selectedIndex;
        dirty = true;

        removeAllViews();

        this.items = items;
        addBackgroundView();
        addNodeViews(this.items);
        requestLayout();
    }

    public void setStyleConfig(StyleConfig styleConfig) {
        // Does not set dirty, so the new config takes effect only at the next rebind.
        this.styleConfig = styleConfig;
    }

    public void setOnNodeClickListener(OnNodeClickListener listener) {
        this.nodeClickListener = listener;
    }

    public void setOnFirstNodeLeftMeasured(OnFirstNodeLeftMeasuredListener l) {
        firstNodeListener = l;
    }

    public static class StyleConfig {
        public boolean showScore = true;
        public int dividerColor;
        public int titleColor;

        /**
         * The default is a translucent white divider with white titles.
         */
        StyleConfig() {
            dividerColor = Color.parseColor("#40ffffff");
            titleColor = Color.WHITE;
        }

        public StyleConfig(int dividerColor, int titleColor) {
            this.dividerColor = dividerColor;
            this.titleColor = titleColor;
        }
    }

    public static interface OnNodeClickListener {
        void onNodeClick(PerusalItem item);
    }

    public static interface OnFirstNodeLeftMeasuredListener {
        /**
         * Receives the first node's centre x in pixels.
         */
        void onLeftMeasured(int margin);
    }

    public static class LayoutMetrics {
        int startMargin;
        int nodeSize;
        int gap;
        int titleTopMargin;
        int titleTextSize;
        int verticalPadding;
        int scoreSpacing;
        int scoreWidth;
        int scoreHeight;
        int scoreTextBox;
        int scoreTextSize;

        /**
         * Starting both at zero means the first real width always triggers a computation.
         */
        private int lastWidth = 0;
        private int lastCount = 0;

        /**
         * @return whether size changed
         */
        public boolean computeSizes(int parentWidth, int elementCount) {
            // Cached on width and element count: the same pair returns false.
            if (lastWidth == parentWidth && lastCount == elementCount) return false;
            lastWidth = parentWidth;
            lastCount = elementCount;

            // Integer division truncates before the 1.3f factor is applied. Width 360 gives
            // 360*81/375 = 77, then (int)(77*1.3) = 100.
            nodeSize = (int) (parentWidth * 81 / 375 * 1.3f);
            gap = parentWidth * 11 / 375;
            startMargin = parentWidth * 18 / 375;
            // Four or more nodes use the smaller sizes: at width 375, node 83, gap 3, margin 10.
            // One to three nodes keep 105, 11 and 18.
            if (elementCount >= 4) {
                nodeSize = (int) (parentWidth * 64 / 375 * 1.3f);
                gap = parentWidth * 3 / 375;
                startMargin = parentWidth * 10 / 375;
            } else if (elementCount == 3) {
                nodeSize = (int) (parentWidth * 81 / 375 * 1.3f);
                gap = parentWidth * 11 / 375;
                startMargin = parentWidth * 18 / 375;
            }

            titleTopMargin = parentWidth * 3 / 375;
            titleTextSize = parentWidth * 18 / 375;
            // Half of 106/375 of the width, which is 53 at width 375.
            verticalPadding = parentWidth * 106 / 375 / 2;

            scoreSpacing = parentWidth * 6 / 375;
            // Score values scale against 290 instead of 375. At width 290 this gives an 18x21
            // icon, text size 10, and a text box as wide as the icon.
            scoreWidth = parentWidth * 18 / 290;
            scoreHeight = parentWidth * 21 / 290;
            scoreTextSize = parentWidth * 10 / 290;
            scoreTextBox = scoreWidth;

            return true;
        }
    }
}
