/*
 * Shows recommended classes from a ClassRankList, under a header with invite award text and an
 * optional apply option. Both values arrive as intent or route extras. The list reloads whenever a
 * join succeeds or fails, so its state stays current.
 */
package com.alvevel.reading.classroom.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;

import cn.cydevex.ui.widget.queryview.QueryListView;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.reading.classroom.model.ClassRankList;
import com.rendavel.tvcast.R;
import com.obvalia.utils.EventMessage;

import app.chat.group.GroupInfo;

import analytics.report.JsonMap;
import app.router2.Router;

public class EnterClassListActivity extends BaseActivity {
    /**
     * Award text shown in the list header; null when the extra is absent.
     */
    private String awardText;
    private boolean showAuthApply;
    private ClassRankList classRankList;
    @BindView(R.id.qvRecommend)
    QueryListView qvRecommend;

    /**
     * Opens the screen through the router, passing the two values under the same keys that
     * initData reads.
     */
    public static void launchRecommend(Activity activity, String awardText, boolean showAuthApply) {
        JsonMap jsonMap = new JsonMap();
        jsonMap.put("extra_awardtext", awardText);
        jsonMap.put("extra_show_auth_apply", showAuthApply);
        Router.getInstance().openWithParams(activity, "/im/group/recommend", jsonMap);
    }

    /**
     * Starts the screen directly with the two extras; the JsonMap argument is not read here.
     */
    public static void startWithIntent(Activity activity, String awardText, boolean showAuthApply, JsonMap jsonMap) {
        Intent intent = new Intent(activity, EnterClassListActivity.class);
        intent.putExtra("extra_show_auth_apply", showAuthApply);
        intent.putExtra("extra_awardtext", awardText);
        activity.startActivity(intent);
    }

    @Override
    protected boolean initData() {
        // Page size or page number argument of 1 for the ranked class query.
        this.classRankList = new ClassRankList(1);
        this.awardText = getIntent().getStringExtra("extra_awardtext");
        this.showAuthApply = getIntent().getBooleanExtra("extra_show_auth_apply", false);
        return true;
    }

    @Override
    protected void initViews() {
        // The header is inflated against the list for its layout params but not attached, then
        // added as a list header before the query starts.
        EnterClassListHead enterClassListHead = (EnterClassListHead) LayoutInflater.from(this)
                .inflate(R.layout.widget_enter_class_list_head, (ViewGroup) this.qvRecommend.getRefreshableView(), false);
        enterClassListHead.setInviteInfo(this.awardText, this.showAuthApply);
        ((ListView) this.qvRecommend.getRefreshableView()).addHeaderView(enterClassListHead);
        ClassListAdapter classListAdapter = new ClassListAdapter(this, this.classRankList, false, true);
        this.qvRecommend.startQuery(this.classRankList, classListAdapter);
        this.qvRecommend.scrollToTop();
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        super.onEventMainThread(eventMessage);
        // Both a successful and a failed join reload the list.
        if (eventMessage.getType() == GroupInfo.GroupEvent.Join || eventMessage.getType() == GroupInfo.GroupEvent.Join_Fail) {
            this.classRankList.refresh();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_enter_class_list;
    }

    @Override
    protected void getViews() {
    }

    @Override
    protected void registerListeners() {
    }
}
