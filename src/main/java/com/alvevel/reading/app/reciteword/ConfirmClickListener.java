/*
 * Confirm button of the relearn dialog: it reports the click, then asks the server to reset the
 * book. The dialog stays open until ConfirmCallback closes it.
 */
package com.alvevel.reading.app.reciteword;

import android.view.View;

import com.alvevel.reading.app.reciteword.network.WordBookApi;

import app.analytics.ReportUtils;

class ConfirmClickListener implements View.OnClickListener {
    final RelearnClickListener relearnListener;
    ConfirmClickListener(RelearnClickListener relearnListener) {
        this.relearnListener = relearnListener;
    }

    @Override
    public void onClick(View v) {
        ReportUtils.reportTagged(relearnListener.holder.fragment.getContext(), "全部词书", "重新学习确认弹窗_确认btn点击");
        WordBookApi.resetWordBook(relearnListener.book.wordBookId, new ConfirmCallback(this));
    }
}
