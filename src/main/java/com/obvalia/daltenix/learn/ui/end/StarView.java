/*
 * Horizontal row of tappable star images for picking a rating. The constructors chain into
 * initAttributes, which reads the drawables, star limits, spacing and starting count from layout
 * attributes, then builds one ImageView per star. A tap turns the tapped position into a count.
 * setCurStarCount then repaints every child and reports the new count to the single listener.
 */
package com.obvalia.daltenix.learn.ui.end;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.StyleableIds;
import com.obvalia.utils.DisplayUtils;

public class StarView extends LinearLayout implements View.OnClickListener {

    public interface OnStarChangeListener {
        void onStarChanged(StarView view, int starCount);
    }

    private Drawable normalDrawable;
    private Drawable selectDrawable;
    private int maxStar;
    private int minStar = 0;
    private int curStar;
    private int innerMargin;
    private OnStarChangeListener listener;

    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Rebuilds all children from scratch, and each ImageView's tag holds its zero-based position
     * for onClick to read back. The margin is split between both sides: with 10px, neighbours sit
     * 5 + 5 = 10px apart, and the row's outer edges get 5px each.
     */
    private void updateStarViews() {
        removeAllViews();
        for (int i = 0; i < maxStar; ++i) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = innerMargin / 2;
            layoutParams.rightMargin = innerMargin / 2;
            if (i < curStar) {
                imageView.setImageDrawable(selectDrawable);
            } else {
                imageView.setImageDrawable(normalDrawable);
            }
            addView(imageView, layoutParams);
            imageView.setTag(i);
            imageView.setOnClickListener(this);
        }
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.StarView);
        normalDrawable = context.getDrawable(typedArray.getResourceId(StyleableIds.StarView_normalDrawable, DrawableIds.pic_star_unselect));
        selectDrawable = context.getDrawable(typedArray.getResourceId(StyleableIds.StarView_selectDrawable, DrawableIds.pic_star_select));
        // Defaults when an attribute is absent: one star, a minimum of zero, 5dp spacing, and a
        // starting count equal to the minimum.
        maxStar = typedArray.getInt(StyleableIds.StarView_maxStar, 1);
        minStar = typedArray.getInt(StyleableIds.StarView_minStar, 0);
        innerMargin = (int)typedArray.getDimension(StyleableIds.StarView_innerMargin, DisplayUtils.dpToPx(5, context));
        curStar = typedArray.getInt(StyleableIds.StarView_starCount, minStar);
        // The attribute array is released after the last read; updateStarViews runs afterwards and
        // uses only the fields copied out of it.
        typedArray.recycle();
        updateStarViews();
    }

    public int getCurStar() {
        return curStar;
    }

    @Override
    public void onClick(View view) {
        // Tag 0 on the first star means tapping it selects one star. Tapping the star that matches
        // the current count returns early, so the listener is not called again.
        int index = (int) view.getTag() + 1;
        if (curStar == index) {
            return;
        }
        setCurStarCount(index);
    }

    public void setCurStarCount(int starCount) {
        // Counts below minStar are raised to it, so with minStar 1 a request for 0 still shows one
        // star. A count above maxStar is stored as given and simply fills every star.
        if (starCount < minStar) {
            starCount = minStar;
        }
        curStar = starCount;
        // Repaints the children built by updateStarViews instead of rebuilding them, so exactly
        // maxStar ImageView children must be present.
        for (int i = 0; i < maxStar; i++) {
            ImageView imageView = (ImageView)getChildAt(i);
            if (i < starCount) {
                imageView.setImageDrawable(selectDrawable);
            } else {
                imageView.setImageDrawable(normalDrawable);
            }
        }
        // The listener receives the count after the minimum is applied, and it hears programmatic
        // calls as well as taps.
        if (listener != null) {
            listener.onStarChanged(this, starCount);
        }
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        this.listener = listener;
    }
}
