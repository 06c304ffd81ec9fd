/*
 * Home-page message banner. showInfo stores a message, resolves its icon, and then updateContent
 * fills the icon, rich text, optional button and click action. The info field marks the current
 * message, so image callbacks that finish after a newer message arrived are ignored. A click
 * routes to the message target, fades the banner out when the message is not persistent, and
 * reports the message while no earlier report is pending. Fade-in and fade-out share the view's
 * single property animator, whose listener is reset on each use.
 */
package com.alvevel.reading.app.home.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.image.ImageLoader;
import cn.cydevex.ui.RichTextUtil;
import cn.cydevex.ui.ViewUtil;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.reading.R;
import com.alvevel.reading.util.common.report.MessageReporter;
import com.alvevel.reading.util.model.HomeMessage;
import com.obvalia.network.HttpTask;
import app.router2.Router;
import com.obvalia.utils.DisplayUtil;

public class HomeMessageHead extends ConstraintLayout {

    public HomeMessageHead(Context context) {
        super(context);
    }

    public HomeMessageHead(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeMessageHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @BindView(R.id.imgIcon)
    ImageView imgIcon;

    @BindView(R.id.tvScholarNotice)
    TextView tvScholarNotice;

    @BindView(R.id.tvFetchSchorlarShip)
    TextView tvFetchScholarNotice;

    /**
     * Set while a report request is in flight, which blocks a second report from repeated clicks.
     */
    private HttpTask pendingRequest;
    private HomeMessage info;

    /**
     * True from showInfo until hideWithFade begins, not until the view actually becomes GONE.
     */
    private boolean showing;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }


    public void showInfo(final HomeMessage info) {
        this.info = info;
        showing = true;
        if (!TextUtils.isEmpty(info.getIconUrl())) {
            AccountModel.getImageLoader().loadBitmap(info.getIconUrl(), new ImageLoader.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(boolean successful, Bitmap bmp, String reqUri) {
                    // The identity check against the latest message drops results for a message
                    // that has since been replaced.
                    if (HomeMessageHead.this.info != info) {
                        return;
                    }
                    if (successful && bmp != null) {
                        // The icon is shown only when this first load succeeds; a failed or
                        // missing icon collapses the ImageView.
                        HomeMessageHead.this.updateContent(info.getIconUrl(), info);
                    } else {
                        HomeMessageHead.this.updateContent(null, info);
                    }
                }
            });
        } else {
            updateContent(null, info);
        }
    }

    private void updateContent(String imageUrl, final HomeMessage info) {
        if (imageUrl == null) {
            imgIcon.setVisibility(GONE);
        } else {
            imgIcon.setVisibility(VISIBLE);
            AccountModel.getImageLoader().loadBitmap(imageUrl, new ImageLoader.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(boolean successful, Bitmap bmp, String reqUri) {
                    if (HomeMessageHead.this.info != info) {
                        return;
                    }
                    if (successful && bmp != null) {
                        // Density 480 makes the bitmap scale as an xxhdpi image when drawn.
                        bmp.setDensity(480);
                        imgIcon.setImageBitmap(bmp);
                    }
                }
            });
        }

        RichTextUtil.setText(tvScholarNotice, info.getText());

        if (!TextUtils.isEmpty(info.getButtonText())) {
            tvFetchScholarNotice.setText(info.getButtonText());
            tvFetchScholarNotice.setVisibility(VISIBLE);
            int paddingV = DisplayUtil.dpToPx(2, getContext());
            int paddingH = DisplayUtil.dpToPx(8, getContext());
            // Padding is applied only with a button label; without one it is cleared and the view
            // is INVISIBLE rather than GONE, so it still holds its place in the layout.
            tvFetchScholarNotice.setPadding(paddingH, paddingV, paddingH, paddingV);
        } else {
            tvFetchScholarNotice.setVisibility(INVISIBLE);
            tvFetchScholarNotice.setText("");
            tvFetchScholarNotice.setPadding(0, 0, 0, 0);
        }

        this.setOnClickListener(new OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.track(v);

                Activity activity = ViewUtil.getActivity(HomeMessageHead.this);
                if (!TextUtils.isEmpty(info.getRoute()) && !ActivityChecker.isDestroy(activity)) {
                    Router.getInstance().route(activity, info.getRoute());
                }

                // The route comes from the message this listener was built with, while persistence
                // and reporting read the message held at click time.
                if (!HomeMessageHead.this.info.isPersistent()) {
                    hideWithFade();
                    // Disabling stops further clicks until updateContent enables the view again.
                    HomeMessageHead.this.setEnabled(false);
                }

                if (HomeMessageHead.this.info.needReport() && pendingRequest == null) {
                    pendingRequest = MessageReporter.report(HomeMessageHead.this.info.getId(), new MessageReporter.OnFinishListener() {
                        @Override
                        public void onFinish() {
                            pendingRequest = null;
                        }
                    });
                }
            }
        });

        setEnabled(true);

        // A hide fade still running leaves the view VISIBLE, so re-showing during a hide lands
        // here; clearing the listener before cancelling keeps that fade from setting GONE.
        if (getVisibility() != VISIBLE) {
            showWithFade();
        } else {
            // Already visible: any running fade is stopped and alpha is forced to 1.
            animate().setListener(null).cancel();
            setAlpha(1);
        }
    }

    private void showWithFade() {
        setAlpha(0);
        setVisibility(VISIBLE);
        // The listener is cleared because the animator keeps the one set by hideWithFade, which
        // would otherwise hide the view when this fade-in ends.
        animate().alpha(1).setDuration(500).setListener(null).start();
    }

    public void hideWithFade() {
        showing = false;
        animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // GONE is set only after the 300 ms fade, so the layout space is kept until then.
                setVisibility(GONE);
            }
        }).start();
    }

    public boolean isShowing() {
        return showing;
    }
}
