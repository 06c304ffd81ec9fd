package com.alvevel.reading.book.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Draws, behind the node views of PerusalNodeViewGroup, the line that joins the nodes in reading
 * order: left to right along the first row, down at the right end, then right to left along the
 * second row (the group lays the nodes out the same way).
 */
public class PerusalBackgroundView extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int nodeCount;
    private PerusalNodeViewGroup.LayoutMetrics metrics;

    public PerusalBackgroundView(Context context) {
        super(context);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Takes the number of nodes, the group's sizes and its colours, and redraws.
     */
    public void bindNodes(int count, PerusalNodeViewGroup.LayoutMetrics metrics,
            PerusalNodeViewGroup.StyleConfig styleConfig) {
        this.nodeCount = count;
        this.metrics = metrics;
        if (styleConfig != null) {
            linePaint.setColor(styleConfig.dividerColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (metrics == null || nodeCount < 2 || metrics.nodeSize <= 0) {
            return;
        }
        linePaint.setStrokeWidth(Math.max(2, metrics.nodeSize / 24f));
        path.reset();
        int count = Math.min(nodeCount, 8);
        for (int i = 0; i < count; i++) {
            float x = centerX(i);
            float y = centerY(i);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, linePaint);
    }

    /**
     * Same columns as PerusalNodeViewGroup.onLayout: nodes 4 to 7 are mirrored under 3 to 0.
     */
    private float centerX(int index) {
        int column = index < 4 ? index : 7 - index;
        return metrics.startMargin + column * (metrics.nodeSize + metrics.gap) + metrics.nodeSize / 2f;
    }

    /**
     * The second row sits two vertical paddings lower than the first.
     */
    private float centerY(int index) {
        float top = index < 4 ? 0 : metrics.verticalPadding * 2;
        return top + metrics.nodeSize / 2f;
    }
}
