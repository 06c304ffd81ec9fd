package cn.obvalia.talk.ui.group;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.alvevel.reading.productaudioplay.image.DlnaService;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import analytics.report.JsonMap;
import account.AccountManager;
import app.message.group.GroupManager;
import app.notice.NoticeRepository;
import app.notice.stu.msg.StuMsgNoticeItem;
import app.router2.Router;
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

        // a class the user belongs to, as the message sync hands it to the group records
        GroupManager.getInstance().updateGroup(new JSONObject()
                .put("dialogid", GROUP).put("uid", 77).put("name", "Class").put("sign", "Read every day"));

        // creating a class: the class list's "create" entry
        GroupCreateActivity.openCreatePage(main, 0, "");
        shows(StartTest.next(main, GroupCreateActivity.class), R.id.etName);

        // searching classes, then applying to one from the result list
        SearchClassActivity.openGroupSearch(main);
        shows(StartTest.next(main, SearchClassActivity.class), R.id.rlv);
        GroupApplyActivity.start(main, GROUP);
        shows(StartTest.next(main, GroupApplyActivity.class), R.id.btnOk);

        // the join requests a class owner receives
        GroupApplyMessageActivity.open(main);
        shows(StartTest.next(main, GroupApplyMessageActivity.class), R.id.lvList);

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
        shows(StartTest.next(info, GroupMemberActivity.class), R.id.members);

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

        // the student messages row of the message list
        JsonMap row = new JsonMap();
        row.put("stu_info", new StuMsgNoticeItem(new StuMsg("A new reading task", 2, 1000L), new NoticeRepository()));
        assertTrue(Router.getInstance().openWithParam(main, "/stu/path/msg/", row));
        shows(StartTest.next(main, StuMessageActivity.class), R.id.stu_msg_list);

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
