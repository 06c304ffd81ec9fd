/*
 * Shows an overlay prompt in the activity's window with a locked book cover, a reader count and a
 * button that opens a VIP route. show inflates the layout, fills in the cover, count, texts and
 * route, clears the hiding flag, then attaches the view to the decor view and fades it in over 300
 * ms. onFinishInflate looks up the child views and wires sizes, background and click handlers
 * during inflation, before show's setters run. The VIP and close buttons both end in hide, which
 * fades the view out and removes it from its parent; the hiding flag makes that happen at most
 * once per shown alert.
 */
package com.alvevel.reading.book.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.util.DensityUtil;
import cn.cydevex.ui.ViewUtil;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.business.widget.CornerImageView;
import com.alvevel.reading.R;
import com.obvalia.analytics.Analytics;
import app.router2.Router;

public class DalteNixUnLockAlert extends LinearLayout {
    private TextView vipButton;
    private TextView titleText;
    private BookView bookView;
    private TextView readerCountText;
    private CornerImageView backgroundImage;
    private View contentContainer;
    private ImageView closeButton;
    private CheckListener checkListener;
    private String vipRoute;

    /**
     * Starts true, so hide does nothing until show clears it; hide sets it back to true, so a
     * second tap during the fade-out starts no second animation.
     */
    private boolean hiding = true;

    public interface CheckListener{
    }

    public static void show(Activity activity, String dalteNixCover, long readerCount, String vipRoute, CheckListener checkListener) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();

        // Passing decorView as the parent with attachToRoot false lets the layout's root params be
        // built as FrameLayout params without attaching yet. The cast requires the layout's root
        // element to be this class, and onFinishInflate has already filled the child fields when
        // inflate returns.
        DalteNixUnLockAlert root = (DalteNixUnLockAlert) inflater.inflate(
                R.layout.view_picture_book_unlock, decorView, false);
        // Starts fully transparent so the alpha animation below fades it in from nothing.
        root.setAlpha(0);

        root.setDalteNixCover(dalteNixCover);
        root.setPlayCount(readerCount);
        // Runs after onFinishInflate, so the VIP button text set here replaces the one set in
        // setupViews.
        root.bindTexts();

        root.setOnCheck(checkListener);
        // Cleared before the view is attached, so the close and VIP taps can dismiss it as soon as
        // it is visible.
        root.setHiding(false);
        root.setVipRoute(vipRoute);

        decorView.addView(root);

        root.animate().alpha(1).setDuration(300).start();
    }

    public DalteNixUnLockAlert(Context context) {
        super(context);
    }

    public DalteNixUnLockAlert(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DalteNixUnLockAlert(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DalteNixUnLockAlert(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Fills the fields that setupViews and the setters rely on; setDalteNixCover and
        // setPlayCount skip a missing view, but bindTexts does not check.
        bookView = (BookView) findViewById(R.id.bookView);
        readerCountText = findViewById(R.id.tvReaderCount);
        titleText = findViewById(R.id.tvTitle);
        vipButton = findViewById(R.id.tvVip);
        backgroundImage = findViewById(R.id.imvBg);
        contentContainer = findViewById(R.id.vgContainer);
        closeButton = findViewById(R.id.imvClose);
        setupViews();
    }

    private void setupViews() {
        //内容区宽度为屏幕宽度的 632/750
        int contentWidth = (int) (DensityUtil.getScreenWidth(getContext()) * 632.0f / 750);
        ViewGroup.LayoutParams params = contentContainer.getLayoutParams();
        params.width = contentWidth;
        contentContainer.setLayoutParams(params);

        int bookViewWidth = DensityUtil.dpToPx(123, this.getContext());
        bookView.setWidth(bookViewWidth);
        // A tap on the lock mask only records the click; it neither routes nor hides.
        bookView.setMaskWithListener(R.drawable.picture_book_lock, new OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.track(v);
            }
        });

        int radius = DensityUtil.dpToPx(15, this.getContext());
        backgroundImage.setCornerRadius(radius, radius, 0, 0);
        Bitmap bitmap = AccountModel.getInstance().loadBitmap(this.getContext(), R.drawable.checkin_dlg_bg);
        backgroundImage.setImageBitmap(bitmap);

        vipButton.setOnClickListener(new OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.track(v);
                // The activity is resolved from this view's context. The route opens only while
                // that activity is not destroyed, but hide runs either way, so the overlay always
                // closes after a tap.
                Activity activity = ViewUtil.getActivity(DalteNixUnLockAlert.this);
                Analytics.onEvent(activity, "Sign_Explain", "开通VIP解锁讲解");
                if (!ActivityChecker.isDestroy(activity)) {
                    Router.getInstance().open(activity, vipRoute);
                }

                hide();
            }
        });

        // show later replaces this text through bindTexts, which sets the button to
        // vip_unlock_btn_text.
        vipButton.setVisibility(VISIBLE);
        vipButton.setText(R.string.vip_unlock);

        closeButton.setOnClickListener(new OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.track(v);
                hide();
            }
        });

        // Logged during inflation, so each alert that is built reports this event once, whether or
        // not the user taps anything.
        Analytics.onEvent(ViewUtil.getActivity(this), "Sign_Explain", "绘本封面点击");
    }

    //消费所有触摸事件，避免点击穿透到下层
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    private void setHiding(boolean hiding) {
        this.hiding = hiding;
    }

    private void hide() {
        if (!this.hiding) {
            hiding = true;

            ViewPropertyAnimator animator = animate().alpha(0)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The parent is looked up when the fade ends; if the view has already
                            // been detached by then, removal is skipped.
                            ViewGroup viewGroup = (ViewGroup) getParent();
                            if (viewGroup != null) {
                                viewGroup.removeView(DalteNixUnLockAlert.this);
                            }
                        }
                    });
            animator.start();
        }
    }

    private void setDalteNixCover(String url) {
        if (bookView != null) {
            bookView.setBookCover(url);
        }
    }

    private void setPlayCount(long playCount) {
        if (readerCountText != null) {
            // The count is narrowed to int to fill the string's format argument.
            String text = getContext().getString(R.string.study_count, (int) playCount);
            readerCountText.setText(text);
        }
    }

    private void bindTexts() {
        titleText.setText(R.string.vip_unlock);
        vipButton.setText(R.string.vip_unlock_btn_text);
    }

    private void setVipRoute(String route) {
        this.vipRoute = route;
    }

    private void setOnCheck(CheckListener listener) {
        this.checkListener = listener;
    }
}
