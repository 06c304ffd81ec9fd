/*
 * Binds a publisher section of a home list: a title, a description, a "more" button that opens the
 * section route, and a nested RecyclerView of the section's publisher entries. bindData picks the
 * nested layout from the entry count. An odd count gets a vertical list driven by OddItemAdapter,
 * and an even count gets a two-column grid driven by EvenItemAdapter with GridSpacingDecoration.
 * The holder keeps one item decoration in a field and swaps it only when the layout kind changes.
 * Each adapter styles its cards with rounded shape drawables, loads covers through the app image
 * service, reports an exposure event on every bind, and reports a click event before routing.
 */
package com.obvalia.daltenix.dailylearn;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.widget.CornerImageView;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.newpicturebook.model.PublishModel;
import com.obvalia.utils.DisplayUtils;

import app.analytics.ReportUtils;
import app.router2.Router;
import app.image.ImageService;

import java.util.HashMap;
import java.util.List;

public class PublishHolder extends BaseViewHolder<PublishModel> {
    private TextView titleView;
    private TextView descView;
    private View moreButton;
    private RecyclerView recyclerView;
    /**
     * The one decoration attached to recyclerView: null before the first bind, the anonymous list
     * spacing after an odd bind, or a GridSpacingDecoration after an even bind; bindData reads its
     * type to decide whether to swap it.
     */
    RecyclerView.ItemDecoration itemDecoration;
    /**
     * Colour strings parsed with Color.parseColor on every card bind: the card background uses the
     * light colour, the count badge uses the translucent colour in the grid and the accent colour
     * in the list.
     */
    final String lightBgColor = "#EFEEFF";
    final String translucentColor = "#99000000";
    final String accentColor = "#FF8583FF";
    /**
     * Looks up the header views and the nested list once; layout manager, decoration and adapter
     * are set later in bindData because they depend on the bound model.
     */
    public PublishHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(ViewIds.tv_title);
        descView = itemView.findViewById(ViewIds.tv_desc);
        moreButton = itemView.findViewById(ViewIds.iv_more);
        recyclerView = itemView.findViewById(ViewIds.recycler);
    }

    /**
     * Sends the header exposure event on every bind, so a holder scrolled back into view reports
     * again. The parity test reads publishinfos.size(), so that list must be non-null; an empty
     * list counts as even and gets an empty grid.
     */
    @Override
    public void bindData(PublishModel model) {
        titleView.setText(model.info.name);
        descView.setText(model.info.descr);
        ReportUtils.reportTagged(itemView.getContext(), "englishbook_version_v2", "英文绘本馆_出版社按钮_曝光");
        // The listener captures this model and is replaced on each bind, so a recycled holder
        // routes to its current section; the context is cast to Activity because Router.open takes
        // one.
        moreButton.setOnClickListener(v -> {
            ReportUtils.reportTagged(itemView.getContext(), "englishbook_version_v2", "英文绘本馆_出版社按钮_点击");
            Router.getInstance().open((Activity) itemView.getContext(), model.info.route);
        });
        // Worked example: 3 entries give 3 % 2 = 1, so a one-column vertical list; 4 entries give
        // 0, so a two-column grid.
        if (model.info.publishinfos.size() % 2 != 0) {
            // 奇数
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            // The decoration is kept across rebinds with the same layout, so binding again
            // does not stack another set of offsets.
            if (itemDecoration == null || itemDecoration instanceof GridSpacingDecoration) {
                if (itemDecoration != null) {
                    recyclerView.removeItemDecoration(itemDecoration);
                }
                // Adds 15dp above every child whose adapter position is above 0, giving even gaps
                // between stacked cards and none before the first.
                itemDecoration = new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        int position = parent.getChildAdapterPosition(view);
                        if (position > 0) {
                            outRect.top = DisplayUtils.dp(15, itemView.getContext());
                        }
                    }
                };
                recyclerView.addItemDecoration(itemDecoration);
            }
            // A fresh adapter is made on each bind and setItems notifies it, so no item state
            // carries over from the previously bound model.
            OddItemAdapter oddItemAdapter = new OddItemAdapter();
            recyclerView.setAdapter(oddItemAdapter);
            oddItemAdapter.setItems(model.info.publishinfos);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(itemView.getContext(), 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            // Replaces the decoration when it is null or the list spacing; a GridSpacingDecoration
            // left from an earlier even bind is reused as is, since its spacing is fixed at 15dp
            // both ways.
            if (!(itemDecoration instanceof GridSpacingDecoration)) {
                if (itemDecoration != null) {
                    recyclerView.removeItemDecoration(itemDecoration);
                }
                GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(DisplayUtils.dp(15, itemView.getContext()), DisplayUtils.dp(15, itemView.getContext()));
                itemDecoration = gridSpacingDecoration;
                recyclerView.addItemDecoration(gridSpacingDecoration);
            }
            EvenItemAdapter evenItemAdapter = new EvenItemAdapter();
            recyclerView.setAdapter(evenItemAdapter);
            evenItemAdapter.setItems(model.info.publishinfos);
        }

    }
    /**
     * Lets MultiTypeAdapter create this holder; the row layout is inflated without attaching it,
     * leaving attachment to the RecyclerView.
     */
    public static class PublishHolderFactory implements MultiTypeAdapter.ViewHolderFactory {

        @Override
        public BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
            return new PublishHolder(inflater.inflate(LayoutRes2.home_item_publish, parent, false));
        }
    }

    /**
     * Grid adapter for an even number of entries; it reads the list set by setItems and uses the
     * outer holder's colours and context.
     */
    class EvenItemAdapter extends RecyclerView.Adapter<EvenItemAdapter.EvenViewHolder> {

        private List<PublishModel.PublishInfo> items;

        /**
         * Each bind rebuilds both shape drawables and the click listener for the card at position,
         * then sends an exposure event with the entry's theme id and zero-based position. The 12dp
         * radius is converted to pixels first.
         */
        @Override
        public void onBindViewHolder(@NonNull EvenViewHolder holder, int position) {
            PublishModel.PublishInfo info = items.get(position);
            int radius = DisplayUtils.dp(12, holder.background.getContext());
            ShapeDrawable shapeDrawable = new ShapeDrawable();
            shapeDrawable.setShape(new RoundRectShape(new float[] { radius, radius, radius, radius, radius, radius, radius, radius }, null, null));
            shapeDrawable.getPaint().setColor(Color.parseColor(lightBgColor));
            holder.background.setBackground(shapeDrawable);
            ShapeDrawable bgShapeDrawable = new ShapeDrawable();
            // RoundRectShape takes radii as x,y pairs for top-left, top-right, bottom-right and
            // bottom-left, so this badge rounds only its top-left and bottom-right corners.
            bgShapeDrawable.setShape(new RoundRectShape(new float[] { radius, radius, 0, 0, radius, radius, 0, 0 }, null, null));
            bgShapeDrawable.getPaint().setColor(Color.parseColor(translucentColor));
            holder.countView.setBackground(bgShapeDrawable);
            holder.countView.setText(info.booknum);
            int conerRadius = DisplayUtils.dp(15, itemView.getContext());
            holder.coverView.setCorners(conerRadius, conerRadius, conerRadius, conerRadius);
            ImageService imageService = AppHolder.getInstance().getImageService();
            // An OutOfMemoryError thrown while loading the cover is swallowed, so the title and
            // description below still get set.
            try {
                imageService.displayWithPlaceholder(info.icon, holder.coverView, DrawableIds.book_default_cover);
            } catch (OutOfMemoryError e) {
                // do nothing
            }
            holder.titleView.setText(info.name);
            holder.descView.setText(info.introduction);
            // The click sends the same theme id and bind-time position as the exposure event, then
            // routes to the entry's own route.
            holder.itemView.setOnClickListener(v -> {
                HashMap<String, String> params = new HashMap<>();
                params.put("m_list_id", info.themeid + "");
                params.put("m_order", position + "");
                ReportUtils.reportWithParams(itemView.getContext(), "englishbook_version_v2", "英文绘本馆_出版社_点击", params);
                Router.getInstance().open((Activity) itemView.getContext(), info.route);
            });
            HashMap<String, String> params = new HashMap<>();
            params.put("m_list_id", info.themeid + "");
            params.put("m_order", position + "");
            ReportUtils.reportWithParams(itemView.getContext(), "englishbook_version_v2", "英文绘本馆_出版社_曝光", params);
        }

        @NonNull
        @Override
        public EvenViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.home_item_publish_item_even, parent, false);
            return new EvenViewHolder(itemView);
        }

        public class EvenViewHolder extends RecyclerView.ViewHolder {
            View background;
            TextView countView;
            CornerImageView coverView;
            TextView titleView;
            TextView descView;
            EvenViewHolder(@NonNull View itemView) {
                super(itemView);
                background = itemView.findViewById(ViewIds.bg);
                countView = itemView.findViewById(ViewIds.tv_count);
                coverView = itemView.findViewById(ViewIds.conver);
                ImageView contentBg = itemView.findViewById(ViewIds.content_bg);
                titleView = itemView.findViewById(ViewIds.tv_title);
                descView = itemView.findViewById(ViewIds.tv_desc);
            }
        }
        /**
         * Keeps the list reference as given and refreshes the whole adapter; getItemCount treats a
         * null list as zero items.
         */
        public void setItems(List<PublishModel.PublishInfo> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    /**
     * List adapter for an odd number of entries; it binds the same fields as EvenItemAdapter but
     * inflates the odd card layout and styles the badge differently.
     */
    class OddItemAdapter extends RecyclerView.Adapter<OddItemAdapter.OddViewHolder> {

        private List<PublishModel.PublishInfo> items;

        @Override
        public void onBindViewHolder(@NonNull OddViewHolder holder, int position) {
            PublishModel.PublishInfo info = items.get(position);
            int radius = DisplayUtils.dp(12, holder.background.getContext());
            ShapeDrawable shapeDrawable = new ShapeDrawable();
            shapeDrawable.setShape(new RoundRectShape(new float[] { radius, radius, radius, radius, radius, radius, radius, radius }, null, null));
            shapeDrawable.getPaint().setColor(Color.parseColor(lightBgColor));
            holder.background.setBackground(shapeDrawable);
            ShapeDrawable bgShapeDrawable = new ShapeDrawable();
            // Radii pairs run top-left, top-right, bottom-right, bottom-left, so this badge rounds
            // its top-right and bottom-left corners, the mirror of the grid badge, and is filled
            // with the accent colour.
            bgShapeDrawable.setShape(new RoundRectShape(new float[] { 0, 0, radius, radius, 0, 0, radius, radius }, null, null));
            bgShapeDrawable.getPaint().setColor(Color.parseColor(accentColor));
            holder.countView.setBackground(bgShapeDrawable);
            holder.countView.setText(info.booknum);
            int conerRadius = DisplayUtils.dp(15, itemView.getContext());
            holder.coverView.setCorners(conerRadius,conerRadius,conerRadius,conerRadius);
            ImageService imageService = AppHolder.getInstance().getImageService();
            try {
                imageService.displayWithPlaceholder(info.icon,holder.coverView,DrawableIds.book_default_cover);
            } catch (OutOfMemoryError e) {
                // do nothing
            }
            holder.titleView.setText(info.name);
            holder.descView.setText(info.introduction);
            // Same report-then-route sequence as the grid card; position is the one passed to this
            // bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("m_list_id", info.themeid + "");
                    params.put("m_order", position + "");
                    ReportUtils.reportWithParams(itemView.getContext(), "englishbook_version_v2", "英文绘本馆_出版社_点击", params);
                    Router.getInstance().open((Activity) itemView.getContext(), info.route);
                }
            });
            HashMap<String, String> params = new HashMap<>();
            params.put("m_list_id", info.themeid + "");
            params.put("m_order", position + "");
            ReportUtils.reportWithParams(itemView.getContext(), "englishbook_version_v2", "英文绘本馆_出版社_曝光", params);
        }

        @NonNull
        @Override
        public OddViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.home_item_publish_item_odd, parent, false);
            return new OddViewHolder(itemView);
        }

        public class OddViewHolder extends RecyclerView.ViewHolder {
            View background;
            TextView countView;
            CornerImageView coverView;
            TextView titleView;
            TextView descView;

            OddViewHolder(@NonNull View itemView) {
                super(itemView);
                background = itemView.findViewById(ViewIds.bg);
                countView = itemView.findViewById(ViewIds.tv_count);
                coverView = itemView.findViewById(ViewIds.conver);
                titleView = itemView.findViewById(ViewIds.tv_title);
                descView = itemView.findViewById(ViewIds.tv_desc);
            }
        }

        public void setItems(List<PublishModel.PublishInfo> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    /**
     * Spreads a fixed total horizontal gap across the columns so that every column gets the same
     * width, and puts vertical spacing above every row but the first. It casts the parent's layout
     * manager, so it needs a GridLayoutManager.
     */
    class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private final int verticalSpacing;
        private final int horizontalSpacing;

        GridSpacingDecoration(int verticalSpacing, int horizontalSpacing) {
            this.verticalSpacing = verticalSpacing;
            this.horizontalSpacing = horizontalSpacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            int spanCount = manager.getSpanCount();
            int position = parent.getChildAdapterPosition(view);
            // With 2 spans and horizontalSpacing 30px, column 0 gets left 0 and right 30 - 30/2 =
            // 15, and column 1 gets left 30/2 = 15 and right 30 - 60/2 = 0. The gap between the
            // columns is then 15 + 15 = 30, and the outer edges get none.
            int column = position % spanCount;
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            // Positions 0 to spanCount - 1 form the first row and get no top offset.
            if (position >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }
    }
}
