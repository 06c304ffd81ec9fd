package com.alvevel.reading.app.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alvevel.business.share.ShareItem;

import app.core.AppGlobals;
import app.weburl.ShareUrl;

@Route(path = "/app/shareconfig")
public class ShareConfigImpl implements ShareItem {
    @Override
    public void init(Context context) {
    }

    @Override
    public int getShareCount() {
        // Returns a fixed constant, not a value computed at runtime.
        return 2131231353;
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
