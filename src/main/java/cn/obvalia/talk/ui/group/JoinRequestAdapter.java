/*
 * Lists pending join requests from the status manager. Each row shows a GroupApplyItem's applicant
 * avatar, remark name, target group name and an accept button. Accepting calls sendRequestAction
 * with action 1. A long press goes through JoinRequestLongClickListener and
 * JoinRequestSheetListener to the same method with action 2. After a successful request the item
 * is removed from the status manager and the list is read from it again, so the adapter shows only
 * what the status manager holds.
 */
package cn.obvalia.talk.ui.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydevex.ui.widget.PictureView;

import com.rendavel.tvcast.R;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.toast.ToastHelper;

import app.message.group.GroupApplyItem;
import app.util.DeviceUtils;
import app.core.AppGlobals;
import app.guide.UserDetailLauncher;
import app.im.group.GroupApi;

import java.util.ArrayList;

class JoinRequestAdapter extends BaseAdapter {
    final Context context;
    /**
     * Loaded when the adapter is built and replaced on each reloadItems call. getCount treats a
     * null list as empty.
     */
    private ArrayList<GroupApplyItem> items = AppGlobals.getStatusManager().getApplies();
    private final LayoutInflater inflater;

    public JoinRequestAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Package-private so the sheet listener can call it. On failure the item stays in the list and
     * the error message is shown as a toast.
     */
    final void sendRequestAction(final GroupApplyItem item, int action) {
        GroupApi.askOperateMember(context, item, action, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult httpResult = task.response;
                if (httpResult.success) {
                    AppGlobals.getStatusManager().removeApply(item);
                    reloadItems();
                } else {
                    ToastHelper.ToastManager.showShort(httpResult.getErrorMessage());
                }
            }
        });
    }

    public void reloadItems() {
        // Reads the whole list again instead of removing the one item locally, then redraws.
        items = AppGlobals.getStatusManager().getApplies();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items != null ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The ask id is read but not used; items have no stable ids
        if (items != null) {
            items.get(i).getAskId();
        }
        return 0;
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        final ViewHolder holder;
        // A row is inflated only when there is no view to recycle. The holder is stored as the
        // view's tag so recycled rows skip the view lookups.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item_join_request, null);
            holder.rowLayout = (LinearLayout) view.findViewById(R.id.rowLayout);
            holder.avatarView = (PictureView) view.findViewById(R.id.avatarView);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.subtitleView = (TextView) view.findViewById(R.id.subtitle);
            holder.actionView = (TextView) view.findViewById(R.id.action);
            view.setTag(holder);
            // Every row is 65dp high, converted to pixels for this device.
            view.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(65f, context)));
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // All per-row listeners are set again on each bind, so a recycled row acts on its current
        // item.
        final GroupApplyItem item = items.get(position);
        holder.avatarView.setData(item.getUser().avatar(context));
        holder.nameView.setText(item.getUser().remark());
        // The prefix follows the device language, so outside a Chinese locale a group named Math
        // reads "Apply to join Math".
        holder.subtitleView.setText((DeviceUtils.isChineseLocale() ? "请求加入" : "Apply to join ") + item.getGroup().getName());
        holder.rowLayout.setOnLongClickListener(new JoinRequestLongClickListener(this, item));
        holder.actionView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.request_button));
        holder.actionView.setText(DeviceUtils.isChineseLocale() ? "接受" : "Accept");
        holder.actionView.setTextColor(context.getResources().getColor(R.color.white));
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user id of 0 opens no detail page.
                if (item.getUser().id() != 0) {
                    UserDetailLauncher.openUserDetail(context, item.getUser());
                }
            }
        });
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // action 1 accepts the request
                sendRequestAction(item, 1);
            }
        });
        return view;
    }

    private class ViewHolder {
        public LinearLayout rowLayout;
        public PictureView avatarView;
        public TextView nameView;
        public TextView subtitleView;
        public TextView actionView;
    }
}
