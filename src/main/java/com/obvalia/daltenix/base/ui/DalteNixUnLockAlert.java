/*
 * Full-screen overlay that offers VIP unlocking for a locked picture book. show inflates it into
 * the window's decor view, fills in the cover, the reader count and the texts, and fades it in.
 * Inflation binds the views and click handlers in onFinishInflate before show sets any data, so
 * show's setters work on bound views. The hiding flag gates hideAnimated, so the fade-out, the
 * removal from the parent and the dismiss callback happen once per showing. The VIP button and the
 * close button both end in that path.
 */
package com.obvalia.daltenix.base.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.CornerImageView;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;

import app.util.DeviceUtils;
import app.widget.ViewUtils;
import app.analytics.ReportUtils;
import app.router2.Router;

public class DalteNixUnLockAlert extends LinearLayout {
    private BookView bookCoverView;
    private TextView readerCountView;
    private TextView titleView;
    private TextView vipButton;
    private CornerImageView bgImage;
    private View container;
    private ImageView closeButton;
    /**
     * Starts true, so hideAnimated does nothing until show clears it. The first hide sets it true
     * again, so repeat clicks don't restart the fade.
     */
    private boolean hiding = true;

    private DismissListener dismissListener;
    private String vipRoute;

    public DalteNixUnLockAlert(Context context) {
        super(context);
    }

    public DalteNixUnLockAlert(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DalteNixUnLockAlert(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setOnCheck(CheckListener listener) {
    }


    /**
     * Consumes every touch so taps on the overlay never reach views beneath it in the decor view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Fades out over 300 ms, then removes itself from its parent and notifies the dismiss
     * listener. The early return stops a second call from doing this twice.
     */
    private void hideAnimated() {
        if (hiding) return;
        hiding = true;

        animate()
                .alpha(0.0f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ViewGroup parent = (ViewGroup) getParent();
                        if (parent != null) {
                            parent.removeView(DalteNixUnLockAlert.this);
                        }

                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                    }
                })
                .start();
    }

    private void initViews() {
        // Container width is 632/750 of the screen's short side; for example, 1080 px gives 1080 *
        // 632 / 750 = 910 px after truncation.
        int width = (int) (DeviceUtils.getShortSide(getContext()) * 632f / 750.0f);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.width = width;
        container.setLayoutParams(layoutParams);

        int bookViewWidth = DeviceUtils.dpToPx(123f, getContext());



        bookCoverView.setWidth(bookViewWidth);
        bookCoverView.setMaskWithClick(DrawableIds.picture_book_lock, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        int roundCorner = DeviceUtils.dpToPx(15f, getContext());

        // Only the top two corners of the background are rounded.
        bgImage.setCorners(roundCorner, roundCorner, 0, 0);
        Bitmap bitmap = AppHolder.getInstance().getImageLoader().loadBitmap(getContext(), DrawableIds.checkin_dlg_bg);
        bgImage.setImageBitmap(bitmap);

        vipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click, opens the VIP route only while the activity is alive, and
                // hides the overlay either way.
                Activity activity = ViewUtils.getActivity(DalteNixUnLockAlert.this);

                ReportUtils.reportTagged(activity, "Sign_Explain", "开通VIP解锁讲解");

                if (!BaseActivity.isDestroy(activity)) {
                    Router.getInstance().open(activity, vipRoute);
                }

                hideAnimated();
            }
        });

        // This button text is replaced by setVipTexts when show runs, because initViews already
        // ran during inflation.
        vipButton.setVisibility(View.VISIBLE);
        vipButton.setText(StringResources.vip_unlock);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAnimated();
            }
        });

        // Runs during inflation, so this event is reported once per inflated overlay.
        Activity activity = ViewUtils.getActivity(this);
        ReportUtils.reportTagged(activity, "Sign_Explain", "绘本封面点击");
    }

    private void setVipTexts() {
        titleView.setText(StringResources.vip_unlock);
        vipButton.setText(StringResources.vip_unlock_btn_text);
    }

    /**
     * Order matters here. Inflation binds the views and calls initViews, the setters then fill
     * data into those views, and the overlay is added at zero alpha before fading in over 300 ms.
     * setHiding(false) must come before any hide, or hideAnimated would return early.
     */
    public static void show(Activity activity, String cover, long readingTimes, String vipRoute, CheckListener onCheck, DismissListener listener) {
        LayoutInflater factory = LayoutInflater.from(activity);
        // The cast requires the activity's decor view to be a FrameLayout.
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        DalteNixUnLockAlert alert = (DalteNixUnLockAlert) factory.inflate(LayoutRes2.view_picture_book_unlock, decor, false);

        alert.setAlpha(0.0f);
        alert.setDalteNixCover(cover);
        alert.setPlayCount(readingTimes);
        alert.setVipTexts();
        alert.setOnCheck(onCheck);
        alert.setHiding(false);
        alert.setVipRoute(vipRoute);
        alert.setDismissListener(listener);

        decor.addView(alert);

        alert.animate()
                .alpha(1.0f)
                .setDuration(300)
                .start();
    }

    private void setHiding(boolean hiding) {
        this.hiding = hiding;
    }

    private void setDalteNixCover(String cover) {
        // The setters skip any view that findViewById did not find in the layout.
        if (bookCoverView != null) {
            bookCoverView.setBookCover(cover);
        }
    }

    private void setPlayCount(long readingTimes) {
        if (readerCountView != null) {
            // The count is narrowed to int to fill the study_count format string.
            readerCountView.setText(getContext().getString(StringResources.study_count, (int) readingTimes));
        }
    }


    private void setVipRoute(String jumpRoute) {
        this.vipRoute = jumpRoute;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bookCoverView = (BookView) findViewById(ViewIds.bookView);
        readerCountView = (TextView) findViewById(ViewIds.tvReaderCount);
        titleView = (TextView) findViewById(ViewIds.tvTitle);
        vipButton = (TextView) findViewById(ViewIds.tvVip);
        bgImage = (CornerImageView) findViewById(ViewIds.imvBg);
        container = findViewById(ViewIds.vgContainer);
        closeButton = (ImageView) findViewById(ViewIds.imvClose);

        initViews();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Called after the overlay has been removed from its parent at the end of the fade-out.
     */
    public interface DismissListener {
        void onDismiss();
    }

    public interface CheckListener {

    }
}
