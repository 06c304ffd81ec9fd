/*
 * Shows podcast comment messages in a pull-to-refresh list backed by the shared
 * CommentMessageManager. The activity registers itself as that manager's user-id listener in
 * onCreate and removes itself in onDestroy. Whenever the user id changes, it refreshes the
 * adapter. A pull-down posts a reload of the list and also opens a confirm dialog that decides
 * whether the manager refreshes its messages. Two static helpers either open this screen directly
 * with an optional chat item or route to the notice list.
 */
package com.obvalia.message.list.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshBase;
import cn.cydevex.ui.widget.queryview.QueryListView;

import com.alvevel.business.app.BaseActivity;

import app.util.ContextUtils;
import app.chat.message.ChatItem;
import app.chat.message.ChatManager;
import app.chat.message.UserIdListener;
import app.analytics.ReportUtils;
import analytics.report.JsonMap;
import app.shared.res.LayoutIds;
import app.chat.card.ResourceIds;
import app.chat.card.StringResources;
import comment.model.CommentMessageManager;
import com.obvalia.utils.device.ChannelInfo;
import app.router2.Router;

public class CommentMessageActivity extends BaseActivity implements UserIdListener,
        PullToRefreshBase.OnRefreshListener {

    private QueryListView queryListView;
    private CommentMessageManager messageManager;
    private PodcastCommentAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_podcast_comment;
    }

    @Override
    protected void getViews() {
        queryListView = findViewById(ResourceIds.qvServicerCourse);
    }

    @Override
    protected boolean initData() {
        messageManager = CommentMessageManager.getInstance();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeListener in onDestroy, so the singleton does not keep calling back
        // into this activity after it is gone.
        CommentMessageManager.getInstance().addListener(this);
        // When the screen is started with a chat item (see startCommentMessage), that item is
        // handed to ChatManager to be refreshed. Without the extra, nothing is refreshed.
        if (getIntent().hasExtra("chat_info")) {
            ChatManager.getInstance().refreshItem((ChatItem) getIntent().getSerializableExtra("chat_info"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommentMessageManager.getInstance().removeListener(this);
    }

    @Override
    protected void initViews() {
        mNavBar.setLeftText(getString(StringResources.podcast_comment_name));
        // Built on the manager stored by initData. onUserIdChanged later calls refresh on this
        // adapter.
        adapter = new PodcastCommentAdapter(this, messageManager);
        ((ListView) queryListView.getRefreshableView()).setAdapter(adapter);
    }

    @Override
    protected void registerListeners() {
        queryListView.setOnRefreshListener(this);
    }

    /**
     * Reports the page entry under a tag chosen by ChannelInfo.isSceneTwo, then starts this
     * activity. The extra is attached only when object is a ChatItem. Any other value, including
     * null, opens the screen without a chat item.
     */
    public static void startCommentMessage(Activity activity, Object object) {
        if (ChannelInfo.isSceneTwo()) {
            ReportUtils.reportTagged(activity, "podcast_comment_servicer", "页面进入");
        } else {
            ReportUtils.reportTagged(activity, "podcast_comment_customer", "页面进入");
        }
        Intent intent = new Intent(activity, CommentMessageActivity.class);
        if (object instanceof ChatItem) {
            intent.putExtra("chat_info", (ChatItem) object);
        }
        activity.startActivity(intent);
    }


    public static void openNoticeList(Context context, ChatItem object) {
        Activity activity = ContextUtils.getActivity(context);
        if (activity == null) {
            return;
        }

        // The chat item is put under key chatinfo in a JsonMap, which the router receives for the
        // notice path. A context that yields no activity makes this a no-op.
        JsonMap data = new JsonMap();
        data.put("chatinfo", object);
        Router.getInstance().open(activity, "/im/messages/notice", data);
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
        // The reload is posted, so it runs after this callback returns, while the dialog below is
        // shown at once. The dialog's answer only decides whether refreshMessages is called.
        // Cancelling leaves the reload in place.
        queryListView.post(new Runnable() {
            @Override
            public void run() {
                queryListView.reload();
            }
        });
        SDAlertDlg.showAlert(getString(StringResources.message_refresh_unread_count), this, new SDAlertDlg.ResultCallback() {
            @Override
            public void onResult(boolean confirmed) {
                if (confirmed) {
                    messageManager.refreshMessages();
                }
            }
        }).setConfirmText(getString(StringResources.ok));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onUserIdChanged(long oldUserId) {
        adapter.refresh();
    }
}
