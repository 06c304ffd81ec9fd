/*
 * A tappable row inflated from view_select_item that shows a title, a content value, a tip line
 * and a right arrow. Field initializers set default margins, sizes and colors, and readAttributes
 * may overwrite them from XML attributes. initView then copies the resulting values onto the child
 * views once, so the constructor must run those two steps in that order. After construction the
 * public setters update both the stored field and the matching view. Two optional callbacks report
 * arrow taps and content being set while the stored content is null or empty.
 */
package com.alvevel.reading.classroom.ui.select;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.rendavel.tvcast.R;
import com.obvalia.utils.AppContext;
import app.util.DeviceUtils;

/**
 * 点击选择Item
 */
public class SelectItem extends ConstraintLayout {

    /**
     * Callback used by setContentText: it is invoked when non-null text is set while the stored
     * content is null or empty, before the new text is applied.
     */
    public interface ContentNotNullListener {
        /**
         * 内容不为空的回调
         */
        void onContentNotNull(SelectItem selectItem);
    }

    /**
     * 标题距离左侧坐标间距
     */
    private int titleMarginLeft = dpToPx(getContext(), 20);

    /**
     * 标题字体大小
     */
    private int titleTextSize = 15;

    /**
     * 标题上下间距
     */
    private int titleMarginVertical = dpToPx(getContext(), 14);

    /**
     * 标题文字颜色
     */
    private int titleColor = getColorRes(R.color.text_color_33, getContext());

    /**
     * 标题内容
     */
    private String title = "";

    /**
     * 内容
     */
    private String contentText = "";

    /**
     * 内容提醒
     */
    private String contentTipText = "";

    /**
     * 内容文字颜色
     */
    private @ColorInt
    int contentColor = getColorRes(R.color.text_color_33, getContext());

    /**
     * 内容字体大小
     */
    private int contentTextSize = 15;

    /**
     * 内容文字距离上下边间距
     */
    private int contentMarginVertical = dpToPx(getContext(), 14);

    /**
     * 内容文字距离左边间距
     */
    private int contentMarginLeft = dpToPx(getContext(), 16);

    /**
     * 右侧箭头
     */
    private @DrawableRes
    int rightArrowIcon = R.drawable.icon_arrow_right_black;

    /**
     * 右侧箭头距离右侧间距
     */
    private int rightArrowMarginRight = dpToPx(getContext(), 20);

    /**
     * 标题提醒字体大小
     */
    private int tipTextSize = 15;

    /**
     * 标题提醒字体颜色
     */
    private int tipColor = getColorRes(R.color.text_color_99, getContext());

    private LayoutInflater inflater;

    /**
     * 标题
     */
    private TextView titleView;

    /**
     * 内容
     */
    private TextView contentView;

    /**
     * 内容提醒
     */
    private TextView tipView;

    /**
     * 右侧箭头
     */
    private ImageView rightArrowView;

    /**
     * Read when the tap happens by the wrapper listener set in initView, so it can be set or
     * replaced after construction; while it is null, arrow taps do nothing.
     */
    private OnClickListener rightArrowClickListener;

    /**
     * Set through setOnContentNotNullListener; null turns the callback off.
     */
    private ContentNotNullListener contentNotNullListener;

    public SelectItem(Context context) {
        this(context, null);
    }

    public SelectItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Field initializers run right after this super call returns, so their getContext() calls
        // already see this view's context.
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(getContext());
        // Attributes must be read before initView, which copies the fields onto the child views
        // only once; swapping the two calls would show only the defaults.
        readAttributes(context, attrs);
        initView();
    }

    /**
     * 从attrs中读取参数
     */
    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        // A view built in code has no attributes, so every field keeps its default.
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.alvevel.reading.R.styleable.SelectItem);
        // getDimension returns pixels as a float and the cast truncates; the fallback is already
        // in pixels because the defaults went through dpToPx, e.g. 20 dp at a density of 3 gives
        // 60.
        titleMarginLeft = (int) typedArray.getDimension(0, titleMarginLeft);
        titleTextSize = typedArray.getDimensionPixelSize(13, titleTextSize);
        titleMarginVertical = (int) typedArray.getDimension(14, titleMarginVertical);
        titleColor = typedArray.getColor(12, titleColor);
        // getString returns null when the attribute is absent, so title, contentText and
        // contentTipText can become null here instead of the empty-string defaults; setContentText
        // treats a null stored content like an empty one.
        title = typedArray.getString(11);
        contentText = typedArray.getString(1);
        contentTipText= typedArray.getString(4);
        contentColor = typedArray.getColor(2, contentColor);
        contentTextSize = typedArray.getDimensionPixelSize(3, contentTextSize);
        contentMarginVertical = (int) typedArray.getDimension(5, contentMarginVertical);
        contentMarginLeft = (int) typedArray.getDimension(0, contentMarginLeft);
        rightArrowIcon = typedArray.getResourceId(8, rightArrowIcon);
        rightArrowMarginRight = (int) typedArray.getDimension(9, rightArrowMarginRight);
        tipTextSize = typedArray.getDimensionPixelSize(7, tipTextSize);
        tipColor = typedArray.getColor(6, tipColor);
        // The TypedArray is recycled only after the last read from it.
        typedArray.recycle();
    }

    private int dpToPx(Context context, int dp) {
        return DeviceUtils.dpToPx(dp, context);
    }

    private @ColorInt
    int getColorRes(@ColorRes int color, Context context) {
        return ContextCompat.getColor(AppContext.getContext(), color);
    }

    private void initView() {
        // attachToRoot is true, so the layout's views become children of this view and
        // findViewById can reach them right away.
        inflater.inflate(R.layout.view_select_item, this, true);

        titleView = findViewById(R.id.titleView);
        titleView.setText(title);
        titleView.setTextColor(titleColor);
        // The cast expects the view's parent to be a ConstraintLayout; changed params take effect
        // only through setLayoutParams, which is why each block calls it again.
        ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams)
                titleView.getLayoutParams();
        titleParams.leftMargin = titleMarginLeft;
        titleParams.topMargin = titleParams.bottomMargin = titleMarginVertical;
        titleView.setLayoutParams(titleParams);

        contentView = findViewById(R.id.contentView);
        contentView.setText(contentText);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, contentTextSize);
        contentView.setTextColor(contentColor);
        ConstraintLayout.LayoutParams contentParams = (ConstraintLayout.LayoutParams)
                contentView.getLayoutParams();
        contentParams.leftMargin = contentMarginLeft;
        contentParams.topMargin = contentParams.bottomMargin = contentMarginVertical;
        contentView.setLayoutParams(contentParams);

        tipView = findViewById(R.id.tipView);
        tipView.setTextColor(tipColor);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, contentTextSize);
        tipView.setText(contentTipText);

        rightArrowView = findViewById(R.id.rightArrowView);
        rightArrowView.setImageResource(rightArrowIcon);
        ConstraintLayout.LayoutParams rightArrowParams = (ConstraintLayout.LayoutParams)
                rightArrowView.getLayoutParams();
        rightArrowParams.rightMargin = rightArrowMarginRight;
        rightArrowView.setLayoutParams(rightArrowParams);
        // The arrow always gets this wrapper, which forwards to whatever rightArrowClickListener
        // holds at tap time.
        rightArrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightArrowClickListener != null){
                    rightArrowClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * 设置内容
     */
    public void setContentText(String contentText) {
        // Null is ignored and leaves the current text in place; an empty string is stored.
        if (contentText == null) {
            return;
        }
        // Only the stored value is checked, so any non-null call while it is null or empty fires
        // the callback, even one passing "". Example: stored "" then "A" fires, and a later "B"
        // does not.
        if (this.contentText == null || this.contentText.equals("")) {
            if (null != contentNotNullListener) {
                contentNotNullListener.onContentNotNull(this);
            }
        }
        this.contentText = contentText;
        contentView.setText(contentText);
    }

    /**
     * 设置提醒内容
     */
    public void setContentTipText(String contentTipText) {
        // Null is ignored, so the tip cannot be cleared with null; an empty string clears it.
        if (contentTipText == null) {
            return;
        }
        this.contentTipText = contentTipText;
        tipView.setText(contentTipText);
    }

    /**
     * Each half is applied on its own, so a null argument skips only its part, and the content
     * callback may run before the tip changes.
     */
    public void setContentAndTip(String contentText, String contentTipText) {
        setContentText(contentText);
        setContentTipText(contentTipText);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // Null leaves the current title unchanged.
        if (title == null) {
            return;
        }
        this.title = title;
        titleView.setText(title);
    }

    /**
     * 设置标题颜色
     */
    public void setTitleColor(@ColorInt int color) {
        titleColor = color;
        titleView.setTextColor(color);
    }

    /**
     * 设置内容颜色
     */
    public void setContentColor(@ColorInt int color) {
        contentColor = color;
        contentView.setTextColor(color);
    }

    /**
     * 设置右侧箭头点击事件
     */
    public void setOnRightArrorClickListener(OnClickListener clickListener) {
        rightArrowClickListener = clickListener;
    }

    /**
     * 设置内容不为空的回调
     */
    public void setOnContentNotNullListener(ContentNotNullListener listener) {
        contentNotNullListener = listener;
    }

    /**
     * 设置箭头
     */
    public void setRightArrorIcon(@DrawableRes int rightArrorIcon) {
        // Updates the stored id and the shown image; the arrow's margins stay as they are.
        this.rightArrowIcon = rightArrorIcon;
        rightArrowView.setImageResource(rightArrorIcon);
    }
}
