/*
 * Shows one conversation: normal groups get three swipeable pages (the chat fragment plus the
 * homework and rank-list fragments), and every other chat gets the chat page alone. The static
 * start methods turn a ShareState into a ChatItem, then run the entry checks and tracking in
 * checkAndTrackEntry, which can divert to the Meiqia chat instead. They then build the launch
 * Intent whose extras initData and getViews read back. initData must run before getViews and
 * initViews, since both use the conversation GroupInfo and the titles it fills. Network callbacks
 * write the shared showRedPoint and groupStatus fields, which updateRedPoints and the homework
 * fragment then read, and onEventMainThread turns bus events into image sends, mentions, refreshes
 * and the tab upgrade.
 */
package cn.obvalia.talk.ui.message.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.cydevex.ui.widget.ViewPagerFixed;
import cn.obvalia.talk.ui.group.GroupInfoActivity;
import cn.obvalia.talk.ui.moments.honor.pgc.view.ShareSuccessDialog;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import account.AccountService;
import app.analytics.ReportUtils;
import analytics.report.JsonMap;
import app.router2.Router;
import h.s.k.chat.ToolbarHost;
import app.picture.UserInfo2;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.picture.PictureSelection;
import com.alvevel.business.picture.PictureSourceType;
import com.alvevel.business.share.ShareEntry;
import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.business.widget.NavigationBar;
import com.alvevel.business.widget.SimpleViewPagerIndicator;
import com.alvevel.business.widget.voice.AudioPermissionAlert;
import com.alvevel.reading.classroom.model.homework.HomeworkApi;
import com.alvevel.reading.classroom.ui.RankListFragment;
import com.alvevel.reading.classroom.ui.homework.HomeworkFragment;
import com.alvevel.reading.profile.achievement.AchievementManager;
import com.rendavel.tvcast.R;
import app.share.model.ShareState;
import com.obvalia.login.LoginActivity;
import com.obvalia.login.v2.land.LandingActivityV2;
import com.obvalia.message.chat.base.ui.GroupChatFragment;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.base.action.ProductController;
import com.obvalia.utils.AppConfig;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.marker.Marker;

import app.core.AppController;
import app.core.AppGlobals;
import app.display.RequestHelper;
import app.chat.group.GroupInfo;
import app.chat.message.ChatItem;
import app.chat.message.ChatManager;
import app.chat.message.ChatType;
import app.chat.message.MessageEvent;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/im/chat")
public class ChatActivity extends BaseActivity implements ToolbarHost, Marker {
    /**
     * Set from the "chat_info" extra twice, by the ARouter injector and again by initData; every
     * instance method that reads it assumes initData found a ChatItem.
     */
    @Autowired
    ChatItem chatInfo;
    /**
     * Null when the ShareState carried no share info; it is passed as is to the chat fragment.
     */
    @Autowired
    ShareEntry shareContent;

    private SimpleViewPagerIndicator indicator;
    private ViewPagerFixed viewPager;

    /**
     * Replaced on each initViews call; the indicator click listener reads the page count of
     * whichever adapter is current.
     */
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Group record for the chat id, fetched in initData; getViews, initViews, onResume and the
     * listeners read it without a null check.
     */
    private GroupInfo conversation;
    /**
     * Launch time in milliseconds as text, set once in initData; picture selections are sent only
     * when their scene equals it.
     */
    private String sessionId;

    private GroupChatFragment chatFragment;
    private HomeworkFragment homeworkFragment;
    private RankListFragment rankFragment;

    private ClassChatInfo groupStatus;
    /**
     * True only when the "group_type" extra is 2; it sends the right nav-bar button to the
     * student-union info route instead of group info.
     */
    private boolean isStuUnion;

    /**
     * Parallel arrays indexed by page position (0 chat, 1 homework, 2 rank list); fragments takes
     * its length from titles so the two stay the same size.
     */
    private final String[] titles = new String[3];
    private final Fragment[] fragments = new Fragment[titles.length];
    /**
     * Page to open on, from the "first_fragment" extra or saved state; a value of 0 also triggers
     * the conversation refresh in initData.
     */
    private int firstFragment = 0;
    /**
     * Starts as isNormalGroup() and is set true by a group Upgrade event; it decides the pager
     * size, the indicator visibility and isToolbarVisible.
     */
    private boolean hasTabs = false;
    /**
     * Homework-page red point, written by loadRedPointStatus and read by updateRedPoints.
     */
    private boolean showRedPoint = false;

    /**
     * Returns LandingActivityV2 only for a logged-in session whose ShareState carries a UserInfo2
     * that is neither the configured account id nor a system member; every other input, null
     * included, gives null.
     */
    public static Class<? extends Activity> resolveLandingClass(ShareState shareState) {
        if (shareState != null && shareState.getData() != null &&
                shareState.getData() instanceof UserInfo2) {
            UserInfo2 userInfo = (UserInfo2) shareState.getData();
            if (userInfo != null &&
                    userInfo.id() != AppController.getInstance().getConfigId() &&
                    !userInfo.isSystemMember() &&
                    AppGlobals.getLoginManager().isLoggedIn()) {
                return LandingActivityV2.class;
            }
        }
        return null;
    }

    /**
     * Unlike startChat this has no null check, so shareState must not be null; it returns null
     * when the entry checks or canEnterChat refuse, and its entry checks may already have started
     * the Meiqia chat.
     */
    public static Intent createIntent(Context context, ShareState shareState) {
        return buildChatIntent(context, shareState);
    }

    /**
     * Posts {"dialogid": groupId} to the status endpoint with this activity as tag; the callback
     * parses the "ent" object and hands the result to the homework fragment if it exists yet.
     */
    private void loadGroupStatus(long groupId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dialogid", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestHelper.requestWithTag(this, "/baseapi/im/vipgroup/status",
                jsonObject, new HttpTask.TaskFinishListener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        // A new ClassChatInfo is assigned even when the request fails, so
                        // groupStatus is non-null after the first response, parsed or not.
                        groupStatus = new ClassChatInfo();
                        if (task.response.success && null != task.response.data) {
                            try {
                                // A response without an "ent" object throws JSONException here,
                                // which leaves groupStatus as the empty object created above and
                                // the fragment untouched.
                                groupStatus.parse(task.response.data.getJSONObject("ent"));
                                if (homeworkFragment != null) {
                                    homeworkFragment.setChatInfo(groupStatus);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Shows the homework red point unless "ent.status" is 1: status 0, or a missing status that
     * optInt reads as 0, turns it on. A failed response or a missing "ent" leaves showRedPoint and
     * the indicator unchanged.
     */
    private void loadRedPointStatus() {
        HomeworkApi.getUserFinishStatus(this, conversation.getDialogId(), new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success && null != task.response.data
                        && null != task.response.data.optJSONObject("ent")) {
                    JSONObject jsonObject = task.response.data.optJSONObject("ent");
                    if (jsonObject.optInt("status") == 1) {
                        showRedPoint = false;
                    } else {
                        showRedPoint = true;
                    }
                    updateRedPoints();
                }
            }
        });
    }

    /**
     * Outside study-app mode every chat may open; in study-app mode only chat ids 602244 and 2001
     * pass, and buildChatIntent returns null for all others.
     */
    private static boolean canEnterChat(ChatItem chatItem) {
        if (!AppModeManager.getInstance().isStudyApp()) {
            return true;
        } else {
            long chatId = chatItem.getChatId();
            if (chatId == 602244 || chatId == 2001) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * A null state or null payload opens nothing. A user payload for a non-system member opens
     * the login route when no one is logged in and never reaches the chat.
     */
    public static void startChat(Context context, ShareState shareState) {
        if (shareState == null || shareState.getData() == null) {
            return;
        }

        if (shareState.getData() instanceof UserInfo2) {
            UserInfo2 userInfo = (UserInfo2) shareState.getData();
            if (userInfo != null &&
                    !userInfo.isSystemMember() &&
                    AppGlobals.getLoginManager().isLoggedIn()) {
                LoginActivity.openLoginRoute(context);
                return;
            }
        }

        Intent intent = buildChatIntent(context, shareState);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Resolves the ChatItem from the payload. A UserInfo2 maps to its single-chat conversation, a
     * ChatItem is used as is, and any other type leaves it null, which checkAndTrackEntry rejects.
     */
    private static Intent buildChatIntent(Context context, ShareState shareState) {
        ChatItem chatInfo = null;
        if (shareState.getData() instanceof UserInfo2) {
            chatInfo = AppGlobals.getMessageManager().getSingleChatConversation(
                    (UserInfo2) shareState.getData());
        } else if (shareState.getData() instanceof ChatItem) {
            chatInfo = (ChatItem) shareState.getData();
        }
        if (!checkAndTrackEntry(context, chatInfo, shareState.getListener())) {
            return null;
        }
        // The route is recorded before canEnterChat runs, so a chat refused in study-app mode
        // still leaves its path; single chat 42, for example, records "/im/chat/single/42".
        if (chatInfo.getChatType() == ChatType.kSingleChat) {
            Router.getInstance().record(new Pair<>(ChatActivity.class.getName(),
                    String.format("/im/chat/single/%d", chatInfo.getChatId())));
        } else {
            Router.getInstance().record(new Pair<>(ChatActivity.class.getName(),
                    String.format("/im/chat/group/%d", chatInfo.getChatId())));
        }
        if (!canEnterChat(chatInfo)) {
            return null;
        }

        Intent intent = new Intent(context, ChatActivity.class);
        GroupInfo conversation = AppGlobals.getRecordManager().getGroup(chatInfo.getChatId());
        // The share index becomes the opening page only for normal groups; every other chat falls
        // back to initData's default of 0.
        if (conversation.isNormalGroup()) {
            intent.putExtra("first_fragment", shareState.getIndex());
        }

        intent.putExtra("chat_info", chatInfo);
        // These map the ShareState's enabled and visible flags onto the extras getViews reads;
        // when an extra is absent, getViews uses true for history and false for confirm.
        intent.putExtra("show_history", shareState.isEnabled());
        intent.putExtra("confirm", shareState.isVisible());

        if (shareState.getShareInfo() != null) {
            intent.putExtra("content", shareState.getShareInfo());
        }

        // setFlags replaces any earlier flags with NEW_TASK, which startActivity requires when the
        // context is not an Activity; startChatClearTop adds its flags after this.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    // Opens the Meiqia customer-service chat instead when it is enabled and the chat is with the service account
    private static boolean tryStartMeiqia(Context context, ChatItem conversation,
                                          JsonMap extra) {
        // All three guards must pass: the "mei_qia_started" preference is on, a conversation
        // exists, and its chat id equals the configured account id. Otherwise the caller goes on
        // to the normal chat.
        if (!AppGlobals.getPrefs().getBoolean("mei_qia_started", false)) {
            return false;
        }
        if (null == conversation) {
            return false;
        }
        if (AppController.getInstance().getConfigId() != conversation.getChatId()) {
            return false;
        }
        AccountService memberInfo = AppGlobals.getLoginManager();
        // Client details sent along: the nickname, the configured id as server_id, and a
        // profile-page address built from the user id.
        HashMap<String, String> clientinfo = new HashMap<>();
        clientinfo.put("name", memberInfo.getNickname());
        clientinfo.put("server_id", Long.toString(AppController.getInstance().getConfigId()));
        clientinfo.put("个人主页", "https://www.portal.example:30000/opview/r.html#/user/"
                + AppGlobals.getLoginManager().getUserId());

        // Stays empty, or becomes null, when extra has no message, and then nothing is passed; a
        // present value is URL-decoded first.
        String presendmessage = "";
        if (extra != null) {
            presendmessage = extra.getString("presendmessage");
        }

        com.meiqia.meiqiasdk.util.MQIntentBuilder builder =
                new com.meiqia.meiqiasdk.util.MQIntentBuilder(context);
        builder.d(Long.toString(memberInfo.getUserId()));
        builder.f(clientinfo);
        if (!TextUtils.isEmpty(presendmessage)) {
            builder.e(URLDecoder.decode(presendmessage));
        }
        context.startActivity(builder.a());
        // Records the same single-chat path buildChatIntent would, because buildChatIntent stops
        // before its own recording step for this chat.
        Router.getInstance().record(new Pair<>(ChatActivity.class.getName(),
                String.format("/im/chat/single/%d", conversation.getChatId())));
        // True makes checkAndTrackEntry return false, so buildChatIntent returns null and initData
        // returns false.
        return true;
    }

    /**
     * Returns false for a null chat or after handing off to Meiqia. Otherwise it reports the entry
     * event, an extra event for chat id 4 and a class event for normal groups, then returns true;
     * both buildChatIntent and initData call it.
     */
    private static boolean checkAndTrackEntry(Context context, ChatItem chatInfo,
                                              JsonMap extra) {
        if (null == chatInfo) {
            return false;
        }
        if (tryStartMeiqia(context, chatInfo, extra)) {
            return false;
        }

        ReportUtils.reportTagged(context, "Msg_Chat", "页面进入");

        if (4 == chatInfo.getChatId()) {
            AppController appController = AppController.getInstance();
            appController.ensureInitialized();
            ReportUtils.reportTagged(appController.getAppContext(), "podcast_recommend", "点击精选播客（点击精选播客这条消息）");
        }

        GroupInfo conversation = AppGlobals.getRecordManager().getGroup(chatInfo.getChatId());
        if (conversation.isNormalGroup()) {
            ReportUtils.reportTagged(context, "Class_Event", "页面进入");
        }
        return true;
    }

    /**
     * Same checks and intent as startChat, plus CLEAR_TOP and SINGLE_TOP, so a chat screen already
     * in the task is brought back instead of stacked again.
     */
    public static void startChatClearTop(Context context, ShareState shareState) {
        if (shareState == null || shareState.getData() == null) {
            return;
        }

        if (shareState.getData() instanceof UserInfo2) {
            UserInfo2 userInfo = (UserInfo2) shareState.getData();
            if (userInfo != null &&
                    !userInfo.isSystemMember() &&
                    AppGlobals.getLoginManager().isLoggedIn()) {
                LoginActivity.openLoginRoute(context);
                return;
            }
        }

        Intent intent = buildChatIntent(context, shareState);
        if (intent != null) {
            // addFlags keeps NEW_TASK set in buildChatIntent and adds CLEAR_TOP and SINGLE_TOP.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * Only normal groups report taps, and only for pages 1 and 2; page 0 is reported from
     * onPageSelected and initViews instead.
     */
    private void trackTabClick(int position) {
        if (!conversation.isNormalGroup()) {
            return;
        }

        if (position == 1) {
            ReportUtils.reportTagged(this, "Class_Event",
                    "TAB作业-01点击进入");
        } else if (position == 2) {
            ReportUtils.reportTagged(this, "Class_Event",
                    "TAB排行榜-01点击进入");
        }
    }

    /**
     * Rebuilds the red-point list on each call: index 0 when the pager is away from the chat page
     * and the group has unread messages, index 1 when showRedPoint is set. On page 2 with 3 unread
     * and a status other than 1 it passes [0, 1]; on page 0 with status 1 it passes an empty list,
     * clearing both.
     */
    private void updateRedPoints() {
        ArrayList<Integer> showRedPointIndexes = new ArrayList<>();
        if (conversation != null && viewPager != null && viewPager.getCurrentItem() != 0
                && ChatManager.getInstance().getGroupConversation(conversation).getUnreadCount() > 0) {
            showRedPointIndexes.add(0);
        }

        if (showRedPoint) {
            showRedPointIndexes.add(1);
        }
        indicator.setRedPointPosition(showRedPointIndexes);
    }

    @Override
    public NavigationBar getNavigationBar() {
        return mNavBar;
    }

    /**
     * Reads the launch extras and creates all three fragments, even when only the chat page will
     * show; it needs conversation from initData.
     */
    @Override
    protected void getViews() {
        indicator = findViewById(R.id.viewpagerindicator);
        viewPager = findViewById(R.id.viewpager);

        boolean confirm = getIntent().getBooleanExtra("confirm", false);
        // History shows unless an extra turns it off, while confirm stays off unless an extra
        // turns it on.
        boolean showHistory = getIntent().getBooleanExtra("show_history", true);

        // buildChatIntent sets neither "cells" nor "group_type", so through it both stay 0: no
        // dialog and no student-union mode.
        int cells = getIntent().getIntExtra("cells", 0);
        if (cells > 0) {
            ShareSuccessDialog.Companion.show(this, cells, "");
        }

        int groupType = getIntent().getIntExtra("group_type", 0);
        if (groupType == 2) {
            isStuUnion = true;
        } else {
            isStuUnion = false;
        }

        chatFragment = GroupChatFragment.newInstance(chatInfo, shareContent, confirm,
                showHistory, sessionId);

        // is_stu_union goes into the fragment's existing arguments bundle after newInstance,
        // before the pager attaches the fragment.
        if (chatFragment.getArguments() != null) {
            chatFragment.getArguments().putBoolean("is_stu_union", isStuUnion);
        }
        homeworkFragment = HomeworkFragment.newInstance(conversation.getDialogId());
        // On a first start groupStatus is still null here, because loadGroupStatus first runs in
        // onResume; its callback sets the status on the fragment later.
        if (groupStatus != null) {
            homeworkFragment.setChatInfo(groupStatus);
        }
        rankFragment = RankListFragment.newInstance(conversation.getDialogId());

        fragments[0] = chatFragment;
        fragments[1] = homeworkFragment;
        fragments[2] = rankFragment;

    }

    /**
     * Reads chat_info from the extras itself rather than relying on the injected field; a missing
     * or non-ChatItem value returns false.
     */
    @Override
    protected boolean initData() {
        Serializable obj = getIntent().getSerializableExtra("chat_info");

        if (obj instanceof ChatItem) {
            chatInfo = (ChatItem) obj;
            // Repeats the entry checks so a launch that skipped buildChatIntent is still diverted
            // to Meiqia or tracked.
            if (!checkAndTrackEntry(this, chatInfo, null)) {
                return false;
            }
            // Each launch gets its own id, so picture selections tagged for another ChatActivity
            // instance are ignored here.
            sessionId = String.valueOf(System.currentTimeMillis());
            firstFragment = getIntent().getIntExtra("first_fragment", 0);

            conversation = AppGlobals.getRecordManager().getGroup(chatInfo.getChatId());
            //load group info
            AppGlobals.getRecordManager().requestMembers(conversation.getDialogId());

            hasTabs = conversation.isNormalGroup();

            titles[0] = getString(R.string.session);
            titles[1] = getString(R.string.session_works);
            titles[2] = getString(R.string.session_rank_list);

            // The conversation entry is refreshed here only when opening on the chat page;
            // otherwise onPageSelected does it when page 0 is shown in a normal group.
            if (firstFragment == 0) {
                AppGlobals.getMessageManager().refreshItem(chatInfo);
            }
            return true;
        }
        return false;
    }

    /**
     * Sets up the nav bar, indicator and pager from hasTabs and builds a new adapter on each call,
     * so the Upgrade event can rerun it to grow the pager from one page to three. Each run also
     * reloads the red-point status.
     */
    @Override
    protected void initViews() {
        if (chatInfo.getChatType() == ChatType.kGroupChat) {
            // When the stored group matches this chat, only members see the settings icon;
            // otherwise setGroupFlagThree is called for the chat id.
            if (conversation.getDialogId() == chatInfo.getChatId()) {
                //show right image if was group member
                if (conversation.isMember()) {
                    mNavBar.setRightImageResource(R.mipmap.icon_group_setting);
                }
            } else {
                AppGlobals.getRecordManager().setGroupFlagThree(chatInfo.getChatId(), true);
            }
        }

        indicator.setVisibility(View.VISIBLE);
        indicator.setTitles(titles, 18);
        indicator.setIndicatorColor(getResources().getColor(R.color.main_blue));
        indicator.setEnableTabDivider(false);
        indicator.setEnableDivider(true);
        indicator.setEnableMiddleDivider(true);

        if (hasTabs) {
            mNavBar.setLeftText(conversation.getName());
        } else {
            mNavBar.setLeftText(chatInfo.getTitle(this));
            indicator.setVisibility(View.GONE);
        }

        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // One page while hasTabs is false, so fragments 1 and 2 exist but are never shown.
                return hasTabs ? titles.length : 1;
            }

            @Override
            public Fragment getItem(int position) {
                return hasTabs ? fragments[position] : fragments[0];
            }
        };

        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps pages up to two away from the current one alive, which covers all
        // three, so switching pages does not recreate fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(firstFragment, true);

        if (firstFragment == 0 && conversation.isNormalGroup()) {
            ReportUtils.reportTagged(this, "Class_Event", "点击TAB互动");
        }

        loadRedPointStatus();
        if (shouldShowClassInfoBadge()) {
            mNavBar.setRightBadgeVisible(true);
        }
    }

    /**
     * True for the group owner until the "clickclassinfo" preference is written; the key is the
     * same for every group, so one click clears the badge everywhere.
     */
    public boolean shouldShowClassInfoBadge() {
        return conversation.isOwner() && !AppGlobals.getPrefs().getBoolean("clickclassinfo", false);
    }

    /**
     * Acts only on RESULT_OK. Request 1001 in a group chat passes the picked member to
     * insertAtMember; request 1000 returns to the chat page and asks AchievementManager for exp,
     * whose callback then calls onEnter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        if (this.chatInfo.getChatType() == ChatType.kGroupChat && 1001 == requestCode) {
            UserInfo2 userInfo = (UserInfo2) data.getSerializableExtra("selected_member_info");
            chatFragment.insertAtMember(userInfo, false);
        } else if (1000 == requestCode) {
            viewPager.setCurrentItem(0);
            AchievementManager.getInstance().requestExp(new AchievementManager.RewardTypeCallback() {
                @Override
                public void onRewardType(int reward) {
                    AchievementManager.getInstance().onEnter(ChatActivity.this);
                }
            });
        }
    }

    /**
     * A back press that dismisses the audio-permission alert is consumed, and the screen stays
     * open.
     */
    @Override
    public void onBackPressed() {
        if (AudioPermissionAlert.dismiss(this)) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Assumes viewPager was already found during super.onCreate, since a saved state jumps
     * straight to the saved page; isDestroy() returning true skips all of this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isDestroy()) {
            return;
        }
        // Study-app builds report every chat entry together with the configured channel.
        if (AppModeManager.getInstance().isStudyApp()) {
            ReportUtils.reportTaggedDefault("学习机渠道", "进入聊天_" + AppConfig.getInstance().getChannel());
        }

        if (savedInstanceState != null) {
            firstFragment = savedInstanceState.getInt("first_fragment", firstFragment);
            viewPager.setCurrentItem(firstFragment, true);
        }
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        if (MessageEvent.kMessageStatusUpdate == event.getEventType()) {
            chatFragment.onListUpdate();
        } else if (PictureSourceType.kMessageImageSelected == event.getEventType() && event.getData() instanceof PictureSelection) {
            // Only selections tagged with this screen's sessionId are sent, one image per path in
            // list order; a null or empty list sends nothing.
            if (!TextUtils.isEmpty(sessionId) && sessionId.equals(((PictureSelection) event.getData()).getScene())) {
                ArrayList<String> paths = ((PictureSelection) event.getData()).getPaths();
                if (null != paths && paths.size() > 0) {
                    for (String path : paths) {
                        chatFragment.getChatSession().sendImageFile(path, 1);
                    }
                }
            }
        } else if (MessageEvent.kMessageAtMember == event.getEventType()) {
            if (event.getData() instanceof UserInfo2) {
                UserInfo2 userInfo = (UserInfo2) event.getData();
                chatFragment.insertAtMember(userInfo, true);
            }
        } else if (MessageEvent.kMessageTranslation == event.getEventType()) {
            // translation events need no handling here
        } else if (ProductController.ProductEventType.ProductPublishFinish == event.getEventType()) {
            // A work handed in for a homework: the homework list is loaded again.
            homeworkFragment.refreshList();
            loadRedPointStatus();
        } else if (GroupInfo.GroupEvent.Upgrade == event.getEventType()) {
            ReportUtils.reportTagged(this, "Class_Event", "布置作业成功");
            hasTabs = true;
            initViews();
        } else if (MessageEvent.kTotalUnreadMsgCountUpdate == event.getEventType()) {
            if (viewPager != null && viewPager.getCurrentItem() != 0) {
                updateRedPoints();
            }
        }
    }

    /**
     * Student-union chats open the info route, so dialog 42 gives "/stu_union/info?dialog_id=42".
     * Other chats open group info only for group chats, and an owner's first click also stores the
     * preference and hides the badge.
     */
    @Override
    protected void onNavBarRightViewClick() {
        super.onNavBarRightViewClick();
        if (isStuUnion) {
            Router.getInstance().open(this, "/stu_union/info?dialog_id=" + conversation.getDialogId());
        } else {
            if (this.chatInfo.getChatType() == ChatType.kGroupChat) {
                GroupInfoActivity.startWithGroupId(this, conversation.getDialogId());
            }
            if (shouldShowClassInfoBadge()) {
                markClassInfoClicked();
                mNavBar.setRightBadgeVisible(false);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        savedInstanceState.putInt("first_fragment", firstFragment);
    }

    /**
     * Saves the visible page, or firstFragment before the pager exists, which onCreate reads back
     * as first_fragment.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("first_fragment", viewPager != null ? viewPager.getCurrentItem() : firstFragment);
    }

    /**
     * Every resume of a chat that is not a single chat fetches the group status again, so the
     * homework fragment gets fresh data after returning from other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (chatInfo.getChatType() != ChatType.kSingleChat) {
            loadGroupStatus(conversation.getDialogId());
        }

    }

    @Override
    protected void registerListeners() {
        indicator.setOnItemClick(new SimpleViewPagerIndicator.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Taps beyond the adapter's count are ignored, which matters while only one page
                // exists.
                if (pagerAdapter.getCount() > position) {
                    viewPager.setCurrentItem(position, true);
                    trackTabClick(position);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting page 0 in a normal group refreshes the conversation and recomputes red
                // points, which drops index 0 now that the chat page is current. Pages 1 and 2
                // reload their data each time they are selected.
                if (position == 0 && conversation.isNormalGroup()) {
                    AppGlobals.getMessageManager().refreshItem(chatInfo);
                    ReportUtils.reportTagged(ChatActivity.this, "Class_Event", "点击TAB互动");
                    updateRedPoints();
                }
                if (position == 1) {
                    homeworkFragment.refreshList();
                } else if (position == 2) {
                    rankFragment.refreshData();
                }
            }
        });
    }

    public void markClassInfoClicked() {
        AppGlobals.getPrefs().edit().putBoolean("clickclassinfo", true).apply();
    }

    @Override
    public boolean isToolbarVisible() {
        return hasTabs;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activitychat;
    }

    @Override
    protected boolean shouldResize() {
        return true;
    }
}
