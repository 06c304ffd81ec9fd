/*
 * Inflates a layout with two book images, a title, a subtitle icon and subtitle text into this
 * ad-tracking RelativeLayout. All three constructors call the superclass and then the same
 * initViews, so code-built and XML-built instances match.
 */
package com.alvevel.reading.app.homev2.book.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.ad.track.ExRelativeLayout;

import com.alvevel.reading.R;
import com.obvalia.utils.DisplayUtils;

public class RecCrazyWordGameView extends ExRelativeLayout {
    public RecCrazyWordGameView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        DisplayUtils.checkDisplay(getContext());
        // Passing this as root attaches the inflated children directly to this view, and the
        // lookups below resolve ids only within them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_rec_crazy_word_game, this);
        // A cast fails with ClassCastException if the layout puts a different view type under one
        // of these ids.
        ImageView imageView = (ImageView) findViewById(R.id.ivBook);
        TextView textView = (TextView) findViewById(R.id.tvTitle);
        ImageView imageView2 = (ImageView) findViewById(R.id.ivBook2);
        ImageView imageView3 = (ImageView) findViewById(R.id.ivSubTitle);
        TextView textView2 = (TextView) findViewById(R.id.tvSubtitle);
    }

    public RecCrazyWordGameView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public RecCrazyWordGameView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews();
    }
}
