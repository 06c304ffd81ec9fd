/*
 * Backs a ListView of discovered renderers by copying each UPnP Device from a DlnaState into a
 * plain DeviceItem that holds its friendly name and UUID. The selected row is tracked by friendly
 * name, not by position, so a selection outlives a rebuilt list as long as that name is still
 * present. getView highlights whichever row's name matches. Row clicks are only forwarded as
 * positions to an ItemClickListener. The caller then marks a row through selectPosition or
 * setSelectedName, and either one redraws the list only when the name actually changes.
 */
package com.alvevel.cartoon.video.ui.image;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.res3.ColorId;
import app.res3.DrawableIds;
import app.res3.LayoutId;
import app.res3.ViewIds;
import butterknife.ButterKnife;
import com.obvalia.utils.FontManager;

import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.Device;

public class DeviceListAdapter extends BaseAdapter {
    private Context context;
    private ItemClickListener itemClickListener;

    DeviceListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rebuilt wholesale by updateDevices; positions passed to the click listener index into this
     * list.
     */
    private List<DeviceItem> devices = new ArrayList<>();
    /**
     * An empty string means no row is selected; getView treats it as matching nothing, so a device
     * with an empty friendly name is never highlighted.
     */
    private String selectedName = "";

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
        // The position doubles as the id, so ids are not stable across updateDevices rebuilds.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its cached ViewHolder in the tag; only freshly inflated rows look
        // up their child views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutId.dlna_item, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        DeviceItem info = (DeviceItem) getItem(position);

        // Both branches set background, icon visibility and text colour, because a recycled row
        // may still carry the selected styling of another device.
        if (!TextUtils.isEmpty(selectedName) && selectedName.equals(info.friendlyName)) {
            convertView.setBackground(ContextCompat.getDrawable(context, DrawableIds.dlna_shape_item_bg));
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(ContextCompat.getColor(context, ColorId.bg_32D1ff));
        } else {
            convertView.setBackground(null);
            holder.selectIcon.setVisibility(View.INVISIBLE);
            holder.nameView.setTextColor(ContextCompat.getColor(context, ColorId.text_color_33));
        }
        holder.nameView.setText(info.friendlyName);

        // A new listener is attached on every bind, so the captured position always matches the
        // data now shown in the row.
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

    public String getSelectedName() {
        return selectedName;
    }

    public void updateDevices(DlnaState state) {
        // A null state or null device list leaves the current rows untouched instead of clearing
        // them.
        if (state == null || state.getDevices() == null) return;
        devices.clear();
        List<Device> originDevices = state.getDevices();
        for (int i = 0; i < originDevices.size(); i++) {
            Device device = originDevices.get(i);
            DeviceItem item = new DeviceItem();
            item.friendlyName = device.getFriendlyName();
            item.uuid = device.getUUID();
            devices.add(item);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * The position must be below getCount, since getItem indexes the list directly.
     */
    public boolean selectPosition(int position) {
        DeviceItem item = (DeviceItem) getItem(position);
        return setSelectedName(item.friendlyName);
    }

    /**
     * Returns true only when the stored name changes. For example, selecting "TV" while "TV" is
     * already selected returns false and skips the redraw.
     */
    public boolean setSelectedName(String selectedName) {
        if (!this.selectedName.equals(selectedName)) {
            this.selectedName = selectedName;
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    public static class DeviceItem {
        public String friendlyName;
        public String uuid;
    }

    class ViewHolder {
        TextView nameView;
        ImageView selectIcon;
        ImageView deviceIcon;

        /**
         * Fonts and the fixed device and check icons are applied once per inflated row, not on
         * every getView.
         */
        ViewHolder(View itemView) {
            nameView = itemView.findViewById(ViewIds.tvName);
            selectIcon = itemView.findViewById(ViewIds.ivSelect);
            deviceIcon = itemView.findViewById(ViewIds.ivIcon);
            ButterKnife.bind(this, itemView);
            FontManager.getInstance().applyFont(itemView);
            deviceIcon.setImageResource(DrawableIds.dlna_ic_device);
            selectIcon.setImageResource(DrawableIds.dlna_ic_device_select);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
