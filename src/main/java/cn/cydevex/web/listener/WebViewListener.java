/*
 * Declares the callbacks a listener receives for web page events. Page start, finish, errors,
 * loaded resources, URL overrides, progress and new pages each come with an optional JsonMap
 * payload and an optional WebBridge.ResultCallback. Pause, resume, back press and release take no
 * arguments.
 */
package cn.cydevex.web.listener;

import analytics.report.JsonMap;

import cn.cydevex.web.WebBridge;

import org.jetbrains.annotations.Nullable;

public interface WebViewListener {
  void onPageStarted(@Nullable JsonMap param, @Nullable WebBridge.ResultCallback callback);

  void onPageFinished(@Nullable JsonMap param, @Nullable WebBridge.ResultCallback callback);

  void onReceivedError(@Nullable JsonMap param, @Nullable WebBridge.ResultCallback callback);

  void onResourceLoaded(@Nullable JsonMap param, @Nullable WebBridge.ResultCallback callback);

  void onUrlOverride(@Nullable JsonMap param, @Nullable WebBridge.ResultCallback callback);

  void onPause();

  void onResume();

  void onProgressChanged(@Nullable JsonMap param, @Nullable WebBridge.ResultCallback callback);

  void onBackPressed();

  void onNewPage(@Nullable JsonMap param, @Nullable WebBridge.ResultCallback resultCallback);

  void release();
}
