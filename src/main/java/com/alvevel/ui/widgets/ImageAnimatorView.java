/*
 * Small view that shows one image piece flying along a quadratic Bezier curve while fading out.
 * show loads the bitmap and scales it to fit a 20dp box. After the given delay it makes the view
 * visible and calls startAnimation. startAnimation moves the view's own position with a looping
 * point animator and runs a looping alpha fade alongside it; stopAnim cancels both and hides the
 * view.
 */
package com.alvevel.ui.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import cn.cydevex.util.DisplayUtils;
import cn.obvalia.talk.common.ServiceLocator;

/**
 * 动画view
 */
public class ImageAnimatorView extends View implements ValueAnimator.AnimatorUpdateListener {

    private Bitmap bitmap;
    private Paint paint;
    private Context context;
    private Matrix matrix;
    private Point startPoint;
    private Point endPoint;
    private AnimatorSet animatorSet;

    public ImageAnimatorView(Context context) {
        this(context, null);
    }

    public ImageAnimatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageAnimatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public void show(Point startPos, int piece, int delay) {
        startPoint = startPos;
        // The end point lies 100dp left of and 50dp above the start.
        endPoint = new Point(startPos.x
                - DisplayUtils.dpToPx(100f, getContext()),
                startPos.y - DisplayUtils.dpToPx(50f, getContext()));

        bitmap = ServiceLocator.getImageLoader().loadBitmap(getContext(), piece);
        // Without a bitmap nothing is scheduled, so the view keeps whatever visibility it had.
        if (bitmap == null) {
            return;
        }
        // The smaller of the two ratios is used for both axes, so the image keeps its aspect ratio
        // and fits the box. At density 2 the box is 40px, and an 80x160 bitmap gives ratios of 0.5
        // and 0.25, so it draws at 20x40px.
        float scaleWidth = DisplayUtils.dpToPx(20f, getContext()) * 1.0f / bitmap.getWidth();
        float scaleHeight = DisplayUtils.dpToPx(20f, getContext()) * 1.0f / bitmap.getHeight();
        if (scaleWidth > scaleHeight) {
            scaleWidth = scaleHeight;
        }

        matrix = new Matrix();
        matrix.setScale(scaleWidth, scaleWidth);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
                startAnimation();
            }
        }, delay);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the view is always a 20dp square.
        int width = DisplayUtils.dpToPx(20f, context);
        int height = DisplayUtils.dpToPx(20f, context);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
        super.onDraw(canvas);
    }

    public void startAnimation() {
        if (startPoint == null || endPoint == null) {
            return;
        }
        // The control point sits 30dp right of the midpoint between start and end, and 100dp above
        // the start, which bends the path upward.
        Point controll = new Point(((startPoint.x + endPoint.x) / 2)
                + DisplayUtils.dpToPx(30f, getContext()),
                startPoint.y - DisplayUtils.dpToPx(100f, getContext()));
        MyEvaluator evaluator = new MyEvaluator(controll);

        // stopAnim hides the view whenever a set was running. The visibility is saved and restored
        // so that a restart does not hide a piece that is already visible.
        int visibility = getVisibility();
        stopAnim();
        setVisibility(visibility);
        animatorSet = new AnimatorSet();
        ValueAnimator bezierAnimator = ValueAnimator.ofObject(evaluator, startPoint, endPoint);
        bezierAnimator.addUpdateListener(this);
        bezierAnimator.setDuration(4000);
        bezierAnimator.setRepeatCount(ValueAnimator.INFINITE);
        bezierAnimator.setInterpolator(new LinearInterpolator());

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setDuration(4000);

        // Both animators last 4000 ms and repeat without end, so the piece flies and fades again
        // each cycle until stopAnim is called.
        animatorSet.playTogether(bezierAnimator, alphaAnimator);
        animatorSet.start();
    }

    public void stopAnim() {
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
            setVisibility(GONE);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Point point = (Point) animation.getAnimatedValue();
        // The animated point becomes the view's top-left position.
        setX(point.x);
        setY(point.y);
        invalidate();
    }

    /**
     * 贝塞尔计算
     */
    public class MyEvaluator implements TypeEvaluator<Point> {

        private Point controllPoint;

        public MyEvaluator(Point controllPoint) {
            this.controllPoint = controllPoint;
        }

        @Override
        public Point evaluate(float t, Point startPoint, Point endPoint) {
            // Quadratic Bezier B(t) = (1-t)^2 P0 + 2t(1-t) P1 + t^2 P2, truncated to int. With
            // start (500, 800), control (460, 600) and end (300, 700), t = 0.5 gives (430, 675).
            int x = (int) ((1 - t) * (1 - t) * startPoint.x + 2 * t * (1 - t) * controllPoint.x + t * t * endPoint.x);
            int y = (int) ((1 - t) * (1 - t) * startPoint.y + 2 * t * (1 - t) * controllPoint.y + t * t * endPoint.y);
            return new Point(x, y);
        }
    }
}
