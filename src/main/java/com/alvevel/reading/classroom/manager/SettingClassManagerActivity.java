/*
 * Shows a class's admins as avatars in a four-column grid, followed by add tiles. start() passes
 * the group id and the admins' ids in the intent; initData keeps at most five ids and turns them
 * into UserInfo2 records through MemberInfoManager. Tapping an avatar opens that user's detail
 * page; tapping an add tile opens SelectAdminActivity with request code 1000, and its result
 * replaces adminList and redraws the grid. The adapter reads the adminList field each time, so
 * swapping that list and notifying is all a refresh needs.
 */
package com.alvevel.reading.classroom.manager;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.BindView;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.reading.user.detailpage.ReadUserDetailActivity;
import com.rendavel.tvcast.R;

import app.chat.group.GroupInfo;
import app.chat.message.MemberInfoManager;
import app.util.DeviceUtils;
import app.core.AppGlobals;
import app.router2.Router;
import app.picture.UserInfo2;

import java.util.ArrayList;

public class SettingClassManagerActivity extends BaseActivity {

    /**
     * Registers the route pairing this class with its path before launching; only ids travel in
     * the intent, and null admins or null entries are dropped.
     */
    public static void start(Activity activity, long dialogId, ArrayList<UserInfo2> admins) {
        Router.getInstance().register(new Pair(SettingClassManagerActivity.class.getName(), "/im/group/admin/setting"));
        Intent it = new Intent(activity, SettingClassManagerActivity.class);
        it.putExtra("group_id", dialogId);
        ArrayList<Long> uids = new ArrayList<>();
        if (admins != null) {
            for (UserInfo2 e : admins) {
                if (e != null) {
                    uids.add(e.id());
                }
            }
        }
        it.putExtra("admin_list", uids);

        activity.startActivity(it);
    }

    @BindView(R.id.imgBg)
    ImageView imgBg;
    @BindView(R.id.imgDecoration)
    ImageView imgDecoration;
    @BindView(R.id.gridview)
    GridView gridview;

    private GroupInfo groupInfo;
    private ArrayList<UserInfo2> adminList;

    private AdminAvatarAdapter adminAdapter;

    @Override
    protected void getViews() {

    }

    @Override
    protected void initViews() {
        AppGlobals.getImageLoader().setImageResource(R.mipmap.bg_setting_class_manager, imgBg);
        AppGlobals.getImageLoader().setImageResourceFit(R.mipmap.img_setting_class_manager_decoration, imgDecoration);
        adminAdapter = new AdminAvatarAdapter();
        gridview.setAdapter(adminAdapter);

        int horizontalSpacing = DeviceUtils.dpToPx(18, this);
        gridview.setHorizontalSpacing(horizontalSpacing);
        gridview.setVerticalSpacing(horizontalSpacing);
        gridview.setNumColumns(4);
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    protected boolean initData() {
        long groupId = getIntent().getLongExtra("group_id", 0);
        // A group id of 0 is the default used when the extra is absent.
        if (groupId == 0) {
            return false;
        }

        groupInfo = AppGlobals.getRecordManager().getGroup(groupId);

        ArrayList<Long> admins = (ArrayList<Long>) getIntent().getSerializableExtra("admin_list");
        if (admins == null) {
            admins = new ArrayList<>();
        }
        // Only the first five ids are kept: seven ids become the first five.
        if (admins.size() > 5) {
            admins = new ArrayList<>(admins.subList(0, 5));
        }
        adminList = new ArrayList<>();

        // Ids with no member info are dropped, so adminList can be shorter than the id list.
        for (int i = 0; i < admins.size(); i++) {
            UserInfo2 info = MemberInfoManager.getInstance().getMemberInfo(admins.get(i));
            if (info != null) {
                adminList.add(info);
            }
        }

        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting_class_manager;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a request code of 1000 with RESULT_OK is handled; the returned list replaces
        // adminList outright.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            adminList = (ArrayList<UserInfo2>) data.getSerializableExtra("admin_list");
            adminAdapter.notifyDataSetChanged();
        }
    }

    public class AdminAvatarAdapter extends BaseAdapter {

        /**
         * Tile count: each admin plus two add tiles, except one tile for no admins and six for
         * five. Three admins give five tiles: positions 0-2 avatars, 3 the small add icon, 4 the
         * add-member icon.
         */
        @Override
        public int getCount() {
            if (adminList.size() == 5) {
                return 6;
            } else if (adminList.size() == 0) {
                return 1;
            } else {
                return adminList.size() + 2;
            }
        }

        @Override
        public Object getItem(int position) {
            // The item is the position itself; the adapter keeps no item objects.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Views are created only when none is recycled; each side is (landscape side - 78dp) /
            // 4, giving square tiles across the four columns.
            if (convertView == null) {
                convertView = new ImageView(SettingClassManagerActivity.this);
                int size = (DeviceUtils.getLandscapeSide(SettingClassManagerActivity.this) -
                        DeviceUtils.dpToPx(78, SettingClassManagerActivity.this)) / 4;
                convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            }
            if (position < adminList.size()) {
                AppGlobals.getImageLoader().loadImage(adminList.get(position).avatarStr(), (ImageView) convertView, R.drawable.default_avatar);
                // The click listener is set on every bind because views are recycled between
                // avatar and add tiles; the admin is read from adminList at click time.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReadUserDetailActivity.openUserDetail(SettingClassManagerActivity.this, adminList.get(position).id());
                    }
                });
            } else {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the current list and the group's dialog id; the request code 1000
                        // is the one onActivityResult checks.
                        SelectAdminActivity.start(SettingClassManagerActivity.this,
                                adminList, groupInfo.getDialogId(), 1000);
                    }
                });
                if (position == adminList.size()) {
                    // The first tile after the avatars shows the add-member icon when there are
                    // five admins, and the small add icon otherwise; a tile after it always shows
                    // the add-member icon.
                    if (position == 5) {
                        AppGlobals.getImageLoader().setImageResource(R.mipmap.ic_add_class_member, (ImageView) convertView);
                    } else {
                        AppGlobals.getImageLoader().setImageResource(R.mipmap.ic_setting_class_manager_add_admin_small, (ImageView) convertView);
                    }
                } else {
                    AppGlobals.getImageLoader().setImageResource(R.mipmap.ic_add_class_member, (ImageView) convertView);
                }
            }

            return convertView;
        }
    }
}
