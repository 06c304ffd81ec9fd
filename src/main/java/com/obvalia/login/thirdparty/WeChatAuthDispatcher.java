package com.obvalia.login.thirdparty;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.lang.ref.SoftReference;

/**
 * Keeps a soft reference to the current WeChat auth listener and forwards auth responses to it.
 */

public class WeChatAuthDispatcher {

    public interface WeChatAuthListener {
        void handleWXAuthResp(SendAuth.Resp resp);
    }

    /**
     * Only the most recently set listener gets responses, because setListener replaces it.
     */
    private static SoftReference<WeChatAuthListener> listener;

    public static void dispatchResp(SendAuth.Resp baseResp) {
        // The response is dropped when no listener was set or the listener has already been
        // collected.
        if (listener == null || listener.get() == null) {
            return;
        }
        listener.get().handleWXAuthResp(baseResp);
    }

    public static void setListener(WeChatAuthListener wxListener) {
        listener = new SoftReference<>(wxListener);
    }
}
