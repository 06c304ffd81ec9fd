package com.alvevel.reading.classroom.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.ui.widget.queryview.QueryListView;
import cn.obvalia.talk.ui.group.GroupCreateActivity;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.reading.classroom.model.OwnedClassListPlain;
import com.alvevel.reading.classroom.ui.parentcontrol.ApplyClassControlDlg;
import com.alvevel.reading.classroom.ui.parentcontrol.ParentControlManager;
import com.rendavel.tvcast.R;

import app.chat.group.GroupInfo;
import app.core.AppGlobals;
import app.feature.query.DataSource;
import app.router2.Router;
import app.util.DeviceUtils;
import app.widget.BaseListAdapter;

/**
 * Lists the classes the signed-in user owns so that one can be sent for authentication: tapping a
 * class opens its authentication page (the group's authclassurl). Below the list the user can
 * create a class; with parent control on, creation first asks for the password. The group id
 * passed in (0 for none) is the class the user came from: once the list has loaded, that class's
 * authentication page opens at once.
 */
public class ApplyAuthListActivity extends BaseActivity {

    private static final String EXTRA_GROUP_ID = "group_id";

    private QueryListView queryListView;
    private View createClassView;
    private OwnedClassListPlain classList;
    private long groupId;
    private boolean groupOpened;

    public static void launch(Activity activity, long groupId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ApplyAuthListActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        activity.startActivity(intent);
    }

    /**
     * Same as launch; the id is the class's dialog id.
     */
    public static void open(Activity activity, long dialogId) {
        launch(activity, dialogId);
    }

    /**
     * Same as launch.
     */
    public static void applyGroupAuth(Activity activity, long groupId) {
        launch(activity, groupId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_apply_auth_list;
    }

    @Override
    protected void getViews() {
        queryListView = (QueryListView) findViewById(R.id.qvClassList);
        createClassView = findViewById(R.id.tvCreateClass);
    }

    @Override
    protected boolean initData() {
        groupId = getIntent().getLongExtra(EXTRA_GROUP_ID, 0L);
        return true;
    }

    @Override
    protected void initViews() {
        classList = new OwnedClassListPlain(AppGlobals.getLoginManager().getUserId());
        classList.registerOnListUpdateListener(new DataSource.DataListListener() {
            @Override
            public void onListUpdate() {
                openGivenGroup();
            }
        });
        queryListView.startQuery(classList, new AuthClassAdapter(this, classList));
        classList.refresh();
    }

    @Override
    protected void registerListeners() {
        createClassView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createClass();
            }
        });
    }

    /**
     * Runs once: the class the screen was opened for goes straight to its authentication page.
     */
    private void openGivenGroup() {
        if (groupOpened || groupId == 0L) {
            return;
        }
        for (int i = 0; i < classList.itemCount(); i++) {
            GroupInfo info = classList.itemAt(i);
            if (info != null && info.getDialogId() == groupId) {
                groupOpened = true;
                openAuthPage(info);
                return;
            }
        }
    }

    private void openAuthPage(GroupInfo info) {
        String url = info.getAuthClassUrl();
        if (!TextUtils.isEmpty(url)) {
            Router.getInstance().open(this, url);
        }
    }

    private void createClass() {
        if (ParentControlManager.enabled) {
            ApplyClassControlDlg.showApplyClassControlDlg(this, new ApplyAuthCreateGroupListener(this));
        } else {
            GroupCreateActivity.startWithFrom(this, 1);
        }
    }

    /**
     * A class row: avatar, then name with member count. Tapping it opens the authentication page.
     */
    private class AuthClassAdapter extends BaseListAdapter<GroupInfo> {

        AuthClassAdapter(Context context, DataSource<? extends GroupInfo> dataSource) {
            super(context, dataSource);
        }

        @Override
        protected View newView(int position, View convertView, ViewGroup parent) {
            Context ctx = parent.getContext();
            if (convertView == null) {
                convertView = LayoutInflater.from(ctx).inflate(R.layout.listitem_session, parent, false);
            }
            ImageView avatarView = convertView.findViewById(R.id.imgHeader);
            TextView titleView = convertView.findViewById(R.id.tvTitle);

            final GroupInfo info = (GroupInfo) getItem(position);
            if (info == null) {
                return convertView;
            }
            int borderSize = DeviceUtils.dpToPx(1.0f, ctx);
            int borderColor = ctx.getResources().getColor(R.color.color_divider);
            AppGlobals.getImageLoader().loadAvatar(info.getAvatar(), avatarView, R.drawable.default_avatar,
                    borderColor, borderSize);
            titleView.setText(info.getName() + "(" + info.getMemberCount() + ")");
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAuthPage(info);
                }
            });
            return convertView;
        }
    }
}
