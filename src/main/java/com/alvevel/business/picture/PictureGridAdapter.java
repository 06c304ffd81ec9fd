/*
 * Lays out a grid of pictures as square cells with rounded corners, loading each tiny image
 * through the app's image loader. With exactly four pictures the grid gets five cells and the
 * third is a hidden blank, so positions past it map back one slot in both getItem and adjustIndex.
 * A tap goes to the add listener when one was given. Otherwise it opens the full-size viewer over
 * every picture, starting at the tapped one.
 */
package com.alvevel.business.picture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.network.LayoutIds;
import app.network.ViewIds;
import app.picture.PictureInfo;
import app.picture.PictureSource;
import app.util.DeviceUtils;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.widget.CornerImageView;

import java.util.ArrayList;

public class PictureGridAdapter extends BaseAdapter {

    public interface OnAddPhotoClickListener {

        void onAddPhotoClick();
    }

    /**
     * When non-null, every cell tap calls it instead of opening the viewer.
     */
    private final OnAddPhotoClickListener addListener;

    private final ArrayList<PictureInfo> pictures;
    private final Context context;
    /**
     * Cell edge in pixels; the constructors turn 0 into 160dp.
     */
    private int itemSize;

    private final int extraIconRes;

    public PictureGridAdapter(Context context, ArrayList<PictureInfo> pictures) {
        // 106 is taken as pixels, not dp.
        this(context, pictures, 106);
    }

    public PictureGridAdapter(Context context, ArrayList<PictureInfo> pictures, int itemSizePix) {
        this(context, pictures, itemSizePix, 0, null);
    }

    public PictureGridAdapter(Context context, ArrayList<PictureInfo> pictures, int itemSizePix, int extraIconRes, OnAddPhotoClickListener addListener) {
        this.context = context;
        this.pictures = pictures;
        if (itemSizePix == 0) {
            itemSize = DeviceUtils.dpToPx(160, context);
        } else {
            itemSize = itemSizePix;
        }
        this.extraIconRes = extraIconRes;
        this.addListener = addListener;
    }

    /**
     * 为了去掉“当有四张图时，在位置为第三张插入一张空白图片”（UI需求）
     */
    private int adjustIndex(int srcIndex) {
        int dstIndex = srcIndex;
        if (pictures != null && pictures.size() == 4) {
            // Worked example: with four pictures, position 3 maps to index 2 and position 4 to
            // index 3. Positions 0 and 1 are unchanged, and the blank at position 2 cannot be
            // tapped because its image is hidden.
            if (srcIndex >= 3) {
                dstIndex = srcIndex - 1;
            }
        }
        return dstIndex;
    }

    @Override
    public int getCount() {
        if (pictures == null) {
            return 0;
        }

        // Four pictures become five cells: indices 0, 1, the blank, 2, 3.
        if (pictures.size() == 4) {
            return 5;
        } else {
            return pictures.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (pictures.size() == 4) {
            if (position == 2) {
                return null;
            } else if (position > 2) {
                return pictures.get(position - 1);
            }
        }

        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        GridViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutIds.view_item_podcast_photo, null);
            holder = new GridViewHolder();
            holder.imageView = (CornerImageView) convertView.findViewById(ViewIds.pvImage);
            holder.extraIcon = (ImageView) convertView.findViewById(ViewIds.imvExtraIcon);
            convertView.setTag(holder);

            int corner = DeviceUtils.dpToPx(6, context);
            holder.imageView.setCorners(corner, corner, corner, corner);

            // A lone picture gets a larger 150dp square cell. Sizing happens only when a cell is
            // first inflated, and a recycled cell keeps the size it was given then.
            if (getCount() == 1) {
                convertView.setLayoutParams(new AbsListView.LayoutParams(DeviceUtils.dpToPx(150, context), DeviceUtils.dpToPx(150, context)));
            } else {
                convertView.setLayoutParams(new ViewGroup.LayoutParams(itemSize, itemSize));
            }

        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        PictureInfo picture = (PictureInfo) getItem(position);
        if (picture != null) {
            holder.imageView.setVisibility(View.VISIBLE);
            AppHolder.getInstance().getImageLoader().displayDefault(picture.getTinyImage(this.context).getUrl(), holder.imageView);
        } else {
            // The blank cell hides its image, leaving only the extra icon.
            holder.imageView.setVisibility(View.GONE);
        }

        holder.extraIcon.setImageResource(extraIconRes);

        // A new listener is set on every bind because the captured position changes as cells are
        // recycled.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( null != addListener ) {
                    addListener.onAddPhotoClick();
                } else {
                    if (pictures == null) {
                        return;
                    }

                    // The viewer receives every picture's origin source, not only the tapped
                    // cell's.
                    ArrayList<PictureSource> data = new ArrayList<PictureSource>();
                    for (PictureInfo pic: pictures) {
                        data.add(pic.getOriginImage(context));
                    }

                    ShowBigPictureActivity.start(context, data, adjustIndex(position));
                }

            }
        });
        return convertView;
    }

    class GridViewHolder {
        public CornerImageView imageView;
        public ImageView extraIcon;
    }
}
