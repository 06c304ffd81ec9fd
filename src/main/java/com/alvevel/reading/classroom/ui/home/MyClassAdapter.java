/*
 * Shows the user's classes in a RecyclerView as one flat list: an optional header marker, one
 * ClassSortEntry per class, and a trailing footer marker. The class of each item sets its view
 * type (1 header, 2 footer, 0 class), which then picks both the layout and the bind method.
 * setData and setDataWithHeader rebuild the list and refresh everything. The header and footer
 * open class-search screens using text from classInfo. Class rows show the avatar, names and up to
 * two reminder labels, and their clicks either route to a group chat room or go through
 * openClassChat.
 */
package com.alvevel.reading.classroom.ui.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obvalia.talk.ui.message.chat.ChatActivity;

import com.alvevel.reading.classroom.model.ClassActivityOrder;
import com.alvevel.reading.classroom.model.ClassHaveList;
import com.alvevel.reading.classroom.model.ClassSortEntry;
import com.alvevel.reading.classroom.model.homework.ClassHomeworkInfo;
import com.alvevel.reading.classroom.model.homework.HomeworkItemInfo;
import com.alvevel.reading.classroom.ui.EnterClassListActivity;
import com.alvevel.reading.classroom.ui.select.PublicClassSelectActivity;
import com.rendavel.tvcast.R;

import app.widget.ViewUtils;
import app.core.AppGlobals;
import app.chat.group.GroupInfo;
import app.chat.message.ChatItem;
import app.chat.message.ChatManager;
import app.message.group.GroupManager;
import app.share.model.ShareState;
import app.analytics.ReportUtils;
import app.router2.Router;

import java.util.ArrayList;
import java.util.List;

public class MyClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflating and for loading backgrounds; screens are launched from it only when it is
     * an Activity.
     */
    private Context context;
    /**
     * Shared marker objects; only their class matters to getItemViewType, so one instance can
     * serve every adapter.
     */
    private static final HeaderItem headerItem = new HeaderItem();
    private static final FooterItem footerItem = new FooterItem();
    /**
     * Mixes the two markers with ClassSortEntry objects; adapter positions index directly into
     * this list.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Keyed by group dialog id. It is replaced only when a non-null map is passed in, so passing
     * null keeps the previous names.
     */
    private LongSparseArray<ClassHomeworkInfo> schoolNames = new LongSparseArray<>();
    /**
     * Read inside the header and footer click listeners, so a tap uses whatever value the last
     * setData call stored.
     */
    private ClassHaveList classInfo;

    public MyClassAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: [header, entryA, entryB, footer] gives types 1, 0, 0, 2.
        final Object object = items.get(position);
        if (object instanceof HeaderItem) {
            return 1;
        }
        if (object instanceof FooterItem) {
            return 2;
        }
        return 0;
    }

    /**
     * No header; the footer is always appended, so three classes give an item count of 4, and an
     * empty list still shows the footer.
     */
    public void setData(List<ClassSortEntry> classList, LongSparseArray<ClassHomeworkInfo> names, ClassHaveList classInfo) {
        this.classInfo = classInfo;
        items.clear();
        items.addAll(classList);
        items.add(footerItem);
        if (names != null) {
            schoolNames = names;
        }
        notifyDataSetChanged();
    }

    /**
     * Same as setData but with the header first, so three classes give 5 items.
     */
    public void setDataWithHeader(List<ClassSortEntry> classList, LongSparseArray<ClassHomeworkInfo> names, ClassHaveList classInfo) {
        this.classInfo = classInfo;
        items.clear();
        items.add(headerItem);
        items.addAll(classList);
        items.add(footerItem);
        if (names != null) {
            schoolNames = names;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These numbers must match those returned by getItemViewType; any other value falls
        // through to the class-row layout.
        if (viewType == 1) {
            final View contentView = LayoutInflater.from(context).inflate(R.layout.adapter_header_my_class_list, parent, false);
            return new HeaderViewHolder(contentView);
        } else if (viewType == 2) {
            final View contentView = LayoutInflater.from(context).inflate(R.layout.adapter_footer_class_list, parent, false);
            return new FooterViewHolder(contentView);
        } else {
            final View contentView = LayoutInflater.from(context).inflate(R.layout.adapter_my_class_list, parent, false);
            return new MyClassViewHolder(contentView);
        }
    }

    /**
     * The footer opens the recommended class list with the award text and has-more flag from
     * classInfo, and does nothing when context is not an Activity.
     */
    private void bindFooter(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    EnterClassListActivity.launchRecommend((Activity) context, classInfo.getAwardText(), classInfo.hasMore());
                }
            }
        });
        holder.itemView.setBackground(new BitmapDrawable(AppGlobals.getLogger().loadBitmap(context, R.drawable.bk_class_item_dash)));
    }

    /**
     * Reached only for type 0, so the holder is a MyClassViewHolder and the item is a
     * ClassSortEntry.
     */
    private void bindClassItem(RecyclerView.ViewHolder holder, int position) {
        final ClassSortEntry sortEntry = (ClassSortEntry) items.get(position);
        final GroupInfo groupInfo = sortEntry.getItem();
        HomeworkItemInfo status = sortEntry.getStatus();
        MyClassViewHolder myClassViewHolder = (MyClassViewHolder) holder;

        if (groupInfo.isPrivateGroup()){
            holder.itemView.setBackground(new BitmapDrawable(AppGlobals.getLogger().loadBitmap(context, R.drawable.bk_class_item_dash)));
        } else {
            holder.itemView.setBackground(new BitmapDrawable(AppGlobals.getLogger().loadBitmap(context, R.drawable.bk_class_item)));
        }

        AppGlobals.getLogger().loadAvatar(groupInfo.getAvatar(), myClassViewHolder.imgAvator, R.drawable.default_avatar);

        // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
        // between rows that have a badge and rows that do not.
        if (groupInfo.isVip() ||  groupInfo.isPrivateGroup()) {
            myClassViewHolder.imgV.setVisibility(View.VISIBLE);
        } else {
            myClassViewHolder.imgV.setVisibility(View.INVISIBLE);
        }

//        私密班级的班级名、学校名按 dialogId 从 schoolNames 中查找
        if (groupInfo.isPrivateGroup()) {
            final ClassHomeworkInfo classHomeworkInfo = schoolNames.get(groupInfo.getDialogId());
            if (classHomeworkInfo != null) {
                // Class name followed by the member count in parentheses, e.g. class name A with
                // 42 members shows A(42).
                myClassViewHolder.textClassName.setText(classHomeworkInfo.getClassName() + "\u0028" + groupInfo.getMemberCount() + "\u0029");
                myClassViewHolder.textSchoolName.setText(classHomeworkInfo.getSchoolName());
            } else {
//                兜底，在schoolNames.get(groupInfo.getDialogId())为null时

                myClassViewHolder.textSchoolName.setText(groupInfo.getName());
                myClassViewHolder.textClassName.setText("(" + groupInfo.getMemberCount() + ")");
            }
        } else {
            myClassViewHolder.textSchoolName.setText(groupInfo.getName());
            myClassViewHolder.textClassName.setText("(" + groupInfo.getMemberCount() + ")");
        }

        bindLabels(myClassViewHolder, sortEntry);

        // Class groups route to the chat room by dialog id and group type. Other groups open the
        // chat at index 1 when the status is active or ended, and at index 0 when it is neither or
        // is null.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupInfo.isClassGroup()){
                    Router.getInstance().route(ViewUtils.getActivity(v), "/chat_room/group?dialog_id=" + groupInfo.getDialogId() + "&groupType=" + groupInfo.getGroupType());
                } else {
                    int index = status != null && (status.isActive() || status.isEnded()) ? 1 : 0;
                    openClassChat(groupInfo, index);
                    ReportUtils.onEvent(MyClassAdapter.this.context, "Class_Event", "进入班级_班级页");
                }
            }
        });
    }

    /**
     * The group is written to GroupManager and its flag set before the conversation is fetched.
     * These updates happen even when context is not an Activity, although the chat screen opens
     * only when it is.
     */
    private void openClassChat(GroupInfo groupInfo, int index) {
        GroupManager.getInstance().updateGroup(groupInfo.toJson());
        GroupManager.getInstance().setGroupFlagThree(groupInfo.getDialogId(), true);
        ChatItem chatItem = ChatManager.getInstance().getGroupConversation(groupInfo);
        ShareState shareState = new ShareState(chatItem);
        shareState.setIndex(index);
        if (this.context instanceof Activity){
            ChatActivity.startChatClearTop((Activity) this.context, shareState);
        }
    }

    /**
     * The event is reported on every tap, but the public class selection screen, fed the
     * publish-school icon and text, opens only from an Activity context.
     */
    private void bindHeader(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    PublicClassSelectActivity.openGroupSelect((Activity) context, classInfo.getPublishSchoolIcon(), classInfo.getPublishSchoolText());
                }
                ReportUtils.onEvent(context, "Class_Event", "点击找学校班级");
            }
        });
        holder.itemView.setBackground(new BitmapDrawable(AppGlobals.getLogger().loadBitmap(context, R.drawable.bk_class_item_title)));
    }

    /**
     * Rows are recycled, so each call replaces the text, background and listener left over from
     * the row's last use.
     */
    private void setLabel(TextView textView, int textResId, int drawableResId, View.OnClickListener onClickListener){
        textView.setText(textResId);
        textView.setBackgroundResource(drawableResId);
        textView.setOnClickListener(onClickListener);
    }

    /**
     * Fills at most two labels, left first. Example: active status puts the homework label on the
     * left (labels=1); if A is ahead, the primary label goes on the right (labels=2) and the
     * stamp-B check is skipped. With no active status and A ahead, the primary label goes left,
     * and the secondary label goes right only if stamp B is set.
     */
    private void bindLabels(MyClassViewHolder myClassViewHolder, final ClassSortEntry sortEntry) {
        final ClassActivityOrder sortKey = sortEntry.getSortKey();
        // Number of labels filled so far; decides which of the two label views is used next
        int labels = 0;
        // Unlike bindClassItem, this reads the status without a null check, so a class row needs a
        // non-null status.
        if (sortEntry.getStatus().isActive()){
            myClassViewHolder.textLabelLeft.setText(R.string.class_pick_homework_notify);
            setLabel(myClassViewHolder.textLabelLeft, R.string.class_pick_homework_notify, R.drawable.text_red_dot_bk, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GroupInfo groupInfo = sortEntry.getItem();
                    if (groupInfo.isClassGroup()){
                        // index=1 matches the index openClassChat gets for this label in the
                        // non-class-group branch.
                        Router.getInstance().route(ViewUtils.getActivity(v), "/chat_room/group?dialog_id=" + groupInfo.getDialogId() + "&groupType=" + groupInfo.getGroupType() + "&index=" + 1);
                    } else {
                        ReportUtils.onEvent(MyClassAdapter.this.context, "Class_Event", "点击班级任务提醒");
                        openClassChat(sortEntry.getItem(), 1);
                    }
                }
            });
            labels++;
        }

        if (sortKey.isAAhead() ) {
            if (labels == 0){
                bindPrimaryLabel(myClassViewHolder.textLabelLeft, sortEntry.getItem());
            } else {
                bindPrimaryLabel(myClassViewHolder.textLabelRight, sortEntry.getItem());
            }
            labels++;

            if (labels == 1 && sortKey.isStampBSet()) {
                bindSecondaryLabel(myClassViewHolder.textLabelRight, sortEntry.getItem());
                labels++;
            }
        } else if (sortKey.isBAhead()) {
            if (labels == 0){
                bindSecondaryLabel(myClassViewHolder.textLabelLeft, sortEntry.getItem());
            } else {
                bindSecondaryLabel(myClassViewHolder.textLabelRight, sortEntry.getItem());
            }
            labels++;

            if (labels == 1 && sortKey.isStampASet()) {
                bindPrimaryLabel(myClassViewHolder.textLabelRight, sortEntry.getItem());
                labels++;
            }
        }

        // With no reminders, the left label shows a no-new-homework text whose click calls the
        // row's own listener, so it behaves exactly like tapping the row.
        if (labels == 0){
            myClassViewHolder.textLabelRight.setVisibility(View.GONE);
            myClassViewHolder.textLabelLeft.setVisibility(View.VISIBLE);
            setLabel(myClassViewHolder.textLabelLeft,R.string.class_no_new_homework, R.drawable.bk_corner_theme, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myClassViewHolder.itemView.callOnClick();
                }
            });
        } else if (labels == 1) {
            myClassViewHolder.textLabelLeft.setVisibility(View.VISIBLE);
            myClassViewHolder.textLabelRight.setVisibility(View.GONE);
        } else if (labels == 2){
            myClassViewHolder.textLabelLeft.setVisibility(View.VISIBLE);
            myClassViewHolder.textLabelRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Yellow reminder that opens the chat at index 0 and reports the interaction-reminder event.
     */
    private void bindPrimaryLabel(TextView textView, final GroupInfo groupInfo) {
        setLabel(textView, R.string.class_pick_practice_notify, R.drawable.text_yellow_dot_bk, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openClassChat(groupInfo, 0);
                ReportUtils.onEvent(MyClassAdapter.this.context, "Class_Event", "点击班级互动提醒");
            }
        });
    }

    /**
     * Blue participation label whose click does the same as the primary label: index 0 and the
     * same event.
     */
    private void bindSecondaryLabel(TextView textView, final GroupInfo groupInfo) {
        setLabel(textView, R.string.class_classmate_participation, R.drawable.text_blue_dot_bk, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openClassChat(groupInfo, 0);
                ReportUtils.onEvent(MyClassAdapter.this.context, "Class_Event", "点击班级互动提醒");
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Uses the same type numbers as onCreateViewHolder, so the casts in each bind method match
        // the holder that was created.
        switch (getItemViewType(position)) {
            case 1:
                bindHeader(holder, position);
                break;
            case 2:
                bindFooter(holder, position);
                break;
            default:
                bindClassItem(holder, position);
                break;
        }
    }

    /**
     * Has no fields; bindFooter works only on itemView.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(View contentView) {
            super(contentView);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View contentView) {
            super(contentView);
        }
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor, through
     * MyClassAdapter$MyClassViewHolder_ViewBinding.
     */
    static class MyClassViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_vip)
        ImageView imgV;
        @BindView(R.id.text_title)
        TextView textSchoolName;
        @BindView(R.id.text_class_name)
        TextView textClassName;
        @BindView(R.id.img_avatar)
        ImageView imgAvator;
        @BindView(R.id.text_class_label_1)
        TextView textLabelLeft;
        @BindView(R.id.text_class_label_2)
        TextView textLabelRight;

        MyClassViewHolder(View contentView) {
            super(contentView);
            ButterKnife.bind(this, contentView);
        }
    }

    /**
     * Empty marker type; only its class is checked, in getItemViewType.
     */
    private static class HeaderItem {
    }

    private static class FooterItem {
    }
}
