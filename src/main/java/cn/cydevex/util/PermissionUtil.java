package cn.cydevex.util;

import android.app.Activity;

import com.alvevel.business.share.WeChatShare;
import com.alvevel.reading.user.model.MeConfigManager;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;

import app.core.AppGlobals;

/**
 * The course's WeChat group, as the "me" page config describes it (MeConfigManager item 401). The
 * permission is the user's consent to WeChat's subscribe message for the group: requestWxGroup
 * asks WeChat for it, and from then on, for this account, openWxGroup shares the group link.
 */
public class PermissionUtil {

    private static String permissionKey() {
        return "wx_group_permission" + AppGlobals.getLoginManager().getUserId();
    }

    private static MeConfigManager.WxGroupPayload groupPayload() {
        MeConfigManager.Item item = MeConfigManager.instance().getItem(401);
        if (item == null || !(item.payload instanceof MeConfigManager.WxGroupPayload)) {
            return null;
        }
        return (MeConfigManager.WxGroupPayload) item.payload;
    }

    public static boolean hasPermission(Activity activity) {
        return AppGlobals.getPrefs().getBoolean(permissionKey(), false);
    }

    /**
     * Sends the subscribe request of the configured group. Without a group config or without
     * WeChat nothing is asked and the permission stays missing.
     */
    public static void requestWxGroup(Activity activity) {
        MeConfigManager.WxGroupPayload payload = groupPayload();
        if (payload == null || !WeChatShare.isWeChatAvailable(activity)) {
            return;
        }
        SubscribeMessage.Req req = new SubscribeMessage.Req();
        req.scene = payload.scene;
        req.templateID = payload.templateId;
        WeChatShare.getInstance().sendRequest(req);
        AppGlobals.getPrefs().edit().putBoolean(permissionKey(), true).apply();
    }

    /**
     * Shares the configured group link to a WeChat chat; does nothing without a group config.
     */
    public static void openWxGroup(Activity activity) {
        MeConfigManager.WxGroupPayload payload = groupPayload();
        if (payload == null) {
            return;
        }
        WeChatShare.getInstance().shareWebpage(false, payload.shareTitle, "", payload.shareUrl, null, false);
    }
}
