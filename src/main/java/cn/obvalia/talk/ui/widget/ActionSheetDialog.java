/*
 * Shows a list of text options in a full-screen dialog and reports which one was tapped. The
 * constructor takes the strings directly or from an array resource. show builds a fresh view and
 * dialog host. onClick sends the close button to dismiss and every option to the listener with its
 * array position. Picking an option does not close the dialog; the listener receives this object
 * and can call dismiss itself.
 */
package cn.obvalia.talk.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalia.utils.dialog.base.BYDialogFragment;
import com.obvalia.utils.dialog.base.DialogHost;

import app.drawable.LayoutRes2;
import app.common.res.StyleRes;
import app.drawable.ViewIds;

public class ActionSheetDialog implements View.OnClickListener {

    private Context context;
    private String[] items;
    private DialogHost dialog;
    private ItemClickListener listener;

    public ActionSheetDialog(Context context, int arrayId) {
        this(context, context.getResources().getStringArray(arrayId));
    }

    public ActionSheetDialog(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Each option row is tagged with its array index because dividers share the container. With
     * three items the children are item, divider, item, divider, item, so the third item is child
     * 4 but carries tag 2.
     */
    private View createView() {
        View root = LayoutInflater.from(context).inflate(LayoutRes2.growup_dialog_item_sheet, null);
        root.findViewById(ViewIds.iv_close).setOnClickListener(this);
        LinearLayout container = (LinearLayout) root.findViewById(ViewIds.container);
        container.removeAllViews();
        for (int i = 0; i < items.length; i++) {
            String s = items[i];
            TextView view = (TextView) LayoutInflater.from(context).inflate(LayoutRes2.growup_dialog_item_sheet_item, container, false);
            view.setText(s);
            view.setTag(i);
            view.setOnClickListener(this);
            container.addView(view);
            // Adds a divider after every item except the last one.
            if (items.length - 1 != i) {
                LayoutInflater.from(context).inflate(LayoutRes2.growup_divider_margin_20, container, true);
            }
        }
        return root;
    }


    /**
     * Does nothing before show has stored a host; after several show calls only the latest host is
     * dismissed.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Every call inflates a new view and replaces the stored host, which is what dismiss later
     * acts on.
     */
    public void show() {
        BYDialogFragment.Builder builder = new BYDialogFragment.Builder(context);
        builder.setCustomView(createView());
        builder.setWidthPercent(1);
        builder.setHeightPercent(1);
        builder.setPadding2(80);
        builder.setDimAmount(.7f);
        builder.setCanceledOnTouchOutside(true);
        builder.setAnimation(StyleRes.dialogAnim);
        builder.setFullScreen(true);
        builder.setCancelable(true);
        dialog = builder.build();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (ViewIds.iv_close == id) {
            dismiss();
        } else {
            // Views without a tag are ignored; the Integer tag set in createView unboxes to the
            // item's position in items.
            if (v.getTag() == null) return;
            int index = (int) v.getTag();
            if (listener != null) {
                listener.onItemClick(this, v, index);
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(ActionSheetDialog dialog, View view, int index);
    }
}
