package cn.obvalia.talk.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.alvevel.reading.productaudioplay.image.DlnaService;
import com.obvalia.network.HttpClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import analytics.report.JsonMap;
import account.AccountManager;
import app.message.group.GroupApplyMessageManager;
import app.message.group.GroupManager;
import app.notice.NoticeRepository;
import app.notice.stu.msg.StuMsgNoticeItem;
import app.router2.Router;
import cn.cydevex.ui.widget.XCActionSheet;
import cn.obvalia.talk.notice.beans.StuMsg;
import cn.obvalia.talk.notice.views.StuMessageActivity;
import cn.obvalia.talk.old2new.Old2NewMemberSelectActivity;
import cn.obvalia.talk.old2new.OldToNewUpgradeDialog;
import cn.obvalia.talk.square.ActivityFeedFragment;
import cn.obvalia.talk.square.TopicDetailActivity;
import cn.obvalia.talk.ui.dialog.TwoButtonDialog;
import cn.obvalia.talk.ui.message.chat.ChatActivity;
import cn.obvalia.talk.ui.search.SearchClassActivity;
import cn.obvalia.talk.ui.web.SysWebViewActivity;
import cn.obvalia.talk.ui.widget.video.VideoPlayActivity;
import cn.obvalia.talk.ui.widget.video.VideoPlayFragment;
import com.obvalia.message.chat.base.ui.GroupChatFragment;

/**
 * The talk part's screens opened from the main screen the way the program opens them: the class
 * routes (create, search, apply, apply messages, group chat), the group info reached from the chat
 * and its member list, what the group info offers a class's owner (member management, name, sign,
 * dismissing), a topic's feed, the
 * student messages row of the message list, the old-to-new class upgrade, the system web page and
 * the video player.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkScreensTest {

    private static final long GROUP = 123L;
    private static final long OWN_GROUP = 124L;

    @Test
    public void theTalkScreensOpenFromTheMainScreen() throws Exception {
        Activity main = StartTest.reachMain();
        // a local server answers the class search, the join requests, the members and the student
        // messages with two items each (once the start's requests to the built-in hosts have failed)
        settle(6);
        String tom = "{\"id\":77,\"name\":\"Tom\"}", amy = "{\"id\":78,\"name\":\"Amy\"}";
        long now = System.currentTimeMillis() / 1000;
        PickerSteps.serve("/im/group/class/search", "{\"ent\":{\"more\":0,\"items\":[{\"info\":{\"dialogid\":201,\"name\":\"Sun class\"},\"cn\":3},"
                        + "{\"info\":{\"dialogid\":202,\"name\":\"Moon class\"},\"cn\":4}]}}",
                "/im/group/asklist", "{\"asks\":[{\"askid\":1,\"ut\":" + now + ",\"group\":{\"dialogid\":123,\"name\":\"Class\"},\"user\":" + tom + "},"
                        + "{\"askid\":2,\"ut\":" + now + ",\"group\":{\"dialogid\":123,\"name\":\"Class\"},\"user\":" + amy + "}]}",
                "/im/group/member", "{\"info\":{\"dialogid\":123,\"uid\":77,\"name\":\"Class\"},\"members\":[" + tom + "," + amy + "]}",
                "/ugc/class/stu-union/notify/list", "{\"ent\":{\"more\":false,\"items\":[{\"notify_id\":1,\"type\":1,\"title\":\"Tom asks to join\",\"route_text\":\"See\","
                        + "\"info\":{\"user_info\":{\"uid\":77,\"nickname\":\"Tom\"}}},{\"notify_id\":2,\"type\":2,\"title\":\"You joined\",\"route_text\":\"Open\",\"info\":{}}]}}");
        // a failed request points the client back to the built-in hosts: they are this server too
        HttpUrl local = HttpUrl.parse(HttpClient.getInstance(main).resolveUrl("/"));
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder()
                .scheme("http").host(local.host()).port(local.port()).encodedPath(chain.request().url().encodedPath().replaceFirst("^/klian/", "/")).build()).build()));

        // a class the user belongs to, as the message sync hands it to the group records
        GroupManager.getInstance().updateGroup(new JSONObject()
                .put("dialogid", GROUP).put("uid", 77).put("name", "Class").put("sign", "Read every day"));

        // creating a class: the class list's "create" entry
        GroupCreateActivity.openCreatePage(main, 0, "");
        shows(StartTest.next(main, GroupCreateActivity.class), R.id.etName);
        // with a class's password, which the page creates the class with as typed
        GroupCreateActivity.openCreatePage(main, 1, "a&b c");
        assertEquals("a&b c", ((GroupCreateActivity) StartTest.next(main, GroupCreateActivity.class)).password);

        // searching classes, then applying to one from the result list
        SearchClassActivity.openGroupSearch(main);
        Activity search = StartTest.next(main, SearchClassActivity.class);
        shows(search, R.id.rlv);
        ((EditText) search.findViewById(R.id.etInput)).setText("sun");
        assertEquals("Sun class", ((TextView) awaitShown(search, R.id.text_title)).getText().toString());
        GroupApplyActivity.start(main, GROUP);
        shows(StartTest.next(main, GroupApplyActivity.class), R.id.btnOk);

        // the join requests a class owner receives (an apply notice of the message sync fetches
        // them); a request's long-press area (its row) holds its name
        GroupApplyMessageManager.getInstance().fetchFromServer();
        settle(8);
        GroupApplyMessageActivity.open(main);
        Activity applies = StartTest.next(main, GroupApplyMessageActivity.class);
        shows(applies, R.id.lvList);
        assertNotNull(awaitShown(applies, R.id.rowLayout).findViewById(R.id.name));
        // a long press on it opens the reject sheet
        awaitShown(applies, R.id.rowLayout).performLongClick();
        assertEquals(applies.getString(R.string.reject), ((TextView) awaitShown(applies, R.id.tvItem)).getText().toString());
        // an action sheet (a podcast's or a user's "more" menu) shows its rows over the page
        XCActionSheet sheet = XCActionSheet.show(applies, new ArrayList<>(Arrays.asList("Share", "Delete")), item -> { });
        settle(1);
        assertTrue(sheet.findViewById(R.id.tvItem).isShown());

        // the class's group chat, with its chat page
        assertTrue(Router.getInstance().open(main, "/im/chat/group/" + GROUP));
        Activity chat = StartTest.next(main, ChatActivity.class);
        shows(chat, R.id.viewpager);
        assertShown(chat, GroupChatFragment.class);

        // a link from a push or a web page names the group only in its path
        assertTrue(Router.getInstance().open(main, "/im/group/info/" + GROUP));
        shows(StartTest.next(main, GroupInfoActivity.class), R.id.vToolbar);

        // the chat's settings button opens the group info, whose member count opens the members
        GroupInfoActivity.startWithGroupId(chat, GROUP);
        Activity info = StartTest.next(chat, GroupInfoActivity.class);
        shows(info, R.id.vToolbar);
        info.findViewById(R.id.tvMemberCount).performClick();
        Activity members = StartTest.next(info, GroupMemberActivity.class);
        shows(members, R.id.members);
        // tapping a member's name opens the member's page
        tap(members, R.id.tvName);
        assertNotNull(shadowOf(members).getNextStartedActivity());

        // a class the user owns: its group info lets the owner manage members, rename the class,
        // change its sign and dismiss it
        GroupManager.getInstance().updateGroup(new JSONObject().put("dialogid", OWN_GROUP)
                .put("uid", AccountManager.getInstance().getUid()).put("name", "Mine").put("sign", "Ours"));
        GroupInfoActivity.startWithGroupId(chat, OWN_GROUP);
        Activity own = StartTest.next(chat, GroupInfoActivity.class);
        own.findViewById(R.id.tvMemberCount).performClick();
        Activity manage = StartTest.next(own, GroupMemberForManagerActivity.class);
        shows(manage, R.id.members);
        assertShown(manage, GroupMembersFragment.class);
        // the name and sign rows hold the class's name and sign
        assertEquals("Mine", ((TextView) own.findViewById(R.id.groupNameLine).findViewById(R.id.tvGroupNameContent)).getText().toString());
        assertEquals("Ours", ((TextView) own.findViewById(R.id.groupSignLine).findViewById(R.id.tvGroupSignContent)).getText().toString());
        own.findViewById(R.id.groupNameLine).performClick();
        shows(StartTest.next(own, GroupModifyNameActivity.class), R.id.etModifyName);
        own.findViewById(R.id.groupSignLine).performClick();
        shows(StartTest.next(own, GroupModifySignActivity.class), R.id.etModifySign);
        own.findViewById(R.id.btnQuitOrDismiss).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertShown(own, TwoButtonDialog.class);

        // a topic's page with its feed
        assertTrue(Router.getInstance().open(main, "/im/moment/activity/5"));
        Activity topic = StartTest.next(main, TopicDetailActivity.class);
        assertShown(topic, ActivityFeedFragment.class);
        assertTrue(topic.findViewById(R.id.viewPagerTopic).getTop() >= topic.findViewById(R.id.appBarLayout).getBottom());

        // the student messages row of the message list
        JsonMap row = new JsonMap();
        row.put("stu_info", new StuMsgNoticeItem(new StuMsg("A new reading task", 2, 1000L), new NoticeRepository()));
        assertTrue(Router.getInstance().openWithParam(main, "/stu/path/msg/", row));
        Activity notices = StartTest.next(main, StuMessageActivity.class);
        shows(notices, R.id.stu_msg_list);
        assertEquals("Tom", ((TextView) awaitShown(notices, R.id.stu_msg_item2_user_name)).getText().toString());

        // the old-to-new class upgrade: a member picks the new class; the owner's upgrade dialog
        assertTrue(Router.getInstance().open(main, "/stu_union/upgrade/?role=2"));
        shows(StartTest.next(main, Old2NewMemberSelectActivity.class), R.id.old2new_recycler_view);
        assertTrue(Router.getInstance().open(main, "/old/2/new/upgrade_dialog?groupId=" + GROUP + "&groupName=Class&groupDesc=d"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertShown(main, OldToNewUpgradeDialog.class);

        // the system web page and the video player
        assertTrue(Router.getInstance().open(main, "/sysweb?url=http%3A%2F%2F127.0.0.1%2Fhelp.html"));
        shows(StartTest.next(main, SysWebViewActivity.class), R.id.webView);
        // the player's cast panel binds the cast service, whose binder Robolectric must be told
        Application app = RuntimeEnvironment.getApplication();
        DlnaService cast = Robolectric.buildService(DlnaService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DlnaService.class),
                new ComponentName(app, DlnaService.class), cast.onBind(null));
        VideoPlayActivity.launchVideoPage(main, "http%3A%2F%2F127.0.0.1%2Fclip.mp4");
        Activity video = StartTest.next(main, VideoPlayActivity.class);
        assertShown(video, VideoPlayFragment.class);
    }

    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(250);
        }
    }

    /** The first view with that id on screen, once a request's answer has shown it. */
    private static View awaitShown(Activity screen, int id) throws InterruptedException {
        View found = null;
        for (int i = 0; i < 40 && found == null; i++) {
            settle(1);
            found = shownWithId(screen.getWindow().getDecorView(), id);
        }
        assertNotNull(screen.getClass().getSimpleName() + " shows no row", found);
        return found;
    }

    /** A finger tapping the middle of the first shown view with that id. */
    private static void tap(Activity screen, int id) throws InterruptedException {
        View target = awaitShown(screen, id), root = screen.getWindow().getDecorView();
        int[] at = new int[2];
        target.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + target.getWidth() / 2f, at[1] + target.getHeight() / 2f, 0));
        }
        ShadowLooper.idleMainLooper();
    }

    private static View shownWithId(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownWithId(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void shows(Activity screen, int boundView) {
        assertFalse(screen.getClass().getSimpleName() + " finished", screen.isFinishing());
        View view = screen.findViewById(boundView);
        assertNotNull(screen.getClass().getSimpleName() + " lacks its view", view);
    }

    private static void assertShown(Activity host, Class<? extends Fragment> type) {
        assertFalse(host.getClass().getSimpleName() + " finished", host.isFinishing());
        for (Fragment fragment : ((FragmentActivity) host).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                assertTrue(fragment.isAdded());
                return;
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not on " + host.getClass().getSimpleName());
    }
}
