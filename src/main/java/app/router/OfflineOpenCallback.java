/*
 * Handles the second lookup that OfflineDownloadCallback starts once an update has finished. It
 * borrows that callback's activity, query, mode and request code. It reacts only to a downgrade
 * URL or an available local path, and ignores progress and missing-project events.
 */
package app.router;

import android.text.TextUtils;

import cn.obvalia.talk.ui.web.WebViewActivity;

import app.offline.OfflinePackageManager;

class OfflineOpenCallback implements OfflinePackageManager.OfflineCallback {
    final OfflineDownloadCallback downloadCallback;

    OfflineOpenCallback(OfflineDownloadCallback cb) {
        downloadCallback = cb;
    }

    /**
     * This callback shows no dialog, so the update and progress events have nothing to drive here.
     */
    @Override
    public void onUpdateFinish(String project, int lastError) {

    }

    @Override
    public void onDowngrade(String project, String url) {
        if (!TextUtils.isEmpty(url)) {

            WebViewActivity.open(downloadCallback.activity, url);
        }
    }

    @Override
    public void onUpdating(String project, int status, int progress) {

    }

    @Override
    public void onProjectNotExist(String project, int lastError) {

    }

    @Override
    public void onAvailable(String project, String localPath) {
        // Builds the same call as OfflineDownloadCallback.onAvailable, with values read from the
        // callback that created this one.
        downloadCallback.schemeHandler.handler.openLocalFile(downloadCallback.activity, localPath,
                downloadCallback.query, downloadCallback.useOld == 2 || downloadCallback.useOld == 3,
                downloadCallback.requestCode);
    }
}
