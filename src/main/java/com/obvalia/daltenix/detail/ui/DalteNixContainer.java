/*
 * Lays out a list of tag strings as a horizontal row of StrokeLabelText labels, rebuilding the row
 * on each setTags call. Labels take their tint from a three-colour cycle and get equal left and
 * right margins sized for tablet or phone. A text size stored through setTextSize is applied both
 * to labels built later and to labels already present, so the two calls may come in either order.
 */
package com.obvalia.daltenix.detail.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.obvalia.daltenix.ColorRes2;
import com.obvalia.utils.DisplayUtils;

import java.util.List;

public class DalteNixContainer extends LinearLayout {
    public DalteNixContainer(Context context) {
        this(context, null);
    }

    public DalteNixContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DalteNixContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
    }

    /**
     * Label text size in dp; zero or less leaves each label at its default size.
     */
    private int textSize;
    private int[] tagColors = new int[]{
            ColorRes2.bg_32D1ff,
            ColorRes2.bg_ff9b37,
            ColorRes2.bg_96da14
    };

    public boolean isTablet() {
        return DisplayUtils.isTablet(getContext());
    }

    /**
     * A null list is ignored and keeps the current labels, while an empty list removes them all.
     */
    public void setTags(List<String> tags) {
        if (tags == null) {
            return;
        }

        removeAllViews();
        int leftRightMarginPadding;
        if (isTablet()) {
            leftRightMarginPadding = DisplayUtils.dpToPx(10f, getContext());
        } else {
            leftRightMarginPadding = DisplayUtils.dpToPx(7.5f, getContext());
        }

        for (int i = 0; i < tags.size(); i++) {
            StrokeLabelText label = new StrokeLabelText(getContext());
            // The index modulo 3 cycles the colours, so tags 0, 3 and 6 share the first colour.
            label.setTintColor(tagColors[i % 3]);
            label.setText(tags.get(i));
            if (textSize > 0) {
                label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            }
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Each label gets the margin on both sides, so neighbouring labels sit twice this
            // value apart, for example 20dp on a tablet.
            layoutParams.rightMargin = leftRightMarginPadding;
            layoutParams.leftMargin = leftRightMarginPadding;
            addView(label, layoutParams);
        }

    }

    public void setTextSize(int size) {
        textSize = size;

        // The size is stored before this early return so a later setTags still applies it.
        if (size <= 0 || getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof StrokeLabelText){
                ((StrokeLabelText) child).setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            }
        }


    }
}
