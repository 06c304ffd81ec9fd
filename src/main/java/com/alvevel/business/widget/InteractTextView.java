/*
 * A TextView that routes its click listener through an InteractViewHelper for animated press
 * feedback and a delayed click. Touches go to the helper first; the helper returns false when no
 * listener is set, and TextView's own handling then takes over.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class InteractTextView extends TextView {
    private InteractViewHelper helper;

    public InteractTextView(Context context) {
        super(context);
        initHelper();
    }

    public InteractTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    public InteractTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHelper();
    }

    private void initHelper() {
        if (helper == null) {
            helper = new InteractViewHelper(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (helper.handleTouch(event)) {
            return true;
        }

        return super.onTouchEvent(event);
    }

    public void setInteractType(int interactType) {
        helper.setInteractType(interactType);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // May be reached from the superclass constructor before this class's constructor body, so
        // the helper is created lazily here. The listener is kept only in the helper.
        initHelper();
        helper.setClickListener(l);
    }
}
