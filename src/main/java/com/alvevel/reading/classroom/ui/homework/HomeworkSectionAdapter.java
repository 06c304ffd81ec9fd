/*
 * Shows a topic's students in a RecyclerView as two sections, those who finished and those who did
 * not, with a header before each section and a spacer between them. The constructor resolves the
 * finished and unfinished uid lists of the TopicFinishStatus into user lists once. getItemCount
 * and getItemViewType then derive every row's kind from the first list's size, and
 * onBindViewHolder maps a position back into one of the two lists. Only finished users' avatars
 * open that user's product detail; unfinished users carry a badge instead.
 */
package com.alvevel.reading.classroom.ui.homework;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendavel.tvcast.R;
import com.alvevel.reading.classroom.model.homework.TopicFinishStatus;
import com.obvalia.daltenix.detail.ui.ProductDetailActivity;

import app.core.AppGlobals;
import app.picture.UserInfo2;
import app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeworkSectionAdapter extends RecyclerView.Adapter<HomeworkSectionAdapter.SectionViewHolder> {
    private final Context context;
    /**
     * Built once in the constructor, so later changes to the model's uid lists are not reflected
     * in positions.
     */
    private final ArrayList<UserInfo2> firstSection;
    private final ArrayList<UserInfo2> secondSection;
    private TopicFinishStatus model;

    public HomeworkSectionAdapter(Context context, TopicFinishStatus model) {
        this.context = context;
        this.model = model;

        // A user lookup may yield null; such entries are kept so the indexes stay aligned with the
        // uids, and binding treats null as blank.
        final ArrayList<UserInfo2> firstSection = new ArrayList<UserInfo2>();
        final List<Long> finishUids = this.model.getFinishedUids();
        for (Long id : finishUids) {
            UserInfo2 info = this.model.getUserById(id);
            firstSection.add(info);
        }

        final ArrayList<UserInfo2> secondSection = new ArrayList<>();
        final List<Long> unfinishedUids = this.model.getUnfinishedUids();
        for (Long id : unfinishedUids) {
            UserInfo2 info = this.model.getUserById(id);
            secondSection.add(info);
        }
        this.firstSection = firstSection;
        this.secondSection = secondSection;

        this.model = model;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {

        int viewType = getItemViewType(position);

        if (viewType == HomeworkSectionAdapter.HEADER_TYPE) {
            TextView textView = (TextView) holder.itemView;
            // Position 0 is the finished header; the only other header sits at the first-section
            // size plus 2. Each header shows its count from the model's uid list.
            if (position == 0) {
                long size = model.getFinishedUids().size();
                textView.setText(textView.getContext().getString(R.string.finished_tasks_x_people, size));
            } else {
                long size = model.getUnfinishedUids().size();
                textView.setText(textView.getContext().getString(R.string.unfinished_tasks_with, size));
            }
            return;
        }

        // The spacer carries no data.
        if (viewType == HomeworkSectionAdapter.BODY_TYPE) {
            return;
        }

        // Headers and the spacer have returned by now, so positions 1 through F, where F is the
        // first-section size, are finished users at index position - 1, and later positions are
        // unfinished users at position - F - 3. With F = 2, position 5 maps to unfinished index 0.
        boolean isFirstSection = position <= firstSection.size();
        UserInfo2 userInfo;
        if (isFirstSection) {
            userInfo = firstSection.get(position - 1);
        } else {
            userInfo = secondSection.get(position - firstSection.size() - 3);
        }

        if (isFirstSection) {
            // Finished rows hide the badge and open product detail for the tapped user; a null
            // user makes the tap do nothing.
            holder.badge.setVisibility(View.GONE);

            final UserInfo2 clickedUser = userInfo;
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickedUser == null) {
                        return;
                    }
                    ProductDetailActivity.startFromContext(context, model.getProduct(clickedUser.id()).getProductId());
                }
            });

        } else {
            // The listener is cleared so a recycled avatar does not keep opening a finished user's
            // product.
            holder.badge.setVisibility(View.VISIBLE);
            holder.avatar.setOnClickListener(null);
        }

        // A null user gets a blank name and a blank avatar key, with the default avatar as the
        // placeholder.
        AppGlobals.getLogger().loadAvatar(userInfo == null ? " " : userInfo.avatarStr(), holder.avatar, R.drawable.default_avatar);
        holder.name.setText(userInfo != null ? userInfo.name() : " ");
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();

        // Header and spacer views are built in code; their holders keep avatar, badge and name
        // null, and binding never touches those fields for these types.
        if (viewType == HomeworkSectionAdapter.HEADER_TYPE) {
            TextView header = new TextView(ctx);
            header.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            header.setPadding(DeviceUtils.dpToPx(10, ctx), 0, 0, 0);
            header.setTextColor(ctx.getResources().getColor(R.color.text_color_50));
            header.setTextSize(18);
            int height = DeviceUtils.dpToPx(49, ctx);
            header.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height));
            return new SectionViewHolder(header);
        }

        if (viewType == HomeworkSectionAdapter.BODY_TYPE) {
            View body = new View(ctx);
            body.setBackgroundColor(ctx.getResources().getColor(R.color.bg_content));
            int height = DeviceUtils.dpToPx(15, ctx);
            int margin = DeviceUtils.dpToPx(10, ctx);
            RecyclerView.LayoutParams lps = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height);
            // Negative side margins let the spacer reach 10dp beyond each side of the parent's
            // content area.
            lps.rightMargin = lps.leftMargin = -margin;
            body.setLayoutParams(lps);
            return new SectionViewHolder(body);
        }

        View container = LayoutInflater.from(ctx).inflate(R.layout.item_section_user, parent, false);
        SectionViewHolder viewHolder = new SectionViewHolder(container);

        viewHolder.avatar = (ImageView) container.findViewById(R.id.ivUserAvatar);
        viewHolder.badge = (ImageView) container.findViewById(R.id.ivUserBadge);
        viewHolder.name = (TextView) container.findViewById(R.id.tvNickname);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // The two headers and one spacer account for the 3; for example, 2 finished and 1
        // unfinished users give 6 rows.
        return firstSection.size() + 3 + secondSection.size();
    }

    private static final int HEADER_TYPE = 1;
    private static final int BODY_TYPE = 2;

    // Layout: header, finished users, spacer, header, unfinished users
    @Override
    public int getItemViewType(int position) {
        if (position == 0 || position == firstSection.size() + 2) {
            return HEADER_TYPE;
        }
        if (position == firstSection.size() + 1) {
            return BODY_TYPE;
        }
        // 0 marks a user row.
        return 0;
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        ImageView badge;
        TextView name;

        SectionViewHolder(View itemView) {
            super(itemView);
        }
    }
}
