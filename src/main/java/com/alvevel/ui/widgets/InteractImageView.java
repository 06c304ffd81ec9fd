/*
 * Image view whose touches and click listener are handled by an InteractViewHelper. The setters
 * pass the interact type, small bounce and click sound settings through to that helper.
 */
package com.alvevel.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class InteractImageView extends AppCompatImageView {

    private InteractViewHelper interactHelper;

    public InteractImageView(Context context) {
        super(context);
        initHelper();
    }

    public InteractImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    public InteractImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InteractImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initHelper();
    }

    public void setInteractType(int interactType) {
        interactHelper.setInteractType(interactType);
    }

    public void setSmallBounce() {
        interactHelper.setSmallBounce();
    }

    /**
     * The null check lets a helper already created by setOnClickListener survive the constructor's
     * own initHelper call.
     */
    private void initHelper() {
        if (interactHelper == null) {
            interactHelper = new InteractViewHelper(this);
        }
    }

    public void enableClickSound() {
        interactHelper.enableClickSound();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (interactHelper.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // setOnClickListener can run inside the superclass constructor, for example from an XML
        // click attribute, before this class's constructor body has created the helper.
        initHelper();
        interactHelper.setOnClickListener(l);
    }
}
