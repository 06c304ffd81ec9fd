package com.alvevel.business.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.network.LayoutIds;
import app.network.ViewIds;

import java.util.Locale;

/**
 * Text indicator showing the page as "current/total". It stays hidden from inflation until a page
 * change reports more than one page, and the last reported position can be read back.
 */
public class NumIndicatorView extends FrameLayout implements PageChangeListener {
    /**
     * -1 until the first onPageChanged call.
     */
    private int position = -1;
    private TextView numText;

    public NumIndicatorView(@NonNull Context context) {
        this(context, null);
    }

    public NumIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public NumIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(getContext(), LayoutIds.view_num_indicator, this);
        numText = findViewById(ViewIds.tvIndicator);
        numText.setVisibility(View.GONE);
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onPageChanged(int position, int total) {
        this.position = position;
        // The position is 0-based and shown 1-based: position 0 of 5 shows "1/5". The text is set
        // even when it is then hidden.
        numText.setText(String.format(Locale.CHINA, "%s/%s", position + 1, total));
        // A single page or an empty banner hides the text.
        if (total <= 1) {
            numText.setVisibility(View.GONE);
        } else {
            numText.setVisibility(View.VISIBLE);
        }
    }
}
