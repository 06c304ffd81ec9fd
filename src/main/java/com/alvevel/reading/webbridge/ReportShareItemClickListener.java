/*
 * Handles item clicks on the sheet that ShareImageCallback opens for source read_report. Index 8
 * records a share event and requests report share info, which ShareInfoListener turns into a share
 * card. Every other index is forwarded to the helper's ShareManager.
 */
package com.alvevel.reading.webbridge;

import com.alvevel.business.share.ShareApi;
import com.alvevel.business.share.ShareDlg;
import com.alvevel.business.share.card.ShareCardTracker;

class ReportShareItemClickListener implements ShareDlg.OnShareItemClickListener {
    final ShareImageCallback owner;
    ReportShareItemClickListener(ShareImageCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onShareItemClick(int index, boolean isTimeLine) {
        // index 8 fetches the report result and opens the share card
        if (8 == index) {
            ShareCardTracker.trackAllShare("read_report");
            // The reply goes to ShareInfoListener, which reaches this listener's owner for the
            // share URL.
            ShareApi.requestShareInfo(new ShareInfoListener(this), owner.helper.createReportParams(),
                    "network");
        } else {
            owner.helper.shareManager.onShareItemClick(index, isTimeLine);
        }
    }
}
