/*
 * Shows the account's shared message data in a pull-to-refresh list and keeps the list in step
 * with that data. initData takes the MessageData from AccountModel, and initViews wraps it in a
 * CommentListAdapter. onCreate registers the activity as a data-change listener and onDestroy
 * removes it; each reported change refreshes the whole adapter. A pull loads nothing by itself: it
 * closes the refresh header and asks the user to confirm before the message data is refreshed.
 * When the intent carries a chat, that chat is passed to the conversation list's setTop.
 */
package cn.obvalia.talk.ui.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.cydevex.ui.widget.ConfirmDialog;
import cn.cydevex.ui.widget.queryview.QueryListView;
import cn.cydevex.ui.widget.pull.PullRefresh;
import cn.weldalor.im.chat.ChatInfo;
import cn.weldalor.im.chat.DataChangeListener;
import cn.weldalor.im.chat.ChatItem;
import cn.weldalor.im.message.MessageData;
import app.core.AppController;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.ui.comment.CommentListAdapter;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.reading.R;
import com.alvevel.reading.util.ActivityUtil;
import com.obvalia.analytics.Analytics;
import com.obvalia.params.RouteArgs;
import app.router2.Router;

public class CommentMessageActivity extends ActivityChecker
        implements PullRefresh.OnRefreshListener, DataChangeListener {

    /**
     * Resolves an Activity from any context and routes to the notice path, with the chat under the
     * "chatinfo" key. It does nothing when no activity can be found.
     */
    public static void openNotice(Context context, ChatInfo chatInfo) {
        Activity activity = ActivityUtil.getActivity(context);
        if (activity != null) {
            RouteArgs args = new RouteArgs();
            args.put("chatinfo", chatInfo);
            Router.getInstance().open(activity, "/im/messages/notice", args);
        }
    }

    /**
     * Logs the entry event under a servicer or a customer tag, chosen by AppController.isServicer,
     * then starts this activity directly without the router.
     */
    public static void open(Activity activity, Object chatInfo) {
        if (AppController.isServicer()) {
            Analytics.onEvent(activity, "podcast_comment_servicer", "页面进入");
        } else {
            Analytics.onEvent(activity, "podcast_comment_customer", "页面进入");
        }

        Intent intent = new Intent(activity, CommentMessageActivity.class);
        // Only a real ChatInfo is attached; null or any other object starts the screen without the
        // extra, so onCreate skips setTop.
        if (chatInfo instanceof ChatInfo) {
            intent.putExtra("chat_info", (ChatInfo)chatInfo);
        }

        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_podcast_comment;
    }

    @Override
    protected boolean initData() {
        // messageList must be set here, because initViews builds the adapter from it and onRefresh
        // refreshes it.
        messageList = AccountModel.messageData();
        return true;
    }

    @Override
    protected void getViews() {
        listView = (QueryListView) findViewById(R.id.qvServicerCourse);
    }

    @Override
    protected void initViews() {
        mNavBar.setLeftText(getString(R.string.podcast_comment_name));

        adapter = new CommentListAdapter(this, messageList);
        ((ListView)listView.getRefreshableView()).setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is added here and removed in onDestroy, so the shared message data stops
        // calling a finished activity.
        AccountModel.messageData().addListener(this);

        if (getIntent().hasExtra("chat_info")) {
            // The extra was stored as a ChatInfo by open and is used here through its ChatItem
            // type.
            ChatItem chatItem = (ChatInfo) (getIntent().getSerializableExtra("chat_info"));
            AccountModel.conversations().setTop(chatItem);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountModel.messageData().removeListener(this);
    }

    @Override
    public void onDataChanged(long subjectNo) {
        // subjectNo is ignored; any change redraws the whole list.
        adapter.refresh();
    }

    @Override
    protected void registerListeners() {
        listView.setOnRefreshListener(this);
    }

    private QueryListView listView;
    private MessageData messageList;
    private CommentListAdapter adapter;

    @Override
    public void onRefresh(PullRefresh view) {
        // Closing the header is posted to the list's queue rather than done inline, and the pull
        // itself fetches nothing.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        });
        // The dialog asks about refreshing unread counts; messageList.refresh runs only when the
        // user confirms, and cancelling changes nothing.
        ConfirmDialog.show(getString(R.string.message_refresh_unread_count),
                this,
                new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(boolean confirm) {
                if (confirm) {
                    messageList.refresh();
                }
            }
        }).setConfirmText(getString(R.string.ok));
    }

    @Override
    public void onLoadMore(PullRefresh view) {

    }
}
