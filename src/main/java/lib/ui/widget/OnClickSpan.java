package lib.ui.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable span that hands the click to a View.OnClickListener; the underline is drawn only
 * when asked for. The colour is left to the text (or a ForegroundColorSpan over it).
 */
public class OnClickSpan extends ClickableSpan {

    private final View.OnClickListener listener;
    private final boolean underline;

    public OnClickSpan(View.OnClickListener listener, boolean underline) {
        this.listener = listener;
        this.underline = underline;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        int color = ds.getColor();
        super.updateDrawState(ds);
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }
}
