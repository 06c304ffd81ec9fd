/*
 * Second-stage offline callback that UrlLoadCallback registers after an update finishes. It loads
 * the reported local path with the stored query when the package is available or downgraded. It
 * ignores every other event, so it never repeats the lookup again.
 */
package com.obvalia.daltenix.learn.ui.click;

import app.offline.OfflinePackageManager;

class FallbackLoadCallback implements OfflinePackageManager.OfflineCallback {

    final UrlLoadCallback callback;

    FallbackLoadCallback(UrlLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onUpdateFinish(String pragram, int code) {

    }

    @Override
    public void onUpdating(String pragram, int code, int progress) {

    }

    @Override
    public void onProjectNotExist(String pragram, int code) {

    }

    @Override
    public void onDowngrade(String program, String path) {
        callback.fragment.loadLocalFile(path, callback.query);
    }

    @Override
    public void onAvailable(String program, String path) {
        callback.fragment.loadLocalFile(path, callback.query);
    }
}
