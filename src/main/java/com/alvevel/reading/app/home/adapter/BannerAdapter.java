/*
 * Binds MenuItem2 entries as banner tiles in a RecyclerView through AdapterDelegate:
 * onCreateViewHolder inflates a tile, and onBindViewHolder checks bounds and hands the item to
 * bindBanner. Each bind first sizes the tile from screen sides read in the constructor. It then
 * shows either a looping Lottie animation (icon type 1) or a bitmap loaded asynchronously by the
 * shared image loader. The holder keeps the last animation and image URL, so a recycled tile can
 * resume its animation and ignore stale image results, and the model's selected flag records that
 * an animation was started. A click opens the item's route and reports an analytics event.
 */
package com.alvevel.reading.app.home.adapter;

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

import com.airbnb.lottie.LottieDrawable;

import app.analytics.ReportUtils;
import app.core.AppGlobals;
import app.image.ImageService.ImageLoadCallback;
import app.course.model.MenuItem2;
import app.router2.Router;
import app.util.DeviceUtils;

import com.alvevel.reading.R;
import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;

import java.util.List;

public class BannerAdapter implements AdapterDelegate<MenuItem2> {
    private Context context;
    /**
     * screenHeight holds DeviceUtils.getLongSide and screenWidth holds getShortSide, both read
     * only in the constructor, so tile sizes do not follow later changes to the screen.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * Chooses the branch in applyLayout and is set only by the constructor.
     */
    private boolean wide = false;

    private class BannerHolder extends RecyclerView.ViewHolder {
        ConstraintLayout container;
        LottieFixView animationView;
        ImageView imageView;
        TextView titleView;
        View overlayView;
        /**
         * URL of the animation last loaded into this holder, compared with the item's URL to
         * choose between resuming and reloading.
         */
        String animationUrl;
        /**
         * URL of this holder's latest image request, read by the async callback to drop results
         * from an earlier binding.
         */
        String imageUrl;

        BannerHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            animationView = itemView.findViewById(R.id.animationView);
            imageView = itemView.findViewById(R.id.imageView);
            titleView = itemView.findViewById(R.id.titleView);
            overlayView = itemView.findViewById(R.id.overlayView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false);
        return new BannerHolder(v);
    }

    @Override
    public void onBindViewHolder(List<MenuItem2> datas, int position, RecyclerView.ViewHolder holder) {
        // A null holder, a null list or a position past the end returns silently, leaving the
        // recycled view with whatever it showed before.
        if (null == holder) {
            return;
        }
        if (null == datas) {
            return;
        }
        if (datas.size() <= position) {
            return;
        }
        BannerHolder bannerHolder = ((BannerHolder) holder);
        boolean isLast = position == datas.size()-1;
        bindBanner(datas.get(position), bannerHolder, isLast, position);
    }

    private void bindBanner(final MenuItem2 item, final BannerHolder holder, boolean isLast, int position) {
        if (null == item || null == holder) {
            return;
        }
        // Sizes are reapplied on every bind, so a recycled holder always gets this adapter's
        // dimensions.
        applyLayout(holder);

        if (1 == item.getIconType()) {
            holder.animationView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            // the animation is loaded only on the first bind; later binds of the same holder resume it
            if (item.selected && sameUrl(item.getUrl(), holder.animationUrl)) {
                holder.animationView.resumeAnimation();
            } else {
                // selected lives on the shared model item, so it survives recycling, but a holder
                // whose stored URL differs still reloads.
                item.selected = true;
                holder.animationUrl = item.getUrl();
                holder.animationView.setAnimationFromUrl(item.getUrl());
                holder.animationView.setRepeatCount(LottieDrawable.INFINITE);
                holder.animationView.playAnimation();
            }
        } else {
            holder.animationView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            // Clearing first keeps a recycled tile from showing the previous item's bitmap while
            // the new one loads.
            holder.imageView.setImageDrawable(null);
            final String url = item.getUrl();
            // Recorded before the request starts, so the callback compares against the newest
            // binding.
            holder.imageUrl = url;
            AppGlobals.getImageLoader().preload(url, new ImageLoadCallback() {
                @Override
                public void onResult(boolean success, Bitmap resultBitmap, String loadedUrl) {
                    // Only a successful load with a non-null bitmap, for the url still bound to
                    // this holder, replaces the image. Otherwise the tile stays empty.
                    if (success && null != resultBitmap && sameUrl(url, holder.imageUrl)) {
                        holder.imageView.setImageBitmap(resultBitmap);
                    }
                }
            });
        }
        holder.titleView.setText(item.getText());
        holder.titleView.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the item's route with the context given to the constructor, then logs a
                // click event whose name embeds the item text.
                Router.getInstance().open((Activity) context, item.getRoute());
                ReportUtils.onEvent("绘本_首页v2", "首页_"+item.getText()+"按钮_点击");
            }
        });
    }

    private static boolean sameUrl(String a, String b) {
        // Null-safe equality: two nulls match, while one null against a string never does.
        return a == null ? b == null : a.equals(b);
    }

    private void applyLayout(BannerHolder holder) {
        ConstraintLayout.LayoutParams lpRight = (ConstraintLayout.LayoutParams) holder.container.getLayoutParams();
        ConstraintLayout.LayoutParams lpAnima = (ConstraintLayout.LayoutParams) holder.overlayView.getLayoutParams();
        ConstraintLayout.LayoutParams lpText = (ConstraintLayout.LayoutParams) holder.titleView.getLayoutParams();

        if (wide) {
            // Width comes from the long side and height from the short side; with sides 1920 and
            // 1080 the container is 427 by 119 and the overlay 31 high, since the int casts
            // truncate.
            lpRight.width = (int) (screenHeight * 0.22265625f);
            lpRight.height = (int) (screenWidth * 0.11035156f);

            lpAnima.height = (int) (screenWidth * 0.029296875f);

            lpText.verticalBias = 0.66f;
            lpText.horizontalBias = 0.7f;
        } else {
            // With a short side of 1080 this gives 234 by 127 and an overlay 42 high (1080 ×
            // 0.0390625 = 42.19).
            lpRight.width = (int) (screenWidth * 0.21744792f);
            lpRight.height = (int) (screenWidth * 0.118489586f);
            lpAnima.height = (int) (screenWidth * 0.0390625f);
            lpText.verticalBias = 0.66f;
            lpText.horizontalBias = 0.87f;
        }

        // The edited params are set back on each view so the new sizes take effect.
        holder.container.setLayoutParams(lpRight);
        holder.overlayView.setLayoutParams(lpAnima);
        holder.titleView.setLayoutParams(lpText);
    }

    @Override
    public boolean isForViewType(List<MenuItem2> items, int position) {
        // Accepts every position, so this delegate handles the whole list it is given.
        return true;
    }

    public BannerAdapter(Context context, boolean wide) {
        this.context = context;
        this.screenWidth = DeviceUtils.getShortSide(context);
        this.screenHeight = DeviceUtils.getLongSide(context);
        this.wide = wide;
    }
}
