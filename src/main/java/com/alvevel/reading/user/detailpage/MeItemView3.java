/*
 * Item cell with an icon and a title, whose icon side is a fixed share of the screen's long side.
 * adjustIconSize applies that size once after ButterKnife binds the views, and setData decodes
 * resource icons at the same size, so bitmap and view match.
 */
package com.alvevel.reading.user.detailpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.DeviceUtils;
import app.core.AppGlobals;
import com.alvevel.reading.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvevel.reading.offer.data.MineImageCell;

public class MeItemView3 extends ConstraintLayout {

    @BindView(R.id.img_icon)
    public ImageView imgIcon;
    @BindView(R.id.text_title3)
    public TextView textTitle;

    public MeItemView3(Context context) {
        super(context);
    }

    public MeItemView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeItemView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void adjustIconSize() {
        // A long side of 2560 gives an icon of 2560 * 0.0390625 = 100px.
        int iconSize = (int) (DeviceUtils.getLongSide(getContext()) * 0.0390625f);
        ConstraintLayout.LayoutParams layout = (LayoutParams) imgIcon.getLayoutParams();
        layout.width = iconSize;
        layout.height = iconSize;
        imgIcon.setLayoutParams(layout);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);

        adjustIconSize();
    }

    public void setData(MineImageCell cell) {
        if (null == getContext()) {
            return;
        }

        // The same ratio as adjustIconSize, so a resource bitmap is decoded at the view's own
        // size.
        int imgSize = (int) (DeviceUtils.getLongSide(getContext()) * 0.0390625f);
        if (0 == cell.getIconRes()) {
            if (!TextUtils.isEmpty(cell.getIconUrl())) {
                AppGlobals.getLogger().displayDefault(cell.getIconUrl(), imgIcon);
            }
        } else {
            Bitmap bm = AppGlobals.getLogger().loadResourceBitmap(cell.getIconRes(), imgSize, imgSize);
            imgIcon.setImageBitmap(bm);
        }

        textTitle.setText(cell.getTitle());
    }
}
