/*
 * Shows one icon-and-title cell sized from the device's short side. Construction inflates the
 * layout, makes the icon 8% of the short side and sets the width to a fifth of it. adjustLayout
 * resizes the cell to fit a given area, and setData fills in the icon and title from a cell model.
 */
package com.alvevel.reading.app.homev2.mine.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.cydevex.ad.track.ExRelativeLayout;

import app.util.DeviceUtils;
import app.core.AppGlobals;

import com.alvevel.reading.R;
import com.alvevel.reading.offer.data.MineImageCell;

public class MyFunItemView extends ExRelativeLayout {

    private TextView title;
    private ImageView icon;
    private View rootView;

    public MyFunItemView(Context context) {
        super(context);
        initView();
    }

    public MyFunItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyFunItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as the root returns this view itself, so rootView and this are the
        // same object.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_my_fun_item, this);
        icon = rootView.findViewById(R.id.img_icon);
        title = rootView.findViewById(R.id.tv_title);
        // For a short side of 1080 px the icon is 86 px and the cell width is 216 px.
        int iconSize = (int) (DeviceUtils.getShortSide(getContext()) * 0.08f);
        ConstraintLayout.LayoutParams iconLayout = (ConstraintLayout.LayoutParams) icon.getLayoutParams();
        iconLayout.width = iconSize;
        iconLayout.height = iconSize;
        icon.setLayoutParams(iconLayout);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DeviceUtils.getShortSide(getContext()) / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(lp);
    }

    public void adjustLayout(int width, int height) {
        // The height is split into two rows with three paddings; for width 1000 and height 400, w
        // is 200, the padding is 56, h is 172 and the icon is 64.
        int w = width / 5;
        int pandding = (int)(height * 0.14f);
        int h = (height - 3 * pandding) / 2 + pandding;
        int iconSize = (int)(h * 0.375f);
        ConstraintLayout.LayoutParams iconLayout = (ConstraintLayout.LayoutParams) icon.getLayoutParams();
        iconLayout.width = iconSize;
        iconLayout.height = iconSize;
        iconLayout.topMargin = 0;
        icon.setLayoutParams(iconLayout);
        // Text size is fixed at 15 dp whatever the area.
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
        rootView.setPadding(0, pandding, 0, 0);
        rootView.setLayoutParams(lp);
    }

    public void setData(MineImageCell cell) {
        if (getContext() == null) {
            return;
        }

        // For a 1080 px short side the bitmap is decoded at 56 px square.
        int w = (int) (DeviceUtils.getShortSide(getContext()) * 0.052083332f);
        // A resource icon takes priority over a URL; with neither, the icon keeps its previous
        // image.
        if (cell.getIconRes() != 0) {
            icon.setImageBitmap(AppGlobals.getLogger().loadResourceBitmap(cell.getIconRes(), w, w));
        } else if (!TextUtils.isEmpty(cell.getIconUrl())) {
            AppGlobals.getLogger().loadImage(cell.getIconUrl(), icon);
        }
        title.setText(cell.getTitle());
    }
}
