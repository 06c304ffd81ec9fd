/*
 * Registered at "/app/channel/config", it reports flags based on the stored channel name. The
 * channel counts as enabled only for "googleplay", and logging is on for every other channel.
 */
package com.alvevel.reading.app.router;

import android.content.Context;

import app.service.capability.ChannelConfigLocator;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.core.AppGlobals;

@Route(path = "/app/channel/config")
public class ChannelRouteServiceImpl implements ChannelConfigLocator.ChannelConfigService {
    @Override
    public boolean isChannelEnabled() {
        return isGooglePlayChannel();
    }

    @Override
    public void init(Context context) {
    }

    public boolean isGooglePlayChannel() {
        return "googleplay".equals(AppGlobals.getPrefsHolder().getChannel());
    }

    @Override
    public boolean isLogEnabled() {
        return !isGooglePlayChannel();
    }
}
