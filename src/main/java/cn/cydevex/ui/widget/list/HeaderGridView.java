package cn.cydevex.ui.widget.list;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Another name of {@link GridListView}: a GridView that can show header rows above its items.
 */
public class HeaderGridView extends RefreshableGridView {

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
