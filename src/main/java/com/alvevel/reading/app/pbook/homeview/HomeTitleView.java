/*
 * Title row for a home-screen section: shows a title and a more icon that opens a route and
 * reports a click event. Side spacers are sized from the screen's short side when the view is
 * built. scheduleGuide starts the guide-area chain once per instance: after 260 ms,
 * HomeTitleGuideDelay and then HomeTitleGuideRect read this view's anchorView and rootLayout,
 * which is why those two fields are package-visible.
 */
package com.alvevel.reading.app.pbook.homeview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.analytics.ReportUtils;
import app.router2.Router;
import com.alvevel.reading.R;
import app.util.DeviceUtils;

public class HomeTitleView extends ConstraintLayout {
    /**
     * Used only as the log tag for the more-icon click.
     */
    private String tag = "tag5";
    private TextView titleView;
    private ImageView moreIcon;
    private View leadingSpacer;
    View anchorView;
    private View trailingSpacer;
    /**
     * Set on the first scheduleGuide call and never cleared here, so later calls do nothing.
     */
    private boolean guideScheduled = false;
    ConstraintLayout rootLayout;

    public HomeTitleView(Context context) {
        super(context);
        init();
    }

    public HomeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initViews();
    }

    private void initViews() {
        ViewGroup.inflate(this.getContext(), R.layout.view_paid_title, this);
        titleView = findViewById(R.id.tvCategory);
        moreIcon = findViewById(R.id.ivMore);
        leadingSpacer = findViewById(R.id.leadingMargin);
        anchorView = findViewById(R.id.guideAnchor);
        trailingSpacer = findViewById(R.id.rightMargin);
        rootLayout = findViewById(R.id.title_layout);

        // Both spacers get 3.2% of the short side; for example, 1080 gives (int)34.56 = 34 px.
        int screenWidth = DeviceUtils.getShortSide(getContext());
        float sideRatio = 0.032f;
        int sideMargin = (int) (screenWidth * sideRatio);

        ConstraintLayout.LayoutParams leadingParams = (ConstraintLayout.LayoutParams)
                leadingSpacer.getLayoutParams();
        leadingParams.width = sideMargin;
        leadingSpacer.setLayoutParams(leadingParams);

        ConstraintLayout.LayoutParams trailingParams = (ConstraintLayout.LayoutParams)
                trailingSpacer.getLayoutParams();
        trailingParams.width = sideMargin;
        trailingSpacer.setLayoutParams(trailingParams);
    }

    public void scheduleGuide(boolean showSearch, boolean showMic) {
        if (guideScheduled) {
            return;
        }

        guideScheduled = true;
        // The delay runs on the main looper. showSearch becomes expanded and showMic becomes
        // alternate in the guide computation.
        new Handler(Looper.getMainLooper()).postDelayed(
            new HomeTitleGuideDelay(this, showSearch, showMic), 260L
        );
    }

    public void setTitle(Context context, String title, String route, int type) {
        // Without the inflated views, nothing is bound and no listener is set.
        if (titleView == null || moreIcon == null) {
            return;
        }
        titleView.setText(title);
        // A null or empty route hides the more icon, though its click listener is still replaced.
        moreIcon.setVisibility(TextUtils.isEmpty(route) ? GONE : VISIBLE);
        moreIcon.setOnClickListener(v -> {
            // The route opens only when the given context is an Activity; the report below still
            // runs either way.
            if (context instanceof Activity) {
                Log.i(tag, "mIvMore  click");
                Router.instance().open((Activity) context, route);
            }

            // Only types 2, 5, 8 and 7 report a click event; any other type reports nothing.
            if (type == 2) {
                ReportUtils.reportTaggedDefault("绘本_首页v2", "每日学_更多按钮_点击");
            } else if (type == 5) {
                ReportUtils.reportTaggedDefault("绘本_首页v2", "精选绘本_更多_点击");
            } else if (type == 8) {
                ReportUtils.reportTaggedDefault("绘本_首页v2", "动画TV_更多按钮_点击");
            } else if (type == 7) {
                ReportUtils.reportTaggedDefault("绘本_首页v2", "趣配音_更多按钮_点击");
            }
        });
    }
}
