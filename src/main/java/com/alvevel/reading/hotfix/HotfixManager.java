package com.alvevel.reading.hotfix;

import com.obvalia.utils.Logger2;

/**
 * Hot-fix (Tinker patch) events of this process.
 */
public final class HotfixManager {

    private HotfixManager() {
    }

    /**
     * Called on the main thread by ResultService when a patch was installed. The patch takes
     * effect at the next start of the app, which ResultService brings about.
     */
    public static void onPatchSucceeded() {
        Logger2.d("hotfix: patch installed, it is loaded at the next start");
    }
}
