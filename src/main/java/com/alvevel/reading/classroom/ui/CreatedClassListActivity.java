/*
 * Lists the classes owned by one user, given as an owner id. The id arrives as the "owner_id"
 * extra, either through start() or through routing by open(). initViews binds an
 * OwnedClassListPlain query to the list and triggers its first load.
 */
package com.alvevel.reading.classroom.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.cydevex.ui.widget.queryview.QueryListView;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.reading.classroom.model.OwnedClassListPlain;
import com.alvevel.reading.dialog.ActivityResolver;
import com.rendavel.tvcast.R;

import app.feature.query.QueryTask;
import app.chat.group.GroupInfo;

import app.router2.Router;

public class CreatedClassListActivity extends BaseActivity {
    private QueryListView queryListView;
    private long ownerId;

    /**
     * Formats the id into the route, for example 42 gives "/user/groups/42". Does nothing when the
     * context does not resolve to an activity.
     */
    public static void open(Context context, long ownerId) {
        Activity activity = ActivityResolver.fromContext(context);
        if (activity == null) {
            return;
        }
        Router.getInstance().open(activity, String.format("/user/groups/%d", Long.valueOf(ownerId)));
    }

    public static void start(Activity activity, long ownerId) {
        Intent intent = new Intent(activity, CreatedClassListActivity.class);
        intent.putExtra("owner_id", ownerId);
        activity.startActivity(intent);
    }

    @Override
    protected void getViews() {
        this.queryListView = (QueryListView) findViewById(R.id.qvClassList);
    }

    @Override
    protected boolean initData() {
        // A missing extra reads as 0, and returning false reports to BaseActivity that there is no
        // owner.
        this.ownerId = getIntent().getLongExtra("owner_id", 0L);
        return this.ownerId != 0L;
    }

    @Override
    protected void initViews() {
        QueryTask<GroupInfo> ownedClassListPlain = new OwnedClassListPlain(this.ownerId);
        ClassListAdapter2 classListAdapter2 = new ClassListAdapter2(this, ownedClassListPlain);
        // The query is bound to the list before refresh() so the first results reach the adapter.
        this.queryListView.startQuery(ownedClassListPlain, classListAdapter2);
        ownedClassListPlain.refresh();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_classroom_classlist;
    }

    @Override
    protected void registerListeners() {
    }
}
