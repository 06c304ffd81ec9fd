/*
 * Stand-in for the Lelink screen-casting SDK (com.hpplay.sdk.source), which no registry serves.
 * Only the members this app calls. The SDK binds (the bind listener hears true at once), and a
 * search finds no receiver: startBrowse answers the browse listener with an empty list and the
 * code the callers read as a search that ended with no result (SearchListener.BROWSE_STOP, 2), so
 * nothing is connected to or played on.
 */
package com.hpplay.sdk.source.api;

import android.content.Context;

import java.util.ArrayList;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class LelinkSourceSDK {

    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    private static final int BROWSE_STOP = 2;

    private IBindSdkListener bindSdkListener;

    private IBrowseListener browseListener;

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
        this.browseListener = listener;
        return this;
    }

    public LelinkSourceSDK setConnectListener(IConnectListener listener) {
        return this;
    }

    /** Tells the bind listener at once that the SDK is bound. */
    public void bindSdk() {
        if (bindSdkListener != null) {
            bindSdkListener.onBindCallback(true);
        }
    }

    public void unBindSdk() {
    }

    /** Finds no receiver: the browse listener hears an empty list, the search ended. */
    public void startBrowse() {
        if (browseListener != null) {
            browseListener.onBrowse(BROWSE_STOP, new ArrayList<LelinkServiceInfo>());
        }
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
