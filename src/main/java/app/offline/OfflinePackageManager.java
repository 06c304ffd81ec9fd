/*
 * Keeps offline web packages, each unpacked into files/ops[/lane]/<project>/<version> with an
 * appinfo.json listing its files, sizes and MD5s. Start-up runs on a single-thread executor:
 * unpack bundled assets, scan version directories into localVersions, re-check installed files and
 * load the cached list, then request the server list on the main thread. Each server response
 * fills latestInfos and latestConfigs, checkUpdates picks projects to fetch, downloadProjects
 * loads a zip into <version>_temp, and unzipAndVerify checks it before activateVersion renames it
 * into place. Callers map URLs to local files through getProjectInLane or resolveUrl and hear back
 * via OfflineCallback; all state is static and keyed by project name plus lane.
 */
package app.offline;

import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Pair;

import app.analytics.ForegroundMonitor;
import app.analytics.ReportUtils;
import analytics.report.AnalyticsReporter;
import analytics.report.ErrorInfo;

import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.network.NetworkInfoHelper;
import com.obvalia.network.Util;
import com.obvalia.utils.AppConfig;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.ContactManager;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.FileUtil;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.UserManager;

import cn.cydevex.web.WebUtils;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 离线包管理：解压内置包、拉取服务器列表、下载、校验并切换到新版本。
 */
public class OfflinePackageManager {


    // 本地缓存列表中的项目下载策略，key 为 projectName + lane
    private static Map<String, DownloadRecord> cachedConfigs = new ConcurrentHashMap<>();
    /**
     * 服务器返回的项目下载策略，key 为 projectName + lane
     */
    private static Map<String, DownloadRecord> latestConfigs = new ConcurrentHashMap<>();

    /**
     * 项目信息，key 为 projectName + lane
     */
    private static Map<String, UpdateInfo> cachedInfos = new ConcurrentHashMap<>();
    /**
     * Newest server list entries, keyed by project name plus lane. parseProjectList replaces the
     * whole map on each successful response, and getProjectInLane compares these entries against
     * localVersions.
     */
    private static Map<String, UpdateInfo> latestInfos = new ConcurrentHashMap<>();

    // 本地已安装的版本
    private static Map<String, Integer> localVersions = new ConcurrentHashMap<>();

    // 已被使用的版本
    private static Map<String, Integer> activeVersions = new ConcurrentHashMap<>();

    // 等待更新结果的回调
    private static Map<String, OfflineCallback> updateCallbacks = new ConcurrentHashMap<>();
    // 强制更新中的请求，key 为 projectName + lane
    private static Map<String, OpsItem> pendingUpdates = new ConcurrentHashMap<>();
    // 内置包 projectName -> classId
    private static Map<String, String> bundledProjects = new ConcurrentHashMap<>();

    /**
     * Base directory for the current lane: files/ops, or files/ops/<lane> when the lane is
     * non-empty. initRootDir recomputes it whenever the lane changes.
     */
    private static String rootDir;
    /**
     * Handle of the list request last sent by requestPackageList. checkUpdates clears it, and a
     * forced getProjectInLane cancels it before registering its own request.
     */
    private static HttpClient.HttpRequest listRequest;
    /**
     * Set once bundled assets are unpacked, or at once when unpacking is skipped.
     * requestPackageList sends nothing until it is true, so no list request goes out before
     * bundled packages are on disk.
     */
    private static volatile boolean initialized;
    /**
     * Time of the last list request in milliseconds, used for the five-minute throttle on
     * non-forced refreshes.
     */
    private static long lastRequestTime;
    /**
     * One worker thread runs the start-up steps and every unzip-and-verify job in submission
     * order, so two packages are never unpacked at the same time.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Allow list read from an asset: an object keyed by this app's package name, whose boolean
     * fields are keyed by project name. A false field drops that project in checkUpdates. The list
     * is cleared after the first checkUpdates that completes without an exception.
     */
    private static JSONObject allowConfig;
    /**
     * Current lane suffix appended to every map key; the empty string is the default lane.
     */
    private static String lane = "";

    /**
     * Downloads still outstanding in the current batch. Each download, skip or unzip path
     * decrements it once, and the path that brings it to zero posts kEventOfflineUpdateDone.
     */
    private static int pendingTasks = 0;

    /**
     * Receives the project name when activateVersion installs a package whose upgrade type is 3;
     * while it is null, nobody is notified.
     */
    private static ProjectChangeListener projectChangeListener;
    /**
     * 获取设备剩余内存 Mb
     */
    public static String getRomAvailableSize() {
        // Reads free space on the data partition. For example, 786432 available blocks of 4096
        // bytes is 3221225472 bytes, which the two integer divisions turn into "3072 MB".
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long availableSize = availableBlocks * blockSize;
        return (availableSize / 1024)/1024 + " MB";
    }

    /**
     * 校验已安装的未删除的资源包
     */
    private static void checkInstalledPackages() {
        // Re-checks every recorded local version against its appinfo.json. A version whose info
        // file is unreadable, or whose files fail the size check, has its directory deleted and
        // its entries dropped from localVersions and bundledProjects. An exception ends the walk
        // for all remaining projects.
        try {
            for (String name : localVersions.keySet()) {
                String projectName = name;
                Integer version = localVersions.get(projectName);
                String tLevel = "";
                // Keys carry the lane as a suffix (see recordVersion). The last two characters are
                // split off only when they are a t followed by a digit: key demot1 gives name demo
                // and tLevel t1, while demo keeps its name and tLevel becomes null.
                if (name.length() > 2) {
                    tLevel = name.substring(name.length() - 2);
                    if (tLevel.matches("^[t]+[0-9]$")) {
                        name = name.substring(0, name.length() - 2);
                    } else {
                        tLevel = null;
                    }

                }
                // For key demot1 at version 12 this builds files/ops/t1/demo/12/appinfo.json.
                String packageTarget =AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + "ops" + (tLevel != null ? File.separator + tLevel : "") + File.separator + name + File.separator + version + File.separator +  "appinfo.json";
                File infoFile = new File(packageTarget);
                JSONObject appInfo = FileUtil.readJson(infoFile, "utf-8");
                // Without a readable appinfo.json the version cannot be checked, so its whole
                // directory is removed.
                if (appInfo == null) {
                    deleteDir(infoFile.getParentFile());
                    bundledProjects.remove(projectName);
                    localVersions.remove(projectName);
                    continue;
                }
                JSONArray resources = appInfo.optJSONArray("resources");
                if (resources != null && resources.length() > 0) {
                    List<CacheEntry> entries = new ArrayList<>();
                    for (int i = 0; i < resources.length(); i++) {
                        JSONObject item = resources.optJSONObject(i);
                        if (item == null) {
                            continue;
                        }
                        // Only the name and size fields matter to verifyFiles. The size is kept
                        // through setTimestamp and compared with the file length; md5 and key are
                        // stored but not checked on this path.
                        CacheEntry entry = new CacheEntry();
                        String key = item.optString("name");
                        int lastModified = item.optInt("size");
                        String etag = item.optString("md5");
                        String storageKey = item.optString("key");
                        entry.setKey(key);
                        entry.setTimestamp(lastModified);
                        entry.setEtag(etag);
                        entry.setLastModified(storageKey);
                        entries.add(entry);
                    }
                            String targetDir = infoFile.getParent();
                    // A missing or wrongly sized file invalidates the version. Once it is removed
                    // from localVersions, a later checkUpdates sees version -1 and can queue a
                    // fresh download.
                    if (!verifyFiles(targetDir, entries)) {
                        localVersions.remove(projectName);
                        deleteDir(new File(targetDir));
                        bundledProjects.remove(projectName);
                        AnalyticsReporter.reportLogEntry("offline_package", "启动后校验不通过 projectName " + name);
                        reportBehavior(name, "启动后校验不通过");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks existence and byte length only, so no file is hashed at start-up, and an empty list
     * passes. For example, an entry of size 2048 fails if the file on disk is 2047 bytes.
     */
    private static boolean verifyFiles(String targetDir, List<CacheEntry> entries) {
        if (entries.isEmpty()) {
            return true;
        }
        for (CacheEntry entry : entries) {
            String filePath = targetDir + File.separator + entry.getKey();
            File file = new File(filePath);
            if (!file.exists() || file.length() != entry.getTimestamp()) {
                return false;
            }
        }
        return true;
    }

    /**
     * For each project in a fresh server list, decides whether to download it, answer a pending
     * forced request from disk, or skip it. It then settles every forced request and starts the
     * downloads. Queued projects need download policy 0 (getProgress) in latestConfigs: local 12
     * and server 15 with policy 0 is queued, while the same with policy 1 is left for
     * getProjectInLane to fetch on demand.
     */
    private static void checkUpdates(Map<String, UpdateInfo> projects) {
        try {
            List<UpdateInfo> newInfos = new ArrayList<>();
            for (String projectName : projects.keySet()) {
                UpdateInfo newInfo = projects.get(projectName);
                int version = newInfo.getVersionCode();
                // -1 means nothing is installed, so any server version counts as newer.
                int cachedVersion = -1;
                if (localVersions.containsKey(newInfo.getVersionName() + lane)) {
                    cachedVersion = localVersions.get(newInfo.getVersionName() + lane);
                }
                // A project explicitly set to false under this app's package name is removed from
                // latestInfos, so getProjectInLane later finds no server entry for it.
                if (allowConfig != null && allowConfig.has(AppContext.getContext().getPackageName())) {
                    JSONObject classInlane = allowConfig.getJSONObject(AppContext.getContext().getPackageName());
                    if (classInlane.has(newInfo.getVersionName()) && !classInlane.optBoolean(newInfo.getVersionName())) {
                        latestInfos.remove(projectName);
                        continue;
                    }
                }

                // With a forced request pending, a differing server version is downloaded (policy
                // 0 only), and an equal one is answered at once from the installed copy.
                if (pendingUpdates.get(projectName) != null) {
                    if (version != cachedVersion) { // 本地没有相应版本
                        DownloadRecord downloadConfig = latestConfigs.get(newInfo.getVersionName() + lane);
                        if (downloadConfig != null && downloadConfig.getProgress() == 0) {
                            newInfos.add(newInfo);
                        }
                    } else {//  本地已是最新版本，直接回调
                        if (pendingUpdates.get(projectName) != null) {
                            pendingUpdates.get(projectName).getConfig().onAvailable(newInfo.getVersionName(), getFilePath(newInfo.getVersionName(), pendingUpdates.get(projectName).getUrl(), lane));//定制化路径
                            // activeVersions records the version a caller was handed;
                            // requestPackageList reports it as pushversion.
                            activeVersions.put(projectName, localVersions.get(projectName));
                            pendingUpdates.remove(projectName);
                        }
                    }
                } else if (version > cachedVersion) {
                    DownloadRecord histroyConfig = latestConfigs.get(newInfo.getVersionName() + lane);
                    if (histroyConfig != null && histroyConfig.getProgress() == 0) {
                        newInfos.add(newInfo);
                    }
                }
            }

            // Every forced request not covered by this batch is resolved now: from the installed
            // version if localVersions has it, else after rescanning rootDir, else it fails with
            // status -2. Removing from the concurrent map while iterating its key set is allowed.
            for (String projectName : pendingUpdates.keySet()) {
                boolean projectExist = false;
                for (UpdateInfo info : newInfos) {
                    if ((info.getVersionName() + lane).equals(projectName)) {
                        projectExist = true;
                        break;
                    }
                }
                if (!projectExist) {
                    if (localVersions.get(projectName) != null) {
                        finishPendingUpdate(projectName);

                    } else {
                        // The rescan picks up version directories on disk that localVersions does
                        // not yet list.
                        scanLocalVersions(new File(rootDir));
                        if (localVersions.get(projectName) != null) {
                            finishPendingUpdate(projectName);
                        } else {
                            OpsItem updateItem = pendingUpdates.get(projectName);
                            pendingUpdates.remove(projectName);
                            activeVersions.remove(projectName);
                            updateItem.getConfig().onUpdateFinish(updateItem.getTitle(), -2);
                            reportBehavior(projectName, "PKG_OLD_NOT_EXITS");
                        }
                    }
                }
            }
            listRequest = null;
            // The counter is set to the batch size only when no earlier batch is outstanding.
            if (pendingTasks == 0) {
                pendingTasks = newInfos.size();
            }

            downloadProjects(newInfos, rootDir);

            // The allow list applies to one successful pass only.
            allowConfig = null;
        } catch (Exception e) {
            e.printStackTrace();
            listRequest = null;
            AnalyticsReporter.reportLogEntryDetail("offline_package", " checkUpdates error " + e.getMessage(), null);
        }
    }

    /**
     * Verifies an unpacked package: each file listed in appinfo.json must exist with the listed
     * MD5. A file absent from the zip is copied from the installed version if that copy's MD5
     * matches, so an incremental zip can carry only changed files. Statuses reported by
     * onUpdateFinish: -2 means the old file is missing, -10 means its MD5 differs, -8 means the
     * copy failed. An MD5 mismatch in a new file, or any exception, returns false without setting
     * a status.
     */
    private static boolean validateUnzipped(String filePath, String projectName, UpdateInfo info, String rootDir, String lane) {
        String infoPath = filePath + File.separator + "appinfo.json";
        File infoFile = new File(infoPath);
        if (!infoFile.exists()) {
            AnalyticsReporter.reportLogEntry("offline_package", " checkValid 校验失败  appInfo不存在 ");
            return false;
        }
        try {
            // A null read result or a missing resources array throws here, and the catch below
            // turns that into false.
            JSONArray resources = FileUtil.readJson(infoFile, "utf-8").optJSONArray("resources");
            for (int i = 0; i < resources.length(); i++) {
                JSONObject resource = resources.optJSONObject(i);
                String etag = resource.optString("name");
                String MD5 = resource.optString("md5");
                String resourceFilePath = filePath + File.separator + etag;
                File resourceFile = new File(resourceFilePath);
                if (!resourceFile.exists()) {
                    // The old copy lives under the installed version of this project and lane.
                    // With no version recorded, String.valueOf yields the text null as a path
                    // segment, so the lookup normally fails with -2.
                    File oldFile = new File(rootDir + File.separator + projectName + File.separator + String.valueOf(localVersions.get(projectName + lane)) + File.separator + etag);
                    if (!oldFile.exists()) {
                        AnalyticsReporter.reportLogEntry("offline_package", " checkValid 校验失败  老版本文件不存在 " + oldFile.getAbsolutePath());
                        info.setStatus(-2);
                        return false;
                    } else {
                        if (!FileUtil.fileMd5(oldFile).equals(MD5)) {
                            AnalyticsReporter.reportLogEntry("offline_package", " checkValid 校验失败  老版本文件存在但是md5不相同 " + oldFile.getAbsolutePath());
                            info.setStatus(-10);
                            return false;
                        }
                        // Parent directories are created first because a nested path such as
                        // css/app.css may have no directory in the unpacked zip.
                        File newFile = new File(resourceFilePath);
                        if(!newFile.getParentFile().exists()) {
                            newFile.getParentFile().mkdirs();
                        }
                        if (!FileUtil.copyFile(oldFile, new File(resourceFilePath))) {
                            info.setStatus(-8);
                            return false;
                        }
                    }
                } else {
                    String itemMd5 = FileUtil.fileMd5(resourceFile);
                    if (!itemMd5.equals(MD5)) {
                        AnalyticsReporter.reportLogEntry("offline_package", " checkValid 校验失败  md5不相同 " + resourceFile.getAbsolutePath());
                        return false;
                    }
                }
                reportBehavior("offline_package", "project Name: " + projectName + ", has check " + resources.length() + " files");
                // Status 4 progress runs from 0 to 100 across the file list: with 5 files, i = 2
                // gives 2 / 4 * 100 = 50. With a single file the division is 0.0 / 0, which is
                // NaN, and the int cast turns it into 0.
                notifyUpdateProgress(info, (int) (i * 1.0 / (resources.length() - 1) * 100), 4, lane);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsReporter.reportLogEntry("offline_package", " checkValid error " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Deletes recursively: files first, then subdirectories, then the directory itself. A null or
     * missing argument is ignored, and the results of delete are not checked.
     */
    private static void deleteDir(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (File f : files) {
                if (f.isFile()) {
                    f.delete();
                } else if (f.isDirectory()) {
                    deleteDir(f);
                }
            }
        }
        file.delete();
    }

    /**
     * Fills localVersions from disk. A child named like a lane (one or more t then one digit, such
     * as t1) is treated as a lane directory, and its projects are recorded with that suffix; any
     * other child is a project recorded without a suffix.
     */
    private static void scanLocalVersions(File dir) {
        if(!dir.exists()){
            return;
        }
        File[] projects = dir.listFiles();
        if (projects != null) {
            for (File project : projects) {
                if (project.getName().matches("^[t]+[0-9]$")) {
                    File[] lowProject = project.listFiles();
                    if (lowProject != null) {
                        for (File low : lowProject) {
                            recordVersion(low, project.getName());
                        }
                    }
                } else {
                    recordVersion(project, "");
                }
            }
        }
    }


    /**
     * Starts one download per queued project. The incremental URL (getSavePath) is preferred and
     * the full URL (getDownloadUrl) is the fallback; a project with neither only counts down
     * pendingTasks. A null or empty list posts kEventOfflineNoUpdate instead of the done event.
     */
    private static void downloadProjects(List<UpdateInfo> projectInfos, final String rootDir) {
        if (projectInfos == null || projectInfos.isEmpty()) {
            postEvent(OfflineEvent.kEventOfflineNoUpdate);
            return;
        }
        for (final UpdateInfo info : projectInfos) {
            String url = info.getSavePath();
            if (TextUtils.isEmpty(url)) {
                url = info.getDownloadUrl();
                if (TextUtils.isEmpty(url)) {
                    pendingTasks--;
                    if (pendingTasks == 0) {
                        postEvent(OfflineEvent.kEventOfflineUpdateDone);
                    }
                    continue;
                }
            }

            final String downloadUrl = url;
            final String projectName = info.getVersionName();
            // The zip goes into <version>_temp. An existing temp directory means a download for
            // this version is already running or was not cleaned up, so the project is skipped and
            // only counted down.
            final File projectDir = new File(rootDir + File.separator + projectName + File.separator + info.getVersionCode() + "_temp");
             if (!projectDir.exists()) {
                projectDir.mkdirs();
                 reportBehavior("downloadOP", " projectDir mkdirs ?  " + projectDir.exists() + " projectDir " + projectDir.getAbsolutePath());
                 reportBehavior("downloadOP", " downloadOP  start  " + info.getVersionName());
                final File zipFile = new File(projectDir, projectName + "_" + info.getVersionCode() + ".zip");
                // The lane is captured now because the field can change before the asynchronous
                // callbacks run, and those callbacks must address the lane the download started
                // in.
                final String tempLane = lane;
                DownloadTask downloadTask = new DownloadTask(downloadUrl, HttpClient.getInstance(AppContext.getContext()), zipFile.getAbsolutePath(), new HttpTask.TaskFinishListener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        // getTitle holds the incrementalmd5 field set in parseProjectList, so the
                        // check below compares the zip against both package hashes. On a mismatch
                        // the temp directory is removed and the project is finished with its
                        // status unchanged.
                        if (task.response.success) {
                            reportBehavior("offline_package", " downloadOP success  " + info.getVersionName() + " tempZip exist ? " + zipFile.exists() + " temZip path  " + zipFile.getAbsolutePath());
                            File tempFile = new File(zipFile.getAbsolutePath());
                            String MD5 = "";
                            if (tempFile.exists()) {
                                MD5 = FileUtil.fileMd5(tempFile);
                            }

                            // 全量包或增量包的 md5 任一相同即通过
                            if (MD5 == null || !(MD5.equals(info.getMd5()) || MD5.equals(info.getTitle()))) {
                                deleteDir(projectDir);
                                AnalyticsReporter.reportLogEntry("offline_package", " checkValid 校验失败  zipPath " + zipFile.getAbsolutePath());
                                notifyUpdateFinished(info, rootDir, tempLane);
                                reportBehavior(info.getVersionName(), " checkValid 校验失败  zipPath " + zipFile.getAbsolutePath());
                                pendingTasks--;
                                if (pendingTasks == 0) {
                                    postEvent(OfflineEvent.kEventOfflineUpdateDone);
                                }
                                return;
                            }
                            // Unzipping is queued on the executor, and this project's share of
                            // pendingTasks is decremented there rather than here.
                            unzipAndVerify(zipFile.getAbsolutePath(), projectDir.getAbsolutePath(), info, rootDir, tempLane);
                            reportStatistics(1, info.getPackageName(), 0, info.getVersionCode());
                        } else {
                            AnalyticsReporter.reportLogEntry("offline_package", " downloadOP error " + task.response.getErrorMessage() + " url " + downloadUrl);
                            reportBehavior(downloadUrl, " downloadOP error " + task.response.getErrorMessage());
                            // -11 reports a failed download through onUpdateFinish.
                            info.setStatus(-11);
                            notifyUpdateFinished(info, rootDir, tempLane);
                            deleteDir(projectDir);
                            pendingTasks--;
                            if (pendingTasks == 0) {
                                postEvent(OfflineEvent.kEventOfflineUpdateDone);
                            }
                        }
                    }
                });
                downloadTask.setProgressListener((totalSize, downloadedSize) -> {
                    // Download progress is reported with status 2; for example, 3 MB of 12 MB
                    // gives 25.
                    int progress = (int) (downloadedSize * 1.0 / totalSize * 100);
                    try {
                        notifyUpdateProgress(info, progress, 2,tempLane);
                    } catch (Exception e) {
                        AnalyticsReporter.reportLogEntry("offline_package", " downloadOP error on calculating download process url " + downloadUrl);
                        reportBehavior(downloadUrl, " downloadOP error on calculating download process ");
                    }
                });

                downloadTask.execute();
            } else {
                pendingTasks--;
                if (pendingTasks == 0) {
                    postEvent(OfflineEvent.kEventOfflineUpdateDone);
                }
            }

        }
    }

    /**
     * Default-lane path: the version is looked up under the bare project name.
     */
    private static String getCurrentFilePath(String projectName, String url) {
        return getFilePath(projectName, url, "");
    }

    private static String getFilePath(String projectName, String url, String path) {
        return rootDir + File.separator + projectName + File.separator + String.valueOf(localVersions.get(projectName + path)) + url;
    }

    /**
     * Builds a downgrade address from the cached list. The downgradepolicy string (getState)
     * serves as a URL prefix, a slash is added if missing, and the project name and path follow:
     * prefix base/root with /a.html gives base/root/demo/a.html. An empty prefix yields an empty
     * string. The caller must already have checked that cachedConfigs holds the key.
     */
    private static String getCachedUrl(String projectName, String url) {
        String prefix = cachedConfigs.get(projectName + lane).getState();
        if (TextUtils.isEmpty(prefix)) {
            return "";
        }
        if (!prefix.endsWith("/")) {
            prefix = prefix + "/";
        }

        return prefix + projectName + url;
    }

    /**
     * 收集数字命名的版本目录，并删除临时目录
     *
     */

    private static List<File> collectVersionDirs(String filePath, List<File> result) {
        // Looks only at direct children. Names containing temp are deleted as a side effect, so
        // every caller that lists versions also clears temp directories.
        File file = new File(filePath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.getName().contains("temp")) {
                        deleteDir(f);
                    } else if (f.getName().matches("[0-9]+")) {
                        result.add(f);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Builds the (project id, version) pairs sent to the server. A key found in cachedConfigs
     * reports that config's projectid with the version stored under its name plus lane; otherwise
     * a bundled package reports its classId. Keys found in neither map are not reported.
     */
    private static List<Pair<String, Integer>> getLocalVersionList() {
        List<Pair<String, Integer>> result = new ArrayList<>();
        for (String oldProjectName : localVersions.keySet()) {
            if (cachedConfigs.containsKey(oldProjectName)) {
                DownloadRecord setting = cachedConfigs.get(oldProjectName);
                if (setting == null) {
                    continue;
                }
                result.add(new Pair(setting.getAppName(), localVersions.get(setting.getFilePath() + lane)));
            } else if (bundledProjects.containsKey(oldProjectName)) {
                result.add(new Pair(bundledProjects.get(oldProjectName), localVersions.get(oldProjectName)));
            }

        }
        return result;
    }


    /**
     * 获取项目包最大版本号
     *
     * @param file 项目包跟目录
     */
    private static int getLatestVersion(File file) {
        // Returns the highest numeric version directory, or -1 when the directory is missing or
        // has no versions; listSortedVersions sorts newest first, so the first entry is the
        // maximum.
        if (!file.exists()) {
            return -1;
        }
        List<File> versions = listSortedVersions(file.getAbsolutePath());
        if (versions == null) {
            return -1;
        }
        if (versions.size() > 0) {
            return Integer.parseInt(versions.get(0).getName());
        }
        return -1;
    }


    /**
     * Same construction as getCachedUrl but from the latest server list; getProjectInLane calls it
     * only after checking that latestConfigs holds the key.
     */
    private static String getRemoteUrl(String projectName, String url) {
        String prefix = latestConfigs.get(projectName + lane).getState();
        if (TextUtils.isEmpty(prefix)) {
            return "";
        }
        if (!prefix.endsWith("/")) {
            prefix = prefix + "/";
        }

        return prefix + projectName + url;
    }

    /**
     * 解析url
     * @param url 请使用palfishoffline://xxx/a/… 的形式
     * @return 不存在、访问离线包非法时，返回 ""。 否则，返回 file:// 开头的本地地址
     *      project:  xxx, 仓库名称
     *      filePath: /a/示例，资源文件的在离线包中的相对路径
     */
    public static String resolveUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (!url.startsWith("palfishoffline://")) {
            return "";
        }

        String path = url.replace("palfishoffline://", "");
        int projectEndIndex = path.indexOf("/");
        if (projectEndIndex < 0) {
            return "";
        }

        int queryStartIndex = path.indexOf("?");
        if (queryStartIndex < 0) {
            queryStartIndex = path.length();
        }
        String project = path.substring(0, projectEndIndex);
        String filePath = path.substring(projectEndIndex, queryStartIndex);
        String query = path.substring(queryStartIndex);

        File opsDir = new File(AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + "ops");
        File projectDir  = new File(AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + "ops" + File.separator + project);
        try {
            // A project segment such as .. would resolve outside ops, and a file path containing
            // .. could leave the version directory; either case returns empty.
            if (!isWithinDir(opsDir, projectDir)) {
                return "";
            }
        } catch (IOException e) {
            return "";
        }
        int version = readLatestVersion(projectDir);
        if (version == -1) {
            return "";
        }
        File versionDir = new File(AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + "ops" + File.separator + project + File.separator + version);
        File file = new File(AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + "ops" + File.separator + project + File.separator + version + filePath);
        try {
            if (!isWithinDir(versionDir, file)) {
                return "";
            }
        } catch (IOException e) {
            return "";
        }
        if (file.exists()) {
            return "file://" +  file.getAbsolutePath() + query;
        }
        return "";
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. The separator suffix stops a
     * sibling such as ops2 from matching base ops.
     */
    private static boolean isWithinDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    /**
     * Read-only counterpart of getLatestVersion: keeps the maximum all-digit child name and
     * deletes nothing. Returns -1 when there is none or the directory cannot be listed.
     */
    private static int readLatestVersion(File dir) {
        int latest = -1;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().matches("[0-9]+")) {
                    latest = Math.max(latest, Integer.parseInt(f.getName()));
                }
            }
        }
        return latest;
    }

    /**
     * Uses the current lane.
     */
    public static void getProject(String url, OfflineCallback callback) {
        getProjectInLane(url, lane, callback);
    }

    /**
     * Resolves a project URL for a caller. Without classId or teaId, the installed copy is served
     * unless the server lists a newer version; then upgrade type 1 serves the installed copy or
     * the remote URL, and type 2 registers the callback for progress and finish. With either id,
     * the request becomes a forced update in pendingUpdates. Error codes: -6 bad prefix, -12 no
     * slash, -2 newer version listed without a config, -3 unknown project.
     */
    public static void getProjectInLane(String url, String tempLane, OfflineCallback callback) {
        reportBehavior("offline_package", " getProject " + url);
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(url) || !url.startsWith("palfishoffline://")) {
            callback.onProjectNotExist(" url wrong ! " + url, -6);
            reportBehavior(url, "PKG_NO_URL");
            return;
        }

        String path = url.replace("palfishoffline://", "");
        int projectEndIndex = path.indexOf("/");
        if (projectEndIndex < 0) {
            callback.onProjectNotExist(" url wrong ! " + path, -12);
            reportBehavior(path, "PKG_LOCAL_PATH_ERROR");
            return;
        }

        // Query parameters are read from the full path before the query is cut off below.
        String classId = WebUtils.getQueryParam(path, "classId");
        String teaId = WebUtils.getQueryParam(path, "teaId");
        int queryStartIndex = path.indexOf("?");
        if (queryStartIndex > 0) {// "?"  may be loss  in url
            path = path.substring(0, queryStartIndex);
        }
        String project = path.substring(0, projectEndIndex);
        String filePath = path.substring(projectEndIndex);
        if (TextUtils.isEmpty(classId) && TextUtils.isEmpty(teaId)) { //项目远程更新

            // The list response is handled in a callback, so latestInfos below may still hold the
            // previously parsed list.
            refreshProjects(true, tempLane, "");
            UpdateInfo newInfo = latestInfos.get(project + tempLane);
            if (newInfo != null) {
                // Newer means not installed at all, or a listed versionCode above the installed
                // one. Installed 12 with listed 15 enters this branch; installed 15 with listed 15
                // goes to the installed copy.
                if (!localVersions.containsKey(project + tempLane) || newInfo.getVersionCode() > localVersions.get(project + tempLane)) {
                    reportBehavior("offline_package", " !projects.containsKey(project+ lane)  " + !localVersions.containsKey(project + tempLane));
                    if (localVersions.containsKey(project + tempLane)) {
                        reportBehavior("offline_package", "   newInfo.getLatestVersion() > projects.get(project + lane)  " + (newInfo.getVersionCode() > localVersions.get(project + tempLane)) + "   newInfo.getLatestVersion() " + newInfo.getVersionCode() + "   projects.get(project) " + localVersions.get(project + tempLane));
                    }

                    if (latestConfigs.containsKey(project + tempLane)) {
                        // Download policy 1 leaves fetching to this call. The temp-directory check
                        // avoids a second download of the same version.
                        if (latestConfigs.get(project + tempLane).getProgress() == 1 && !new File(rootDir + File.separator + project + File.separator +newInfo.getVersionCode() + "_temp").exists()) {
                            downloadProjects(Collections.singletonList(newInfo), rootDir);
                        }

                        // getFileSize holds the upgradetype field; types other than 1 and 2 send
                        // no callback from this branch.
                        switch (newInfo.getFileSize()) {
                            case 1:
                                if (localVersions.containsKey(project + tempLane)) {
                                    reportBehavior("offline_package", " 1 onAvailable project " + project);
                                    callback.onAvailable(project, getFilePath(project, filePath, tempLane));
                                    activeVersions.put(project + tempLane, localVersions.get(project + tempLane));
                                } else {
                                    reportBehavior("offline_package", " 1 onDowngrade project " + project);
                                    callback.onDowngrade(project, getRemoteUrl(project, filePath));
                                }

                                break;
                            case 2:
                                // Only the first caller per project and lane is registered; a
                                // second caller for the same key gets no callback from this
                                // branch.
                                if (!updateCallbacks.containsKey(project + tempLane)) {
                                    updateCallbacks.put(project + tempLane, callback);
                                    reportBehavior("offline_package", "  onUpdating project " + project);
                                    callback.onUpdating(project, 2, 0);
                                }
                                break;
                        }
                    } else {
                        reportBehavior("offline_package", " onProjectNotExist 2 " + project);
                        callback.onProjectNotExist(project, -2);
                    }
                } else {
                    reportBehavior("offline_package", " 2 onAvailable project " + project);
                    callback.onAvailable(project, getFilePath(project, filePath, tempLane));
                    activeVersions.put(project + tempLane, localVersions.get(project + tempLane));
                }
            } else {
                if (localVersions.containsKey(project + tempLane)) {
                    reportBehavior("offline_package", "  3 onAvailable project " + project);
                    callback.onAvailable(project, getFilePath(project, filePath, tempLane));
                    activeVersions.put(project + tempLane, localVersions.get(project + tempLane));
                } else {
                    if (cachedConfigs.containsKey(project + tempLane)) {
                        reportBehavior("offline_package", "  2 onDowngrade project " + project);
                        callback.onDowngrade(project, getCachedUrl(project, filePath));
                    } else {
                        reportBehavior("offline_package", " onProjectNotExist 3 " + project);
                        callback.onProjectNotExist(project, -3);
                    }
                }
            }
        } else {  // classId 不为空时，直接强制更新
            // Forced path: any running list request is cancelled and every waiting forced request
            // is finished with status 0, leaving only this one pending.
            OpsItem updateItem = new OpsItem(project, callback, filePath, tempLane);
            reportBehavior("offline_package", "  onUpdating project " + project);
            if (listRequest != null) {
                listRequest.cancel();
                List<OpsItem> waitingItems = new ArrayList<>(pendingUpdates.values());
                pendingUpdates.clear();
                for (OpsItem waiting : waitingItems) {
                    waiting.getConfig().onUpdateFinish(waiting.getTitle(), 0);
                }
            }
            pendingUpdates.put(project + tempLane, updateItem);
            callback.onUpdating(project, 2, 0);

            // A new list is requested unless a batch is downloading and the project is listed but
            // not installed. In that case the running download answers this request through
            // activateVersion or notifyUpdateFinished. classId takes precedence over teaId as the
            // id sent.
            if (pendingTasks == 0 || !latestInfos.containsKey(project + tempLane) || localVersions.containsKey(project + tempLane)) {
                refreshProjects(true, tempLane, TextUtils.isEmpty(classId) ? teaId : classId);
            } else {
                reportBehavior("offline_package", "  onUpdating project " + project);
            }
        }
    }


    /**
     * Compares the argument with each cached config's projectid field (getAppName) and returns
     * that config's name field (getFilePath), or empty when none matches.
     */
    private static String findProjectIdByName(String projectName) {
        for (String key : cachedConfigs.keySet()) {
            DownloadRecord controller = cachedConfigs.get(key);
            if (controller.getAppName().equals(projectName)) {
                return controller.getFilePath();
            }
        }
        return "";
    }

    /**
     * Sorts version directories newest first by integer value, so 9, 12, 10 becomes 12, 10, 9.
     * Returns null, not an empty list, for a missing directory or one with no versions.
     */
    private static List<File> listSortedVersions(String filePath) {
        File dir = new File(filePath);
        if (dir.exists() && dir.isDirectory()) {
            List<File> versions = new ArrayList<>();
            collectVersionDirs(filePath, versions);
            if (versions.size() > 0) {
                Collections.sort(versions, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        int v1 = Integer.parseInt(o1.getName());
                        int v2 = Integer.parseInt(o2.getName());
                        if (v1 < v2) {
                            return 1;
                        } else if (v1 == v2) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                });
                return versions;
            }
        }
        return null;
    }

    /**
     * Runs on the main thread, so the map updates and callbacks happen there. The temp directory
     * is renamed to its final version name; localVersions, cachedInfos and cachedConfigs then
     * record the new version under project plus lane, and a matching forced request is answered
     * from the new path.
     */
    private static void activateVersion(final String filePath, final String descPath, final UpdateInfo info, final String rootDir, final String tempLane) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                File file = new File(filePath);
                File file1 = new File(descPath);
                file.renameTo(file1);//将临时目录重名
                reportBehavior("offline_package", "  desc exist ?  " + file1.exists());
                reportBehavior("offline_package", "  projects update project  " + info.getVersionName() + "  version " + info.getVersionCode());
                localVersions.put(info.getVersionName() + tempLane, info.getVersionCode());
                cachedInfos.put(info.getVersionName() + tempLane, info);
                cachedConfigs.put(info.getVersionName() + tempLane, latestConfigs.get(info.getVersionName() + tempLane));
                if (info.getFileSize() == 3){
                    if(projectChangeListener != null)
                        projectChangeListener.onProjectChanged(info.getVersionName());
                }
                // rootDir.contains(tempLane) ties this reply to a download whose root directory
                // includes its lane.
                if (pendingUpdates.containsKey(info.getVersionName() + tempLane) && rootDir.contains(tempLane)) {
                    OpsItem opsItem = pendingUpdates.get(info.getVersionName() + tempLane);
                    opsItem.getConfig().onAvailable(info.getVersionName(), getFilePath(info.getVersionName(), opsItem.getUrl(), tempLane));
                    pendingUpdates.remove(info.getVersionName() + tempLane);
                }
            }
        });

    }


    //需要用到application context
    public static void init(boolean unPack) {
       // Default lane.
       initWithLane(unPack, "");
    }
    /**
     * Sets the lane and root directory synchronously and reads the allow list. It then queues
     * start-up on the executor: unpack bundled packages when unPack is true, scan versions,
     * re-check installed files and load the cached list, and only then post the first list request
     * to the main thread. initialized must be true before that request; unpackAssetPackages sets
     * it in its finally block.
     */
    public static void initWithLane(boolean unPack, String initLane) {
        lane = initLane;
        initRootDir();
        if (!TextUtils.isEmpty(readClassIdConfig())) {
            try {
                allowConfig = new JSONObject(readClassIdConfig());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (unPack) {
                    unpackAssets();
                } else {
                    initialized = true;
                }
                scanLocalVersions(new File(AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + "ops"));
                runInstalledCheck();
                loadCachedList();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        refreshOnStart();
                    }
                });
            }
        });

    }//启动刷新时，不可以强制

    /**
     * The start-up refresh is not forced, so the five-minute throttle applies, and moving to the
     * background refreshes under the same throttle. When offline at start, a network listener
     * forces a refresh on every reconnect.
     */
    private static void refreshOnStart() {
        refreshProjects(false, lane, "");
        ForegroundMonitor.getInstance().addListener(new ForegroundMonitor.Listener() {
            @Override
            public void onForeground() {
            }

            @Override
            public void onBackground() {
                refreshProjects(false, lane, "");
            }
        });

        if (!Util.isNetWorkConnected(AppContext.getContext())) {
            NetworkInfoHelper.addListener(new NetworkInfoHelper.NetworkChangeListener() {
                @Override
                public void onNetworkChanged(boolean connected, int networkType, int networkSubtype) {
                    if (connected) {
                        refreshProjects(true, lane, "");
                    }
                }
            });
        }
    }

    /**
     * Creates files/ops or files/ops/<lane> as needed; failures are reported, not thrown.
     */
    private static void initRootDir() {
        try {
            rootDir = AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + "ops" + (TextUtils.isEmpty(lane) ? "" : File.separator + lane);
            File existRootDir = new File(rootDir);
            if (!existRootDir.exists()) {
                existRootDir.mkdirs();
            }
        } catch (Exception e) {
            AnalyticsReporter.reportLogEntry("offline_package", " initDir error " + e.toString());
            reportBehavior(rootDir, " initDir error " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Package-private entry point for unpackAssetPackages.
     */
    static void unpackAssets() {
        unpackAssetPackages();
    }

    /**
     * Concatenates the asset's lines without separators. Returns an empty string when assets are
     * unavailable or the file cannot be opened.
     */
    public static String readClassIdConfig() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = AppContext.getContext().getAssets();
            if (assetManager == null) {
                return stringBuilder.toString();
            }
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("banyu_offline_apk_classid_config.json")))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Answers a forced request from the installed version, records it as active and removes it;
     * the caller must already know that localVersions has the key.
     */
    private static void finishPendingUpdate(String projectName) {
        String filePath = getFilePath(pendingUpdates.get(projectName).getTitle(), pendingUpdates.get(projectName).getUrl(), pendingUpdates.get(projectName).getPath());
        pendingUpdates.get(projectName).getConfig().onAvailable(pendingUpdates.get(projectName).getTitle(), filePath);
        activeVersions.put(projectName, localVersions.get(projectName));
        pendingUpdates.remove(projectName);
    }


    /**
     * On the main thread, the registered update callback receives the UpdateInfo status and is
     * removed. A forced request for the same key whose lane is part of rootDir is finished with
     * status 0 and removed.
     */
    private static void notifyUpdateFinished(final UpdateInfo info, final String rootDir, final String tempLane) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(updateCallbacks.containsKey(info.getVersionName() + tempLane)) {
                    OfflineCallback callback = updateCallbacks.get(info.getVersionName() + tempLane);
                    if (callback == null) {
                        return;
                    }
                    reportBehavior("offline_package"," onUpdateFinish project " + info.getVersionName() + tempLane);
                    callback.onUpdateFinish(info.getVersionName(),info.getStatus());
                    updateCallbacks.remove(info.getVersionName() + tempLane);
                }
                if(pendingUpdates.containsKey(info.getVersionName() + tempLane) && rootDir.contains(tempLane)) {
                    OpsItem opsItem = pendingUpdates.get(info.getVersionName() + tempLane);
                    opsItem.getConfig().onUpdateFinish(info.getVersionName(), 0);
                    pendingUpdates.remove(info.getVersionName() + tempLane);
                }
            }
        });
    }

    /**
     * Posts progress to the main thread for both the registered callback and any forced request.
     * Callers pass status 2 while downloading, 3 while unzipping and 4 while verifying, with
     * progress from 0 to 100.
     */
    private static void notifyUpdateProgress(final UpdateInfo info, final int progress, final int updateStatus, final String tempLane) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                if(updateCallbacks.containsKey(info.getVersionName() + tempLane))
                {
                    OfflineCallback callback = updateCallbacks.get(info.getVersionName() + tempLane);
                    if (callback == null) {
                        return;
                    }
                    reportBehavior("offline_package","onUpdating project " + info.getVersionName() + "updateStatus: " + updateStatus);
                    callback.onUpdating(info.getVersionName(),updateStatus, progress);
                }
                if(pendingUpdates.containsKey(info.getVersionName() + tempLane))
                {
                    pendingUpdates.get(info.getVersionName() + tempLane).getConfig().onUpdating(info.getVersionName(), updateStatus,progress);
                }
            } catch (Exception e) {
                reportBehavior("offline_package","on notifyUpdating project " + info.getVersionName() + tempLane);
            }
        });

    }


    /**
     * Parses a list document: ent.items becomes UpdateInfo entries, keyed by name plus lane.
     * projectid goes to setPackageName, name to setVersionName, latestversion to setVersionCode,
     * upgradetype to setFileSize, fullurl and fullmd5 to setDownloadUrl and setMd5, and
     * incrementalurl and incrementalmd5 to setSavePath and setTitle.
     */
    private static void parseProjectList(JSONObject data, boolean fromServer) {
        if (data == null) {
            return;
        }
        JSONObject head = data.optJSONObject("ent");
        Map<String, DownloadRecord> newConfigs = new ConcurrentHashMap<>();
        Map<String, UpdateInfo> newInfos = new ConcurrentHashMap<>();
        if (head != null) {
            JSONArray items = head.optJSONArray("items");
            if (items != null && items.length() > 0) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject projectinfo = items.optJSONObject(i);
                    if (projectinfo != null) {
                        UpdateInfo updateInfo = new UpdateInfo();
                        String packageName = projectinfo.optString("projectid");
                        String projectName = projectinfo.optString("name");
                        int latestVersion = projectinfo.optInt("latestversion");
                        int upgradePolicy = projectinfo.optInt("upgradetype");
                        String downloadUrl = projectinfo.optString("fullurl");
                        String MD5 = projectinfo.optString("fullmd5");
                        String saveUrl = projectinfo.optString("incrementalurl");
                        String title = projectinfo.optString("incrementalmd5");
                        updateInfo.setPackageName(packageName);
                        updateInfo.setVersionName(projectName);
                        updateInfo.setVersionCode(latestVersion);
                        updateInfo.setFileSize(upgradePolicy);
                        updateInfo.setDownloadUrl(downloadUrl);
                        updateInfo.setMd5(MD5);
                        updateInfo.setSavePath(saveUrl);
                        updateInfo.setTitle(title);
                        newInfos.put(projectName + lane, updateInfo);
                    }
                }
            }
        }
        JSONObject config = data.optJSONObject("ext");
        if (config != null) {
            JSONArray projectInfos = config.optJSONArray("projectinfos");
            if (projectInfos != null && projectInfos.length() > 0) {
                for (int i = 0; i < projectInfos.length(); i++) {
                    JSONObject projectinfo = projectInfos.optJSONObject(i);
                    if (projectinfo != null) {
                        DownloadRecord downloadRecord = new DownloadRecord();
                        String packageName = projectinfo.optString("projectid");
                        String projectName = projectinfo.optString("name");
                        String root = projectinfo.optString("root");
                        int downloadPolicy = projectinfo.optInt("downloadpolicy");
                        String downgradePolicy = projectinfo.optString("downgradepolicy");
                        // projectid goes to setAppName, name to setFilePath, root to setChecksum,
                        // downloadpolicy to setProgress, and downgradepolicy (later used as a URL
                        // prefix) to setState.
                        downloadRecord.setAppName(packageName);
                        downloadRecord.setFilePath(projectName);
                        downloadRecord.setChecksum(root);
                        downloadRecord.setProgress(downloadPolicy);
                        downloadRecord.setState(downgradePolicy);
                        newConfigs.put(projectName + lane, downloadRecord);
                    }
                }
            }
        }

        // The maps are replaced, not merged, so projects missing from the new list drop out of
        // lookups. A server list also ends every forced request whose project it lacks, with
        // onProjectNotExist code 0, before checkUpdates runs; a cached list only restores the
        // cached maps.
        if (fromServer) {
            latestConfigs = newConfigs;
            latestInfos = newInfos;
            if (pendingUpdates.size() > 0) {
                for (String name : pendingUpdates.keySet()) {
                    if (!latestConfigs.containsKey(name)) {
                        pendingUpdates.get(name).getConfig().onProjectNotExist(pendingUpdates.get(name).getTitle(), 0);
                        pendingUpdates.remove(name);
                    }
                }
            }
            checkUpdates(newInfos);
        } else {
            cachedConfigs = newConfigs;
            cachedInfos = newInfos;
        }

    }

    /**
     * Restores the cached maps from the oplist.json that onListResponse writes, so downgrade URLs
     * and reported versions survive a restart before any server reply.
     */
    private static void loadCachedList() {
        File cachedFile = new File(rootDir + File.separator + "oplist.json");
        if (cachedFile.exists()) {
            JSONObject data = FileUtil.readJson(cachedFile, "utf-8");
            parseProjectList(data, false);
        }
    }

    /**
     * On success the list is parsed first and then saved over oplist.json for the next start; on
     * failure every forced request finishes with status 0. Error codes 0 and 1001 are not logged.
     * Any exception, including a null data object, is caught and reported.
     */
    private static void onListResponse(HttpClient.HttpResult result) {
        try {
            if (result.success) {
                JSONObject data = result.data;
                reportBehavior("offline_package", " offline package list success " + data.toString());
                parseProjectList(data, true);
                File restored = new File(rootDir + File.separator + "oplist.json");
                if (restored.exists()) {
                    restored.delete();
                }
                FileUtil.writeJson(data, restored, "utf-8");
            } else {
                if (result.errorCode != 0 && result.errorCode != 1001) {
                    AnalyticsReporter.reportLogEntry("offline_package", " offline package list fail " + result.body + " errorCode " + result.errorCode + " errMsg " + result.getErrorMessage());
                }
                for (String name : pendingUpdates.keySet()) {
                    pendingUpdates.get(name).getConfig().onUpdateFinish(name, 0);
                    pendingUpdates.remove(name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsReporter.reportLogEntry("offline_package", " parseResult error " + e.toString());
        }
    }

    /**
     * Push type 41001 carries a project id and triggers a forced list request that also fills the
     * pushprojectid and pushversion fields.
     */
    public static void onPushMessage(int type, JSONObject body) {
        if (body == null) {
            return;
        }
        if (type == 41001) {
            String projectName = body.optString("projectid");
            if (!TextUtils.isEmpty(projectName)) {
                requestPackageList(true, projectName, "", "");
            }
        }
    }

    /**
     * Wraps the module and message in an ErrorInfo report; a failure while reporting is only
     * logged, so callers are not interrupted.
     */
    static void reportBehavior(String module, String customMessage) {
        try {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setModule(module);
            errorInfo.setCustom(customMessage);
            ReportUtils.reportWithCallbackDefault("offline_sdk", "offline_package", errorInfo);
        } catch (Exception e) {
            Logger2.error("reportOfflineBehavior error");
        }
    }

    /**
     * 运营数据统计上报
     */
    private static void reportStatistics(final int status, final String packageName, final int obsoleteVersion, final int currentVersion) {
        // Sends a statistics GET whose response is ignored: status 1 after a download's MD5 check
        // passes, 2 after a validated unpack, and obsoleteversion 0 when no earlier version
        // exists. Skipped when there is no package id or the version is 0.
        if (TextUtils.isEmpty(packageName) || currentVersion == 0) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String url = "/statistics/report?uid=" + AppConfig.getInstance().getUid();
                url += "&src=" + UserManager.ChannelInfo.getSceneTypeValue();
                url += "&dt=0";
                url += "&did=" + AppConfig.getDeviceInfo().getDeviceId();
                url += "&product=" + AppContext.getContext().getPackageName() + "_android";//项目包名
                url += "&projectid=" + packageName;//项目名
                url += "&obsoleteversion=" + obsoleteVersion;//老版本号,0 no old
                url += "&currentversion=" + currentVersion;//当前版本号
                url += "&business=app_h5package";//业务方
                url += "&status=" + status; //状态

                HttpClient.getInstance(AppContext.getContext()).getAsync(url, null, new HttpClient.HttpRequest.ResultCallback() {
                    @Override
                    public void onComplete(HttpClient.HttpResult result) {
                    }
                });
            }
        });


    }

    /**
     * 从服务器拉取离线包列表信息（非强制时每隔5分钟最多一次）
     */
    public static void refreshProjects(boolean forceRefresh, String tempLane, String tempClassId) {
        // Switching lanes moves rootDir to the new lane's directory before the request, and the
        // lane field, now equal to tempLane, is what gets sent.
        if (lane != null && !lane.equals(tempLane)) {
            lane = tempLane;
            initRootDir();
        }
        requestPackageList(forceRefresh, "", lane, tempClassId);
    }

    /**
     * 请求离线包列表，附带本地已有版本
     */
    private static void requestPackageList(boolean forceRefresh, String downgradeProject, String tempLane, String tempClassId) {
        // Sends only once initialized, and only when forced or at least 5 * 60 * 1000 = 300000 ms
        // after the last send. The body lists installed versions. For a push, pushversion carries
        // the active version, else the installed one, else 0. lastRequestTime is updated even when
        // building the body throws.
        if ((forceRefresh || System.currentTimeMillis() - lastRequestTime >= 5 * 60 * 1000) && initialized) {
            HttpClient client = HttpClient.getInstance(AppContext.getContext());
            try {
                JSONObject body = new JSONObject();
                body.put("product", AppContext.getContext().getPackageName() + "_android");
                JSONArray projects = new JSONArray();
                List<Pair<String, Integer>> pairs = getLocalVersionList();
                for (Pair<String, Integer> pair : pairs) {
                    JSONObject project = new JSONObject();
                    project.put("projectid", pair.first);
                    project.put("version", pair.second); //version
                    projects.put(project);
                }
                if (!TextUtils.isEmpty(downgradeProject)) {
                    String downgradeId = findProjectIdByName(downgradeProject);
                    int pushVersion = 0;
                    if (!TextUtils.isEmpty(downgradeId)) {

                        if (activeVersions.containsKey(downgradeId)) {
                            pushVersion = activeVersions.get(downgradeId);
                        } else if(localVersions.containsKey(downgradeId + lane)){
                            pushVersion = localVersions.get(downgradeId + lane);
                        }
                    }
                    body.put("pushprojectid", downgradeProject);
                    body.put("pushversion", pushVersion);
                }
                if (!TextUtils.isEmpty(tempLane)) {
                    body.put("lane", tempLane);
                }
                if (!TextUtils.isEmpty(tempClassId)) {
                    body.put("classid", tempClassId);
                }
                body.put("projects", projects);
                reportBehavior("requestPackagesList", "start request");
                listRequest = client.postAsync("/base/app/h5/package/list", body, new HttpClient.HttpRequest.ResultCallback() {
                    @Override
                    public void onComplete(HttpClient.HttpResult result) {
                        onListResponse(result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            lastRequestTime = System.currentTimeMillis();
        }
    }

    /**
     * Posts an EventMessage tagged with this class's simple name on the default EventBus.
     */
    private static void postEvent(Enum eventName) {
        EventMessage event = new EventMessage(eventName);
        event.setTag(OfflinePackageManager.class.getSimpleName());
        EventBus.getDefault().post(event);
    }

    /**
     * Records the newest version directory of one project in localVersions under the project name
     * plus lane suffix (demo in t1 becomes demot1) and deletes every older version directory.
     */
    private static void recordVersion(File project, String lowProjectName) {
        try {
            List<File> versions = listSortedVersions(project.getAbsolutePath());
            if(versions==null)
                return;
            for (int i = 0; i < versions.size(); i++) {
                File version = versions.get(i);
                if (i == 0) { // 保存最新版本
                    if (!TextUtils.isEmpty(lowProjectName)) {
                        localVersions.put(project.getName() + lowProjectName, Integer.parseInt(version.getName()));
                    } else {
                        localVersions.put(project.getName(), Integer.parseInt(version.getName()));
                    }
                } else {
                    deleteDir(version);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the executor after a download passes its MD5 check. Exits early when the temp
     * directory or zip is gone, or when the final version directory already exists. Otherwise the
     * zip is unpacked, deleted and validated; on success the old version directory is removed and
     * activateVersion is posted. After the early exits, onUpdateFinish is always sent and the
     * batch counter drops exactly once, also after an exception.
     */
    private static void unzipAndVerify(final String filePath, final String unZipDir, final UpdateInfo info, final String rootDir, final String tempLane) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File cur = new File(unZipDir);
                    if (!cur.exists()) {
                        pendingTasks--;
                        if (pendingTasks == 0) {
                            postEvent(OfflineEvent.kEventOfflineUpdateDone);
                        }
                        return;
                    }
                    File tempRoot = new File(filePath);
                    if (!tempRoot.exists()) {
                        pendingTasks--;
                        if (pendingTasks == 0) {
                            postEvent(OfflineEvent.kEventOfflineUpdateDone);
                        }
                        return;
                    }
                    // The final directory is the temp path without _temp, so demo/15_temp becomes
                    // demo/15.
                    String descStr = unZipDir.replace("_temp", "");
                    if (new File(descStr).exists()) {
                        deleteDir(cur);
                        pendingTasks--;
                        if (pendingTasks == 0) {
                            postEvent(OfflineEvent.kEventOfflineUpdateDone);
                        }
                        return;
                    }
                    reportBehavior("offline_package", "  unzip start filePath " + filePath + "  unZipDir " + unZipDir);
                    // Unzip progress uses status 3 with the same percentage formula as the
                    // download.
                    ContactManager.unzipWithProgress(filePath, unZipDir, (unzipSize, totalSize) -> {
                        int progress = (int) (unzipSize * 1.0 / totalSize * 100);
                        try {
                            notifyUpdateProgress(info, progress, 3,tempLane);
                        } catch (Exception e) {
                            AnalyticsReporter.reportLogEntry("offline_package", " downloadOP error on calculating unzip process" + info.getDownloadUrl());
                            e.printStackTrace();
                        }

                    });
                    File ziped = new File(filePath);
                    if (ziped.exists()) {
                        // The zip is deleted whether or not validation passes.
                        ziped.delete();
                    }
                    if (validateUnzipped(unZipDir, info.getVersionName(), info, rootDir, tempLane)) {
                        reportBehavior("offline_package", "  checkValid true ");
                        // history is the version being replaced, or 0 if none, and names the
                        // directory deleted below: replacing 12 with 15 removes <rootDir>/demo/12.
                        int history = 0;
                        if (localVersions.containsKey(info.getVersionName() + tempLane)) {
                            history = localVersions.get(info.getVersionName() + tempLane);
                        }
                        reportStatistics(2, info.getPackageName(), history, info.getVersionCode());
                        // The old copy is deleted only after validation, because validateUnzipped
                        // copies unchanged files out of it.
                        deleteDir(new File(rootDir + File.separator + info.getVersionName() + File.separator + history));
                        activateVersion(unZipDir, descStr, info, rootDir, tempLane);
                    } else {
                        deleteDir(cur);
                        AnalyticsReporter.reportLogEntry("offline_package", " checkValid 校验失败  filePath " + filePath + "  unZipDir  " + unZipDir);
                    }
                    notifyUpdateFinished(info, rootDir, tempLane);
                } catch (Exception e) {
                    e.printStackTrace();
                    // -14 reports an exception while unzipping or validating.
                    info.setStatus(-14);
                    deleteDir(new File(unZipDir));
                    notifyUpdateFinished(info, rootDir, tempLane);
                    AnalyticsReporter.reportLogEntry("offline_package", " unZip error " + e.toString() + "  unZipDir " + unZipDir + "  filePath " + filePath + " RomAvailableSize  " + getRomAvailableSize());
                }
                pendingTasks--;
                if (pendingTasks == 0) {
                    postEvent(OfflineEvent.kEventOfflineUpdateDone);
                }
            }
        });
    }

    /**
     * Bundled assets are laid out as offlinepackage/<project>/<classId>/<version>/<zip>, and the
     * first entry is taken at each level. A bundle is unpacked into rootDir/<project>/<version>
     * only if its version is above the highest one on disk, so bundled 10 is skipped when 12 is
     * installed. An exception stops the remaining projects, but initialized is still set.
     */
    private static void unpackAssetPackages() {
        AssetManager assetManager = AppContext.getContext().getAssets();

        try {
            String[] projectArr = assetManager.list("offlinepackage");
            for (String project : projectArr) {
                String classId = assetManager.list("offlinepackage" + "/" + project)[0];
                String versionStr = assetManager.list("offlinepackage" + "/" + project + "/" + classId)[0];
                String assetPath = "offlinepackage" + "/" + project + "/" + classId + "/" + versionStr + "/" + assetManager.list("offlinepackage" + "/" + project + "/" + classId + "/" + versionStr)[0];
                if(getLatestVersion(new File(rootDir + File.separator + project)) < Integer.parseInt(versionStr)){
                    File projectDir = new File(rootDir + File.separator + project + File.separator + versionStr);
                    if (!projectDir.exists()) {
                        projectDir.mkdirs();
                    }
                    File zipFile = new File(projectDir, project + "_" + versionStr + ".zip");

                    FileUtil.copyAsset(assetManager, assetPath, zipFile);
                    ContactManager.unzip(zipFile.getAbsolutePath(), projectDir.getAbsolutePath());
                    // Keeping the classId lets getLocalVersionList report a bundled package when
                    // no cached config covers it.
                    bundledProjects.put(project + lane, classId);
                    if (zipFile.exists()) {
                        zipFile.delete();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            initialized = true;
        }
    }

    /**
     * Package-private entry point for checkInstalledPackages.
     */
    static void runInstalledCheck() {
        checkInstalledPackages();
    }


    public interface OfflineCallback {
        void onAvailable(String projectName, String url);
        void onDowngrade(String projectName, String url);
        void onProjectNotExist(String projectName, int errorCode);
        void onUpdating(String projectName, int updateStatusCode, int progress);
        void onUpdateFinish(String projectName, int status);
    }

    /**
     * Called on the main thread from activateVersion.
     */
    public interface ProjectChangeListener {
        void onProjectChanged(String projectName);
    }


}
