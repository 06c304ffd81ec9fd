/*
 * Provides lookup and removal for a tips overlay that lives in the root activity's root view group
 * under a fixed view id. dismissIfShowing finds the overlay by that id, sets its activity and
 * removes it. A touch outside tipsView also removes it, and all touches are consumed while it is
 * attached.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.res.values.IdRes2;
import app.widget.ViewUtils;

/**
 * 用于显示提示详情的弹层
 */
public class XCTipsDlg extends FrameLayout {

    protected XCTipsDlg() {
        super(null);
    }

    private Activity activity;
    private View tipsView;

    private static XCTipsDlg findDlg(Activity activity) {
        ViewGroup viewGroup = (ViewGroup) ViewUtils.getRootViewGroup(activity);
        if (viewGroup == null) {
            return null;
        }
        return (XCTipsDlg) viewGroup.findViewById(IdRes2.viewTipsDlg);
    }

    public static boolean dismissIfShowing(Activity activity) {
        activity = ViewUtils.getRootActivity(activity);
        XCTipsDlg sheet = findDlg(activity);
        if (sheet != null) {
            // The activity is assigned before dismiss because dismiss resolves the root view group
            // from this field.
            sheet.activity = activity;
            sheet.dismiss();
            return true;
        }
        return false;
    }

    private void dismiss() {
        ViewGroup viewGroup = ViewUtils.getRootViewGroup(activity);
        viewGroup.removeView(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            Rect rect = new Rect();
            // Presses outside the tips view's visible rectangle close the overlay; presses inside
            // leave it open.
            tipsView.getGlobalVisibleRect(rect);
            if (!rect.contains(x, y)) {
                dismiss();
            }
        }
        // Returns true for every event, so touches never pass through to the views beneath.
        return true;
    }
}
