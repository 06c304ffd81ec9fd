/*
 * A modal alert drawn as a full-screen overlay that is added to the root activity's root view
 * group, not to a separate window. The static helpers resolve the root activity, remove any
 * earlier instance found by its fixed view id, then build, add and show a new one. show and
 * dismiss switch visibility and add or remove the view together. Button taps, outside taps and
 * dismissCurrent report to ResultCallback; an outside tap goes to BlankClickListener instead when
 * one is set. canCancel decides whether these events remove the overlay, and cancelOnBlankTouch
 * decides whether outside taps count.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalia.utils.Logger2;

import app.base.res.IdRes2;
import app.base.res.LayoutRes2;
import app.base.res.StringRes;
import app.widget.ViewUtils;

public class SDAlertDlg extends FrameLayout implements View.OnClickListener {
    /**
     * Resolved once in the constructor. show and dismiss add this view to it and remove it from
     * it.
     */
    private ViewGroup parentView;
    private View dialogFrame;
    private LinearLayout titleLayout;
    private TextView titleView;
    private TextView messageView;
    private CheckBox checkBox;
    private boolean cancelOnBlankTouch = true;
    private ResultCallback callback;
    /**
     * When false, buttons, outside taps and dismissCurrent still report a result but leave the
     * overlay up.
     */
    private boolean canCancel = true;

    public SDAlertDlg(Context context) {
        super(context);
    }

    public static interface ResultCallback {
        void onResult(boolean confirm);
    }

    /**
     * 从父容器中查找当前正在显示的SDAlertDlg
     *
     * @param ac Activity
     * @return 存在则返回SDAlertDlg对象，不存在则返回null
     */
    private static SDAlertDlg findDialog(Activity ac) {
        ViewGroup root = ViewUtils.getRootViewGroup(ViewUtils.getRootActivity(ac));
        if (null == root) {
            return null;
        }
        // Works because the constructor gives each instance this fixed id; it returns the first
        // match in the tree.
        return (SDAlertDlg) root.findViewById(IdRes2.view_alert_dlg);
    }

    /**
     * 关闭AlertDlg（如果有显示的AlertDlg的话）
     *
     * @return 当前是否有AlertDlg正在显示
     */
    public static boolean dismissCurrent(Activity ac) {
        Activity rootAc = ViewUtils.getRootActivity(ac);
        SDAlertDlg alertDlg = findDialog(rootAc);
        // The method returns true even when a non-cancelable dialog stays up, so the caller learns
        // a dialog was present.
        if (null != alertDlg && alertDlg.isShowing()) {
            if (alertDlg.canCancel) {
                alertDlg.dismiss();
            }
            if (null != alertDlg.callback) {
                alertDlg.callback.onResult(false);
            }
            return true;
        }
        return false;
    }

    public static SDAlertDlg showAlert(CharSequence strMessage, Activity ac, ResultCallback callback) {
        return showAlert(null, strMessage, ac, callback);
    }

    //展示AlertDlg
    public static SDAlertDlg showAlert(CharSequence strTitle, CharSequence strMessage, Activity ac, ResultCallback callback) {
        // Resolving the root activity places the overlay in the same view group that findDialog
        // searches, which keeps one dialog per root.
        ac = ViewUtils.getRootActivity(ac);

        if (null == ViewUtils.getRootViewGroup(ac)) {
            Logger2.error("getRootView failed: " + ac.getLocalClassName());
            return null;
        }

        // The earlier dialog is removed without its callback being invoked.
        SDAlertDlg preDlg = findDialog(ac);
        if (null != preDlg) {
            preDlg.dismiss();
        }

        SDAlertDlg ret = new SDAlertDlg(strTitle, strMessage, ac, callback);
        ret.show();

        return ret;
    }

    public static SDAlertDlg showNonCancelable(CharSequence strTitle, CharSequence strMessage, Activity ac, ResultCallback callback) {
        ac = ViewUtils.getRootActivity(ac);
        if (null == ViewUtils.getRootViewGroup(ac)) {
            Logger2.error("getRootView failed: " + ac.getLocalClassName());
            return null;
        }

        SDAlertDlg preDlg = findDialog(ac);
        if (null != preDlg) {
            preDlg.dismiss();
        }

        // A non-cancelable dialog hides the cancel button and its divider, ignores outside taps,
        // and stays up after the confirm tap.
        SDAlertDlg ret = new SDAlertDlg(strTitle, strMessage, ac, callback);
        ret.setCancelOnBlankTouch(false);
        ret.setCancelVisible(false);
        ret.setCanCancel(false);
        ret.show();

        return ret;
    }

    public void dismiss() {
        // The visibility guard makes repeat calls do nothing, so the view is removed from its
        // parent only once.
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            parentView.removeView(this);
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public SDAlertDlg setCancelVisible(boolean visible) {
        if (!visible) {
            // This only hides the button and divider; passing true does not show them again.
            View cancelButton = findViewById(IdRes2.bnCancel);
            cancelButton.setVisibility(GONE);
            findViewById(IdRes2.viewButtonDivider).setVisibility(GONE);
        }
        return this;
    }

    public SDAlertDlg setCancelText(String szValue) {
        TextView cancel = (TextView) findViewById(IdRes2.bnCancel);
        cancel.setText(szValue);
        return this;
    }

    /**
     * 点击空白处的时候是否自动关闭对话框
     *
     * @param cancel
     * @return
     */
    public SDAlertDlg setCancelOnBlankTouch(boolean cancel) {
        cancelOnBlankTouch = cancel;
        return this;
    }

    public SDAlertDlg setConfirmText(String szValue) {
        TextView confirm = (TextView) findViewById(IdRes2.bnConfirm);
        confirm.setText(szValue);
        return this;
    }

    public SDAlertDlg setContentGravity(int gravity) {
        messageView.setGravity(gravity);
        return this;
    }

    /** Same as setCanCancel: false keeps the dialog up after a button or blank tap. */
    public SDAlertDlg setCancelable(boolean cancelable) {
        setCanCancel(cancelable);
        return this;
    }

    public SDAlertDlg setTitleGravity(int gravity){
        // CENTER_VERTICAL is OR'ed in, so callers choose only the horizontal alignment.
        titleLayout.setGravity(gravity | Gravity.CENTER_VERTICAL);
        return this;
    }

    public void show() {
        // New dialogs start GONE, so the first show adds the view and later calls do not add it
        // twice.
        if (GONE == getVisibility()) {
            setVisibility(VISIBLE);
            parentView.addView(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (canCancel) {
            dismiss();
        }

        if (null != callback) {
            // Only the confirm button yields true; the cancel button yields false.
            callback.onResult(v.getId() == IdRes2.bnConfirm);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // The global visible rect is in screen coordinates, matching the raw touch
                // coordinates it is tested against.
                Rect rtDlgFrame = new Rect();
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                dialogFrame.getGlobalVisibleRect(rtDlgFrame);
                if (!rtDlgFrame.contains(x, y)) {
                    if (cancelOnBlankTouch) {
                        if (canCancel) {
                            dismiss();
                        }
                        // A blank-click listener replaces the callback for outside taps, so the
                        // callback does not get false in that case.
                        if (null != blankClickListener) {
                            blankClickListener.onBlankClick();
                        } else if (null != callback) {
                            callback.onResult(false);
                        }
                    }
                }

                break;
            }
        }

        // Consuming every touch keeps taps from reaching the content under the overlay.
        return true;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colours the inflated root child instead of this frame.
        findViewById(IdRes2.alertDlgRoot).setBackgroundColor(color);
    }

    //Constructor
    public SDAlertDlg(CharSequence strTitle, CharSequence strMessage, Activity ac, ResultCallback callback) {
        super(ac);
        LayoutInflater layoutInflater = LayoutInflater.from(ac);
        layoutInflater.inflate(LayoutRes2.view_alert_dlg, this);
        this.setId(IdRes2.view_alert_dlg);
        // The view starts GONE and detached, so show() can attach it.
        this.setVisibility(GONE);
        this.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.parentView = ViewUtils.getRootViewGroup(ac);
        this.dialogFrame = findViewById(IdRes2.alertDlgFrame);
        titleLayout = findViewById(IdRes2.vgTitle);
        titleView = findViewById(IdRes2.title);
        messageView = findViewById(IdRes2.textMessage);
        ImageView imvLockTitleIcon = findViewById(IdRes2.imvTitleIcon);
        checkBox = findViewById(IdRes2.checkBox);
        checkBox.setVisibility(GONE);
        // The checkbox starts hidden; the link movement method makes links in its text clickable.
        checkBox.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(IdRes2.bnConfirm).setOnClickListener(this);
        findViewById(IdRes2.bnCancel).setOnClickListener(this);

        this.callback = callback;

        messageView.setText(strMessage);
        // An empty or null title falls back to the default title string resource.
        if (!TextUtils.isEmpty(strTitle)) {
            titleView.setText(strTitle);
        } else {
            titleView.setText(getResources().getString(StringRes.alert_dlg_default_title));
        }
    }

    public static interface BlankClickListener {
        void onBlankClick();
    }

    private BlankClickListener blankClickListener;

    public void setBlankClickListener(BlankClickListener listener) {
        this.blankClickListener = listener;
    }

    public void setCanCancel(boolean yes) {
        canCancel = yes;
    }
}
