/*
 * Draws the connectors behind the route nodes: a tinted triangle between each pair of neighbouring
 * nodes and, with more than four nodes, a half-circle and a line leading into the second row. It
 * draws nothing until setData supplies at least two nodes and metrics with a nonzero nodeSize. It
 * reads the shared NodeMetrics at draw time.
 */
package com.obvalia.daltenix.perusal.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.obvalia.daltenix.DrawableIds;

/**
 * 背景三角和圆弧
 */
public class PerusalNodesBgView extends View {
    private Paint paint = new Paint();
    private PerusalNodeViewGroup.NodeMetrics metrics;
    private PerusalNodeViewGroup.NodeStyleConfig style;
    private int nodeCount;
    private RectF arcRect = new RectF();

    public PerusalNodesBgView(Context context) {
        super(context);
    }

    public PerusalNodesBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PerusalNodesBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (nodeCount < 2 || metrics == null || metrics.nodeSize == 0) {
            return;
        }

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        drawConnector(metrics.startOffset, metrics.nodeSize, metrics.spacing, metrics.halfSpan, canvas);
    }

    private void drawConnector(int start, int nodeSize, int spacing, int halfSpan, Canvas canvas) {
        canvas.save();

        Bitmap triangleBmp = BitmapFactory.decodeResource(getResources(), DrawableIds.pic_triangle);
        // The origin then moves to the centre of the first node icon, one radius in from
        // startOffset and one radius down from the top.
        int radius = nodeSize / 2;

        // 移到S左侧起点
        canvas.translate(start + radius, (float) radius);

        // three is the top-row node count, at most four. halfLength is the offset from the first
        // top-row centre to the last one.
        int three = nodeCount > 4 ? 4 : nodeCount;
        int halfLength = (three - 1) * (nodeSize + spacing);

        for (int i = 0; i < nodeCount - 1; i++) {
            // Triangles start halfway between the first two centres and repeat one pitch apart.
            // With nodeSize 83 and spacing 3, the centres are at 43, 129, 215 and so on.
            int x = (2 * i + 1) * (nodeSize + spacing) / 2 - triangleBmp.getWidth() / 2;

            // SRC_IN keeps the triangle's shape and paints it in accentColor. The filter stays on
            // the paint, so the arc and line below come out in the same colour.
            PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(style.accentColor, PorterDuff.Mode.SRC_IN);
            paint.setColorFilter(porterDuffColorFilter);
            canvas.drawBitmap(triangleBmp, x, -triangleBmp.getHeight() / 2, paint);
        }

        if (nodeCount > 4) {
            // The arc's square is 2*halfSpan across, so its right half runs from the top row down
            // to the second row, matching the extra height the group adds.
            canvas.translate(halfLength - nodeSize / 4, halfSpan);

            arcRect.left = arcRect.top = -halfSpan;
            arcRect.right = arcRect.bottom = halfSpan;
            canvas.drawArc(arcRect, 270, 180, false, paint);

            canvas.translate(radius, halfSpan);
            // The line runs left from the arc's lower end, shifted right by one radius, and grows
            // one pitch per node past the fifth. Six nodes with pitch 86 draw 86 px; five nodes
            // draw none.
            canvas.drawLine(0, 0, -(nodeCount - 5) * (nodeSize + spacing), 0, paint);
        }

        canvas.restore();
    }

    public void setData(int count, PerusalNodeViewGroup.NodeMetrics metrics, PerusalNodeViewGroup.NodeStyleConfig style) {
        this.metrics = metrics;
        this.nodeCount = count;
        this.style = style;

        // 更新绘制内容
        invalidate();
    }
}
