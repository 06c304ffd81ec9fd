package cn.cydevex.web;

import android.content.Context;

import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.ContactManager;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.FileUtil;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Downloads one web package at a time for WebPackageManager: the zip goes to zipPath, is unpacked
 * into unzipDir and then moved to the entry's install directory, and the entry is recorded in the
 * config store. Every download, failed or not, ends with kFinishDownloadTask; shrink ends with
 * kFinishShrinkTask.
 */
class PackageDownloader {

    private final WebConfigStore configStore;
    private final Context context;

    private PackageDownloader(WebConfigStore configStore, Context context) {
        this.configStore = configStore;
        this.context = context;
    }

    static PackageDownloader create(WebConfigStore configStore, Context context) {
        return new PackageDownloader(configStore, context);
    }

    void download(final ResourceInfo item) {
        final String zipPath = WebPackageManager.zipPath(item);
        new DownloadTask(item.getUrl(), HttpClient.getInstance(context), zipPath,
                new HttpTask.TaskFinishListener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        if (!task.response.success) {
                            FileUtil.deleteFile(zipPath);
                            post(WebPackageManager.ConfigEvent.kFinishDownloadTask);
                            return;
                        }
                        // Unpacking reads and writes files, so it runs off the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                install(item, zipPath);
                                post(WebPackageManager.ConfigEvent.kFinishDownloadTask);
                            }
                        }, "web-package-install").start();
                    }
                }).execute();
    }

    /**
     * The old install is replaced only after the new one is unpacked, so a failed unzip leaves the
     * installed package as it was.
     */
    private void install(ResourceInfo item, String zipPath) {
        String unzipDir = WebPackageManager.unzipDir(item);
        FileUtil.deleteDir(unzipDir, true);
        boolean unzipped = ContactManager.unzip(zipPath, unzipDir);
        FileUtil.deleteFile(zipPath);
        if (!unzipped) {
            FileUtil.deleteDir(unzipDir, true);
            return;
        }
        File target = new File(WebPackageManager.getFilePath(item.getInstallDir()));
        FileUtil.deleteDir(target, true);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File source = new File(unzipDir);
        if (!source.renameTo(target)) {
            boolean copied = FileUtil.copyDir(source, target);
            FileUtil.deleteDir(source, true);
            if (!copied) {
                return;
            }
        }
        configStore.sendPut(item);
    }

    /**
     * Deletes the installed packages that are no longer in the fetched list. Their records stay,
     * but WebPackageManager.isCached also needs the install directory, so such an entry is
     * downloaded again if it comes back.
     */
    void shrink(List<ResourceInfo> items) {
        final Set<String> keep = new HashSet<>();
        for (ResourceInfo info : items) {
            keep.add(info.getInstallDir());
        }
        // Taken on the calling (main) thread, where the store's map is changed.
        final Set<String> installed = configStore.keys();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String installDir : installed) {
                    if (!keep.contains(installDir)) {
                        FileUtil.deleteDir(WebPackageManager.getFilePath(installDir), true);
                    }
                }
                post(WebPackageManager.ConfigEvent.kFinishShrinkTask);
            }
        }, "web-package-shrink").start();
    }

    private static void post(WebPackageManager.ConfigEvent type) {
        de.greenrobot.event.EventBus.getDefault().post(new EventMessage(type));
    }
}
