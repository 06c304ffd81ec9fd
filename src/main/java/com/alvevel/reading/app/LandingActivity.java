/*
 * Shows the welcome screen, which offers login, registration or entry as a visitor, and plays a
 * staged entrance animation when it is created. Login and registration are started for a result,
 * and an OK result from either of them opens the home screen and closes this one. The visitor path
 * stores a preference flag and goes straight to the home screen. Clicks on all three buttons go to
 * one onClick, which picks the action by view id.
 */
package com.alvevel.reading.app;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.util.ScreenUtil;
import cn.obvalia.talk.common.AppInstances;
import com.alvevel.business.app.BaseActivity;
import cn.obvalia.talk.ui.my.account.InputPhoneNumberActivity;
import cn.obvalia.talk.ui.my.account.LoginActivity;
import cn.obvalia.talk.ui.utils.StatisticsUtil;

import com.alvevel.reading.R;
import com.alvevel.reading.app.home.HomeActivity;

/**
 * 欢迎页面
 */

public class LandingActivity extends BaseActivity implements View.OnClickListener {
    private TextView loginButton;
    private TextView registerButton;
    private ImageView logoView;
    private ImageView sloganView;
    private TextView visitorButton;

    /**
     * The logo fades in linearly over the first second. The slogan and visitor link fade in during
     * the second second, and both buttons rise back into place with a bounce in that same second.
     * With distanceY = D, the keyframes run D → -0.2D → 0.2D → -0.1D → 0.1D → 0, so the button
     * overshoots by 20%, then by 10%, and settles. For example, if 90dp is 270px, the values are
     * 270, -54, 54, -27, 27, 0.
     */
    private void playEntranceAnimation() {
        float distanceY = ScreenUtil.dpToPx(90, LandingActivity.this);
        // The offsets are set before the animators start, so the buttons stay pushed down during
        // the 1000 ms start delay instead of showing at their resting place.
        registerButton.setTranslationY(distanceY);
        loginButton.setTranslationY(distanceY);

        logoView.setAlpha(0);
        sloganView.setAlpha(0);
        visitorButton.setAlpha(0);

        logoView.animate().alpha(1f).setDuration(1000).setInterpolator(new LinearInterpolator()).start();
        sloganView.animate().alpha(1f).setDuration(1000).setStartDelay(1000).start();
        visitorButton.animate().alpha(1f).setStartDelay(1000).setDuration(1000).start();

        float[] translationYValues = {distanceY, -distanceY * 0.2f, distanceY * 0.2f, -distanceY * 0.1f, distanceY * 0.1f, 0};

        ObjectAnimator animator = ObjectAnimator.ofFloat(registerButton, "translationY", translationYValues);
        animator.setDuration(1000).setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setStartDelay(1000);
        animator.start();

        animator = ObjectAnimator.ofFloat(loginButton, "translationY", translationYValues);
        animator.setDuration(1000).setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setStartDelay(1000);
        // Only the second animator gets this listener. It asks the base class's root view to
        // redraw on every frame, and since both button animators share the same duration and
        // delay, one listener covers both.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewCompat.postInvalidateOnAnimation(mRootView);
            }
        });
        animator.start();
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, LandingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_app_landing;
    }

    @Override
    protected void getViews() {
        loginButton = (TextView)findViewById(R.id.loginButton);
        registerButton = (TextView)findViewById(R.id.registerButton);
        logoView = (ImageView)findViewById(R.id.imvLogo);
        sloganView = (ImageView)findViewById(R.id.imvSlogan);
        visitorButton = (TextView)findViewById(R.id.tvVisitor);
    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    protected void initViews() {
        loginButton.getPaint().setFakeBoldText(true);
        registerButton.getPaint().setFakeBoldText(true);
    }

    /**
     * Request codes 2 (login) and 1 (registration) are not told apart; any RESULT_OK opens home
     * and closes the landing page, and any other result leaves the user here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            HomeActivity.open(this);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (R.id.loginButton == view.getId()) {
            StatisticsUtil.onEvent(this, "Login_Page", "首页点击登陆");
            LoginActivity.openForResult(this, 2);
        }
        else if (R.id.registerButton == view.getId()) {
            StatisticsUtil.onEvent(this, "Login_Page", "首页点击注册");
            InputPhoneNumberActivity.startRegisterForRequestCode(this, 1);
        }
        else if (R.id.tvVisitor == view.getId()) {
            StatisticsUtil.onEvent(this, "Login_Page", "首页点击试用一下");
            // The visitor flag written here is set back to false by HomeActivity.logout.
            SharedPreferences sharedPreferences = AppInstances.getAppSharedPreferences();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("has_enter_as_visitor", true);
            editor.apply();
            HomeActivity.open(this);
            finish();
        }
    }

    /**
     * playEntranceAnimation reads the view fields, so it has to run after super.onCreate, when
     * those fields have been assigned; otherwise they are still null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatisticsUtil.onEvent(this, "Login_Page", "页面进入");
        playEntranceAnimation();
    }

    @Override
    protected void registerListeners() {
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        visitorButton.setOnClickListener(this);
    }
}
