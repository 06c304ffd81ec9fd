/*
 * Receives the report share info requested by ReportShareItemClickListener. It passes the JSON,
 * together with the URL captured by ShareImageCallback, to ReadingShareHelper.openShareCard
 * through two owner links.
 */
package com.alvevel.reading.webbridge;

import com.alvevel.business.share.ShareInfoCallback;

import app.network.NetworkErrorBean;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

class ShareInfoListener implements ShareInfoCallback {
    final ReportShareItemClickListener owner;
    ShareInfoListener(ReportShareItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onGetInfo(@NotNull JSONObject info) {
        owner.owner.helper.openShareCard(info, owner.owner.url);
    }

    @Override
    public void onError(@NotNull NetworkErrorBean error) {

    }
}
