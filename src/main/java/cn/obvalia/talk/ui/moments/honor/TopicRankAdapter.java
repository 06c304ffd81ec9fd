/*
 * Renders a ranked topic list in which each row shows the topic text and its 1-based rank. The
 * first three rows get a bold rank in one color and a medal icon; later rows use normal text in
 * another color and hide the icon. Tapping a row opens the topic's route through the Router, but
 * only when the list's context is an Activity.
 */
package cn.obvalia.talk.ui.moments.honor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.feature.query.DataSource;
import app.widget.BaseListAdapter;

import cn.obvalia.talk.ui.moments.model.TopicInfo;

import app.router2.Router;

class TopicRankAdapter extends BaseListAdapter<TopicInfo.ItemsBean> {

    TopicRankAdapter(Context context, DataSource<? extends TopicInfo.ItemsBean> dataSource) {
        super(context, dataSource);
    }

    @Override
    protected View newView(final int i, View view, ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        // Rows are recycled: child views are looked up once when a row is first inflated and
        // cached in its tag, so later binds only reset contents.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_topic_rank, viewGroup, false);
            TopicRankHolder holder = new TopicRankHolder();
            holder.itemView = view;
            holder.rankIcon = view.findViewById(R.id.ivRankIcon);
            holder.topicText = view.findViewById(R.id.tvTopicText);
            holder.rankText = view.findViewById(R.id.tvTopicRank);
            view.setTag(holder);
        }
        TopicRankHolder holder = (TopicRankHolder) view.getTag();
        final TopicInfo.ItemsBean itemsBean = (TopicInfo.ItemsBean) getItem(i);
        // Concatenating with "" turns a null topic text into the string "null" instead of failing.
        holder.topicText.setText("" + itemsBean.getTopictext());
        // Positions 0 to 2 are styled as top ranks; for example, i=2 shows rank 3 in bold, while
        // i=3 shows rank 4 in normal weight.
        if (i < 3) {
            holder.rankText.setTextColor(Color.parseColor("#ff4747"));
            holder.rankText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.rankText.setTextColor(Color.parseColor("#FFA512"));
            holder.rankText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        holder.rankText.setText("" + (i + 1));

        // Visibility is reset on each bind because a recycled row may have been hidden by the
        // default branch.
        holder.rankIcon.setVisibility(View.VISIBLE);
        switch (i) {
            case 0:
                holder.rankIcon.setImageResource(R.drawable.topic_icon_no1);
                break;
            case 1:
                holder.rankIcon.setImageResource(R.drawable.topic_icon_no2);
                break;
            case 2:
                holder.rankIcon.setImageResource(R.drawable.topic_icon_no3);
                break;
            default:
                holder.rankIcon.setVisibility(View.INVISIBLE);
                break;
        }
        // A new listener is set on every bind and captures this row's item, so a recycled view
        // never opens a previous item's route.
        holder.itemView.setOnClickListener(v -> {
            if (null != context && context instanceof Activity) {
                Router.getInstance().open((Activity) context, itemsBean.getTopicroute());
            }
        });

        return view;
    }

    private class TopicRankHolder {
        View itemView;
        ImageView rankIcon;
        TextView topicText, rankText;
    }
}
