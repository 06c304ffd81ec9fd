/*
 * Binds each score entry of a class list to a reusable item view. The data source must be a
 * ClassRankList, because the constructor casts it. Each entry's business id is looked up as a
 * GroupInfo, and the item is bound with the hot and invite flags. Tapping an item logs analytics
 * events and opens the group apply page for that group's dialog id.
 */
package com.alvevel.reading.classroom.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.feature.query.DataSource;
import app.widget.BaseListAdapter;
import app.chat.group.BusinessScore;
import app.chat.group.GroupInfo;

import cn.obvalia.talk.ui.group.GroupApplyActivity;

import com.alvevel.reading.R;
import com.alvevel.reading.classroom.model.ClassRankList;

import app.analytics.ReportUtils;

public class ClassListAdapter extends BaseListAdapter<BusinessScore> {

    private final ClassRankList classModel;
    private final boolean showHot;
    private final boolean showInvite;

    public ClassListAdapter(Context ctx, DataSource<? extends BusinessScore> dataSource, boolean showHot) {
        this(ctx, dataSource, showHot, false);
    }

    public ClassListAdapter(Context ctx, DataSource<? extends BusinessScore> dataSource, boolean showHot, boolean showInvite) {
        super(ctx, dataSource);
        this.showHot = showHot;
        this.showInvite = showInvite;
        // Passing a DataSource that is not a ClassRankList throws ClassCastException here, at
        // construction.
        classModel = (ClassRankList) dataSource;
    }

    @Override
    protected View newView(int i, View view, ViewGroup viewGroup) {

        final Context context = viewGroup.getContext();
        ClassListItemView classListItemView = (ClassListItemView) view;
        if (null == classListItemView) {
            // A new view is inflated only when no recycled view is passed in. It uses the
            // adapter's own context, not the parent's.
            classListItemView = (ClassListItemView) LayoutInflater.from(this.context).inflate(R.layout.classlist_view_item, viewGroup, false);
        }

        BusinessScore businessScore = (BusinessScore) getItem(i);
        final GroupInfo groupInfo = classModel.getGroup(businessScore.getBusinessId());
        if (null == groupInfo) {
            Log.e("ClassDiscover", "group is empty!!");
            // With no group for the id, a fresh unbound item view is returned instead of the
            // recycled one. That row shows the bare layout and has no click listener.
            return LayoutInflater.from(this.context).inflate(R.layout.classlist_view_item, viewGroup, false);
        }

        classListItemView.setGroup(groupInfo);

        classListItemView.bindItem(businessScore, showHot, showInvite);

        // The listener is replaced on every bind, so a recycled view's click always uses the
        // groupInfo of the row it now shows.
        classListItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportUtils.reportTagged(context, "Class_Hot", "热门班级-点击");
                ReportUtils.reportTagged(context, "Class_Event", "点击进入班级内页面");
                GroupApplyActivity.start(ClassListAdapter.this.context, groupInfo.getDialogId());
                ReportUtils.reportTagged(ClassListAdapter.this.context, "Class_Event", "二级页_点击推荐班级加入");
            }
        });

        return classListItemView;
    }
}
