/*
 * Draws one bottom tab as an icon, a title and a red point, and forwards taps to a single
 * listener. The three-argument constructor inflates and binds the child views first. It then reads
 * the title and icon from the BottomNavigatorItem attributes and shows them only when both are
 * set. A tap calls the listener and then plays a short shrink-and-return bounce on the icon and
 * title. setSelected restyles the item and setRedPoint toggles the badge.
 */
package com.alvevel.reading.app.homev2.main;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvevel.reading.R;
import com.obvalia.utils.DisplayUtils;

public class NavigationItemView extends ConstraintLayout {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.imgIcon)
    ImageView imgIcon;

    @BindView(R.id.viewRedPoint)
    ImageView viewRedPoint;

    /**
     * Kept from the attributes so setSelected can reset the text; it may be null when the
     * attribute is missing.
     */
    private String title;
    private OnItemClickListener itemClickListener;
    private ValueAnimator bounceAnimator;

    public NavigationItemView(Context context) {
        this(context, null);
    }

    public NavigationItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Scale runs from 1 to 0.7 and back to 1 over 150 ms linearly, so it reaches 0.7 at 75 ms. A
     * running bounce is cancelled first, so quick taps restart it.
     */
    private void startBounceAnimation() {
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
            bounceAnimator = null;
        }
        bounceAnimator = ValueAnimator.ofFloat(1f, 0.7f, 1f);
        bounceAnimator.setDuration(150);
        bounceAnimator.setInterpolator(new LinearInterpolator());
        bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float)animation.getAnimatedValue();
                imgIcon.setScaleX(scale);
                imgIcon.setScaleY(scale);
                tvTitle.setScaleX(scale);
                tvTitle.setScaleY(scale);
            }
        });
        bounceAnimator.start();
    }

    private void setTitleAndIcon(String title, int res) {
        tvTitle.setText(title);
        imgIcon.setImageResource(res);
    }

    /**
     * Child views must be bound here, before the pivot lines below touch them and before the
     * constructor sets the title and icon.
     */
    protected void initLayout() {
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.view_navigation_item, this, true));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick();
                }
                startBounceAnimation();
            }
        });
        //x轴参数的中心点
        imgIcon.setPivotX(imgIcon.getWidth() / 2.0f);
        // The icon's pivot Y comes from its reported height, while the title's is fixed 8dp above
        // its top, so the title's pivot does not depend on measurement.
        imgIcon.setPivotY(imgIcon.getHeight());
        tvTitle.setPivotX(tvTitle.getWidth() / 2.0f);
        tvTitle.setPivotY(-DisplayUtils.dpToPx(8, getContext()));
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setRedPoint(boolean show) {
        // Hiding uses INVISIBLE, so the badge keeps its space and the layout does not shift.
        if ((viewRedPoint.getVisibility() == View.VISIBLE) != show) {
            viewRedPoint.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Only the icon's selected state and the title's bold text change with the flag.
        imgIcon.setSelected(selected);
        tvTitle.setTextColor(Color.parseColor("#3289FF"));
        tvTitle.getPaint().setFakeBoldText(selected);
        tvTitle.setText(title);
    }

    public NavigationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BottomNavigatorItem);
        // Index 1 of the styleable is read as the title and index 0 as the icon resource, where 0
        // means there is no icon.
        title = array.getString(1);
        int res = array.getResourceId(0, 0);
        array.recycle();
        if (!TextUtils.isEmpty(title) && res != 0) {
            setTitleAndIcon(title, res);
        }
    }

    public interface OnItemClickListener {
        void onItemClick();
    }
}
