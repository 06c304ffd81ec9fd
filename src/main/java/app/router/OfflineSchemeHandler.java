/*
 * Routes offline-scheme URLs. It reads request_code and rendavel_use_old from the raw URL, splits
 * the decoded URL into a project and a query, and asks OfflinePackageManager for the project.
 * OfflineDownloadCallback then drives the progress dialog and opens the local file.
 */
package app.router;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import app.offline.OfflinePackageManager;

import analytics.report.JsonMap;

import app.router2.Router;

import java.net.URLDecoder;

class OfflineSchemeHandler extends Router.ActivityRoute {
    final WebRouteHandler handler;

    OfflineSchemeHandler(WebRouteHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean handle(Activity activity, JsonMap jsonMap) {
        String url = jsonMap.getString("url");
        int rendavelUseOld = 0;
        int requestCode = 0;
        try {
            Uri uri = Uri.parse(url);
            // The contains check looks at the whole string, so a key that appears without a value
            // makes getQueryParameter return null. Integer.valueOf then throws, and the catch
            // keeps 0. A null url also throws here, and the empty check below rejects it.
            requestCode = url.contains("request_code") ?
                    Integer.valueOf(uri.getQueryParameter("request_code")) : 0;
            rendavelUseOld = url.contains("rendavel_use_old") ? Integer.valueOf(uri
                    .getQueryParameter("rendavel_use_old")) : 0;
        } catch (Exception e) {
            // malformed parameters keep their default of 0
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The single-argument decode uses the platform default charset.
        String decodedUrl = URLDecoder.decode(url);
        int position = decodedUrl.indexOf("?");
        // Example: "a/b?x=1" gives the project "a/b" and the query "?x=1". With no "?", or a "?"
        // at index 0, the whole string is the project and the query is empty.
        String query = position > 0 ? decodedUrl.substring(position) : "";
        String project = position > 0 ? decodedUrl.substring(0, position) : decodedUrl;
        OfflinePackageManager.getProject(project, new OfflineDownloadCallback(this, activity,
                project, query, rendavelUseOld, requestCode));
        // This returns true as soon as the lookup starts, before any download or open has
        // happened.
        return true;
    }
}
