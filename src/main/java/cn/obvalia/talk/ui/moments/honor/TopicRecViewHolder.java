/*
 * Drives a "recommended topics" block: a two-column grid of topic items plus a "look more" link.
 * The outer holder is bound to an existing root view, stores itself as that view's tag and sets up
 * the grid and its adapter. bind passes a TopicInfo's items to the adapter. Each CustomViewHolder
 * shows a topic's text, puts a rank mark on the first three positions and opens the topic's route
 * when tapped.
 */
package cn.obvalia.talk.ui.moments.honor;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obvalia.talk.ui.moments.model.TopicInfo;

import com.alvevel.reading.R;

import app.analytics.ReportUtils;
import app.router2.Router;

import java.util.ArrayList;
import java.util.List;

class TopicRecViewHolder {
    private Context context;
    @BindView(R.id.rvTopicList)
    RecyclerView rvRec;
    @BindView(R.id.tvLookMore)
    TextView tvLookMore;
    private TopicAdapter adapter;

    /**
     * Stores this holder as the root view's tag, so the same holder can be fetched from the view
     * later.
     */
    TopicRecViewHolder(View tempRootView, Context context) {
        this.context = context;
        ButterKnife.bind(this, tempRootView);
        tempRootView.setTag(this);
        initViews();
    }

    private void initViews() {
        // A GridLayoutManager with span count 2, so topics fill two columns while scrolling
        // vertically.
        LinearLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRec.setLayoutManager(layoutManager);
        TopicAdapter adapter = new TopicAdapter(context);
        this.adapter = adapter;
        rvRec.setAdapter(adapter);
        tvLookMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof check also rules out null; with a non-activity context the link
                // does nothing.
                if (context != null && context instanceof Activity) {
                    AllTopicListActivity.start((Activity) context);
                    ReportUtils.reportTagged(context, "topic-event", "点击查看更多");
                }
            }
        });
    }

    public void bind(TopicInfo topics) {
        adapter.setItems(topics.getItems());
    }

    static class TopicAdapter extends RecyclerView.Adapter<CustomViewHolder> {

        private Context context;
        private List<TopicInfo.ItemsBean> items;

        TopicAdapter(Context context) {
            this.items = new ArrayList<>();
            this.context = context;
        }

        /**
         * A null or empty list is ignored and the previous items stay on screen; only a non-empty
         * list replaces them and refreshes the grid.
         */
        public void setItems(List<TopicInfo.ItemsBean> items) {
            if (null != items && 0 != items.size()) {
                this.items = items;
                notifyDataSetChanged();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
            // A null entry in the list leaves that holder showing whatever it was last bound to.
            TopicInfo.ItemsBean topic = items.get(position);
            if (null != topic) {
                holder.bind(topic, position);
            }
        }

        @NonNull
        @Override
        public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(2131494059, null);
            return new CustomViewHolder(context, view);
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }
    }

    static class CustomViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        @BindView(2131299908)
        TextView tvTopic;
        @BindView(2131297907)
        ImageView ivTopicMark;

        CustomViewHolder(Context context, @NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = context;
        }

        /**
         * Positions 0, 1 and 2 get the fire_1, fire_2 and fire_3 marks. Any later position hides
         * the mark with INVISIBLE, which keeps its space so the text stays aligned.
         */
        public void bind(TopicInfo.ItemsBean itemsBean, int position) {
            tvTopic.setText("" + itemsBean.getTopictext());
            ivTopicMark.setVisibility(View.VISIBLE);
            switch (position) {
                case 0:
                    ivTopicMark.setImageResource(R.drawable.fire_1);
                    break;
                case 1:
                    ivTopicMark.setImageResource(R.drawable.fire_2);
                    break;
                case 2:
                    ivTopicMark.setImageResource(R.drawable.fire_3);
                    break;
                default:
                    ivTopicMark.setVisibility(View.INVISIBLE);
                    break;
            }
            // The listener is set again on every bind, so a recycled view opens the topic it shows
            // now. The analytics label uses a 1-based number, so position 0 is logged as topic 1.
            itemView.setOnClickListener(v -> {
                if (null != context && context instanceof Activity) {
                    Router.getInstance().open((Activity) this.context, itemsBean.getTopicroute());
                    ReportUtils.reportTagged(this.context, "topic-event", String.format("点击第%d个话题", position + 1));
                }
            });
        }

    }
}
