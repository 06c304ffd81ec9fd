package cn.cydevex.ui.widget.dialog;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Base of the full-screen progress views that {@code app.widget.ProgressDialogs} adds to an
 * activity's root view: it covers the screen, blocks touches to the page beneath while shown, and
 * shows a hint text chosen by the subclass.
 */
public abstract class BaseProgressDialogView extends FrameLayout {

    public BaseProgressDialogView(Context context) {
        super(context);
    }

    /** Null or empty hides the hint. */
    public abstract void setHint(String hint);

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE && getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch so that the page beneath cannot be used while the progress shows.
        return true;
    }
}
