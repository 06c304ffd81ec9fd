/*
 * Supplies a list view with one row per DeviceInfo, showing the device name and a selected or
 * unselected marker. The row at mSelectPostion gets the selected image, and -1 means no row is
 * marked. Row clicks are passed as positions to an optional OnItemClick callback, and the caller
 * decides what selecting a device means.
 */
package com.rendavel.tvcast.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavel.tvcast.R;
import com.rendavel.tvcast.TvCastEngine;
import com.rendavel.tvcast.model.DeviceInfo;

import java.util.List;

public class CastAdapter extends BaseAdapter {
    private Context mContext;
    private List<DeviceInfo> mDeviceList;
    /**
     * Starts at -1, so no row is marked until setSelectDevicePostion is called.
     */
    private int mSelectPostion = -1;

    public CastAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setDeviceList(List<DeviceInfo> mDeviceList) {
        this.mDeviceList = mDeviceList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDeviceList == null ? 0 : mDeviceList.size();
    }

    @Override
    public DeviceInfo getItem(int position) {
        // Null only when no list was set; getCount is then 0, so rows are not built.
        return mDeviceList == null ? null : mDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView tvName;
        ImageView ivSelect;

        ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.cast_list_Name);
            ivSelect = (ImageView) view.findViewById(R.id.cast_list_select);
            ivSelect.setImageResource(R.drawable.cast_item_unselect);
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are inflated only when no view can be reused; the ViewHolder travels in the view's
        // tag to avoid repeated lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cast_device_item, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        viewHolder = (ViewHolder) convertView.getTag();
        DeviceInfo deviceInfo = getItem(position);

        Log.d("CastAapter", "getView " + "setSelectDevicePostion position " + position + " mSelectPostion " + mSelectPostion);
        // Both branches set the image, because a reused row may still show the marker from its
        // previous position.
        if (mSelectPostion == position) {
            viewHolder.ivSelect.setImageResource(R.drawable.cast_item_select);
        } else {
            TvCastEngine.getInstance().getCastModel();
            viewHolder.ivSelect.setImageResource(R.drawable.cast_item_unselect);
        }
        viewHolder.tvName.setText(deviceInfo.getName());

        // A new listener is attached on each bind, so a reused row reports its current position
        // rather than its old one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null)
                    onItemClick.onItemClick(position);
            }
        });

        return convertView;
    }

    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }

    public void setSelectDevicePostion(int position) {
        Log.d("CastAapter", "setSelectDevicePostion position " + position + " mSelectPostion " + mSelectPostion);
        // Choosing the same position again skips the redraw.
        if (mSelectPostion == position) return;

        mSelectPostion = position;
        notifyDataSetChanged();
    }
}
