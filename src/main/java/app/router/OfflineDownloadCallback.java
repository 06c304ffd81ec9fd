/*
 * Tracks an offline package lookup started by OfflineSchemeHandler and turns its progress events
 * into calls on the shared WebRouteHandler dialog. The first progress event attaches the dialog,
 * and later events update it. When the update finishes, the dialog is dismissed and the project is
 * looked up again through OfflineOpenCallback, which opens the local file. A downgrade URL opens
 * in the web view instead. The fields hold the routing request so that both callbacks can build
 * the same openLocalFile call.
 */
package app.router;

import android.app.Activity;
import android.text.TextUtils;

import cn.obvalia.talk.ui.web.WebViewActivity;

import com.obvalia.utils.Logger2;

import app.offline.OfflinePackageManager;

class OfflineDownloadCallback implements OfflinePackageManager.OfflineCallback {
    final Activity activity;
    final String url;
    final String query;
    final int requestCode;
    final int useOld;
    final OfflineSchemeHandler schemeHandler;

    OfflineDownloadCallback(OfflineSchemeHandler schemeHandler, Activity activity, String url, String query,
                          int useOld, int requestCode) {
        this.schemeHandler = schemeHandler;
        this.activity = activity;
        // Holds the project part of the scheme URL, without its query, because
        // OfflineSchemeHandler passes the project here.
        this.url = url;
        this.query = query;
        this.useOld = useOld;
        this.requestCode = requestCode;
    }

    @Override
    public void onUpdateFinish(String project, int lastError) {
        // Dismissing first matters: the second lookup may open a new page right away.
        schemeHandler.handler.dismissProgressDialog(activity);
        OfflinePackageManager.getProject(url, new OfflineOpenCallback(this));
    }

    @Override
    public void onDowngrade(String project, String url) {
        if (!TextUtils.isEmpty(url)) {
            WebViewActivity.open(activity, url);
        }
    }

    @Override
    public void onUpdating(String project, int status, int progress) {
        Logger2.log("progress is " + progress + " state is " + status);
        // The first progress event only attaches the dialog, so that event's value is never shown.
        if (!schemeHandler.handler.isProgressDialogAttached()) {
            schemeHandler.handler.showProgressDialog(activity);
        } else {
            // the shown progress is capped per state: 98, 99, then 100
            switch (status) {
                case 2:
                    // Example: status 2 with progress 99 shows 98, and progress 40 shows 40. Under
                    // status 3 or 4, values below the cap leave the display unchanged.
                    if (progress >= 98) {
                        schemeHandler.handler.setDownloadProgress(98);
                    } else {
                        schemeHandler.handler.setDownloadProgress(progress);
                    }
                    break;
                case 3:
                    if (progress >= 99) {
                        schemeHandler.handler.setDownloadProgress(99);
                    }
                    break;
                case 4:
                    if (progress >= 100) {
                        schemeHandler.handler.setDownloadProgress(100);
                    }
                    break;
            }
        }
    }

    @Override
    public void onProjectNotExist(String project, int lastError) {
    }

    @Override
    public void onAvailable(String project, String localPath) {
        // rendavel_use_old values 2 and 3 select the old mode; 0, 1 and all other values do not.
        schemeHandler.handler.openLocalFile(activity, localPath, query, useOld == 2 || useOld == 3,
                requestCode);
    }
}
