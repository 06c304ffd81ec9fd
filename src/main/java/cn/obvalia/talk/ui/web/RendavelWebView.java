/*
 * Extends the SDK WebView only to record whether destroy has been called, which hasDestroy
 * reports.
 */
package cn.obvalia.talk.ui.web;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class RendavelWebView extends WebView {

    private boolean hasDestory = false;

    public RendavelWebView(Context context) {
        super(context);
    }

    public RendavelWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RendavelWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean hasDestroy() {
        return hasDestory;
    }

    @Override
    public void destroy() {
        super.destroy();
        // The flag is set after super.destroy returns, so it stays false if that call throws.
        hasDestory = true;
    }
}
