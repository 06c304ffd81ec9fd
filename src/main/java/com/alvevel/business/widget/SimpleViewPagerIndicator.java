/*
 * Draws a row of equal-width text tabs for a paged view, with an optional bottom divider, vertical
 * middle dividers and a sliding indicator line under the current tab. setTitles stores the titles
 * and page count and rebuilds one clickable tab per title, adding a red-dot image at the positions
 * held in redPointPositions. The pager drives onPageScrolled, which moves the indicator by
 * positionOffsetX and redraws; when the offset is zero it records the position and restyles every
 * tab as selected or normal. Tab clicks reach OnItemClickListener with the tab index.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.DrawableIds;
import app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;

public class SimpleViewPagerIndicator extends LinearLayout {
    /**
     * Parallel lists indexed by tab position and filled by rebuildTabs: titleViews holds each
     * tab's TextView, tabViews its container.
     */
    private final ArrayList<TextView> titleViews = new ArrayList<>();
    private final ArrayList<View> tabViews = new ArrayList<>();
    /**
     * Shared by every line drawn in dispatchDraw; color and stroke width are set again before each
     * kind of line.
     */
    private final Paint paint = new Paint();
    private OnItemClickListener onItemClickListener;
    /**
     * Tab text size in sp, applied to every title in rebuildTabs.
     */
    private int textSize = 15;

    private CharSequence[] titles = {};
    /**
     * Colors are ARGB ints, not resource ids.
     */
    private int indicatorColor = 0xff00ff00;
    private int normalColor = 0xff9b9b9b;
    private int selectedColor = 0xff00ff00;
    //指示器背景
    private int indicatorBackground;
    //未选中背景
    private int normalBackground;
    /**
     * Copied from titles.length in setTitles; zero until then, which onPageScrolled treats as
     * nothing to scroll.
     */
    private int pageCount;
    private boolean boldOnSelect = false;
    //指示器的高度百分比
    private float indicatorHeightPercent = 1;
    //未选中的高度百分比
    private float normalHeightPercent = 1;
    //设置红点的位置
    private ArrayList<Integer> redPointPositions = new ArrayList<>();
    //当前位置
    private int currentPosition = 0;
    //偏移的位置
    private float positionOffsetX;
    //分割线的宽度
    private float strokeWidth = 1;
    //底部指示条占当前Tab比例 默认1.0 =tab的宽度
    private float indicatorLineRatio = 1;
    //底部分割线的高度
    private float dividerLineHeight;
    //中间分割线的宽度
    private float middleDividerWidth = 4;
    //中间分割线的高度
    private float middleDividerHeight = 34;
    //底部指示条的高度
    private float indicatorLineHeight;
    //分割线的颜色
    private int dividerColor = 0xffF2F2F2;
    //底部分割线是否可用
    private boolean enableDivider = false;
    //底部指示条是否可用
    private boolean enableTabDivider = true;
    //中间分割线是否可用
    private boolean enableMiddleDivider = false;
    //选中indicator时候的文字大小
    private int indicatorTextSize = -1;
    //未选中时候的文字大小
    private int normalTextSize = -1;
    //是否加粗
    private boolean bold = false;

    public SimpleViewPagerIndicator(Context context) {
        this(context, null);
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initPaint runs here so the 1 dp default stroke is converted to pixels once.
        initPaint();
    }

    /**
     * 重新设置Tab样式
     *
     * @param selected 当前选中的位置
     */
    private void updateTabStyles(int selected) {
        // Walks titleViews, so it needs rebuildTabs to have created the views for the current
        // titles first.
        for (int i = 0; i < titleViews.size(); i++) {
            CharSequence title = titles[i];
            TextView textView = titleViews.get(i);
            TextPaint textPaint = textView.getPaint();
            // Fake bold is cleared on every tab first, so only the selected tab ends up with it
            // when bold is set.
            textPaint.setFakeBoldText(false);

            if (i == selected) {
                titleViews.get(i).setTextColor(selectedColor);
                if (boldOnSelect) {
                    titleViews.get(i).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }

                if (indicatorBackground != 0) {
                    tabViews.get(i).setBackgroundResource(indicatorBackground);
                }
                ViewGroup.LayoutParams lp = tabViews.get(i).getLayoutParams();
                // A fraction of this indicator's current height, e.g. 48 px at 0.75 gives 36 px;
                // before the first layout getHeight() is 0 and so is the result.
                lp.height = (int) (getHeight() * indicatorHeightPercent);
                // Only positive sizes apply; the default of -1 keeps the size set in rebuildTabs.
                if (indicatorTextSize > 0) {
                    titleViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, indicatorTextSize);
                }

                if (bold) {
                    textPaint.setFakeBoldText(true);
                }
            } else {
                if (normalBackground != 0) {
                    tabViews.get(i).setBackgroundResource(normalBackground);
                }
                titleViews.get(i).setTextColor(normalColor);
                // Non-selected tabs are always reset to the normal typeface, undoing bold from an
                // earlier selection.
                titleViews.get(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                ViewGroup.LayoutParams lp = tabViews.get(i).getLayoutParams();
                lp.height = (int) (getHeight() * normalHeightPercent);
                if (normalTextSize > 0) {
                    titleViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize);
                }
            }
        }
    }

    /**
     * Discards all children and creates one tab per title; only the base text size, the selected
     * or normal color and boldOnSelect are applied here, while per-state sizes, backgrounds,
     * heights and fake bold come from updateTabStyles.
     */
    private void rebuildTabs() {
        if (getChildCount() > 0) {
            removeAllViews();
        }

        final int tabCount = titles.length;
        // With the weight sum equal to the tab count and each tab weighted 1, tabs share the width
        // equally, e.g. 3 tabs in 300 px get 100 px each.
        setWeightSum(tabCount);

        titleViews.clear();
        tabViews.clear();

        for (int i = 0; i < tabCount; i++) {
            LinearLayout tab = new LinearLayout(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.BOTTOM;
            lp.weight = 1;
            tab.setLayoutParams(lp);
            tab.setGravity(Gravity.CENTER);
            tab.setOrientation(LinearLayout.HORIZONTAL);

            TextView title = new TextView(getContext());
            LinearLayout.LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            if (i == currentPosition) {
                title.setTextColor(selectedColor);
                if (boldOnSelect) {
                    title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            } else {
                title.setTextColor(normalColor);
                title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            title.setText(titles[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

            title.setLayoutParams(lp2);
            // Titles stay on a single line, with MARQUEE ellipsizing set for text that overflows.
            title.setMaxLines(1);
            title.setGravity(Gravity.CENTER_HORIZONTAL);
            title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            titleViews.add(title);
            tab.setBackgroundColor(0x00000000);
            // A final copy of the loop index lets the anonymous listener capture this tab's
            // position.
            final int tabPosition = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onItemClickListener) {
                        onItemClickListener.onItemClick(tabPosition);
                    }
                }
            });
            tab.addView(title);

            // The red dot sits right of the title, 3 dp away and lifted by a 7 dp bottom margin.
            if (redPointPositions.contains(i)) {
                ImageView imgRedPoint = new ImageView(getContext());
                LinearLayout.LayoutParams redImageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                redImageParams.setMargins(DeviceUtils.dpToPx(3f, getContext()), 0, 0, DeviceUtils.dpToPx(7f, getContext()));
                imgRedPoint.setLayoutParams(redImageParams);
                imgRedPoint.setImageResource(DrawableIds.red_point);
                tab.addView(imgRedPoint);
            }

            tabViews.add(tab);
            addView(tab);
        }
    }

    /**
     * Converts the default 1 dp stroke to pixels and uses it as the starting height of both the
     * bottom divider and the indicator line.
     */
    private void initPaint() {
        Context context = getContext();
        paint.setColor(indicatorColor);
        strokeWidth = DeviceUtils.dpToPx(strokeWidth, context);
        dividerLineHeight = indicatorLineHeight = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the lines below appear on top of the tabs.
        super.dispatchDraw(canvas);
        // The line is centred half its height above the bottom edge, so a divider of
        // dividerLineHeight lies fully inside the view.
        int top = (int) (getHeight() - dividerLineHeight / 2);

        paint.setAntiAlias(true);
        if (enableDivider) {
            paint.setColor(dividerColor);
            paint.setStrokeWidth(dividerLineHeight);

            canvas.save();
            canvas.drawLine(0, top, getWidth(), top, paint);
            canvas.restore();
        }

        paint.setStrokeWidth(strokeWidth);
        //绘制中间的分割线 直接绘制为一条直线
        if (enableMiddleDivider) {
            float inHeight = getHeight();
            // Middle dividers are centred vertically: in a view 48 px high with the default height
            // 34 they span from 7 to 41.
            float middleTop = (inHeight - middleDividerHeight) / 2;
            float middleBottom = middleDividerHeight + middleTop;

            paint.setColor(dividerColor);
            paint.setStrokeWidth(middleDividerWidth);
            // Middle dividers are drawn only for two or three titles; other counts get none.
            if (titles.length == 2) {
                // For a 400 px wide view and the default width 4, the single divider lies at x =
                // 198.
                float x = (getWidth() - middleDividerWidth) / 2;
                canvas.save();
                canvas.drawLine(x, middleTop, x, middleBottom, paint);
                canvas.restore();
            } else if (titles.length == 3) {
                // Thirds of the width less the divider width: for 400 px and width 4 the lines
                // fall at 132 and 264.
                float xLeft = (getWidth() - middleDividerWidth) / 3;
                float xRight = (getWidth() - middleDividerWidth) * 2 / 3;
                canvas.save();
                canvas.drawLine(xLeft, middleTop, xLeft, middleBottom, paint);
                canvas.drawLine(xRight, middleTop, xRight, middleBottom, paint);
                canvas.restore();
            }
        }

        // Centres the indicator line half its height above the bottom edge, as for the divider.
        int bottom = (int) (getHeight() - indicatorLineHeight / 2);
        //绘制底部指示条
        if (enableTabDivider) {
            paint.setStrokeWidth(indicatorLineHeight);
            paint.setColor(indicatorColor);
            paint.setStrokeCap(Paint.Cap.ROUND);

            int viewWidth = getWidth();

            // Falls back to the canvas width when the view has not been laid out yet.
            int width = viewWidth > 0 ? viewWidth : canvas.getWidth(); //measure widget
            // Math.max guards against a zero page count; each page gets an integer share, e.g. 300
            // px over 3 pages gives 100.
            int itemWidth = width / Math.max(1, pageCount);

            canvas.save();
            // Moves to the scroll position plus half the unused part of a tab so a shortened line
            // stays centred: with itemWidth 100 and ratio 0.4 the 40 px line starts 30 px into the
            // tab.
            canvas.translate(positionOffsetX + (1 - indicatorLineRatio) * itemWidth / 2, bottom);

            canvas.drawLine(0, 0, itemWidth * indicatorLineRatio, 0, paint);
            canvas.restore();
        }
    }

    /**
     * 移动
     */
    public void onPageScrolled(int position, float positionOffset) {
        // Returns before setTitles has run, which also avoids dividing by a zero page count.
        if (pageCount == 0) {
            return;
        }

        // The integer division happens first, so a measured width of 301 over 3 pages gives 100
        // per page; position 1 at offset 0.5 then gives 150.
        positionOffsetX = getMeasuredWidth() / pageCount * (position + positionOffset);

        if (positionOffset == 0) { //   当移动完成后,改变tab字体的颜色
            //改变当前位置
            currentPosition = position;
            // During a drag only the indicator line moves; text styles change once the page
            // settles.
            updateTabStyles(position);
        }
        invalidate();
    }

    /**
     * The same as onPageScrolled, under the name some pages call it by.
     */
    public void scroll(int position, float positionOffset) {
        onPageScrolled(position, positionOffset);
    }

    /**
     * titles must not be null since its length is read at once; tabs are rebuilt now, while
     * per-state styles wait for the next settled onPageScrolled.
     */
    public void setTitles(CharSequence[] titles, int textSize) {
        this.titles = titles;
        this.pageCount = titles.length;
        this.textSize = textSize;
        rebuildTabs();
    }

    /**
     * Read only while building or restyling tabs, so existing tabs change at the next rebuildTabs
     * or updateTabStyles.
     */
    public void setBaldOnSelect(boolean boldOnSelect) {
        this.boldOnSelect = boldOnSelect;
    }

    public void setBold(boolean b) {
        this.bold = b;
    }

    public void setDividerLineColor(int color) {
        this.dividerColor = color;
        this.invalidate();
    }

    /**
     * Taken in pixels, unlike the 1 dp default from initPaint, and used on the next draw.
     */
    public void setDividerLineHeight(float lineHeight) {
        this.dividerLineHeight = lineHeight;
    }

    public void setEnableDivider(boolean enable) {
        this.enableDivider = enable;
        this.invalidate();
    }

    public void setEnableMiddleDivider(boolean enable) {
        this.enableMiddleDivider = enable;
        this.invalidate();
    }

    public void setEnableTabDivider(boolean enable) {
        this.enableTabDivider = enable;
        this.invalidate();
    }

    public void setIndicatorBackground(int indicatorBackground) {
        this.indicatorBackground = indicatorBackground;
    }

    /**
     * Also becomes the selected text color; the redraw updates the line at once, but title colors
     * change only when tabs are next rebuilt or restyled.
     */
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        this.selectedColor = indicatorColor;
        this.invalidate();
    }

    public void setIndicatorHeightPercent(float heightPercent) {
        this.indicatorHeightPercent = heightPercent;
    }

    /**
     * Fraction of a tab's width covered by the indicator line; dispatchDraw centres it within the
     * tab.
     */
    public void setIndicatorLineRaido(float ratio) {
        this.indicatorLineRatio = ratio;
    }

    /**
     * 设置中间分割线的高度，单位像素
     */
    public void setMiddleDividerHeight(float height) {
        this.middleDividerHeight = height;
    }

    public void setMiddleDividerWidth(float width) {
        this.middleDividerWidth = width;
    }

    public void setNormalBackground(int normalBackground) {
        this.normalBackground = normalBackground;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        this.invalidate();
    }

    public void setNormalHeightPercent(float heightPercent) {
        this.normalHeightPercent = heightPercent;
    }

    public void setOnItemClick(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces all red dots with the one at redPointPosition, or clears them for -1, then rebuilds
     * the tabs; if exactly that position is already held, nothing is rebuilt.
     */
    public void setRedPointPosition(int redPointPosition) {
        if (redPointPositions.size() == 1 && redPointPositions.contains(redPointPosition)) {
            return;
        }
        redPointPositions.clear();
        if (redPointPosition != -1) {
            redPointPositions.add(redPointPosition);
        }
        removeAllViews();
        rebuildTabs();
    }

    public void setRedPointPosition(ArrayList<Integer> list) {
        // Lists of equal size are compared after sorting both in place, which reorders the
        // caller's list too; equal contents return without a rebuild.
        if (list != null && list.size() == redPointPositions.size()) {
            Collections.sort(redPointPositions);
            Collections.sort(list);
            boolean isContains = true;
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).equals(redPointPositions.get(i))) {
                    isContains = false;
                    break;
                }
            }
            if (isContains) {
                return;
            }
        }
        // A null list clears every red dot, and entries of -1 are skipped.
        redPointPositions.clear();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != -1) {
                    redPointPositions.add(list.get(i));
                }
            }
        }
        removeAllViews();
        rebuildTabs();
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        this.invalidate();
    }

    /**
     * Sets the paint's stroke width in pixels without touching the strokeWidth field.
     */
    public void setStrokeWidth(int width) {
        paint.setStrokeWidth(width);
        this.invalidate();
    }

    public void setTextSizeIndicator(int sp) {
        this.indicatorTextSize = sp;
    }

    public void setTextSizeNormal(int sp) {
        this.normalTextSize = sp;
    }

    /**
     * Height of the indicator line in pixels, read on the next draw.
     */
    public void setmIndicatorLineHeight(int height) {
        this.indicatorLineHeight = height;
    }

    /**
     * Receives the index of the tapped tab, from 0 to titles.length - 1.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
