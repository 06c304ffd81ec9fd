package cn.cydevex.web;

import com.obvalia.social.ShareContent;

/**
 * Sharing from web pages: the callbacks of a share, with the share's result.
 */
public final class WebShare {

    private WebShare() {
    }

    public interface ShareListener {
        void onShareClick(ShareContent.ShareResult shareResult);

        void onShareReturn(boolean isSuccess, ShareContent.ShareResult shareResult);
    }
}
