/*
 * Binds VipPageInfo items into equity rows, sized from the screen's short side. Each new row is
 * inflated and scaled once, in layoutItem, against a 750-unit design width, and recycled rows keep
 * that layout. Every bind loads the icon, sets the texts, and sets or clears the arrow, the click
 * routing and the badge, because recycled rows carry the previous item's state.
 */
package com.alvevel.reading.vip.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageService;
import app.util.DeviceUtils;
import app.widget.BaseListAdapter;
import app.core.AppGlobals;

import app.analytics.ReportUtils;
import app.router2.Router;

import com.alvevel.reading.R;
import com.alvevel.reading.vip.model.VipEquityList;
import com.alvevel.reading.vip.model.VipPageInfo;

public class VipItemAdapter extends BaseListAdapter<VipPageInfo> {
    /**
     * Used as an Activity for routing on click, so the adapter must be built with an Activity
     * context.
     */
    private final Context context4;

    public VipItemAdapter(Context context, VipEquityList model) {
        super(context, model);
        this.context4 = context;
    }

    /**
     * Sizes the row and its children from the short side alone, so rows look the same in either
     * orientation.
     */
    private void layoutItem(View view, ViewHolder holder) {
        int width = DeviceUtils.getShortSide(context4);
        // The design width is 750 units; on a 1080-pixel short side the scale is 1.44.
        float scale = width / 750.0f;
        int padding = DeviceUtils.dpToPx(24, context4);
        // 24 dp is taken off the short side to get the row width.
        int realWidth = width - padding;
        // The height keeps a fixed ratio to the width; a 1000-pixel row gets 264 pixels.
        int realHeight = (int) (realWidth * 0.26415094339f);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = realHeight;
        view.setLayoutParams(params);
        BitmapDrawable drawable = new BitmapDrawable(AppGlobals.getLogger()
                .getScaledBitmap(R.drawable.widget_item_bg, realWidth, realHeight));
        // The background bitmap is scaled to exactly the row size, so it does not stretch.
        view.setBackgroundDrawable(drawable);

        // The icon is a square, 246/1113 of the row width; a 1000-pixel row gives 221.
        int size = (int) (realWidth / 1113.0f * 246);
        ViewGroup.MarginLayoutParams ivParam = (ViewGroup.MarginLayoutParams) holder.icon.getLayoutParams();
        ivParam.width = size;
        ivParam.height = size;
        ivParam.leftMargin = (int) (32 * scale);
        holder.icon.setLayoutParams(ivParam);

        // Pixel units are used so the sizes follow the scale and not the font setting; at scale
        // 1.44 the title is 51.84 px.
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
        holder.subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * scale);

        ((ViewGroup.MarginLayoutParams)holder.title.getLayoutParams()).rightMargin = (int) (10 * scale);
        ((ViewGroup.MarginLayoutParams)holder.subtitle.getLayoutParams()).rightMargin = (int) (10 * scale);

        ((ViewGroup.MarginLayoutParams)holder.title.getLayoutParams()).leftMargin = (int) (56 * scale);
        ((ViewGroup.MarginLayoutParams)holder.subtitle.getLayoutParams()).leftMargin = (int) (56 * scale);

    }


    @Override
    protected View newView(int position, View convertView, ViewGroup parent) {
        // Inflation and layoutItem run only for new rows; recycled ones keep their sizes.
        if (convertView == null) {
            convertView = LayoutInflater.from(context4).inflate(R.layout.widget_item_layout, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.item_icon);
            holder.title = convertView.findViewById(R.id.item_title);
            holder.subtitle = convertView.findViewById(R.id.item_subtitle);
            holder.actionIcon = convertView.findViewById(R.id.item_action_icon);
            holder.badgeIcon = convertView.findViewById(R.id.item_badge_view);
            convertView.setTag(holder);
            layoutItem(convertView, (ViewHolder) convertView.getTag());
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final VipPageInfo item = (VipPageInfo) getItem(position);
        // The titles are made visible on any result, success or failure.
        AppGlobals.getLogger().loadImage(item.getOriginPic(), holder.icon, new ImageService.ImageLoadCallback() {
            @Override
            public void onResult(boolean success, Bitmap bmp, String url) {
                holder.title.setVisibility(View.VISIBLE);
                holder.subtitle.setVisibility(View.VISIBLE);
            }
        });

        holder.title.setText(item.getBigTitle());
        holder.subtitle.setText(item.getDesc());
        // Both the arrow and the listener must be cleared here; otherwise a recycled row would
        // still route to the old item.
        if (TextUtils.isEmpty(item.getRoute())) {
            holder.actionIcon.setImageBitmap(null);
            convertView.setOnClickListener(null);
        } else {
            holder.actionIcon.setImageBitmap(AppGlobals.getLogger().getBitmap(context4,
                    R.drawable.ic_to_addr));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportUtils.reportTagged(context4, "VIP_Page", item.getBigTitle());
                    // This cast needs context4 to be an Activity.
                    Router.getInstance().route((Activity) context4, item.getRoute());
                }
            });
        }

        if (item.isEtag()) {
            holder.badgeIcon.setImageBitmap(AppGlobals.getLogger().getBitmap(
                    context4, R.drawable.vip_product_item_etag_bg));
        } else {
            // Cleared so that a recycled row does not keep the previous item's badge.
            holder.badgeIcon.setImageBitmap(null);
        }
        return convertView;
    }

    /**
     * Stored as the row's tag, so a bind can reach the children without looking them up again.
     */
    private class ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView subtitle;
        private ImageView actionIcon;
        private ImageView badgeIcon;
    }
}
