/*
 * Hosts the user's own moments list: two static entry points open it, one through a router path
 * and one with an explicit intent, and initData passes the incoming video type to the list
 * fragment found in the layout.
 */
package cn.obvalia.talk.ui.moments.honor.record;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import cn.obvalia.talk.ui.moments.honor.record.frag.UserGrowupFragment;
import cn.obvalia.talk.ui.moments.parentcontrol.base.PCAbstractActivity;

import app.drawable.LayoutRes2;
import app.drawable.ViewIds;
import analytics.report.JsonMap;
import app.router2.Router;

public class MyMomentsActivity extends PCAbstractActivity {


    @Override
    protected int getLayoutResId() {
        return LayoutRes2.growup_act_my_moment;
    }

    public static void openMyMoments(Activity activity) {
        Router.getInstance().open(activity, "/im/moment/mine?videotype=0");
    }

    /**
     * Copies videotype from jsonMap into the intent extra that initData reads back.
     */
    public static void startMyMoments(Activity activity, JsonMap jsonMap) {
        Intent intent = new Intent(activity, MyMomentsActivity.class);
        intent.putExtra("videotype", jsonMap.getInt("videotype"));
        activity.startActivity(intent);
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected boolean initData() {
        // Defaults to 0 when the activity was opened without the extra.
        int videoType = getIntent().getIntExtra("videotype", 0);
        Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.fragment);
        // The instanceof check skips the call when the container holds another fragment or none.
        if (fragment instanceof UserGrowupFragment) {
            ((UserGrowupFragment) fragment).setVideoType(videoType);
        }
        return true;
    }

    @Override
    protected void registerListeners() {

    }
}
