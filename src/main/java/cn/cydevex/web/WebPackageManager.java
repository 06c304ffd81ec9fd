/*
 * Keeps locally installed web resource packages in step with a remote list. init must run before
 * the first getInstance, because the constructor uses the stored context and QueryTask to build
 * the fetcher and downloader. An update runs as a chain of EventBus events on the main thread.
 * checkUpdate refreshes the fetcher, a fetch success queues the fetched items, and processNext
 * downloads them one at a time, skipping items already installed at the same version. Each
 * finished download advances the queue, and an empty queue triggers a shrink against the fetched
 * list before the listener's onFinish fires; a fetch failure calls onFinish directly.
 */
package cn.cydevex.web;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.obvalia.network.NetworkStateReceiver;
import com.obvalia.network.Util;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.StorageManager;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import app.feature.query.QueryTask;

public class WebPackageManager implements NetworkStateReceiver.NetworkChangeListener {
    public static String rootDir;
    public static String itemsKey = "items";
    public static String tmpKey = "tmp";
    private static Context appContext;
    public static String getRootDir() {
        return rootDir;
    }
    public static String getPackageDir() {
        // Ends with a separator, so zip and unzip paths are built by plain concatenation.
        return getTmpDir() + File.separator;
    }
    public static String getTmpDir() {
        return getRootDir()+ File.separator + tmpKey;
    }
    public static WebPackageManager getInstance() {
        // Double-checked locking; the volatile field makes the constructed instance visible to
        // other threads.
        if (instance == null) {
            synchronized (WebPackageManager.class) {
                if (instance == null) {
                    instance = new WebPackageManager();
                }
            }
        }
        return instance;
    }

    private static volatile WebPackageManager instance = null;
    private static QueryTask<ResourceInfo> dataSource = null;
    // 下载中的任务列表维护在内存中
    private List<ResourceInfo> pendingItems = new ArrayList<>();
    private OnFinishListener listener;
    private WebConfigStore configStore;
    private ResourceFetcher fetcher;
    private PackageDownloader downloader;
    private boolean downloading = false;
    private WebPackageManager() {

        // rootDir must be set before the directories are made and before WebConfigStore reads its
        // file under it.
        initRootDir();

        String dir = getRootDir();
        File dirFile = new File(dir);
        if(!dirFile.exists()) {
            dirFile.mkdirs();
        }
        dir = getPackageDir();
        dirFile = new File(dir);
        if(!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // Registration lets onEventMainThread receive the fetch, download and shrink events.
        de.greenrobot.event.EventBus.getDefault().register(this);
        NetworkStateReceiver.addListener(this);
        configStore = WebConfigStore.create();
        fetcher = ResourceFetcher.create(dataSource);
        downloader = PackageDownloader.create(configStore, appContext);
    }
    @MainThread
    private void loadFromFetcher() {
        addPending(fetcher.getItems());
    }
    private void addPending(List<ResourceInfo> items) {
        if(items.size() == 0) {
            return;
        }
        pendingItems.addAll(items);
        processNext();
    }
    private void processNext() {
        // Only one download runs at a time; later items wait until kFinishDownloadTask removes the
        // head.
        if(downloading) {
            return;
        }
        //待下载任务数
        if (pendingItems.size() > 0) {
            ResourceInfo item = pendingItems.get(0);
            // 本地存在，跳过当前项目
            ResourceInfo local = configStore.get(item.getInstallDir());
            if(isCached(item, local)) {
                // Installed items are dropped without a download, and the next head is checked by
                // recursion.
                pendingItems.remove(0);
                // 判断下一个
                processNext();
            } else {
                downloading = true;
                // The head stays in the list while it downloads; the finish event removes it.
                downloader.download(pendingItems.get(0));
            }
        } else {
            finishIfDone();
        }
    }
    private void finishIfDone() {
        if(!downloading && pendingItems.size() == 0) {
            // 当前没有正在下载的任务，且任务列表为空时，才认为是完成
            downloader.shrink(fetcher.getItems());
        }
    }

    /**
     * True only when a local entry exists, its version equals the item's, and the item's directory
     * exists under the root.
     */
    private boolean isCached(ResourceInfo item, ResourceInfo cache) {

        if(cache == null) {
            return false;
        }

        String filePath = getFilePath(item.getInstallDir());
        File dir = new File(filePath);
        return item.getVersion() == cache.getVersion() && dir.exists();

    }
    public static String zipPath(ResourceInfo item) {
        // Uses the last path segment of the install dir, e.g. "web/app/home" gives the package dir
        // followed by home.zip; with no slash, the whole dir is used.
        int index = item.getInstallDir().lastIndexOf("/");
        return getPackageDir() + item.getInstallDir().substring(index + 1) + ".zip";
    }
    public static String unzipDir(ResourceInfo item) {
        int index = item.getInstallDir().lastIndexOf("/");
        return getPackageDir() + item.getInstallDir().substring(index + 1);
    }
    public static void init(Context context, QueryTask<ResourceInfo> dataSource) {
        WebPackageManager.appContext = context.getApplicationContext();
        WebPackageManager.dataSource = dataSource;
    }
    public static String getFilePath(String file) {
        // Concatenated without a separator, so the file string supplies any leading slash.
        return getRootDir() + file;
    }
    public static String toLocalPath(String url) {
        String result = url.replace("file:///", File.separator);
        int query = result.indexOf("?");
        return query < 0 ? result : result.substring(0, query);
    }
    public static String toFileUrl(String url) {
        // The joined string is percent-decoded, so an escape such as %20 becomes a space.
        return URLDecoder.decode("file://" + getRootDir() + url);
    }
    private void initRootDir() {

        String externalDir = StorageManager.getInstance().getExternalDir();

        if(TextUtils.isEmpty(externalDir)) {
            externalDir = StorageManager.getInstance().getInternalDir();
        }

        // The storage dir and "package" are joined with no separator inserted.
        rootDir = externalDir + "package";
    }
    @Override
    public void onNetworkChanged(boolean available, int changeType, int networkType) {
        checkUpdate(false);
    }
    public void checkUpdate(boolean forceFetch) {
        // Nothing new starts while a download is in progress.
        if (downloading) {
            return;
        }

        // Network changes trigger a fetch only on Wi-Fi; a forced check fetches on any connection.
        if(forceFetch || Util.isWifiConnected(appContext)) {
            fetcher.refresh();
        }
    }
    @MainThread
    public void onEventMainThread(EventMessage msg) {
        if (msg.getType() == ConfigEvent.kFetchConfigsSucc) {
            loadFromFetcher();
        } else if (msg.getType() == ConfigEvent.kFinishDownloadTask) {
            // The busy flag is cleared before advancing, so processNext can start the next
            // download.
            downloading = false;
            pendingItems.remove(0);
            processNext();
        } else if (msg.getType() == ConfigEvent.kFinishShrinkTask) {
            downloading = false;
            if (listener != null) {
                listener.onFinish();
            }
        } else if (msg.getType() == ConfigEvent.kFetchConfigsFail) {
            if (listener != null) {
                listener.onFinish();
            }
        }
    }
    public void setListener(OnFinishListener listener) {
        this.listener = listener;
    }
    public void clearListener() {
        listener = null;
    }
    public enum ConfigEvent {
        kFetchConfigsSucc,
        kFetchConfigsFail,
        kFinishDownloadTask,
        kFinishShrinkTask,
    }
    public interface OnFinishListener {
        void onFinish();
    }
}
