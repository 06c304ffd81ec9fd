package cn.cydevex.ui.widget.interact;

import android.content.Context;
import android.util.AttributeSet;

import com.alvevel.ui.widgets.InteractImageView;

/**
 * Another name of {@link InteractImageView}, for the web pages' navigation bar: an image that
 * answers touches with press feedback before its click.
 */
public class WebInteractImageView extends InteractImageView {

    public WebInteractImageView(Context context) {
        super(context);
    }

    public WebInteractImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebInteractImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
