/*
 * Wraps the LelinkSourceSDK singleton in one app-wide engine that turns its callbacks into the
 * app's listener types. Callers store credentials with initTvCastEngine, bind with bindEngine,
 * then searchDevice, connect and play; a search requested before binding finishes is started from
 * the bind callback. Browse results are kept both as SDK service objects and as DeviceInfo copies,
 * and connect maps a DeviceInfo back to its service by ip and uid. play sends media to the service
 * from the latest connect callback, and player events are relayed to the PlayerListener given to
 * play.
 */
package com.rendavel.tvcast;

import android.content.Context;
import android.util.Log;

import com.hpplay.sdk.source.api.IBindSdkListener;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.rendavel.tvcast.listener.BinderListener;
import com.rendavel.tvcast.listener.ConnectListener;
import com.rendavel.tvcast.listener.PlayerListener;
import com.rendavel.tvcast.listener.SearchListener;
import com.rendavel.tvcast.listener.StatusLisnter;
import com.rendavel.tvcast.log.LogUtil;
import com.rendavel.tvcast.model.CastModel;
import com.rendavel.tvcast.model.DeviceInfo;
import com.rendavel.tvcast.model.PlayerInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TvCastEngine {
    private static final String TAG = "TvCastEngine";



    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built engine.
     */
    private static volatile TvCastEngine sInstance;
    /**
     * is inited
     */
    private boolean hasInit = false;
    /**
     * Copy-on-write so getDevice can iterate while a browse callback clears and refills it; it
     * mirrors the last non-empty browse result.
     */
    private List<DeviceInfo> mDeviceInfoList = new CopyOnWriteArrayList<>();
    private SearchListener mSearchListener;
    /**
     * SDK services from the last non-empty browse; null until then, and connect does nothing while
     * it is null or empty.
     */
    private List<LelinkServiceInfo> mLelinkServiceInfoList;
    private String mAppId;
    private String mAppsecret;
    private ConnectListener mConnectLisnter;
    private Context mContext = null;
    /**
     * Set by every onConnect callback, whatever its errorCode, and attached to the media in play.
     */
    private LelinkServiceInfo mLelinkServiceInfo;
    private BinderListener mCastListener = null;
    private PlayerListener mPlayerListener = null;
    private PlayerInfo mPlayerInfo = null;
    private StatusLisnter mStatusLisnter;
    /**
     * Volatile so getPlayInfo sees the model from the latest setCastInfo on any thread.
     */
    private volatile CastModel mCastModel;

    private TvCastEngine() {

    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check stops two threads each creating one.
     */
    public static TvCastEngine getInstance() {
        if (sInstance == null) {
            synchronized (TvCastEngine.class) {
                if (sInstance == null) {
                    sInstance = new TvCastEngine();
                }
            }
        }
        return sInstance;
    }

    /**
     * Stores the context and SDK credentials used when binding.
     */
    public void initTvCastEngine(Context context,
                                 String appId,
                                 String appsecret) {
        // Must run before bindEngine, which passes these values to the SDK and calls
        // getApplicationContext on mContext.
        mContext = context;
        mAppId = appId;
        mAppsecret = appsecret;

    }

    /**
     * is need search
     */
    private volatile boolean isNeedSeach = false;

    /**
     * Only resultCode 1 with a non-empty list replaces the stored devices; any other result
     * reports null and keeps the previous lists.
     */
    private IBrowseListener browserListener = new IBrowseListener() {
        @Override
        public void onBrowse(int resultCode, List<LelinkServiceInfo> list) {
            Log.d(TAG, "onBrowse result " + resultCode);
            if (resultCode == 1) {
                if (list != null && list.size() > 0) {
                    // Cleared then refilled, so a reader in between can briefly see an empty list.
                    mDeviceInfoList.clear();
                    mLelinkServiceInfoList = list;
                    for (LelinkServiceInfo info : list) {
                        DeviceInfo mDeviceInf = new DeviceInfo(info.getName(), info.getIp(), info.getTypes(), info.getUid());
                        mDeviceInfoList.add(mDeviceInf);
                    }
                    if (mSearchListener != null) {
                        mSearchListener.onSearch(resultCode, mDeviceInfoList);
                    }
                } else {
                    if (mSearchListener != null) {
                        mSearchListener.onSearch(resultCode, null);
                    }
                }
            } else {
                if (mSearchListener != null) {
                    mSearchListener.onSearch(resultCode, null);
                }
            }
        }
    };
    /**
     * Relays SDK connect and disconnect events as DeviceInfo copies to the ConnectListener set by
     * connect.
     */
    private IConnectListener mConnectListener = new IConnectListener() {
        @Override
        public void onConnect(LelinkServiceInfo info, int errorCode) {
            Log.d(TAG, "onConnect result " + errorCode);
            DeviceInfo mDeviceInfo = new DeviceInfo(info.getName(), info.getIp(), info.getTypes(), info.getUid());
            if (mConnectLisnter != null) {
                mConnectLisnter.onConnect(mDeviceInfo, errorCode);
            }
            // Stored after the listener call, so a listener that calls play from inside onConnect
            // still uses the previous service.
            mLelinkServiceInfo = info;
        }

        @Override
        public void onDisconnect(LelinkServiceInfo info, int what, int extra) {
            String message = null;
            // what selects a message family and extra refines it; for any other what, message
            // stays null and the error report below reads, for example, "5 null".
            if (what == 212012) {
                message = info.getName() + "等待用户确认";
            } else if (what == 212000) {
                switch (extra) {
                    case 212013:
                        message = info.getName() + "连接被拒绝";
                        break;
                    case 212014:
                        message = info.getName() + "防骚扰响应超时";
                        break;
                    case 212015:
                        message = info.getName() + "已被加入投屏黑名单";
                        break;
                    default:
                        message = info.getName() + "连接断开";
                        break;
                }
            } else if (what == 212010) {
                switch (extra) {
                    case 212018:
                        message = info.getName() + "不在线";
                        break;
                    default:
                        message = info.getName() + "连接失败";
                        break;
                }
            }

            DeviceInfo mDeviceInfo = new DeviceInfo(info.getName(), info.getIp(), info.getTypes(), info.getUid());
            if (mConnectLisnter != null) {
                mConnectLisnter.onDisconnect(mDeviceInfo, what, extra, message);
            }
            // The status listener gets position -1 and is then cleared, so it hears one disconnect
            // at most until setStatusListener is called again.
            onStatusCallBack(-1, message, what);
            clearStatusCallBack();

            LogUtil.reportCastError(mContext, what + " " + message);
        }
    };

    /**
     * When already bound, answers at once with true; otherwise registers the browse and connect
     * listeners and binds, reporting the result through the SDK callback.
     */
    public void bindEngine(final BinderListener bindListener) {
        Log.d(TAG, "start bindEngine");
        mCastListener = bindListener;
        if (hasInit) {
            // bindlistener返回hasinit结果
            Log.d(TAG, "init");
            if (bindListener != null) {
                bindListener.onBindCallback(hasInit);
            }

        } else {
            LelinkSourceSDK.getInstance().setBindSdkListener(new IBindSdkListener() {

                @Override
                public void onBindCallback(boolean success) {
                    Log.d(TAG, "onBindCallback result " + success);
                    // A failed bind leaves hasInit false, so the next bindEngine tries again.
                    hasInit = success;
                    if (bindListener != null) {
                        bindListener.onBindCallback(success);
                    }
                    // Starts a search that searchDevice queued while unbound, then clears the flag
                    // so it runs once.
                    if (success && isNeedSeach) {
                        LelinkSourceSDK.getInstance().startBrowse();
                        isNeedSeach = false;
                    }
                }
            }).setSdkInitInfo(mContext.getApplicationContext() //context
                    , mAppId //appid
                    , mAppsecret).setBrowseResultListener(browserListener)//appsecret
                    .setConnectListener(mConnectListener)
                    .bindSdk();
        }

    }

    /**
     * Resets hasInit, so later searches wait for the next bind and the next bindEngine binds
     * again.
     */
    public void unbindEngine() {
        LelinkSourceSDK.getInstance().unBindSdk();
        hasInit = false;
    }

    /**
     * Returns silently, without storing the listener, when the device is null, no browse result is
     * held, or no stored service matches its ip and uid.
     */
    public void connect(DeviceInfo mDeviceInfo, ConnectListener mConnectLisnter) {
        if(mDeviceInfo == null || mLelinkServiceInfoList == null || mLelinkServiceInfoList.size() == 0){
            return;
        }
        this.mConnectLisnter = mConnectLisnter;
        LelinkServiceInfo mLelinkServiceInfo = null;
        for (LelinkServiceInfo info : mLelinkServiceInfoList) {
            if (info.getIp().equals(mDeviceInfo.getIp()) && info.getUid().equals(mDeviceInfo.getUid())) {
                mLelinkServiceInfo = info;
                break;
            }

        }
        if (mLelinkServiceInfo == null) return;
        LelinkSourceSDK.getInstance().connect(mLelinkServiceInfo);
    }

    /**
     * Matches on both uid and ip; returns null when the last browse held no such device.
     */
    public DeviceInfo getDevice(String uid, String ip) {
        if (mDeviceInfoList == null) return null;
        for (DeviceInfo info : mDeviceInfoList) {
            if (info.getIp().equals(ip) && info.getUid().equals(uid)) {
                return info;
            }
        }
        return null;
    }

    public void resume() {
        LelinkSourceSDK.getInstance().resume();
    }

    public void pause() {
        LelinkSourceSDK.getInstance().pause();
    }

    public void stopPlay() {
        LelinkSourceSDK.getInstance().stopPlay();

    }

    /**
     * Clears the listener first, so browse results arriving after the stop are not delivered.
     */
    public void stopSearch() {
        mSearchListener = null;
        LelinkSourceSDK.getInstance().stopBrowse();
    }

    /**
     * If the SDK is not bound yet, the search is remembered and started by the bind callback.
     */
    public void searchDevice(SearchListener listener) {
        mSearchListener = listener;
        if (hasInit) {
            isNeedSeach = false;
            LelinkSourceSDK.getInstance().startBrowse();
        } else {
            isNeedSeach = true;
        }
    }

    /**
     * Position is in milliseconds, passed straight to the SDK.
     */
    public void seekTo(int ms) {
        LelinkSourceSDK.getInstance().seekTo(ms);
    }
    public void addVolume(){
        LelinkSourceSDK.getInstance().addVolume();
    }
    public void subVolume(){
        LelinkSourceSDK.getInstance().subVolume();
    }

    /**
     * Forwards each player event to the PlayerListener from the latest play call, and drops it
     * when none is set.
     */
    ILelinkPlayerListener mLelinkPlayerListener = new ILelinkPlayerListener() {
        @Override
        public void onInfo(int type, int extra) {
            if (mPlayerListener != null) {
                mPlayerListener.onInfo(type, extra);
            }
        }

        @Override
        public void onError(int type, int extra) {
            if (mPlayerListener != null) {
                mPlayerListener.onError(type, extra);
            }
        }

        @Override
        public void onCompletion() {
            if (mPlayerListener != null) {
                mPlayerListener.onCompletion();
            }
        }

        @Override
        public void onPositionUpdate(long duration, long position) {
            if (mPlayerListener != null) {
                mPlayerListener.onPositionUpdate(duration, position);
            }
        }

        @Override
        public void onStart() {
            if (mPlayerListener != null) {
                mPlayerListener.onStart();
            }
        }

        @Override
        public void onPause() {
            if (mPlayerListener != null) {
                mPlayerListener.onPause();
            }
        }

        @Override
        public void onStop() {
            if (mPlayerListener != null) {
                mPlayerListener.onStop();
            }
        }

        // The string variant is not relayed; PlayerListener only gets the int form.
        @Override
        public void onInfo(int what, String info) {

        }

        @Override
        public void onLoading() {
            if (mPlayerListener != null) {
                mPlayerListener.onLoading();
            }
        }

        @Override
        public void onSeekComplete(int extra) {
            if (mPlayerListener != null) {
                mPlayerListener.onSeekComplete(extra);
            }
        }

        @Override
        public void onVolumeChanged(float percent) {
            if (mPlayerListener != null) {
                mPlayerListener.onVolumeChanged(percent);
            }
        }
    };


    /**
     * The player listener is replaced on each call, and the PlayerInfo gets the service from the
     * latest onConnect before media starts.
     */
    public void play(PlayerInfo mPlayerInfo1, PlayerListener listener) {

        mPlayerInfo = mPlayerInfo1;
        mPlayerListener = listener;
        LelinkSourceSDK.getInstance().setPlayListener(mLelinkPlayerListener);
        mPlayerInfo.setLelinkServiceInfo(mLelinkServiceInfo);

        LelinkSourceSDK.getInstance().startPlayMedia(mPlayerInfo.getLelinkPlayerInfo());
    }

    public void setReport(boolean isReport) {
        LogUtil.isReport(isReport);
    }

    /**
     * Replaces the model; getPlayInfo builds from whichever was set last.
     */
    public void setCastInfo(String info) {
        mCastModel = new CastModel(info);
    }

    public CastModel getCastModel() {
        return mCastModel;
    }

    /**
     * Returns null until setCastInfo has been called; otherwise a new PlayerInfo carrying only the
     * model's url.
     */
    public PlayerInfo getPlayInfo() {
        PlayerInfo mInfo = null;
        if (mCastModel != null) {
            mInfo = new PlayerInfo();
            mInfo.setUrl(mCastModel.getUrl());
        }
        return mInfo;

    }

    public void setStatusListener(StatusLisnter statusListener) {
        mStatusLisnter = statusListener;
    }

    public void clearStatusCallBack() {
        mStatusLisnter = null;
    }

    /**
     * Does nothing when no status listener is set.
     */
    public void onStatusCallBack(int position, String message, int extra) {
        if (mStatusLisnter != null) {
            mStatusLisnter.status(position, message, extra);
        }
    }
}
