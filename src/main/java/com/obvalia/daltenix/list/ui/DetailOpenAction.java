/*
 * Callback that BookClickListener hands to PreloadManager.prefetch; it overrides only onDone, so
 * every other callback event keeps what NoopCallback inherits.
 */
package com.obvalia.daltenix.list.ui;

import app.analytics.ReportUtils;

import com.obvalia.daltenix.detail.ui.DalteNixDetailActivity;
import com.obvalia.daltenix.preload.PreloadManager;

/** 跳转详情页的动作 */
class DetailOpenAction extends PreloadManager.NoopCallback {
    final BookClickListener clickListener;

    DetailOpenAction(BookClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The book id and the adapter's languageType and levelId are read when onDone runs, not when
     * the tap happened, so setter calls made in between are picked up.
     */
    @Override
    public void onDone() {
        // 完成后打开详情页并上报点击
        DalteNixDetailActivity.startDetailWithScene(clickListener.context,
                clickListener.book.getBookId(), clickListener.adapter.languageType,
                clickListener.adapter.levelId);
        ReportUtils.reportTagged(clickListener.context, "Piclist_Page", "VIP书籍点击");
    }
}
