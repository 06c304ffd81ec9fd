/*
 * Adapts `EntryItem` rows into an icon grid cell for a RecyclerView-style delegate list, and
 * reports a visit on every bind and a click when a cell is tapped. The constructor measures the
 * screen's short side once, and the view holder sizes each cell from it. `onBindViewHolder` guards
 * the list and position, then `bindItem` does the work. `bindItem` picks either an animated view
 * or a static image, sets the label and its padding, and attaches a click listener that opens the
 * item's route. The image view's tag ties an async image result to the item it was requested for.
 */
package com.alvevel.reading.app.ybook.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.cydevex.ui.widget.LottieFixView;

import app.image.ImageService;
import app.util.DeviceUtils;
import app.core.AppGlobals;
import ad.cache.AdEventTracker;
import app.analytics.ReportUtils;
import app.router2.Router;

import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;
import com.alvevel.reading.app.ybook.feed.EntryItem;
import com.rendavel.tvcast.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IconAdapter implements AdapterDelegate<EntryItem> {

    /**
     * Short side of the screen in pixels, taken once in the constructor; every icon dimension in
     * the holder is a fraction of it.
     */
    private int screenWidth;
    private Context context;
    /**
     * The initial 15 is always replaced in the constructor by 5dp converted to pixels.
     */
    private int padding = 15;
    private String nameKey = "m_name";
    private String orderKey = "m_order";

    public IconAdapter(Context context) {
        this.context = context;
        screenWidth = DeviceUtils.getShortSide(context);
        padding = DeviceUtils.dpToPx(5f, this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.home_icon_layout, parent, false);
        return new IconViewHolder(root);
    }

    @Override
    public void onBindViewHolder(List<EntryItem> items, int position, RecyclerView.ViewHolder holder) {
        // Binding is skipped silently when the position is past the end of the list.
        if (holder != null && items != null && items.size() > position) {
            final EntryItem item = items.get(position);
            bindItem((IconViewHolder) holder, item, position);
        }
    }

    @Override
    public boolean isForViewType(List<EntryItem> items, int position) {
        // Claims every position, so this delegate handles the whole list it is given.
        return true;
    }

    private void bindItem(IconViewHolder holder, final EntryItem item, final int position) {
        if (holder == null || item == null) {
            return;
        }

        // These reports fire on every bind, so a cell that is scrolled off and rebound is reported
        // again with the same name and position.
        Map<String, String> params = new HashMap<>();
        params.put(nameKey, item.getText());
        params.put(orderKey, "" + position);
        ReportUtils.reportWithParams(context, "homepage_edition_v3", "icon_visit",
                params);
        Map<String, Long> idParams = new HashMap<>();
        idParams.put("a_id", (long) item.getId());
        AdEventTracker.reportShow("2_Homepage_edition_v3_page", "2_Icons_area", "", idParams);
        // Icon type 1 plays a URL-loaded animation; any other value loads a static bitmap.
        if (item.getIconType() == 1) {
            holder.animView.setVisibility(View.VISIBLE);
            holder.iconImage.setVisibility(View.GONE);
            // Clearing the tag makes any image load still pending for a previous item fail the tag
            // check below, so it cannot draw over the animation.
            holder.iconImage.setTag(null);
            holder.animView.setAnimationFromUrl(item.getUrl());
            // A repeat count of -1 makes the Lottie animation loop without end.
            holder.animView.setRepeatCount(-1);
            holder.animView.playAnimation();
        } else {
            holder.animView.setVisibility(View.GONE);
            holder.iconImage.setVisibility(View.VISIBLE);
            // The tag records which item this recycled view currently shows; the load callback
            // compares against it by identity.
            holder.iconImage.setTag(item);
            AppGlobals.getLogger().preload(item.getUrl(), new ImageService.ImageLoadCallback() {
                @Override
                public void onResult(boolean success, Bitmap bitmap, String url) {
                    // The result is dropped if the load failed, or if the view has since been
                    // rebound to another item or to an animation.
                    if (success && bitmap != null && holder.iconImage.getTag() == item) {
                        holder.iconImage.setImageBitmap(bitmap);
                    }
                }
            });
        }

        holder.nameView.setVisibility(View.VISIBLE);
        holder.nameView.setText(item.getText());
        int bottomPadding = 0;
        // Only positions 0 to 4, the first five cells, get the bottom padding; later cells get
        // none.
        if (position <= 4) {
            bottomPadding = padding;
        }
        holder.nameView.setPadding(0, 0, 0, bottomPadding);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler reports with the position captured at bind time, not the
                // holder's current position.
                Router.getInstance().open((Activity) context, item.getRoute());

                Map<String, String> params = new HashMap<>();
                params.put(nameKey, item.getText());
                params.put(orderKey, "" + position);
                ReportUtils.reportWithParams(context, "homepage_edition_v3", "icon_click",
                        params);
                Map<String, Long> idParams = new HashMap<>();
                idParams.put("a_id", (long) item.getId());
                AdEventTracker.reportClick("2_Homepage_edition_v3_page", "2_Icons_area", "", idParams);
            }
        });
    }

    private class IconViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImage;
        LottieFixView animView;
        TextView nameView;

        IconViewHolder(View root) {
            super(root);
            iconImage = root.findViewById(R.id.icon_image);
            animView = root.findViewById(R.id.anim_view);
            nameView = root.findViewById(R.id.name_view);
            // Each icon is 17.6% of the short side wide and 15.2% high, so 1080 px gives 190 by
            // 164. The label's top margin equals the image height so the text sits below the
            // image.
            int singleIconWidth = (int) (screenWidth * 0.176f);
            int imageHeight = (int) (screenWidth * 0.152f);

            ConstraintLayout.LayoutParams iconLayoutParams =
                    (ConstraintLayout.LayoutParams) iconImage.getLayoutParams();
            iconLayoutParams.width = singleIconWidth;
            iconLayoutParams.height = imageHeight;
            iconImage.setLayoutParams(iconLayoutParams);

            ConstraintLayout.LayoutParams animParams =
                    (ConstraintLayout.LayoutParams) animView.getLayoutParams();
            animParams.width = singleIconWidth;
            animParams.height = imageHeight;
            animView.setLayoutParams(animParams);

            ConstraintLayout.LayoutParams nameParams =
                    (ConstraintLayout.LayoutParams) nameView.getLayoutParams();
            nameParams.topMargin = imageHeight;
            nameView.setLayoutParams(nameParams);
        }
    }
}
