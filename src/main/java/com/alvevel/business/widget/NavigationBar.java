/*
 * Custom top bar built on RelativeLayout. The constructor paints a default background, inflates a
 * child layout into itself, caches the child views, applies the XML attributes and sets full-width
 * layout params with the bar_height dimension. Public setters show, hide or fill the back button,
 * left text, right text, two right images and a badge. The right text and the right images share
 * one right container, and each of their setters overwrites its visibility. Measuring pins the
 * height: wrap_content resolves to bar_height plus vertical padding, and children are always
 * measured against an exact height.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import app.network.ColorIds;
import app.network.DimenIds;
import app.network.LayoutIds;
import app.network.StyleableIds;
import app.network.ViewIds;

/**
 * Basic navigation bar layout
 */
public class NavigationBar extends RelativeLayout {

    private View backReserved;
    private TextView leftText;
    private InteractImageView leftImage;
    TextView rightText;
    private InteractImageView rightImage;
    private InteractImageView rightImageTwo;
    private View rightBadge;
    private View shadow;
    ImageView backImage;
    View rightContainer;
    private TextView centerText;
    View contentView;

    /**
     * Read once from nBarCanBack during inflation, with a default of true. Later
     * setBackViewVisible calls do not update it.
     */
    private boolean canBack = true;


    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(ContextCompat.getColor(getContext(), ColorIds.navigator_color));
        inflateLayout(context, attrs);
        // When the bar is added to a parent together with its own layout params, those take the
        // place of the params set here.
        initLayoutParams();
    }

    private void initLayoutParams() {
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int)getResources().getDimension(DimenIds.bar_height)
        );
        setLayoutParams(params);
    }

    private void setBackImageResource(int res) {
        backImage.setImageResource(res);
    }

    private void setLeftImageResource(int res) {
        leftImage.setImageResource(res);
    }

    public boolean isCanBack() {
        return canBack;
    }

    void inflateLayout(Context context, AttributeSet attrs) {
        // Inflating with this as the root attaches the layout's children directly under the bar.
        // getViews must run before applyAttributes, because every setter called there dereferences
        // the cached fields.
        inflate(context, LayoutIds.daltenix_view_navigation_bar, this);
        getViews();
        if (attrs != null) {
            applyAttributes(context, attrs);
        }
    }

    void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.NavigationBar);
        //backImage相关
        canBack = attributes.getBoolean(StyleableIds.NavigationBar_nBarCanBack, true);
        // A false value hides both the back image and its reserved spacer view.
        if (!canBack) {
            setBackViewVisible(false);
        }
        // The left text is drawn in fake bold whatever the attributes say.
        leftText.getPaint().setFakeBoldText(true);
        // A resource id of 0 means the attribute is absent, so the image from the layout stays.
        int backImageRes = attributes.getResourceId(StyleableIds.NavigationBar_nBarBackImage, 0);
        if (backImageRes != 0) {
            setBackImageResource(backImageRes);
        }
        //leftText相关
        String text = attributes.getString(StyleableIds.NavigationBar_nBarLeftText);
        // A missing string attribute returns null and leaves the layout's text untouched; an empty
        // string is still applied.
        if (text != null) {
            setLeftText(text);
        }
        int leftImageRes = attributes.getResourceId(StyleableIds.NavigationBar_nBarLeftImage, 0);
        if (leftImageRes != 0) {
            setLeftImageResource(leftImageRes);
        }
        //rightText相关
        text = attributes.getString(StyleableIds.NavigationBar_nBarRightText);
        if (text != null) {
            // Goes through setRightText, so a present but empty string hides the whole right
            // container.
            setRightText(text);
        }
        int rightImageRes = attributes.getResourceId(StyleableIds.NavigationBar_nBarRightImage, 0);
        if (rightImageRes != 0) {
            setRightImageResource(rightImageRes);
        }
        boolean showShadow = attributes.getBoolean(StyleableIds.NavigationBar_nBarShowShadow, true);
        if (!showShadow) {
            shadow.setVisibility(GONE);
        }

        // Routed through the overridden setBackgroundResource, so the drawable lands on the inner
        // content view and not on the bar itself.
        if (attributes.hasValue(StyleableIds.NavigationBar_nBarBackground)) {
            setBackgroundResource(attributes.getResourceId(StyleableIds.NavigationBar_nBarBackground, 0));
        }
        if (attributes.hasValue(StyleableIds.NavigationBar_nBgColor)) {
            // Applied to the bar itself after any drawable above, replacing the navigator_color
            // set in the constructor.
            setBackgroundColor(attributes.getColor(StyleableIds.NavigationBar_nBgColor, 0xFF0000FF));
        }

        // The TypedArray is handed back here and must not be read after this line.
        attributes.recycle();
    }

    /**
     * Hides the whole right container when both ids are 0. Otherwise each image is shown only for
     * a non-zero id; for example, (icon, 0) shows just the first image, and the 0 passed to
     * setImageResource also clears the second one.
     */
    public void setRightImages(int first, int second) {
        if (first == 0 && second == 0) {
            rightContainer.setVisibility(GONE);
            return;
        }
        rightImage.setImageResource(first);
        rightImage.setVisibility(first == 0 ? GONE : VISIBLE);
        rightImageTwo.setImageResource(second);
        rightImageTwo.setVisibility(second != 0 ? VISIBLE : GONE);
        rightContainer.setVisibility(VISIBLE);
    }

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
     * Each cached view is used later without a null check, except in setRightViewOnClickListener.
     * The three image views are InteractImageView instances, and each gets interact type 2.
     */
    void getViews() {
        contentView = findViewById(ViewIds.vgContent);
        backImage = findViewById(ViewIds.ivBack);
        backReserved = findViewById(ViewIds.vBackReserved);
        leftText = findViewById(ViewIds.tvLeft);
        leftImage = findViewById(ViewIds.ivLeft);
        rightContainer = findViewById(ViewIds.vgRight);
        rightText = findViewById(ViewIds.tvRight);
        rightImage = findViewById(ViewIds.ivRight);
        rightImageTwo = findViewById(ViewIds.ivRight2);
        rightBadge = findViewById(ViewIds.ivRightBadge);
        shadow = findViewById(ViewIds.vShadow);
        centerText = findViewById(ViewIds.tvCenter);

        leftImage.setInteractType(2);
        rightImage.setInteractType(2);
        rightImageTwo.setInteractType(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: with a bar_height of 48 px, 10 px top padding and 0 bottom padding under an
        // AT_MOST spec, the height is 58 px and is not clamped to the spec's limit. EXACTLY and
        // UNSPECIFIED specs keep the size they were given.
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int height = heightSpecSize;
        // wrap_content 时使用默认栏高
        if (heightSpecMode == MeasureSpec.AT_MOST) {
            height = (int) getResources().getDimension(DimenIds.bar_height) + getPaddingTop() + getPaddingBottom();
        }
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        setMeasuredDimension(widthSpecSize, height);
        // Children are measured against the fixed height as an EXACTLY spec, and the
        // RelativeLayout pass records its own measured size after the call above.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setBackViewVisible(boolean visible) {
        if (visible) {
            backImage.setVisibility(VISIBLE);
            backReserved.setVisibility(VISIBLE);
        } else {
            backImage.setVisibility(GONE);
            backReserved.setVisibility(GONE);
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        contentView.setBackgroundResource(resid);
        backImage.setBackgroundResource(0);
        rightContainer.setBackgroundResource(0);
    }

    /**
     * Colors the outer bar, not the content view that setBackgroundResource targets.
     */
    public void setContentColor(@ColorInt int color) {
        setBackgroundColor(color);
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

    /**
     * An id of 0 hides the whole right container, not just this image.
     */
    public void setRightImageResource(int res) {
        if (res == 0) {
            rightContainer.setVisibility(GONE);
            return;
        }
        rightImage.setImageResource(res);
        rightImage.setVisibility(VISIBLE);
        rightContainer.setVisibility(VISIBLE);
    }

    public void setRightText(String text) {
        // Null or empty text hides the right container. Because the images share that container,
        // whichever of these setters ran last decides whether any right-side view is visible.
        if (TextUtils.isEmpty(text)) {
            rightText.setText("");
            rightContainer.setVisibility(GONE);
        } else {
            rightText.setText(text);
            rightContainer.setVisibility(VISIBLE);
        }
    }

    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    public void setRightViewOnClickListener(View.OnClickListener listener) {
        // The same listener goes to the text and to both images, so callers tell the clicks apart
        // by the view passed in.
        if (rightText != null) {
            rightText.setOnClickListener(listener);
        }

        if (rightImageTwo != null) {
            rightImageTwo.setOnClickListener(listener);
        }

        if (rightImage != null) {
            rightImage.setOnClickListener(listener);
        }
    }

}
