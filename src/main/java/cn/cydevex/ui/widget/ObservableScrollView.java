/*
 * Scroll view that passes each scroll position change to one optional listener after the
 * superclass has handled it.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView  extends ScrollView {
	
	/**
	 * Holds at most one listener. Setting another replaces it, and null turns reporting off.
	 */
	private ScrollViewListener scrollListener = null;
	public interface ScrollViewListener {
	        void onScrolled(int x, int y, int oldx, int oldy);
	}
	
	public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Called for every change of scroll offset, including programmatic scrolls. The listener
        // gets the new and previous offsets in pixels.
        if (scrollListener != null) {
        	scrollListener.onScrolled(x, y, oldx, oldy);
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
