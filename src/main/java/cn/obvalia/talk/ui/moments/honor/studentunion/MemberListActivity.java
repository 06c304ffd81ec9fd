/*
 * Screen listing a student union's members. start passes the union id as an intent extra, and
 * initData builds the member list and its adapter for that id. initViews binds both to the query
 * list and starts the first refresh under a progress HUD. The list reports back through
 * NetworkCallback. Each outcome dismisses the HUD, and a failure also shows a no-network view. Its
 * reconnect button hides that view, shows the HUD and refreshes again.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.ui.widget.queryview.QueryListView;
import cn.obvalia.talk.ui.moments.honor.studentunion.binder.StudentUnionMemberAdapter;
import cn.obvalia.talk.ui.moments.honor.studentunion.view.GrowupNoNetworkPLaceView;
import cn.obvalia.talk.ui.moments.model.studentunion.StudentUnionMemberInfoList;

import com.alvevel.business.app.BaseActivity;

import app.drawable.LayoutRes2;
import app.drawable.ViewIds;
import analytics.report.JsonMap;

public class MemberListActivity extends BaseActivity {

    private QueryListView listView;
    private GrowupNoNetworkPLaceView noNetworkView;
    private StudentUnionMemberInfoList memberInfoList;
    private StudentUnionMemberAdapter adapter;

    /**
     * The union id is read from the map as a long, as initData reads it.
     */
    public static void start(Context context, JsonMap map) {
        Intent intent = new Intent(context, MemberListActivity.class);
        intent.putExtra("stu_union_id", map.getLong("stu_union_id"));
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.growup_member_list;
    }

    @Override
    protected void getViews() {
        listView = findViewById(ViewIds.qvMemberInfo);
        noNetworkView = findViewById(ViewIds.growup_error_view);
    }

    @Override
    protected boolean initData() {
        // A missing extra yields 0L, so the list is then queried with union id 0.
        long unionId = getIntent().getLongExtra("stu_union_id", 0L);
        memberInfoList = new StudentUnionMemberInfoList();
        memberInfoList.setStuUnionId(unionId);
        memberInfoList.setNetworkCallback(new StudentUnionMemberInfoList.NetworkCallback() {
            @Override
            public void onFail() {
                noNetworkView.setVisibility(View.VISIBLE);
                XCProgressHUD.dismiss(MemberListActivity.this);
            }

            @Override
            public void onSuccess() {
                XCProgressHUD.dismiss(MemberListActivity.this);
            }
        });
        adapter = new StudentUnionMemberAdapter(this, memberInfoList);
        return true;
    }

    @Override
    protected void initViews() {
        // Uses listView from getViews and the list and adapter from initData, so those must run
        // first. Pull from the start is turned off, which leaves the reconnect button as the only
        // manual retry.
        listView.disablePullFromStart();
        listView.startQuery(memberInfoList, adapter);
        XCProgressHUD.show(this);
        memberInfoList.refresh();
    }

    @Override
    protected void registerListeners() {
        noNetworkView.setReconnectClickListener(new GrowupNoNetworkPLaceView.ReconnectClickListener() {
            @Override
            public void onReconnectClick() {
                XCProgressHUD.show(MemberListActivity.this);
                noNetworkView.setVisibility(View.GONE);
                memberInfoList.refresh();
            }
        });

    }

}
