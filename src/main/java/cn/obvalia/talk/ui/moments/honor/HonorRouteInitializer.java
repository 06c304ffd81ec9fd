/*
 * Registers deep-link paths for moment creation, dubbing lists, moment details, student unions,
 * group chat and the upgrade flow with the Router singleton when this callback's invoke runs. Each
 * path maps to an anonymous ActivityRoute whose handle reads values from the JsonMap and starts a
 * screen or dialog. Handlers return false only when a required id reads as 0, which reports the
 * link as not handled; every other case returns true. Several handlers push a pair of the target
 * class name and the route's name onto the router before launching.
 */
package cn.obvalia.talk.ui.moments.honor;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import app.callback.registry.ActionCallback;
import app.chat.group.GroupInfo;
import app.chat.message.ChatItem;
import app.chat.message.ChatManager;
import app.share.model.ShareState;
import analytics.report.JsonMap;
import cn.obvalia.talk.notice.views.StuMessageActivity;
import cn.obvalia.talk.old2new.Old2NewMemberSelectActivity;
import cn.obvalia.talk.old2new.Old2NewOwnerSelectActivity;
import cn.obvalia.talk.old2new.OldToNewUpgradeDialog;
import cn.obvalia.talk.ui.message.chat.ChatActivity;
import cn.obvalia.talk.ui.moments.honor.dub.DupCreateActivity;
import cn.obvalia.talk.ui.moments.honor.dub.DupSelectActivity;
import cn.obvalia.talk.ui.moments.honor.pgc.PGCCollectActivity;
import cn.obvalia.talk.ui.moments.honor.pgc.PGCDubActivity;
import cn.obvalia.talk.ui.moments.honor.pgc.PGCRecActivity;
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastDetailActivity;
import cn.obvalia.talk.ui.moments.honor.studentunion.MemberListActivity;
import cn.obvalia.talk.ui.moments.honor.studentunion.StuUnionActivity;
import cn.obvalia.talk.ui.moments.honor.studentunion.StuUnionDetailActivity;
import cn.obvalia.talk.ui.moments.honor.studentunion.StudentUnionListActivity;

import com.obvalia.login.v2.land.LandingActivityV2;

import app.router2.Router;

public class HonorRouteInitializer implements ActionCallback {
    @Override
    public void invoke() {
        // Registration happens only inside invoke, so these paths exist only after whoever holds
        // this callback has fired it.
        registerRoutes();
    }

    private void registerRoutes() {
        // 创建视频瞬间路由
        Router.getInstance().register("/im/moment/create/video", new Router.ActivityRoute(PodcastCreateActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // The whole JsonMap is forwarded, leaving parameter parsing to the create screen.
                PodcastCreateActivity.launchFromParams(activity, jsonMap);
                return true;
            }
        });

        // 创建对口型路由
        Router.getInstance().register("/im/moment/create/dup", new Router.ActivityRoute(DupCreateActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                DupCreateActivity.Launcher.startDupCreate(activity, jsonMap);
                return true;
            }
        });

        // 选择对口型
        Router.getInstance().register("/im/moment/select/dup", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                DupSelectActivity.start(activity, jsonMap);
                return true;
            }
        });

        // 系统推荐
        Router.getInstance().register("/im/moment/pgc/reclist", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                PGCRecActivity.Companion.showPGCRec(activity);
                return true;
            }
        });

        // 模仿收藏列表
        Router.getInstance().register("/im/moment/pgc/collectlist", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // Like the recommendation and dub-history routes, this list ignores the link's
                // parameters.
                PGCCollectActivity.Launcher.launch(activity);
                return true;
            }
        });
        // 配音我的列表记录
        Router.getInstance().register("/pgc/dub/mylist", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                PGCDubActivity.Launcher.launch(activity);
                return true;
            }
        });

        // 创建图文瞬间路由
        Router.getInstance().register("/im/moment/create/picture_text", new Router.ActivityRoute(PodcastCreateNewActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // The picture_text and picture_or_video paths make the same launch call, so they
                // differ only in the JsonMap contents they pass.
                PodcastCreateNewActivity.launch(activity, jsonMap);
                return true;
            }
        });

        // 创建图片或视频瞬间路由
        Router.getInstance().register("/im/moment/create/picture_or_video", new Router.ActivityRoute(PodcastCreateNewActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                PodcastCreateNewActivity.launch(activity, jsonMap);
                return true;
            }
        });

        // 瞬间详情路由
        Router.getInstance().register("/im/momont/detail/:podcast_id", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // The :podcast_id segment arrives as a JsonMap entry; a value of 0 is treated as
                // missing, and returning false opens nothing.
                long podcastId = jsonMap.getLong("podcast_id");
                if (podcastId == 0) return false;
                String activityName = PodcastDetailActivity.class.getName();
                // Records the detail activity's class name against this route's name before
                // starting it, the same bookkeeping the group chat route does.
                Router.getInstance().pushRoute(new Pair(activityName, jsonMap.getName()));
                PodcastDetailActivity.start(activity, podcastId);
                return true;
            }
        });

        // 学生会成员
        Router.getInstance().register("/stu_union/members/:stu_union_id", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // Same zero check as the detail route; the id is not read here but travels inside
                // the JsonMap to the member list.
                if (jsonMap.getLong("stu_union_id") == 0) return false;
                MemberListActivity.start(activity, jsonMap);
                return true;
            }
        });

        // 学生会详情
        Router.getInstance().register("/stu_union/detail", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                StuUnionDetailActivity.start(activity, jsonMap);
                return true;
            }
        });

        // 学生会列表
        Router.getInstance().register("/stu_union/list", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                StudentUnionListActivity.start(activity);
                return true;
            }
        });

        // 学生会信息
        Router.getInstance().register("/stu_union/info", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                StuUnionActivity.start(activity, jsonMap);
                return true;
            }
        });

        Router.getInstance().register("/stu/path/msg/", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // Opens the student message screen, passing the link's parameters through
                // unchanged.
                StuMessageActivity.start(activity, jsonMap);
                return true;
            }
        });

        Router.getInstance().register("/chat_room/group", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // dialog_id holds the group id; it is wrapped in a GroupInfo to look up the
                // group's conversation, which seeds the ShareState used for the rest of the
                // decision.
                long userId = jsonMap.getLong("dialog_id");
                int index = jsonMap.getInt("index");
                int work = jsonMap.getInt("work");
                GroupInfo groupInfo = new GroupInfo(userId);
                ChatItem chatItem = ChatManager.getInstance().getGroupConversation(groupInfo);
                ShareState state = new ShareState(chatItem);
                // work == 1 sets index 1 before the landing class is resolved; any other work
                // value leaves the index as ShareState was constructed.
                if (work == 1) {
                    state.setIndex(1);
                }
                // When resolveLandingClass returns a class, that class is recorded for this route
                // and the landing screen opens instead of the chat, so the link's index and extras
                // below are not applied.
                Class landingClass = ChatActivity.resolveLandingClass(state);
                if (landingClass != null) {
                    Router.getInstance().pushRoute(new Pair(landingClass.getName(), jsonMap.getName()));
                    LandingActivityV2.navigateToLanding(activity);
                } else {
                    // Only on this branch does the link's index replace the state's index,
                    // overriding the 1 set for work == 1; for example work=1, index=3 opens the
                    // chat with index 3.
                    state.setIndex(index);
                    Intent intent = ChatActivity.createIntent(activity, state);
                    // If createIntent returns null, no activity starts and no route is pushed, yet
                    // the handler still reports the link as handled.
                    if (intent != null) {
                        String chatName = ChatActivity.class.getName();
                        Router.getInstance().pushRoute(new Pair(chatName, jsonMap.getName()));
                        int groupType = jsonMap.getInt("groupType");
                        // The link's cells value is copied to the cells extra and groupType to
                        // group_type before the chat starts.
                        int roles = jsonMap.getInt("cells");
                        intent.putExtra("group_type", groupType);
                        intent.putExtra("cells", roles);
                        activity.startActivity(intent);
                    }
                }
                return true;
            }
        });


        // 老生升级
        Router.getInstance().register("/stu_union/upgrade/", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // role 1 opens owner selection and role 2 member selection; any other value opens
                // nothing but still returns true.
                int roles = jsonMap.getInt("role");
                if (1 == roles) {
                    Old2NewOwnerSelectActivity.start(activity);
                } else if (2 == roles) {
                    Old2NewMemberSelectActivity.launch(activity);
                }
                return true;
            }
        });

        // 升级弹窗
        Router.getInstance().register("/old/2/new/upgrade_dialog", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                long groupId = jsonMap.getLong("groupId");
                String groupName = jsonMap.getString("groupName");
                String groupDesc = jsonMap.getString("groupDesc");
                // groupSource defaults to true when absent and is passed to the dialog as the
                // joinedWxGroup flag.
                boolean joinedWxGroup = jsonMap.getBooleanOr("groupSource", true);
                // The dialog needs a FragmentActivity; from any other Activity the route shows
                // nothing yet still returns true.
                if (activity instanceof FragmentActivity) {
                    OldToNewUpgradeDialog.Companion.show((FragmentActivity) activity, groupName, groupDesc, groupId, joinedWxGroup);
                }
                return true;
            }
        });
    }
}
