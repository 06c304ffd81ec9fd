/*
 * Draws a page-flip animation for a horizontally paging view, in one of two styles. In style 0,
 * onPageScrolled records the left page index and scroll fraction. dispatchDraw then finds the
 * child views for that page and the next by reading each child's layout-params position through
 * reflection. It draws both as flat halves split at the centre line and folds one half over them
 * with a Camera rotation. In style 1, a page transformer rotates pages about their left edge
 * instead, and onPageScrolled stops recording scroll state.
 */
package com.alvevel.ui.widgets;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.cydevex.ui.widget.ViewPagerFixed;

import java.lang.reflect.Field;

/**
 * a view pager with flip transform, drawn from the current view and the next view
 */
public class FlipViewPager extends ViewPagerFixed {
    /**
     * 0 selects the half-fold drawn in dispatchDraw, and 1 selects flipTransformer; any other
     * value makes dispatchDraw fall back to normal drawing.
     */
    private int flipStyle = 0;
    private Camera camera;
    private Matrix matrix = new Matrix();
    /**
     * Set from onPageScrolled; it is false once the pager settles exactly on a page, so
     * dispatchDraw then draws normally.
     */
    private boolean scrolling = false;
    /**
     * Left page index and its scroll fraction in [0, 1), both as last reported to onPageScrolled.
     */
    private int position = 0;
    private float positionOffset = 0.0f;

    public FlipViewPager(Context context) {
        super(context);
        init();
    }

    public FlipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setScrollDurationFactor(3);
        setFlipStyle(flipStyle);
        camera = new Camera();
        setCustomizeScrollDuration(customScrollDuration);
    }

    /**
     * Reflective handle to the layout-params position field, looked up once and reused for later
     * children.
     */
    private Field positionField;
    /**
     * Returns -1 for decor views and whenever the reflective read throws.
     */
    int getViewPosition(View v) {
        ViewPager.LayoutParams layoutParams = (ViewPager.LayoutParams) v.getLayoutParams();
        int position = -1;
        if (layoutParams.isDecor) {
            // decor views have no item position
        }
        else {
            if (positionField == null) {
                try {
                    positionField = ViewPager.LayoutParams.class.getDeclaredField("position");
                    positionField.setAccessible(true);
                } catch (NoSuchFieldException e) {
                    Log.e("FlipViewPager", "no position field for ViewPager.LayoutParam");
                }
            }

            try {
                position = positionField.getInt(layoutParams);
            }
            catch (Exception e) {
                Log.e("FlipViewPager", "Error get ViewPager.LayoutParam item position", e);
            }
        }

        return position;
    }

    /**
     * Linear scan of the children; it returns null when no child holds pos, such as the page after
     * the last one, and dispatchDraw then skips the draws for that view.
     */
    View findViewByPosition(int pos) {
        View retView = null;
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View v = this.getChildAt(i);
            int p = this.getViewPosition(v);
            if (p == pos) {
                retView = v;
                break;
            }
        }

        return retView;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!scrolling || flipStyle != 0) {
            super.dispatchDraw(canvas);
            return;
        }
        View currentView = findViewByPosition(position);
        View nextView = findViewByPosition(position + 1);
        long drawingTime = getDrawingTime();
        int scrollX = getScrollX();
        // Despite its name, width holds half the view width, the x of the fold line.
        int width = getWidth()/2;
        int right = getWidth();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // First half of the turn, e.g. offset 0.25: the next page's right half and the current
        // page's left half are drawn flat, then the current page's right half is drawn rotated 45°
        // about the fold, covering the next page. At 0.5 it is edge-on at 90°.
        if (positionOffset < 0.5f) {
            if (nextView != null) {
                canvas.save();
                canvas.clipRect(scrollX + width, 0, scrollX + right, height);
                canvas.translate(scrollX, 0);
                nextView.draw(canvas);
                canvas.restore();
            }

            if (currentView != null) {
                canvas.save();
                canvas.clipRect(scrollX, 0, scrollX + width, height);
                canvas.translate(scrollX, 0);
                currentView.draw(canvas);
                canvas.restore();
            }

            if (currentView != null) {
                canvas.save();
                canvas.clipRect(scrollX + width, 0, scrollX + right, height);
                camera.save();
                camera.setLocation(0.f, 0.f, 32.f);
                camera.rotateY(180.f * positionOffset);
                camera.rotateX(0.f);
                camera.rotateZ(0.f);
                camera.getMatrix(matrix);
                camera.restore();
                // Moves the rotation pivot from the origin to the fold centre (width, height/2),
                // so the half swings about the centre line.
                matrix.preTranslate(-width, -height / 2);
                matrix.postTranslate(width, height / 2);
                // setMatrix replaces the canvas matrix instead of concatenating with it, so the
                // earlier translate-by-scrollX pattern is not applied to this draw.
                canvas.setMatrix(matrix);
                currentView.draw(canvas);
                canvas.restore();
            }
        }
        else {
            // Second half, e.g. offset 0.75: both flat halves are drawn, then the next page's left
            // half is drawn at -180 × 0.25 = -45°, reaching flat at offset 1.
            if (currentView != null) {
                canvas.save();
                canvas.clipRect(scrollX, 0, scrollX + width, height);
                canvas.translate(scrollX, 0);
                currentView.draw(canvas);
                canvas.restore();
            }
            if (nextView != null) {
                canvas.save();
                canvas.clipRect(scrollX + width, 0, scrollX + right, height);
                canvas.translate(scrollX, 0);
                nextView.draw(canvas);
                canvas.restore();
            }

            if (nextView != null) {
                canvas.save();
                canvas.clipRect(scrollX, 0, scrollX + width, height);
                camera.save();
                camera.setLocation(0.f, 0.f, 32.f);
                camera.rotateY(-180.f * (1.f - positionOffset));
                camera.rotateX(0.f);
                camera.rotateZ(0.f);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(-width, -height / 2);
                matrix.postTranslate(width, height / 2);
                canvas.setMatrix(matrix);
                nextView.draw(canvas);
                canvas.restore();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Left empty, so overscroll produces no effect from this view.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // The transformer drives style 1, so position, positionOffset and scrolling keep whatever
        // values they last had.
        if (flipStyle == 1) {
            return;
        }

        this.position = position;
        this.positionOffset = positionOffset;
        scrolling = (positionOffsetPixels != 0);

        // Requests a redraw so dispatchDraw runs with the new offset on the next animation frame.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void setFlipStyle(int style) {
        flipStyle = style;
        // The true argument asks ViewPager to draw pages in reverse order alongside the
        // transformer.
        if (style == 1) {
            setPageTransformer(true, flipTransformer);
        }
        else {
            setPageTransformer(false, null);
            // On API level 18 only, the style-0 path switches this view to a software layer.
            if (Build.VERSION.SDK_INT == 18) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    /**
     * Pages beyond one page away are hidden and reset. Visible pages are translated by -position ×
     * width, which cancels the paging offset so they stack in place. The left page, with position
     * in [-1, 0), turns about its left edge by 90 × position (-0.5 gives -45°), while the page at
     * or right of centre stays flat beneath.
     */
    private ViewPager.PageTransformer flipTransformer = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            if (Build.VERSION.SDK_INT >= 9) {
                if (position < -1.0f || position > 1.0f) {
                    ViewCompat.setAlpha(page, 0.0f);
                    page.setPivotX(0.f);
                    page.setPivotY(page.getHeight() / 2);
                    ViewCompat.setRotationY(page, 0.f);
                    ViewCompat.setTranslationX(page, 0.f);

                    ViewCompat.postInvalidateOnAnimation(page);
                } else {
                    final int pageWidth = page.getWidth();
                    ViewCompat.setAlpha(page, 1.0f);
                    ViewCompat.setTranslationX(page, -position * pageWidth);

                    if (position >= -1.0f && position < 0.0f) {
                        page.setPivotX(0.f);;
                        page.setPivotY(page.getHeight() / 2);;
                        ViewCompat.setRotationY(page, 90.f * position);
                        // The camera distance scales with page width, 25 × width, to keep
                        // perspective from distorting during the 90° turn.
                        page.setCameraDistance(page.getWidth() * 25);
                    }
                    else {
                        page.setPivotX(0.f);;
                        page.setPivotY(page.getHeight() / 2);;
                        ViewCompat.setRotationY(page, 0.f);
                        page.setCameraDistance(page.getWidth() * 25);
                    }
                }
            }
        }
    };
}
