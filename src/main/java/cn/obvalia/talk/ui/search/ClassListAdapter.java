/*
 * Binds search-result groups to class list rows, reusing a recycled row when one is given and
 * inflating the item layout otherwise. Each row gets its group and the rank score that the data
 * source holds for the group's dialog id. Clicking a class group routes to its info page. Clicking
 * any other group records a tap event and opens the group-apply screen.
 */
package cn.obvalia.talk.ui.search;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obvalia.talk.ui.group.GroupApplyActivity;
import cn.obvalia.talk.ui.search.query.ClassSearchQuery;

import com.alvevel.reading.classroom.ui.ClassListItemView;

import app.chat.group.BusinessScore;
import app.chat.group.GroupInfo;
import app.feature.query.DataSource;
import app.widget.BaseListAdapter;
import app.widget.ViewUtils;

import app.analytics.ReportUtils;
import app.router2.Router;

class ClassListAdapter extends BaseListAdapter<GroupInfo> {

    ClassListAdapter(Context context, DataSource<? extends GroupInfo> dataSource) {
        super(context, dataSource);
    }

    @Override
    protected View newView(int position, View convertView, ViewGroup parent) {
        Context viewContext = parent.getContext();

        // convertView must be a ClassListItemView or null, since it is cast directly.
        ClassListItemView view = (ClassListItemView) convertView;

        if (view == null) {
            view = (ClassListItemView) LayoutInflater.from(context)
                .inflate(cn.obvalia.talk.R.layout.item_class_discover, parent, false);
        }

        final GroupInfo info = (GroupInfo) getItem(position);
        // A null item leaves the row unbound and without a click listener.
        if (info == null) {
            Log.e("ClassDiscover", "group is empty!!");
            return view;
        }
        // The data source must be a ClassSearchQuery. The score is null when the response carried
        // no rank for this dialog id.
        final BusinessScore rankInfo = ((ClassSearchQuery)dataSource).getRankInfo(info.getDialogId());
        view.setGroup(info);
        view.bindItem(rankInfo, false, false);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(info.isClassGroup()) {
                    Router.getInstance().route(ViewUtils.getActivity(v),"/stu_union/info?dialog_id="+info.getDialogId());
                    return;
                }
                ReportUtils.reportTagged(viewContext, "Class_Hot", "热门班级-点击");
                GroupApplyActivity.start(context, info.getDialogId());
            }
        });

        return view;
    }
}
