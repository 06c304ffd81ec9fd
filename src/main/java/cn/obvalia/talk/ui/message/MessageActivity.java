/*
 * Shows the account's conversation list with a search header, a mark-all-read action in the nav
 * bar, and a pull gesture that opens an advert route instead of reloading. onCreate starts an
 * advert request whose callback stores the first item's route in advertRoute, and onRefresh opens
 * that route once it is set. While the screen is in front, the static PullRefresh.step holds the
 * discover step; it goes back to SUBMARINE on pause. The first time each user id opens the screen,
 * a pull hint plays while touches are blocked. Bus events update a conversation on upgrade
 * notifications or log a set-top event.
 */
package cn.obvalia.talk.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.ui.widget.pull.PullRefresh;
import cn.cydevex.ui.widget.ConfirmDialog;
import cn.cydevex.ui.widget.queryview.QueryListView;
import cn.cydevex.util.DensityUtil;
import cn.weldalor.im.chat.ConversationList;
import cn.weldalor.im.chat.Operation;
import cn.weldalor.im.notice.Notification;
import app.core.AppController;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;
import cn.obvalia.talk.model.common.Requests;
import cn.obvalia.talk.ui.message.MessageListAdapter;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.business.widget.NavigationBar;
import com.alvevel.reading.R;
import com.alvevel.reading.util.ActivityUtil;
import com.alvevel.ui.style.NavBarStyle;
import com.obvalia.analytics.Analytics;
import app.router2.Router;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.Event;
import com.obvalia.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends ActivityChecker implements View.OnClickListener, PullRefresh.OnRefreshListener {

    private QueryListView listView;
    private ConversationList conversations;
    private MessageListAdapter adapter;
    private NavigationBar navBar;
    private String advertRoute;

    /**
     * Logs the entry event, then routes to the messages path if the context resolves to an
     * activity; launch starts the screen directly with no event.
     */
    public static void open(Context context) {
        Analytics.onEvent(context, "Msg_List", "页面进入");
        Activity activity = ActivityUtil.getActivity(context);
        if (activity != null) {
            Router.getInstance().open(activity, "/im/messages");
        }
    }

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MessageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The request runs asynchronously, so advertRoute stays null until its callback
            // succeeds, and pulls before then open nothing. A JSONException here can only come
            // from building the body; it is printed and the screen opens without an advert.
            requestAdvert();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // PullRefresh.step is static and shared by every PullRefresh. It is set here and in
        // onResume, and set back in onPause, so it affects all pull views while this screen is in front.
        setDiscoverStep();
        super.onCreate(savedInstanceState);
    }

    private void setDiscoverStep() {
        PullRefresh.step = PullRefresh.Step.STEP_DISCOVER;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message;
    }

    @Override
    protected boolean initData() {
        conversations = AccountModel.conversations();
        return true;
    }

    private void requestAdvert() throws JSONException {
        JSONObject postData = new JSONObject();
        postData.put("location", 19);
        // The location number is sent unchanged as the request's data.
        Requests.get("/base/configuration/location/advert/list", postData, new HttpTask.Callback() {
            @Override
            public void onTaskFinish(HttpTask httpTask) {
                if (httpTask.response != null && httpTask.response.success) {
                    try {
                        JSONObject data = httpTask.response.data;
                        // Reads data.ent.items[0].route. A missing key or an empty items array
                        // throws JSONException, which is printed and leaves advertRoute unchanged.
                        // optString gives an empty string when route is absent, and onRefresh
                        // skips empty routes.
                        JSONObject ent = data.getJSONObject("ent");
                        JSONArray items = ent.getJSONArray("items");
                        JSONObject firstItem = items.getJSONObject(0);

                        Logger.info("item is " + firstItem);
                        advertRoute = firstItem.optString("route");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void getViews() {
        listView = (QueryListView) findViewById(R.id.qvMessages);
        navBar = (NavigationBar) findViewById(R.id.navBar);
    }

    @Override
    protected void initViews() {
        NavBarStyle.apply(mNavBar);
        // The adapter and the list both read the shared conversation list taken in initData.
        adapter = new MessageListAdapter(this, conversations);
        adapter.setCategory("Msg_List", "点击【播客评论】");
        ((ListView) listView.getRefreshableView()).setAdapter(adapter);
        // The header is inflated with no parent and kept GONE until it has been added as the
        // list's first header.
        final View searchHeader = LayoutInflater.from(this).inflate(R.layout.view_message_search_header, null);
        searchHeader.setVisibility(View.GONE);
        searchHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.track(v);
                Analytics.onEvent(MessageActivity.this, "Msg_List", "点击搜索");
                SearchUserInfoActivity.open(MessageActivity.this);
            }
        });
        ((ListView) listView.getRefreshableView()).addHeaderView(searchHeader);
        // After the current layout pass, the header is shown and the list scrolls by the header's
        // height at that moment, over 100 ms.
        listView.post(new Runnable() {
            @Override
            public void run() {
                searchHeader.setVisibility(View.VISIBLE);
                int height = searchHeader.getHeight();
                ((ListView) listView.getRefreshableView()).smoothScrollBy(height, 100);
            }
        });
        // The nav bar's right view leads to markAllRead, which asks before changing anything.
        navBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.track(v);
                markAllRead();
            }
        });

        // show the pull hint once per user, blocking touches while it plays
        if (AccountModel.preferences().getBoolean(
                "" + AccountModel.currentUser().getUserId(), true)) {
            // The key is the user id as a string, for example "42", and it defaults to true, so a
            // user with no stored value sees the hint. Until the hint ends, this listener returns
            // true and consumes every touch, so the list cannot be scrolled.
            listView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // After 500 ms the header is pulled open by 80dp (240px at density 3) with the hint
            // label. 2000 ms later it is reset to 0 and touches pass through again, about 2.5 s in
            // total.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.setPullLabel(getString(R.string.pull_to_find_more));
                    listView.setHeaderOffset(-1 *
                            DensityUtil.dpToPx(80.f, MessageActivity.this));

                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.setHeaderOffset(0);
                            listView.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    return false;
                                }
                            });
                        }
                    }, 2000);
                    // The flag is stored as false when the hint starts, so later visits by the
                    // same user skip the hint.
                    AccountModel.preferences().edit().putBoolean(
                            "" + AccountModel.currentUser().getUserId(), false)
                            .apply();
                }
            }, 500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter exists only once initViews has run, hence the null check before release.
        if (null != adapter) {
            adapter.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setDiscoverStep();
    }

    @Override
    protected void onPause() {
        super.onPause();
        setSubmarineStep();
    }

    private void setSubmarineStep() {
        // SUBMARINE is what other screens see while this one is paused; onResume sets the discover
        // step again.
        PullRefresh.step = PullRefresh.Step.SUBMARINE;
    }

    @Override
    protected void registerListeners() {
        listView.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(PullRefresh view) {
        // The pull never reloads conversations. It closes the header on the list's queue and, if
        // an advert route has arrived, opens it through the router.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        });
        if (!TextUtils.isEmpty(advertRoute)) {
            openRoute(advertRoute);
        }
    }

    private void openRoute(String route) {
        Router.getInstance().open(this, route);
    }

    private void markAllRead() {
        // conversations.refresh runs only after the user confirms; cancelling leaves the unread
        // counts as they are.
        ConfirmDialog.show(getString(R.string.message_refresh_unread_count),
                this,
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(boolean confirm) {
                        if (confirm) {
                            conversations.refresh();
                        }
                    }
                }).setConfirmText(getString(R.string.ok));
    }

    @Override
    public void onLoadMore(PullRefresh view) {

    }

    @Override
    @AutoClick
    public void onClick(View v) {
        ClickTracker.track(v);
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        // An upgrade notification is turned into chat info, merged into the shared conversation
        // list, and the list is redrawn. A set-top event only logs analytics against the
        // application context.
        if (event.getType() == Notification.Kind.Upgrade) {
            Notification notification = (Notification) event.getData();
            AccountModel.conversations().updateChat(AccountModel.conversations().chatInfoFrom(notification));
            adapter.notifyDataSetChanged();
        } else if (event.getType() == Operation.kSetTop) {
            Analytics.onEvent(AppController.instance().getApplication(), "Msg_List", "置顶成功");
        }
    }
}
