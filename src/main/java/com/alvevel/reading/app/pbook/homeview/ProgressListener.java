/*
 * Callback contract reporting an integer progress value, then completion.
 */
package com.alvevel.reading.app.pbook.homeview;

public interface ProgressListener {
    void onProgress(int progress);
    void onFinish();
}
