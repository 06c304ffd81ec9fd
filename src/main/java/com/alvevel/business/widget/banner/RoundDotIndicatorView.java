/*
 * Draws page dots for a pager and shows at most five of them at a time, sliding that window as the
 * selection moves. onPageChanged stores the count and the selection, hides the view when there is
 * one page or none, and calls updateWindow. updateWindow picks the five-dot window that holds the
 * selection and shifts it by one when the selection sits on its edge, starting a slide animation.
 * The animator writes animOffset, which onDraw adds to the canvas shift, and the offset is reset
 * to zero when the animation ends or is cancelled.
 */
package com.alvevel.business.widget.banner;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import app.util.DeviceUtils;
import app.network.ColorIds;

public class RoundDotIndicatorView extends View implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener, PageChangeListener {
    private int viewWidth;
    private int viewHeight;
    /**
     * These pixel defaults are replaced by dp-based values in the three-argument constructor.
     */
    private int dotRadius = 12;
    private int smallDotRadius = 5;
    private int dotSpacing = 40;
    private int pageCount = 16;
    private int currentPage = 0;
    private int windowStart = 0;//当前显示的第一个圆点index
    private int windowEnd = 0 + 5 - 1;//当前显示的最后一个圆点index
    private float animOffset = 0;
    private int animDirection;
    private Paint inactivePaint;
    private Paint activePaint;
    private ValueAnimator slideAnim;

    public RoundDotIndicatorView(Context context) {
        this(context, null);
    }

    public RoundDotIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundDotIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotRadius = DeviceUtils.dpToPx(2.5f, context);
        smallDotRadius = DeviceUtils.dpToPx(2f, context);
        dotSpacing = DeviceUtils.dpToPx(8f, context);

        inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inactivePaint.setColor(context.getResources().getColor(ColorIds.gray_disable));

        activePaint =  new Paint(Paint.ANTI_ALIAS_FLAG);
        activePaint.setColor(context.getResources().getColor(ColorIds.white));

        slideAnim = ValueAnimator.ofFloat(0, dotSpacing);
        slideAnim.setDuration(300);
        slideAnim.setInterpolator(new DecelerateInterpolator());
        slideAnim.addUpdateListener(this);
        slideAnim.addListener(this);
    }

    /**
     * Sets the sign that onDraw applies and plays slideAnim backwards over values between 0 and
     * dotSpacing.
     */
    private void animateSlide(boolean leftToRight) {
        if (leftToRight) {
            animDirection = -1;
            slideAnim.setObjectValues(dotSpacing, 0f);
            slideAnim.reverse();
        } else {
            animDirection = 1;
            slideAnim.setObjectValues(0f, dotSpacing);
            slideAnim.reverse();
        }
    }

    /**
     * The loop tries the windows 0..4, 1..5 and so on until one holds currentPage. For example,
     * with 8 pages, window 0..4 and page 6, it stops at 2..6. Because 6 is then the window's end
     * and not the last page, the window moves on to 3..7. With fewer than five pages the loop does
     * not run.
     */
    private void updateWindow() {
        for (int i = 0; i < pageCount - 5 + 1; i++) {
            if (windowStart <= currentPage && currentPage <= windowEnd) {
                break;
            }
            windowStart = i;
            windowEnd = i + 5 - 1;
        }
        // Keeps the selection off the window's edge whenever more dots exist beyond that edge.
        if (windowStart == currentPage && windowStart > 0) {
            windowStart-=1;
            windowEnd-=1;
            animateSlide(true);
        }
        if (windowEnd == currentPage && windowEnd < pageCount - 1) {
            windowStart++;
            windowEnd++;
            animateSlide(false);
        }
        invalidate();
    }

    @Override
    public void onPageChanged(int position, int length) {
        if(length <= 1){
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        if (pageCount != length) {
            pageCount = length;
            // A shorter list can leave the window past the last page, so it is pulled back, but
            // never below indices 0..4; for example, 3 pages give the window 0..4.
            if (windowEnd > pageCount - 1) {
                windowEnd = Math.max(pageCount - 1, 4);
                windowStart = windowEnd - 4;
            }
            requestLayout();
        }
        currentPage = position;
        // A position out of range falls back to the first page.
        if (position < 0 || position >= pageCount) {
            currentPage = 0;
        }
        updateWindow();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animOffset = 0;
        invalidate();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        animOffset = 0;
        invalidate();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        animOffset = (float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The x of the first dot when all pageCount dots are centered in the view.
        int startX = (int) ((viewWidth - (pageCount - 1) * dotSpacing) / 2f);
        // With more than five dots, the canvas shifts so the window's middle dot, at windowStart +
        // 2, sits at the view's horizontal center, plus the animation offset.
        if (5 < pageCount) {//圆点数量大于5则启用滑动
            //移动画布
            canvas.translate(viewWidth / 2f - (windowStart * dotSpacing + startX + (dotSpacing * 4) / 2f) + animOffset * animDirection, 0);
        }
        for (int i = 0; i < pageCount; i++) {
            // A window edge dot is drawn small only when more dots lie beyond it; the selected dot
            // is always drawn large.
            boolean leftMost = windowStart > 0 && i == windowStart;
            boolean rightMost = windowEnd < pageCount - 1 && i == windowEnd;
            int r = leftMost || rightMost ? smallDotRadius : dotRadius;
            if (currentPage == i) {
                r = dotRadius;//选中的一定是大圆点
            }
            canvas.drawCircle(i * dotSpacing + startX, viewHeight / 2f, r, currentPage == i ? activePaint : inactivePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A fixed size that fits five dots: four gaps between centers plus one radius at each end,
        // about 37 by 5 dp with 8dp gaps and a 2.5dp radius. The measure specs are ignored.
        setMeasuredDimension(dotSpacing * 4 + dotRadius * 2, dotRadius * 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }
}
