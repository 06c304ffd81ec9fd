/*
 * Inflates a layout with two book covers, a closing-time block, a name, a word count and a
 * subtitle into this ad-tracking RelativeLayout. Every constructor runs initViews after the
 * superclass, so all construction paths produce the same children. It uses the same ids as
 * RecMemorizeWordsView, resolved within its own layout.
 */
package com.alvevel.reading.app.homev2.book.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.cydevex.ad.track.ExRelativeLayout;

import com.alvevel.business.widget.CornerImageView;
import com.alvevel.reading.R;
import com.obvalia.utils.DisplayUtils;

public class RecStudyCnWordsView extends ExRelativeLayout {
    public RecStudyCnWordsView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        DisplayUtils.checkDisplay(getContext());
        // Passing this as root attaches the inflated views as children, which the lookups below
        // need in order to find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_rec_study_cn_words, this);
        CornerImageView cornerImageView = (CornerImageView) findViewById(R.id.ivBook);
        ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(R.id.cl_closing_time);
        TextView textView = (TextView) findViewById(R.id.tvName);
        TextView textView2 = (TextView) findViewById(R.id.tvWordCount);
        // In this layout, item2 and cl_closing_time must be ConstraintLayout and both covers must
        // be CornerImageView; any mismatch throws ClassCastException while the view is built.
        ConstraintLayout constraintLayout2 = (ConstraintLayout) findViewById(R.id.item2);
        CornerImageView cornerImageView2 = (CornerImageView) findViewById(R.id.ivBook2);
        TextView textView4 = (TextView) findViewById(R.id.tvSubtitle);
    }

    public RecStudyCnWordsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public RecStudyCnWordsView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews();
    }
}
