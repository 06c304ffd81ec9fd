package com.alvevel.business.share;

import android.content.Context;

/**
 * What the app gives the share module, registered as the service "/app/share/config" and read
 * through ShareConfig.getConfig(): the app ids and key the share and login SDKs are set up with,
 * and the thumbnails shares fall back to.
 */
public interface ShareConfigService {

    /** The application context the SDKs are created with. */
    Context getContext();

    String getWeChatAppId();

    /** The key that goes with the WeChat app id in WeChat's token request. */
    String getShareAppKey();

    String getQqAppId();

    /** Whether QQ is offered as a share channel when the QQ app is not installed. */
    boolean isQqShareEnabled();

    /** Drawable resource of the thumbnail a link share falls back to. */
    int getLinkThumbRes();

    String getLinkThumbUrl();

    /** Drawable resource of the thumbnail a page (mini program) share falls back to. */
    int getPageThumbRes();

    String getPageThumbUrl();
}
