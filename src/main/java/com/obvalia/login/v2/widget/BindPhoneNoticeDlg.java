/*
 * Builds a full-screen notice overlay with a title and two buttons, laid over a blurred copy of
 * what is behind it. The static factory inflates it and stores the title text and the callback,
 * and onFinishInflate binds the views and sizes them for the current orientation and device type.
 * show() hides the view, takes a screenshot, blurs it on the NetworkTask executor and posts the
 * result back through post(), where applyBlurredBackground adds the image and a dark mask behind
 * the content. If any step fails, showFallbackBackground shows a plain translucent colour instead.
 * Either button tells the callback which choice was made and hides the overlay again.
 */
package com.obvalia.login.v2.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Constraints;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.util.BlurBuilder;
import com.alvevel.business.util.DrawableFactory;
import com.obvalia.login.LoginLayoutIds;
import com.obvalia.login.LoginResourceIds;
import com.obvalia.network.NetworkTask;

import app.util.DeviceUtils;
import app.widget.ViewUtils;

/**
 * Visibility is the overlay's only open/closed state: show() does nothing while it is VISIBLE, and
 * both button handlers set it back to INVISIBLE.
 */
public class BindPhoneNoticeDlg extends ConstraintLayout {
    @BindView(LoginResourceIds.text_title)
    TextView textTitle;
    @BindView(LoginResourceIds.text_bind)
    TextView textBind;
    @BindView(LoginResourceIds.text_login)
    TextView textLogin;
    /**
     * Set only by bindData; when it is null, the button handlers still hide the overlay but notify
     * no one.
     */
    private BindPhoneNoticeCallback listener;

    public BindPhoneNoticeDlg(@NonNull Context context) {
        super(context);
    }

    public BindPhoneNoticeDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BindPhoneNoticeDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The name argument becomes the title text. The layout root must be a BindPhoneNoticeDlg for
     * the cast to succeed.
     */
    public static BindPhoneNoticeDlg create(Context context, String name, BindPhoneNoticeCallback callback) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent attaches nothing and gives the root no parent layout
        // params, so the caller must add the returned view to a container itself.
        BindPhoneNoticeDlg dlg = (BindPhoneNoticeDlg) inflater.inflate(LoginLayoutIds.login_bind_notice_dlg, null);
        dlg.bindData(name, callback);
        return dlg;
    }

    /**
     * textTitle is already bound at this point, because onFinishInflate ran inside inflate().
     */
    private void bindData(String text, BindPhoneNoticeCallback callback) {
        this.listener = callback;
        this.textTitle.setText(text);

    }

    /**
     * 应用模糊背景图片到对话框
     */
    private void applyBlurredBackground(Bitmap blurredBitmap) {
        // The blur finishes later on a posted runnable, so by then the activity may be gone.
        // Adding views to a dead screen is skipped.
        if (BaseActivity.isDestroy(ViewUtils.getActivity(this)) || getRootView() == null) {
            return;
        }
        // A view that has not been laid out yet would give getEndCenterCropMatrix a scale of zero,
        // so the plain colour is shown instead.
        if (getWidth() == 0 || getHeight() == 0) {
            showFallbackBackground();
            return;
        }

        // 添加半透明遮罩层
        View maskView = new View(getContext());
        // ARGB colour with alpha 0xb2 (about 70% opaque black), the same colour the fallback uses.
        maskView.setBackgroundColor(Color.parseColor("#b2000000"));
        ConstraintLayout.LayoutParams maskParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
        maskParams.leftToLeft = ConstraintSet.PARENT_ID;
        maskParams.rightToRight = ConstraintSet.PARENT_ID;
        maskParams.topToTop = ConstraintSet.PARENT_ID;
        maskParams.bottomToBottom = ConstraintSet.PARENT_ID;
        // Added at index 0 so it sits behind the inflated content.
        addView(maskView, 0, maskParams);

        // 创建背景图片视图
        ImageView backgroundView = new ImageView(getContext());
        // The matrix is computed from the current view size, so the crop does not follow later
        // size changes.
        Matrix matrix = getEndCenterCropMatrix(blurredBitmap.getWidth(), blurredBitmap.getHeight(), getWidth(), getHeight());
        backgroundView.setScaleType(ImageView.ScaleType.MATRIX);
        backgroundView.setImageMatrix(matrix);
        backgroundView.setImageBitmap(blurredBitmap);

        ConstraintLayout.LayoutParams backgroundParams = new Constraints.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
        backgroundParams.leftToLeft = ConstraintSet.PARENT_ID;
        backgroundParams.rightToRight = ConstraintSet.PARENT_ID;
        backgroundParams.topToTop = ConstraintSet.PARENT_ID;
        backgroundParams.bottomToBottom = ConstraintSet.PARENT_ID;
        // Also inserted at index 0, which pushes the mask to index 1. The mask therefore draws
        // over the blurred image, and the content draws over both.
        addView(backgroundView, 0, backgroundParams);

        // Undoes the INVISIBLE set in captureBlurredBackground.
        setVisibility(VISIBLE);
    }

    /**
     * Scales uniformly by the larger of the two width/height ratios so the bitmap covers the whole
     * view. For example, a 1080x1920 bitmap in a 1080x2400 view gives scaleX 1.0 and scaleY 1.25,
     * so scale is 1.25 and the image becomes 1350x2400. Since scaleX is not greater, no translate
     * is added, and the 270 px overflow on the right is clipped.
     */
    public static Matrix getEndCenterCropMatrix(int drawableWidth, int drawableHeight,
                                                int viewWidth, int viewHeight) {
        Matrix matrix = new Matrix();
        float scaleX = viewWidth * 1f / drawableWidth;
        float scaleY = viewHeight * 1f / drawableHeight;
        // Taking max rather than min fills the view and crops the overflow, instead of letting it
        // be letterboxed.
        float scale = Math.max(scaleX, scaleY);

        matrix.postScale(scale, scale);

        if (scaleX > scaleY) {
            final float offsetY = (drawableHeight * scaleY - viewHeight) / 2;
            matrix.postTranslate(0, offsetY);
        }
        return matrix;
    }

    private void setViewSize(int orientation) {
        // Any width change applies only to the vg_body container, and only when the layout has
        // one.
        View body = findViewById(LoginResourceIds.vg_body);
        if (body != null) {
            // Every orientation other than portrait, including undefined, uses the landscape width
            // of about 38% of the parent.
            if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                // 横屏
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) body.getLayoutParams();
                params.matchConstraintPercentWidth = 0.3839286f;
            } else {
                // 竖屏
                if (DeviceUtils.isTablet(getContext())) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) body.getLayoutParams();
                    // 1560/3000 = 0.52 of the parent width for portrait tablets.
                    params.matchConstraintPercentWidth = 1560 / 3000f;
                } else {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) body.getLayoutParams();
                    // 1290/1500 = 0.86 of the parent width for portrait phones.
                    params.matchConstraintPercentWidth = 1290 / 1500f;
                }
            }
        }

        // The tablet check is separate from orientation, so these sizes apply in both
        // orientations. Tablets get larger text, 28 dp corners and 55 dp buttons; phones get 22 dp
        // corners and 44 dp buttons.
        if (DeviceUtils.isTablet(getContext())) {
            textTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            textBind.setBackground(DrawableFactory.createRoundedDrawable(DeviceUtils.dpToPx(28, getContext()), "#D6F6FF"));
            textBind.getLayoutParams().height = DeviceUtils.dpToPx(55, getContext());
            textBind.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            textLogin.setBackground(DrawableFactory.createRoundedDrawable(DeviceUtils.dpToPx(28, getContext()), "#32D2FF"));
            textLogin.getLayoutParams().height = DeviceUtils.dpToPx(55, getContext());
            textLogin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            textTitle.setPadding(0, DeviceUtils.dpToPx(55, getContext()), 0,
                    DeviceUtils.dpToPx(45, getContext()));
        } else {
            textTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            textBind.setBackground(DrawableFactory.createRoundedDrawable(DeviceUtils.dpToPx(22, getContext()), "#D6F6FF"));
            textBind.getLayoutParams().height = DeviceUtils.dpToPx(44, getContext());
            textBind.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textLogin.setBackground(DrawableFactory.createRoundedDrawable(DeviceUtils.dpToPx(22, getContext()), "#32D2FF"));
            textLogin.getLayoutParams().height = DeviceUtils.dpToPx(44, getContext());
            textLogin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textTitle.setPadding(0, DeviceUtils.dpToPx(45, getContext()), 0,
                    DeviceUtils.dpToPx(32, getContext()));
        }
    }

    /**
     * Recomputes widths and sizes for a new orientation, for example after a configuration change.
     * It does not run the blur again.
     */
    public void applyOrientation(int orientation) {
        setViewSize(orientation);
    }

    /**
     * 捕获模糊背景图片
     */
    protected void captureBlurredBackground() {
        // The overlay stays hidden until one of the two background paths sets it VISIBLE.
        setVisibility(INVISIBLE);
        final Activity activity = ViewUtils.getActivity(this);
        // Without an activity window there is nothing to capture, so the plain colour is shown
        // right away.
        if (activity == null || activity.getWindow() == null || getRootView() == null) {
            showFallbackBackground();
            return;
        }

        try {
            // 捕获并处理背景图片
            ViewUtils.captureScreenshot(activity, new ViewUtils.ScreenshotCallback() {
                @Override
                public void onSuccess(final Bitmap bitmap) {
                    // The blur runs on a shared executor, off the UI thread. Its result is posted
                    // back through post() because views may only be changed on the UI thread.
                    NetworkTask.getExecutor().submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                BlurBuilder blurBuilder = BlurBuilder.with(getContext());
                                blurBuilder.setBlurType(BlurBuilder.BlurType.FAST_BLUR);
                                // Downsampling by 2 blurs a quarter-size bitmap, which lowers
                                // memory use and cost before the radius-8 fast blur.
                                blurBuilder.setDownsampleFactor(2);
                                blurBuilder.setRadius(8);
                                blurBuilder.setSourceBitmap(bitmap);
                                Bitmap targetBitmap = blurBuilder.build();
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        applyBlurredBackground(targetBitmap);
                                    }
                                });
                            } catch (OutOfMemoryError error) {
                                // A blur that runs out of memory still reveals the overlay, using
                                // the plain colour instead.
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showFallbackBackground();
                                    }
                                });
                            }
                        }
                    });
                }

                @Override
                public void onFailure() {
                    showFallbackBackground();
                }
            });
        } catch (Exception | OutOfMemoryError error) {
            // Covers failures raised synchronously while starting the capture.
            showFallbackBackground();
        }
    }

    /**
     * 显示回退背景颜色
     */
    protected void showFallbackBackground() {
        // Sets only this view's own background colour. Any image or mask views added earlier stay
        // in place.
        setBackgroundColor(Color.parseColor("#b2000000"));
        setVisibility(VISIBLE);
    }

    /**
     * Bound to the text_bind view by the binding class. That view also receives the debounced
     * click.
     */
    @OnClick
    public void onBindOther() {
        if (listener != null) {
            listener.onBindOther2();
        }
        // Hiding happens after the callback returns, so the callback sees the overlay still
        // visible.
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run before setViewSize, which reads the bound text views.
        ButterKnife.bind(this);
        Resources resources = getContext().getResources();
        setViewSize(resources.getConfiguration().orientation);
    }

    @OnClick
    public void onLogin() {
        if (listener != null) {
            listener.onLogin2();
        }
        setVisibility(INVISIBLE);
    }

    public void show() {
        // Guards against a second screenshot and a second set of background views while the
        // overlay is already showing.
        if (BindPhoneNoticeDlg.this.getVisibility() == View.VISIBLE) {
            return;
        }
        captureBlurredBackground();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches the overlay itself, so taps on empty
        // areas do not pass through to views underneath.
        return true;
    }

    /**
     * The receiver of the two button choices. Each method runs before the overlay hides itself.
     */
    public interface BindPhoneNoticeCallback {
        //去绑定
        void onBindOther2();

        //去登录
        void onLogin2();
    }
}
