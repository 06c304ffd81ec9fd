/*
 * Backs an owner-facing list of group members that can be narrowed by name and used to mute,
 * unmute or kick a member. The constructor picks either every member or only warned ones, sorted,
 * and keeps allMembers as the unfiltered snapshot that filter() searches. Tapping a row's remove
 * icon opens a MemberMenuListener popup, whose nested callbacks pick a mute length or a kick kind
 * and call back into mute, unmute or kick. Those call GroupApi and, on success, either update the
 * member and its row or drop the member from the group and both lists. setTag must be called
 * before rows are drawn for warning counts to appear.
 */
package cn.obvalia.talk.ui.group;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.ui.widget.XCProgressHUD;

import cn.obvalia.talk.ui.widget.ActionSheetDialog;

import com.alvevel.business.widget.TextMenuPopup;

import com.rendavel.tvcast.R;

import com.obvalia.utils.toast.ToastManager;

import app.chat.group.GroupInfo;
import app.core.AppGlobals;
import app.guide.UserDetailLauncher;
import app.im.group.GroupApi;
import app.analytics.ReportUtils;
import app.picture.UserInfo2;

import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class GroupMemberManageAdapter extends BaseAdapter {
    /**
     * Read by the nested menu callbacks for its dialog id, which they pass to kick as the group
     * id.
     */
    GroupInfo group;

    final Context context;
    /**
     * The rows shown; after filter() with an empty query this is the same list object as
     * allMembers.
     */
    private ArrayList<UserInfo2> members;
    /**
     * Unfiltered snapshot that filter() searches, so each new query starts from every member
     * rather than from the previous result.
     */
    private ArrayList<UserInfo2> allMembers;
    /**
     * Only affects whether the badge is shown.
     */
    private boolean manageMode;
    private String tag;

    GroupMemberManageAdapter(Context context, GroupInfo group) {
        this(context, group, false);
    }

    GroupMemberManageAdapter(Context context, GroupInfo group, boolean isWarned) {
        this.context = context;
        this.group = group;
        this.manageMode = false;
        if (isWarned) {
            this.members = getWarnedMembers(group);
        } else {
            this.members = group.getMembers();
        }
        // A copy, so filtering replaces members without touching the source list.
        this.allMembers = new ArrayList<>(members);
    }

    @Override
    public int getCount() {

        if (this.members == null) {
            return 0;
        } else {
            return this.members.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return this.members != null ? this.members.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView badge;
        View container;
        ImageView removeIcon;
        TextView warnText;
        ImageView muteIcon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated against the parent for its layout params but not attached, since the
            // ListView attaches rows itself.
            convertView = LayoutInflater.from(context).inflate(2131494039, parent, false);
            holder.avatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
            holder.name = (TextView) convertView.findViewById(R.id.tvName);
            holder.badge = (TextView) convertView.findViewById(R.id.tvBadge);
            holder.container = convertView.findViewById(R.id.vgContainer);
            holder.removeIcon = (ImageView) convertView.findViewById(R.id.ivRemove);
            holder.warnText = (TextView) convertView.findViewById(R.id.tvWarnTimes);
            holder.muteIcon = (ImageView) convertView.findViewById(R.id.ivMute);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final UserInfo2 member = (UserInfo2) getItem(position);

        AppGlobals.imageLoader().loadImage(member.avatarStr(), holder.avatar, R.drawable.default_avatar);

        // Rows are recycled, so every flag below sets visibility in both branches; the badge needs
        // manage mode, an owner viewer and a member whose id differs from the current account's
        // user id.
        if (manageMode && group.isOwner() && member.id() != AppGlobals.account().getUserId()) {
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.GONE);
        }

        holder.name.setText(member.remark().trim());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserDetailLauncher.openUserDetail(context, member);
            }
        });

        // The remove icon, which opens the mute and kick menu, shows for an owner on any member
        // whose id differs from the group's uid.
        if (group.isOwner() && member.id() != group.getUid()) {
            holder.removeIcon.setVisibility(View.VISIBLE);
        } else {
            holder.removeIcon.setVisibility(View.GONE);
        }

        // Warning counts are only shown when opened from GroupMembersTaggedFragment (its tag)
        if (member.getWarnedTimes() > 0 && group.isOwner()
                && GroupMembersTaggedFragment.class.getName().equals(tag)) {
            holder.warnText.setVisibility(View.VISIBLE);
            // E.g. a member with 3 warnings shows the number 3 followed by a count suffix.
            String warnString = member.getWarnedTimes() + "次";
            holder.warnText.setText(warnString);
        } else {
            holder.warnText.setVisibility(View.GONE);
        }

        // The mute icon reflects the member's shut-up flag, which mute and unmute update on
        // success.
        if (member.isShutup() && group.isOwner()) {
            holder.muteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.muteIcon.setVisibility(View.GONE);
        }

        // A fresh listener on each bind captures this row's member and holder, so a recycled view
        // never acts on the member it showed before.
        holder.removeIcon.setOnClickListener(new MemberMenuListener(this, member, holder));

        return convertView;
    }

    public boolean isManageMode() {
        return manageMode;
    }

    public void setManageMode(boolean manageMode) {
        this.manageMode = manageMode;
        this.notifyDataSetChanged();
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Matches case-insensitively on name(), not on the remark shown in the row; e.g. the query
     * "an" keeps "Anna" and "Joan". A member with a null name is treated as having an empty name,
     * so it drops out of any non-empty query.
     */
    public void filter(String charSequence) {
        if (allMembers == null) {
            // Rebuilds the snapshot from the current rows if it was never set.
            allMembers = new ArrayList<>(members);
        }
        if (TextUtils.isEmpty(charSequence)) {
            // Sharing one object here is the case removeMember checks for, so that it removes an
            // entry only once.
            members = allMembers;
        } else {
            final String filterString = charSequence.toLowerCase();
            final int count = allMembers.size();
            final ArrayList<UserInfo2> newValues = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                final UserInfo2 value = allMembers.get(i);
                String valueText = value.name() == null ? "" : value.name();
                valueText = valueText.toLowerCase();

                if (valueText.contains(filterString)) {
                    newValues.add(value);
                }
            }
            members = newValues;
        }
        notifyDataSetChanged();
    }

    // Members that have been warned at least once, most warned first
    private ArrayList<UserInfo2> getWarnedMembers(GroupInfo groupInfo) {
        ArrayList<UserInfo2> resultList = new ArrayList<>();
        List<UserInfo2> memberList = groupInfo.getMembers();
        for (UserInfo2 userInfo : memberList) {
            if (userInfo.getWarnedTimes() > 0) {
                resultList.add(userInfo);
            }
        }
        // Swapping the arguments to Long.compare gives descending order, e.g. counts 2, 5, 1 come
        // out as 5, 2, 1; Collections.sort is stable, so equal counts keep their member-list
        // order.
        Collections.sort(resultList, new Comparator<UserInfo2>() {
            @Override
            public int compare(UserInfo2 o1, UserInfo2 o2) {
                return Long.compare(o2.getWarnedTimes(), o1.getWarnedTimes());
            }
        });
        return resultList;
    }

    /**
     * The context must be an Activity for the progress HUD casts. On success the member is flagged
     * as muted and the icon is shown through the held row views instead of redrawing the list, and
     * the toast formats the day count into a string resource.
     */
    final void mute(final ViewHolder holder, final UserInfo2 member, final int days) {
        XCProgressHUD.show((Activity) context);
        ReportUtils.reportTaggedDefault("Member_manage", String.format("点击禁言%d天", days));
        GroupApi.shutUpMember(group, member.id(), days, new GroupApi.ShutUpCallback() {
            @Override
            public void onFailure(String errMsg) {
                XCProgressHUD.dismiss((Activity) context);
                ToastManager.showShort(errMsg);
            }

            @Override
            public void onSuccess() {
                XCProgressHUD.dismiss((Activity) context);
                member.setShutup(true);
                holder.muteIcon.setVisibility(View.VISIBLE);
                if (context != null) {
                    ToastManager.showShort(String.format(context.getString(2131756322), days));
                }
            }
        });
    }

    // A duration of 0 days lifts the mute
    final void unmute(final ViewHolder holder, final UserInfo2 member) {
        XCProgressHUD.show((Activity) context);
        GroupApi.shutUpMember(group, member.id(), 0, new GroupApi.ShutUpCallback() {
            @Override
            public void onFailure(String errMsg) {
                XCProgressHUD.dismiss((Activity) context);
                ToastManager.showShort(errMsg);
            }

            @Override
            public void onSuccess() {
                XCProgressHUD.dismiss((Activity) context);
                // Clearing the flag makes the next tap on the remove icon offer the mute menu
                // again.
                member.setShutup(false);
                holder.muteIcon.setVisibility(View.GONE);
                if (context != null) {
                    ToastManager.showShort(context.getString(2131756325));
                }
            }
        });
    }

    /**
     * The forever flag picks both the analytics label and the toast text, and it is passed through
     * to the removal request. On success the member is dropped locally before the list is redrawn,
     * and the group manager is asked to fetch the group profile again for this dialog id.
     */
    final void kick(final long groupId, final long memberId, final boolean forever) {
        XCProgressHUD.show((Activity) context);
        if (forever) {
            ReportUtils.reportTaggedDefault("Member_manage", "点击永久踢出班级");
        } else {
            ReportUtils.reportTaggedDefault("Member_manage", "点击踢出班级");
        }
        GroupApi.removeMember(groupId, memberId, forever, new GroupApi.DeleteMemberCallback() {
            @Override
            public void onSuccess() {
                XCProgressHUD.dismiss((Activity) context);
                if (forever) {
                    ToastManager.showShort("该用户已被永久踢出班级");
                } else {
                    ToastManager.showShort("该用户已被踢出班级");
                }
                removeMember(memberId);
                notifyDataSetChanged();
                AppGlobals.groupManager().requestProfile(group.getDialogId(), false);
            }

            @Override
            public void onFailure(String errMsg) {
                XCProgressHUD.dismiss((Activity) context);
                ToastManager.showShort(errMsg);
            }
        });
    }

    /**
     * Removes the member from the group object and from both lists. Each loop removes only the
     * first entry with that id and breaks at once, so the for-each iterator is never advanced
     * after the list changes, which would throw ConcurrentModificationException.
     */
    private void removeMember(long memberId) {
        group.removeMember(memberId);

        if (members != null) {
            for (UserInfo2 userInfo : members) {
                if (userInfo.id() == memberId) {
                    members.remove(userInfo);
                    break;
                }
            }
        }

        // Skipped when both fields hold the same list, since the first loop already removed the
        // entry.
        if (allMembers != null && allMembers != members) {
            for (UserInfo2 userInfo : allMembers) {
                if (userInfo.id() == memberId) {
                    allMembers.remove(userInfo);
                    break;
                }
            }
        }
    }

    /**
     * Click handler for a row's remove icon, holding the adapter, member and row views that the
     * nested callbacks reach through it.
     */
    class MemberMenuListener implements View.OnClickListener {

        final GroupMemberManageAdapter manageAdapter;
        final UserInfo2 member;

        final ViewHolder holder;

        MemberMenuListener(GroupMemberManageAdapter adapter, UserInfo2 member, ViewHolder holder) {
            this.manageAdapter = adapter;
            this.member = member;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            // The mute state read at click time picks which of two menu resources is shown and is
            // kept in the callback, so item 0 means unmute for a muted member and mute otherwise.
            boolean shutUp = member.isShutup();
            int res = 2130903042;
            if (shutUp) {
                res = 2130903043;
            }

            TextMenuPopup popup = new TextMenuPopup(manageAdapter.context);
            popup.showMenuFromResource(res, new MenuItemCallback(this, shutUp));
            popup.showSmart(view);
        }

        class MenuItemCallback implements TextMenuPopup.OnItemClickListener {
            final MemberMenuListener listener;
            final boolean shutUp;

            MenuItemCallback(MemberMenuListener listener, boolean shutUp) {
                this.listener = listener;
                this.shutUp = shutUp;
            }

            @Override
            public void onItemClick(@Nullable TextMenuPopup popup, int position) {
                // Item 0 either unmutes directly or opens a sheet of mute lengths, item 1 opens a
                // sheet of kick kinds, and any item closes the popup.
                if (position == 0) {
                    if (shutUp) {
                        listener.manageAdapter.unmute(listener.holder, member);
                    } else {
                        ActionSheetDialog dialog = new ActionSheetDialog(listener.manageAdapter.context, 2130903040);
                        dialog.setItemClickListener(new MuteOptionCallback(this));
                        dialog.show();
                    }
                } else if (position == 1) {
                    ActionSheetDialog dialog = new ActionSheetDialog(listener.manageAdapter.context, 2130903041);
                    dialog.setItemClickListener(new KickOptionCallback(this));
                    dialog.show();
                }
                popup.dismiss();
            }

            /**
             * Sheet items 0, 1 and 2 mute for 1, 3 and 7 days; any other position only closes the
             * sheet.
             */
            class MuteOptionCallback implements ActionSheetDialog.ItemClickListener {

                final MenuItemCallback menuCallback;

                MuteOptionCallback(MenuItemCallback menuCallback) {
                    this.menuCallback = menuCallback;
                }

                @Override
                public void onItemClick(ActionSheetDialog dialog, View view, int position) {
                    if (position == 0) {
                        menuCallback.listener.manageAdapter.mute(menuCallback.listener.holder, menuCallback.listener.member, 1);
                    } else if (position == 1) {
                        menuCallback.listener.manageAdapter.mute(menuCallback.listener.holder, menuCallback.listener.member, 3);
                    } else if (position == 2) {
                        menuCallback.listener.manageAdapter.mute(menuCallback.listener.holder, menuCallback.listener.member, 7);
                    }
                    dialog.dismiss();
                }
            }

            /**
             * Item 0 kicks normally and item 1 kicks forever, both using the group's dialog id as
             * the group id; other positions only close the sheet.
             */
            class KickOptionCallback implements ActionSheetDialog.ItemClickListener {

                final MenuItemCallback menuCallback;

                KickOptionCallback(MenuItemCallback menuCallback) {
                    this.menuCallback = menuCallback;
                }

                @Override
                public void onItemClick(ActionSheetDialog dialog, View view, int position) {
                    if (position == 0) {
                        menuCallback.listener.manageAdapter.kick(menuCallback.listener.manageAdapter.group.getDialogId(),
                                menuCallback.listener.member.id(), false);
                    } else if (position == 1) {
                        menuCallback.listener.manageAdapter.kick(menuCallback.listener.manageAdapter.group.getDialogId(),
                                menuCallback.listener.member.id(), true);
                    }
                    dialog.dismiss();
                }
            }
        }

    }

}
