/*
 * Renders each report reason as a row with its name and a selection marker, and keeps a single
 * selection. The selected index lives in the ReportTypeList behind the adapter. A click writes the
 * index there, tells the listener which reason was picked, and redraws the list so that only that
 * row shows as selected.
 */
package com.obvalia.message.base.report.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.chat.card.LayoutIds;
import app.chat.card.ResourceIds;
import app.feature.query.DataSource;
import app.widget.BaseListAdapter;

/**
 * 举报类型adapter
 */
public class ReportTypeAdapter
        extends BaseListAdapter<ReportReason> {

    private final OnReportTypeSelectListener listener;

    /**
     * items must be a ReportTypeList, because newView casts dataSource to it to read and write the
     * selected index.
     */
    public ReportTypeAdapter(Context context, DataSource<? extends ReportReason> items, OnReportTypeSelectListener listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    protected View newView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(LayoutIds.report_item, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.contentView = (TextView) convertView.findViewById(ResourceIds.tvContent);
            viewHolder.selectView = (TextView) convertView.findViewById(ResourceIds.tvSelect);
            convertView.setTag(viewHolder);
        }
        final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        final ReportReason item = dataSource.itemAt(position);
        viewHolder.contentView.setText(item.getName());

        // Selection is matched by row position, not by reason id; the default index 0 marks the
        // first row.
        if (position == ((ReportTypeList) dataSource).getSelectedType()) {
            viewHolder.selectView.setSelected(true);
        } else {
            viewHolder.selectView.setSelected(false);
        }

        // The listener is set again on every bind, so it captures this row's position and item
        // even when the view is recycled.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ReportTypeList)dataSource).setSelectedType(position);
                if (null != listener) {
                    listener.onReportTypeSelected(item);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }


    class ViewHolder {
        TextView contentView;
        TextView selectView;
    }

    public interface OnReportTypeSelectListener {

        void onReportTypeSelected(ReportReason reason);
    }
}
