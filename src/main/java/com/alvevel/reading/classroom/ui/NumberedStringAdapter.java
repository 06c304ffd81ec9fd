/*
 * Lists strings as rows, each shown beside its 1-based index, and reuses row views through a
 * holder kept in the view's tag. The caller's list is stored as given, not copied. A later change
 * to that list shows only after the adapter is told to refresh.
 */
package com.alvevel.reading.classroom.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.DeviceUtils;

import com.alvevel.reading.R;

import java.util.List;

/***
 * 数字+字符串列表项 适配器
 */
public class NumberedStringAdapter extends BaseAdapter {

    private List<String> items;
    private LayoutInflater inflater = null;

    public NumberedStringAdapter(Context context, List<String> list_data) {
        this.inflater = LayoutInflater.from(context);
        this.items = list_data;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids never tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NumberedStringAdapter.RowViewHolder holder;
        // On first use, the row layout is inflated and both text views are cached in a holder on
        // the tag. A recycled view gets its holder back from the tag and skips the findViewById
        // lookups.
        if (convertView == null) {
            holder = new NumberedStringAdapter.RowViewHolder();
            convertView = inflater.inflate(R.layout.item_numbered_str, parent, false);
            holder.indexView = convertView.findViewById(R.id.txvIndex);
            holder.nameView = convertView.findViewById(R.id.txvName);

            convertView.setTag(holder);
        } else {
            holder = (NumberedStringAdapter.RowViewHolder) convertView.getTag();
        }
        final String task = items.get(position);

        // Positions start at 0, so 1 is added: position 0 shows "1" and position 4 shows "5".
        holder.indexView.setText("" + (position + 1));
        // After the text is set, the name's maximum width is capped at the device's shorter side
        // minus DeviceUtils.dpToPx(71.0F), recomputed on every bind.
        holder.nameView.setText(task);

        // 调整字符串
        holder.nameView.setMaxWidth(DeviceUtils.getShortSide(parent.getContext())
                - DeviceUtils.dpToPx(71.0F, parent.getContext()));

        return convertView;
    }

    /**
     * Both fields are filled once, when a row view is inflated, and read on every later bind.
     */
    public static final class RowViewHolder {
        public TextView indexView;
        public TextView nameView;
    }
}
