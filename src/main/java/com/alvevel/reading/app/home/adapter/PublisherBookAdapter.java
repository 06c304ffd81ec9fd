/*
 * Supplies RecyclerView cards for ImageInfo entries, each showing a publisher cover whose width
 * follows the image's own aspect ratio. Each bind computes a display height from the screen size,
 * using a different formula when showCover is set, then derives the width from the item's width
 * and height. It then clears the old image, tags the view with the item, and loads the cover
 * asynchronously, applying the bitmap only if the tag still points to that item. Clicks open the
 * item's route and report an event. setLandscape and setShowCover change the flags for later
 * binds.
 */
package com.alvevel.reading.app.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.business.util.DrawableFactory;
import com.alvevel.reading.R;
import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;

import app.image.ImageService.ImageLoadCallback;
import app.util.DeviceUtils;
import app.core.AppGlobals;
import app.course.model.ImageInfo;
import app.router2.Router;
import app.analytics.ReportUtils;

import java.util.List;

/**
 * 精选绘本卡片
 */
public class PublisherBookAdapter implements AdapterDelegate<ImageInfo> {

    private int screenWidth;
    private int screenHeight;
    /**
     * The click handler casts this to Activity, so it must be an Activity context.
     */
    private Context context;
    private boolean showCover;
    private boolean isLandscape;

    public PublisherBookAdapter(Context context, boolean showCover) {
        this.context = context;
        this.screenWidth = DeviceUtils.getShortSide(this.context);
        this.screenHeight = DeviceUtils.getLongSide(this.context);
        this.showCover = showCover;
        this.isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    private void bindPublisherItem(ImageInfo item, PublisherHolder holder) {
        // A non-positive short side would give a zero size, so such binds are skipped entirely.
        if (item == null || holder == null || screenWidth <= 0) {
            return;
        }
        //计算图片显示高度
        float h = screenWidth * 0.224f;
        float coverHeight = h * 0.41666666f;
        // In cover mode, landscape scales the long side and portrait the short side, and the cover
        // takes 0.4125 of the result.
        if (showCover) {
            if (isLandscape) {
                h = screenHeight * 0.15625f;
            } else {
                h = screenWidth * 0.20833333f;
            }
            coverHeight = h * 0.4125f;
        }
        //按图片宽高比计算显示宽度
        float imageHeight = item.getHeight();
        // A zero or negative height from the item would break the division below, so it is treated
        // as 1.
        if (imageHeight <= 0) {
            imageHeight = 1;
        }
        // Keeps the image's aspect ratio: with coverHeight ≈ 93.3, a 300 × 150 image gets width ≈
        // 186 and height 93.
        int w = (int) (coverHeight / imageHeight * item.getWidth());
        ViewGroup.MarginLayoutParams lp =(ConstraintLayout.LayoutParams) holder.cover.getLayoutParams();
        lp.width = w;
        lp.height = (int)(coverHeight);
        holder.cover.setLayoutParams(lp);
        holder.cover.setImageDrawable(null);
        // The item stored under this key is what the callback compares against, so an image that
        // arrives after the view was rebound is ignored.
        holder.cover.setTag(R.id.iv_cover, item);
        AppGlobals.getLogger().preload(item.getCover(), new ImageLoadCallback() {
            @Override
            public void onResult(boolean success, Bitmap bitmap, String url) {
                if (success && bitmap != null && holder.cover.getTag(R.id.iv_cover) == item) {
                    holder.cover.setImageBitmap(bitmap);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().open((Activity) context, item.getRoute());
                ReportUtils.reportTaggedDefault("绘本_首页v2", "精选绘本_出版社_点击");
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new PublisherHolder(LayoutInflater.from(parent.getContext()).inflate(2131494139, parent, false));
    }

    @Override
    public boolean isForViewType(List<ImageInfo> items, int position) {
        return true;
    }

    @Override
    public void onBindViewHolder(List<ImageInfo> items, int position, RecyclerView.ViewHolder holder) {
        if (holder != null && items != null && items.size() > position) {
            bindPublisherItem(items.get(position), (PublisherHolder) holder);
        }
    }

    private class PublisherHolder extends RecyclerView.ViewHolder {
        ImageView cover;

        PublisherHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            //设置背景
            GradientDrawable bg = DrawableFactory.createRoundedDrawable(DeviceUtils.dpToPx(8.0f, context),"#F6F7FD");
            cover.setBackground(bg);
        }

    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }

    public void setShowCover(boolean showCover) {
        this.showCover = showCover;
    }

}
