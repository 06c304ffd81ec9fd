/*
 * A bottom-bar button made of an icon and a label: the constructor inflates the layout and caches
 * both, and the setters change the icon image, its selected state and the label.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvalia.talk.ui.moments.honor.podcast.detail.CountFormatter;

import app.growup.res.R;

public class PodcastBottomBtnView extends RelativeLayout {

    private ImageView iconView;
    private TextView textView;

    public PodcastBottomBtnView(Context context) {
        this(context, null);
    }

    public PodcastBottomBtnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PodcastBottomBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        RelativeLayout.inflate(context, R.layout.growup_view_podcast_bottom_btn, this);
        iconView = findViewById(R.id.icon);
        textView = findViewById(R.id.text);
    }

    /**
     * The label is set from CountFormatter.formatCount even for zero, then hidden with GONE when
     * count is 0 or less; setText changes only the text, so the label stays hidden until setCount
     * gets a positive count.
     */
    public void setCount(int count) {
        textView.setText(CountFormatter.Companion.formatCount(count));
        if (count <= 0) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
        }
    }

    public void setIconResId(int resId) {
        iconView.setImageResource(resId);
    }

    public void setIconSelected(boolean isSelected) {
        iconView.setSelected(isSelected);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
