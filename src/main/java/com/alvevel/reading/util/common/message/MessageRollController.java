package com.alvevel.reading.util.common.message;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The home screen's message strip, tied to the screen's lifecycle: it rolls the message feed in
 * the given list (home style, narrow layout) while the screen is resumed and holds it otherwise.
 */
public class MessageRollController {

    private final MessageBannerController banner;

    public MessageRollController(FragmentActivity activity, RecyclerView recyclerView) {
        this.banner = new MessageBannerController(activity, recyclerView, true, false);
    }

    /**
     * Rolling goes on only where onPause held it; before the first data it starts once the feed
     * has been applied.
     */
    public void onResume() {
        banner.resumeRoll();
    }

    public void onPause() {
        banner.pause();
    }

    /**
     * The feed is observed with the activity as lifecycle owner and ends with it; only the roller
     * is held here.
     */
    public void onDestroy() {
        banner.pause();
    }
}
