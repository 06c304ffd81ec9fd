/*
 * Renders one theme course card per ProductInfo2 for a delegating RecyclerView adapter, inflating
 * item_theme_card and filling its title, price, button, corner icon and cover. Screen sides and
 * orientation are read once in the constructor and feed layoutCard, which scales the card when
 * layoutEnabled is set; otherwise the holder constructor's sizing stays in effect. Each bind shows
 * a placeholder cover and loads the real one asynchronously, recording the expected URL on the
 * holder so a late result for a recycled row is dropped. Clicking a card opens its route, posts
 * THEME_CLICK on the event dispatcher and sends an analytics report.
 */
package com.alvevel.reading.app.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.business.util.DrawableFactory;
import com.alvevel.business.widget.CornerImageView;
import com.alvevel.reading.R;
import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;

import app.core.AppGlobals;
import app.image.ImageService;
import app.util.DeviceUtils;

import app.course.model.ProductInfo2;
import app.analytics.ReportUtils;

import com.obvalia.utils.EventMessage;

import event.bus.core.EventDispatcher;

import app.router2.Router;

import java.util.List;

public class ThemeCardAdapter implements AdapterDelegate<ProductInfo2> {
    /**
     * Short and long screen sides are captured once at construction, so they are not refreshed if
     * the device rotates while this delegate lives.
     */
    private int screenWidth;
    private int screenHeight;
    private Context context;
    /**
     * Starts from the configuration at construction and can be changed through setLandscape; it is
     * read on every layoutCard call.
     */
    private boolean landscape = false;
    /**
     * When false, layoutCard returns at once and cards keep the size set in the ThemeCardHolder
     * constructor.
     */
    private boolean layoutEnabled = false;

    @Override
    public boolean isForViewType(List<ProductInfo2> list, int position) {
        // Accepts every position whatever the list holds, so this delegate claims all items of the
        // list it is used with.
        return true;
    }

    public ThemeCardAdapter(Context context, boolean layoutEnabled) {
        this.context = context;
        this.layoutEnabled = layoutEnabled;
        screenWidth = DeviceUtils.getShortSide(context);
        screenHeight = DeviceUtils.getLongSide(this.context);

        landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_card, parent, false);
        return new ThemeCardHolder(view);
    }

    @Override
    public void onBindViewHolder(List<ProductInfo2> items, int position, RecyclerView.ViewHolder holder) {
        if (holder == null || items == null || items.size() <= position) {
            return;
        }

        // The cast relies on the holder having come from this delegate's onCreateViewHolder.
        ThemeCardHolder themeCardHolder = (ThemeCardHolder) holder;
        ProductInfo2 product = items.get(position);
        bindCard(product, themeCardHolder);
    }

    private void bindCard(final ProductInfo2 product, final ThemeCardHolder holder) {
        if (product == null || holder == null) {
            return;
        }

        // Sizing is applied on every bind because a recycled holder may have been laid out under
        // another orientation value.
        layoutCard(holder);
        // A selected product hides its title, prices, currency labels and button, leaving only the
        // cover and corner icon.
        holder.titleView.setVisibility(product.selected ? View.GONE : View.VISIBLE);
        holder.priceView.setVisibility(product.selected ? View.GONE : View.VISIBLE);
        holder.originalPriceView.setVisibility(product.selected ? View.GONE : View.VISIBLE);
        holder.buttonView.setVisibility(product.selected ? View.GONE : View.VISIBLE);
        holder.currencySymbol.setVisibility(product.selected ? View.GONE : View.VISIBLE);
        holder.currencyUnit.setVisibility(product.selected ? View.GONE : View.VISIBLE);

        ConstraintLayout.LayoutParams buttonViewLayoutParams = (ConstraintLayout.LayoutParams) holder.buttonView.getLayoutParams();
        // Because this branch runs after the selected checks, the price, original price and
        // currency views finish as INVISIBLE or VISIBLE according to isBuy alone.
        if (product.isBuy()) {
            // In ConstraintLayout 0 is PARENT_ID, pinning the button's left edge to the parent; -1
            // is UNSET and removes that constraint.
            buttonViewLayoutParams.leftToLeft = 0;
            holder.buttonView.setLayoutParams(buttonViewLayoutParams);

            // INVISIBLE rather than GONE keeps the price views' space, so the surrounding
            // constraints still resolve.
            holder.originalPriceView.setVisibility(View.INVISIBLE);
            holder.currencySymbol.setVisibility(View.INVISIBLE);
            holder.currencyUnit.setVisibility(View.INVISIBLE);
            holder.priceView.setVisibility(View.INVISIBLE);
        } else {
            buttonViewLayoutParams.leftToLeft = -1;
            holder.buttonView.setLayoutParams(buttonViewLayoutParams);

            holder.originalPriceView.setVisibility(View.VISIBLE);
            holder.currencySymbol.setVisibility(View.VISIBLE);
            holder.currencyUnit.setVisibility(View.VISIBLE);
            holder.priceView.setVisibility(View.VISIBLE);
        }

        holder.titleView.setText(product.getTitle());
        // A null or empty price string leaves the currency symbol and unit blank, so no lone
        // currency glyphs appear beside an empty price.
        if (TextUtils.isEmpty(product.getPriceStr())) {
            holder.currencySymbol.setText("");
            holder.currencyUnit.setText("");
        } else {
            holder.currencySymbol.setText("¥");
            holder.currencyUnit.setText("元");
        }
        holder.priceView.setText(product.getPriceStr());
        holder.originalPriceView.setText(product.getOriginalPrice());
        // setFlags replaces every paint flag, so strike-through and anti-alias are the only ones
        // left set.
        holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.buttonView.setText(product.getButtonText());
        // The corner radius is 30 dp converted to pixels; the fill colour is picked by isBuy.
        GradientDrawable drawable = DrawableFactory.createRoundedDrawable(DeviceUtils.dpToPx(30.0F, context), product.isBuy() ? "#46D6FF" : "#FF775B");
        holder.buttonView.setBackground(drawable);
        AppGlobals.getImageLoader().displayImage(product.getAdditionalUrl(), holder.cornerIcon);
        // Recording the URL before loading lets the callback tell whether the holder has since
        // been rebound; null for selected products makes any pending callback ignore its result.
        holder.coverUrl = product.selected ? null : product.getUrl();
        if (product.selected) {
            holder.coverImage.setImageDrawable(context.getResources().getDrawable(R.drawable.img_default_collection_1x1));
        } else {
            final String coverUrl = product.getUrl();
            // The placeholder is set first so a recycled holder does not keep showing the previous
            // card's cover while the new one loads.
            holder.coverImage.setImageDrawable(context.getResources().getDrawable(R.drawable.img_default_collection_1x1));
            AppGlobals.getImageLoader().loadImage(coverUrl, new ImageService.ImageLoadCallback() {
                @Override
                public void onResult(boolean succeed, Bitmap bitmap, String url) {
                    // The bitmap is applied only if the holder still expects this URL; a holder
                    // rebound to another product, or to a selected one, rejects it.
                    if (succeed && null != bitmap && holder.coverUrl != null && TextUtils.equals(coverUrl, holder.coverUrl)) {
                        holder.coverImage.setImageBitmap(bitmap);
                    }
                }
            });
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity, otherwise this cast throws ClassCastException
                // when the card is clicked.
                Router.getInstance().open((Activity) context, product.getRoute());
                EventMessage msg = new EventMessage(ThemeAction.THEME_CLICK);
                EventDispatcher.getDefault().post(msg);
                ReportUtils.reportTaggedDefault("绘本_首页v2", "绘本主题课_课程卡片_点击");
            }
        });
    }

    // Sizes the card and its cover relative to the screen when the scaled layout is enabled.
    private void layoutCard(ThemeCardHolder holder) {
        if (!layoutEnabled) {
            return;
        }

        int cardWidth;
        int cardHeight;
        int margin;
        // Landscape sizes scale from the long side and portrait sizes from the short side; with a
        // 2048 px long side the card is 832 by 904 px with 14 px margins.
        if (landscape) {
            cardWidth = (int) (.40625f * screenHeight);
            cardHeight = (int) (.44140625f * screenHeight);
            margin = (int) (.0068359375f * screenHeight);
        } else {
            cardWidth = (int) (.5416667f * screenWidth);
            cardHeight = (int) (.5885417f * screenWidth);
            margin = (int) (.009114583f * screenWidth);
        }
        ConstraintLayout.LayoutParams cardRootLayoutParams = (ConstraintLayout.LayoutParams) holder.cardRoot.getLayoutParams();
        cardRootLayoutParams.width = cardWidth;
        cardRootLayoutParams.height = cardHeight;
        cardRootLayoutParams.leftMargin = margin;
        cardRootLayoutParams.rightMargin = margin;
        cardRootLayoutParams.topMargin = margin;
        cardRootLayoutParams.bottomMargin = margin;
        // The ratio matches the computed size, since 832:904 reduces to 416:452.
        cardRootLayoutParams.dimensionRatio = "416:452";
        holder.cardRoot.setLayoutParams(cardRootLayoutParams);

        // Portrait uses 1/128 of the short side, for example 12 px at 1536; landscape uses 6/1024
        // of the long side, 12 px at 2048.
        int imageMargin = (int) (.0078125f * screenWidth);
        if (landscape) {
            imageMargin = (int) (.005859375f * screenHeight);
        }
        ConstraintLayout.LayoutParams coverImageLayoutParams = (ConstraintLayout.LayoutParams) holder.coverImage.getLayoutParams();
        coverImageLayoutParams.leftMargin = imageMargin;
        coverImageLayoutParams.rightMargin = imageMargin;
        coverImageLayoutParams.dimensionRatio = "402:264";
        holder.coverImage.setLayoutParams(coverImageLayoutParams);
    }

    private class ThemeCardHolder extends RecyclerView.ViewHolder {
        CornerImageView coverImage;
        TextView titleView;
        ImageView cornerIcon;
        TextView priceView;
        TextView originalPriceView;
        TextView buttonView;
        ConstraintLayout cardRoot;
        TextView currencySymbol;
        TextView currencyUnit;
        String coverUrl;

        /**
         * Runs once per created holder; the width and margins set below are overwritten by
         * layoutCard on every bind when layoutEnabled is true.
         */
        ThemeCardHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_cover);
            ConstraintLayout priceLayout = itemView.findViewById(R.id.cl_price_parent);
            titleView = itemView.findViewById(R.id.tv_title);
            cornerIcon = itemView.findViewById(R.id.iv_corner_img);
            priceView = itemView.findViewById(R.id.tv_price);
            originalPriceView = itemView.findViewById(R.id.tv_origin_price);
            buttonView = itemView.findViewById(R.id.tv_price_tag);
            cardRoot = itemView.findViewById(R.id.cl_card_root);
            currencySymbol = itemView.findViewById(R.id.tv_currency_symbol);
            currencyUnit = itemView.findViewById(R.id.tv_currency_unit);

            // Width and all four margins scale with the short screen side, so the card keeps the
            // same proportion of the screen width on any device.
            int margin = (int) (.021333333f * screenWidth);
            ConstraintLayout.LayoutParams cardRootLp = (ConstraintLayout.LayoutParams) cardRoot.getLayoutParams();
            cardRootLp.width = (int) (.71466666f * screenWidth);
            cardRootLp.leftMargin = margin;
            cardRootLp.topMargin = margin;
            cardRootLp.rightMargin = margin;
            cardRootLp.bottomMargin = margin;
            cardRoot.setLayoutParams(cardRootLp);
        }
    }

    /**
     * Only later binds see the new value, because layoutCard reads it while binding; rows already
     * on screen keep their old size until they are bound again.
     */
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /**
     * The only constant, THEME_CLICK, is wrapped in an EventMessage and posted by the card's click
     * listener.
     */
    public enum ThemeAction {
        THEME_CLICK,
    }
}
