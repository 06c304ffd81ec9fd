/*
 * Clickable text span that forwards taps to a listener and can override the link color and
 * underline.
 */
package app.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan {

    private final View.OnClickListener listener;
    private boolean underline = false;
    private int linkColor;

    public LinkSpan(View.OnClickListener listener, boolean underline) {
        this(listener, underline, 0);
    }

    public LinkSpan(View.OnClickListener listener, boolean underline, int linkColor) {
        super();
        this.listener = listener;
        this.underline = underline;
        this.linkColor = linkColor;
    }

    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    /**
     * A linkColor of 0 keeps the paint's theme link color; super then colors the text from
     * p.linkColor and underlines it, so the underline choice must be applied after.
     */
    @Override
    public void updateDrawState(TextPaint p) {
        if (linkColor != 0) {
            p.linkColor = linkColor;
        }
        super.updateDrawState(p);
        p.setUnderlineText(this.underline);
    }
}
