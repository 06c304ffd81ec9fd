/*
 * Lists group join requests through a JoinRequestAdapter, with a note header above the list. The
 * page registers with the status manager for time ticks and reloads the adapter only when a tick
 * brings a value that differs from the last one. The listener is removed in onDestroy.
 */
package cn.obvalia.talk.ui.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.reading.dialog.ActivityResolver;
import com.rendavel.tvcast.R;

import app.util.DeviceUtils;
import app.message.group.GroupApplyMessageManager;
import app.core.AppGlobals;
import app.router2.Router;

/**
 * 申请列表
 */
public class GroupApplyMessageActivity extends BaseActivity implements GroupApplyMessageManager.TimeTickListener {

    private ListView listView;
    private JoinRequestAdapter adapter;
    /**
     * Holds the last value received in onTick, despite its name. Starting at 0 means a first tick
     * of 0 causes no reload.
     */
    private long dialogId = 0;

    /**
     * Builds the header in code: 15dp padding on every side, 12sp centred text on white, full
     * width and wrap-content height.
     */
    private View createEmptyHeader() {
        TextView header = new TextView(this);
        header.setPadding(DeviceUtils.dpToPx(15.0f, this), DeviceUtils.dpToPx(15.0f, this), DeviceUtils.dpToPx(15.0f, this), DeviceUtils.dpToPx(15.0f, this));
        header.setTextSize(12.0f);
        header.setTextColor(ContextCompat.getColor(this, R.color.text_color_92));
        header.setGravity(Gravity.CENTER);
        header.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        header.setText(getString(R.string.group_apply_msg_note));
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        return header;
    }

    /**
     * Opens the page through the router. A context that resolves to no activity does nothing.
     */
    public static void open(Context context) {
        Activity activity = ActivityResolver.findActivity(context);
        if (activity == null) {
            return;
        }
        Router.getInstance().open(activity, "/im/messages/groupapply");
    }

    public static void start(Activity activity) {
        Intent i = new Intent(activity, GroupApplyMessageActivity.class);
        activity.startActivity(i);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_group_apply_message;
    }

    @Override
    protected void getViews() {
        this.listView = ((ListView) findViewById(R.id.lvList));
    }

    @Override
    protected void initViews() {
        mNavBar.setLeftText(getString(R.string.message_type_new_friends));
        adapter = new JoinRequestAdapter(this);
        // The header goes in before setAdapter, an order that ListView on older Android versions
        // requires.
        listView.addHeaderView(createEmptyHeader());
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in registerListeners, so ticks stop reaching a destroyed page.
        AppGlobals.getStatusManager().removeListener(this);
    }

    /**
     * Reloads only on a change. For example, ticks 3, 3, 4 reload on the first 3 and on 4, and
     * skip the second 3.
     */
    @Override
    public void onTick(long unreadCount) {
        if (dialogId == unreadCount) {
            return;
        }
        dialogId = unreadCount;
        adapter.reloadItems();
    }

    @Override
    protected void registerListeners() {
        AppGlobals.getStatusManager().addListener(this);
    }

    @Override
    protected boolean initData() {
        return true;
    }
}
