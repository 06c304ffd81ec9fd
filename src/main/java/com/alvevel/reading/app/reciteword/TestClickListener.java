/*
 * Test button on a book card in state 2: it makes the book current on the server, and TestCallback
 * decides where to go next. The click is reported after the request has been started.
 */
package com.alvevel.reading.app.reciteword;

import android.view.View;

import com.alvevel.reading.app.reciteword.book.WordBookInfo;
import com.alvevel.reading.app.reciteword.network.WordBookApi;

import app.analytics.ReportUtils;

class TestClickListener implements View.OnClickListener {
    final WordBookSelectFragment.WordViewHolder holder;
    final WordBookInfo.BookItem book;
    TestClickListener(WordBookSelectFragment.WordViewHolder holder, WordBookInfo.BookItem book) {
        this.holder = holder;
        this.book = book;
    }

    @Override
    public void onClick(View v) {
        WordBookApi.setCurrentWordBook(this.book.wordBookId, new TestCallback(this));
        ReportUtils.reportTagged(holder.fragment.getContext(), "全部词书", "词书测试btn_点击");
    }
}
