/*
 * Course list screen for the AI course. It hides the inherited navigator bar and sets up the
 * status and navigation bars. It reports the page visit and requires a second back press within
 * two seconds to exit. setContentView wraps every layout in a white column under a learning-center
 * header. The list fragment is built lazily in getMFragment and refreshed on screen-configuration
 * events. Landscape is allowed only on tablets. Button counts in CourseButtonTracker are cleared
 * when the screen is destroyed.
 */
package com.alvevel.phonics.course;

import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvevel.business.app.AppEvent;
import com.alvevel.phonics.base.view.BackPressListener;
import com.alvevel.phonics.course.view.CourseActivity;
import com.alvevel.phonics.course.view.CourseListFragment;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastHelper;

import app.analytics.ReportUtils;
import app.course.init.CourseButtonTracker;
import app.util.DeviceUtils;
import app.util.NavBarUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AICourseActivity extends CourseActivity {
    /**
     * A value of -1 means no first press is pending. Otherwise it holds the uptime, in ms, of the
     * press that opened the exit window.
     */
    private long firstBackPressTime = -1;
    private final static Long BACK_PRESS_INTERVAL = 2000L;
    private AICourseListFragment fragment;

    private void setupWindow() {
        NavBarUtils.setupStatusBar(this);
        NavBarUtils.setupNavigationBar(this);
    }

    @Override
    public boolean canLandscape() {
        return DeviceUtils.isTablet(this);
    }

    @Override
    protected boolean initData() {
        // Example: a press at 10000 ms shows the toast. A second press at 11500 (1500 ≤ 2000)
        // finishes the activity. A second press at 12500 instead (2500 > 2000) restarts the window
        // at 12500 and shows the toast again.
        addBackPressListener(new BackPressListener() {
            @Override
            public boolean onBackPressed() {
                if (firstBackPressTime == -1) {
                    firstBackPressTime = SystemClock.uptimeMillis();
                    ToastHelper.showShort("再点击一次退出");
                    return true;
                } else if (SystemClock.uptimeMillis() - firstBackPressTime <= BACK_PRESS_INTERVAL) {
                    finish();
                    return false;
                } else {
                    firstBackPressTime = SystemClock.uptimeMillis();
                    ToastHelper.showShort("再点击一次退出");
                    return true;
                }
            }
        });
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the content view existing once super.onCreate returns. Otherwise findViewById
        // yields null and this call throws.
        this.findViewById(R.id.navigatorBar).setVisibility(View.GONE);
        setupWindow();
        ReportUtils.reportTagged(this, "Ai_page", "AI课页面进入");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the counts kept by CourseButtonTracker so they do not carry over after this
        // screen is gone.
        CourseButtonTracker.clearCounts();
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        // On a screen-configuration change the fragment rebuilds its layout manager. This requires
        // getMFragment to have created the fragment already.
        if (eventMessage.getType() == AppEvent.SCREEN_CONFIG_CHANGE) {
            fragment.refreshLayoutManager();
        }
    }

    @NotNull
    @Override
    public CourseListFragment getMFragment() {
        // Created once and cached, so every call returns the same instance, with fromPage set to
        // the PHONICE course type value.
        if (fragment == null) {
            fragment = new AICourseListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("fromPage", CourseListFragment.CourseType.PHONICE.getValue());
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Wraps the requested layout in a vertical white LinearLayout. The learning-center header
        // TextView goes on top, then the inflated layout. Status bar padding applies to the whole
        // wrapper.
        LinearLayout layout = new LinearLayout(getBaseContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with the wrapper as parent but not attached, so its layout attributes resolve
        // as LinearLayout params before addView.
        TextView textView = (TextView) inflater.inflate(R.layout.ai_decorator_view, layout, false);
        textView.setText(R.string.learning_center);
        layout.addView(textView);

        layout.addView(inflater.inflate(layoutResID, layout, false));
        NavBarUtils.applyStatusBarPadding(this, layout);
        super.setContentView(layout);
    }
}
