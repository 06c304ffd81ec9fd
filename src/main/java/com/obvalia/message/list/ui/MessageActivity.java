/*
 * Hosts the main conversation list, a pull-to-refresh list fed by the ChatManager singleton
 * through MessageListAdapter. Optional header rows can show search and a notification-permission
 * prompt. Before super.onCreate, it queues an advert request, whose route is opened on each later
 * pull-down, and sets the shared static pull style; onPause switches that style to submarine. The
 * first time a given user id reaches this screen, touch is blocked while the list is briefly
 * pulled open to show a hint. Group-upgrade events pin that group's conversation, and onResume
 * redraws rows and drops the permission header once notifications are enabled.
 */
package com.obvalia.message.list.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshBase;
import cn.cydevex.ui.widget.queryview.QueryListView;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.util.BoldTextHelper;
import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.business.widget.NavigationBar;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import app.chat.message.ChatManager;
import app.chat.message.ChatItem;
import app.chat.group.GroupInfo;
import app.chat.message.MessageEvent;
import app.analytics.ReportUtils;
import app.shared.res.LayoutIds;
import app.chat.card.ResourceIds;
import app.chat.card.StringResources;
import app.router2.Router;
import app.net.ApiClient;
import app.util.ContextUtils;
import app.util.DeviceUtils;
import app.widget.BaseListAdapter;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.EventMessage;
import app.notify.permission.PermissionHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表
 */
public class MessageActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener, View.OnClickListener {
    private QueryListView queryListView;
    private MessageListAdapter adapter;
    private ChatManager messageList;
    private NavigationBar navBar;
    private View notificationPermissionView;
    /**
     * Route of the first advert entry from loadAdvertRoute. It is null until that request succeeds
     * and empty when the entry has no route; in both cases pull-down opens nothing.
     */
    private String advertRoute;

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_message;
    }

    @Override
    protected void getViews() {
        queryListView = findViewById(ResourceIds.qvMessages);
        navBar = findViewById(ResourceIds.navBar);
    }

    @Override
    protected boolean initData() {
        messageList = ChatManager.getInstance();
        // Only shows a tip when notifications are off. initViews checks the same state again to
        // decide whether to add the permission header.
        ensureNotificationPermission();
        return true;
    }

    @Override
    protected void initViews() {
        BoldTextHelper.boldViewGroupText(mNavBar);
        adapter = new MessageListAdapter(this, messageList);
        adapter.setLabels("Msg_List", "点击【播客评论】");
        ((ListView) queryListView.getRefreshableView()).setAdapter(adapter);
        // The search header is added only outside study mode. It starts GONE; once the list has
        // laid out, it is made visible and the list scrolls down by its height over 100 ms. The
        // screen therefore opens with the header just scrolled out of view above the first row.
        if (!AppModeManager.getInstance().isStudyApp()) {
            final View searchHeader = LayoutInflater.from(this).
                    inflate(LayoutIds.view_message_search_header, null);
            searchHeader.setVisibility(View.GONE);
            searchHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportUtils.reportTagged(MessageActivity.this, "Msg_List", "点击搜索");
                    SearchUserInfoActivity.openSearch(MessageActivity.this);
                }
            });
            ((ListView) queryListView.getRefreshableView()).addHeaderView(searchHeader);

            queryListView.post(new Runnable() {
                @Override
                public void run() {
                    searchHeader.setVisibility(View.VISIBLE);
                    int height = searchHeader.getHeight();
                    ((ListView) queryListView.getRefreshableView()).smoothScrollBy(height, 100);
                }
            });
        }
        // The prompt is kept in notificationPermissionView so onResume can remove it later. If
        // notifications are already on, the field stays null and onResume skips it.
        if (!PermissionHelper.getInstance().isEnabled(MessageActivity.this)) {
            notificationPermissionView = LayoutInflater.from(this).
                    inflate(LayoutIds.view_message_notification_permission, null);

            notificationPermissionView.findViewById(ResourceIds.tvNotifyAllow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionHelper.getInstance().requestPermission(MessageActivity.this);
                }
            });
            ((ListView) queryListView.getRefreshableView()).addHeaderView(notificationPermissionView);
        }

        navBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmRefreshUnread();
            }
        });

        // One-time pull hint, keyed in preferences by the user id as a string (user 42 uses key
        // "42") and defaulting to true for an unseen id. While the hint plays, an always-consuming
        // touch listener keeps the user from dragging the list.
        if (AppHolder.getInstance().getPreferences().
                getBoolean(AppHolder.getInstance().getAccount().getUserId() + "",
                        true)) {
            queryListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // Timeline: at 500 ms the label is set and the list is pulled open by 80 dp (a
            // negative offset). At 2500 ms the offset returns to 0 and the touch listener is
            // replaced with one that passes events through.
            queryListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryListView.setPullLabel(getString(StringResources.pull_to_find_more));
                    queryListView.setPullOffset(DeviceUtils.dpToPx(80.f, MessageActivity.this) * -1);

                    queryListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            queryListView.setPullOffset(0);
                            queryListView.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    return false;
                                }
                            });
                        }
                    }, 2000);
                    // The flag is cleared inside the 500 ms step. If the screen closes before that
                    // step runs, the hint plays again on the next visit.
                    AppHolder.getInstance().getPreferences().edit()
                            .putBoolean(AppHolder.getInstance().getAccount().getUserId() + "", false)
                            .apply();
                }
            }, 500);
        }
    }

    @Override
    protected void registerListeners() {
        queryListView.setOnRefreshListener(this);
    }

    /**
     * The page entry is reported before the activity is resolved. The event is therefore recorded
     * even when no activity is found and nothing opens.
     */
    public static void openMessageList(Context context) {
        ReportUtils.reportTagged(context, "Msg_List", "页面进入");
        Activity activity = ContextUtils.getActivity(context);
        if (activity == null) {
            return;
        }

        Router.getInstance().open(activity, "/im/messages");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both steps run before super.onCreate. The advert request is only queued here and fills
        // advertRoute when it answers; the JSONException caught here can only come from building
        // the request body. The static pull style is set before the base class's onCreate runs.
        try {
            loadAdvertRoute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setStepDiscoverPullStyle();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter is assigned only in initViews, so the null check covers the case where it was
        // never created. Unregistering detaches it from the ChatManager singleton's update
        // listeners.
        if (adapter != null) {
            adapter.unregisterListener();
        }
    }

    /**
     * Same as openMessageList.
     */
    public static void open(Context context) {
        openMessageList(context);
    }

    /**
     * Starts this activity with a plain intent. This skips both the router and the page-entry
     * report that openMessageList does.
     */
    public static void startMessageList(Activity activity) {
        Intent intent = new Intent(activity, MessageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
        // Every pull-down posts a reload. If an advert route has loaded, it is opened immediately
        // as well, so each pull both reloads and navigates.
        queryListView.post(new Runnable() {
            @Override
            public void run() {
                queryListView.reload();
            }
        });
        if (!TextUtils.isEmpty(advertRoute)) {
            openRoute(advertRoute);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        setSubmarinePullStyle();
    }

    /**
     * pullStyle is a static on PullToRefreshBase. Setting it affects every pull-to-refresh view
     * that reads it, not only this list.
     */
    private void setStepDiscoverPullStyle() {
        PullToRefreshBase.pullStyle = PullToRefreshBase.PullStyle.STEP_DISCOVER;
    }

    private void setSubmarinePullStyle() {
        PullToRefreshBase.pullStyle = PullToRefreshBase.PullStyle.SUBMARINE;
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        // For an upgraded group, its conversation is looked up from the event's GroupInfo and
        // pinned with setTop; the list is then redrawn so the new order shows. kSetTop only
        // reports that a pin succeeded.
        if (event.getType() == GroupInfo.GroupEvent.Upgrade) {
            GroupInfo group = (GroupInfo) event.getData();
            ChatItem chatInfo = ChatManager.getInstance().getGroupConversation(group);
            ChatManager.getInstance().setTop(chatInfo);
            adapter.notifyDataSetChanged();
        } else if (event.getType() == MessageEvent.kSetTop) {
            ReportUtils.reportTagged(AppContext.getContext(), "Msg_List", "置顶成功");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Once headers are added, the ListView holds the adapter inside a HeaderViewListAdapter.
        // The real adapter is unwrapped and checked to be a BaseListAdapter before it is asked to
        // redraw. When the list's adapter is not wrapped this way, no redraw happens here.
        if (((ListView) queryListView.getRefreshableView()).getAdapter() != null &&
                ((ListView) queryListView.getRefreshableView()).getAdapter() instanceof HeaderViewListAdapter &&
                ((HeaderViewListAdapter) ((ListView) queryListView.getRefreshableView()).getAdapter()).getWrappedAdapter() != null &&
                ((HeaderViewListAdapter) ((ListView) queryListView.getRefreshableView()).getAdapter()).getWrappedAdapter() instanceof BaseListAdapter) {
            ((BaseListAdapter) ((HeaderViewListAdapter) ((ListView) queryListView.getRefreshableView()).getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        }

        // After the user enables notifications, for example via the allow button in the header,
        // the prompt header is removed on return to this screen.
        if (notificationPermissionView != null && PermissionHelper.getInstance().isEnabled(this)) {
            ((ListView) queryListView.getRefreshableView()).removeHeaderView(notificationPermissionView);
        }
    }

    private void ensureNotificationPermission() {
        if (!PermissionHelper.getInstance().isEnabled(this)) {
            PermissionHelper.getInstance().showTip();
        }
    }

    /**
     * Only a confirmed dialog calls refreshAllItems on ChatManager. Cancelling changes nothing.
     */
    private void confirmRefreshUnread() {
        SDAlertDlg.showAlert(getString(StringResources.message_refresh_unread_count), this, new SDAlertDlg.ResultCallback() {
            @Override
            public void onResult(boolean confirmed) {
                if (confirmed) {
                    messageList.refreshAllItems();
                }
            }
        }).setConfirmText(getString(StringResources.ok));
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Posts location 19 to the advert list endpoint and keeps the route of the first entry in
     * ent.items. The callback runs later, so advertRoute stays null until then, and a failed
     * response leaves it unchanged. A missing ent, or an items array that is absent or empty,
     * throws JSONException, which is only printed.
     */
    private void loadAdvertRoute() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("location", 19);
        ApiClient.requestWithTag(this, "/base/configuration/location/advert/list", jsonObject, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult result = task.response;
                if (result != null && result.success) {
                    try {
                        JSONObject ent = result.data.getJSONObject("ent");
                        JSONObject banner = ent.getJSONArray("items").getJSONObject(0);
                        advertRoute = banner.optString("route");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void openRoute(String route) {
        Router.getInstance().open(MessageActivity.this, route);
    }
}
