/*
 * Inflates a layout with a cover image, practice icon, name, subtitle icon and subtitle text into
 * this ad-tracking RelativeLayout. Every constructor runs initViews after the superclass.
 * RecDailyStudyView nests this view, so this setup runs once for each nested item.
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

public class RecBookItemView extends ExRelativeLayout {
    public RecBookItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        DisplayUtils.checkDisplay(getContext());
        // Inflation must come before the lookups because findViewById only sees views already
        // attached under this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_rec_book_item, this);
        // The cover must be a CornerImageView in the layout; the other ids are cast to plain
        // ImageView or TextView.
        CornerImageView cornerImageView = (CornerImageView) findViewById(R.id.ivBookCover);
        ImageView imageView = (ImageView) findViewById(R.id.ivPractice);
        TextView textView = (TextView) findViewById(R.id.tvName);
        ImageView imageView2 = (ImageView) findViewById(R.id.ivSubTitleIcon);
        TextView textView2 = (TextView) findViewById(R.id.tvSubDesc);
    }

    public RecBookItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public RecBookItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews();
    }
}
