/*
 * Shows a grid of entry cells, each with an icon or animation and a label. bindData uses 3 columns
 * when the item count divides by 3 and 4 columns otherwise, installs a new GridLayoutManager and
 * passes the items to EntryAdapter. GridSpacingDecoration measures one child to find the free
 * width between columns and splits it across the columns, and it adds a 15 dp top gap from the
 * second row on. Each cell reports an exposure event when it is bound and a click event before it
 * opens its route.
 */
package com.obvalia.daltenix.dailylearn;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cydevex.ui.widget.LottieFixView;
import com.airbnb.lottie.LottieDrawable;

import com.alvevel.business.app.AppHolder;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.newpicturebook.model.EntryModel;
import com.obvalia.utils.DisplayUtils;

import app.analytics.ReportUtils;
import app.image.ImageService;
import app.router2.Router;

import java.util.HashMap;
import java.util.List;

public class EntryViewHolder extends BaseViewHolder<EntryModel> {

    class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private final int topSpacing;

        GridSpacingDecoration(int spacing) {
            this.topSpacing = spacing;
        }

        private int spanWidth; // 相邻列之间的间距
        private int spanWidthCount; // spanWidth 对应的列数

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Requires the RecyclerView to use a GridLayoutManager, which bindData installs.
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            int spanCount = layoutManager.getSpanCount();

            // Computed from the first child measured and kept until the column count changes.
            if (spanWidth == 0 || spanWidthCount != spanCount) { // 首次或列数变化时计算
                int parentWidth = parent.getMeasuredWidth();
                // 父控件宽度只剩内边距时改用屏幕宽度
                if (parentWidth == parent.getPaddingLeft() + parent.getPaddingRight()) {
                    // Falls back to the screen width when the measured width is only the padding,
                    // as it is before the list is laid out.
                    parentWidth = DisplayUtils.getScreenWidth(parent.getContext());
                }
                // Measures the child with AT_MOST limits so that its natural width is known before
                // layout.
                view.measure(View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(parent.getMeasuredHeight(), View.MeasureSpec.AT_MOST));
                // Worked example: parent width 1080, no padding, child width 300 and 3 columns
                // give (1080 - 900) / 2 = 90 px between columns.
                spanWidth = (parentWidth - parent.getPaddingLeft() - parent.getPaddingRight()
                        - (view.getMeasuredWidth() * spanCount)) / (spanCount - 1); // 除不尽向下取整
                // Stores the column count so the cached spacing is recomputed only when bindData
                // switches between 3 and 4 columns.
                spanWidthCount = spanCount;
            }

            int childPosition = parent.getChildAdapterPosition(view);
            int column = childPosition % spanCount; // 以 3 列为例： 左0:1 2:右

            // 左右间距按列分配
            outRect.left = column * spanWidth / spanCount;
            // With spacing 90 and 3 columns, the offsets are 0/60, 30/30 and 60/0. Every cell
            // loses 60 px in total, so all cells stay the same width, and each adjacent pair gets
            // 60 + 30 = 90 px between them.
            outRect.right = spanWidth - (column + 1) * spanWidth / spanCount;

            // 行间距：后面几行都加上
            if (childPosition >= spanCount) {
                // childPosition >= spanCount selects every row after the first. With 3 columns,
                // that is item 3 onward.
                outRect.top = topSpacing;
            }
        }
    }

    private RecyclerView recyclerView;
    private EntryAdapter adapter;

    public EntryViewHolder(@NonNull View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(ViewIds.recycler);
        // The row gap is 15 dp, converted to pixels once.
        recyclerView.addItemDecoration(new GridSpacingDecoration(DisplayUtils.dpToPx(15, itemView.getContext())));
        adapter = new EntryAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindData(EntryModel data) {
        // For example, 6 items give 3 columns and 7 or 8 items give 4. An empty list gives 3,
        // because 0 % 3 == 0.
        int columeCount = 3;
        if (!(data.info.entryinfos.size() % 3 == 0)) {
            columeCount = 4;
        }
        // A new manager on every bind makes the decoration see any change in span count.
        GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), columeCount);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setItems(data.info.entryinfos);
    }

    class EntryAdapter extends RecyclerView.Adapter<EntryAdapter.EntryItemHolder> {
        /**
         * Null until the first setItems call. getItemCount treats null as empty.
         */
        private List<EntryModel.Info> items;

        public class EntryItemHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            LottieFixView lottieIcon;
            TextView title;

            EntryItemHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(ViewIds.iv_icon);
                lottieIcon = itemView.findViewById(ViewIds.lottie_icon);
                title = itemView.findViewById(ViewIds.tv_tag);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull EntryItemHolder holder, int position) {
            EntryModel.Info info = items.get(position);
            // An icontype of 1 plays a Lottie animation and any other value shows a static image.
            // Both views have their visibility set because recycled holders may have shown the
            // other kind.
            if (info.icontype == 1) {
                holder.lottieIcon.setVisibility(View.VISIBLE);
                holder.icon.setVisibility(View.GONE);
                holder.lottieIcon.setAnimationFromUrl(info.url);
                holder.lottieIcon.setRepeatCount(LottieDrawable.INFINITE); // 无限循环
                holder.lottieIcon.playAnimation();
            } else {
                holder.lottieIcon.setVisibility(View.GONE);
                holder.icon.setVisibility(View.VISIBLE);
                ImageService imageService = AppHolder.getInstance().getImageService();
                try {
                    // Tablets load padurl and phones load url. An OutOfMemoryError is swallowed,
                    // leaving the cell without the image.
                    imageService.displayWithPlaceholder(DisplayUtils.isPad(holder.icon.getContext()) ? info.padurl : info.url, holder.icon, DrawableIds.book_default_cover);
                } catch (OutOfMemoryError error) {
                    // ignore: ui empty
                }
            }

            holder.title.setText(info.text);
            // The listener captures the bind-time position, so m_order is zero-based and fixed
            // when the cell is bound.
            holder.itemView.setOnClickListener(view -> {
                HashMap<String, String> params = new HashMap<>();
                params.put("m_name", info.text);
                params.put("m_order", position + "");
                ReportUtils.reportWithParams(itemView.getContext(), "englishbook_version_v2", "英文绘本馆_金刚位_点击", params);
                // itemView here is the outer section's view, whose context must be an Activity.
                Router.getInstance().navigate((Activity) itemView.getContext(),  info.route);
            });
            // Exposure is reported on every bind, so a cell scrolled back into view is reported
            // again.
            HashMap<String, String> params = new HashMap<>();
            params.put("m_name", info.text);
            params.put("m_order", position + "");
            ReportUtils.reportWithParams(itemView.getContext(), "englishbook_version_v2", "英文绘本馆_金刚位_曝光", params);
        }

        @NonNull
        @Override
        public EntryItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.home_item_entry_item, parent, false);
            return new EntryItemHolder(itemView);
        }

        public void setItems(List<EntryModel.Info> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

    }

    /**
     * Creates section holders from the entry layout and needs no extra state.
     */
    public static class EntryFactory implements MultiTypeAdapter.ViewHolderFactory {

        @Override
        public BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
            return new EntryViewHolder(inflater.inflate(LayoutRes2.home_item_entry, parent, false));
        }
    }
}
