/*
 * Stand-in for the Lelink screen-casting SDK (com.hpplay.sdk.source), which no registry serves.
 * Only the members this app calls. What to play on a receiver.
 */
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class LelinkPlayerInfo {

    private String aesIv;
    private String aesKey;
    private LelinkServiceInfo lelinkServiceInfo;
    private int type;
    private int loopMode;
    private int startPosition;
    private String url;

    public void setAesIv(String aesIv) {
        this.aesIv = aesIv;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public void setLelinkServiceInfo(LelinkServiceInfo lelinkServiceInfo) {
        this.lelinkServiceInfo = lelinkServiceInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLoopMode(int loopMode) {
        this.loopMode = loopMode;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
