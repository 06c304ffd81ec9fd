package com.obvalia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.cydevex.ui.widget.queryview.QueryListView;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.alvevel.reading.profile.user.VipInfo;
import com.alvevel.reading.startup.runner.StartUpTaskManager;
import com.obvalia.message.base.report.ui.ReportActivity;
import com.obvalia.message.chat.base.ui.AtMemberListActivity;
import com.obvalia.message.chat.base.ui.GroupChatFragment;
import com.obvalia.message.chat.shellpager.ui.SendShellPaperActivity;
import com.obvalia.message.chat.shellpager.ui.ShellPaperDetailActivity;
import com.obvalia.message.chat.shellpager.ui.ShellPaperNotReceivableDlg;
import com.obvalia.message.chat.shellpager.ui.ShellPaperReceivableDlg;
import com.obvalia.message.list.ui.CommentMessageActivity;
import com.obvalia.message.list.ui.MessageActivity;
import com.obvalia.message.list.ui.SearchUserInfoActivity;
import com.obvalia.network.HttpClient;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import account.AccountManager;
import app.chat.card.ResourceIds;
import app.chat.group.GroupInfo;
import app.chat.message.ChatManager;
import app.chat.message.MessageType;
import app.message.group.GroupManager;
import app.message.notice.PodcastNoticeMessage;
import app.picture.UserInfo2;
import app.router2.Router;
import app.share.model.ShareState;
import app.shell.wish.data.ShellHongbao;
import cn.obvalia.talk.ui.group.GroupApplyActivity;
import cn.obvalia.talk.ui.group.GroupInfoActivity;
import cn.obvalia.talk.ui.message.chat.ChatActivity;

/**
 * The message part's screens opened from the main screen the way the program opens them: the
 * message list and its search, the comment notices row, a class's group chat page with its "@"
 * member picker and its shell paper button, the class report reached from the group info, and the
 * shell paper a chat message holds (its detail, and the dialogs for one that can or cannot be
 * taken, which the check request's answer shows), the apply page a class card shared into
 * the chat opens, and the messages of a class's history page.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

    private static final long GROUP = 123L;

    @Test
    public void theMessageScreensOpenFromTheMainScreen() throws Exception {
        Activity main = StartTest.reachMain();

        // the message list (the message button of the home and mine pages) and its search
        assertTrue(Router.getInstance().open(main, "/im/messages"));
        Activity list = StartTest.next(main, MessageActivity.class);
        shows(list, ResourceIds.qvMessages);
        assertTrue(Router.getInstance().open(list, "/im/messages/search"));
        shows(StartTest.next(list, SearchUserInfoActivity.class), ResourceIds.qvMemberInfo);

        // the comment notices row of the list
        CommentMessageActivity.openNoticeList(list, new PodcastNoticeMessage(list));
        shows(StartTest.next(list, CommentMessageActivity.class), ResourceIds.qvServicerCourse);

        // a class the user belongs to, as the message sync hands it to the group records
        GroupManager.getInstance().updateGroup(new JSONObject()
                .put("dialogid", GROUP).put("uid", 77).put("name", "Class").put("sign", "Read every day"));
        assertTrue(Router.getInstance().open(main, "/im/chat/group/" + GROUP));
        Activity chat = StartTest.next(main, ChatActivity.class);
        assertShown(chat, GroupChatFragment.class);

        // typing "@" opens the member picker once the group's members have been asked for
        settle(40);
        ((EditText) chat.findViewById(ResourceIds.etInput)).setText("@");
        awaitStart(chat);
        shows(StartTest.next(chat, AtMemberListActivity.class), ResourceIds.qvMemberInfo);

        // backspacing over the end of the second of two mentions takes that mention out, no more
        GroupChatFragment page = (GroupChatFragment) ((FragmentActivity) chat).getSupportFragmentManager()
                .getFragments().stream().filter(GroupChatFragment.class::isInstance).findFirst().get();
        EditText input = chat.findViewById(ResourceIds.etInput);
        input.setText("");
        page.insertAtMember(new UserInfo2(5, "Bo", "", "", 0), true);
        page.insertAtMember(new UserInfo2(6, "Amy", "", "", 0), true);
        input.append("hello");
        input.getText().delete(8, 9);
        assertEquals("@Bo\u2005hello", input.getText().toString());

        // the shell paper button of the chat page
        chat.findViewById(ResourceIds.tvShellPaper).performClick();
        shows(StartTest.next(chat, SendShellPaperActivity.class), R.id.text_send_confirm);

        // reporting the class from its group info (the chat's settings button opens the info)
        GroupInfoActivity.startWithGroupId(chat, GROUP);
        Activity info = StartTest.next(chat, GroupInfoActivity.class);
        info.findViewById(R.id.vgReport).performClick();
        shows(StartTest.next(info, ReportActivity.class), ResourceIds.lvReport);

        // a shell paper message: the check's answer opens its detail or one of the two dialogs
        ShellHongbao paper = new ShellHongbao();
        paper.setId(7);
        UserInfo2 sender = new UserInfo2(9);
        // its detail lists who took it, as a local server answers
        PickerSteps.serve("/activity/shellhongbao/get", "{\"ent\":{\"items\":[{\"uid\":9,\"ut\":1,\"grabshellcn\":3}]},"
                + "\"ext\":{\"userinfos\":[{\"id\":9,\"name\":\"Amy\"}]}}");
        // (the request may still name a built-in host: it goes to the local server too)
        HttpUrl local = HttpUrl.parse(HttpClient.getInstance(chat).resolveUrl("/activity/shellhongbao/get"));
        HttpClient.getInstance(chat).addExtraInterceptor(c -> c.proceed(c.request().url().encodedPath().endsWith(local.encodedPath())
                ? c.request().newBuilder().url(local).build() : c.request()));
        ShellPaperDetailActivity.start(chat, sender, new VipInfo(), paper, false);
        Activity detail = StartTest.next(chat, ShellPaperDetailActivity.class);
        shows(detail, R.id.list);
        for (int i = 0; i < 40 && shownWithId(detail.getWindow().getDecorView(), R.id.text_count) == null; i++) {
            settle(1);
        }
        assertEquals("3", ((TextView) shownWithId(detail.getWindow().getDecorView(), R.id.text_count)).getText().toString());
        ShellPaperReceivableDlg.show(chat, paper, sender, new VipInfo(), "Good luck");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertOnScreen(chat, ShellPaperReceivableDlg.class);
        ShellPaperNotReceivableDlg.show(chat, paper, sender, new VipInfo(), "All taken");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertOnScreen(chat, ShellPaperNotReceivableDlg.class);

        // a class card shared into the chat: tapping it opens the class's apply page
        ChatManager chats = ChatManager.getInstance();
        chats.getAdapter(chats.getGroupConversation(new GroupInfo(GROUP)), false).sendMedia(MessageType.kShareGroup,
                true, new JSONObject().put("dialogid", GROUP).put("name", "Class").toString(), 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shownWithId(chat.getWindow().getDecorView(), R.id.vgShare).performClick();
        assertEquals(GROUP, StartTest.next(chat, GroupApplyActivity.class).getIntent().getLongExtra("dialog_id", 0));

        // a photo picked in the picker from the chat's photo button is uploaded and sent to the class
        List<String> asked = PickerSteps.serve("/upload/oncepic", "{\"url\":\"http://127.0.0.1/p.jpg\"}",
                "/im/group/chat", "{\"msgid\":5}");
        chat.findViewById(ResourceIds.ivAddPhoto).performClick();
        PickerSteps.pick(chat, () -> chat.findViewById(ResourceIds.tvPhoto).performClick());
        PickerSteps.await(() -> asked.stream().anyMatch(r -> r.startsWith("/im/group/chat") && r.contains("p.jpg")));

        // a one-to-one conversation of the message list, switched from voice to text input: no record button
        ChatActivity.startChat(main, new ShareState(chats.getSingleChatConversation(new UserInfo2(77))));
        Activity single = StartTest.next(main, ChatActivity.class);
        single.findViewById(ResourceIds.imvVoiceControl).performClick();
        assertTrue(single.findViewById(ResourceIds.etInput).isShown());
        assertFalse(single.findViewById(ResourceIds.btnRecord).isShown());

        // another class's chat, whose history page comes without the users part: its message shows
        GroupManager.getInstance().updateGroup(new JSONObject().put("dialogid", 124).put("uid", 77).put("name", "Class B"));
        PickerSteps.serve("/im/history/msgs", "{\"ent\":{\"more\":false,\"items\":[{\"msgid\":11,\"ctype\":2,"
                + "\"mtype\":1,\"dialogid\":124,\"uid\":9,\"ct\":1,\"content\":\"Hello class\"}]}}");
        assertTrue(Router.getInstance().open(main, "/im/chat/group/124"));
        View history = StartTest.next(main, ChatActivity.class).getWindow().getDecorView();
        PickerSteps.await(() -> showsText(history, "Hello class"));

        // the owner of a class whose picker opened before its members came: when they come, "all" heads the list
        GroupManager.getInstance().updateGroup(new JSONObject().put("dialogid", 125)
                .put("uid", AccountManager.getInstance().getUid()).put("name", "Class C"));
        assertTrue(Router.getInstance().open(main, "/im/chat/group/125"));
        Activity owned = StartTest.next(main, ChatActivity.class);
        settle(40);
        ((EditText) owned.findViewById(ResourceIds.etInput)).setText("@");
        awaitStart(owned);
        ListView members = StartTest.next(owned, AtMemberListActivity.class).findViewById(ResourceIds.qvMemberInfo);
        PickerSteps.serve("/im/group/member", "{\"info\":{\"dialogid\":125},\"members\":[{\"id\":9,\"name\":\"Amy\"}]}");
        GroupManager.getInstance().requestMembers(125);
        PickerSteps.await(() -> members.getCount() > 0);
        assertEquals(0, ((UserInfo2) members.getItemAtPosition(0)).id());
    }

    /** A shell paper whose opening failed opens again when the user taps it once more. */
    @Test
    public void aShellPaperThatFailedToOpenCanBeTappedAgain() throws Exception {
        Activity main = StartTest.reachMain();
        // the server answers without the paper: the open fails
        List<String> asked = PickerSteps.serve("/activity/shellhongbao/open", "{}");
        ShellHongbao paper = new ShellHongbao();
        paper.setId(7);
        ShellPaperReceivableDlg.show(main, paper, new UserInfo2(9), new VipInfo(), "Good luck");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = main.getWindow().getDecorView();
        for (int taps = 1; taps <= 2; taps++) {
            shownWithId(root, R.id.vg_body).performClick();
            long sent = taps;
            PickerSteps.await(() -> asked.stream().filter(r -> r.startsWith("/activity/shellhongbao/open")).count() == sent
                    && shownWithId(root, R.id.img_open).getAnimation() == null);
        }
    }

    /** A listed reason picked with the footer left empty is reported under its name. */
    @Test
    public void aListedReasonIsReportedByItsName() throws Exception {
        Activity main = StartTest.reachMain();
        List<String> asked = PickerSteps.serve("/im/msg/tipoff/type",
                "{\"ent\":{\"items\":[{\"id\":3,\"name\":\"Spam\"},{\"id\":0,\"name\":\"Other\"}]}}",
                "/im/group/tipoff/create", "{}");
        ReportActivity.startClassReport(main, GROUP);
        Activity report = StartTest.next(main, ReportActivity.class);
        ListView reasons = (ListView) ((QueryListView) report.findViewById(ResourceIds.lvReport)).getRefreshableView();
        PickerSteps.await(() -> reasons.getCount() > 2);
        report.findViewById(ResourceIds.tvReport).performClick();
        PickerSteps.await(() -> asked.stream().anyMatch(r -> r.startsWith("/im/group/tipoff/create") && r.contains("Spam")));
    }

    /** The other tests start the program again in this JVM, and each start registers Koin and the startup tasks anew. */
    @After
    public void stop() {
        GlobalContextExtKt.stopKoin();
        StartUpTaskManager.INSTANCE.clearTasks();
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lets the requests the program has sent answer (they fail: the servers are loopback). */
    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(250);
        }
    }

    /** Waits for a start that follows a request's answer. */
    private static void awaitStart(Activity from) throws InterruptedException {
        for (int i = 0; i < 120 && shadowOf(from).peekNextStartedActivity() == null
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(250);
        }
    }

    private static void shows(Activity screen, int boundView) {
        assertFalse(screen.getClass().getSimpleName() + " finished", screen.isFinishing());
        assertNotNull(screen.getClass().getSimpleName() + " lacks its view", screen.findViewById(boundView));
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

    private static void assertOnScreen(Activity host, Class<? extends View> type) {
        ViewGroup root = (ViewGroup) host.getWindow().getDecorView();
        assertTrue(type.getSimpleName() + " is not on " + host.getClass().getSimpleName(), find(root, type));
    }

    /** The first view with that id that is on screen. */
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

    private static boolean find(View view, Class<? extends View> type) {
        if (type.isInstance(view)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), type)) {
                    return true;
                }
            }
        }
        return false;
    }
}
