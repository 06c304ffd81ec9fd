/*
 * Registers the growth, honor, dubbing, achievement and member-center routes on the shared Router
 * when invoke runs. Each ActivityRoute handler reads what it needs from the JsonMap, calls the
 * target screen's static or Companion launcher and returns true; none of these handlers returns
 * false or pushes onto the Router. /daltenix/achievement/ always uses the current account from
 * AppHolder, and the user_id variant falls back to that account when given 0. The two
 * member-center routes keep channel at 0 when reading it throws.
 */
package app.router;

import android.app.Activity;

import cn.obvalia.talk.square.TopicDetailActivity;
import cn.obvalia.talk.ui.moments.GrowupActivity;
import cn.obvalia.talk.ui.moments.honor.MoreLabelActivity;
import cn.obvalia.talk.ui.moments.honor.GrowupHomeActivity;
import cn.obvalia.talk.ui.moments.honor.GrowupHomeNewActivity;
import cn.obvalia.talk.ui.moments.honor.feed.MomentsActivity;
import cn.obvalia.talk.ui.moments.honor.pgc.PGCRecActivity;
import cn.obvalia.talk.ui.moments.honor.pgc.PGCStudyActivity;
import cn.obvalia.talk.ui.moments.honor.pgc.PgcSignWeekActivity;
import cn.obvalia.talk.ui.moments.honor.record.MyMomentsActivity;

import com.alvevel.business.app.AppHolder;
import com.alvevel.commodity.ui.CommodityTopicListActivity;
import com.alvevel.reading.app.homev2.main.MainActivityV2;
import com.alvevel.reading.vip.ui.VipProfileActivity;
import com.alvevel.reading.vip.ui.VipProfileOldActivity;
import com.obvalia.daltenix.vip.ui.VipBookTopicListActivity;

import app.callback.registry.ActionCallback;

import analytics.report.JsonMap;
import app.router2.Router;

public class HonorRouteRegistrar implements ActionCallback {

    @Override
    public void invoke() {
        registerHonorRoutes();
    }

    private void registerHonorRoutes() {
        Router.getInstance().register("/honor/list", new Router.ActivityRoute(GrowupActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // No parameters are read; the growth list opens for whoever is calling.
                GrowupActivity.launchGrowup(activity);
                return true;
            }
        });

        Router.getInstance().register("/honor/home", new Router.ActivityRoute(GrowupHomeActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // The full JsonMap is passed to the Companion launcher, which receives every
                // parameter.
                GrowupHomeActivity.Companion.startGrowupHome(activity, jsonMap);
                return true;
            }
        });

        Router.getInstance().register("/honor/new_home", new Router.ActivityRoute(GrowupHomeActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // /honor/new_home opens the newer home screen through openWithLevels with the full
                // JsonMap. /reading/square below opens the same screen with no parameters.
                GrowupHomeNewActivity.Companion.openWithLevels(activity, jsonMap);
                return true;
            }
        });

        Router.getInstance().register("/reading/square", new Router.ActivityRoute(GrowupHomeNewActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                GrowupHomeNewActivity.Companion.open(activity);
                return true;
            }
        });

        Router.getInstance().register("/honor/dub", new Router.ActivityRoute(GrowupHomeActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // /honor/dub starts PGCRecActivity and forwards every parameter to it.
                PGCRecActivity.Companion.startWithParams(activity, jsonMap);
                return true;
            }
        });

        Router.getInstance().register("/im/moment/activity/:activity_id", new Router.ActivityRoute(MomentsActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // activity_id falls back to 0 through getLongOr, and the topic detail screen
                // receives both that id and the full JsonMap.
                long activityId = jsonMap.getLongOr("activity_id", 0L);
                TopicDetailActivity.Companion.start(activity, activityId, jsonMap);
                return true;
            }
        });

        Router.getInstance().register("/daltenix/achievement/", new Router.ActivityRoute(CommodityTopicListActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // No parameters are read; the list always opens for the signed-in account's id.
                CommodityTopicListActivity.startForUser(activity, AppHolder.getInstance().getAccount().getId());
                return true;
            }
        });

        Router.getInstance().register("/daltenix/achievement/new/:user_id", new Router.ActivityRoute(CommodityTopicListActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                long userId = jsonMap.getLong("user_id");
                // A user_id of 0 is replaced by the current account id. For example, 0 becomes the
                // caller's own id, while 42 stays 42.
                if (userId == 0L) {
                    userId = AppHolder.getInstance().getAccount().getId();
                }
                CommodityTopicListActivity.startForUser(activity, userId);
                return true;
            }
        });

        Router.getInstance().register("/daltenix/membercenter", new Router.ActivityRoute(VipProfileActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // channel starts at 0 and stays 0 if reading it throws any exception, so the page
                // still opens. request_code is read outside the try.
                int channel = 0;
                try {
                    channel = jsonMap.getInt("channel");
                } catch (Exception e) {
                }
                VipProfileActivity.launchWithRequest(activity, channel, jsonMap.getInt("request_code"));
                return true;
            }
        });

        Router.getInstance().register("/daltenix/membercenter_old", new Router.ActivityRoute(VipProfileOldActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // Uses the same channel fallback as the route above; this older page also receives
                // the full JsonMap.
                int channel = 0;
                try {
                    channel = jsonMap.getInt("channel");
                } catch (Exception e) {
                }
                VipProfileOldActivity.startForResult(activity, channel, jsonMap, jsonMap.getInt("request_code"));
                return true;
            }
        });

        Router.getInstance().register("/daltenix/vip/topic/list", new Router.ActivityRoute(VipBookTopicListActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // No parameters are read; the member book topic list opens as is.
                VipBookTopicListActivity.launch(activity);
                return true;
            }
        });

        Router.getInstance().register("/achievement/main", new Router.ActivityRoute(MainActivityV2.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // Opens MainActivityV2 at tab index 3 rather than at a separate screen.
                MainActivityV2.startAtTab(activity, 3);
                return true;
            }
        });

        Router.getInstance().register("/im/moment/mine", new Router.ActivityRoute(MyMomentsActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // The full JsonMap is passed to the personal moments screen.
                MyMomentsActivity.startMyMoments(activity, jsonMap);
                return true;
            }
        });

        Router.getInstance().register("/pgc/dub/playvideo", new Router.ActivityRoute(PGCStudyActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // This screen is started through a for-result launcher with every parameter.
                PGCStudyActivity.Companion.launchForResult(activity, jsonMap);
                return true;
            }
        });

        Router.getInstance().register("/honor/labelall", new Router.ActivityRoute(MoreLabelActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // No parameters are read; the full label list opens as is.
                MoreLabelActivity.Companion.start(activity);
                return true;
            }
        });

        Router.getInstance().register("/pgc/dub/signlist", new Router.ActivityRoute(MoreLabelActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // Starts PgcSignWeekActivity for a result and passes it all the parameters.
                PgcSignWeekActivity.Companion.startSignWeekForResult(activity, jsonMap);
                return true;
            }
        });
    }
}
