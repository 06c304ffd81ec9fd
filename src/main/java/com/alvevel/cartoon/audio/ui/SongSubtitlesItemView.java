/*
 * A list row holding one TextView from an inflated layout. Its text color switches between two
 * resource colors to show whether the row is selected. The colors are read once at construction,
 * and nothing remembers the selection state.
 */
package com.alvevel.cartoon.audio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res3.ColorId;
import app.res3.LayoutId;
import app.res3.ViewIds;

public class SongSubtitlesItemView extends RelativeLayout {

    private TextView titleView;
    private int selectedColor;
    private int normalColor;

    public SongSubtitlesItemView(Context context) {
        super(context);
        initViews();
    }

    public SongSubtitlesItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SongSubtitlesItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's views as children, so the TextView
        // is looked up inside this view.
        View view = LayoutInflater.from(getContext()).inflate(LayoutId.cartoon_song_subtitles_item, this);
        titleView = (TextView) view.findViewById(ViewIds.tv);
        selectedColor = getResources().getColor(ColorId.blue_2022);
        normalColor = getResources().getColor(ColorId.text_color_b2);
    }

    /**
     * Only the text color changes; a reused row must be told its selection again each time it is
     * bound.
     */
    public void setItemSelected(boolean selected) {
        if (selected) {
            titleView.setTextColor(selectedColor);
        } else {
            titleView.setTextColor(normalColor);
        }
    }

    public void setText(String text) {
        titleView.setText(text);
    }
}
