/*
 * Inflates a layout with two book covers, a closing-time block, a name, a word count and subtitle
 * texts into this ad-tracking RelativeLayout. Each constructor runs the same setup after the
 * superclass. The cl_closing_time and item2 ids also appear in other views' layouts, but each
 * lookup searches only this view's inflated subtree.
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

public class RecMemorizeWordsView extends ExRelativeLayout {
    public RecMemorizeWordsView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        DisplayUtils.checkDisplay(getContext());
        // The layout is attached under this view before any lookup, because findViewById only
        // finds views already in the subtree.
        LayoutInflater.from(getContext()).inflate(R.layout.view_rec_memorize_words, this);
        CornerImageView cornerImageView = (CornerImageView) findViewById(R.id.ivBook);
        ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(R.id.cl_closing_time);
        TextView textView = (TextView) findViewById(R.id.tvName);
        TextView textView2 = (TextView) findViewById(R.id.tvWordCount);
        TextView textView3 = (TextView) findViewById(R.id.tvSubTitle);
        // Here item2 is cast to ConstraintLayout, while RecDailyStudyView casts the same id to
        // RecBookItemView. The two do not clash because each view resolves the id inside its own
        // layout.
        ConstraintLayout constraintLayout2 = (ConstraintLayout) findViewById(R.id.item2);
        CornerImageView cornerImageView2 = (CornerImageView) findViewById(R.id.ivBook2);
        TextView textView4 = (TextView) findViewById(R.id.tvLabel2);
        TextView textView5 = (TextView) findViewById(R.id.tvSubtitle);
    }

    public RecMemorizeWordsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public RecMemorizeWordsView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews();
    }
}
