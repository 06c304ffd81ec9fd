/*
 * Applies the parameter object's own defaults whenever the web view parameters are updated.
 */
package com.alvevel.reading.webbridge;

import cn.cydevex.webview.WebViewParam;

public class WebViewParamInitializer implements WebViewParam.ParamListener{
    @Override
    public void onParamUpdated(WebViewParam otherParam) {
        otherParam.applyDefaults();
    }
}
