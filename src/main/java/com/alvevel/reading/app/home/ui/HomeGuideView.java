/*
 * Draws a dimmed full-screen overlay with a transparent circular hole over a home-screen target,
 * and reports taps on that hole to a GuideManager listener. show adds the overlay to the
 * activity's root view. onFinishInflate builds the hint bubble, schedules the skip button and
 * computes the hole's center and radius, which onDraw and the touch handler then share. A press
 * that starts and ends inside the hole calls onTargetClicked and removes the overlay a second
 * later; the skip button calls onSkip and removes it at once. Removal from the window notifies the
 * listener through onGuideDetached.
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
import com.alvevel.ui.widgets.hint.HintAttrBuilder;
import com.alvevel.ui.widgets.hint.HintTextView;
import com.alvevel.ui.widgets.hint.RightMultiStyleAdapter;

// 首页引导遮罩
public class HomeGuideView extends RelativeLayout implements GuideManager.GuideView {

    /**
     * The touch and detach handlers call this directly, so it needs to be set before either runs;
     * only the skip handler checks for null.
     */
    private GuideManager.GuideViewActionListener listener;
    private int centerX;
    private int centerY;
    private int radius;
    private Paint paint;
    private PorterDuffXfermode xfermode;
    /**
     * True while the current gesture began inside the hole and has not left it.
     */
    private boolean touchInside;

    private ImageView decorationView;
    private HintTextView hintView;
    private TextView skipView;

    public HomeGuideView(Context context) {
        super(context);
        initPaint();
    }

    public HomeGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public HomeGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @TargetApi(21)
    public HomeGuideView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    public static HomeGuideView show(Activity activity) {
        if (ContextUtils.isDestroy(activity)) {
            return null;
        }
        ViewGroup viewGroup = ViewUtil.getRootView(activity);
        // Inflating with attachToRoot false takes layout params from the root, and addView then
        // stacks the overlay above the existing content.
        HomeGuideView levelGuideView = (HomeGuideView) LayoutInflater.from(
                activity).inflate(R.layout.home_guide_view, viewGroup, false);
        viewGroup.addView(levelGuideView);
        return levelGuideView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        skipView = (TextView)findViewById(R.id.tvSkip);
        decorationView = (ImageView)findViewById(R.id.imvDecoration);
        hintView = (HintTextView) findViewById(R.id.tvHint);

        int hintWidth = (int) (cn.cydevex.util.ScreenUtil.getScreenWidth(getContext()) / 750.f * 400);
        new HintAttrBuilder(getContext())
                .setText(getContext().getString(R.string.home_guide_desc))
                .setStyleAdapter(new RightMultiStyleAdapter())
                .setPadding(16, 8)
                .setTextSize(14)
                .setMaxWidth(hintWidth)
                .setHint(R.drawable.icon_hint_right)
                .setLineSpace(6)
                .build(hintView);

        scheduleSkipButton();
        layoutViews();
    }

    private void initPaint() {
        // ViewGroups skip onDraw by default; this turns on the mask drawing.
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // DST_OUT erases destination pixels wherever the source is opaque, which cuts the hole.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    }

    private void scheduleSkipButton() {
        // The skip button becomes visible and clickable only after 3 s.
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
        Drawable syncDesc = getResources().getDrawable(R.drawable.icon_level_1_open_first);
        // Half the icon's diagonal, so the circle encloses the whole icon; for example, a 90×120
        // icon has a 150 diagonal and a radius of 75.
        radius = (int) (Math.sqrt(syncDesc.getIntrinsicHeight() * syncDesc.getIntrinsicHeight()
                + syncDesc.getIntrinsicWidth() * syncDesc.getIntrinsicWidth()) / 2);


        int width = cn.cydevex.util.ScreenUtil.getScreenWidth(getContext());
        // Positions are set on a 750-px-wide design and scaled to the real width; at width 1500
        // the scale is 2 and centerX = 944.
        float scale = width / 750.f;

        centerY = (int) (190 * scale)
                + cn.cydevex.util.ScreenUtil.dpToPx(112, getContext());
        centerX = (int) (scale * 472);

        RelativeLayout.LayoutParams params = (LayoutParams) decorationView.getLayoutParams();
        params.topMargin = centerY + cn.cydevex.util.ScreenUtil.dpToPx(18, getContext());
        // The decoration's left edge sits 8 dp inside the hole's right edge, and its top sits 18
        // dp below the center.
        params.leftMargin = centerX + radius - cn.cydevex.util.ScreenUtil.dpToPx(8, getContext());
        decorationView.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) hintView.getLayoutParams();
        params.topMargin = centerY + radius + cn.cydevex.util.ScreenUtil.dpToPx(5, getContext());
        // The hint is right-aligned, so its right edge lands 8 dp inside the hole's right edge, 5
        // dp below the hole.
        params.rightMargin = width - centerX - radius + cn.cydevex.util.ScreenUtil.dpToPx(8, getContext());
        params.addRule(ALIGN_PARENT_RIGHT);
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
            // A click needs both the down and the up inside the hole; the overlay is removed 1 s
            // after the listener is told.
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
            // Any other action, such as a move or cancel, that leaves the hole ends the pressed
            // state once.
            if (!isInsideCircle(newX, newY) && touchInside) {
                listener.onPressedChanged(false);
                touchInside =false;
            }
        }
        // Consuming every event keeps touches from reaching the content under the overlay.
        return true;
    }

    private boolean isInsideCircle(int x, int y) {
        // Tests the square around the circle, so points in its corners just outside the drawn hole
        // still count.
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
        // Drawing into an offscreen layer makes DST_OUT clear only the mask, not the content
        // beneath.
        int save = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null,
                Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        paint.setColor(ContextCompat.getColor(getContext(), R.color
                .black_60));
        // A circle with a 2000-dp radius covers the whole screen in the dim color.
        canvas.drawCircle(centerX, centerY, cn.cydevex.util.ScreenUtil.dpToPx(2000,
                getContext()), paint);
        paint.setXfermode(xfermode);
        paint.setColor(0xffffffff);
        // An opaque source drawn with DST_OUT clears the hole to full transparency.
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
        // Tells the listener on every removal, whether by skip, target click or the parent going
        // away.
        listener.onGuideDetached();
    }
}
