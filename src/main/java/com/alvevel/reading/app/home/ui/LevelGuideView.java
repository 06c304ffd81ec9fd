/*
 * Draws a dimmed overlay with a transparent circular hole over a level item's icon and reports
 * taps on it to a GuideManager listener. show inflates the overlay into the activity's root view.
 * onFinishInflate sets up the hint bubble, schedules the skip button and computes the hole's
 * center and radius from LevelItemLayout and BookView geometry; onDraw and onTouchEvent then share
 * those values. A press that starts and ends inside the hole calls onTargetClicked and removes the
 * overlay after a second, while the skip button calls onSkip and removes it at once. Detaching
 * from the window calls onGuideDetached.
 */
package com.alvevel.reading.app.home.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydevex.ui.ViewUtil;
import app.util.ContextUtils;

import com.alvevel.reading.R;
import com.alvevel.reading.app.home.model.GuideManager;
import com.alvevel.reading.book.ui.BookView;
import com.alvevel.reading.level.LevelItemLayout;
import com.alvevel.ui.widgets.hint.HintAttrBuilder;
import com.alvevel.ui.widgets.hint.HintTextView;
import com.alvevel.ui.widgets.hint.LeftMultiStyleAdapter;

// 等级引导遮罩
public class LevelGuideView extends RelativeLayout implements GuideManager.GuideView {

    /**
     * Used without a null check by the touch and detach handlers, so it needs to be set before the
     * first touch or removal; the skip handler checks for null.
     */
    private GuideManager.GuideViewActionListener listener;
    private int centerX;
    private int centerY;
    private int radius;
    private Paint paint;
    private PorterDuffXfermode xfermode;
    /**
     * True only while a gesture that began inside the hole has not moved out of it.
     */
    private boolean touchInside;

    private ImageView decorationView;
    private HintTextView hintView;
    private TextView skipView;

    public LevelGuideView(Context context) {
        super(context);
        initPaint();
    }

    public LevelGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public LevelGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @TargetApi(21)
    public LevelGuideView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    public static LevelGuideView show(Activity activity) {
        if (ContextUtils.isDestroy(activity)) {
            return null;
        }
        ViewGroup viewGroup = ViewUtil.getRootView(activity);
        // attachToRoot is false so the root supplies layout params, and addView then places the
        // overlay on top.
        LevelGuideView levelGuideView = (LevelGuideView)LayoutInflater.from(
                activity).inflate(R.layout.level_guide_view, viewGroup, false);
        viewGroup.addView(levelGuideView);
        return levelGuideView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        skipView = (TextView)findViewById(R.id.tvSkip);
        hintView = (HintTextView)findViewById(R.id.tvHint);
        decorationView = (ImageView)findViewById(R.id.imvDecoration);

        new HintAttrBuilder(getContext())
                .setText(getContext().getString(R.string.level_guide_desc))
                .setStyleAdapter(new LeftMultiStyleAdapter())
                .setPadding(10, 10)
                .setTextSize(14)
                .setHint(R.drawable.icon_hint_left)
                .build(hintView);
        scheduleSkipButton();
        layoutViews();
    }

    private void initPaint() {
        // Lets this ViewGroup run onDraw, which it would otherwise skip.
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // DST_OUT removes destination pixels under opaque source pixels, which creates the hole.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    }

    private void scheduleSkipButton() {
        // After 3 s the skip button appears and starts reacting to clicks.
        skipView.postDelayed(new Runnable() {
            @Override
            public void run() {
                skipView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onSkip();
                        }
                        dismiss();
                    }
                });
                skipView.setVisibility(VISIBLE);
            }
        }, 3000);
    }

    private void layoutViews() {
        Drawable syncDesc = getResources().getDrawable(R.drawable.icon_read_normal);
        // Half the icon's diagonal plus 3 dp of margin; for example, a 60×80 icon has a 100
        // diagonal, so the radius is 50 px plus 3 dp.
        radius = (int) (Math.sqrt(syncDesc.getIntrinsicHeight() * syncDesc.getIntrinsicHeight()
                + syncDesc.getIntrinsicWidth() * syncDesc.getIntrinsicWidth()) / 2)
                + cn.cydevex.util.ScreenUtil.dpToPx(3, getContext());


        // A new LevelItemLayout is built here only to read its itemWidth and startX for the center
        // below.
        LevelItemLayout levelInfo = new LevelItemLayout(getContext());
        int bookHeight = BookView.getBookHeight(levelInfo.itemWidth);
        // 圆心纵坐标：书本高度 + 固定偏移 + 图标宽度的一半
        centerY = bookHeight + cn.cydevex.util.ScreenUtil.dpToPx(157, getContext())
                + syncDesc.getIntrinsicWidth()/2;
        // 圆心横坐标：起点 + 宽度 - 右侧间距 - 图标宽度的一半
        centerX = levelInfo.startX + levelInfo.itemWidth
                - cn.cydevex.util.ScreenUtil.dpToPx(11, getContext()) - syncDesc.getIntrinsicWidth()/2;

        RelativeLayout.LayoutParams params = (LayoutParams) decorationView.getLayoutParams();
        // The decoration is right-aligned: its top sits 15 dp above the hole's bottom edge, and
        // its right edge sits 15 dp right of the hole's left edge.
        params.topMargin = centerY + radius - cn.cydevex.util.ScreenUtil.dpToPx(15, getContext());
        int right = cn.cydevex.util.ScreenUtil.getScreenWidth(getContext()) - centerX + radius -
                cn.cydevex.util.ScreenUtil.dpToPx(15, getContext());
        params.rightMargin = right;
        params.addRule(ALIGN_PARENT_RIGHT);
        decorationView.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) hintView.getLayoutParams();
        // The hint sits 25 dp below the hole and starts 15 dp right of the hole's left edge.
        params.topMargin = centerY + radius + cn.cydevex.util.ScreenUtil.dpToPx(25, getContext());
        params.leftMargin = centerX - radius + cn.cydevex.util.ScreenUtil.dpToPx(15, getContext());
        hintView.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int newX = (int) event.getX();
        int newY = (int) event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isInsideCircle(newX, newY)) {
                touchInside = true;
                listener.onPressedChanged(true);
            } else {
                touchInside = false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Both the down and the up must fall inside the hole; after the listener is told, the
            // overlay is removed 1 s later.
            if (touchInside && isInsideCircle(newX, newY)) {
                listener.onTargetClicked();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 1000);

            }
        } else {
            // A move or cancel that leaves the hole clears the pressed state, reporting it only
            // once.
            if (!isInsideCircle(newX, newY) && touchInside) {
                listener.onPressedChanged(false);
                touchInside =false;
            }
        }
        // Returning true for every event blocks touches to the content underneath.
        return true;
    }

    private boolean isInsideCircle(int x, int y) {
        // Checks the square around the circle, so its corners outside the drawn hole also count as
        // inside.
        return x > centerX - radius && x < centerX + radius
                && y > centerY - radius && y < centerY + radius;
    }

    public void dismiss() {
        ViewGroup viewGroup = (ViewGroup)getParent();
        if (viewGroup != null) {
            viewGroup.removeView(this);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawARGB(0, 255, 255, 255);
        // The offscreen layer confines DST_OUT to the mask, so the content below stays visible
        // through the hole.
        int save = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null,
                Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        paint.setColor(ContextCompat.getColor(getContext(), R.color
                .black_60));
        // A 2000-dp radius is large enough to dim the whole screen around the center.
        canvas.drawCircle(centerX, centerY, cn.cydevex.util.ScreenUtil.dpToPx(2000,
                getContext()), paint);
        paint.setXfermode(xfermode);
        paint.setColor(0xffffffff);
        // Opaque white with DST_OUT clears the hole down to transparency.
        canvas.drawCircle(centerX, centerY, radius, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(save);
    }

    @Override
    public void setGuideViewActionListener(GuideManager.GuideViewActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Every removal path, whether skip, target click or parent teardown, ends here and tells
        // the listener.
        listener.onGuideDetached();
    }
}
