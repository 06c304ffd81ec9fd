/*
 * Registers web routes with Router when invoke runs. "/web" opens a decoded, theme-adjusted URL.
 * "/offline_web" opens a local package file, running a package update first if the file is
 * missing. The offline scheme goes to OfflineSchemeHandler. "/sysweb" opens the system web view.
 * The class also owns one progress dialog, which the offline callbacks show, update and dismiss
 * through the package-private methods, along with openLocalFile, which they use to launch the
 * downloaded file.
 */
package app.router;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import app.callback.registry.ActionCallback;

import analytics.report.JsonMap;

import cn.cydevex.web.WebPackageManager;
import cn.obvalia.talk.ui.dialog.WattingProgressDialog;
import cn.obvalia.talk.ui.web.SysWebViewActivity;
import cn.obvalia.talk.ui.web.WebViewActivity;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.WavingProcessDialog;
import com.alvevel.reading.R;
import com.obvalia.utils.toast.ToastHelper;

import app.router2.Router;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WebRouteHandler implements ActionCallback {
    /**
     * Created lazily on first use and then reused. It moves between activities' decor views
     * instead of being rebuilt, so it keeps the context it was first created with.
     */
    private WattingProgressDialog progressDialog;

    final void showProgressDialog(Activity act) {
        ViewGroup decorView = (ViewGroup) act.getWindow().getDecorView();
        // obtainProgressDialog detaches the dialog from any earlier parent first, because addView
        // throws when a view already has a parent.
        decorView.addView(obtainProgressDialog(act));
        progressDialog.showLoading();
    }

    private WattingProgressDialog obtainProgressDialog(Context context) {
        if (progressDialog == null) {
            progressDialog = new WattingProgressDialog(context, null, 0);
            // The total of 100 matches the 0–100 values that setDownloadProgress receives.
            progressDialog.setProgressTotal(100);
        }

        if (progressDialog.getParent() != null) {
            progressDialog.removeSelf();
        }

        return progressDialog;
    }

    final boolean isProgressDialogAttached() {
        if (progressDialog == null) {
            return false;
        }

        // OfflineDownloadCallback uses this result to decide between showing the dialog and
        // updating its progress.
        return progressDialog.getParent() != null;
    }

    /**
     * Returns without opening anything when the path is empty or the file is missing.
     */
    final void openLocalFile(Activity activity, String localUrl, final String query,
                             final boolean useOld, final int requestCode) {
        if (TextUtils.isEmpty(localUrl) || !(new File(localUrl).exists())) {
            return;
        }
        String localFilePath = "file://" + localUrl + query;

        WebViewActivity.open(activity, localFilePath, "", true, null, null, requestCode, useOld);
    }

    /**
     * Must run before any of these paths or the scheme can be routed. invoke triggers it.
     */
    private void registerRoutes() {

        Router.getInstance().register("/web", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                String url = jsonMap.getString("url");
                if (url == null || url.length() == 0) {
                    return false;
                }
                String decodedUrl = null;
                try {
                    // UTF-8 is always supported, so the wrapped exception should not occur in
                    // practice.
                    decodedUrl = URLDecoder.decode(url, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }

                if (decodedUrl == null || decodedUrl.length() == 0) {
                    return false;
                }
                decodedUrl = SaleUrlHelper.makeWhiteThemeUrl(decodedUrl);
                // The page record uses the route name and is added before the activity opens.
                Router.getInstance().addPageRecord(new Pair<>(WebViewActivity.class.getName(),
                        jsonMap.getName()));
                int rendavelUseOld = jsonMap.getInt("rendavel_use_old");
                int requestCode = jsonMap.getInt("request_code");
                // The overload that takes a request code is used only for positive codes. A code
                // of 0 or less uses the plain open call.
                if (requestCode > 0) {
                    WebViewActivity.open(activity, decodedUrl, "", true, null, null,
                            requestCode, rendavelUseOld == 2 || rendavelUseOld == 3);
                } else {
                    WebViewActivity.open(activity, decodedUrl,
                            rendavelUseOld == 2 || rendavelUseOld == 3);
                }
                return true;
            }
        });

        Router.getInstance().register("/offline_web", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                String localUrl = jsonMap.getString("file");
                int rendavelUseOld = jsonMap.getInt("rendavel_use_old");

                if (localUrl == null || localUrl.length() == 0) {
                    return false;
                }
                // Turns the route's file value into a file URL and then into the path that the
                // existence check needs.
                final String urlWithHtmlSuffix = WebPackageManager
                        .toFileUrl(localUrl);
                final String localPath = WebPackageManager
                        .toLocalPath(urlWithHtmlSuffix);
                final int requestCode = jsonMap
                        .getIntOr("request_code", 0);
                if (!new File(localPath).exists()) {
                    // package not on disk yet: update first and open once the update finishes
                    final WebPackageManager packageManager = WebPackageManager
                            .getInstance();
                    // The dialog ignores touches, so the user waits until onFinish dismisses it.
                    packageManager.checkUpdate(true);
                    WavingProcessDialog.show(activity).setOnTouchHide(false);
                    packageManager.setListener(new WebPackageManager.OnFinishListener() {

                        @Override
                        public void onFinish() {
                            WavingProcessDialog.dismiss(activity);
                            // Clearing the listener keeps later update completions from reopening
                            // this page.
                            packageManager.clearListener();
                            // If the activity was destroyed during the wait, nothing opens and no
                            // toast is shown.
                            if (BaseActivity.isDestroy(activity)) {
                                return;
                            }

                            // The file may still be missing after the update. In that case the
                            // user sees a toast instead of a page.
                            boolean exists = new File(localPath).exists();
                            if (exists) {
                                WebViewActivity.openOfflineByRoute(activity, urlWithHtmlSuffix,
                                        requestCode, rendavelUseOld == 2 || rendavelUseOld == 3);
                                Router.getInstance().addPageRecord(new Pair<>(
                                        WebViewActivity.class.getName(),
                                        jsonMap.getName()));
                            } else {
                                ToastHelper.showShort(R.string.web_local_cant_open);
                            }
                        }
                    });
                    // Returns false while the update is pending; the page opens later from
                    // onFinish.
                    return false;
                }
                WebViewActivity.openOfflineByRoute(activity, urlWithHtmlSuffix, requestCode,
                        rendavelUseOld == 2 || rendavelUseOld == 3);
                return true;
            }
        });

        // Passes this handler so that the scheme's callbacks share the same progress dialog and
        // openLocalFile.
        Router.getInstance().registerScheme("palfishoffline://", new OfflineSchemeHandler(this));

        // Unlike "/web", this route skips the sale theme rewrite and adds no page record.
        Router.getInstance().register("/sysweb", new Router.ActivityRoute(SysWebViewActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                String url = jsonMap.getString("url");
                if (url == null || url.length() == 0) {
                    return false;
                }
                String decodedUrl = null;
                try {
                    decodedUrl = URLDecoder.decode(url, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }

                if (decodedUrl == null || decodedUrl.length() == 0) {
                    return false;
                }
                SysWebViewActivity.openByRoute(activity, decodedUrl);
                return true;
            }
        });
    }

    final void dismissProgressDialog(Activity activity) {
        // Requires an earlier showProgressDialog, because progressDialog is dereferenced without a
        // null check.
        progressDialog.hideLoading();
        obtainProgressDialog(activity).removeSelf();
    }

    final void setDownloadProgress(int progress) {
        if (progressDialog != null) {
            progressDialog.setcurrentProgress(progress);
            String text;
            // Single-digit values get a leading space so the text keeps a steady width: 7 gives "
            // 7%", and 42 gives "42%".
            if (progress / 10 == 0) {
                text = " " + progress + "%";
            } else {
                text = progress + "%";
            }

            progressDialog.setProgressText(text);
        }
    }

    @Override
    public void invoke() {
        registerRoutes();
    }
}
