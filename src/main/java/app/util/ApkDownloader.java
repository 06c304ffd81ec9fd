/*
 * Downloads an APK from a URL through the system DownloadManager into the app's external Downloads
 * folder, then opens the package installer on it. The static download method wraps the caller's
 * callback in one that shows a toast on start, shows the error message as a toast on failure, and
 * starts installation on success before passing the path on. startDownload reuses a file that is
 * already in place; otherwise it enqueues a request and registers a receiver for
 * ACTION_DOWNLOAD_COMPLETE. That receiver looks up the status of the enqueued id and reports
 * success or failure. A static id lets each new download remove the one enqueued before it.
 */
package app.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.res.DrawableRes2;
import app.res.StringRes;

import java.io.File;
import java.util.UUID;

/**
 * 从服务端下载app安装包
 *
 */
public class ApkDownloader {

    /**
     * Lets callers implement only onSuccess and onError; onStart does nothing here.
     */
    public static abstract class EmptyCallback implements DownloadCallback {
        @Override
        public void onStart() { }
    }

    /**
     * onStart fires only when a new request is enqueued, not when the file is already present;
     * after that comes either onSuccess with the absolute local path or onError.
     */
    public interface DownloadCallback {
        void onStart();
        void onSuccess(String localPath);
        void onError(Throwable t);
    }

    /**
     * Static, so a later downloader, even a new instance, can remove the previously enqueued
     * download before enqueueing its own; -1 means nothing has been enqueued yet.
     */
    private static long downloadId = -1;

    /**
     * Id this instance's receiver queries; copied from downloadId when enqueued, so a later
     * download that replaces the static id does not change which id this instance checks.
     */
    private long currentId = -1;

    private String url;
    private String title;
    /**
     * Absolute destination path, set by startDownload and handed to onSuccess by both the early
     * return and the receiver.
     */
    private String filePath;
    private Context context;
    private DownloadManager manager;

    /**
     * The id carried by the broadcast is not read; the receiver queries the DownloadManager for
     * currentId itself and acts on that row's status.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(currentId);
            final Cursor cursor = manager.query(query);
            // A row is expected for currentId; when none comes back, the else branch closes the
            // cursor and unregisters without any callback.
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    // Still in progress: the cursor is closed but the receiver stays registered to
                    // wait for the next completion broadcast.
                    case DownloadManager.STATUS_PAUSED:
                    case DownloadManager.STATUS_PENDING:
                    case DownloadManager.STATUS_RUNNING:
                        cursor.close();
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        // Reports the path computed in startDownload rather than the local URI
                        // column of the row.
                        if (null != callback) {
                            callback.onSuccess(filePath);
                        }
                        cursor.close();
                        // Unregistering after a final status means this download is reported at
                        // most once by this receiver.
                        context.unregisterReceiver(downloadReceiver);
                        break;
                    case DownloadManager.STATUS_FAILED:
                        if (null != callback) {
                            callback.onError(new Exception(
                                    context.getResources()
                                            .getString(StringRes.view_download_manager_failure)));
                        }
                        cursor.close();
                        context.unregisterReceiver(downloadReceiver);
                        break;
                    // Any other status value is handled like a final one: the receiver unregisters
                    // without a callback.
                    default:
                        cursor.close();
                        context.unregisterReceiver(downloadReceiver);
                }
            } else {
                cursor.close();
                context.unregisterReceiver(downloadReceiver);
            }
        }
    };

    /**
     * Only download creates instances, and it passes the application context, so the receiver
     * registered here is not tied to the caller's activity.
     */
    private ApkDownloader(Context context, String url, String title) {
        this.context = context;
        this.url = url;
        this.title = title;
    }

    private DownloadCallback callback;

    private void startDownload() {
        // The name comes from the URL alone, so the same URL always maps to the same path; e.g. a
        // URL whose hashCode is 12345 is stored as 12345.apk.
        final File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                buildFileName(url));
        this.filePath = file.getAbsolutePath();

        // A file already at that path counts as a finished download: onSuccess fires at once, with
        // no onStart, no request and no receiver.
        if (file.exists()) {
            if (null != callback) {
                callback.onSuccess(filePath);
            }

            return;
        }

        // Creates the Downloads folder if it is missing, before DownloadManager writes into it.
        if (null != file.getParentFile()) {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
        }

        final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(true);
        request.setAllowedOverMetered(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(title);
        request.setMimeType("application/vnd.android.package-archive");
        request.setDescription(context.getResources()
                .getString(StringRes.view_download_manager_downloading));
        // The idle and charging requirements exist only from API 24; both are cleared so the
        // download does not wait for either.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            request.setRequiresDeviceIdle(false);
            request.setRequiresCharging(false);
        }
        // Media scanning is only requested below API 29, where allowScanningByMediaScanner is not
        // yet deprecated.
        if (Build.VERSION.SDK_INT < 29) {
            request.allowScanningByMediaScanner();
        }
        request.setDestinationUri(Uri.fromFile(file));
        // The manager is looked up lazily; if the system service is unavailable, nothing is
        // enqueued and onStart is not called.
        if (null == manager) {
            manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        if (null != manager) {
            if (null != callback) {
                callback.onStart();
            }
            // Removes the download enqueued last, by this or an earlier downloader, so each new
            // call replaces the previous one.
            if (downloadId != -1) {
                manager.remove(downloadId);
            }
            downloadId = manager.enqueue(request);
            currentId = downloadId;
        }
        // The receiver is registered after the enqueue and stays registered until the receiver
        // sees a final status or finds no row.
        context.registerReceiver(downloadReceiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * A null URL fails at once with the localized failure message. Otherwise the title becomes the
     * notification title: the value named fileName is only a title, since the file itself is named
     * from the URL.
     */
    public static void download(Context context, String url, String title, DownloadCallback callback) {
        if (null == url) {
            if (null != callback) {
                callback.onError(new Exception(context.getResources()
                        .getString(StringRes.view_download_manager_failure)));
            }

            return;
        }

        String fileName;
        // A null or empty title is replaced by the hash of a random UUID string, giving a number
        // string such as -1234567.
        if (null == title || title.isEmpty()) {
            fileName = String.valueOf(UUID.randomUUID().toString().hashCode());
        } else {
            fileName = title;
        }

        // The downloader gets the application context, while the wrapping callback keeps the
        // caller's context for the toasts and the installer.
        ApkDownloader downloader = new ApkDownloader(context.getApplicationContext(), url, fileName);
        downloader.setCallback(new DownloadCallback() {
            @Override
            public void onStart() {
                showDownloadToast(context);
            }

            @Override
            public void onError(Throwable t) {
               if (null != callback) {
                   callback.onError(t);
               }
               // The error toast is shown even when the caller passed no callback.
               Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String localPath) {
                // Installation starts before the caller hears of success. If starting the
                // installer throws, e.g. because FileProvider has no path configured for the file,
                // the caller gets onError instead of onSuccess.
                try {
                    installApk(context, localPath);
                    if (null != callback) {
                        callback.onSuccess(localPath);
                    }
                } catch (Exception ex) {
                    if (null != callback) {
                        callback.onError(ex);
                    }
                }
            }
        });
        downloader.startDownload();
    }

    /**
     * Converts dp to whole pixels, truncating; e.g. 8 dp at density 2.75 gives 22 px.
     */
    private static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    /**
     * String.hashCode may be negative, giving names such as -98765.apk.
     */
    private static String buildFileName(String url) {
        return String.format("%s.apk", url.hashCode());
    }

    private static void installApk(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the context passed in need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        File apkFile = new File(filePath);
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = FileProvider.getUriForFile(context, context.getPackageName(), apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            apkUri = Uri.fromFile(apkFile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    private ApkDownloader setCallback(DownloadCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Builds the toast view in code: a white card with 4 dp rounded corners, at least 300 x 40 dp,
     * holding a 16 dp check icon with an 8 dp gap and a 16 sp black message.
     */
    private static void showDownloadToast(Context context) {
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Placed at the top edge, centered horizontally and pushed 8 dp down.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, dpToPx(context, 8));

        LinearLayout layoutContent = new LinearLayout(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.WHITE);
        shape.setCornerRadius(dpToPx(context, 4));
        layoutContent.setBackground(shape);
        layoutContent.setMinimumHeight(dpToPx(context, 40));
        layoutContent.setMinimumWidth(dpToPx(context, 300));
        layoutContent.setGravity(Gravity.CENTER);

        ImageView imageView = new ImageView(context);
        imageView.setColorFilter(0xff4caf50);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                dpToPx(context, 16), dpToPx(context, 16));
        layoutParams.rightMargin = dpToPx(context, 8);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageDrawable(context.getDrawable(DrawableRes2.ic_check));
        layoutContent.addView(imageView);

        TextView textView = new TextView(context);
        textView.setText(context.getResources()
                .getString(StringRes.view_download_manager_downloading_app));
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        layoutContent.addView(textView);

        toast.setView(layoutContent);
        toast.show();
    }
}
