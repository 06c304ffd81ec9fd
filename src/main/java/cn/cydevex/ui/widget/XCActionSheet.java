/*
 * Shows a bottom menu of text rows as a full-screen overlay added to the root activity's root view
 * group, not as a dialog window. showSheet removes any sheet already found under the shared view
 * id, then builds a new one: the constructor inflates the layout, adds one row per string, styles
 * rows for day or night, and addToActivity attaches it. Tapping a row removes the overlay and
 * reports that row's text. A touch outside the item container removes it and reports an empty
 * string. Because lookup goes by one id, a root view group holds at most one sheet created through
 * showSheet.
 */
package cn.cydevex.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.Logger2;

import app.res.values.ColorRes2;
import app.res.values.DrawableRes2;
import app.res.values.IdRes2;
import app.res.values.LayoutRes2;
import app.widget.ViewUtils;

import java.util.ArrayList;

/**
 * 页面底部弹出菜单
 */
@SuppressLint("ViewConstructor")
public class XCActionSheet extends FrameLayout implements View.OnClickListener {

    /**
     * Root activity whose root view group holds this overlay; dismiss removes the sheet from that
     * same group.
     */
    private Activity mActivity;
    /**
     * mItemViews and dividerViews are filled together by addItems, so applyTheme can restyle every
     * row and divider after they exist.
     */
    private ArrayList<TextView> mItemViews = new ArrayList<>();
    private ArrayList<View> dividerViews = new ArrayList<>();
    private ViewGroup mItemContainer;
    private boolean isDayMode;
    private ItemClickListener mListener;
    private View rootLayout;

    public interface ItemClickListener {
        void onItemClicked(String item);
    }

    /**
     * The id is set before init so findSheet can locate this view later. isDayMode is stored first
     * because init ends in applyTheme, which reads it.
     */
    private XCActionSheet(Activity activity, ArrayList<String> items, boolean isDay, ItemClickListener listener, FrameLayout.LayoutParams param) {
        super(activity);
        mActivity = activity;
        isDayMode = isDay;
        mListener = listener;
        setId(IdRes2.viewActionSheet);
        init(activity, items, param);
    }

    private void addToActivity() {
        ViewGroup viewGroup = ViewUtils.getRootViewGroup(mActivity);
        // Match-parent size makes the overlay cover the whole root, so touches outside the menu
        // still reach onTouchEvent.
        this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        viewGroup.addView(this);
    }

    private static XCActionSheet findSheet(Activity activity) {
        ViewGroup viewGroup = (ViewGroup) ViewUtils.getRootViewGroup(activity);
        if (viewGroup == null) {
            return null;
        }
        // findViewById searches the root's descendants and returns the first view carrying this
        // id. The cast assumes only this class uses viewActionSheet.
        return (XCActionSheet) viewGroup.findViewById(IdRes2.viewActionSheet);
    }

    private void addItems(LayoutInflater inflater, ArrayList<String> items) {
        View lastView = null;
        for (String item : items) {
            // Each row is inflated without a parent and then added to the container. Its text view
            // and divider are recorded for theming.
            lastView = inflater.inflate(LayoutRes2.view_action_sheet_item, null);
            TextView itemView = (TextView) lastView.findViewById(IdRes2.tvItem);
            itemView.setText(item);
            itemView.setOnClickListener(this);
            mItemContainer.addView(lastView);
            mItemViews.add(itemView);
            dividerViews.add(lastView.findViewById(IdRes2.dividerLine));
        }
        // The final row's divider is hidden so no line sits under the last item. With an empty
        // list, lastView stays null and nothing is hidden.
        if (lastView != null) {
            lastView.findViewById(IdRes2.dividerLine).setVisibility(View.GONE);
        }
    }

    private void init(Activity activity, ArrayList<String> items, FrameLayout.LayoutParams param) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        inflater.inflate(LayoutRes2.view_action_sheet, this);
        rootLayout = findViewById(IdRes2.layoutRoot);
        mItemContainer = (ViewGroup) findViewById(IdRes2.vgActionContainer);
        // A null param keeps the menu size defined by the layout.
        if (null != param) {
            rootLayout.setLayoutParams(param);
        }
        addItems(inflater, items);
        applyTheme();
    }

    /**
     * Returns true only when a sheet was found under the root activity and removed.
     */
    public static boolean dismissIfShowing(Activity activity) {
        activity = ViewUtils.getRootActivity(activity);
        XCActionSheet sheet = findSheet(activity);
        if (sheet != null) {
            sheet.dismiss();
            return true;
        }
        return false;
    }

    /**
     * 关闭底部弹出菜单
     */
    private void dismiss() {
        ViewGroup viewGroup = ViewUtils.getRootViewGroup(mActivity);
        viewGroup.removeView(this);
    }

    /**
     * 应用主题样式
     */
    private void applyTheme() {
        // Day and night modes each pick a container background, a row selector, a text color and a
        // divider color.
        if (isDayMode) {
            mItemContainer.setBackgroundResource(DrawableRes2.sheet_bg);
            for (TextView textView : mItemViews) {
                textView.setBackgroundResource(DrawableRes2.item_sheet_selector);
                textView.setTextColor(getResources().getColor(ColorRes2.dark_50));
            }

            for (View view : dividerViews) {
                view.setBackgroundResource(ColorRes2.divide_line_day);
            }
        } else {
            mItemContainer.setBackgroundResource(DrawableRes2.sheet_bg_night);
            for (TextView textView : mItemViews) {
                textView.setBackgroundResource(DrawableRes2.item_sheet_selector_night);
                textView.setTextColor(getResources().getColor(ColorRes2.gray_80));
            }

            for (View view : dividerViews) {
                view.setBackgroundResource(ColorRes2.dark_50);
            }
        }
        // Container padding is 4dp on the left and right, 3dp on top and 5dp at the bottom,
        // converted to pixels for this activity.
        int leftPadding = DisplayUtils.dpToPx(4.0F, mActivity);
        int topPadding = DisplayUtils.dpToPx(3.0F, mActivity);
        int bottomPadding = DisplayUtils.dpToPx(5.0F, mActivity);
        mItemContainer.setPadding(leftPadding, topPadding, leftPadding, bottomPadding);
    }

    /**
     * 弹出底部菜单
     *
     * @param activity 当前Activity
     * @param items    菜单显示的Item
     * @param listener Item 点击事件回调
     */
    public static XCActionSheet show(Activity activity, ArrayList<String> items, ItemClickListener listener) {
        return showSheet(activity, items, true, listener, null);
    }

    /**
     * 弹出底部菜单
     *
     * @param activity 当前Activity
     * @param items    菜单显示的Item
     * @param isDay    主题模式
     * @param listener Item 点击事件回调
     * @param params   菜单的宽高布局参数
     */
    public static XCActionSheet showSheet(Activity activity, ArrayList<String> items, boolean isDay, ItemClickListener listener, FrameLayout.LayoutParams params) {
        // Normalizes to the root activity so that show, find and dismiss all use the same root
        // view group.
        activity = ViewUtils.getRootActivity(activity);
        ViewGroup rootViewGroup = ViewUtils.getRootViewGroup(activity);
        if (rootViewGroup == null) {
            Logger2.log("getRootView failed: " + activity.getLocalClassName());
            return null;
        }

        // A sheet that is already showing is replaced rather than stacked.
        XCActionSheet sheet = findSheet(activity);
        if (sheet != null) {
            sheet.dismiss();
        }
        sheet = new XCActionSheet(activity, items, isDay, listener, params);
        sheet.addToActivity();

        return sheet;
    }

    @Override
    public void onClick(View v) {
        // The overlay is removed before the callback, so the listener runs with the sheet already
        // gone from the root.
        dismiss();
        if (v instanceof TextView) {
            TextView tvItem = (TextView) v;
            // Reports the row's visible text, so callers match items by string; two identical
            // strings cannot be told apart.
            mListener.onItemClicked(tvItem.getText().toString());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked. A press outside the container's visible rectangle dismisses
        // the sheet and reports "" as the chosen item.
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            Rect rect = new Rect();
            mItemContainer.getGlobalVisibleRect(rect);
            if (!rect.contains(x, y)) {
                dismiss();
                mListener.onItemClicked("");
            }
        }
        // Every touch is consumed, so views beneath the overlay receive none while it is shown.
        return true;
    }

    /**
     * 设置是否支持沉浸式，对于支持沉浸式的机器，避免菜单项与statusbar出现覆盖
     *
     * @param supportImmersion 是否支持沉浸式
     */
    public void setSupportImmersion(boolean supportImmersion) {
        // Pads the root layout down by the status bar height. Passing false leaves any earlier
        // padding in place.
        if (supportImmersion) {
            int height = DisplayUtils.statusBarHeight(getContext());
            rootLayout.setPadding(0, height, 0, 0);
        }
    }
}
