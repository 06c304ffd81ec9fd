/*
 * Cancel button of the relearn confirmation dialog: it closes the holder's shared dialog and
 * reports a cancel event, leaving the word book unchanged.
 */
package com.alvevel.reading.app.reciteword;

import android.view.View;

import app.analytics.ReportUtils;

class CancelClickListener implements View.OnClickListener {
    final RelearnClickListener relearnListener;
    CancelClickListener(RelearnClickListener relearnClickListener) {
        this.relearnListener = relearnClickListener;
    }

    @Override
    public void onClick(View v) {
        relearnListener.holder.getDialog().dismiss();
        ReportUtils.reportTagged(relearnListener.holder.fragment.getContext(), "全部词书", "重新学习确认弹窗_取消btn点击");
    }
}
