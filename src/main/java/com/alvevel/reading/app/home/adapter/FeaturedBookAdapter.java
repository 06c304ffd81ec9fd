/*
 * Supplies RecyclerView cards for a list of LinkInfo entries, one cover image per card.
 * onCreateViewHolder inflates the card, and the holder sizes the cover and its container margins
 * from the screen's short side; onBindViewHolder then passes each item to bindFeaturedItem. When
 * the badge flag is on, binding first resizes the card for the current orientation. Binding also
 * sets the badge visibility, rounds the cover, loads the cover image asynchronously and sets a
 * click handler that opens the item's route and reports an event. The orientation flag is read
 * once in the constructor, and setLandscape can change it for later binds.
 */
package com.alvevel.reading.app.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.business.widget.CornerImageView;
import com.alvevel.reading.R;
import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;

import app.image.ImageService.ImageLoadCallback;
import app.util.DeviceUtils;
import app.core.AppGlobals;
import app.course.model.LinkInfo;
import app.router2.Router;
import app.analytics.ReportUtils;

import java.util.List;

/**
 * 精选绘本卡片
 */
public class FeaturedBookAdapter implements AdapterDelegate<LinkInfo> {

    /**
     * The click handler casts this to Activity, so callers must pass an Activity context.
     */
    private Context context;
    /**
     * Short and long screen sides are read once at construction and reused for every size computed
     * here.
     */
    private int screenWidth;
    private int screenHeight;
    private String tag = "tag5";
    private boolean isLandscape = false;
    private boolean showBadge = false;

    /**
     * The badge flag gates both the badge image set in each holder and the orientation-based
     * resize in applyLayout.
     */
    public FeaturedBookAdapter(Context context, boolean showBadge_) {
        this.context = context;
        this.showBadge = showBadge_;
        this.screenWidth = DeviceUtils.getShortSide(this.context);
        this.screenHeight = DeviceUtils.getLongSide(this.context);
        this.isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Null items or holders are skipped. Otherwise the layout, badge, corners, image and click are
     * all reapplied on each bind, because holders are recycled between positions.
     */
    private void bindFeaturedItem(LinkInfo item, FeaturedHolder holder) {
        if (item == null || holder == null) {
            return;
        }

        applyLayout(holder);

        // Visibility follows the item's VIP flag on every bind, whether or not the badge image was
        // set in the holder.
        holder.badge.setVisibility(item.isVip() ? View.VISIBLE : View.GONE);
        //设置圆角
        int cIntimate = DeviceUtils.dpToPx(12.0f, context);
        holder.cover.setCorners(cIntimate, cIntimate, cIntimate, cIntimate);
        // Loads asynchronously. The cover is cleared first, and only a successful, non-null result
        // for the item still bound to this holder sets it.
        holder.boundItem = item;
        holder.cover.setImageDrawable(null);
        AppGlobals.getLogger().preload(item.getUrl(), new ImageLoadCallback() {
            @Override
            public void onResult(boolean success, Bitmap bitmap, String url) {
                if (success && bitmap != null && holder.boundItem == item) {
                    holder.cover.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.cover.setImageBitmap(bitmap);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route comes from the item captured at bind time, so a recycled holder always
                // opens its current item.
                Router.getInstance().open((Activity) context, item.getRoute());
                ReportUtils.reportTaggedDefault("绘本_首页v2", "精选绘本_精选绘本_点击");
            }
        });
    }

    /**
     * Does nothing unless the badge flag is set, so the sizes and margins from the holder
     * constructor stay as they are. For example, a 1024 px long side in landscape gives w = 176, h
     * = 207 and gap = 6. A 768 px short side in portrait gives about 176 × 207 with a gap of 6.
     */
    private void applyLayout(FeaturedHolder holder) {
        if (!showBadge) return;
        {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) holder.cover.getLayoutParams();
            // The cast still yields margin params, so only the four margins are written below.
            ViewGroup.MarginLayoutParams rp = (ConstraintLayout.LayoutParams) holder.container.getLayoutParams();
            int w, h, gap;

            if (isLandscape) {
                w = (int) (screenHeight * 0.171875f);
                h = (int) (screenHeight * 0.20214844f);
                gap = (int) (screenHeight * 0.005859375f);
            } else {
                w = (int) (screenWidth * 0.22916667f);
                h = (int) (screenWidth * 0.26953125f);
                gap = (int) (screenWidth * 0.0078125f);
            }

            lp.width = w;
            lp.height = h;
            lp.dimensionRatio = "176:207";

            holder.cover.setLayoutParams(lp);

            rp.leftMargin = gap;
            rp.rightMargin = gap;
            rp.topMargin = gap;
            rp.bottomMargin = gap;

            holder.container.setLayoutParams(rp);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new FeaturedHolder(LayoutInflater.from(parent.getContext()).inflate(2131494138, parent, false));
    }

    @Override
    public boolean isForViewType(List<LinkInfo> items, int position) {
        return true;
    }

    @Override
    public void onBindViewHolder(List<LinkInfo> items, int position, RecyclerView.ViewHolder holder) {
        if (holder != null && items != null && items.size() > position) {
            bindFeaturedItem(items.get(position), (FeaturedHolder) holder);
        }
    }

    /**
     * Sizes are set once per inflated view: the cover width is 0.26133335 of the short side, and
     * each margin is 0.016 of it. With a 1000 px short side, that gives 261 and 16.
     */
    private class FeaturedHolder extends RecyclerView.ViewHolder {
        CornerImageView cover;
        ImageView badge;
        ConstraintLayout container;
        /**
         * Holds the item most recently bound here; the image callback compares by identity, so a
         * late result for an earlier item is dropped.
         */
        LinkInfo boundItem;

        FeaturedHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.civ_cover);
            container = itemView.findViewById(R.id.cl_container);
            badge = itemView.findViewById(R.id.civ_badge);
            ConstraintLayout bg = itemView.findViewById(R.id.cl_bg);
            ConstraintLayout.LayoutParams lp =(ConstraintLayout.LayoutParams) cover.getLayoutParams();
            lp.width = (int)(screenWidth * 0.26133335f);
            cover.setLayoutParams(lp);
            int ibg = (int)(screenWidth * 0.016f);
            ViewGroup.MarginLayoutParams rp = (ConstraintLayout.LayoutParams) container.getLayoutParams();
            rp.leftMargin = ibg;
            rp.rightMargin = ibg;
            rp.topMargin = ibg;
            rp.bottomMargin = ibg;
            container.setLayoutParams(rp);
            // The badge drawable is assigned only in badge mode; bindFeaturedItem still toggles
            // the badge's visibility for every item.
            if (showBadge) {
                badge.setImageResource(2131232511);
            }
        }
    }

    /**
     * Affects only binds that run after this call, through applyLayout.
     */
    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }

}
