/*
 * Full-screen activity that plays one video from its intent extras inside a VideoPlayFragment
 * declared in the layout. onCreate sets window flags, stops the shared voice player, injects
 * router arguments, inflates the layout, registers for events and then reads the intent. Without a
 * path, it finishes before any view setup. With a path, it creates a CommonControlView, hands it
 * to the fragment, seeks to the start position and starts playback, in that order. Both back and
 * close finish the activity.
 */
package com.alvevel.media.video.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import app.media.core.LayoutRes2;
import app.res2.ViewIds;
import app.util.NavBarUtils;

import cn.cydevex.web.VoicePlayer;

import com.umeng.analytics.MobclickAgent;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger2;

import java.net.URLDecoder;
import java.util.ConcurrentModificationException;

public class VideoPlayActivity extends FragmentActivity implements VideoPlayFragment.VideoPlayFragmentListener  {

    protected CommonControlView controlView;

    private VideoPlayFragment fragment;

    @Override
    public void onPlayComplete() {
    }

    @Override
    public void onFinish() {
    }

    protected int getCurrentPosition() {
        // Returns 0 when no fragment was found in the layout.
        if (fragment != null) {
            return fragment.getCurrentPosition();
        }
        return 0;
    }

    private int seekPosition;

    private String path; //要播放的视频内容
    private boolean canFullScreen = true; //是否需要切换到全屏展示按钮，否则隐藏

    protected boolean isCanFullScreen() {
        return canFullScreen;
    }

    protected int getLayoutResId() {
        return LayoutRes2.media_activity_video_player;
    }

    protected void getViews() {
        // The fragment must be declared in the layout under this id; without it, no control view
        // is created and nothing plays.
        fragment = (VideoPlayFragment) getSupportFragmentManager().findFragmentById(ViewIds.fragment);
        if (fragment != null) {
            controlView = new CommonControlView(this);
            controlView.setFullScreenVisible(isCanFullScreen());
            fragment.setControlView(controlView);
            bindControlView(controlView);

            // The seek is requested before play is called in initViews.
            fragment.seekTo(seekPosition);
        }
    }

    /**
     * The event-bus registration in onCreate finds handlers by this method name; events arrive
     * here but are ignored.
     */
    public void onEventMainThread(EventMessage eventMessage) {
    }

    /**
     * 读取启动参数并设置屏幕方向，视频路径为空时返回false
     */
    protected boolean initData() {
        Intent intent = getIntent();
        String rawPath = intent.getStringExtra("path");
        // The path extra is URL-decoded before use; a missing extra stays null and makes initData
        // return false.
        path = rawPath == null ? null : URLDecoder.decode(rawPath);
        canFullScreen = intent.getBooleanExtra("can_full_screen", true);
        seekPosition = intent.getIntExtra("seekto_position", 0);

        // forceland takes priority; otherwise tablets leave the orientation to the system and
        // phones are locked to portrait.
        if (intent.getBooleanExtra("forceland", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            if (DisplayUtils.isTablet(this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        return !TextUtils.isEmpty(path);
    }

    protected void initViews() {
        if (fragment != null) {
            fragment.play(path);
        }
    }

    protected void registerListeners() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back goes through onClose, so both routes end the same way.
        onClose();
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (fragment != null) {
            fragment.updateLayoutDelayed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        VoicePlayer.getInstance().stop();
        ARouter.getInstance().inject(this);

        setContentView(getLayoutResId());
        ButterKnife.bind(this);

        // Registration happens before initData, so the early finish still reaches onDestroy, which
        // unregisters.
        de.greenrobot.event.EventBus.getDefault().register(this);

        if (!initData()) {
            finish();
            return;
        }

        getViews();
        initViews();
        registerListeners();

        NavBarUtils.hideNavigationBar(this);
        NavBarUtils.setFullScreenMode(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Cancels network tasks tagged with this activity; a ConcurrentModificationException
            // during the cancel is only logged.
            HttpTask.cancelByTag(this);
        } catch (ConcurrentModificationException e) {
            Logger2.log(e.getMessage());
        }
        de.greenrobot.event.EventBus.getDefault().unregister(this);

        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void bindControlView(AbstractControlView controlView) {

    }

    @Override
    public void onControlState(AbstractControlView.PlayStatus playStatus) {

    }
}
