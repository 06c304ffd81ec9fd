/*
 * Offers a downloadable companion APK and installs it once it is on disk. Each static entry point
 * reads a "version,url" config value and derives a local file path from the URL. If that file
 * exists, it installs the file at once; otherwise it enqueues this dialog with its title and
 * message filled in. Confirming starts a DownloadTask whose progress and finish callbacks become
 * messages for a main-looper Handler, which updates the progress bar and finally dismisses the
 * dialog and launches the install. The downloadTask field doubles as a busy flag that blocks both
 * buttons while a download runs.
 */
package com.alvevel.reading.app.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.R;

import app.core.AppController;
import app.core.AppGlobals;
import app.daltenix.ad.AdItem2;
import app.util.DeviceUtils;
import com.alvevel.business.util.config.AppConfig;
import com.alvevel.business.widget.dialog.BaseDialog;
import com.alvevel.business.widget.dialog.DialogManager;
import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.media.PermissionHelper;
import com.obvalia.utils.toast.ToastHelper;

import java.io.File;

public class ApkDownloadDialog extends BaseDialog{

    private TextView titleView;
    private TextView messageView;
    private ProgressBar progressBar;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView sizeText;

    /**
     * Non-null only between starting a download and its finish callback; both click handlers check
     * it and just show a toast while it is set.
     */
    private DownloadTask downloadTask;
    /**
     * apkUrl, message and title are assigned by the static factories before the dialog is
     * enqueued, and are read in initDialogView.
     */
    private String apkUrl;
    private String message;
    private String title;
    /**
     * Set after a successful download, so a later confirm goes straight to the install message
     * instead of downloading again.
     */
    private boolean downloaded;

    public static void showAiDownloadDialog(FragmentActivity activity) {

        // The value must hold a version and a URL separated by a comma: split[0] goes into the
        // title and split[1] is the download URL, so a value without a comma makes split[1] throw.
        String value = AppConfig.getInstance().getStringOrDefault("reading_ai_download","2.3.40720,https://pkg.cdn.storybooks.example/mobile/pkg/a8/db/39cfdc7e7cfa4525c9a8b1220c75");
        String[] split = value.split(",");
        String url = split[1];
        String path = getApkPath(url);

        // If a file is already at the derived path, no dialog is shown and installation starts
        // right away.
        if (new File(path).exists()) {
            installApk(activity,url);
        } else {
            ApkDownloadDialog dialog = new ApkDownloadDialog();
            dialog.message = "常规优化，提升用户体验";
            dialog.title = "星河课堂-" + split[0];
            dialog.apkUrl = url;
            DialogManager.getInstance().enqueueDialog(dialog, activity, new AdItem2(), null);
        }

    }

    /**
     * Same flow as showAiDownloadDialog, differing only in the config key, its default value and
     * the title prefix.
     */
    public static void showCampDownloadDialog(FragmentActivity activity) {
        String value = AppConfig.getInstance().getStringOrDefault("reading_camp_download","1.2.0720,https://files.cdn.storybooks.example/17/daltenix/8f/60/f47542af52ee0acaa3474900378c");
        String[] split = value.split(",");
        String url = split[1];
        String path = getApkPath(url);

        if (new File(path).exists()) {
            installApk(activity,url);
        } else {
            ApkDownloadDialog dialog = new ApkDownloadDialog();
            dialog.message = "常规优化，提升用户体验";
            dialog.title = "星河书社-" + split[0];
            dialog.apkUrl = url;
            DialogManager.getInstance().enqueueDialog(dialog, activity, new AdItem2(), null);
        }

    }

    /**
     * Takes everything after the last slash and appends ".apk", then joins it to the download
     * directory with no separator added, so a URL ending in /a8/db/abc maps to
     * <downloadDir>abc.apk. A URL with no slash uses the whole string, because lastIndexOf gives
     * -1 and the substring starts at 0.
     */
    private static String getApkPath(String url) {
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        fileName += ".apk";
        return AppGlobals.getSettingsCache().getDownloadDir() + fileName;
    }


    /**
     * Without install-from-unknown-sources permission it opens the matching settings screen and
     * returns, and nothing here retries once the user grants it. Any exception is shown as a toast
     * carrying its message.
     */
    private static void installApk(Activity activity, String url) {
        try {
            PermissionHelper permissionHelper = PermissionHelper.getInstance();
            AppController controller = AppController.getInstance();
            controller.ensureInitialized();
            if(!permissionHelper.canInstallPackages(controller.getAppContext())){
                openUnknownSourcesSettings(activity);
                return;
            }
            AppController installContext = AppController.getInstance();
            installContext.ensureInitialized();
            AppController packageContext = AppController.getInstance();
            packageContext.ensureInitialized();
            DeviceUtils.openApkFile(installContext.getAppContext(), packageContext.getPackageName(), new File(getApkPath(url)));
        } catch (Exception e) {
            ToastHelper.showText("安装失败："+e.getMessage());
        }
    }

    private static void openUnknownSourcesSettings(Activity activity){
        if(activity==null){
            return;
        }
        // The package: URI points the settings screen at this app's own entry.
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        try {
            activity.startActivityForResult(intent, 0x66);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public int getDialogWidth() {
        // On a tablet the dialog takes 86% of the screen width, truncated to int (1600 px gives
        // 1376 px); otherwise it spans the full width.
        int screenWidth = DisplayUtils.getScreenWidth(getContext());
        if (DisplayUtils.isPad(getContext())) {
            return (int) (screenWidth * 0.86);
        }
        return screenWidth * 1;
    }

    @Override
    protected void initDialogView(View contentView) {
        titleView = contentView.findViewById(R.id.title);
        messageView = contentView.findViewById(com.alvevel.reading.R.id.textMessage);
        progressBar = contentView.findViewById(com.alvevel.reading.R.id.pBar);
        sizeText = contentView.findViewById(com.alvevel.reading.R.id.tvProgress);
        cancelButton = contentView.findViewById(com.alvevel.reading.R.id.bnCancel);
        confirmButton = contentView.findViewById(com.alvevel.reading.R.id.bnConfirm);

        titleView.setText(title);
        messageView.setText(message);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a download runs, cancel only shows a toast, so the dialog cannot be closed
                // from this button mid-download.
                if (downloadTask != null) {
                    ToastHelper.showShort(com.alvevel.reading.R.string.downloading);
                    return;
                }

                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (downloadTask != null) {
                    ToastHelper.showShort(com.alvevel.reading.R.string.downloading);
                    return;
                }

                // After a completed download, a retap reuses the file through the same what=1
                // message that the finish callback sends.
                if (downloaded) {
                    Message message = Message.obtain();
                    message.what = 1;
                    progressHandler.sendMessage(message);
                } else {
                    String savePath = getApkPath(apkUrl);
                    HttpClient client = AppGlobals.getHttpClient();
                    // Saves to the same path that the static factories check, so a finished file
                    // is found there next time and installed without showing the dialog.
                    downloadTask = new DownloadTask(apkUrl, client, savePath, null, false, false, new HttpTask.TaskFinishListener() {
                        @Override
                        public void onTaskFinish(HttpTask httpTask) {
                            // Cleared first so the buttons respond again after success or failure;
                            // on failure the error is toasted and the dialog stays open for
                            // another try.
                            downloadTask = null;
                            HttpClient.HttpResult result = httpTask.response;
                            if (result.success) {
                                ToastHelper.showText("下载完成请安装");
                                Message message = Message.obtain();
                                message.what = 1;
                                progressHandler.sendMessage(message);
                                downloaded = true;
                            } else {
                                ToastHelper.showText(result.getErrorMessage());
                            }
                        }
                    });

                    downloadTask.setProgressListener(new DownloadTask.ProgressListener() {
                        @Override
                        public void onProgress(int allLen, int loadLen) {
                            Message message = Message.obtain();
                            // Total length goes in arg1 and loaded length in arg2; the handler
                            // reads them back in that order.
                            message.what = 2;
                            message.arg1 = allLen;
                            message.arg2 = loadLen;
                            progressHandler.sendMessage(message);
                        }
                    });
                    downloadTask.execute();
                }
            }
        });
    }

    /**
     * Bound to the main looper, so views are only touched on the UI thread whatever thread the
     * download callbacks use. what=1 dismisses and installs, and what=2 carries progress.
     */
    private final Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    dismiss();
                    installApk(getActivity(),apkUrl);
                    break;
                }

                case 2: {
                    int allLen = msg.arg1;
                    int loadLen = msg.arg2;
                    // Updates only while loaded < total, so the final equal report and any total
                    // of zero or less change nothing. For example, 512000 of 2048000 bytes fills a
                    // quarter of the bar and shows the loaded size in long format and the total in
                    // short format.
                    if (loadLen < allLen) {
                        AppController loadedContext = AppController.getInstance();
                        loadedContext.ensureInitialized();
                        String fileSize = Formatter.formatFileSize(loadedContext.getAppContext(), loadLen);
                        AppController totalContext = AppController.getInstance();
                        totalContext.ensureInitialized();
                        String totalSize = Formatter.formatShortFileSize(totalContext.getAppContext(), allLen);
                        String progressStr = fileSize + "/" + totalSize;
                        sizeText.setText(progressStr);
                        // Max is reset on every update, and the bar leaves indeterminate mode once
                        // real progress arrives.
                        progressBar.setMax(allLen);
                        progressBar.setProgress(loadLen);
                        progressBar.setIndeterminate(false);
                    }
                    break;
                }
            }
        }
    };


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    protected void dialogOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected int getDialogLayoutRes() {
        return 2131493942;
    }

    @Override
    public boolean isCancelBackClick() {
        return false;
    }

    @Override
    public boolean isCancelOutside() {
        return false;
    }
}
