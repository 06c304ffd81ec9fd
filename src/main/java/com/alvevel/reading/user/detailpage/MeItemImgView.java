/*
 * Item cell that shows one image with rounded corners for a MineImageCell, inflated by
 * MeItemContainer2 from layout_me_item_img.
 */
package com.alvevel.reading.user.detailpage;

import android.content.Context;
import android.util.AttributeSet;

import app.core.AppGlobals;
import cn.cydevex.ad.track.ExConstraintLayout;

import com.alvevel.business.widget.CornerImageView;
import com.alvevel.reading.offer.data.MineImageCell;
import com.rendavel.tvcast.R;
import com.obvalia.utils.DisplayUtils;

public class MeItemImgView extends ExConstraintLayout {
    public CornerImageView cornerImage;

    public MeItemImgView(Context context) {
        super(context);
    }

    public MeItemImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeItemImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Looks up img_cover on each call, rounds all four of its corners by 12dp, and asks
     * AppGlobals.getLogger() to load the cell's icon URL into it, showing bg_corner_frame as the
     * placeholder. The inflated layout must contain img_cover.
     */
    public void setData(MineImageCell cell) {
        if (null == getContext()) {
            return;
        }

        cornerImage = findViewById(R.id.img_cover);

        int radius = DisplayUtils.dpToPx(12f, getContext());
        cornerImage.setCorners(radius, radius, radius, radius);
        AppGlobals.getLogger().loadImageWithPlaceholder(cell.getIconUrl(), cornerImage, R.drawable.bg_corner_frame);
    }
}
