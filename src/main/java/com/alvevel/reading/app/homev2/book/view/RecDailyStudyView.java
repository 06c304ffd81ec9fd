/*
 * Inflates a layout that nests two RecBookItemView cards beside a closing-time block and subtitle
 * text. Each constructor runs the same setup after the superclass. Inflating the layout also
 * constructs the nested cards, and each of them inflates its own layout first.
 */
package com.alvevel.reading.app.homev2.book.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.cydevex.ad.track.ExRelativeLayout;

import com.alvevel.reading.R;
import com.obvalia.utils.DisplayUtils;

public class RecDailyStudyView extends ExRelativeLayout {
    public RecDailyStudyView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        DisplayUtils.checkDisplay(getContext());
        // DisplayUtils.checkDisplay runs before inflation. The lookups below depend on the
        // children that inflation attaches.
        LayoutInflater.from(getContext()).inflate(R.layout.view_rec_daily_study, this);
        // Both card ids must name RecBookItemView in this layout. Their inner views are already in
        // place because each card's constructor ran initViews during inflation.
        RecBookItemView recBookItemView = (RecBookItemView) findViewById(R.id.ivItem1);
        ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(R.id.cl_closing_time);
        TextView textView = (TextView) findViewById(R.id.tv_closing_text);
        TextView textView2 = (TextView) findViewById(R.id.tv_closing_time);
        RecBookItemView recBookItemView2 = (RecBookItemView) findViewById(R.id.item2);
        TextView textView3 = (TextView) findViewById(R.id.tvSubtitle2);
    }

    public RecDailyStudyView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public RecDailyStudyView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews();
    }
}
