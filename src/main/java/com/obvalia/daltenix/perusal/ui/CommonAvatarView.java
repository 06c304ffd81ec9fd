/*
 * Draws a right-aligned, overlapping row of avatar images, optionally with a triangle icon and a
 * "more" icon at the far right. setAvatars rebuilds all children on each call and stacks them with
 * right margins that grow leftward, using pixel sizes fixed from dp in the constructor.
 */
package com.obvalia.daltenix.perusal.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alvevel.business.app.AppHolder;
import com.obvalia.daltenix.DrawableIds;

import app.util.DeviceUtils;

import java.util.List;

public class CommonAvatarView extends FrameLayout {

    /**
     * Avatar side length, and how far each avatar overlaps its right neighbour, converted to
     * pixels once.
     */
    private int avatarSize;
    private int avatarOverlap;
    private int triWidth;
    private int triHeight;
    private int triGap;

    public CommonAvatarView(Context context) {
        this(context, null);
    }

    public CommonAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        avatarSize = DeviceUtils.dpToPx(20f, context);
        avatarOverlap = DeviceUtils.dpToPx(3f, context);

        triWidth = DeviceUtils.dpToPx(7f, context);
        triHeight = DeviceUtils.dpToPx(12f, context);
        triGap = DeviceUtils.dpToPx(6f, context);
    }

    /**
     * Null or empty input returns before removeAllViews, so the previously shown avatars stay on
     * screen.
     */
    public void setAvatars(List<String> avatars, int maxDisplay, boolean displayTri) {
        if (avatars == null || avatars.size() <= 0) {
            return;
        }

        removeAllViews();

        int rightMargin = 0;

        if (displayTri) {
            ImageView tri = new ImageView(getContext());
            tri.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams lp = new LayoutParams(triWidth, triHeight);
            lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            addView(tri, lp);
            AppHolder.getInstance().getImageLoader().loadResource(DrawableIds.perusal_tri, tri);

            // Moves the offset so the next icon sits to the left of the triangle plus its gap.
            rightMargin = rightMargin + triWidth + triGap;
        }

        // The more icon appears once the list reaches maxDisplay, including when it holds exactly
        // maxDisplay entries.
        if (avatars.size() >= maxDisplay) {
            ImageView more = new ImageView(getContext());
            more.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams lp = new LayoutParams(avatarSize, avatarSize);
            lp.gravity = Gravity.RIGHT;
            lp.rightMargin = rightMargin;
            addView(more, lp);
            AppHolder.getInstance().getImageLoader().loadResource(DrawableIds.perusal_more, more);

            // Each later icon steps 17 dp further left (20 dp size minus 3 dp overlap).
            rightMargin = rightMargin + avatarSize - avatarOverlap;
        }

        for (int i = 0; i < avatars.size() && i < maxDisplay; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams lp = new LayoutParams(avatarSize, avatarSize);
            lp.gravity = Gravity.RIGHT;
            // With the triangle and the more icon shown, avatar 0 sits 30 dp from the right edge
            // (7 + 6 + 17) and avatar 1 sits at 47 dp. FrameLayout draws later children on top, so
            // each avatar covers 3 dp of the one to its right.
            lp.rightMargin = rightMargin + (avatarSize - avatarOverlap) * i;
            addView(imageView, lp);
            AppHolder.getInstance().getImageLoader().loadImage(avatars.get(i), imageView, DrawableIds.default_avatar);
        }
    }
}
