/*
 * Text view whose touches and click listener are handled by an InteractViewHelper, with the
 * interact type passed through to it.
 */
package com.alvevel.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class InteractTextView extends AppCompatTextView {

    private InteractViewHelper interactHelper;

    public InteractTextView(Context context) {
        super(context);
        initHelper();
    }

    public InteractTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    public InteractTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InteractTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initHelper();
    }

    public void setInteractType(int interactType) {
        interactHelper.setInteractType(interactType);
    }

    private void initHelper() {
        // The helper is created lazily, so whichever of the constructor and setOnClickListener
        // runs first makes the single helper used from then on.
        if (interactHelper == null) {
            interactHelper = new InteractViewHelper(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the helper consumes never reach TextView handling; the rest fall through to it.
        if (interactHelper.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The helper may not exist yet when setOnClickListener is called from within the
        // superclass constructor.
        initHelper();
        interactHelper.setOnClickListener(l);
    }
}
