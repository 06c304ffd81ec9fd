/*
 * Collects the text, paint, icon, background and padding settings for a hint bubble and hands them
 * to a HintTextView. Setters return the builder for chaining. attach must come last: it has the
 * chosen HintStyle build its text layout from the current settings, then binds this object to the
 * view, which reads the fields directly on every measure and draw. Defaults are orange 15dp text
 * on white with 10dp corners, the hint icon centered, and the bottom style.
 */
package com.alvevel.business.widget.hint;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;

import androidx.core.content.ContextCompat;

import app.network.ColorIds;
import app.network.DrawableIds;
import app.util.DeviceUtils;

public class HintBuilder {
    Context context;
    CharSequence text;

    /**
     * TextView
     */
    final Paint paint;
    /**
     * Stays -1 until HintStyle.buildLayout measures the text and stores the result here, capped by
     * maxWidth; a caller-set width skips both the measuring and the cap.
     */
    int maxWidth = Integer.MAX_VALUE;
    int minWidth;
    int width = -1;
    int textColor;
    int lineSpacing;
    Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;

    /**
     *图标
     */
    Drawable icon;
    /**
     * Used unchanged by the styles as a pixel offset, unlike the dp-converted padding and radius.
     */
    int iconMargin = 1;
    float iconAlign;

    /**
     * 背景
     */
    int backgroundColor;
    int cornerRadius;
    int paddingX;
    int paddingY;

    HintStyle style;

    public HintBuilder(Context context) {
        this.context = context;
        text = "";
        textColor = ContextCompat.getColor(context, ColorIds.main_orange);
        backgroundColor = 0xFFFFFFFF;
        cornerRadius = DeviceUtils.dpToPx(10, context);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(DeviceUtils.dpToPx(15, context));
        paddingX = DeviceUtils.dpToPx(8, context);
        paddingY = DeviceUtils.dpToPx(4, context);

        Drawable icon = context.getResources().getDrawable(DrawableIds.icon_hint);
        this.icon = icon;
        // Setting the bounds to the intrinsic size lets the styles place the icon just by
        // translating the canvas.
        this.icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        iconAlign = 0.5f;

        style = new BottomHintStyle();
    }

    public HintTextView attach(HintTextView hintView) {
        // The layout is built before binding, so the view's first measure already has a text
        // layout to read.
        style.buildLayout(this);
        hintView.bindConfig(this);
        return hintView;
    }

    public HintBuilder setBackground(int color, int dpRadius) {
        this.backgroundColor = color;
        this.cornerRadius = DeviceUtils.dpToPx(dpRadius, context);
        return this;
    }

    public HintBuilder setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    public HintBuilder setIcon(int resId) {
        Drawable icon = context.getResources().getDrawable(resId);
        this.icon = icon;
        this.icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        return this;
    }

    public HintBuilder setIconAlign(float align) {
        this.iconAlign = align;
        return this;
    }

    public HintBuilder setIconMargin(int dpMargin) {
        this.iconMargin = dpMargin;
        return this;
    }

    public HintBuilder setLineSpacing(int spacing) {
        this.lineSpacing = DeviceUtils.dpToPx(spacing, context);
        return this;
    }

    public HintBuilder setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    /**
     * Applied at measure time by widening paddingX, not by the text layout.
     */
    public HintBuilder setMinWidth(int minWidth) {
        this.minWidth = minWidth;
        return this;
    }

    public HintBuilder setPadding(int dpX, int dpY){
        this.paddingX = DeviceUtils.dpToPx(dpX, context);
        this.paddingY = DeviceUtils.dpToPx(dpY, context);
        return this;
    }

    public HintBuilder setStyle(HintStyle style) {
        this.style = style;
        return this;
    }

    public HintBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public HintBuilder setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public HintBuilder setTextSize(int sp) {
        this.paint.setTextSize(DeviceUtils.dpToPx(sp, context));
        return this;
    }

    public HintBuilder setWidth(int width) {
        this.width = width;
        return this;
    }
}
