package cn.cydevex.web;

import com.obvalia.social.Share;

/**
 * Callbacks of a share started from a page.
 */
public final class ShareCallbacks {

    private ShareCallbacks() {
    }

    public interface ShareListener {
        /** A share channel was picked. */
        void onShareClick(Share.ShareChannel shareChannel);

        /** Back from the share: whether it succeeded, and on which channel. */
        void onShareReturn(boolean success, Share.ShareChannel shareChannel);
    }
}
