package com.obvalia.utils.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.obvalia.utils.BaseHelper;
import com.obvalia.utils.app.AppSource;
import com.obvalia.utils.env.AppEnv;

/**
 * The distribution channel of this package and the scene type of the app (which of the apps
 * built from this code is running). The scene type is set once at startup, before
 * AppContext.init.
 */
public class ChannelInfo extends BaseHelper {
    /**
     * Manifest meta-data key that the packaging writes the channel name under.
     */
    public static final String CHANNEL_META_KEY = "CHANNEL";

    /**
     * Scene type configured by the app at startup; -1 until then.
     */
    public static int sSceneType = -1;
    /**
     * Scene type in use, sent as the h-src header and in reports; taken from sSceneType by
     * init.
     */
    public static int sceneType = -1;
    /**
     * Product code kept from an earlier run; -1 when there is none.
     */
    private static int cachedSceneType = -1;

    private static volatile String packageChannel;

    public ChannelInfo(Context context) {
        super(context);
    }

    /**
     * Called when the application context is set up: the configured scene type becomes the one
     * in use.
     */
    public static void init(Context context) {
        if (sSceneType != -1) {
            sceneType = sSceneType;
        }
        AppEnv.sceneType = sceneType;
        AppSource.source = sceneType;
    }

    public static int getSceneType() {
        return sceneType != -1 ? sceneType : sSceneType;
    }

    public static int getSceneTypeValue() {
        return getSceneType();
    }

    public static int getCachedSceneType() {
        return cachedSceneType;
    }

    public static boolean isSceneTwo() {
        return getSceneType() == 2;
    }

    /**
     * The channel name the package was built for (manifest meta-data CHANNEL), "" when it has
     * none. Read once per process.
     */
    public String getPackageChannel() {
        String channel = packageChannel;
        if (channel == null) {
            channel = readChannel();
            packageChannel = channel;
        }
        return channel;
    }

    public String getChannel() {
        return getPackageChannel();
    }

    private String readChannel() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                Object value = meta.get(CHANNEL_META_KEY);
                if (value != null) {
                    return String.valueOf(value);
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "";
    }
}
