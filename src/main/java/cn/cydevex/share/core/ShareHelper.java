package cn.cydevex.share.core;

import com.obvalia.social.SocialConfig;

/**
 * Sharing: the callbacks of a share on a social channel.
 */
public final class ShareHelper {

    private ShareHelper() {
    }

    public interface ShareCallback {
        /** A share channel was picked. */
        void onShareClick(SocialConfig.ShareChannel shareChannel);

        /** Back from the share: whether it succeeded, and on which channel. */
        void onShareReturn(boolean success, SocialConfig.ShareChannel shareChannel);
    }
}
