/*
 * Receives the offline-package lookup started by the fragment's loadUrlWithQuery and holds the
 * bare URL and the query split from it. An available or downgraded package loads the local file
 * with the query appended. A finished update repeats the lookup once through FallbackLoadCallback,
 * and other events are ignored.
 */
package com.obvalia.daltenix.learn.ui.click;

import app.offline.OfflinePackageManager;

class UrlLoadCallback implements OfflinePackageManager.OfflineCallback {

    final DalteNixClickListenerFragment fragment;
    final String url;
    final String query;

    UrlLoadCallback(DalteNixClickListenerFragment fragment, String url, String query) {
        this.fragment = fragment;
        this.url = url;
        this.query = query;
    }

    @Override
    public void onUpdateFinish(String pragram, int code) {
        OfflinePackageManager.getProject(url, new FallbackLoadCallback(this));
    }

    @Override
    public void onUpdating(String pragram, int code, int progress) {

    }

    @Override
    public void onProjectNotExist(String pragram, int code) {

    }

    @Override
    public void onDowngrade(String program, String path) {
        fragment.loadLocalFile(path, query);
    }

    @Override
    public void onAvailable(String program, String path) {
        fragment.loadLocalFile(path, query);
    }
}
