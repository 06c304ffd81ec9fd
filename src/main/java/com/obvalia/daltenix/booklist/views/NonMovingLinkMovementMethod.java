/*
 * A LinkMovementMethod shared through one lazily created instance. While the static moveEnabled
 * flag is false, it consumes every ACTION_MOVE event; all other touch actions go to the normal
 * link handling.
 */
package com.obvalia.daltenix.booklist.views;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public        class NonMovingLinkMovementMethod extends LinkMovementMethod
{

    private static NonMovingLinkMovementMethod instance;
    public static boolean moveEnabled;//By default it's false


    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new NonMovingLinkMovementMethod();

        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
            MotionEvent event) {
        // Returning true marks the move as handled, so the base class never receives it.
        if (event.getAction() == MotionEvent.ACTION_MOVE && !moveEnabled) {
            return true;
        }
        return super.onTouchEvent(widget, buffer, event);
    }

}
