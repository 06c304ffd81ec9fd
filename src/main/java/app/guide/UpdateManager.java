/*
 * Singleton that drives app updates. checkUpdate asks UpdateChecker for the latest version.
 * onUpdate compares the answer with the saved VersionInfo to choose a dismissible dialog, a
 * non-cancelable dialog or just a settings badge. Accepting a dialog reaches onResult, which
 * either opens the market page or walks through storage permission, install permission, download
 * and install. Download progress goes through a Handler that redraws one custom notification, and
 * onTaskFinish clears the task and posts the install step. pendingUpdate carries the chosen
 * version from the check to the user's answer.
 */
package app.guide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.format.Formatter;
import android.widget.RemoteViews;

import androidx.fragment.app.FragmentActivity;

import app.core.AppController;
import app.core.AppGlobals;
import app.display.UpdateChecker;
import app.notify.NotificationHelper;
import app.util.DeviceUtils;

import cn.cydevex.ui.widget.SDAlertDlg;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.business.widget.dialog.DialogListenerAdapter;
import com.alvevel.business.widget.dialog.OvalPicDialog;
import com.alvevel.reading.R;
import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.media.PermissionHelper;
import com.obvalia.utils.toast.ToastHelper;

import java.io.File;

/**
 * 功能：版本更新管理类
 */
public class UpdateManager implements UpdateChecker.UpdateListener, DownloadTask.ProgressListener, HttpTask.TaskFinishListener, SDAlertDlg.ResultCallback {

    /**
     * Handler() with no Looper binds to the thread that builds the singleton. onProgress and
     * onTaskFinish can therefore be called from any thread while the notification and install work
     * still run on that looper.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case kApkDownloadSuccess: {
                    notificationManager.cancel(APPUPDATE_NOTIFYID);

                    installApk();
                }
                break;
                // Updates stop once progress reaches max. The notification is built only on the
                // first message, then reused with its RemoteViews refreshed and re-posted under
                // the same id, so it replaces itself.
                case kProgress: {
                    int max = msg.arg1;
                    int progress = msg.arg2;
                    if (progress < max) {
                        if (notification == null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notification = NotificationHelper.createBuilder(AppController.getInstance().getAppContext(), false).build();
                            } else {
                                Notification.Builder builder = new Notification.Builder(AppController.getInstance().getAppContext());
                                notification = builder.getNotification();
                            }
                            notification.icon = AppController.getInstance().getNotificationId();
                            notification.contentView = remoteViews;
                            notification.tickerText = AppController.getInstance().getAppContext().getApplicationContext().getResources().getString(R.string.app_name);
                        }

                        // Downloaded and total sizes are joined by a slash, giving a text shaped
                        // like "1.2 MB/5.0 MB".
                        String sprogress = Formatter.formatFileSize(AppController.getInstance().getAppContext(), progress);
                        sprogress += "/" + Formatter.formatShortFileSize(AppController.getInstance().getAppContext(), max);

                        remoteViews.setTextViewText(R.id.apk_update_progress_text, sprogress);
                        remoteViews.setProgressBar(R.id.apk_update_progress, max, progress, false);
                        notificationManager.notify(APPUPDATE_NOTIFYID, notification);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * One id for the progress notification, so each notify replaces it and the success message can
     * cancel it.
     */
    public static final int APPUPDATE_NOTIFYID = 1436421068;
    private final int kApkDownloadSuccess = 1;
    private final int kProgress = 2;

    @SuppressLint("StaticFieldLeak")
    private static UpdateManager instance = null;
    private final UpdateChecker updateChecker;

    private Notification notification;
    private final RemoteViews remoteViews;
    private DownloadTask downloadTask;
    private UpdateChecker.VersionInfo pendingUpdate;
    private final NotificationManager notificationManager;

    private UpdateManager() {
        updateChecker = UpdateChecker.getInstance();
        notificationManager = (NotificationManager) AppController.getInstance().getAppContext().getApplicationContext().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        String pkg = AppController.getInstance().getAppContext().getPackageName();
        // Built once and attached to the notification when it is first made. Later progress
        // messages only change its text and bar.
        remoteViews = new RemoteViews(pkg, R.layout.view_notification);
        remoteViews.setImageViewResource(R.id.icon, AppController.getInstance().getNotificationId());
    }

    /**
     * startDownload and installApk both use this path, so the file written is the file opened. The
     * external dir is joined to the package name with no separator added.
     */
    private static String getApkPath() {
        String base_path = AppGlobals.getSettingsCache().getExternalDir();
        return base_path + AppController.getInstance().getAppContext().getPackageName() + ".apk";
    }

    /**
     * Returns without installing when the app may not install packages. A NullPointerException
     * from these lookups is swallowed as well.
     */
    private static void installApk() {
        try {
            if (!PermissionHelper.getInstance().canInstallPackages(AppController.getInstance().getAppContext())) {
                return;
            }
            DeviceUtils.openApkFile(AppController.getInstance().getAppContext(), AppController.getInstance().getAppContext().getPackageName(), new File(getApkPath()));
        } catch (NullPointerException e) {
            return;
        }
    }

    /**
     * 静默更新
     */
    private void markUpdateBadge() {
        // Sets the persisted flag that hasBadge reads and posts kAppUpdateStatus so listeners can
        // refresh; clearBadge undoes both.
        SharedPreferences.Editor editor = AppGlobals.getPrefs().edit();
        editor.putBoolean("CUMW.SettingBadge", true);
        editor.apply();
        EventMessage eventMessage = new EventMessage(UpdateEvent.kAppUpdateStatus);
        de.greenrobot.event.EventBus.getDefault().post(eventMessage);
    }

    private boolean isOfficialChannel() {
        // True for the "youxuepai" channel or an official user. startUpdate then opens the market
        // page instead of downloading.
        return "youxuepai".equals(AppGlobals.getPrefsHolder().getChannel()) || AppGlobals.getUserInfo().isOfficialUser();
    }

    /**
     * 下载
     */
    private void startDownload(String url) {
        // Allows only one download at a time. The field stays set until onTaskFinish clears it, so
        // a second request during a download does nothing.
        if (isDownloading()) {
            return;
        }

        String apkPath = getApkPath();
        // This manager is both the finish listener and the progress listener, so onTaskFinish and
        // onProgress receive this task's events.
        DownloadTask downloadTask = new DownloadTask(url, AppGlobals.getHttpClient(), apkPath, null, false, false, this);
        downloadTask.setProgressListener(this);
        this.downloadTask = downloadTask;
        downloadTask.execute();
    }

    /**
     * synchronized so two threads calling at once cannot build two instances.
     */
    public static synchronized UpdateManager getInstance() {
        if (null == instance) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * 检查更新
     */
    public void checkUpdate() {
        // With XiaoAi mode on, no check is made, so no update dialog can appear.
        if (AppModeManager.getInstance().isXiaoAiEnabled()) {
            return;
        }
        // The answer comes back through onUpdate on this instance.
        this.updateChecker.requestVersionCheck();
        this.updateChecker.setListener(this);
    }

    /**
     * 是否有更新
     *
     * @return 有更新 true 无更新 false
     */
    public boolean hasBadge() {
        return this.readBadgeFlag();
    }

    public void clearBadge() {
        SharedPreferences.Editor editor = AppGlobals.getPrefs().edit();
        editor.putBoolean("CUMW.SettingBadge", false);
        editor.apply();
        EventMessage eventMessage = new EventMessage(UpdateEvent.kAppUpdateStatus);
        de.greenrobot.event.EventBus.getDefault().post(eventMessage);
    }

    public boolean readBadgeFlag() {
        return AppGlobals.getPrefs().getBoolean("CUMW.SettingBadge", false);
    }

    public void startUpdate(String apkurl) {
        //如果是官方渠道则直接跳转到应用商店
        if (isOfficialChannel()) {
            DeviceUtils.openMarketDetails(AppController.getInstance().getAppContext(),
                    AppController.getInstance().getAppContext().getPackageName());
        } else {
            checkAndDownload(apkurl);
        }
    }

    /**
     * @apiNote 检查更新
     */
    @Override
    public void onUpdate(boolean succ, boolean update, UpdateChecker.VersionInfo info, String content) {

        // Only a successful check that reports an update does anything. pendingUpdate is reset so
        // an earlier answer cannot carry over into this one.
        if (succ && update) {
            pendingUpdate = null;
            UpdateChecker.VersionInfo dbinfo = UpdateChecker.VersionInfo.load();
            // Worked cases, with saved info 3.2/alertone: a server answer of 3.2/alert picks the
            // new info because the action changed; 3.2/alertone again leaves pendingUpdate null,
            // so nothing is shown. With saved 3.2/force and server 3.2/force, the saved info is
            // shown again. A server answer of 3.3, or no saved info at all, picks the new info.
            if (dbinfo != null && dbinfo.versionName != null && dbinfo.versionName.equals(info.versionName)) {
                if (dbinfo.versionName.equals(info.versionName) && !dbinfo.action.equals(info.action)) {
                    pendingUpdate = info;
                } else if (dbinfo.action.equals("alert") || dbinfo.action.equals("force")) {
                    pendingUpdate = dbinfo;
                }
            } else {
                pendingUpdate = info;
            }
            if (null != pendingUpdate) {
                // alert and alertone share the dismissible dialog, force uses the non-cancelable
                // one and redone only sets the badge. Any other action shows nothing but is still
                // saved.
                switch (pendingUpdate.action) {
                    case "alert": {
                        showAlertUpdate(BaseActivity.getFrontActivity(), pendingUpdate, this);
                    }
                    break;
                    case "alertone": {
                        showAlertUpdate(BaseActivity.getFrontActivity(), pendingUpdate, this);
                    }
                    break;
                    case "force": {
                        showForceUpdate(BaseActivity.getFrontActivity(), pendingUpdate, this);
                    }
                    break;
                    case "redone": {
                        markUpdateBadge();
                    }
                    break;
                }
                // Saving makes this the dbinfo of the next check, which is what keeps alertone and
                // redone from repeating for the same version and action.
                this.pendingUpdate.save();
            }
        }
    }

    /**
     * @apiNote 展示更新框
     * @param parent 父Activity
     * @param info 版本信息
     * @param resultCallback 回调
     */
    public void showAlertUpdate(final Activity parent, UpdateChecker.VersionInfo info, SDAlertDlg.ResultCallback resultCallback) {
        // With no front activity nothing is shown, yet onUpdate still saves the info.
        final String title = "Version " + info.versionName;
        final String content = info.details;
        if (parent != null) {
            SDAlertDlg.showAlert(title, content, parent, resultCallback);
        }
    }

    @Override
    public void onResult(boolean leftbtn) {
        // The left button means accept, for both the alert and the forced dialog, since onUpdate
        // gave both this callback. pendingUpdate supplies the url.
        if (leftbtn && pendingUpdate != null) {
            startUpdate(pendingUpdate.url);
        }
    }

    @Override
    public void onProgress(int max, int progress) {
        // Only forwards the numbers; the handler does the notification work on its looper.
        Message m = handler.obtainMessage();
        m.what = kProgress;
        m.arg1 = max;
        m.arg2 = progress;
        m.sendToTarget();
    }

    private void showInstallPermissionDialog(final String url) {
        // Either button opens the unknown-sources settings for the current front activity.
        SDAlertDlg.showAlert(AppController.getInstance().getAppContext().getString(R.string.app_permission_tips),
                BaseActivity.getFrontActivity(), new SDAlertDlg.ResultCallback() {
                    @Override
                    public void onResult(boolean leftbtn) {
                        openUnknownSourcesSettings(BaseActivity.getFrontActivity());
                    }
                });
    }

    /**
     * @apiNote 打开未知安装源设置
     * @param activity activity
     */
    private void openUnknownSourcesSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        // The package: URI opens the settings screen on this app's own entry. A failure to start
        // it is only printed.
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        try {
            activity.startActivityForResult(intent, 101);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @apiNote 检查下载并安装App
     * @param url url
     */
    public void checkAndDownload(final String url) {
        // Does nothing without a front activity. That activity is cast to FragmentActivity for the
        // explanation dialog. Permission calls go to its parent when it is embedded in one.
        if (BaseActivity.getFrontActivity() != null) {
            final Activity activity = BaseActivity.getFrontActivity();
            final FragmentActivity fragmentActivity = (FragmentActivity) BaseActivity.getFrontActivity();
            final Activity topActivity = activity.getParent() == null ? activity : activity.getParent();
            // If storage permission is already held, the flow goes straight on. Otherwise a
            // picture dialog explains the request first, and the permission request follows once
            // that dialog is detached.
            if (PermissionHelper.getInstance().hasStoragePermission(topActivity)) {

                checkInstallPermission(url, topActivity);
            } else {
                OvalPicDialog.showPicRes(fragmentActivity,
                        R.drawable.permission_request_tips_pic,
                        new DialogListenerAdapter() {

                            @Override
                            public void onDialogDetached() {
                                super.onDialogDetached();
                                checkInstallPermission(url, topActivity);
                            }
                        });
            }
        }
    }

    /**
     * @apiNote 获取检查存储权限
     */
    private void checkInstallPermission(final String url, final Activity activity) {
        // Requests storage permission. A grant goes on to downloadOrInstall, while a refusal only
        // shows a toast and ends the flow.
        PermissionHelper.getInstance().requestStoragePermission(activity, new PermissionHelper.PermissionGrantListener() {
            @Override
            public void onResult(boolean canUse) {
                if (canUse) {
                    downloadOrInstall(url);
                } else {
                    ToastHelper.showShort(R.string.permission_storage);
                }
            }
        });
    }

    /**
     * @apiNote 检查未知安装源权限
     */
    private void downloadOrInstall(final String url) {
        // Downloads only when the app may install packages, so the finished file can be opened.
        // Otherwise the user is sent toward the settings screen.
        if (PermissionHelper.getInstance().canInstallPackages(AppController.getInstance().getAppContext())) {
            startDownload(url);
            ToastHelper.showShort("开始下载...");
        } else {
            showInstallPermissionDialog(url);
        }
    }

    /**
     * @apiNote 展示强制更新框
     * @param parent 父Activity
     * @param info 版本信息
     * @param resultCallback 回调
     */
    public void showForceUpdate(final Activity parent, UpdateChecker.VersionInfo info, SDAlertDlg.ResultCallback resultCallback) {
        final String title = "Version " + info.versionName;
        final String content = info.details;
        if (parent != null) {
            // Non-cancelable, so the dialog closes only through one of its buttons.
            SDAlertDlg.showNonCancelable(title, content, parent, resultCallback);
        }
    }

    public boolean isDownloading() {
        return downloadTask != null;
    }

    @Override
    public void onTaskFinish(HttpTask httpTask) {
        // Cleared first so a new download can start whether this one succeeded or failed.
        downloadTask = null;
        HttpClient.HttpResult httpResult = httpTask.response;
        if (httpResult.success) {
            ToastHelper.showShort("下载完成请安装");
            // The install step goes through the handler, which also cancels the progress
            // notification before installing.
            Message m = handler.obtainMessage();
            m.what = kApkDownloadSuccess;
            m.sendToTarget();
        } else {
            ToastHelper.showShort(httpResult.getErrorMessage());
        }
    }

    /**
     * Event carried by the EventBus message each time the badge flag is set or cleared.
     */
    public enum UpdateEvent {
        kAppUpdateStatus
    }

}
