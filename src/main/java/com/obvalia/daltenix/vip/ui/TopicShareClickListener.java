/*
 * Handles a click in the host activity's bookDialog by closing the dialog, reporting the action
 * and opening the ad item's route with the host as context.
 */
package com.obvalia.daltenix.vip.ui;

import android.view.View;

import app.daltenix.ad.AdInfo;

import com.obvalia.daltenix.guide.api.GuidCardApi;

import app.router2.Router;

class TopicShareClickListener implements View.OnClickListener {

    /*package*/final VipBookTopicListActivity host;
    /*package*/final AdInfo item;

    TopicShareClickListener(VipBookTopicListActivity host, AdInfo item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        host.bookDialog.stopCountdown();
        host.bookDialog.dismiss();
        // The report passes the item's type with two fixed action codes.
        GuidCardApi.reportWindowAction(item.getGType(), 2, 2);
        Router.getInstance().open(host, item.getRoute());
    }
}
