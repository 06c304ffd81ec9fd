/*
 * A plain View that hands touch handling and its click listener to an InteractViewHelper, which
 * dims or scales the view on press and calls the listener after the release animation. If the
 * helper declines a touch because no listener is set, View's default touch handling is used.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class InteractView extends View  {
    private InteractViewHelper helper;

    public InteractView(Context context) {
        super(context);
        initHelper();
    }

    public InteractView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    public InteractView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper();
    }

    private void initHelper() {
        // Unlike the image and text variants, this creates the helper unconditionally, and
        // setOnClickListener does not create one.
        helper = new InteractViewHelper(this);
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
        helper.setClickListener(l);
    }

}
