/*
 * Stand-in for the Lelink screen-casting SDK (com.hpplay.sdk.source), which no registry serves.
 * Only the members this app calls. Casting is not available: binding the SDK is answered at once
 * with false, so no receiver is searched for, connected to or played on.
 */
package com.hpplay.sdk.source.api;

import android.content.Context;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class LelinkSourceSDK {

    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    private IBindSdkListener bindSdkListener;

    private LelinkSourceSDK() {
    }

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    public LelinkSourceSDK setBindSdkListener(IBindSdkListener listener) {
        this.bindSdkListener = listener;
        return this;
    }

    public LelinkSourceSDK setSdkInitInfo(Context context, String appId, String appSecret) {
        return this;
    }

    public LelinkSourceSDK setBrowseResultListener(IBrowseListener listener) {
        return this;
    }

    public LelinkSourceSDK setConnectListener(IConnectListener listener) {
        return this;
    }

    /** Tells the bind listener at once that the SDK could not be bound. */
    public void bindSdk() {
        if (bindSdkListener != null) {
            bindSdkListener.onBindCallback(false);
        }
    }

    public void unBindSdk() {
    }

    public void startBrowse() {
    }

    public void stopBrowse() {
    }

    public void connect(LelinkServiceInfo info) {
    }

    public void setPlayListener(ILelinkPlayerListener listener) {
    }

    public void startPlayMedia(LelinkPlayerInfo info) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void stopPlay() {
    }

    public void seekTo(int position) {
    }

    public void addVolume() {
    }

    public void subVolume() {
    }
}
