/*
 * Item cell with an icon and a title whose icon size follows the screen's short side. It uses a
 * smaller ratio on tablets, where the title is also set to 13dp. The size is applied once after
 * inflation, and setData decodes resource icons at that same size.
 */
package com.alvevel.reading.user.detailpage;

import com.alvevel.reading.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.DeviceUtils;
import app.core.AppGlobals;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvevel.reading.offer.data.MineImageCell;

public class MeItemView2 extends ConstraintLayout {

    @BindView(R.id.img_icon)
    public ImageView imgIcon;
    @BindView(R.id.text_title)
    public TextView textTitle;

    public MeItemView2(Context context) {
        super(context);
    }

    public MeItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeItemView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void adjustIconSize() {
        // On a phone with short side 1080 the icon is (int) 100.8 = 100px; on a tablet with short
        // side 1200 it is (int) 62.49 = 62px.
        int iconSize = (int) (DeviceUtils.getShortSide(getContext()) * 0.093333334f);
        if (DeviceUtils.isTablet(getContext())) {
            iconSize = (int) (DeviceUtils.getShortSide(getContext()) * 0.052083332f);
            textTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }
        // The cast needs imgIcon to sit directly inside this ConstraintLayout.
        ConstraintLayout.LayoutParams layout = (LayoutParams) imgIcon.getLayoutParams();
        layout.width = iconSize;
        layout.height = iconSize;
        imgIcon.setLayoutParams(layout);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);

        // This must follow bind, since adjustIconSize reads imgIcon and textTitle.
        adjustIconSize();
    }

    public void setData(MineImageCell cell) {
        if (null == getContext()) {
            return;
        }

        // Resource bitmaps use the same ratio as the icon view on phones and tablets.
        int imgSize = (int) (DeviceUtils.getShortSide(getContext())
                * (DeviceUtils.isTablet(getContext()) ? 0.052083332f : 0.093333334f));
        // Resource id 0 means no bundled icon, so the URL is used if one is given; otherwise the
        // icon is left unchanged.
        if (0 == cell.getIconRes()) {
            if (!TextUtils.isEmpty(cell.getIconUrl())) {
                AppGlobals.getLogger().loadImage(cell.getIconUrl(), imgIcon);
            }
        } else {
            Bitmap bm = AppGlobals.getLogger().loadResourceBitmap(cell.getIconRes(), imgSize, imgSize);
            imgIcon.setImageBitmap(bm);
        }

        textTitle.setText(cell.getTitle());
    }
}
