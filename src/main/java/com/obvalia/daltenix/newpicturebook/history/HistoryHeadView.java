/*
 * Header for the history screen, made of an image, a back button, a days label and a rounded
 * bottom strip. Each constructor inflates the layout into this view and binds it, so the fields
 * are ready as soon as the view is built. The back button hands off to the host activity, and
 * setDays fills in the label.
 */
package com.obvalia.daltenix.newpicturebook.history;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.DeviceUtils;
import app.widget.ViewUtils;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.util.DrawableFactory;
import com.obvalia.daltenix.LayoutRes2;

public class HistoryHeadView extends ConstraintLayout {
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.text_days)
    TextView textDays;
    @BindView(R.id.bottom_bg)
    View bottomBg;

    public HistoryHeadView(Context context) {
        super(context);
        initView();
    }

    public HistoryHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HistoryHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
    protected void initView() {
        super.onFinishInflate();
        View root = LayoutInflater.from(getContext()).inflate(LayoutRes2.daltenix_history_head_view, this, true);
        ButterKnife.bind(this, root);

        // The days label gets 40dp on the first two and last two of its eight corner values and
        // zero on the rest, while the bottom strip gets 12dp on the first four.
        int radiu = DeviceUtils.dpToPx(40, getContext());
        textDays.setBackground(DrawableFactory.createCornerRadiiDrawable(
                new float[]{radiu, radiu, 0, 0, 0, 0, radiu, radiu}, "#99ffffff"));

        radiu = DeviceUtils.dpToPx(12, getContext());
        bottomBg.setBackground(DrawableFactory.createCornerRadiiDrawable(
                new float[]{radiu, radiu, radiu, radiu, 0, 0, 0, 0}, "#ffffff"));
    }

    @OnClick(R.id.img_back)
    public void onBack() {
        // Back is forwarded only when the view sits in a BaseActivity; otherwise the click does
        // nothing.
        Activity activity = ViewUtils.getActivity(this);
        if (activity instanceof BaseActivity) {
            activity.onBackPressed();
        }
    }

    public void setDays(int days) {
        // Zero or negative days leave the label unchanged, while 7 gives "近7天".
        if (days > 0) {
            textDays.setText("近" + days + "天");
        }
    }
}
