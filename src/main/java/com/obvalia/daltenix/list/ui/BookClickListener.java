/*
 * Handles a tap on a book cell by asking PreloadManager to prefetch the book with a
 * DetailOpenAction, whose onDone opens the detail page, and then notifying the adapter's listener.
 */
package com.obvalia.daltenix.list.ui;

import android.content.Context;
import android.view.View;

import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.preload.PreloadManager;

/** 点击书做预下载 */
class BookClickListener implements View.OnClickListener {
    final Book2 book;
    final LevelBookAdapter adapter;
    final Context context;

    BookClickListener(LevelBookAdapter adapter, Book2 book, Context context) {
        this.adapter = adapter;
        this.book = book;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // 点击书做预下载
        PreloadManager.getInstance().prefetch(context, 5, book, new DetailOpenAction(this));
        // The listener is optional; the public adapter constructor leaves it null.
        if (null != adapter.listener) {
            adapter.listener.onBookClicked();
        }
    }
}
