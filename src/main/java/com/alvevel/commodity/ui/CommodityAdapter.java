/*
 * Binds commodity items into list rows and opens the exchange alert when a row is tapped. Each
 * row's icon depends on whether the item is bought and how many of its pieces the
 * `PieceBitmapLoader` reports. That is either a full picture, a locked picture or a composed
 * partial bitmap. The row's background hint depends on the item type. Holders and bound views are
 * kept so that `setIconBitmap` can push a bitmap that finishes loading later, and `clearIcons` can
 * blank every icon. One commodity also plays a sound while its alert is open, and the sound stops
 * when the alert is dismissed.
 */
package com.alvevel.commodity.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.growth.commodity.CommodityItem;
import app.growth.commodity.PieceBitmapLoader;
import app.platform.res.R;
import app.analytics.ReportUtils;
import app.feature.query.DataSource;
import app.widget.BaseListAdapter;

import com.alvevel.business.app.AppHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class CommodityAdapter extends BaseListAdapter<CommodityItem> {

    /**
     * Supplies per-item piece counts and partial-piece bitmaps, and is asked to build a bitmap
     * that is not yet available.
     */
    private final PieceBitmapLoader bitmapCache;
    /**
     * Owner of the collection shown; row clicks only act when this is 0 or the logged-in user's
     * id.
     */
    private final long uid;

    /**
     * `mediaPlayer` and `playing` change together: `playing` is true only between `start()` and
     * either completion or `stopExchangeSound`.
     */
    private MediaPlayer mediaPlayer;
    private boolean playing;

    private static class ViewHolder {

        private ImageView iconView;
        private ImageView backgroundView;
        private TextView nameView;
        /**
         * Id of the item this holder was last bound to; recycled views overwrite it, so
         * `setIconBitmap` matches against the current binding.
         */
        private long commodityId;
    }

    /**
     * Every holder created by `newView`, appended once per inflated view; recycled views reuse
     * their existing holder instead of adding one.
     */
    private final List<CommodityAdapter.ViewHolder> holders = new ArrayList<>();

    public CommodityAdapter(Context context, DataSource<? extends CommodityItem> dataSource, long uid, PieceBitmapLoader bitmapCache) {
        super(context, dataSource);
        playing = false;
        this.uid = uid;
        this.bitmapCache = bitmapCache;
    }

    /**
     * Returns early while a sound is playing so repeated taps do not start a second player. If
     * `MediaPlayer.create` returns null, `playing` stays false. The completion listener releases
     * the player and clears both fields.
     */
    private void playExchangeSound() {
        if (playing) {
            return;
        }

        mediaPlayer = MediaPlayer.create(context, R.raw.ipad_exchange);
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    mediaPlayer = null;
                    playing = false;
                }
            });
            mediaPlayer.start();
            playing = true;
        }
    }

    /**
     * Called when the alert closes; it is a no-op once playback has already completed, because the
     * completion listener has nulled the player.
     */
    private void stopExchangeSound() {
        if (mediaPlayer == null || !playing) {
            return;
        }

        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
        playing = false;
    }

    /**
     * Every row view that `newView` has bound; it is a set, so a recycled view is counted once.
     */
    private Set<View> visibleViews = new HashSet<>();

    public void clearIcons() {
        Iterator<View> ite = visibleViews.iterator();
        while (ite.hasNext()) {
            CommodityAdapter.ViewHolder holder = (CommodityAdapter.ViewHolder) ite.next().getTag();
            if (holder != null) {
                holder.iconView.setImageDrawable(null);
            }
        }
    }

    /**
     * Used when the loader finishes a piece bitmap for `cId`. It sets it on the first holder whose
     * `commodityId` matches and stops. Nothing happens if the loader still has no bitmap.
     */
    public void setIconBitmap(long cId) {
        Bitmap bmp = bitmapCache.getBitmap(cId);
        if (bmp != null) {
            Iterator<ViewHolder> ite = holders.iterator();
            while (ite.hasNext()) {
                ViewHolder holder = (ViewHolder) ite.next();
                if (holder.commodityId == cId) {
                    holder.iconView.setImageBitmap(bmp);
                    return;
                }
            }
        }
    }

    /**
     * Icon choice by piece count: bought or 4 pieces shows the "on" picture, and 0 pieces shows
     * the "off" picture. 1–3 pieces shows the loader's composed bitmap; if that is not ready, the
     * "off" picture shows while the "on" picture is preloaded and the loader is asked to build it.
     * Example: 2 pieces with no cached bitmap gives the "off" picture plus `requestBitmap`.
     */
    @Override
    protected View newView(int position, View convertView, ViewGroup parent) {
        final Context ctx = parent.getContext();
        // Lets row content draw outside its own bounds.
        parent.setClipChildren(false);

        ViewHolder holder;
        Bitmap back = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.view_item_commodity, parent, false);

            holder = new ViewHolder();
            holders.add(holder);
            holder.iconView = (ImageView) convertView.findViewById(R.id.imvCommodity);
            holder.backgroundView = (ImageView) convertView.findViewById(R.id.imvBackGround);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        visibleViews.add(convertView);

        final CommodityItem item = (CommodityItem) getItem(position);

        holder.commodityId = item.getCommodityId();
        holder.nameView.setText(item.getName());

        if (item.isBought() || bitmapCache.getPieceCount(item.getCommodityId()) == 4) {
            String resource = item.getPictureOnTiny();
            AppHolder.getInstance().getImageLoader().displayImage(resource, holder.iconView);
        } else if (bitmapCache.getPieceCount(item.getCommodityId()) == 0) {
            String resource = item.getPictureOffTiny();
            AppHolder.getInstance().getImageLoader().displayImage(resource, holder.iconView);
        } else {
            Bitmap bmp = bitmapCache.getBitmap(item.getCommodityId());
            if (bmp != null) {
                holder.iconView.setImageBitmap(bmp);
            } else {
                String resource = item.getPictureOffTiny();
                AppHolder.getInstance().getImageLoader().displayImage(resource, holder.iconView);

                AppHolder.getInstance().getImageLoader().preload(item.getPictureOnTiny(), null);
                bitmapCache.requestBitmap(item);
            }

            // The piece hint background is set only for partially collected items and can still be
            // replaced by the type checks below.
            back = AppHolder.getInstance().getImageLoader().loadResourceBitmap(context, R.drawable.icon_commodity_piece_hint);
        }

        // Background precedence: types one and three get the unsaleable hint and type two gets the
        // discount badge. Otherwise the piece hint is kept if set, else the fishbowl is used.
        if (item.isTypeOne() || item.isTypeThree()) {
            back = AppHolder.getInstance().getImageLoader().loadResourceBitmap(context, R.drawable.icon_commodity_unsaleable_hint);
        } else if (item.isTypeTwo()) {
            back = AppHolder.getInstance().getImageLoader().loadResourceBitmap(context, R.drawable.icon_commodity_discount);
        } else if (back == null) {
            back = AppHolder.getInstance().getImageLoader().loadResourceBitmap(context, R.drawable.icon_fishbowl);
        }

        holder.backgroundView.setImageBitmap(back);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Viewing another user's collection makes taps do nothing.
                if (uid != 0 && uid != AppHolder.getInstance().getAccount().getUserId())
                    return;
                if (AppHolder.getInstance().getAccount().isVisitor()) {
                    ReportUtils.reportTagged(context, "Visitor_Version", "成就页点击海洋宝贝");
                } else {
                    ReportUtils.reportTagged(ctx, "My_Collection", "点击成就动物");
                }

                if (item.isTypeTwo())
                    ReportUtils.reportTagged(context, "My_Collection", "特价成就点击");

                // Assumes the parent's context is an `Activity`, as the alert needs one.
                Activity activity = (Activity) ctx;
                if (item.getCommodityId() == 247260945455118L) {
                    ReportUtils.reportTagged(context, "My_Collection", "潜水员点击");
                }
                
                // The piece count is read at tap time. A completed exchange rebinds all rows via
                // `notifyDataSetChanged`, and dismissing the alert stops any exchange sound.
                BuyCommodityAlert.showAlert(activity,
                        item,
                        bitmapCache.getPieceCount(item.getCommodityId()),
                        bitmapCache,
                        new BuyCommodityAlert.ExchangeListener() {
                            @Override
                            public void onExchanged() {
                                notifyDataSetChanged();
                            }
                        },
                        new BuyCommodityAlert.DismissListener() {
                            @Override
                            public void onDismiss() {
                                stopExchangeSound();
                            }
                        }
                );

                // special exchange sound for this commodity
                if (item.getCommodityId() == 225452485672964L) {
                    playExchangeSound();
                }
            }
        });

        return convertView;
    }
}
