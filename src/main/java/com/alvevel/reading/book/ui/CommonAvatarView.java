/*
 * Shows a row of small avatar images, laid out from the right edge inside a FrameLayout, with each
 * child placed by its right margin. From right to left it shows an optional triangle, an optional
 * "more" icon when the list reaches maxCount, then up to maxCount avatars. Neighbouring avatars
 * overlap by 3 dp. All sizes are fixed dp values converted to pixels once in the constructor.
 */
package com.alvevel.reading.book.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alvevel.reading.R;

import java.util.List;

import cn.cydevex.util.DisplayUtils;
import cn.obvalia.talk.model.AccountModel;

public class CommonAvatarView extends FrameLayout {

    private int avatarSize;
    private int avatarOverlap;
    private int triWidth;
    private int triHeight;
    private int triMargin;
    private boolean showTriangle;
    private int maxCount;

    public CommonAvatarView(Context context) {
        this(context, null);
    }

    public CommonAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        avatarSize = DisplayUtils.dpToPx(20, context);
        avatarOverlap = DisplayUtils.dpToPx(3, context);
        triWidth = DisplayUtils.dpToPx(7, context);
        triHeight = DisplayUtils.dpToPx(12, context);
        triMargin = DisplayUtils.dpToPx(6, context);
    }

    /**
     * A null or empty list returns before removeAllViews, so the previous row stays. Trace at
     * density 1 with the triangle, 5 avatars and maxCount 3: the triangle sits at the edge
     * (running margin 7+6=13), "more" at margin 13 (then 13+17=30), and the avatars at right
     * margins 30, 47 and 64.
     */
    public void setAvatars(List<String> avatars, int maxCount, boolean showTriangle) {
        if (avatars == null || avatars.size() == 0) {
            return;
        }
        removeAllViews();
        this.maxCount = maxCount;
        this.showTriangle = showTriangle;
        int totalLeftMargin = 0;
        if (showTriangle) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams lp = new LayoutParams(triWidth, triHeight);
            lp.gravity = Gravity.RIGHT | Gravity.CENTER;
            addView(iv, lp);
            AccountModel.getImageLoader().loadResource(R.drawable.perusal_tri, iv);
            totalLeftMargin += triWidth + triMargin;
        }
        // ">=" shows "more" even when the list holds exactly maxCount avatars.
        if (avatars.size() >= maxCount) {
            ImageView more = new ImageView(getContext());
            more.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams lp = new LayoutParams(avatarSize, avatarSize);
            lp.gravity = Gravity.RIGHT;
            lp.rightMargin = totalLeftMargin;
            addView(more, lp);
            AccountModel.getImageLoader().loadResource(R.drawable.perusal_more, more);
            totalLeftMargin += avatarSize - avatarOverlap;
        }
        // FrameLayout draws later children on top, so each avatar further left covers the 3 dp
        // overlap of the one to its right.
        for (int i = 0;i < avatars.size() && i < maxCount;i ++) {
            ImageView avatar = new ImageView(getContext());
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams lp = new LayoutParams(avatarSize, avatarSize);
            lp.gravity = Gravity.RIGHT;
            lp.rightMargin = totalLeftMargin + (avatarSize - avatarOverlap) * i;
            addView(avatar, lp);
            AccountModel.getImageLoader().loadAvatar(avatars.get(i), avatar, R.drawable.default_avatar);
        }
    }
}
