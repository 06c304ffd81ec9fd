/*
 * Displays one bucket row: a cover thumbnail loaded asynchronously and drawn with rounded corners,
 * the bucket name, and its item count in parentheses. The row takes a pressed-style background
 * when its bucket is the highlighted one. The bucket being displayed is also the tag of each
 * thumbnail load, which lets the callback drop results meant for an earlier binding.
 */
package com.alvevel.business.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import account.ThumbnailLoader;
import app.network.ColorIds;
import app.network.DrawableIds;
import app.network.LayoutIds;
import app.network.ViewIds;
import app.picture.BitmapUtils;
import app.util.DeviceUtils;

class PictureCatalogItemView extends LinearLayout implements ThumbnailLoader.ThumbnailCallback {

    private final ImageView thumbnail;
    private final TextView nameText;
    private final TextView countText;
    private final ThumbnailLoader imageLoader;

    private PictureLoadTask.PictureBucket bucket;

    public PictureCatalogItemView(Context context, ThumbnailLoader imageLoader) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(LayoutIds.view_picture_catalog_item, this, true);

        thumbnail = (ImageView) findViewById(ViewIds.imgThumbnail);
        nameText = (TextView) findViewById(ViewIds.textCatalogName);
        countText = (TextView) findViewById(ViewIds.textPictureCount);
        this.imageLoader = imageLoader;
    }

    @Override
    public void onBitmapLoaded(Object bindTag, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        // Identity check: a recycled row may get a late bitmap for the bucket it showed before,
        // and that bitmap is ignored.
        if (bucket == bindTag) {
            thumbnail.setImageBitmap(BitmapUtils.roundCorners(bitmap, DeviceUtils.dpToPx(3, getContext()), true));
        }
    }

    public void bind(PictureLoadTask.PictureBucket data, int selectedIndex, boolean multiSelect) {
        bucket = data;
        // Cleared first so a recycled row does not show the previous bucket's cover while the new
        // one loads.
        thumbnail.setImageBitmap(null);

        imageLoader.load(bucket, multiSelect, data.coverId, data.coverPath, this);
        nameText.setText(bucket.name);
        // A count of 12 shows as "(12)".
        countText.setText("(" + bucket.count + ")");

        if (selectedIndex == bucket.id) {
            setBackgroundResource(ColorIds.bg_picture_catalog_pressed);
        } else {
            setBackgroundResource(DrawableIds.picture_catalog_selector);
        }
    }
}
