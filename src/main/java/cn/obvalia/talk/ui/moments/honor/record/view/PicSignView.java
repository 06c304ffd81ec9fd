/*
 * Frame view showing a rounded image loaded from a URL, with a separate sign icon set from a
 * drawable resource. Every constructor funnels into the four-argument one, which inflates the
 * layout and finds both images once; the setters write straight to them.
 */
package cn.obvalia.talk.ui.moments.honor.record.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvevel.business.widget.CornerImageView;

import com.alvevel.business.app.AppHolder;
import app.util.DeviceUtils;

import app.drawable.LayoutRes2;
import app.drawable.ViewIds;

public class PicSignView extends FrameLayout {

    private CornerImageView cornerImage;
    private ImageView signImage;

    public PicSignView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * The radius is taken in dp, converted to pixels, and applied equally to all four corners.
     */
    public void setImageRadius(int radius) {
        radius = DeviceUtils.dpToPx(radius, getContext());
        cornerImage.setCorners(radius, radius, radius, radius);
    }

    public void setSignIcon(int resId) {
        signImage.setImageResource(resId);
    }

    /**
     * A null or empty url clears the image instead of loading one, so a reused view does not keep
     * showing an earlier picture.
     */
    public void setUrl(String url) {

        if (!TextUtils.isEmpty(url)) {
            AppHolder.getInstance().getImageLoader().displayImage(url, cornerImage);
        } else {
            cornerImage.setImageDrawable(null);
        }

    }

    public PicSignView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicSignView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PicSignView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(context, LayoutRes2.growup_view_video_pic, this);

        cornerImage = findViewById(ViewIds.img);
        signImage = findViewById(ViewIds.sign);

    }


}
