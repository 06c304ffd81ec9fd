/*
 * Wraps an SDK LelinkPlayerInfo created together with this object and passes each setter's value
 * straight through to it. getLelinkPlayerInfo returns that same instance, so settings made before
 * or after the call both show up in it. The only media type this class ever sets is
 * MEDIA_TYPE_VIDEO, so the audio and image constants are not applied here.
 */
package com.rendavel.tvcast.model;

import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

//视频信息，用于投屏
public class PlayerInfo {
    public static final int MEDIA_TYPE_AUDIO = 101;// 指定当前资源为音频资源
    public static final int MEDIA_TYPE_VIDEO = 102;// 指定当前资源为视频资源
    public static final int MEDIA_TYPE_IMAGE = 103;// 指定当前资源为图片资源

    /**
     * Values meant for setLoopMode, which passes them on unchanged.
     */
    public static final int LOOP_MODE_DEFAULT = 0;//默认循环
    public static final int LOOP_MODE_SINGLE = 1;//单曲循环

    private LelinkPlayerInfo mLelinkPlayerInfo = new LelinkPlayerInfo();
    public LelinkPlayerInfo getLelinkPlayerInfo() {
        return mLelinkPlayerInfo;
    }

    public void setAesIv(String aesIv) {
        mLelinkPlayerInfo.setAesIv(aesIv);
    }

    public void setAesKey(String aesKey) {
        mLelinkPlayerInfo.setAesKey(aesKey);
    }

    public void setLelinkServiceInfo(LelinkServiceInfo mLelinkServiceInfo) {
        mLelinkPlayerInfo.setLelinkServiceInfo(mLelinkServiceInfo);
        // Setting the service also fixes the type to MEDIA_TYPE_VIDEO.
        mLelinkPlayerInfo.setType(MEDIA_TYPE_VIDEO);
    }

    public void setLoopMode(int mode) {
        mLelinkPlayerInfo.setLoopMode(mode);
    }

    public void setStartPosition(int position) {
        mLelinkPlayerInfo.setStartPosition(position);
    }

    public void setUrl(String url) {
        mLelinkPlayerInfo.setUrl(url);
    }
}
