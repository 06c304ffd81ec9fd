package com.alvevel.reading.app.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alvevel.business.share.ShareConfigService;
import com.alvevel.business.share.ShareItem;

import app.core.AppGlobals;
import app.weburl.ShareUrl;
import com.alvevel.reading.R;

/**
 * The share settings the share module asks for at "/app/share/config" (ShareConfig.getConfig()):
 * the app logo and launcher icon as the thumbnails shares fall back to, the logo URLs, and the
 * SDKs' app ids, which the code names by placeholder as in its WeChat routes.
 */
@Route(path = "/app/share/config")
public class ShareConfigImpl implements ShareItem, ShareConfigService {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getWeChatAppId() {
        return "YOUR_WECHAT_APP_ID";
    }

    @Override
    public String getShareAppKey() {
        return "YOUR_WECHAT_APP_KEY";
    }

    @Override
    public String getQqAppId() {
        return "YOUR_QQ_APP_ID";
    }

    @Override
    public boolean isQqShareEnabled() {
        return isShareable();
    }

    @Override
    public int getLinkThumbRes() {
        return getShareCount();
    }

    @Override
    public String getLinkThumbUrl() {
        return getShareUrl();
    }

    @Override
    public int getPageThumbRes() {
        return getShareType();
    }

    @Override
    public String getPageThumbUrl() {
        return getShareTitle();
    }

    @Override
    public int getShareCount() {
        // Returns a fixed constant, not a value computed at runtime.
        return R.drawable.cartoon_img_app_logo;
    }

    @Override
    public String getShareTitle() {
        // The title is the bonus share logo URL. getShareUrl returns the plain logo URL.
        return ShareUrl.kBounesShareLogoUrl.getUrl();
    }

    @Override
    public String getShareUrl() {
        return ShareUrl.kShareLogoUrl.getUrl();
    }

    @Override
    public int getShareType() {
        return 2131623936;
    }

    @Override
    public boolean isShareable() {
        // Sharing is off only for the "googleplay" channel, the same test ChannelRouteServiceImpl
        // uses.
        return !"googleplay".equals(AppGlobals.getPrefsHolder().getChannel());
    }
}
