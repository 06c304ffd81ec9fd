/*
 * A singleton whose prefetch loads nothing. With a non-null context, book and callback, it calls
 * onDone at once on the calling thread. If any of the three is null, it returns without a
 * callback. reset and NoopCallback do nothing.
 */
package com.obvalia.daltenix.preload;

import android.content.Context;

import com.obvalia.daltenix.base.model.Book2;

/**
 * 预加载占位（stub），参数齐全时直接回调完成。
 */
public class PreloadManager {

    public static PreloadManager getInstance() {
        return Holder.INSTANCE;
    }

    public interface Callback2 {
        void onDone();
    }

    public void prefetch(Context context, int scene, Book2 book, Callback2 callback) {
        if (context == null || book == null || callback == null) {
            return;
        }
        // 直接回调完成
        callback.onDone();
    }

    public void reset() {
    }

    private static class Holder {
        private static final PreloadManager INSTANCE = new PreloadManager();
    }

    public static class NoopCallback implements Callback2 {
        @Override
        public void onDone() {
        }
    }
}
