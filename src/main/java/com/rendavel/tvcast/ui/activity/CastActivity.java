/*
 * Drives a full-screen remote-playback control screen for casting to a TV device. The target
 * device is looked up from the intent's "uid" and "ip" extras, the controls are built, and then
 * the device is connected. Once connected, the engine's play info is played with mPlayerListener,
 * whose callbacks update the status text, the time labels and the seek bar. The seek bar works in
 * percent (0–100) of mTotalTime. While the user drags it, isSeekBarTouch stops position updates
 * from overwriting it, and a seek is sent on release. A new intent naming a different device
 * resets the play state and reconnects.
 */
package com.rendavel.tvcast.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rendavel.tvcast.R;
import com.rendavel.tvcast.TvCastEngine;
import com.rendavel.tvcast.listener.ConnectListener;
import com.rendavel.tvcast.listener.PlayerListener;
import com.rendavel.tvcast.log.LogUtil;
import com.rendavel.tvcast.model.CastModel;
import com.rendavel.tvcast.model.DeviceInfo;
import com.rendavel.tvcast.ui.CastDialog;

public class CastActivity extends Activity {

    /**
     * Holds the time the screen last started until onStop, which replaces it with the elapsed
     * milliseconds that get reported.
     */
    private long mStayTime;
    private ImageView imgBack;
    private ImageView imgClose;
    private ImageView imgSoundDec;
    private ImageView imgSoundInc;
    private ImageView imgStop; //播放暂停开始按钮
    private TextView tvTitle; //视频标题
    private TextView tvCastCurrentTime; //已经播放的时间
    private TextView tvCastTotalTime; //总Duration

    private SeekBar seekProgress;

    private TextView tvDeviceName; //投屏设备Name
    private TextView tvStatus; //显示连接状态
    private TextView tvChangeDevice; //切换设备

    private static final String TAG = "TvCastEngine"; // log相关
    private DeviceInfo mDeviceInfo;
    /**
     * Set only by the player callbacks (true in onPause, false in onStart), so the play/pause
     * button acts on the state the device last reported.
     */
    private boolean isPause = false; //是否处于暂停状态
    /**
     * Written on the UI thread by the seek bar listener and read inside the posted position-update
     * runnable.
     */
    private volatile boolean isSeekBarTouch = false; //seekBar拖动状态
    /**
     * Taken from the latest onPositionUpdate and used by the seek bar to turn a percent into a
     * position; it stays 0 until the first update.
     */
    private long mTotalTime; //投屏视频的Duration

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Stays false until onStart arrives, so the play/pause button does nothing before playback
     * starts or after a failed connection; onNewIntent resets it when switching devices.
     */
    private boolean hasStart = false; //play之前的动作控制

    private PlayerListener mPlayerListener = new PlayerListener() {
        @Override
        public void onStart() {
            isPause = false;
            hasStart = true;
            tvStatus.setText(getString(R.string.cast_activity_playing));
        }

        @Override
        public void onPositionUpdate(long duration, long position) {
            // The duration is stored and the bar enabled before the runnable is posted, so a drag
            // can begin as soon as the first update arrives.
            mTotalTime = duration;
            seekProgress.setEnabled(true);

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Skipped while the user drags, so the bar is not moved under the finger and
                    // the label keeps showing the drag target.
                    if (isSeekBarTouch) return;

                    // The values are treated as seconds: position 125 gives minute 2 and second 5,
                    // shown as "2:05".
                    int minute = (int) (position / 60); //播放时间
                    int second = (int) (position % 60);
                    if (!tvCastCurrentTime.isShown()) {
                        tvCastCurrentTime.setVisibility(View.VISIBLE);
                    }
                    String secondStr = second < 10 ? "0" + second : second + "";
                    tvCastCurrentTime.setText(minute + ":" + secondStr);
                    Log.d(TAG, " current   " + minute + ":" + second);

                    minute = (int) (duration / 60); //视频时间
                    second = (int) (duration % 60);
                    if (!tvCastTotalTime.isShown()) {
                        tvCastTotalTime.setVisibility(View.VISIBLE);
                    }
                    tvCastTotalTime.setText(minute + ":" + (second < 10 ? ("0" + second) : second));

                    // Guards the division below. With a zero duration the labels are still updated
                    // but the bar is left as it was.
                    if(duration == 0) return;
                    // Integer percent, e.g. position 125 of duration 3600 gives 12500 / 3600 = 3.
                    seekProgress.setProgress((int) (position * 100 / duration));// seekbar进度
                    Log.d(TAG, "progress " + (int)(position * 100 / duration) + "   " + position/duration);

                    Log.d(TAG, "progress " + position + "   " + duration);
                    Log.d(TAG, " total   " + minute + ":" + second);
                }
            });
        }

        @Override
        public void onCompletion() {
            LogUtil.reportCastPlayComplelte(getBaseContext());
            // Reports the finished play to the engine before the screen closes.
            TvCastEngine.getInstance().onStatusCallBack(1, null, -1);
            finish();
        }

        @Override
        public void onPause() {
            isPause = true;
        }

        @Override
        public void onLoading() {
        }

        @Override
        public void onVolumeChanged(float value) {
        }

        @Override
        public void onInfo(int what, int extra) {
            Log.d(TAG, "onInfo==what: " + what + " extra: " + extra);
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onError(int what, int extra) {
            Log.d(TAG, "onError===what: " + what + " extra: " + extra);
        }

        @Override
        public void onSeekComplete(int position) {
        }

    };

    private void connectDevice() {
        TvCastEngine.getInstance().connect(mDeviceInfo, new ConnectListener() {
            @Override
            public void onConnect(DeviceInfo device, int index) {
                // Playback starts only after the connection succeeds; the engine's stored play
                // info is played with this screen's listener.
                TvCastEngine.getInstance().play(TvCastEngine.getInstance().getPlayInfo(), mPlayerListener);
                TvCastEngine.getInstance().onStatusCallBack(3, null, -1);
            }

            @Override
            public void onDisconnect(DeviceInfo device, int index, int code, String msg) {
                // Only the status text changes; hasStart stays false, so the play/pause button
                // remains inert.
                tvStatus.setText(getString(R.string.cast_activity_connection_falure));
            }

        });
    }

    private void initData() {
        String uid = getIntent().getStringExtra("uid");
        String ip = getIntent().getStringExtra("ip");
        Log.d(TAG, "ip: " + ip + " uid: " + uid);
        // The result is used without a null check, both in the log below and in setupView.
        mDeviceInfo = TvCastEngine.getInstance().getDevice(uid, ip);
        Log.d(TAG, mDeviceInfo.toString());

    }

    private void setupView() {
        imgBack = findViewById(R.id.cast_back_btn);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TvCastEngine.getInstance().stopPlay();
                CastActivity.this.finish();
            }
        });

        tvTitle = findViewById(R.id.cast_title_tv);
        CastModel data = TvCastEngine.getInstance().getCastModel();
        if (data != null) {
            tvTitle.setText(data.getTitle());
        }

        imgClose = findViewById(R.id.cast_close_btn);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TvCastEngine.getInstance().stopPlay();
                CastActivity.this.finish();
            }
        });

        tvDeviceName = findViewById(R.id.cast_devices_name_tv);
        tvDeviceName.setText(mDeviceInfo.getName());

        tvChangeDevice = findViewById(R.id.cast_change_devices_tv);
        tvChangeDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog picks another device. A changed choice is expected to come back
                // through onNewIntent, which reconnects without recreating the screen.
                CastDialog dialog = new CastDialog(CastActivity.this, true);
                dialog.show();
            }
        });

        tvStatus = findViewById(R.id.cast_status_tv);
        tvStatus.setText(getString(R.string.cast_activity_connection));

        imgStop = findViewById(R.id.cast_pause_btn);
        imgStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* 连接失败，暂停开始按钮失效 */
                if(!hasStart) return;

                // The icon is swapped right away, while isPause changes only when the device's
                // onPause or onStart callback arrives.
                if (isPause) {
                    TvCastEngine.getInstance().resume();
                    imgStop.setImageResource(R.drawable.activity_stop);
                } else {
                    TvCastEngine.getInstance().pause();
                    imgStop.setImageResource(R.drawable.activity_play);
                }
            }
        });

        tvCastCurrentTime = findViewById(R.id.cast_current_time_tv);
        tvCastTotalTime = findViewById(R.id.cast_total_time_tv);
        seekProgress = findViewById(R.id.cast_seek_bar);
        // Kept disabled until the first position update supplies a duration; before that
        // mTotalTime is 0 and every seek would target 0.
        seekProgress.setEnabled(false);
        seekProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Remembers the last progress, so the release handler seeks to where the drag ended.
            int mProgress = 0;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d(TAG, "onProgressChanged");
                // Shows the drag target live. With mTotalTime 3600 and progress 50, 3600 × 50 /
                // 100 = 1800 seconds, shown as "30:00".
                int minute = (int) (mTotalTime * progress / 100 / 60); //播放时间
                int second = (int) (mTotalTime * progress / 100 % 60);
                mProgress = progress;
                if (!tvCastCurrentTime.isShown()) {
                    tvCastCurrentTime.setVisibility(View.VISIBLE);
                }
                String secondStr = second < 10 ? "0" + second : second + "";
                tvCastCurrentTime.setText(minute + ":" + secondStr);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.d(TAG, "onStartTrackingTouch");
                isSeekBarTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d(TAG, "onStopTrackingTouch " + "mProgress " + mProgress);
                // Converts percent back to a position, e.g. 50 % of 3600 is seekTo(1800). The
                // touch flag is cleared afterwards, so updates resume.
                TvCastEngine.getInstance().seekTo((int)(mProgress * mTotalTime / 100));
                isSeekBarTouch = false;
            }
        });


        imgSoundDec = findViewById(R.id.cast_sound_decrease_btn);
        imgSoundDec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TvCastEngine.getInstance().subVolume();
            }
        });

        imgSoundInc = findViewById(R.id.cast_sound_increase_btn);
        imgSoundInc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TvCastEngine.getInstance().addVolume();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStayTime = System.currentTimeMillis();
        // This must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉状态栏
        setContentView(R.layout.cast_activity_layout);
        // The order matters. setupView reads mDeviceInfo, which initData fills, and the connect
        // callbacks write to tvStatus, which setupView creates.
        initData();
        setupView();
        connectDevice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the engine's status callback when the screen goes away; playback itself is not
        // stopped here.
        TvCastEngine.getInstance().clearStatusCallBack();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String uid = intent.getStringExtra("uid");
        String ip = intent.getStringExtra("ip");
        Log.d(TAG, "ip: " + ip + " uid: " + uid);

        // 重复的设备不重新连接
        if(mDeviceInfo != null && uid.equals(mDeviceInfo.getUid()) && mDeviceInfo.getIp().equals(ip)) {
            return;
        }

        /* 投屏连接切换Device 重置状态 */
        mDeviceInfo = TvCastEngine.getInstance().getDevice(uid, ip);
        Log.d(TAG, " change device:" + mDeviceInfo.toString());
        // Clears the play state so the pause button waits for the new device's onStart.
        hasStart = false;
        isPause = false;
        tvStatus.setText(getString(R.string.cast_activity_connection));
        tvDeviceName.setText(mDeviceInfo.getName());
        connectDevice();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.reportCastShow(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the stay timer on every start, so each visible period is measured on its own.
        mStayTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Turns the start time into elapsed milliseconds for the report; onStart overwrites it
        // again before the next use.
        mStayTime = System.currentTimeMillis() - mStayTime;
        LogUtil.reportCastStayTime(this, mStayTime);
    }
}
