package cn.obvalia.talk.ui.moments.honor.studentunion;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.ui.widget.queryview.QueryListView;
import cn.obvalia.talk.ui.moments.honor.PodcastEvent;
import cn.obvalia.talk.ui.moments.honor.studentunion.binder.StudentUnionAdapter;
import cn.obvalia.talk.ui.moments.honor.studentunion.view.GrowupNoNetworkPLaceView;
import cn.obvalia.talk.ui.moments.model.studentunion.StudentUnionListInfo;

import com.alvevel.business.app.BaseActivity;
import com.obvalia.utils.EventMessage;

import app.growup.res.R;

/**
 * The student unions list: the user's own unions first, then more unions to join, as the cards of
 * StudentUnionListInfo come. It loads like the member list: a HUD until the first page answers, and
 * the no-network view with a reconnect button when it fails.
 */
public class StudentUnionListActivity extends BaseActivity {

    private QueryListView listView;
    private GrowupNoNetworkPLaceView noNetworkView;
    private StudentUnionListInfo unionList;
    private StudentUnionAdapter adapter;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, StudentUnionListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.growup_student_union_list;
    }

    @Override
    protected void getViews() {
        listView = findViewById(R.id.qvStudentUnion);
        noNetworkView = findViewById(R.id.growup_error_view);
    }

    @Override
    protected boolean initData() {
        unionList = new StudentUnionListInfo();
        // The HUD is dismissed on both outcomes. Only a failure reveals the no-network view.
        unionList.setNetworkCallback(new StudentUnionListInfo.NetworkCallback() {
            @Override
            public void onSuccess() {
                XCProgressHUD.dismiss(StudentUnionListActivity.this);
            }

            @Override
            public void onFail() {
                noNetworkView.setVisibility(View.VISIBLE);
                XCProgressHUD.dismiss(StudentUnionListActivity.this);
            }
        });
        adapter = new StudentUnionAdapter(this, unionList);
        return true;
    }

    @Override
    protected void initViews() {
        listView.startQuery(unionList, adapter);
        XCProgressHUD.show(this);
        unionList.refresh();
    }

    @Override
    protected void registerListeners() {
        noNetworkView.setReconnectClickListener(new GrowupNoNetworkPLaceView.ReconnectClickListener() {
            @Override
            public void onReconnectClick() {
                XCProgressHUD.show(StudentUnionListActivity.this);
                noNetworkView.setVisibility(View.GONE);
                unionList.refresh();
            }
        });
    }

    /**
     * An application just sent marks that union's cards as applied in place; a join, quit or
     * dissolve elsewhere reloads the list.
     */
    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        super.onEventMainThread(eventMessage);
        if (eventMessage.getType() == PodcastEvent.kStuUnionApplyState) {
            if (eventMessage.getData() instanceof Long) {
                unionList.changeData((Long) eventMessage.getData());
                adapter.notifyDataSetChanged();
            }
        } else if (eventMessage.getType() == PodcastEvent.kStuUnionRefreshList) {
            unionList.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.clear();
    }
}
