/*
 * Registers the class, group chat, homework, ranking, parental-control and school-selection routes
 * on the shared Router when invoke runs. Each registration pairs a path pattern with an
 * ActivityRoute. The colon segments in the pattern name keys that the handler later reads from the
 * JsonMap, and handle starts the matching screen through that screen's own static launcher. The
 * chat, create and apply handlers also push a pair of the target class name and jsonMap.getName()
 * onto the Router before navigating; the other handlers do not. Handlers return true after
 * launching, and return false only for a zero dialog_id or a gtype other than 1.
 */
package app.router;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;

import app.callback.registry.ActionCallback;
import app.chat.group.GroupInfo;
import app.chat.message.ChatItem;
import app.chat.message.ChatManager;
import app.share.model.ShareState;

import cn.obvalia.talk.ui.group.GroupApplyActivity;
import cn.obvalia.talk.ui.group.GroupApplyMessageActivity;
import cn.obvalia.talk.ui.group.GroupCreateActivity;
import cn.obvalia.talk.ui.group.GroupInfoActivity;
import cn.obvalia.talk.ui.group.GroupMemberActivity;
import cn.obvalia.talk.ui.group.GroupMemberForManagerActivity;
import cn.obvalia.talk.ui.group.GroupModifyNameActivity;
import cn.obvalia.talk.ui.group.GroupModifySignActivity;
import cn.obvalia.talk.ui.message.chat.ChatActivity;
import cn.obvalia.talk.ui.search.SearchClassActivity;

import com.alvevel.reading.app.homev2.main.MainActivityV2;
import com.alvevel.reading.classroom.ui.ApplyAuthListActivity;
import com.alvevel.reading.classroom.ui.ClassCreateSuccessActivity;
import com.alvevel.reading.classroom.ui.ClassDiscoverActivity;
import com.alvevel.reading.classroom.ui.ClassRankActivity;
import com.alvevel.reading.classroom.ui.ClassSelectSchoolActivity;
import com.alvevel.reading.classroom.ui.EnterClassListActivity;
import com.alvevel.reading.classroom.ui.PhoneInviteTeacherActivity;
import com.alvevel.reading.classroom.ui.TotalRankListActivity;
import com.alvevel.reading.classroom.ui.homework.AssignHomeworkActivity;
import com.alvevel.reading.classroom.ui.homework.ClassHomeworkProductListActivity;
import com.alvevel.reading.classroom.ui.homework.HistoryHomeworkActivity;
import com.alvevel.reading.classroom.ui.homework.HomeworkCheckActivity;
import com.alvevel.reading.classroom.ui.homework.HomeworkCompletenessActivity;
import com.alvevel.reading.classroom.ui.parentcontrol.PCEntryActivity;
import com.alvevel.reading.classroom.ui.parentcontrol.PCSetOrInputPassActivity;
import com.alvevel.reading.classroom.ui.select.PublicClassSelectActivity;
import com.alvevel.reading.classroom.ui.selectclass.PublicSchoolClassSelectActivity;
import com.obvalia.login.v2.land.LandingActivityV2;

import analytics.report.JsonMap;
import app.router2.Router;

/**
 * Implements ActionCallback so that the registration runs as a callback; invoke does nothing
 * besides registering.
 */
public class GroupRouteRegistrar implements ActionCallback {

    @Override
    public void invoke() {
        registerGroupRoutes();
    }

    /**
     * Every registration goes through Router.getInstance(), so all routes end up in one shared
     * router. The anonymous handlers hold no fields and read everything from the JsonMap passed to
     * each call.
     */
    private void registerGroupRoutes() {
        Router.getInstance().register("/im/chat/group/:dialog_id", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // The conversation is looked up from dialog_id alone, and ShareState wraps the
                // ChatItem that ChatManager returns.
                GroupInfo groupInfo = new GroupInfo(jsonMap.getLong("dialog_id"));
                int work = jsonMap.getInt("work");
                ChatItem item = ChatManager.getInstance().getGroupConversation(groupInfo);
                ShareState state = new ShareState(item);
                // Only a work value of 1 moves the ShareState to index 1; any other value leaves
                // the index as constructed.
                if (work == 1) {
                    state.setIndex(1);
                }
                // When resolveLandingClass yields a class, that class name is pushed with the
                // route name and the landing screen opens instead; ChatActivity is not started in
                // this branch.
                Class<?> landingClass = ChatActivity.resolveLandingClass(state);
                if (landingClass != null) {
                    Router.getInstance().push(new Pair<>(landingClass.getName(), jsonMap.getName()));
                    LandingActivityV2.navigateToLanding(activity);
                } else {
                    // In the other branch the push happens only once an Intent has been built, so
                    // a null Intent means nothing is pushed and nothing is started.
                    Intent intent = ChatActivity.createIntent(activity, state);
                    if (intent != null) {
                        Router.getInstance().push(new Pair<>(ChatActivity.class.getName(), jsonMap.getName()));
                        activity.startActivity(intent);
                    }
                }
                // True is returned on every path, including the one where the Intent was null and
                // no screen opened.
                return true;
            }
        });
        Router.getInstance().register("/im/group/create", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // Only gtype 1 is handled: the class name is pushed, then GroupCreateActivity
                // receives the from and password values. For example, gtype 2 returns false
                // without pushing or launching anything.
                if (jsonMap.getInt("gtype") == 1) {
                    Router.getInstance().push(new Pair<>(GroupCreateActivity.class.getName(), jsonMap.getName()));
                    GroupCreateActivity.launch(activity, jsonMap.getInt("from"), jsonMap.getString("password"));
                    return true;
                } else {
                    return false;
                }
            }
        });
        Router.getInstance().register("/im/group/info/:dialog_id", new Router.ActivityRoute(GroupInfoActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // The whole JsonMap is handed on, so reading dialog_id and any other keys is left
                // to GroupInfoActivity's launcher.
                GroupInfoActivity.startWithParams(activity, jsonMap);
                return true;
            }
        });
        Router.getInstance().register("/im/group/members/:dialog_id", new Router.ActivityRoute(GroupMemberActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                GroupMemberActivity.startWithParams(activity, jsonMap);
                return true;
            }
        });
        // The manager's member list is a separate screen from /im/group/members; both receive the
        // full JsonMap.
        Router.getInstance().register("/im/group/manager/members/:dialog_id", new Router.ActivityRoute(GroupMemberForManagerActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                GroupMemberForManagerActivity.startWithParams(activity, jsonMap);
                return true;
            }
        });
        Router.getInstance().register("/im/group/modify/name/:dialog_id", new Router.ActivityRoute(GroupModifyNameActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // The name key is not part of the path pattern; only dialog_id comes from a path
                // segment.
                String name = jsonMap.getString("name");
                long dialogId = jsonMap.getLong("dialog_id");
                GroupModifyNameActivity.startModifyName(activity, dialogId, name);
                return true;
            }
        });
        Router.getInstance().register("/im/group/modify/sign/:dialog_id", new Router.ActivityRoute(GroupModifySignActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // The sign value is held in a variable called name and passed to startModifySign
                // along with dialog_id.
                String name = jsonMap.getString("sign");
                long dialogId = jsonMap.getLong("dialog_id");
                GroupModifySignActivity.startModifySign(activity, dialogId, name);
                return true;
            }
        });
        Router.getInstance().register("/im/group/created", new Router.ActivityRoute(ClassCreateSuccessActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // Opens the class-created screen with every parameter forwarded.
                ClassCreateSuccessActivity.startWithParams(activity, jsonMap);
                return true;
            }
        });
        Router.getInstance().register("/im/group/homework/assign/:dialog_id", new Router.ActivityRoute(AssignHomeworkActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // Four values are read: dialog_id from the path, and max_count, request_code and
                // type from the JsonMap, with no defaults applied here.
                AssignHomeworkActivity.start(
                        activity,
                        jsonMap.getLong("dialog_id"),
                        jsonMap.getInt("max_count"),
                        jsonMap.getInt("request_code"),
                        jsonMap.getInt("type"));
                return true;
            }
        });
        Router.getInstance().register("/im/group/homework/history/:dialog_id", new Router.ActivityRoute(HistoryHomeworkActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                HistoryHomeworkActivity.start(activity, jsonMap.getLong("dialog_id"));
                return true;
            }
        });

        Router.getInstance().register("/im/group/homework/topic/done/:topic_id", new Router.ActivityRoute(HomeworkCompletenessActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // This route is keyed by topic_id rather than dialog_id, unlike the other homework
                // routes.
                HomeworkCompletenessActivity.start(activity, jsonMap.getLong("topic_id"));
                return true;
            }
        });

        Router.getInstance().register("/im/group/rank/:dialog_id", new Router.ActivityRoute(TotalRankListActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // This per-group rank list takes dialog_id from the path. The bare /im/group/rank
                // route further down opens ClassRankActivity without any id.
                TotalRankListActivity.startTotalRankList(activity, jsonMap.getLong("dialog_id"));
                return true;
            }
        });

        Router.getInstance().register("/im/group/search", new Router.ActivityRoute(SearchClassActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // No parameters are read; the class search screen opens as is.
                SearchClassActivity.openSearchClass(activity);
                return true;
            }
        });

        Router.getInstance().register("/im/group/main", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // Switches MainActivityV2 to tab index 1 instead of opening a group screen; the
                // JsonMap is ignored.
                MainActivityV2.startAtTab(activity, 1);
                return true;
            }
        });

        Router.getInstance().register("/im/group/homework/done/:bussid", new Router.ActivityRoute(ClassHomeworkProductListActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // bussid is the only value read, and it is passed to the launcher on
                // ClassHomeworkProductListActivity's Companion.
                long bussId = jsonMap.getLong("bussid");
                ClassHomeworkProductListActivity.Companion.launch(activity, bussId);
                return true;
            }
        });

        // Both dialog_id and workid are path segments in this pattern, while type is read from the
        // remaining parameters.
        Router.getInstance().register("/im/group/:dialog_id/homework/check/all/:workid", new Router.ActivityRoute(HomeworkCheckActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                long workId = jsonMap.getLong("workid");
                long dialogId = jsonMap.getLong("dialog_id");
                int check_type = jsonMap.getInt("type");
                // type 0 opens the check (type 2 screen); every other type value goes to startCheckAllType1
                // with the same two ids.
                if (check_type == 0) {
                    HomeworkCheckActivity.startCheckAllType2(activity, dialogId, workId);
                } else {
                    HomeworkCheckActivity.startCheckAllType1(activity, dialogId, workId);
                }
                return true;
            }
        });

        Router.getInstance().register("/im/group/invite/creation", new Router.ActivityRoute(PhoneInviteTeacherActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // awardtext is read with getString and has no default, while showauthapply falls
                // back to false through getBooleanOr.
                PhoneInviteTeacherActivity.launch(activity, jsonMap.getString("awardtext"), jsonMap.getBooleanOr("showauthapply", false));
                return true;
            }
        });

        Router.getInstance().register("/im/group/rank", new Router.ActivityRoute(ClassRankActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                ClassRankActivity.launch(activity);
                return true;
            }
        });

        Router.getInstance().register("/im/group/parentcontrol", new Router.ActivityRoute(PCEntryActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // No parameters are read; the parental-control entry screen opens as is.
                PCEntryActivity.launch(activity);
                return true;
            }
        });

        Router.getInstance().register("/im/group/parentcontrol/open/:type", new Router.ActivityRoute(PCSetOrInputPassActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // The whole JsonMap, including the type segment from the path, is passed on to
                // PCSetOrInputPassActivity.
                PCSetOrInputPassActivity.start(activity, jsonMap);
                return true;
            }
        });

        Router.getInstance().register("/im/group/authclass/apply", new Router.ActivityRoute(ApplyAuthListActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // group_id is not in the path pattern, so it is read from the other parameters.
                ApplyAuthListActivity.launch(activity, jsonMap.getLong("group_id"));
                return true;
            }
        });

        Router.getInstance().register("/im/group/recommend", new Router.ActivityRoute(EnterClassListActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // The award text defaults to an empty string and the auth flag to false. The full
                // JsonMap is also forwarded, so the screen has access to every other key.
                EnterClassListActivity.startWithIntent(activity, jsonMap.getStringOr("extra_awardtext", ""),
                        jsonMap.getBooleanOr("extra_show_auth_apply", false), jsonMap);
                return true;
            }
        });

        Router.getInstance().register("/im/group/select", new Router.ActivityRoute(PublicClassSelectActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // reward_icon and reward_tip each default to an empty string, so a bare
                // /im/group/select still starts the screen.
                PublicClassSelectActivity.start(activity,
                        jsonMap.getStringOr("reward_icon", ""),
                        jsonMap.getStringOr("reward_tip", ""));
                return true;
            }
        });

        Router.getInstance().register("/im/group/select/class", new Router.ActivityRoute(PublicSchoolClassSelectActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // This screen is started through a for-result launcher, with the calling activity
                // passed in and no parameters read.
                PublicSchoolClassSelectActivity.startForResult(activity);
                return true;
            }
        });

        Router.getInstance().register("/im/group/select/school", new Router.ActivityRoute(ClassSelectSchoolActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // Like the class selection above, the school selection starts through a for-result
                // launcher with no parameters.
                ClassSelectSchoolActivity.openForResult(activity);
                return true;
            }
        });

        Router.getInstance().register("/im/messages/groupapply", new Router.ActivityRoute(GroupApplyMessageActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // No parameters are read; the group application messages screen opens as is.
                GroupApplyMessageActivity.start(activity);
                return true;
            }
        });

        Router.getInstance().register("/im/group/apply/:dialog_id", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // A dialog_id of 0 returns false before anything is pushed. For example, dialog_id
                // 15 pushes GroupApplyActivity's name and then launches it with the scene value.
                long dialogId = jsonMap.getLong("dialog_id");
                if (dialogId == 0L) {
                    return false;
                }
                Router.getInstance().push(new Pair<>(GroupApplyActivity.class.getName(), jsonMap.getName()));
                GroupApplyActivity.launch(activity, dialogId, jsonMap.getInt("scene"));
                return true;
            }
        });

        Router.getInstance().register("/tab/home/class", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // /tab/home/class ignores its parameters and opens the class discovery screen.
                ClassDiscoverActivity.startDiscover(activity);
                return true;
            }
        });
    }
}
