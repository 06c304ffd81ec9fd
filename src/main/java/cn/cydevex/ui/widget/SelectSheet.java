/*
 * A list of choices shown over an activity's decor view. show reuses an instance already in the
 * decor view, found by id, or inflates and adds one. It then installs the listener and rebuilds
 * one row per SheetItem. A row tap or a tap outside the row container removes the sheet and calls
 * the listener, with the row's itemId or with Integer.MAX_VALUE for an outside tap.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.res.IdRes2;
import app.base.res.LayoutRes2;

import java.util.ArrayList;

/**
 * 列表式 Sheet 选择框
 */
public class SelectSheet extends FrameLayout implements View.OnClickListener {
    public static class SheetItem {
        /**
         * Stored as the row's tag and handed back to the listener when the row is tapped.
         */
        int itemId;
        /**
         * The constructor leaves this at 0 unless it is assigned directly; a row with 0 shows no
         * icon.
         */
        int iconResId;
        String text;

        public SheetItem(int viewId, String text) {
            this.itemId = viewId;
            this.text = text;
        }
    }

    public interface ItemSelectListener {
        void onItemSelected(int viewId);
    }

    private ItemSelectListener listener;
    private ViewGroup actionContainer;

    public SelectSheet(@NonNull Context context) {
        super(context);
    }

    public SelectSheet(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectSheet(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void populateItems(CharSequence title, ArrayList<SheetItem> items) {
        TextView tvTitle = (TextView) findViewById(IdRes2.tvTitle);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(GONE);
            findViewById(IdRes2.vTitleDivider).setVisibility(GONE);
        } else {
            tvTitle.setText(title);
            tvTitle.setVisibility(VISIBLE);
            findViewById(IdRes2.vTitleDivider).setVisibility(VISIBLE);
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Clearing first keeps a reused sheet from piling old rows under the new ones.
        actionContainer.removeAllViews();

        for (int i = 0; i < items.size(); i++) {
            SheetItem item = items.get(i);
            // Inflated without a parent, so the row gets default layout params from addView.
            View itemView = inflater.inflate(LayoutRes2.view_edit_sheet_item, null);
            itemView.setTag(item.itemId);
            itemView.setOnClickListener(this);

            if (item.iconResId > 0) {
                ImageView ivIcon = (ImageView) itemView.findViewById(IdRes2.ivIcon);
                ivIcon.setImageResource(item.iconResId);
                ivIcon.setVisibility(VISIBLE);
            }

            TextView mainText = itemView.findViewById(IdRes2.tvItem);
            mainText.setText(item.text);

            // Hides the divider only under the last row; with 3 items that is i == 2.
            if (i == items.size() - 1) {
                itemView.findViewById(IdRes2.dividerLine).setVisibility(GONE);
            }

            actionContainer.addView(itemView);
        }
    }

    public static SelectSheet show(Activity activity,
                                   CharSequence title,
                                   ArrayList<SheetItem> items,
                                   ItemSelectListener listener) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView();

        // Reuse works only when the inflated layout's root carries this id. Otherwise each call
        // adds a new sheet.
        SelectSheet sheet = rootView.findViewById(IdRes2.view_rendavel_select_sheet);
        if (sheet == null) {
            sheet = (SelectSheet) inflater.inflate(LayoutRes2.view_select_sheet_lib,
                    rootView,
                    false);
            // Added last, so it draws above the decor view's other children.
            rootView.addView(sheet);
        }
        sheet.setListener(listener);
        sheet.populateItems(title, items);

        return sheet;
    }

    private void setListener(ItemSelectListener listener) {
        this.listener = listener;

    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();

        // The tag holds the boxed itemId set in populateItems.
        int itemId = (int) v.getTag();
        listener.onItemSelected(itemId);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // actionContainer is found only after inflation, so populateItems and onTouchEvent need a
        // sheet built from the layout.
        actionContainer = (ViewGroup) findViewById(IdRes2.vgActionContainer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                Rect rtClickRect = new Rect();
                actionContainer.getGlobalVisibleRect(rtClickRect);
                // An outside tap calls the listener with Integer.MAX_VALUE and only then
                // dismisses, the reverse of the order used in onClick.
                if (!rtClickRect.contains(x, y)) {
                    listener.onItemSelected(Integer.MAX_VALUE);
                    dismiss();
                }
                break;
            }
        }
        // Every touch is consumed, so the content under the sheet is blocked while it is shown.
        return true;
    }
}
