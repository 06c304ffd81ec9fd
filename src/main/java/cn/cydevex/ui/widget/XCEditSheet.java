/*
 * Shows a selection overlay with an optional title and rows that can carry an icon, added
 * full-screen to the root activity's root view group. showSheet does nothing if a sheet with the
 * shared id already exists. Otherwise the constructor inflates the layout, builds one row per
 * EditSheetItem and attaches the sheet. Each row's tag holds the item id. A tap removes the
 * overlay and passes that id to the callback, while a touch outside the item container removes it
 * without any callback.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvalia.utils.Logger2;

import app.res.values.IdRes2;
import app.res.values.LayoutRes2;
import app.widget.ViewUtils;

import java.util.ArrayList;

/**
 * 带有icon和title的选择弹层
 */
public class XCEditSheet extends FrameLayout implements View.OnClickListener {

    /**
     * 选择事件回调接口
     */
    public interface ItemSelectListener {
        void onItemSelected(int which);
    }

    /**
     * 选择弹层的item
     */
    public static class EditSheetItem {

        /**
         * iconRes stays 0 unless set by code in this package; 0 means the row shows no icon.
         */
        public EditSheetItem(int id, String text) {
            this.id = id;
            this.text = text;
        }

        int id;
        String text;
        int iconRes;
    }

    private Activity activity;
    private ItemSelectListener callback;
    private ViewGroup itemContainer;
    private View sheetView;

    private XCEditSheet(Activity activity, CharSequence title, ArrayList<EditSheetItem> items, ItemSelectListener callback, boolean showBg) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
        // The id is set before attaching so findSheet and dismissIfShowing can locate this view
        // later.
        setId(IdRes2.viewEditSheet);
        init(activity, title, items, showBg);
    }

    private void addToActivity() {
        ViewGroup viewGroup = ViewUtils.getRootViewGroup(activity);
        this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        viewGroup.addView(this);
    }

    private static XCEditSheet findSheet(Activity activity) {
        ViewGroup viewGroup = (ViewGroup) ViewUtils.getRootViewGroup(activity);
        if (viewGroup == null) {
            return null;
        }
        return (XCEditSheet) viewGroup.findViewById(IdRes2.viewEditSheet);
    }

    private void addItems(LayoutInflater inflater, ArrayList<EditSheetItem> items) {
        View lastView = null;
        for (EditSheetItem item : items) {
            lastView = inflater.inflate(LayoutRes2.view_edit_sheet_item, null);
            // The item id is stored as a boxed Integer tag; onClick reads it back and passes the
            // id, not the row's position, to the callback.
            lastView.setTag(item.id);
            lastView.setOnClickListener(this);
            // The icon view is made visible only for a positive resource id; otherwise it keeps
            // whatever visibility the row layout gives it.
            if (item.iconRes > 0) {
                ImageView iconView = (ImageView) lastView.findViewById(IdRes2.ivIcon);
                iconView.setImageResource(item.iconRes);
                iconView.setVisibility(View.VISIBLE);
            }
            ((TextView) lastView.findViewById(IdRes2.tvItem)).setText(item.text);
            itemContainer.addView(lastView);
        }
        // Hides the last row's divider. For an empty list, lastView is null and the step is
        // skipped.
        if (lastView != null) {
            lastView.findViewById(IdRes2.dividerLine).setVisibility(View.GONE);
        }
    }

    private void init(Activity activity, CharSequence title, ArrayList<EditSheetItem> items, boolean showBg) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The sheet layout is inflated without a parent and added as a child, so the following
        // findViewById calls search inside it.
        sheetView = inflater.inflate(LayoutRes2.view_edit_sheet, null);
        addView(sheetView);
        itemContainer = (ViewGroup) findViewById(IdRes2.vgActionContainer);
        TextView tvTitle = (TextView) findViewById(IdRes2.tvTitle);
        // A null or empty title hides both the title text and the divider under it.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
            findViewById(IdRes2.vTitleDivider).setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        addItems(inflater, items);
        // With showBg false, the sheet's own background is cleared and the mask view is shown
        // instead.
        if (!showBg) {
            sheetView.setBackgroundResource(0);
            findViewById(IdRes2.vMask).setVisibility(VISIBLE);
        }
    }

    public static boolean dismissIfShowing(Activity activity) {
        activity = ViewUtils.getRootActivity(activity);
        XCEditSheet sheet = findSheet(activity);
        if (sheet != null) {
            sheet.dismiss();
            return true;
        }
        return false;
    }

    private void dismiss() {
        ViewGroup viewGroup = ViewUtils.getRootViewGroup(activity);
        viewGroup.removeView(this);
    }

    /**
     * 显示一个选择的弹层
     *
     * @param activity 显示的Activity
     * @param title    弹层的title
     * @param items    要显示的选择项
     * @param callback 选择事件的回调
     */
    public static void show(Activity activity, CharSequence title, ArrayList<EditSheetItem> items, ItemSelectListener callback) {
        showSheet(activity, title, items, callback, true);
    }

    /**
     * 显示一个选择的弹层
     *
     * @param activity 显示的Activity
     * @param title    弹层的title
     * @param items    要显示的选择项
     * @param callback 选择事件的回调
     */
    public static void showSheet(Activity activity, CharSequence title, ArrayList<EditSheetItem> items, ItemSelectListener callback, boolean showBg) {
        activity = ViewUtils.getRootActivity(activity);
        ViewGroup rootViewGroup = ViewUtils.getRootViewGroup(activity);
        if (rootViewGroup == null) {
            Logger2.log("getRootView failed: " + activity.getLocalClassName());
            return;
        }
        XCEditSheet sheet = findSheet(activity);
        // Unlike the action sheet, an existing sheet is kept and the new request is dropped, items
        // and callback included.
        if (sheet != null) {
            // 已经显示弹层时不再重复显示
            return;
        }
        sheet = new XCEditSheet(activity, title, items, callback, showBg);
        sheet.addToActivity();
    }

    @Override
    public void onClick(View v) {
        // The overlay is removed before the callback so the listener runs with no sheet attached.
        dismiss();
        int item = ((int) v.getTag());
        callback.onItemSelected(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press outside the item container closes the sheet without calling the callback, so
        // cancelling is not reported.
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            Rect rect = new Rect();
            itemContainer.getGlobalVisibleRect(rect);
            if (!rect.contains(x, y)) {
                dismiss();
            }
        }
        return true;
    }
}
