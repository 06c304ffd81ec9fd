/*
 * Adapts a list of ClassListItem to recycled ClassListItemView rows, each showing its group and
 * score. Tapping a row reports two analytics events and opens the group's apply screen by dialog
 * id. update swaps in a new list and context and asks the list view to redraw.
 */
package com.alvevel.reading.classroom.model;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.analytics.ReportUtils;
import app.chat.group.GroupInfo;

import cn.obvalia.talk.ui.group.GroupApplyActivity;

import com.alvevel.reading.R;
import com.alvevel.reading.classroom.ui.ClassListItemView;

import java.util.ArrayList;

public class ClassListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ClassListItem> items;
    public ClassListAdapter(Context context, ArrayList<ClassListItem> items) {
        this.context = context;
        this.items = items;
    }

    public void update(Context context, ArrayList<ClassListItem> items) {
        this.items = items;
        this.context = context;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem still expects a non-null list.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is taken to be a row this adapter created; any other view type would throw
        // ClassCastException at this cast.
        ClassListItemView view = (ClassListItemView)convertView;
        if (null == view) {
            view = (ClassListItemView) LayoutInflater.from(context).inflate(R.layout.view_class_list_item, parent, false);
        }

        final ClassListItem item = (ClassListItem) getItem(position);

        final GroupInfo group = item.getGroup();
        // An item without a group returns a new, unbound row without a click listener.
        if (null == group) {
            Log.d("ClassDiscover", "group is empty!!");
            return LayoutInflater.from(context).inflate(R.layout.view_class_list_item, parent, false);
        }

        view.setGroup(group);
        view.bindItem(item.getInfo(), false, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the context field at tap time, so after update it uses the
                // newest context.
                ReportUtils.reportTagged(context, "Class_Hot", "热门班级-点击");
				ReportUtils.reportTagged(context, "Class_Event", "点击进入班级内页面");

				GroupApplyActivity.start(context, group.getDialogId());
            }
        });


        return view;
    }
}
