package com.alvevel.ui.widgets.hint;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Layout;

import com.alvevel.reading.R;

import cn.cydevex.util.DensityUtil;

/**
 * 提示气泡属性建造者。
 */
public class HintAttrBuilder {
    /**
     * Fields are package-private and read directly by the style adapters and HintTextView. Its
     * text size is copied into the text paint, and drawBg sets its colour before every fill. Text
     * size, line space, padding and radius setters take dp; width, minWidth, maxWidth and
     * hintOffset take px.
     */
    final Paint paint;
    StyleAdapter styleAdapter;
    CharSequence text;
    int textColor;
    int bgColor;
    int bgRadius;
    /**
     * prepareLayout replaces -1 with the measured width. A later build with new text keeps that
     * width unless setWidth(-1) is called first.
     */
    int width = -1;// -1 表示按文字宽度自动计算
    int maxWidth = Integer.MAX_VALUE;
    int minWidth;
    int paddingH;//左右padding
    int paddingV;//上下padding
    Drawable hintDrawable;
    Context context;
    float hintLocation;
    int lineSpace;
    /**
     * The default pulls the icon one pixel into the bubble edge, so the two overlap.
     */
    int hintOffset = 1;
    Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;

    /**
     * 构造方法，设置气泡的默认属性
     *
     * @param context 上下文
     */
    public HintAttrBuilder(Context context) {
        this.context = context;
        text = "";
        textColor = ContextCompat.getColor(context, R.color.main_orange);
        bgColor = 0xFFFFFFFF;
        bgRadius = DensityUtil.dpToPx(10.0F, context);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(DensityUtil.dpToPx(15.0F, context));
        paddingH = DensityUtil.dpToPx(8.0F, context);
        paddingV = DensityUtil.dpToPx(4.0F, context);
        hintDrawable = context.getResources().getDrawable(R.drawable.icon_hint);
        // Drawable.draw paints only within its bounds, so without setBounds nothing would be
        // drawn.
        hintDrawable.setBounds(0, 0, hintDrawable.getIntrinsicWidth(), hintDrawable.getIntrinsicHeight());
        hintLocation = 0.5f;
        styleAdapter = new BottomMultiStyleAdapter();
    }

    /**
     * 设置要展示的内容
     *
     * @param text 要展示的内容
     * @return HintAttrBuilder对象
     */
    public HintAttrBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }

    /**
     * 设置要展示的内容字体大小
     *
     * @param textSize 要展示的内容字体大小
     * @return HintAttrBuilder对象
     */
    public HintAttrBuilder setTextSize(int textSize) {
        paint.setTextSize(DensityUtil.dpToPx(textSize, context));
        return this;
    }

    /**
     * 设置要展示的内容字体颜色
     *
     * @param textColor 要展示的内容字体颜色
     * @return HintAttrBuilder对象
     */
    public HintAttrBuilder setTextColor(int textColor) {
        // The colour is copied into the text paint only in prepareLayout, so it must be set before
        // build.
        this.textColor = textColor;
        return this;
    }

    /**
     * 设置展示内容多行的行间距
     *
     * @param lineSpace 行间距
     * @return HintAttrBuilder对象
     */
    public HintAttrBuilder setLineSpace(int lineSpace) {
        this.lineSpace = DensityUtil.dpToPx(lineSpace, context);
        return this;
    }

    /**
     * 设置气泡背景
     *
     * @param bgColor  气泡背景颜色
     * @param bgRadius 气泡背景圆角
     * @return HintAttrBuilder对象
     */
    public HintAttrBuilder setBg(int bgColor, int bgRadius) {
        this.bgColor = bgColor;
        this.bgRadius = DensityUtil.dpToPx(bgRadius, context);
        return this;
    }

    /**
     * 气泡尖角位置。比例指尖角距离边框的距离百分比
     *
     * @param hintLocationRatio 范围在0～1之间
     * @return HintAttrBuilder对象
     */
    public HintAttrBuilder setHintLocation(float hintLocationRatio) {
        // 0 puts the icon at the start edge and 0.5 centres it; each adapter applies this in its
        // position formula.
        this.hintLocation = hintLocationRatio;
        return this;
    }

    /**
     * 设置尖角图标
     *
     * @param resId 尖角图标ID
     * @return HintAttrBuilder对象
     */
    public HintAttrBuilder setHint(int resId) {
        hintDrawable = context.getResources().getDrawable(resId);
        // Bounds are reset for the new drawable, for the same reason as in the constructor.
        hintDrawable.setBounds(0, 0, hintDrawable.getIntrinsicWidth(), hintDrawable.getIntrinsicHeight());
        return this;
    }

    /**
     * 内容与气泡边框的padding
     *
     * @param paddingH 横向padding
     * @param paddingV 竖向padding
     * @return HintAttrBuilder对象
     */
    public HintAttrBuilder setPadding(int paddingH, int paddingV) {
        this.paddingH = DensityUtil.dpToPx(paddingH, context);
        this.paddingV = DensityUtil.dpToPx(paddingV, context);
        return this;
    }

    /**
     * 提示框最小的宽度值。
     * 注意这里的单位时px。
     * @param minWidth 提示框最小的宽度值
     * @return HintAttrBuilder对象
     */
    public HintAttrBuilder setMinWidth(int minWidth) {
        // HintTextView reaches this width by widening paddingH, not by widening the text layout.
        this.minWidth = minWidth;
        return this;
    }


    /**
     * 最大宽度。单位是px。
     *
     * @param maxWidth 最大宽度。单位是px。
     * @return HintAttrBuilder对象。
     */
    public HintAttrBuilder setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    /**
     * 设置气泡的样式。即调整尖角图片的位置
     *
     * @param styleAdapter 气泡样式
     * @return HintAttrBuilder对象
     */
    public HintAttrBuilder setStyleAdapter(StyleAdapter styleAdapter) {
        this.styleAdapter = styleAdapter;
        return this;
    }

    /**
     * 设置气泡宽度。单位是px
     *
     * @param width 气泡宽度。单位是px
     * @return HintAttrBuilder对象
     */
    public HintAttrBuilder setWidth(int width) {
        // The text wraps at this width instead of the measured one.
        this.width = width;
        return this;
    }

    /**
     * 设置文字对齐方式
     *
     * @param alignment 文字对齐方式
     * @return HintAttrBuilder对象
     */
    public HintAttrBuilder setGravaty(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    /**
     * 设置提示文字图标的偏移值。单位是px。
     *
     * @param hintOffset 提示文字图标的偏移值。单位是px
     * @return HintAttrBuilder对象
     */
    public HintAttrBuilder setHintOffset(int hintOffset) {
        this.hintOffset = hintOffset;
        return this;
    }

    /**
     * 将这些属性附加在HintTextView
     *
     * @param view 装饰这些属性的HintTextView
     * @return HintTextView
     */
    public HintTextView build(HintTextView view) {
        // prepareLayout must run before bind, because bind requests a layout and measuring reads
        // the prepared text layout.
        styleAdapter.prepareLayout(this);
        view.bind(this);
        return view;
    }

    /**
     * 将这些属性附加在HintTextView
     *
     * @return HintTextView
     */
    public HintTextView build() {
        HintTextView view = new HintTextView(context);
        styleAdapter.prepareLayout(this);
        view.bind(this);
        return view;
    }
}
