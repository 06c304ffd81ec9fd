package com.alvevel.business.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.network.LayoutIds;
import app.network.ViewIds;

/**
 * Alert shown as an overlay view inside the activity's decor view. Removing it from its parent is
 * what closes it.
 */
public class NoTitleAlert extends FrameLayout implements View.OnClickListener {
    public enum ClickResult {
        kConfirm,
        kClose,
        kCancel
    }

    public interface Callback2 {
        void onResult(NoTitleAlert.ClickResult result);
    }

    private View alertFrame;
    private TextView messageText;
    private boolean cancelable = true;

    public NoTitleAlert(Context context) {
        this(context, null);
    }

    public NoTitleAlert(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoTitleAlert(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private NoTitleAlert.Callback2 callback;

    /**
     * Returns null for a null activity. An alert already present in the decor view is reused, so
     * its text and callback are replaced, and the earlier callback never receives a result.
     */
    public static NoTitleAlert show(Activity context, String text, NoTitleAlert.Callback2 callback) {
        if (context == null) {
            return null;
        } else {
            // A child activity shows the alert in its parent's window.
            if (context.getParent() != null) {
                context = context.getParent();
            }
            FrameLayout container = (FrameLayout)context.getWindow().getDecorView();
            if (container == null) {
                return null;
            } else {
                NoTitleAlert alert = (NoTitleAlert)container.findViewById(ViewIds.viewNoTitleAlert);
                if (alert == null) {
                    // With attachToRoot false, inflate returns the alert itself, which the cast
                    // needs. addView then attaches it.
                    alert = (NoTitleAlert)LayoutInflater.from(context).inflate(LayoutIds.dlg_no_title, container, false);
                    container.addView(alert);
                }

                alert.setText(text);
                alert.setOnNoTitleAlert(callback);
                return alert;
            }
        }
    }

    private void setOnNoTitleAlert(NoTitleAlert.Callback2 callback) {
        this.callback = callback;
    }
    /**
     * This only hides. Passing true does not show a cancel button or divider that was hidden
     * before.
     */
    public NoTitleAlert setCancelVisible(boolean isVisible) {
        if(isVisible==false) {
            findViewById(ViewIds.bnCancel).setVisibility(GONE);
            findViewById(ViewIds.viewButtonDivider).setVisibility(GONE);
        }
        return this;
    }

    public NoTitleAlert setCancelText(String text) {
        TextView cancel = (TextView) findViewById(ViewIds.bnCancel);
        cancel.setText(text);
        return this;
    }

    public NoTitleAlert setConfirmText(String text) {
        TextView confirm = (TextView) findViewById(ViewIds.bnConfirm);
        confirm.setText(text);
        return this;
    }

    public NoTitleAlert setConfirmTextColor(int color) {
        TextView confirm = (TextView) findViewById(ViewIds.bnConfirm);
        // The argument is a color resource id, not an ARGB value.
        confirm.setTextColor(getContext().getResources().getColor(color));
        return this;
    }

    /**
     * Closing an alert this way reports kClose to its callback. The activity must not be null.
     */
    public static boolean dismissExisting(Activity activity) {
        FrameLayout container = (FrameLayout)activity.getWindow().getDecorView();
        NoTitleAlert alert = (NoTitleAlert)container.findViewById(ViewIds.viewNoTitleAlert);
        if (alert != null) {
            alert.dismiss();
            if (alert.callback != null) {
                alert.callback.onResult(ClickResult.kClose);
            }

            return true;
        } else {
            return false;
        }
    }

    private void setText(String text) {
        messageText.setText(text);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (ViewIds.bnConfirm == id) {
            this.dismiss();
            if (this.callback != null) {
                this.callback.onResult(ClickResult.kConfirm);
            }
        } else if (ViewIds.bnCancel == id) {
            this.dismiss();
            if (this.callback != null) {
                this.callback.onResult(ClickResult.kCancel);
            }
        }

    }

    /**
     * Only a VISIBLE alert is removed; an alert that is INVISIBLE or GONE stays attached.
     */
    private void dismiss() {
        if (this.getVisibility() == View.VISIBLE) {
            ViewGroup parentView = (ViewGroup) this.getParent();
            if(parentView != null) {
                parentView.removeView(this);
            }
        }
    }

    /**
     * Always returns true, so touches never reach the views under the overlay. A press outside
     * alertFrame closes the alert while cancelable is true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect r = new Rect();
            int x = (int)event.getRawX();
            int y = (int)event.getRawY();
            this.alertFrame.getGlobalVisibleRect(r);
            if (!r.contains(x, y) && this.cancelable) {
                this.dismiss();
                if (this.callback != null) {
                    this.callback.onResult(NoTitleAlert.ClickResult.kClose);
                }
            }
        }

        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These references exist only when the alert is inflated from a layout that contains these
        // ids. An alert built only through a constructor has no message view.
        this.alertFrame = this.findViewById(ViewIds.alertDlgFrame);
        this.messageText = (TextView)this.findViewById(ViewIds.textMessage);
        this.findViewById(ViewIds.bnConfirm).setOnClickListener(this);
        this.findViewById(ViewIds.bnCancel).setOnClickListener(this);
    }
}
