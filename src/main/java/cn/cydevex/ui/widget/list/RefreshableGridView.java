package cn.cydevex.ui.widget.list;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Another name of {@link GridListView}: a GridView that can show header rows above its items.
 */
public class RefreshableGridView extends GridListView {

    public RefreshableGridView(Context context) {
        super(context);
    }

    public RefreshableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
