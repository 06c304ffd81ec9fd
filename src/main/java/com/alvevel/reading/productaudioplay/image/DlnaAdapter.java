/*
 * Backs a device list built from the renderer state's UPnP devices. updateDevices rebuilds the
 * rows from each device's friendly name and UUID. selectName stores the highlighted name, and
 * getView highlights every row whose name matches it. Row taps are passed up by position to an
 * optional listener.
 */
package com.alvevel.reading.productaudioplay.image;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendavel.tvcast.R;
import com.obvalia.utils.FontManager;

import app.core.AppGlobals;

import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.Device;

public class DlnaAdapter extends BaseAdapter {
    /**
     * Replaced in full on each updateDevices call; list positions index into it.
     */
    private List<DeviceItem> devices = new ArrayList<>();
    /**
     * An empty string means no row is selected. Matching is by friendly name, so two devices that
     * share a name are both highlighted.
     */
    private String selectedName = "";
    private Context context;

    DlnaAdapter(Context context) {
        this.context = context;
    }

    public String getSelectedName() {
        return selectedName;
    }

    /**
     * A null state or a null device list keeps the current rows. Otherwise the rows are cleared
     * and refilled in the order the state gives, and the list is redrawn.
     */
    public void updateDevices(RendererState rendererState) {
        if (rendererState == null || rendererState.getDevices() == null) {
            return;
        }
        devices.clear();
        List<Device> list = rendererState.getDevices();
        for (int i = 0; i < list.size(); i++) {
            Device d = list.get(i);
            DeviceItem item = new DeviceItem();
            item.name = d.getFriendlyName();
            item.uuid = d.getUUID();
            devices.add(item);
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Returns true only if the selection changed. A position outside the list throws from
     * ArrayList.get.
     */
    public boolean selectItem(int position) {
        DeviceItem item = (DeviceItem) getItem(position);
        return selectName(item.name);
    }

    public static class DeviceItem {
        public String name;
        public String uuid;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses a recycled row and its holder when one is given. Both branches set the background,
     * the marker visibility and the text color, because a recycled row may still show the previous
     * row's highlight. The click listener is replaced on every call so it reports this row's
     * current position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_device, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final DeviceItem item = (DeviceItem) getItem(position);
        if (!TextUtils.isEmpty(selectedName) && selectedName.equals(item.name)) {
            convertView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_17ffffff_20));
            holder.ivSelect.setVisibility(View.VISIBLE);
            holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.bg_32D1ff));
        } else {
            convertView.setBackground(null);
            holder.ivSelect.setVisibility(View.INVISIBLE);
            holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.text_color_33));
        }
        holder.tvName.setText(item.name);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.ivSelect)
        ImageView ivSelect;
        @BindView(R.id.tvName)
        TextView tvName;

        /**
         * Binds the holder's fields, applies the app font, and loads the default device icon and
         * the selection marker once per holder. getView only toggles whether the marker is
         * visible.
         */
        ViewHolder(View root) {
            ButterKnife.bind(this, root);
            FontManager.getInstance().applyFont(root);

            ivIcon.setImageBitmap(
                    AppGlobals.getLogger().loadBitmap(context, R.drawable.img_device_default));
            ivSelect.setImageBitmap(
                    AppGlobals.getLogger().loadBitmap(context, R.drawable.img_device_select));
        }
    }

    /**
     * Redraws only on a real change. For example, selecting "A" twice returns true the first time
     * and false the second time, with no second redraw.
     */
    public boolean selectName(String name) {
        if (!selectedName.equals(name)) {
            selectedName = name;
            notifyDataSetChanged();
            return true;
        }
        return false;
    }
}
