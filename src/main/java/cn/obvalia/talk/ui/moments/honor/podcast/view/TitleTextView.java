/*
 * Wraps a single title TextView, inflated from its own layout, and forwards text updates to it.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.drawable.LayoutRes2;
import app.drawable.ViewIds;

public class TitleTextView extends RelativeLayout {
    private TextView titleView;

    public TitleTextView(Context context) {
        this(context, null);
    }

    public TitleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor comes here, so the layout is inflated and the title view is found
     * exactly once.
     */
    public TitleTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(context, LayoutRes2.growup_view_title_text, this);
        titleView = (TextView) findViewById(ViewIds.tvTitle);
    }

    /**
     * stringId must be a string resource id.
     */
    public void setText(int stringId) {
        titleView.setText(stringId);
    }

    public void setText(CharSequence text) {
        titleView.setText(text);
    }

}
