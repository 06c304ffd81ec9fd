/*
 * Binds PlayItem rows from a DataSource into a list: each row shows a cover, a title, an optional
 * level badge, an author line and a downloaded badge, or only a footer view for a placeholder
 * item. getView builds or reuses a PlayListViewHolder stored as the row's tag, then fills it by
 * the item's audio type, casting the audio to Product for type 0 and to Song otherwise. Row taps
 * open a detail screen chosen from the book and product types, or fall back to the player at the
 * row position. Long presses go to the listener given at construction.
 */
package com.obvalia.daltenix.playlist.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alvevel.business.app.AppHolder;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.BookLevel;
import com.obvalia.daltenix.base.model.Product;
import com.obvalia.daltenix.detail.ui.DalteNixDetailActivity;
import com.obvalia.daltenix.detail.ui.ProductDetailActivity;
import com.obvalia.daltenix.playlist.model.Album;
import com.obvalia.daltenix.playlist.model.PlayItem;
import com.obvalia.daltenix.playlist.model.Song;
import com.obvalia.daltenix.preload.PreloadManager;

import analytics.report.JsonMap;

import app.analytics.ReportUtils;
import app.feature.query.DataSource;
import app.image.ImageService;
import app.util.DeviceUtils;
import app.util.DiskCacheManager;
import app.widget.BaseListAdapter;

import app.router2.Router;

class PlayListAdapter extends BaseListAdapter<PlayItem> {

    /**
     * May be null; the long-click handler checks for null before calling it, yet still consumes
     * the long press.
     */
    private final OnItemLongClickListener listener;

    public interface OnItemLongClickListener {
        void onItemLongClick(PlayItem item);
    }

    /**
     * The context and source go to BaseListAdapter; getView later uses that inherited context for
     * inflating, resources, routing and activity launches.
     */
    PlayListAdapter(Context context, DataSource<? extends PlayItem> source, OnItemLongClickListener listener) {
        super(context, source);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PlayListViewHolder viewHolder;
        final View view;
        // A fresh row inflates the layout and looks up its child views once; keeping the holder as
        // the view tag lets recycled rows skip findViewById.
        if (convertView == null) {
            viewHolder = new PlayListViewHolder();
            view = LayoutInflater.from(context).inflate(LayoutRes2.item_product_play_list, null);
            viewHolder.cover = (ImageView) view.findViewById(ViewIds.ivCover);
            viewHolder.productName = (TextView) view.findViewById(ViewIds.tvProductName);
            viewHolder.level = (TextView) view.findViewById(ViewIds.tvLevel);
            viewHolder.authorName = (TextView) view.findViewById(ViewIds.tvAuthorName);
            viewHolder.downloaded = (TextView) view.findViewById(ViewIds.tvDownloaded);
            viewHolder.footer = (TextView) view.findViewById(ViewIds.tvFoot);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (PlayListViewHolder) view.getTag();
        }

        // The item is held in a final local so the click listeners created below act on this row's
        // item, not on whatever the view shows after later recycling.
        final PlayItem item = (PlayItem) getItem(position);
        // An item with play id -100 is the list footer placeholder
        if (item.getPlayId() == -100L) {
            // The return happens before any listeners are set, so footer rows only clear the
            // listeners a recycled row may still carry.
            view.setOnClickListener(null);
            view.setOnLongClickListener(null);
            viewHolder.setViewsVisibility(View.GONE);
            viewHolder.footer.setVisibility(View.VISIBLE);
            return view;
        }

        // Any recycled row may have been a footer last time, so normal rows must show the content
        // views again and hide the footer.
        viewHolder.setViewsVisibility(View.VISIBLE);
        viewHolder.footer.setVisibility(View.GONE);


        ImageService imageService = AppHolder.getInstance().getImageService();
        // Corner radius of 4 dp, converted to pixels for the rounded cover image.
        int radius = DeviceUtils.dpToPx(4, context);
        Resources resources = context.getResources();
        // Audio type 0 means the audio object is a Product with a Book; any other value is treated
        // as a Song, which may be null.
        if (item.getAudioType() == 0) {
            final Product product = (Product)item.getAudio();
            final Book2 book = product.getBook();

            imageService.displayRounded(book.getTinyCover(), viewHolder.cover, radius);
            viewHolder.productName.setText(book.getTitle());

            // The downloaded badge is keyed by the product info url.
            if (DiskCacheManager.getInstance().isCached(product.getProductInfo().getUrl())) {
                viewHolder.downloaded.setVisibility(View.VISIBLE);
            } else {
                viewHolder.downloaded.setVisibility(View.GONE);
            }
            // A product type other than 0, 1 or 2 leaves productPic null, which clears any icon a
            // recycled row left on authorName.
            Drawable productPic = null;
            if (product.getProductInfo().getProductType() == 1) {
                productPic = resources.getDrawable(DrawableIds.icon_official);
            } else if (product.getProductInfo().getProductType() == 2) {
                productPic = resources.getDrawable(DrawableIds.icon_introduction);
            } else if (product.getProductInfo().getProductType() == 0) {
                productPic = resources.getDrawable(DrawableIds.icon_personal);
            }

            viewHolder.authorName.setCompoundDrawablePadding(DeviceUtils.dpToPx(10, context));
            viewHolder.authorName.setCompoundDrawablesWithIntrinsicBounds(productPic, null, null, null);
            // The author text is reset to empty rather than left as is, so a reused row never
            // shows the previous item's author.
            if (product.getAuthor() != null) {
                viewHolder.authorName.setText(product.getAuthor().name());
            } else {
                viewHolder.authorName.setText("");
            }

            // Cover taps route by book type: type 0 prefetches through PreloadManager and opens
            // the detail activity only in onDone; types 2 and 3 open the chosenbook route with
            // libType 0 and 1; every other type opens the pb_china route with the tiny cover
            // passed as a parameter. The Activity casts require the adapter to be built with an
            // Activity context.
            viewHolder.cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (book.getBookType() == 0) {
                        PreloadManager.getInstance().prefetch(context, 17, book, new PreloadManager.NoopCallback() {
                            @Override
                            public void onDone() {
                                DalteNixDetailActivity.startDetail(context, book.getBookId());
                            }
                        });
                    } else {
                        if (product.getBook().getBookType()==2) {
                            Router.getInstance().open((Activity) context, "/chosenbook/detail/" + product.getBook().getBookId() + "?libType=0");
                        } else if (product.getBook().getBookType()==3) {
                            Router.getInstance().open((Activity) context, "/chosenbook/detail/" + product.getBook().getBookId() + "?libType=1");
                        } else {
                            JsonMap map = new JsonMap();
                            map.put("book_tiny_cover", product.getBook().getTinyCover());

                            Router.getInstance().openWithParams((Activity) context, "/pb_china/detail/" + product.getBook().getBookId(), map);
                        }

                    }
                }
            });

            // Only book type 0 uses the level badge; types 2, 1 and 3 hide it, replace the author
            // icon set above with a language icon and blank the author text.
            if (book.getBookType() == 0) {
                BookLevel level = book.getBookLevel();
                if (level != null) {
                    viewHolder.level.setText(level.getName());
                    // mutate() gives this row its own drawable state, so setting the level colour
                    // does not recolour the shared background of other rows using the same
                    // resource.
                    GradientDrawable se = (GradientDrawable) ContextCompat.getDrawable(context, DrawableIds.bg_collection_level).mutate();
                    se.setColor(BookLevel.getLevelColorOf(context, level));
                    viewHolder.level.setBackgroundDrawable(se);
                    viewHolder.level.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.level.setVisibility(View.GONE);
                }
            } else if (book.getBookType() == 2) {
                viewHolder.authorName.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(DrawableIds.icon_play_list_author_eng), null, null, null);
                viewHolder.authorName.setText("");
                viewHolder.level.setVisibility(View.GONE);
            } else if (book.getBookType() == 1 || book.getBookType() == 3){
                viewHolder.authorName.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(DrawableIds.icon_play_list_author_chinese), null, null, null);
                viewHolder.authorName.setText("");
                viewHolder.level.setVisibility(View.GONE);
            }
        } else {
            // A null song falls back to a one-space string for the cover url, the title and the
            // cache key, so display and cache lookup still receive a non-null argument.
            final Song song = (Song) item.getAudio();
            imageService.displayRounded(song == null ? " " : song.getCoverOrEmpty().getTinyUrl(), viewHolder.cover, radius);

            viewHolder.level.setVisibility(View.GONE);
            viewHolder.productName.setText(song == null ? " " : song.getTitle());

            if (DiskCacheManager.getInstance().isCached(song != null ? song.getUrl() : " ")) {
                viewHolder.downloaded.setVisibility(View.VISIBLE);
            } else {
                viewHolder.downloaded.setVisibility(View.GONE);
            }

            // Song rows clear the compound icon and the cover click handler that a recycled
            // product row may carry, and show the album title on the second line.
            viewHolder.authorName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            viewHolder.authorName.setText(item.getAlbum().getTitle());
            viewHolder.cover.setOnClickListener(null);
            viewHolder.cover.setClickable(false);
        }

        // Row tap: for a Product, book type 0 with product type 1 or 2 opens the detail activity
        // by book id, and product type 0 opens the product detail by product id; book types 1, 2
        // and 3 open routes. Anything left unhandled, including every song row, starts
        // PlayAudioActivity with the shared Album and this row's position; for example book type 0
        // with product type 5 sets no flag, so playback starts at the tapped position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportTagged(context, "Ears_Playlist", "点击绘本横条");
                boolean finshed = false;
                if (item.getAudioType() == 0) {
                    Product product = (Product)item.getAudio();
                    if (product.getBook().getBookType() == 0) {
                        if (product.getProductInfo().getProductType() == 1 || product.getProductInfo().getProductType() == 2) {
                            DalteNixDetailActivity.startDetail(context, product.getBook().getBookId());
                            finshed = true;
                        } else if (product.getProductInfo().getProductType() == 0) {
                            ProductDetailActivity.startFromContext(context, product.getProductId());
                            finshed = true;
                        }
                    } else if (product.getBook().getBookType() == 1){
                        JsonMap map = new JsonMap();
                        map.put("book_tiny_cover", product.getBook().getTinyCover());
                        Router.getInstance().openWithParams((Activity) context, "/pb_china/detail/" + product.getBook().getBookId(), map);
                        finshed = true;
                    } else if (product.getBook().getBookType() == 2) {
                        // These two branches cast view.getContext() instead of the adapter
                        // context, so the row's own context must also be an Activity.
                        Router.getInstance().open((Activity) view.getContext(), "/chosenbook/detail/" + product.getBook().getBookId() + "?libType=0");
                        finshed = true;
                    } else if (product.getBook().getBookType() == 3) {
                        Router.getInstance().open((Activity) view.getContext(), "/chosenbook/detail/" + product.getBook().getBookId() + "?libType=1");
                        finshed = true;
                    }
                }
                if (!finshed) {
                    PlayAudioActivity.launchWithQuery((Activity) context, Album.getInstance(), position);
                }
            }
        });

        // Returning true marks the long press as handled, so no click follows, even when no
        // listener was given.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(item);
                }
                return true;
            }
        });

        return view;
    }

    @Override
    protected View newView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * Holds a row's child views; the footer stays outside setViewsVisibility, which toggles only
     * the five content views, so callers set the footer's visibility themselves.
     */
    private class PlayListViewHolder {
        private ImageView cover;
        private TextView productName;
        private TextView level;
        private TextView authorName;
        private TextView downloaded;
        private TextView footer;

        public void setViewsVisibility(int visibility) {
            cover.setVisibility(visibility);
            productName.setVisibility(visibility);
            level.setVisibility(visibility);
            authorName.setVisibility(visibility);
            downloaded.setVisibility(visibility);
        }
    }
}
