/*
 * An overlay dialog with a text field, found in a root view group by a fixed view id. onClick
 * dismisses it and reports which button was pressed together with the trimmed input. When
 * cancelOnBlankTouch is set, taps outside the dialog frame dismiss it and report false with null
 * input. dismissIfShowing lets outside code close it under the same flag.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.base.res.IdRes2;
import app.widget.ViewUtils;

public class SDInputAlertDlg extends FrameLayout implements View.OnClickListener {
    private ViewGroup parentView;
    private View dialogFrame;
    private EditText inputEdit;
    private boolean cancelOnBlankTouch;
    private InputCallback callback;

    protected SDInputAlertDlg() {
        super(null);
    }

    public static interface InputCallback {
        void onResult(boolean confirm, String inputContent);
    }

    /**
     * 从父容器中查找当前正在显示的SDInputAlertDlg
     *
     * @param ac Activity
     * @return 存在则返回SDInputAlertDlg对象，不存在则返回null
     */
    public static SDInputAlertDlg findDialog(Activity ac) {
        // Searches the given activity's root view group for the first view with the dialog's id.
        ViewGroup root = ViewUtils.getRootViewGroup(ac);
        if (null == root) {
            return null;
        }
        return (SDInputAlertDlg) root.findViewById(IdRes2.view_input_alert_dlg);
    }

    /**
     * 关闭AlertDlg（如果有显示的AlertDlg的话）
     *
     * @return 当前是否有AlertDlg正在显示
     */
    public static boolean dismissIfShowing(Activity ac) {
        Activity rootAc = ViewUtils.getRootActivity(ac);
        SDInputAlertDlg alertDlg = findDialog(rootAc);
        if (null != alertDlg && alertDlg.isShowing()) {
            // cancelOnBlankTouch also gates this path. When it is false, the dialog stays up, gets
            // no callback, and true is still returned.
            if (alertDlg.cancelOnBlankTouch) {
                alertDlg.dismiss();
                if (null != alertDlg.callback) {
                    alertDlg.callback.onResult(false, null);
                }
            }
            return true;
        }
        return false;
    }

    public void dismiss() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            // The parent is read at dismissal time; the null check covers a view that is no longer
            // attached.
            parentView = (ViewGroup) getParent();
            if (null != parentView) {
                parentView.removeView(this);
            }
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void onClick(View v) {
        // With no callback set, button taps do nothing and the dialog stays up.
        if (null != callback) {
            dismiss();
            // The dialog is dismissed before reporting. trim strips surrounding whitespace, so
            // all-space input is reported as an empty string.
            callback.onResult(v.getId() == IdRes2.bnConfirm, inputEdit.getText().toString().trim());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        if (cancelOnBlankTouch) {
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    Rect rtDlgFrame = new Rect();
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    dialogFrame.getGlobalVisibleRect(rtDlgFrame);
                    if (!rtDlgFrame.contains(x, y)) {
                        dismiss();
                        if (null != callback) {
                            callback.onResult(false, null);
                        }
                    }

                    break;
                }
            }
        }

        // Every touch is consumed, so content under the overlay does not receive it.
        return true;
    }

    public void setCancelTip(String content) {
        TextView cancel = (TextView) findViewById(IdRes2.bnCancel);
        cancel.setText(content);
    }

    public void setConfirmTip(String content) {
        TextView confirm = (TextView) findViewById(IdRes2.bnConfirm);
        confirm.setText(content);
    }

    public void setHint(String hintTip) {
        inputEdit.setHint(hintTip);
    }

    public void setInputType(int type) {
        inputEdit.setInputType(type);
    }

    public void setSingleLine(boolean singleLine) {
        inputEdit.setSingleLine(singleLine);
    }
}
