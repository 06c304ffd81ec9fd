/*
 * Measures how long a WebView takes to load a url and reports the time to AnalyticsReporter. Start
 * times are kept in a map stored as the view's tag, keyed by the caller's key. The report methods
 * use the url as that key, so each report needs a matching startTiming call.
 */
package cn.cydevex.web;

import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

import analytics.report.AnalyticsReporter;

public class WebLoadTimer {

  public static void startTiming(final WebView webView, String key) {

    Object object = webView.getTag();
    HashMap<String, Long> times;
    if (object == null) {
      times = new HashMap<>();
      webView.setTag(times);
    } else {
      times = (HashMap<String, Long>) object;
    }
    // Starting the same key again overwrites its earlier start time.
    times.put(key, System.currentTimeMillis());
  }

  public static long endTiming(final WebView webView, String key) {
    Object object = webView.getTag();
    if (object != null) {
      HashMap<String, Long> times = (HashMap<String, Long>) object;
      Object startTime = times.get(key);
      if (startTime != null && startTime instanceof Long) {
        long timeCost = System.currentTimeMillis() - (Long) startTime;
        // Removing the key makes a second endTiming for it return -1; e.g. a start at 1000 ms read
        // at 1350 ms returns 350.
        times.remove(key);
        return timeCost;
      }
    }
    return -1L;
  }

  public static void reportSuccess(final WebView webView, String url) {

    if (webView == null) {
      return;
    }

    long timeCost = endTiming(webView, url);

    // No recorded start means nothing is reported.
    if (timeCost < 0) {
      return;
    }

    AnalyticsReporter.reportResource(url, System.currentTimeMillis(), 200, "success", timeCost);
  }

  public static void reportFailure(final WebView webView, String url, final int httpCode,
      final String msg) {

    if (webView == null) {
      return;
    }

    long timeCost = endTiming(webView, url);

    if (timeCost < 0) {
      return;
    }

    // The failure message names the concrete class of the view's context.
    String fullMsg =
        msg + "  This web comes from " + webView.getContext().getClass().getName();
    AnalyticsReporter
        .reportResource(url, System.currentTimeMillis(), httpCode, fullMsg, timeCost);
  }
}
