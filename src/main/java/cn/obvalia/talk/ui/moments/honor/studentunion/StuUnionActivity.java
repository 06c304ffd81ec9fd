/*
 * Student union information screen. start passes the union and dialog ids, and initViews reads
 * them and sets up the list. Each reload asks MomentsApi for the union's cards in
 * onPageOffsetAcquired. On success, buildCards turns the response into one binder per known card
 * type, hands them to the list and stores the user's role. On failure, a toast shows and the list
 * is swapped for a no-network view whose reconnect reloads. reportStatus sends a view event with
 * the role once the screen is resumed and a role is known. A settings-refresh event also reloads.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.obvalia.talk.ui.moments.api.MomentsApi;
import cn.obvalia.talk.ui.moments.honor.PodcastEvent;
import cn.obvalia.talk.ui.moments.honor.podcast.view.StuUnionNoNetworkPlaceView;
import cn.obvalia.talk.ui.moments.honor.studentunion.binder.DissolveBinder;
import cn.obvalia.talk.ui.moments.honor.studentunion.binder.JoinBinder;
import cn.obvalia.talk.ui.moments.honor.studentunion.binder.MembersBinder;
import cn.obvalia.talk.ui.moments.honor.studentunion.binder.QuitBinder;
import cn.obvalia.talk.ui.moments.honor.studentunion.binder.SettingBinder;
import cn.obvalia.talk.ui.moments.honor.studentunion.binder.StuUnionAppliedItem;
import cn.obvalia.talk.ui.moments.honor.studentunion.binder.StuUnionChairmanItem;
import cn.obvalia.talk.ui.moments.honor.studentunion.binder.StuUnionInfoBinder;
import cn.obvalia.talk.ui.moments.honor.studentunion.layout.StuUnionAppliedLayout;
import cn.obvalia.talk.ui.moments.honor.studentunion.layout.StuUnionChairmanLayout;
import cn.obvalia.talk.ui.moments.honor.studentunion.layout.StuUnionDissolveLayout;
import cn.obvalia.talk.ui.moments.honor.studentunion.layout.StuUnionInfoLayout;
import cn.obvalia.talk.ui.moments.honor.studentunion.layout.StuUnionJoinLayout;
import cn.obvalia.talk.ui.moments.honor.studentunion.layout.StuUnionMembersLayout;
import cn.obvalia.talk.ui.moments.honor.studentunion.layout.StuUnionQuitLayout;
import cn.obvalia.talk.ui.moments.honor.studentunion.layout.StuUnionSettingLayout;
import cn.obvalia.talk.ui.moments.model.studentunion.StuUnionInfo;
import cn.obvalia.talk.ui.moments.model.studentunion.StuUnionInfoAllBean;
import cn.obvalia.talk.ui.moments.model.studentunion.StuUnionInfoCard;
import cn.obvalia.talk.ui.widget.TransTitleBar;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.recycler.PageOffsetRefreshRecyclerView;
import com.alvevel.business.recycler.RecyclerItemBinder;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.toast.ToastHelper;

import app.drawable.LayoutRes2;
import app.drawable.ViewIds;
import analytics.report.JsonMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StuUnionActivity extends BaseActivity implements PageOffsetRefreshRecyclerView.PageOffsetListener {
    private TransTitleBar titleBar;
    public PageOffsetRefreshRecyclerView recyclerView;
    StuUnionNoNetworkPlaceView noNetworkView;
    private long stuUnionId;
    /**
     * Set in onResume and cleared in onPause, so reportStatus reports only while the screen is in
     * front.
     */
    private boolean isResumed;
    private long dialogId;
    /**
     * Stays -1 until a successful load stores the response's role; reportStatus waits for any
     * other value.
     */
    private Integer role = -1;

    /**
     * Appends one binder per card, in response order. Types 2 and 3 share the chairman binder, and
     * 5 and 6 share the setting binder. Any other type is skipped. Null items or data add nothing.
     */
    private void buildCards(List<RecyclerItemBinder> items, StuUnionInfoAllBean data) {

        if (items == null || data == null) {
            return;
        }

        List<StuUnionInfoCard> cards = data.list;

        if (cards != null) {

            // Both ids come from the first card's union info and stay 0 when it is missing. This
            // local dialogId hides the field, so setting binders get the response's id rather than
            // the intent's.
            long unionId = 0l;
            long dialogId = 0l;
            if (cards.size() > 0 && cards.get(0).stuUnionInfo != null &&
                    ((StuUnionInfo) cards.get(0).stuUnionInfo).stuUnion != null) {
                unionId = ((StuUnionInfo) cards.get(0).stuUnionInfo).stuUnion.stuUnionId;
                dialogId = ((StuUnionInfo) cards.get(0).stuUnionInfo).stuUnion.dialogId;
            }

            for (int i = 0; i < cards.size(); i++) {
                StuUnionInfoCard card = cards.get(i);
                switch (card.type) {
                    case 1:
                        items.add(new StuUnionInfoBinder(StuUnionInfoLayout.class, card));
                        break;
                    case 2:
                        items.add(new StuUnionChairmanItem(StuUnionChairmanLayout.class, card));
                        break;
                    case 3:
                        items.add(new StuUnionChairmanItem(StuUnionChairmanLayout.class, card));
                        break;
                    case 4:
                        items.add(new MembersBinder(StuUnionMembersLayout.class, card, unionId, StuUnionActivity.this));
                        break;
                    case 5:
                        items.add(new SettingBinder(StuUnionSettingLayout.class, card, unionId, dialogId));
                        break;
                    case 6:
                        items.add(new SettingBinder(StuUnionSettingLayout.class, card, unionId, dialogId));
                        break;
                    case 7:
                        items.add(new DissolveBinder(StuUnionDissolveLayout.class, card, unionId, StuUnionActivity.this));
                        break;
                    case 8:
                        items.add(new QuitBinder(StuUnionQuitLayout.class, card, unionId, StuUnionActivity.this));
                        break;
                    case 9:
                        items.add(new JoinBinder(StuUnionJoinLayout.class, card, unionId, StuUnionActivity.this));
                        break;
                    case 10:
                        items.add(new StuUnionAppliedItem(StuUnionAppliedLayout.class, card, unionId, StuUnionActivity.this));
                        break;
                }
            }
        }
    }

    public static void start(Activity context, JsonMap map) {
        Intent intent = new Intent(context, StuUnionActivity.class);
        long unionId = map.getLong("stu_union_id");
        long dialogId = map.getLong("dialog_id");
        intent.putExtra("stu_union_id", unionId);
        intent.putExtra("dialog_id", dialogId);
        context.startActivity(intent);
    }

    /**
     * Called from onResume and after a first-page load, so it fires once both the flag and the
     * role are set, whichever comes last. It fires again on each later resume.
     */
    private void reportStatus() {
        if (isResumed && role != -1) {
            Map<String, String> viewProps = new HashMap<>();
            viewProps.put("user_status", role.toString());
            StuUnionTracker.Companion.trackShow("Student_union_infor_page", "", "", viewProps);
            Logger2.log("yyyy:report:Student_union_infor_page:" + role);

        }
    }

    public void showLoading(boolean loading) {
        if (loading) {
            XCProgressHUD.show(this);
        } else {
            XCProgressHUD.dismiss(this);
        }

    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.growup_view_student_union;
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    protected void initViews() {

        Intent intent = getIntent();
        // Missing extras give 0 for both ids, which are then sent as they are to the fetch.
        stuUnionId = intent.getLongExtra("stu_union_id", 0);
        dialogId = intent.getLongExtra("dialog_id", 0);
        titleBar = findViewById(ViewIds.stu_union_transTitleBar);
        titleBar.setTitle("学生会信息");
        titleBar.setShareVisible(false);
        titleBar.setMoreVisible(false);

        noNetworkView = findViewById(ViewIds.stu_union_no_net);


        recyclerView = findViewById(ViewIds.stu_union_recyclerView);
        // Auto load-more starts off and is switched on only after a successful load.
        recyclerView.setAutoLoadMore(false);
        recyclerView.setPageBreak(false);
        recyclerView.setPullToRefresh(false);
        recyclerView.setOnPageOffsetDataAcquireListener(this);
        // The refreshing state shows before the first request. The page-offset listener set above
        // is what performs the fetch.
        recyclerView.setRefreshing(true);
        noNetworkView.setReconnectClickListener(() -> {
            recyclerView.reloadData();
        });

        recyclerView.reloadData();
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        super.onEventMainThread(eventMessage);

        // Reloads every card when a union setting change is signaled.
        if (eventMessage.getType() == PodcastEvent.kStuUnionSettingRefresh) {
            recyclerView.reloadData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must be set before reportStatus, which checks it.
        isResumed = true;
        reportStatus();
    }

    @Override
    public void onPageOffsetAcquired(PageOffsetRefreshRecyclerView recyclerView, long l) {
        // Kept so the callback can tell a first-page load, offset 0, from later pages.
        final long offset = l;
        // Inside this callback the bare name recyclerView is the method parameter, while
        // StuUnionActivity.this.recyclerView is the field.
        MomentsApi.fetchStuUnionInfo(this, stuUnionId, dialogId, new MomentsApi.StuUnionInfoCallback() {
            @Override
            public void onInfoLoaded(StuUnionInfoAllBean stuUnionInfoAllBean) {
                noNetworkView.setVisibility(View.GONE);
                StuUnionActivity.this.recyclerView.setVisibility(View.VISIBLE);
                // A fresh list per response; buildCards leaves it empty when the response or its
                // card list is null.
                List<RecyclerItemBinder> items = new ArrayList<>();
                buildCards(items, stuUnionInfoAllBean);
                recyclerView.onDataReceived(items);
                showLoading(false);
                StuUnionActivity.this.recyclerView.setAutoLoadMore(true);
                // Stored before the first-page report below reads it.
                role = stuUnionInfoAllBean.getRole();

                if (offset == 0) {
                    reportStatus();
                }
            }

            @Override
            public void onError(String msg) {
                // Shows the API's message as it is, then hides the list so only the retry view
                // remains.
                ToastHelper.showShort(msg);
                noNetworkView.setVisibility(View.VISIBLE);
                StuUnionActivity.this.recyclerView.setVisibility(View.GONE);
                showLoading(false);
            }
        });
    }
}
