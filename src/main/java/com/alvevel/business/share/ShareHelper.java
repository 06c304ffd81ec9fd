package com.alvevel.business.share;

import android.app.Activity;

/**
 * The share sheet and share dispatch of ShareManager, under the name these screens use.
 */
public class ShareHelper extends ShareManager {

    public ShareHelper(Activity activity) {
        super(activity);
    }

    public ShareHelper(Activity activity, ShareType type) {
        super(activity, type);
    }
}
