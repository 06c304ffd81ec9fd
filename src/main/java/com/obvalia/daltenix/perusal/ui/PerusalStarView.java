/*
 * Draws a row of three stars centered in the view over a translucent background: the first
 * starCount stars use the yellow bitmap and the rest use the gray one. Star size and spacing are
 * set against a 150dp design width and scaled at draw time to the view's real width. setStarCount
 * clamps the value to 0..3. It does not redraw, so a new count only appears the next time the view
 * draws.
 */
package com.obvalia.daltenix.perusal.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.DeviceUtils;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.utils.AppContext;

public class PerusalStarView extends View {
    /**
     * Pixel sizes are computed once, at class load, from dp values through the app-wide context,
     * so they follow that context's display density.
     */
    private static final int DESIGN_WIDTH;
    private static final int STAR_SPACING;
    private static final int STAR_WIDTH;
    private static final int STAR_HEIGHT;
    static {
        DESIGN_WIDTH = DeviceUtils.dpToPx(150.f, AppContext.getContext());
        STAR_SPACING = DeviceUtils.dpToPx(14.f, AppContext.getContext());
        STAR_WIDTH = DeviceUtils.dpToPx(18.f, AppContext.getContext());
        STAR_HEIGHT = DeviceUtils.dpToPx(18.f, AppContext.getContext());
    }
    private BitmapDrawable yellowStar;
    private BitmapDrawable grayStar;
    private int starCount;
    private Rect bounds = new Rect();
    public PerusalStarView(Context context) {
        super(context);
        initResources();
    }

    public PerusalStarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public PerusalStarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    /**
     * The casts require both resources to be bitmap drawables; any other drawable type throws
     * ClassCastException here, in every constructor.
     */
    public void initResources() {
        this.yellowStar = (BitmapDrawable) getResources().getDrawable(DrawableIds.daltenix_yello_icon);
        this.yellowStar.setBounds(0, 0, yellowStar.getIntrinsicWidth(), yellowStar.getIntrinsicHeight());

        this.grayStar = (BitmapDrawable) getResources().getDrawable(DrawableIds.daltenix_gray_star);
        this.grayStar.setBounds(0, 0, grayStar.getIntrinsicWidth(), grayStar.getIntrinsicHeight());

        this.setBackgroundColor(Color.parseColor("#96121C2D"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Scales the design sizes to the actual width. For example, a 300px view with DESIGN_WIDTH
        // 150px gives scale 2, so stars are 36px and the gap is 28px; the row is 3*36+2*28 = 164px
        // and starts at (300-164)/2 = 68px, using integer division.
        final float scaled = 1.0f * getWidth() / DESIGN_WIDTH;
        final int offset = (int) (scaled * STAR_SPACING);
        final int starW = (int) (scaled * STAR_WIDTH);
        final int starH = (int) (scaled * STAR_HEIGHT);
        canvas.translate((getWidth() - starW * 3 - offset * 2) / 2, (getHeight() - starH) / 2);
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = starW;
        bounds.bottom = starH;
        for (int i = 0; i < 3; i ++) {
            canvas.save();
            // Each star moves right by i*(starW+offset). save/restore undoes that shift so the
            // loop does not add it to the centering translate on the next pass.
            canvas.translate(i * starW + i * offset,0);
            // With starCount 2, stars 0 and 1 are yellow and star 2 is gray.
            if (i < starCount) {
                canvas.drawBitmap(yellowStar.getBitmap(), null, bounds, null);
            } else {
                canvas.drawBitmap(grayStar.getBitmap(), null, bounds, null);
            }
            canvas.restore();
        }

        super.onDraw(canvas);
    }

    /**
     * Out-of-range values clamp: 5 becomes 3 and -1 becomes 0.
     */
    public void setStarCount(int starCount) {
        if (starCount > 3) {
            starCount = 3;
        }
        if (starCount < 0) {
            starCount = 0;
        }
        this.starCount = starCount;
    }
}
