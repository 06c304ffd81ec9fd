/*
 * Lets the user pick one of two home page styles, previews both in a two-page pager, and then
 * hands off to the home screen. initData reads the "source" extra. getViews uses that value and
 * the stored preference to choose which style starts highlighted. initViews builds the pager and
 * sizes it for tablet or phone. Tapping a style label or icon, or swiping the pager, sets
 * selectedStyle and repaints the highlight through updateStyleSelection. The first tap on skipText
 * starts CountdownHandler, which ends in jumpToHome; the back button, the back key and jumpToHome
 * all set hasJumped, so after any of them a later jumpToHome does nothing.
 */
package com.alvevel.reading.app.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.reading.app.homepage2.HomePageTypeStore;
import com.alvevel.reading.app.homev2.main.MainActivityV2;
import com.rendavel.tvcast.R;

import app.analytics.ReportUtils;
import app.util.DeviceUtils;
import app.util.NavBarUtils;

import java.lang.ref.WeakReference;

public class HomePageSettingActivity extends BaseActivity implements View.OnClickListener {

    private ConstraintLayout rootLayout;
    private ImageView backButton;
    private TextView skipText;
    private TextView skipButtonText;
    private RelativeLayout skipLayout;
    private ImageView richStyleIcon;
    private ImageView otherStyleIcon;
    private TextView richStyleLabel;
    private TextView otherStyleLabel;
    private TextView hintText;

    private HomeSetViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    private Fragment[] fragments;

    /**
     * Style state the page opened with: true means the rich style on pager page 0, false the other
     * style on page 1. getViews forces it to true whenever sourcePage is above 0.
     */
    private boolean personalizeEnabled = false;
    private boolean isLargeScreen = false;
    /**
     * Stays -1 until the user picks by tap or swipe, then holds the pager index of the choice (0
     * rich, 1 other); jumpToHome treats -1 as no change.
     */
    private int selectedStyle = -1;

    /**
     * Value of the "source" extra, 0 when absent; 10 and 11 choose the extra exit steps in
     * onClick, onKeyDown and jumpToHome.
     */
    private int sourcePage = 0;
    private boolean hasJumped = false;
    private CountdownHandler countdownHandler;
    private String logTag = "tag5";
    /**
     * Set once the countdown starts, so a late page change can no longer alter the highlight or
     * selectedStyle.
     */
    private boolean isSwitching = false;

    /**
     * Repaints both labels, both check icons and the hint in one call, so the two styles can never
     * both show as selected.
     */
    private void updateStyleSelection(boolean selectRich) {
        if (selectRich) {
            richStyleLabel.setTextColor(getResources().getColor(R.color.text_title));
            otherStyleLabel.setTextColor(getResources().getColor(R.color.text_sub_title));
            richStyleIcon.setImageResource(R.mipmap.home_set_selected);
            otherStyleIcon.setImageResource(R.mipmap.home_set_unselected);
            hintText.setText(R.string.home_set_hint_rich);
        } else {
            otherStyleLabel.setTextColor(getResources().getColor(R.color.text_title));
            richStyleLabel.setTextColor(getResources().getColor(R.color.text_sub_title));
            otherStyleIcon.setImageResource(R.mipmap.home_set_selected);
            richStyleIcon.setImageResource(R.mipmap.home_set_unselected);
            hintText.setText(R.string.home_set_hint_other);
        }
    }

    /**
     * Used on tablets and after every configuration change; each branch sets every size, margin
     * and padding it touches, so rotating back and forth leaves nothing from the previous
     * orientation.
     */
    private void adjustLayoutForOrientation() {
        final int horizontalMargin = DeviceUtils.dpToPx(57f, this);

        int margin30 = DeviceUtils.dpToPx(30f, this);
        int pagerHeight;
        int pagerWidth;

        ConstraintLayout.LayoutParams switchParams = (ConstraintLayout.LayoutParams) skipText.getLayoutParams();
        ConstraintLayout.LayoutParams horizontalParams = (ConstraintLayout.LayoutParams) skipLayout.getLayoutParams();
        ConstraintLayout.LayoutParams pagerParams = (ConstraintLayout.LayoutParams) viewPager.getLayoutParams();
        ConstraintLayout.LayoutParams bottomButtonParams = (ConstraintLayout.LayoutParams) skipButtonText.getLayoutParams();

        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // landscape sizes scale with the short screen side
            int shortSide = DeviceUtils.getShortSide(this);
            float side = shortSide;
            // With a short side of 1536 px, 0.20442708 of it is 314 px, and the status bar height
            // plus 48 dp are also taken off the short side.
            int availableHeight = shortSide - (int) (0.20442708f * side) - DeviceUtils.getStatusBarHeight(this) - DeviceUtils.dpToPx(48f, this);
            // A result of 0 or less falls back to 100 px so the pager never gets a zero or
            // negative height.
            pagerHeight = availableHeight > 0 ? availableHeight : 100;
            // The width keeps a fixed ratio to the height; for example, a height of 968 px gives a
            // width of 728 px.
            pagerWidth = (int) (pagerHeight * 0.75206614f);
            // On the same 1536 px side, this is 820 px wide, the spacing is 40 px and the height
            // is 96 px.
            switchParams.width = (int) (0.5338542f * side);
            int spacing = (int) (0.026041666f * side);
            switchParams.bottomMargin = spacing;
            switchParams.height = (int) (0.0625f * side);

            horizontalParams.bottomMargin = spacing;
            horizontalParams.topMargin = (int) (0.032552082f * side);
            horizontalParams.width = (int) (0.5208333f * side);
            // Portrait adds 57 dp of side padding, so landscape has to clear it again here.
            skipLayout.setPadding(0, 0, 0, 0);
            pagerParams.bottomMargin = (int) (0.17838542f * side);
            pagerParams.topMargin = spacing;

            bottomButtonParams.bottomMargin = (int) (side * 0.114583336f);

        } else {
            // Portrait uses fixed dp offsets from the long side instead of fractions; for example,
            // a height of 700 px gives a width of 527 px.
            int longSide = DeviceUtils.getLongSide(this);
            int availableHeight = longSide - DeviceUtils.dpToPx(260f, this) - DeviceUtils.getStatusBarHeight(this) - DeviceUtils.dpToPx(48f, this);
            pagerHeight = availableHeight > 0 ? availableHeight : 100;
            pagerWidth = (int) (pagerHeight * 0.75285715f);

            switchParams.width = pagerWidth;
            horizontalParams.width = pagerWidth;

            switchParams.bottomMargin = DeviceUtils.dpToPx(50f, this);
            switchParams.height = DeviceUtils.dpToPx(65f, this);

            horizontalParams.bottomMargin = DeviceUtils.dpToPx(60f, this);
            horizontalParams.topMargin = margin30;
            skipLayout.setPadding(horizontalMargin, 0, horizontalMargin, 0);

            pagerParams.bottomMargin = DeviceUtils.dpToPx(230f, this);
            pagerParams.topMargin = margin30;

            bottomButtonParams.bottomMargin = DeviceUtils.dpToPx(175f, this);
        }
        pagerParams.height = pagerHeight;
        pagerParams.width = pagerWidth;

        // The params objects were changed in place, so each one is set again to make the view lay
        // out with the new values.
        skipLayout.setLayoutParams(horizontalParams);
        skipText.setLayoutParams(switchParams);
        viewPager.setLayoutParams(pagerParams);
        skipButtonText.setLayoutParams(bottomButtonParams);
    }

    /**
     * Phone sizing: only the pager changes, and it takes the portrait side minus the status bar
     * and 217 dp.
     */
    private void adjustPagerSize() {
        int availableHeight = DeviceUtils.getPortraitSide(this) - DeviceUtils.getStatusBarHeight(this) - DeviceUtils.dpToPx(217f, this);
        // Below 100 px, the height falls back to a fixed 1200 px. The width is then about 0.59 of
        // the height; for example, 868 px gives 510 px.
        int pagerHeight = availableHeight < 100 ? 1200 : availableHeight;
        int pagerWidth = (int) (pagerHeight * 0.5875576f);

        ConstraintLayout.LayoutParams pagerParams = (ConstraintLayout.LayoutParams) viewPager.getLayoutParams();
        pagerParams.height = pagerHeight;
        pagerParams.width = pagerWidth;
        viewPager.setLayoutParams(pagerParams);
    }

    /**
     * Reports only an explicit choice; when selectedStyle is still -1, nothing is sent.
     */
    private void reportSelectedStyle() {
        if (selectedStyle == 0) {
            ReportUtils.reportTaggedDefault("launch_set_page", "切换风格页面_确认选择丰富内容");
        } else if (selectedStyle == 1) {
            ReportUtils.reportTaggedDefault("launch_set_page", "切换风格页面_确认选择童趣海岛");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_page_setting;
    }

    @Override
    protected boolean initData() {
        Intent intent = this.getIntent();
        // With no extra, sourcePage keeps 0, which jumpToHome treats as the plain first-launch
        // path.
        if (intent != null && intent.hasExtra("source")) {
            sourcePage = intent.getIntExtra("source", 0);
            Log.i(logTag, "msource  " + sourcePage);
        }
        return true;
    }

    @Override
    protected void getViews() {
        rootLayout = (ConstraintLayout) findViewById(R.id.csl_root);
        backButton = (ImageView) findViewById(R.id.iv_back);
        viewPager = (HomeSetViewPager) findViewById(R.id.vp_home_set);
        skipText = (TextView) findViewById(R.id.tv_skip);
        richStyleIcon = (ImageView) findViewById(R.id.iv_rich_style);
        otherStyleIcon = (ImageView) findViewById(R.id.iv_other_style);
        richStyleLabel = (TextView) findViewById(R.id.tv_rich_style);
        otherStyleLabel = (TextView) findViewById(R.id.tv_other_style);
        hintText = (TextView) findViewById(R.id.tv_hint);
        skipLayout = (RelativeLayout) findViewById(R.id.rl_h_layout);
        skipButtonText = (TextView) findViewById(R.id.tv_skip_button);

        isLargeScreen = DeviceUtils.isTablet(this);

        // Reset on every view setup, so nothing counts as chosen until the user acts.
        selectedStyle = -1;
        personalizeEnabled = HomePageTypeStore.isPicBookHomeEnabled();

        // getViews depends on initData having already read sourcePage; any positive source starts
        // on the rich style, whatever was stored.
        if(sourcePage > 0) {
            personalizeEnabled = true;
        }
        updateStyleSelection(personalizeEnabled);
        ReportUtils.reportTaggedDefault("launch_set_page", "切换风格页面_展示");
        if(sourcePage == 10) {
            ReportUtils.reportTaggedDefault("首页风格页", "visit");
        }

    }

    /**
     * Called by CountdownHandler on each tick; the skip string is formatted with the seconds left.
     */
    public void updateCountdownText(int countdown) {
        if(skipText != null) {
            skipText.setText(String.format(getResources().getString(R.string.skip), countdown));
        }

    }

    @Override
    protected void initViews() {
        // A positive source shows a close icon in place of the back arrow.
        if(sourcePage > 0) {
            backButton.setImageResource(R.mipmap.nav_close_grey);
        }
        NavBarUtils.adjustForNavBar(this, rootLayout);

        // Fragment index matches the style index used by selectedStyle and updateStyleSelection.
        fragments = new Fragment[2];
        fragments[0] = HomeStylePreviewFragment.newInstance(0, isLargeScreen);
        fragments[1] = HomeStylePreviewFragment.newInstance(1, isLargeScreen);

        // The adapter hands back the two instances built above instead of creating new ones.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public Fragment getItem(int i) {
                return fragments[i];
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.i(logTag, "setting onPageSelected   " + position);
                // Once the countdown is running, page changes are only logged.
                if (!isSwitching) {
                    Log.i(logTag, "change color");
                    if (position == 0) {
                        selectedStyle = 0;
                        updateStyleSelection(true);
                    } else if(position == 1){
                        selectedStyle = 1;
                        updateStyleSelection(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The pager starts on page 0, so only the other style needs an explicit move, done without
        // animation.
        if (!personalizeEnabled) {
            viewPager.setCurrentItem(1, false);
        }
        if (isLargeScreen) {
            adjustLayoutForOrientation();
        } else {
            adjustPagerSize();
        }
    }

    @Override
    protected void registerListeners() {
        richStyleLabel.setOnClickListener(this);
        richStyleIcon.setOnClickListener(this);
        otherStyleLabel.setOnClickListener(this);
        otherStyleIcon.setOnClickListener(this);
        skipText.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Style taps set the choice, move the pager without animation, and report which style was
        // tapped.
        if (view == richStyleLabel || view == richStyleIcon) {
            selectedStyle = 0;
            updateStyleSelection(true);
            viewPager.setCurrentItem(0, false);
            ReportUtils.reportTaggedDefault("launch_set_page", "切换风格页面_点击勾选丰富内容");
        } else if (view == otherStyleLabel || view == otherStyleIcon) {
            selectedStyle = 1;
            updateStyleSelection(false);
            viewPager.setCurrentItem(1, false);
            ReportUtils.reportTaggedDefault("launch_set_page", "切换风格页面_点击勾选童趣海岛");
        } else if(view == skipText) {
            // The first tap starts the countdown and locks the choice. A later tap, while
            // countdownHandler exists, enters home at once.
            if(countdownHandler == null) {
                countdownHandler = new CountdownHandler(this);
                Message message = Message.obtain();
                message.what = 888;
                // The first tick is sent with no delay, so the countdown text updates right after
                // the tap.
                countdownHandler.sendMessage(message);
                hintText.setText(getResources().getString(R.string.auto_enter_after_watching));
                skipLayout.setVisibility(View.GONE);
                skipButtonText.setVisibility(View.VISIBLE);
                isSwitching = true;
                // Swiping is disabled so the previewed page stays on the locked choice.
                viewPager.setCanSwipe(false);
                reportSelectedStyle();

            } else {
                ReportUtils.reportTaggedDefault("launch_set_page", "选择首页风格页面_设置成功页_手动点击进入首页");
                // Setting the count to 0 makes the next pending tick call jumpToHome(true), which
                // then only logs because this call has already set hasJumped.
                countdownHandler.cancelCountdown();
                jumpToHome(false);
            }
        } else if (view == backButton) {
            ReportUtils.reportTaggedDefault("launch_set_page", "选择首页风格页面_直接点击左上角关闭按钮");
            // Marks the page as left, so a pending countdown tick cannot still save or navigate.
            hasJumped = true;
            if (sourcePage == 11) {
                setResult(112);
            }
            if (sourcePage == 10) {
                MainActivityV2.startFromLogin(this);
            }
            this.finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs the tablet layout on any configuration change, on phones too.
        adjustLayoutForOrientation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(logTag, "home change click  key point");
        // Only the back key gets the exit handling; every key, back included, still goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ReportUtils.reportTaggedDefault("launch_set_page", "点击物理返回键退出选择首页风格页");
            hasJumped = true;
            if (sourcePage == 11) {
                setResult(112);
            }
            if (sourcePage == 10) {
                MainActivityV2.startFromLogin(this);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Drives the skip countdown on the Handler's thread; the activity is held weakly, so ticks
     * that arrive after it has been collected are dropped.
     */
    public static class CountdownHandler extends Handler {
        /**
         * Starts at 4 and is decremented before each check, so the text shows 3, 2 and 1 one
         * second apart, and the jump comes on the fourth tick, about three seconds after the tap.
         */
        private int countdown = 4;
        public WeakReference<HomePageSettingActivity> activityRef;

        public CountdownHandler(HomePageSettingActivity activity) {
            this.activityRef = new WeakReference<HomePageSettingActivity>(activity);
        }

        public void cancelCountdown() {
            this.countdown = 0;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(activityRef == null) {
                return;
            }
            HomePageSettingActivity activity = activityRef.get();
            if(activity != null) {
                if(msg != null && msg.what == 888) {
                    this.countdown--;
                    if(countdown > 0) {
                        activity.updateCountdownText(this.countdown);
                        Message message = Message.obtain();
                        message.what = 888;
                        sendMessageDelayed(message, 1000);
                    } else {
                        activity.jumpToHome(true);
                    }
                }
            }
        }
    }

    /**
     * Guarded by hasJumped so the countdown, a manual tap and the exit paths act at most once
     * between them.
     */
    public void jumpToHome(boolean isAuto) {
        if (hasJumped) {
            Log.i(logTag, "has jumped");
        } else {
            hasJumped = true;
            if(isAuto) {
                ReportUtils.reportTaggedDefault("launch_set_page", "选择首页风格页面_设置成功页_自动进入首页");
            }
            // True when nothing changed: no choice was made, or the choice matches the style the
            // page opened with (rich when personalizeEnabled, the other style when not).
            if (selectedStyle == -1 || (personalizeEnabled && selectedStyle == 0) || (!personalizeEnabled && selectedStyle == 1)) {
                // For a positive source, the choice is saved anyway, with 0 when nothing was
                // picked; with source 0, the page just closes without saving.
                if (sourcePage > 0) {
                    if (selectedStyle == -1) { //未进行选择
                        HomePageTypeStore.saveSelectType(0);
                    } else {
                        HomePageTypeStore.saveSelectType(selectedStyle);
                    }
                    if (sourcePage == 11) {
                        setResult(112);
                    }
                    if (sourcePage == 10) {
                        MainActivityV2.startFromLogin(this);
                    }
                }
                finish();
            } else {
                // The style changed, so it is always saved. A positive source then exits as above,
                // while source 0 opens home and leaves this activity running.
                HomePageTypeStore.saveSelectType(selectedStyle);
                if (sourcePage > 0) {
                    if (sourcePage == 11) {
                        setResult(112);
                    }
                    if (sourcePage == 10) {
                        MainActivityV2.startFromLogin(this);
                    }
                    finish();
                } else {
                    MainActivityV2.start(this);
                }
            }
        }
    }
}
