/*
 * Binds a home-screen row that lists publishers from a PublishModel in one of two shapes chosen by
 * the count. An odd count gets a one-column vertical list through OddAdapter, and an even count,
 * zero included, gets a four-column grid through EvenAdapter. Each bind installs a fresh layout
 * manager and adapter, and replaces the item decoration only when the shape changes, using the
 * itemDecoration field to track which kind is attached. Both adapters draw rounded backgrounds and
 * count badges from the shared color strings, load the cover through the app's image service, and
 * report an exposure on each bind and a click before opening the entry's route.
 */
package com.obvalia.daltenix.pad.home;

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
import com.obvalia.daltenix.LayoutIds;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.dailylearn.BaseViewHolder;
import com.obvalia.daltenix.dailylearn.MultiTypeAdapter;
import com.obvalia.daltenix.newpicturebook.model.PublishModel;
import com.obvalia.utils.DisplayUtils;

import app.router2.Router;
import app.analytics.ReportUtils;
import app.image.ImageService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishHolder extends BaseViewHolder<PublishModel> {

    public PublishHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(ViewIds.tv_title);
        descView = itemView.findViewById(ViewIds.tv_desc);
        moreView = itemView.findViewById(ViewIds.iv_more);
        recycler = itemView.findViewById(ViewIds.recycler);
    }

    private TextView titleView;
    private TextView descView;
    private View moreView;
    private RecyclerView recycler;
    /**
     * Matches the current layout; replaced when a bind switches to the other layout.
     */
    RecyclerView.ItemDecoration itemDecoration;

    @Override
    public void bindData(final PublishModel model) {
        titleView.setText(model.info.name);
        descView.setText(model.info.descr);
        // The more button's exposure is reported on every bind, not once per model.
        ReportUtils.reportTagged(itemView.getContext(), "englishbook_version_v2", "英文绘本馆_出版社按钮_曝光");
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportTagged(itemView.getContext(), "englishbook_version_v2", "英文绘本馆_出版社按钮_点击");
                // The row's context must be an Activity for this cast to succeed.
                Router.getInstance().open((Activity) itemView.getContext(), model.info.route);
            }
        });
        // Parity picks the layout: 3 entries give a vertical list, 4 give one grid row, and 0
        // falls to the grid branch with nothing to show.
        if (model.info.publishinfos.size() % 2 != 0) {
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
            manager.setOrientation(RecyclerView.VERTICAL);
            recycler.setLayoutManager(manager);
            // A null field means nothing is attached yet, and a GridSpacingDecoration means the
            // last bind used the grid, so that decoration is removed before the list spacing is
            // added. An already attached list decoration is kept, so repeated odd binds never
            // stack gaps.
            if (itemDecoration == null || itemDecoration instanceof GridSpacingDecoration) {
                if (itemDecoration != null) {
                    recycler.removeItemDecoration(itemDecoration);
                }
                // Each entry after the first gets a 15 dp gap above it, and a view with no adapter
                // position (-1) gets none.
                itemDecoration = new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        int position = parent.getChildAdapterPosition(view);
                        if (position > 0) {
                            outRect.top = DisplayUtils.dp(15f, itemView.getContext());
                        }
                    }
                };
                recycler.addItemDecoration(itemDecoration);
            }
            // A new adapter on each bind drops views from the other layout, since the two adapters
            // inflate different item layouts.
            OddAdapter adapter = new OddAdapter();
            recycler.setAdapter(adapter);
            adapter.setItems(model.info.publishinfos);
        } else {
            GridLayoutManager manager = new GridLayoutManager(itemView.getContext(), 4);
            recycler.setLayoutManager(manager);
            // Only a non-grid decoration, or none, is replaced here, so the grid spacing is added
            // once however often an even count is bound.
            if (!(itemDecoration instanceof GridSpacingDecoration)) {
                if (itemDecoration != null) {
                    recycler.removeItemDecoration(itemDecoration);
                }
                // Both gaps are 15 dp: the first argument is the gap above each grid row after the
                // first, and the second is the total horizontal gap between columns.
                itemDecoration = new GridSpacingDecoration(DisplayUtils.dp(15f, itemView.getContext()), DisplayUtils.dp(15f, itemView.getContext()));
                recycler.addItemDecoration(itemDecoration);
            }
            EvenAdapter adapter = new EvenAdapter();
            recycler.setAdapter(adapter);
            adapter.setItems(model.info.publishinfos);
        }
    }


    /**
     * Single-column entries; the same body as EvenAdapter except for the item layout and the
     * badge's corners and color.
     */
    class OddAdapter extends RecyclerView.Adapter<OddAdapter.OddViewHolder> {
        private List<PublishModel.PublishInfo> items;

        @NonNull
        @Override
        public OddViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new OddViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.home_item_publish_item_odd, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final OddViewHolder holder, final int position) {
            final PublishModel.PublishInfo info = items.get(position);
            // Radius is half of 24 dp, converted by DisplayUtils.dp, and it serves every rounded
            // corner here.
            int dpWidth = 24;
            int radius = DisplayUtils.dp(dpWidth / 2.0f, holder.bgView.getContext());
            ShapeDrawable drawable;
            drawable = new ShapeDrawable();
            // RoundRectShape takes eight radii as x,y pairs for top-left, top-right, bottom-right
            // and bottom-left; setting all eight rounds every corner of the background.
            drawable.setShape(new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, null, null));
            drawable.getPaint().setColor(Color.parseColor(lightColor));
            holder.bgView.setBackground(drawable);
            drawable = new ShapeDrawable();
            // On the count badge only the top-right and bottom-left corners are rounded.
            drawable.setShape(new RoundRectShape(new float[]{0, 0, radius, radius, 0, 0, radius, radius}, null, null));
            drawable.getPaint().setColor(Color.parseColor(accentColor));
            holder.countView.setBackground(drawable);
            holder.countView.setText(info.booknum);
            int coverCorner = DisplayUtils.dp(15f, itemView.getContext());
            holder.coverView.setCorners(coverCorner, coverCorner, coverCorner, coverCorner);
            ImageService imageService = AppHolder.getInstance().getImageService();
            // An OutOfMemoryError from starting the image load is swallowed, so the title and
            // description below are still set.
            try {
                imageService.displayWithPlaceholder(info.icon, holder.coverView, DrawableIds.book_default_cover);
            } catch (OutOfMemoryError ignored) {
            }

            holder.titleView.setText(info.name);
            holder.descView.setText(info.introduction);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    java.util.Map<String, String> params = new HashMap<>();
                    params.put("m_list_id", "" + info.themeid);
                    // Reports the position captured when this view was bound.
                    params.put("m_order", "" + position);
                    ReportUtils.reportWithParams(itemView.getContext(), "englishbook_version_v2", "英文绘本馆_出版社_点击", params);
                    Router.getInstance().open((Activity) itemView.getContext(), info.route);
                }
            });
            // Exposure is reported on every bind, so rebinding on scroll reports the same entry
            // again.
            Map<String, String> params = new HashMap<>();
            params.put("m_list_id", "" + info.themeid);
            params.put("m_order", "" + position);
            ReportUtils.reportWithParams(itemView.getContext(), "englishbook_version_v2", "英文绘本馆_出版社_曝光", params);
        }

        @Override
        public int getItemCount() {
            // Shows no items until setItems is called.
            return items == null ? 0 : items.size();
        }

        /**
         * Keeps the caller's list by reference and redraws every item.
         */
        public void setItems(List<PublishModel.PublishInfo> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public class OddViewHolder extends RecyclerView.ViewHolder {
            View bgView;
            TextView countView, titleView, descView;
            CornerImageView coverView;

            OddViewHolder(@NonNull View itemView) {
                super(itemView);
                bgView = itemView.findViewById(ViewIds.bg);
                countView = itemView.findViewById(ViewIds.tv_count);
                coverView = itemView.findViewById(ViewIds.conver);
                titleView = itemView.findViewById(ViewIds.tv_title);
                descView = itemView.findViewById(ViewIds.tv_desc);
            }
        }

    }

    /**
     * Grid cells: differs from OddAdapter in its item layout, the badge rounding and the badge
     * color.
     */
    class EvenAdapter extends RecyclerView.Adapter<EvenAdapter.EvenViewHolder> {
        private List<PublishModel.PublishInfo> items;

        @NonNull
        @Override
        public EvenViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new EvenViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.home_item_publish_item_even, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final EvenViewHolder holder, final int position) {
            final PublishModel.PublishInfo info = items.get(position);
            int dpWidth = 24;
            int radius = DisplayUtils.dp(dpWidth / 2.0f, holder.bgView.getContext());
            ShapeDrawable drawable;
            drawable = new ShapeDrawable();
            drawable.setShape(new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, null, null));
            drawable.getPaint().setColor(Color.parseColor(lightColor));
            holder.bgView.setBackground(drawable);
            drawable = new ShapeDrawable();
            // The badge is rounded on the top-left and bottom-right corners, mirroring the odd
            // layout's badge.
            drawable.setShape(new RoundRectShape(new float[]{radius, radius, 0, 0, radius, radius, 0, 0}, null, null));
            drawable.getPaint().setColor(Color.parseColor(overlayColor));
            holder.countView.setBackground(drawable);
            holder.countView.setText(info.booknum);
            int coverCorner = DisplayUtils.dp(15f, itemView.getContext());
            holder.coverView.setCorners(coverCorner, coverCorner, coverCorner, coverCorner);
            ImageService imageService = AppHolder.getInstance().getImageService();
            try {
                imageService.displayWithPlaceholder(info.icon, holder.coverView, DrawableIds.book_default_cover);
            } catch (OutOfMemoryError ignored) {
            }
            holder.titleView.setText(info.name);
            holder.descView.setText(info.introduction);
            holder.itemView.setOnClickListener((v) -> {
                java.util.Map<String, String> params = new HashMap<>();
                params.put("m_list_id", "" + info.themeid);
                params.put("m_order", "" + position);
                ReportUtils.reportWithParams(itemView.getContext(), "englishbook_version_v2", "英文绘本馆_出版社_点击", params);
                Router.getInstance().open((Activity) itemView.getContext(), info.route);
            });
            Map<String, String> params = new HashMap<>();
            params.put("m_list_id", "" + info.themeid);
            params.put("m_order", "" + position);
            ReportUtils.reportWithParams(itemView.getContext(), "englishbook_version_v2", "英文绘本馆_出版社_曝光", params);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public void setItems(List<PublishModel.PublishInfo> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public class EvenViewHolder extends RecyclerView.ViewHolder {
            View bgView;
            TextView countView, titleView, descView;
            CornerImageView coverView;

            EvenViewHolder(@NonNull View itemView) {
                super(itemView);
                bgView = itemView.findViewById(ViewIds.bg);
                countView = itemView.findViewById(ViewIds.tv_count);
                coverView = itemView.findViewById(ViewIds.conver);
                ImageView contentBgView = itemView.findViewById(ViewIds.content_bg);
                titleView = itemView.findViewById(ViewIds.tv_title);
                descView = itemView.findViewById(ViewIds.tv_desc);
            }
        }
    }

    /**
     * Color strings parsed with Color.parseColor on every bind: lightColor fills the card
     * background, overlayColor the even badge, and accentColor the odd badge.
     */
    final String lightColor = "#EFEEFF";
    final String overlayColor = "#99000000";
    final String accentColor = "#FF8583FF";

    /**
     * Splits a fixed horizontal gap across grid columns so each column gives up nearly the same
     * width and the outer edges get none.
     */
    class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;
        private final int spacingTop;

        /**
         * The vertical gap comes first in the arguments, then the horizontal one.
         */
        GridSpacingDecoration(int spacingTop, int spacingPx) {
            this.spacingTop = spacingTop;
            spacing = spacingPx;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The cast holds because this decoration is only attached in the branch that installs
            // a GridLayoutManager.
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            // With spacing 30 and 4 columns, using integer division: column 0 gets left 0 and
            // right 23, column 1 gets 7 and 15, column 2 gets 15 and 8, and column 3 gets 22 and
            // 0. Each right plus the next column's left makes 30, and each column gives up 22 or
            // 23 px in total.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;

            // Items in the first row (positions below spanCount) get no top gap, so vertical
            // spacing appears only between rows.
            if (position >= spanCount) {
                outRect.top = spacingTop; // item top
            }
        }
    }

    /**
     * Inflates this row's layout without attaching it, leaving RecyclerView to add it to the
     * parent.
     */
    public static class Factory implements MultiTypeAdapter.ViewHolderFactory {
        @Override
        public BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
            return new PublishHolder(inflater.inflate(LayoutIds.home_item_publish_pad, parent, false));
        }
    }
}
