/*
 * Shows a share sheet at the bottom of the screen, with a horizontal list of ShareItem entries
 * that reports each tap to a ShareDlg.OnShareItemClickListener. showDialog and
 * showDialogWithListener each build a BYDialogFragment sized from the screen. The dialog then
 * calls setupContent with the inflated layout, which wires up the adapter and the cancel button.
 * The listener, the built dialog and the tablet item margin sit in fields that the inner adapter
 * and view holder share, so one ShareDialog only tracks the dialog it built last.
 */
package com.alvevel.business.share;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.network.LayoutIds;
import app.common.base.StyleIds;
import app.network.ViewIds;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.dialog.base.BYDialogFragment;
import com.obvalia.utils.dialog.base.BaseDialogFragment;
import com.obvalia.utils.dialog.base.DialogHost;

public class ShareDialog implements View.OnClickListener {
    private DialogHost dialog;
    private RecyclerView recyclerView;
    private TextView cancelView;
    private ShareDlg.OnShareItemClickListener shareCallback;
    /**
     * -1 means no margin override. On tablets it becomes 45dp in pixels, applied to the left and
     * right of each item, and it is never set back to -1.
     */
    private int itemMargin = -1;

    // Returns the screen size as (shorter side, longer side)
    private Point getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        // getRealSize counts the system bars. Below KitKat, getSize is used instead, which leaves
        // out the areas taken by system decorations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }

        // Orders the sides so that x is the shorter and y the longer, whatever the rotation. For
        // example, a 2400x1080 landscape reading gives (1080, 2400).
        return new Point(size.x <= size.y ? size.x : size.y, size.y > size.x ? size.y : size.x);
    }

    /**
     * Runs from the child view listener once the layout has been inflated, so the ids below exist.
     * It stores both views in fields and makes this object the cancel button's click listener.
     */
    private void setupContent(View contentView, boolean isPlay, List<ShareItem> items) {
        recyclerView = contentView.findViewById(ViewIds.share_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(contentView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        ShareAdapter adapter = new ShareAdapter(contentView.getContext(), items);
        recyclerView.setAdapter(adapter);
        cancelView = (TextView) contentView.findViewById(ViewIds.cancel);
        cancelView.setOnClickListener(this);
    }

    /**
     * Closes the dialog built last. Before any show call it does nothing.
     */
    public void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    public DialogHost show(Context context, boolean isPlay, ShareDlg.OnShareItemClickListener onShareItemClickListener, List<ShareItem> items) {
        // Portrait variant, so the sheet is as wide as the screen's shorter side.
        return showDialog(context, isPlay, false, onShareItemClickListener, items);
    }

    public DialogHost showDialog(Context context, boolean isPlay, boolean isLandscape, ShareDlg.OnShareItemClickListener onShareItemClickListener, List<ShareItem> items) {
        // Stored in a field because each view holder reads it when tapped, not when bound.
        shareCallback = onShareItemClickListener;

        BYDialogFragment.Builder builder = new BYDialogFragment.Builder(context);
        builder.setLayoutRes(LayoutIds.share_dlg_new);
        // Landscape uses the longer side as the width; the height is always the longer side. For a
        // 1080x2400 screen, portrait gives 1080 wide and landscape 2400 wide, both 2400 high.
        builder.setWidth(isLandscape ? getScreenSize(context).y : getScreenSize(context).x);
        builder.setHeight(getScreenSize(context).y);
        // The sheet is anchored to the bottom edge.
        builder.setGravity(Gravity.BOTTOM);
        // Modal style: a 70% dim behind, and closable both by the back key and by a touch outside.
        builder.setDimAmount(0.7f);
        builder.setCanceledOnTouchOutside(true);
        builder.setAnimation(StyleIds.sharedialogAnim);
        builder.setFullScreen(true);
        builder.setCancelable(true);
        builder.setChildViewListener(new DialogHost.ChildViewListener() {
            @Override
            public void onBuildChildView(DialogHost dialog, View view, int layoutRes) {
                setupContent(view, isPlay, items);
            }
        });

        // Set before build so that the adapter sees it when it creates each item view.
        if (DisplayUtils.isTablet(context)) {
            itemMargin = DisplayUtils.dpToPx(45.0f, context);
        }

        // Kept so that dismiss and the cancel button can close this dialog.
        dialog = builder.build();
        return dialog;
    }

    /**
     * Non-modal variant: no dim, not full screen, not closable by back or an outside touch, and
     * dismissListener is told when the dialog closes.
     */
    public DialogHost showDialogWithListener(Context context, boolean readerOrPlayer, boolean isLandscape,
                                             ShareDlg.OnShareItemClickListener onShareItemClickListener,
                                             List<ShareItem> items, DialogHost.DismissListener dismissListener) {
        shareCallback = onShareItemClickListener;

        BYDialogFragment.Builder builder = new BYDialogFragment.Builder(context);
        builder.setLayoutRes(LayoutIds.share_dlg_new);
        builder.setWidth(isLandscape ? getScreenSize(context).y : getScreenSize(context).x);
        builder.setHeight(getScreenSize(context).y);
        builder.setGravity(Gravity.BOTTOM);
        builder.setDimAmount(0.0f);
        builder.setCanceledOnTouchOutside(false);
        builder.setAnimation(StyleIds.sharedialogAnim);
        builder.setFullScreen(false);
        builder.setCancelable(false);
        builder.setDismissListener(dismissListener);
        builder.setChildViewListener(new DialogHost.ChildViewListener() {
            @Override
            public void onBuildChildView(DialogHost dialog, View view, int layoutRes) {
                setupContent(view, readerOrPlayer, items);
            }
        });

        if (DisplayUtils.isTablet(context)) {
            itemMargin = DisplayUtils.dpToPx(45.0f, context);
        }

        dialog = builder.build();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // This object is the click listener for the cancel view only, so any other id falls
        // through.
        if (v.getId() == ViewIds.cancel) {
            if (null != dialog) {
                dialog.dismiss();
            }
        }
    }

    /**
     * type goes back to the listener as the chosen target, and flag as its second argument.
     * iconRes is drawn above label.
     */
    public static class ShareItem {
        public ShareItem(int type, int icon, String label, boolean isPlay) {
            this.type = type;
            this.iconRes = icon;
            this.label = label;
            this.flag = isPlay;
        }

        int type;
        int iconRes;
        String label;
        boolean flag;
    }

    private class ShareViewHolder extends RecyclerView.ViewHolder {
        TextView itemText;
        ShareViewHolder(View itemView) {
            super(itemView);
            itemText = itemView.findViewById(ViewIds.share_item);
        }

        public void bind(final ShareItem item) {
            itemText.setText(item.label);
            // Puts the icon above the text, with start/end-aware placement.
            itemText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, item.iconRes, 0, 0);
            itemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads shareCallback at tap time, so a later show call on the same object
                    // redirects taps on items that are already bound.
                    shareCallback.onShareItemClick(item.type, item.flag);
                }
            });
        }
    }

    private class ShareAdapter extends RecyclerView.Adapter<ShareViewHolder> {
        private LayoutInflater inflater;
        private List<ShareItem> items;
        ShareAdapter(Context context, List<ShareItem> list) {
            inflater = LayoutInflater.from(context);
            items = list;
        }

        @Override
        public void onBindViewHolder(@NonNull ShareViewHolder holder, int position) {
            ShareItem item = items.get(position);
            holder.bind(item);
        }

        @NonNull
        @Override
        public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching, so the layout params exist. Under a
            // RecyclerView they are margin params, which the cast below relies on.
            View view = inflater.inflate(LayoutIds.item_share, parent, false);
            if (itemMargin != -1) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.leftMargin = itemMargin;
                layoutParams.rightMargin = itemMargin;
            }
            return new ShareViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // items is the list given to the constructor, held as is.
            return items.size();
        }
    }
}
