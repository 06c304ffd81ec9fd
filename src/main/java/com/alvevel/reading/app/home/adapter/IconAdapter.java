/*
 * Binds MenuItem2 entries as icon tiles in a RecyclerView through AdapterDelegate. Each IconHolder
 * is sized once from the short screen side when it is created. Each bind then sets spacer widths
 * by icon type and shows either a looping Lottie animation or an asynchronously loaded bitmap. The
 * item object itself is stored as a view tag, so rebinding the same object resumes its animation
 * and late image results for a replaced item are ignored. Every bind reports an ad impression, and
 * every click opens the item's route, logs analytics and reports an ad click.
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

import ad.cache.AdEventTracker;
import app.analytics.ReportUtils;
import app.core.AppGlobals;
import app.image.ImageService.ImageLoadCallback;
import app.course.model.MenuItem2;
import app.router2.Router;
import app.util.DeviceUtils;

import com.alvevel.reading.R;
import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IconAdapter implements AdapterDelegate<MenuItem2> {
    private Context context;
    /**
     * Short screen side, read once in the constructor and used both by the holder constructor and
     * by bindItem.
     */
    private int screenWidth;

    /**
     * Inner class, so its constructor reads the adapter's screenWidth; sizes set here stay fixed
     * for the holder's life.
     */
    private class IconHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView labelView;
        LottieFixView animationView;
        ConstraintLayout container;
        View leftSpacer;
        View rightSpacer;
        View bottomSpacer;

        IconHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iconView);
            labelView = itemView.findViewById(R.id.labelView);
            animationView = itemView.findViewById(R.id.iconAnimationView);
            container = itemView.findViewById(R.id.iconContainer);
            leftSpacer = itemView.findViewById(R.id.leftSpacer);
            rightSpacer = itemView.findViewById(R.id.rightSpacer);
            bottomSpacer = itemView.findViewById(R.id.bottomSpacer);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) iconView.getLayoutParams();
            // Square icon edge; for a short side of 750 this is 129 (750 × 0.17333333 = 129.99,
            // truncated).
            int height = (int) (screenWidth*0.17333333f);
            lp.width = height;
            lp.height = height;
            iconView.setLayoutParams(lp);
            ConstraintLayout.LayoutParams alp = (ConstraintLayout.LayoutParams) animationView.getLayoutParams();
            // The animation box is scaled from the icon edge: with 129 it is 167 wide and 141
            // high.
            alp.width = (int) (height*1.3f);
            alp.height = (int) (height*1.1f);
            animationView.setLayoutParams(alp);
            ConstraintLayout.LayoutParams blp = (ConstraintLayout.LayoutParams) bottomSpacer.getLayoutParams();
            // The bottom spacer takes the animation's height, 141 in the example above.
            blp.height = alp.height;
            bottomSpacer.setLayoutParams(blp);
            ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) container.getLayoutParams();
            // For a short side of 750 the container's top margin is 70 and the label's margin
            // below is 18.
            clp.topMargin = (int) (screenWidth*0.093333334f);
            container.setLayoutParams(clp);

            ConstraintLayout.LayoutParams llp = (ConstraintLayout.LayoutParams) labelView.getLayoutParams();
            llp.topMargin = (int) (screenWidth*0.024f);
            labelView.setLayoutParams(llp);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon, parent, false);
        return new IconHolder(v);
    }

    @Override
    public void onBindViewHolder(List<MenuItem2> datas, int position, RecyclerView.ViewHolder holder) {
        // A null holder, a null list or a position past the end returns without binding anything.
        if (null == holder) {
            return;
        }
        if (null == datas) {
            return;
        }
        if (datas.size() <= position) {
            return;
        }
        IconHolder iconHolder = ((IconHolder) holder);
        bindItem(datas.get(position), iconHolder);
    }

    private void bindItem(final MenuItem2 item, final IconHolder holder) {
        if (null == item || null == holder) {
            return;
        }
        // Animated items get narrow spacers and others wider ones; for 750 that is 9 against 28 on
        // each side.
        int width = (int) (screenWidth*0.012266667f);
        if (1 != item.getIconType()) {
            width = (int) (screenWidth*0.038133334f);
        }
        ConstraintLayout.LayoutParams llp = (ConstraintLayout.LayoutParams) holder.leftSpacer.getLayoutParams();
        llp.width = width;
        holder.leftSpacer.setLayoutParams(llp);
        ConstraintLayout.LayoutParams rlp = (ConstraintLayout.LayoutParams) holder.rightSpacer.getLayoutParams();
        rlp.width = width;
        holder.rightSpacer.setLayoutParams(rlp);

        if (1 == item.getIconType()) {
            holder.animationView.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.GONE);
            // the animation is loaded on the first bind to this holder; later binds resume it
            if (item.selected && holder.animationView.getTag() == item) {
                holder.animationView.resumeAnimation();
            } else {
                // selected stays on the model item; the tag is compared by object identity, so an
                // equal but separate item object loads again.
                item.selected = true;
                holder.animationView.setTag(item);
                holder.animationView.setAnimationFromUrl(item.getUrl());
                holder.animationView.setRepeatCount(LottieDrawable.INFINITE);
                holder.animationView.playAnimation();
            }
        } else {
            holder.animationView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
            // The tag is set before the request so the callback can tell whether this holder still
            // shows the same item.
            holder.iconView.setTag(item);
            // Clearing first keeps a recycled tile from showing the previous bitmap while loading.
            holder.iconView.setImageDrawable(null);
            AppGlobals.getImageLoader().preload(item.getUrl(), new ImageLoadCallback() {
                @Override
                public void onResult(boolean success, Bitmap resultBitmap, String url) {
                    // Only a successful load with a non-null bitmap for the item still bound to
                    // this holder sets the image. Otherwise the image stays empty.
                    if (success && null != resultBitmap && holder.iconView.getTag() == item) {
                        holder.iconView.setImageBitmap(resultBitmap);
                    }
                }
            });
        }
        holder.labelView.setText(item.getText());
        holder.labelView.setVisibility(View.VISIBLE);
        // The impression is reported on each bind, so rebinding while scrolling reports it again,
        // always with a_id 0.
        Map<String, Long> map = new HashMap<>();
        map.put("a_id", 0L);
        AdEventTracker.reportShow("2_Main_page", "2_Main_page_advertisement_Icons_area", "", map);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the route with the constructor's context and logs a click event named with
                // the item text.
                Router.getInstance().open((Activity) context, item.getRoute());
                ReportUtils.onEvent("绘本_首页v2", "首页_"+item.getText()+"按钮_点击");

                // A separate map is built for each click report.
                Map<String, Long> map = new HashMap<>();
                map.put("a_id", 0L);
                AdEventTracker.reportClick("2_Main_page", "2_Main_page_advertisement_Icons_area", "", map);
            }
        });
    }

    @Override
    public boolean isForViewType(List<MenuItem2> items, int position) {
        // Accepts every position in the list.
        return true;
    }

    public IconAdapter(Context context) {
        this.context = context;
        this.screenWidth = DeviceUtils.getShortSide(context);
    }
}
