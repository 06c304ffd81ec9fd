/*
 * A full-screen overlay that shows a message with confirm and cancel buttons. It removes itself
 * from its parent view when a button is tapped or when the user touches outside the content box.
 * It then reports which of the three AlertResult values applies to the listener, if one is set.
 * The inflated layout must contain the ids looked up in onFinishInflate.
 */
package cn.obvalia.talk.ui.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.obvalia.talk.R;

public class NoTitleAlert extends FrameLayout implements View.OnClickListener {
    private AlertListener listener;
    private TextView messageView;
    private View contentView;
    /**
     * Defaults to true, so by default a touch outside the content box closes the alert.
     */
    private boolean cancelOnTouchOutside = true;

    public enum AlertResult {
        kConfirm, kClose, kCancel
    }

    public interface AlertListener {

        void onAlertResult(AlertResult result);
    }

    public NoTitleAlert(Context context) {
        this(context, null);
    }

    public NoTitleAlert(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoTitleAlert(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only a VISIBLE alert is detached; a hidden or invisible one stays in its parent. The
     * listener is still notified either way.
     */
    private void removeFromParent() {
        if (getVisibility() == View.VISIBLE) {
            ViewGroup p = (ViewGroup) getParent();
            if (p != null) {
                p.removeView(this);
            }
        }
    }

    private void setOnNoTitleAlert(AlertListener listener) {
        this.listener = listener;
    }

    private void setText(String txt) {
        messageView.setText(txt);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.button_confirm == viewId) {
            removeFromParent();
            if (listener != null) {
                listener.onAlertResult(AlertResult.kConfirm);
            }
        } else if (R.id.button_cancel == viewId) {
            removeFromParent();
            if (listener != null) {
                listener.onAlertResult(AlertResult.kCancel);
            }
        }
    }

    /**
     * All four ids must exist in the inflated layout. If a lookup returns null, the
     * setOnClickListener calls or a later touch on contentView throw.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = findViewById(R.id.rlContent);
        messageView = (TextView) findViewById(R.id.textView_message);
        findViewById(R.id.button_confirm).setOnClickListener(this);
        findViewById(R.id.button_cancel).setOnClickListener(this);
    }

    /**
     * Returning true consumes every touch, so views under the overlay never get one. Only
     * ACTION_DOWN outside the content box's global visible rect closes the alert.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect rect = new Rect();
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            contentView.getGlobalVisibleRect(rect);
            if (!rect.contains(x, y) && cancelOnTouchOutside) {
                removeFromParent();
                if (listener != null) {
                    listener.onAlertResult(AlertResult.kClose);
                }
            }
        }
        return true;
    }
}
