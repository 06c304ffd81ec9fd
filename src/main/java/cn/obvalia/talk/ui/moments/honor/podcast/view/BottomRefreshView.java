/*
 * Inflates a fixed bottom layout into this RelativeLayout and exposes one hook, setListener, which
 * attaches a click handler to the inner view with id text rather than to the whole view.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.growup.res.R;

public class BottomRefreshView extends RelativeLayout {

    private View textView;

    public BottomRefreshView(Context context) {
        this(context, null);
    }

    public BottomRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The shorter constructors chain here with null attrs and 0 styles; textView is looked up
     * right after inflation, so setListener can be used as soon as the view is constructed.
     */
    public BottomRefreshView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        RelativeLayout.inflate(context, R.layout.growup_view_bottom_refresh, this);
        textView = findViewById(R.id.text);
    }

    public void setListener(OnClickListener listener) {
        textView.setOnClickListener(listener);
    }
}
