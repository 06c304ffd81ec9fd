/*
 * Frame-animated image view that sends touches and clicks through an InteractViewHelper set to
 * interact type 2, with bounce and click sound turned on. All constructors share init, which also
 * sets the frame animation to 100 ms per frame and 50 ms between loops.
 */
package com.alvevel.reading.app.home.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alvevel.business.widget.FrameImageView;
import com.alvevel.business.widget.InteractViewHelper;

public class PerusalImageView extends FrameImageView {

    private InteractViewHelper helper;

    public PerusalImageView(Context context) {
        super(context);
        init();
    }

    public PerusalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PerusalImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        helper = new InteractViewHelper(this);
        helper.setInteractType(2);
        helper.enableBounce();
        helper.enableClickSound();

        FrameOptions options = new FrameOptions();
        options.setFrameDuration(100);
        options.setLoopDelay(50);
        this.setOption(options);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the helper consumes the event, the base class never sees it; otherwise normal touch
        // handling continues.
        if(helper.handleTouch(event))
            return true;
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The listener is stored by the helper instead of View, so View's own click dispatch never
        // holds it.
        helper.setClickListener(l);
    }
}
