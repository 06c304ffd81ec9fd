package com.alvevel.reading.user.model;

import com.alvevel.reading.user.detailpage.VipSellerLoader;

/**
 * Keeps the last VIP partner badge loaded for the signed-in user and tells a page when a new
 * request brings a different one.
 */
public class MeVipSellerManager {

    public interface Listener {
        void onVipSellerChanged();
    }

    private static VipSellerInfo current;

    private MeVipSellerManager() {
    }

    public static VipSellerInfo getCurrent() {
        return current;
    }

    /**
     * Loads the badge again; the listener is told only when it differs from the one held. A failed
     * request keeps the one held and tells nobody.
     */
    public static void request(final Listener listener) {
        VipSellerLoader.load(new VipSellerLoader.Listener() {
            @Override
            public void onVipSeller(boolean success, VipSellerInfo info) {
                if (!success) {
                    return;
                }
                boolean changed = info == null ? current != null : !info.sameAs(current);
                current = info;
                if (changed && listener != null) {
                    listener.onVipSellerChanged();
                }
            }
        });
    }
}
