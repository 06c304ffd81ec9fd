/*
 * Item cell for MeItemContainer that shows an icon, a title and an optional label from a
 * MineImageCell. ButterKnife binds the child views once inflation finishes, so setData works only
 * on an inflated instance.
 */
package com.alvevel.reading.user.detailpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.util.DeviceUtils;
import app.core.AppGlobals;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvevel.reading.offer.data.MineImageCell;
import com.rendavel.tvcast.R;

public class MeItemView extends ConstraintLayout {

    @BindView(R.id.img_icon)
    public ImageView imgIcon;
    @BindView(R.id.text_title)
    public TextView textTitle;
    @BindView(R.id.text_title_extra)
    public TextView textTitleExtra;
    @BindView(R.id.text_label)
    public TextView textLabel;

    public MeItemView(Context context) {
        super(context);
    }

    public MeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding here, after the children exist, fills the four @BindView fields; calling setData
        // before this point would reach null views.
        ButterKnife.bind(this);
    }

    public void setData(MineImageCell cell) {
        if (null == getContext()) {
            return;
        }

        int imgSize = DeviceUtils.dpToPx(40, getContext());
        // An icon resource of 0 means none, so the URL is loaded instead; with neither, the icon
        // view keeps what it showed before. A resource is decoded at 40dp square.
        if (0 == cell.getIconRes()) {
            if (!TextUtils.isEmpty(cell.getIconUrl())) {
                AppGlobals.getLogger().displayDefault(cell.getIconUrl(), imgIcon);
            }
        } else {
            Bitmap bm = AppGlobals.getLogger().loadResourceBitmap(cell.getIconRes(), imgSize, imgSize);
            imgIcon.setImageBitmap(bm);
        }

        textTitle.setText(cell.getTitle());
        textTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.text_title));

        // An empty or null label is hidden with INVISIBLE, which keeps its space in the layout.
        if (TextUtils.isEmpty(cell.getLabel())) {
            textLabel.setVisibility(View.INVISIBLE);
        } else {
            textLabel.setVisibility(View.VISIBLE);
            textLabel.setText(cell.getLabel());
        }
    }
}
