/*
 * Inflates a layout with two book covers, each with its own label, plus a title, a subtitle icon,
 * subtitle text and two background views, into this ad-tracking RelativeLayout. All three
 * constructors run the same initViews after the superclass constructor.
 */
package com.alvevel.reading.app.homev2.book.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.ad.track.ExRelativeLayout;

import com.alvevel.business.widget.CornerImageView;
import com.alvevel.reading.R;
import com.obvalia.utils.DisplayUtils;

public class RecListenLessonView extends ExRelativeLayout {
    public RecListenLessonView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        DisplayUtils.checkDisplay(getContext());
        // Inflation attaches the layout under this view, so every findViewById after it searches
        // only that subtree; calling them before inflation would return null.
        LayoutInflater.from(getContext()).inflate(R.layout.view_rec_listen_lesson, this);
        // Both covers are cast to CornerImageView, and the label and subtitle ids to ImageView or
        // TextView, so a layout with other types there throws ClassCastException during
        // construction.
        CornerImageView cornerImageView = (CornerImageView) findViewById(R.id.ivBook);
        ImageView imageView = (ImageView) findViewById(R.id.ivLabel);
        TextView textView = (TextView) findViewById(R.id.tvLabel);
        TextView textView2 = (TextView) findViewById(R.id.tvTitle);
        CornerImageView cornerImageView2 = (CornerImageView) findViewById(R.id.ivBook2);
        TextView textView3 = (TextView) findViewById(R.id.tvLabel2);
        ImageView imageView2 = (ImageView) findViewById(R.id.ivSubTitle);
        TextView textView4 = (TextView) findViewById(R.id.tvSubtitle);
        findViewById(R.id.ivBookBackground);
        findViewById(R.id.ivBookBackground2);
    }

    public RecListenLessonView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public RecListenLessonView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews();
    }
}
