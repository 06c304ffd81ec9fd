/*
 * Inflates a title-bar layout into itself, looks up its child views and applies the NavigationBar
 * XML attributes to them. init calls getViews before parseAttributes because every setter uses the
 * looked-up fields. The right-side setters show or hide the whole right container depending on
 * whether they got content. Backgrounds go onto the inner content view rather than onto this
 * frame.
 */
package com.alvevel.phonics.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevel.business.widget.InteractImageView;

import app.core2.LayoutRes2;
import app.core.base.module.StyleableIds;
import app.core2.ViewIds;

public class NavigationBar extends FrameLayout {

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Read only from the nBarCanBack attribute. setBackViewVisible does not change it, so
     * isBackEnabled reports the XML value.
     */
    private boolean canBack = true;

    public boolean isBackEnabled(){
        return canBack;
    }

    View contentView;

    ImageView backImage;
    private View backReservedView;

    private TextView leftText;

    private InteractImageView leftImage;
    private TextView centerText;

    View rightContainer;
    TextView rightText;
    public InteractImageView rightImage;
    private InteractImageView rightImage2;

    private View rightBadge;

    private View shadowView;

    /**
     * The layout is attached to this view, so the findViewById calls in getViews search its
     * inflated children.
     */
    public void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(LayoutRes2.view_navigation_bar, this);
        getViews();

        if (attrs != null) {
            parseAttributes(context, attrs);
        }
    }

    /**
     * 解析属性
     *
     * @param context
     * @param attrs
     */
    void parseAttributes(Context context, AttributeSet attrs) {

        // Must be recycled after use, which the end of this method does.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.NavigationBar);
        canBack = typedArray.getBoolean(StyleableIds.NavigationBar_nBarCanBack, true);
        // Hides both the back arrow and the view that reserves its space.
        if (!canBack)
            setBackViewVisible(false);

        leftText.getPaint().setFakeBoldText(true);
        // A resource id of 0 means the attribute is absent, so the default image stays.
        if (typedArray.getResourceId(StyleableIds.NavigationBar_nBarBackImage, 0) != 0) {
            setBackImageResource(typedArray.getResourceId(StyleableIds.NavigationBar_nBarBackImage, 0));
        }

        if (typedArray.getString(StyleableIds.NavigationBar_nBarLeftText) != null) {
            setLeftText(typedArray.getString(StyleableIds.NavigationBar_nBarLeftText));
        }


        if (typedArray.getResourceId(StyleableIds.NavigationBar_nBarLeftImage, 0) != 0) {
            setLeftImageResource(typedArray.getResourceId(StyleableIds.NavigationBar_nBarLeftImage, 0));
        }


        if (typedArray.getString(StyleableIds.NavigationBar_nBarRightText) != null) {
            setRightText(typedArray.getString(StyleableIds.NavigationBar_nBarRightText));
        }

        if (typedArray.getResourceId(StyleableIds.NavigationBar_nBarRightImage, 0) != 0) {
            setRightImageResource(typedArray.getResourceId(
                    StyleableIds.NavigationBar_nBarRightImage, 0));
        }

        // The shadow is shown unless the attribute is explicitly false.
        if (!typedArray.getBoolean(StyleableIds.NavigationBar_nBarShowShadow, true)) {
            shadowView.setVisibility(GONE);
        }

        if (typedArray.hasValue(StyleableIds.NavigationBar_nBarBackground)) {
            // Goes through the override below, so the colour lands on the content container.
            setBackgroundResource(typedArray.getResourceId(StyleableIds.NavigationBar_nBarBackground, 0));
        }

        typedArray.recycle();
    }

    /**
     * @return back image view
     */
    public View getBackView() {
        return backImage;
    }

    public View getRightView() {
        return rightContainer;
    }

    public TextView getTvCenter() {
        return centerText;
    }

    /**
     * 获取UI对象
     */
    public void getViews() {
        contentView = findViewById(ViewIds.vgContent);
        backImage = (ImageView) findViewById(ViewIds.ivBack);
        backReservedView = findViewById(ViewIds.vBackReserved);

        leftText = (TextView) findViewById(ViewIds.tvLeft);
        leftImage = (InteractImageView) findViewById(ViewIds.ivLeft);


        rightContainer = findViewById(ViewIds.vgRight);
        rightText = (TextView) findViewById(ViewIds.tvRight);
        rightImage = (InteractImageView) findViewById(ViewIds.ivRight);
        rightImage2 = (InteractImageView) findViewById(ViewIds.ivRight2);

        rightBadge = findViewById(ViewIds.ivRightBadge);
        shadowView = findViewById(ViewIds.vShadow);

        centerText = (TextView) findViewById(ViewIds.tvCenter);

        // The same interact type is set on all three image buttons.
        leftImage.setInteractType(2);
        rightImage.setInteractType(2);
        rightImage2.setInteractType(2);
    }

    public void setBackViewVisible(boolean visible) {
        if (visible) {
            backImage.setVisibility(View.VISIBLE);
            backReservedView.setVisibility(View.VISIBLE);
        } else {
            backImage.setVisibility(View.GONE);
            backReservedView.setVisibility(View.GONE);
        }
    }

    /**
     * The same listener is set on the right text and both right images. Null checks allow layouts
     * that lack any of them.
     */
    public void setRightViewOnClickListener(OnClickListener onClickListener) {
        if (null != rightText)
            rightText.setOnClickListener(onClickListener);


        if (null != rightImage2)
            rightImage2.setOnClickListener(onClickListener);

        if (null != rightImage)
            rightImage.setOnClickListener(onClickListener);
    }

    @Override
    public void setBackgroundResource(int resId) {
        // The bar's background is set on contentView, and the back and right views' own
        // backgrounds are cleared.
        contentView.setBackgroundResource(resId);
        // 背景只设在内容容器上，清除按钮自身背景
        backImage.setBackgroundResource(0);
        rightContainer.setBackgroundResource(0);
    }

    public void setLeftText(String text) {
        leftText.setText(text);
    }

    public void setLeftTextColor(int color) {
        leftText.setTextColor(color);
    }

    public void setRightBadgeVisible(boolean visible) {
        rightBadge.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightDrawable(Drawable drawable) {
        // A null drawable hides the whole right container, including any right text.
        if (drawable == null) {
            rightContainer.setVisibility(View.GONE);
            return;
        }

        rightImage.setImageDrawable(drawable);
        rightImage.setVisibility(View.VISIBLE);
        rightContainer.setVisibility(View.VISIBLE);
    }

    public void setRightImageResource(int resId) {
        // A resource id of 0 hides the right container, like a null drawable.
        if (resId == 0) {
            rightContainer.setVisibility(View.GONE);
            return;
        }
        rightImage.setImageResource(resId);
        rightImage.setVisibility(View.VISIBLE);
        rightContainer.setVisibility(View.VISIBLE);
    }

    private void setBackImageResource(int res) {
        backImage.setImageResource(res);
    }

    private void setLeftImageResource(int resourceId) {
        leftImage.setImageResource(resourceId);
    }

    public void setRightText(String text) {
        // Null or empty text clears the label and hides the whole right container, even when a
        // right image was set.
        if (TextUtils.isEmpty(text)) {
            rightText.setText("");
            rightContainer.setVisibility(View.GONE);
        } else {
            rightText.setText(text);
            rightContainer.setVisibility(View.VISIBLE);
        }
    }

    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

}
