/*
 * Opens the relearn confirmation for one book card. It reuses the holder's single dialog, switches
 * it to mode 1 and wires its cancel and confirm buttons. Those buttons reach the holder and the
 * book back through this listener's fields.
 */
package com.alvevel.reading.app.reciteword;

import android.view.View;

import com.alvevel.reading.app.reciteword.book.WordBookInfo;
import com.alvevel.reading.app.reciteword.dialog.ReciteWordDialog;

import app.analytics.ReportUtils;

class RelearnClickListener implements View.OnClickListener {
    final WordBookSelectFragment.WordViewHolder holder;
    final WordBookInfo.BookItem book;
    RelearnClickListener(WordBookSelectFragment.WordViewHolder holder, WordBookInfo.BookItem book) {
        this.holder = holder;
        this.book = book;
    }

    @Override
    public void onClick(View v) {
        ReportUtils.reportTagged(holder.fragment.getContext(), "全部词书", "重新学习btn_点击");
        ReportUtils.reportTagged(holder.fragment.getContext(), "全部词书", "重新学习确认_弹窗曝光");
        // getDialog returns the same instance every time, so any earlier showing of it is closed
        // before the instance is reconfigured and shown again.
        this.holder.getDialog().dismiss();
        ReciteWordDialog dialog = this.holder.getDialog();
        dialog.setMode(1);
        dialog.setTitleImageRes(R.drawable.icon_dialog_relearn);
        dialog.setSecondClickListener(new CancelClickListener(this));
        dialog.setThirdClickListener(new ConfirmClickListener(this));
        dialog.setImageUrl(book.cover);
        dialog.showAllowingLoss(holder.fragment.getFragmentManager(), "recite");
    }
}
