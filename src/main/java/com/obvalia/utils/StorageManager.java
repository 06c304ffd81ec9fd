package com.obvalia.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 *
 * 用于管理应用的所有存储。单例。
 * 可以通过getXxx()方法取得各级存储的目录，目录以 / 结束。
 * 需要在程序启动之后尽快调用setContext函数进行初始化
 * 路径结构：
 * /sdcard/Android/data/(packageName)/files/ 应用的外部文件目录
 *      cache/                          缓存文件
 *      save/                           持久保存的文件
 * /sdcard/.com.alvevel/                   duwo目录
 * /sdcard/rendavel/                     palfish目录（API 29以上位于Pictures/rendavel/）
 * /data/data/(packageName)/files/ 存放私有文件
 *      data/ 存放私有数据文件
 */
public class StorageManager {
    // 单例，volatile保证线程安全
    private volatile static StorageManager sInstance;

    /**
     * The application, taken when the instance is made.
     */
    private Context context;

    /**
     * Instances come only from getInstance.
     */
    private StorageManager() {
        context = AppContext.getContext();
    }

    // 外部存储根目录下以.com.duwo命名的目录（App卸载不会删除的目录）
    private String duwoDir;
    // 应用的外部文件目录
    private String privateDir;
    // app内部存储的files目录
    private String filesDir;
    private String rendavelDir;

    /**
     * Only a successful result is cached, so a failed init leaves rendavelDir null and the next
     * call tries again.
     */
    private boolean ensureRendavelDir() {
        if (null != rendavelDir) {
            return true;
        }
        return initRendavelDir();
    }

    /**
     *  处理持久目录与duwo目录之间的文件迁移
     */
    public void migrate(Context context) {
        if (getPersistentDir() != null && getDuwoDir() != null) {
            FileUtil.copyDir(new File(getPersistentDir()), new File(getDuwoDir()));
        }
        // No PriorityTask stands in this package, and nothing tells what its init did, so the call
        // stays out until it is there.
        // PriorityTask.init(context);
    }

    private boolean ensureDuwoDir() {
        if (null != duwoDir) {
            return true;
        }
        return initDuwoDir();
    }

    private boolean ensurePrivateDir() {
        if (null != privateDir) {
            return true;
        }
        return initPrivateDir();
    }

    /**
     * On API 30 and above the root is the public Pictures directory, otherwise the external
     * storage root. For a root of /storage/emulated/0 the result is /storage/emulated/0/rendavel/.
     * The directory is created only if it does not exist yet, and a failed mkdirs leaves the field
     * null.
     */
    private boolean initRendavelDir() {
        //获取外部存储目录 即 SDCard
        File dir = Environment.getExternalStorageDirectory();

        if (Build.VERSION_CODES.Q < Build.VERSION.SDK_INT) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }

        if (null != dir) {
            String path = dir.getPath();
            // Keeps the trailing slash that every derived path depends on when it appends a
            // subdirectory name.
            if (!path.endsWith("/")) {
                path += "/";
            }
            path += "rendavel/";
            // 未创建时创建目录
            File file = new File(path);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    path = null;
                }
            }
            rendavelDir = path;
        } else {
            rendavelDir = null;
        }

        // Because ensureRendavelDir retries after a failure, this toast can appear once per failed
        // attempt.
        if (null == rendavelDir) {
            showToast(context.getString(R.string.permission_storage_take_photo));
        }

        return null != rendavelDir;
    }

    /**
     * Same rules as initRendavelDir except that the root is always the external storage root and a
     * failure is logged instead of shown as a toast.
     */
    private boolean initDuwoDir() {
        //获取外部存储目录 即 SDCard
        File dir = Environment.getExternalStorageDirectory();
        if (dir != null) {
            String path = dir.getPath();
            if (!path.endsWith("/")) {
                path += "/";
            }
            path += ".com.alvevel/";
            // 未创建时创建目录
            File file = new File(path);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    path = null;
                }
            }
            duwoDir = path;
        } else {
            duwoDir = null;
        }

        if (null == duwoDir) {
            Logger2.log("init persistant dir fail");
        }

        return duwoDir != null;
    }

    /**
     * AppVersionUtil.checkDir is called only when the directory already existed or was just
     * created.
     */
    private boolean initPrivateDir() {
        //获取应用的外部文件目录
        File dir = context.getExternalFilesDir(null);
        if (dir != null) {
            String path = dir.getPath();
            if (!path.endsWith("/")) {
                path += "/";
            }

            // 未创建时创建目录
            File file = new File(path);
            // Short-circuit: mkdirs is attempted only when the directory is missing.
            if (!file.exists() && !file.mkdirs()) {
                path = null;
            } else {
                AppVersionUtil.checkDir(path);
            }
            privateDir = path;
        } else {
            privateDir = null;
        }

        if (null == privateDir) {
            showToast(context.getString(R.string.permission_storage_take_photo));
        }

        return privateDir != null;
    }

    /**
     * sInstance is volatile so that a thread passing the first unsynchronized check never sees a
     * partly constructed instance.
     */
    public static StorageManager getInstance() {
        // 双检锁单例实现
        if (null == sInstance) {
            synchronized (StorageManager.class) {
                if (null == sInstance) {
                    sInstance = new StorageManager();
                }
            }
        }

        return sInstance;
    }

    // 在主线程中显示toast
    private void showToast(@NonNull final String message) {
        // Posting to the main looper lets the init methods call this from any thread. The context
        // is checked when the toast runs, not when it is posted.
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != context) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 存储路径：/sdcard/Android/data/(packageName)/files/
    // 取不到时退回到save目录
    public String getExternalDir() {
        // Any exception from getExternalFilesDir is swallowed and treated the same as a null
        // result.
        File temp = null;
        try {
            temp = context.getExternalFilesDir(null);
        } catch(Exception e) {

        }
        if (null != temp) {
            // Uses the absolute path, unlike the other getters, which use getPath.
            return temp.getAbsolutePath() + File.separator;
        }
        // This fallback can itself be null if the private directory cannot be resolved.
        return getSaveDir();
    }

    // 初始化public dir的时候调用
    private String publicDir;
    /**
     * Only resolves the path with a trailing slash. It adds no rendavel/ suffix and creates no
     * directory; getPublicDir does the creating.
     */
    public boolean initPublicDir() {
        //获取外部存储目录 即 SDCard
        File dir = Environment.getExternalStorageDirectory();
        if (Build.VERSION_CODES.Q < Build.VERSION.SDK_INT) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }
        if (dir != null) {
            String path = dir.getPath();
            if (!path.endsWith("/")) {
                path += "/";
            }
            publicDir = path;
        } else {
            publicDir = null;
        }

        if (null == publicDir) {
            showToast(context.getString(R.string.permission_storage_take_photo));
        }

        return publicDir != null;
    }

    /**
     * @return
     * @Description 获取app内部存储的files目录路径
     */
    public String getFilesDirPath() {
        if (filesDir == null) {
            // The slash is appended so that callers can concatenate file names directly.
            filesDir = context.getFilesDir().getPath() + "/";
            if (filesDir != null) {
                new File(filesDir).mkdirs();
            }
        }
        return filesDir;
    }

    // 获取数据文件根目录
    private String dataDir;
    public String getDataDir() {
        if (dataDir == null) {
            // If getFilesDir gives null, dataDir stays null and the next call retries.
            File f = context.getFilesDir();
            if (f != null) {
                dataDir = f.getPath() + "/data/";
                new File(dataDir).mkdirs();
            }
        }

        return dataDir;
    }

    // 可随时被清空的目录
    private String cacheDir;
    public String getCacheDir() {
        // The path is cached even when mkdirs fails, because its result is ignored.
        if (cacheDir == null && ensurePrivateDir()) {
            cacheDir = privateDir + "cache/";
            new File(cacheDir).mkdirs();
        }
        return cacheDir;
    }

    // 持久保存的目录，但是需要考虑被用户清空的问题
    private String saveDir;
    public String getSaveDir() {
        // Same layout as the cache directory: privateDir plus save/.
        if (saveDir == null && ensurePrivateDir()) {
            saveDir = privateDir + "save/";
            new File(saveDir).mkdirs();
        }

        return saveDir;
    }

    private String rendavelCacheDir;
    public String getRendavelCacheDir() {
        if (rendavelCacheDir == null && ensureRendavelDir()) {
            rendavelCacheDir = rendavelDir + "cache/";
            new File(rendavelCacheDir).mkdirs();
        }
        return rendavelCacheDir;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    // 持久文件目录，切勿删除
    private String persistentDir;
    /**
     * Sits under the internal data directory, so it depends on getDataDir, and migrate copies from
     * it.
     */
    public String getPersistentDir() {
        if (persistentDir == null) {
            String data = getDataDir();
            if (data != null) {
                persistentDir = data + "persistent/";
                new File(persistentDir).mkdirs();
            }
        }
        return persistentDir;
    }

    public String getDuwoDir() {
        // The boolean result is ignored, so callers must handle a null return.
        ensureDuwoDir();
        return duwoDir;
    }

    // 图片缓存目录
    private String picDir;
    public String getPicDir() {
        if (picDir == null) {
            // The local variable shadows the cacheDir field. The result is privateDir +
            // cache/pic/.
            String cacheDir = getCacheDir();
            if (cacheDir != null) {
                picDir = cacheDir + "pic/";
                new File(picDir).mkdirs();
            }
        }
        return picDir;
    }


    public String getTempFile() {
        // String concatenation turns a null directory into the literal text "nulltemp", so this
        // never returns null.
        return getRendavelCacheDir() + "temp";
    }
    // 语音缓存目录
    private String voiceDir;

    /**
     * 根据不同的版本号，获取对应的public dir，
     * > 29这个版本，使用DirectoryPictures,
     * <= 29这个版本，使用Environment.getExternalStorageDirectory()
     * @return public dir路径，可能为null
     */
    @Nullable
    public String getPublicDir() {
        if (null == publicDir) {
            // The directory is created only up to API 29. On API 30 and above the Pictures path is
            // returned without mkdirs.
            if (initPublicDir() && Build.VERSION_CODES.Q >= Build.VERSION.SDK_INT) {
                new File(publicDir).mkdirs();
            }
        }
        return publicDir;
    }

    private String tempRootDir;
    /**
     * tempRootDir stays null when initPublicDir fails, so the next call retries. Once set it never
     * changes.
     */
    public String getPublicRootDir() {
        if (null == tempRootDir) {
            initPublicDir();
            tempRootDir = publicDir;
        }
        return tempRootDir;
    }


    public String getVoiceDir() {
        // Built from the cache directory, so it is null whenever getCacheDir is null. For example,
        // privateDir + cache/voice/.
        if (voiceDir == null) {
            String cacheDir = getCacheDir();
            if (cacheDir != null) {
                voiceDir = cacheDir + "voice/";
                new File(voiceDir).mkdirs();
            }
        }
        return voiceDir;
    }

    // 音频缓存目录
    private String audioDir;

    public String getAudioDir() {
        // Same layout as the voice directory: privateDir + cache/audio/, null when the cache
        // directory is.
        if (audioDir == null) {
            String cacheDir = getCacheDir();
            if (cacheDir != null) {
                audioDir = cacheDir + "audio/";
                new File(audioDir).mkdirs();
            }
        }
        return audioDir;
    }

    // 不会被os清空的目录
    private String webDir;
    public String getWebDir() {
        // Lives under save/ rather than cache/, so its contents persist with the save directory.
        if (webDir == null) {
            String saveDir = getSaveDir();
            if (saveDir != null) {
                webDir = saveDir + "web/";
                new File(webDir).mkdirs();
            }
        }
        return webDir;
    }

    public static StorageManager instance() {
        return getInstance();
    }

    /**
     * The public rendavel/ folder that saved pictures and videos go to, with a trailing slash;
     * null when it cannot be created.
     */
    public String rootPath() {
        ensureRendavelDir();
        return rendavelDir;
    }

    /**
     * Called once the user grants storage access: the external folders that could not be made
     * before are made now.
     */
    public void onStoragePermissionGranted(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
        ensurePrivateDir();
        ensureRendavelDir();
    }

    /**
     * Root of the app's own storage, the app's external files folder, with a trailing slash; null
     * when it cannot be made.
     */
    public String getRootPath() {
        ensurePrivateDir();
        return privateDir;
    }

    public String getLocalRoot() {
        return getRootPath();
    }

    public String getRootDir() {
        return getRootPath();
    }

    public String getBasePath() {
        return getRootPath();
    }

    public String getCachePath() {
        return getCacheDir();
    }

    /**
     * The file a video's cover picture is saved to before it is uploaded: video_cover.jpg in the
     * cache directory (null while that directory cannot be made).
     */
    public String getCoverCachePath() {
        String dir = getCacheDir();
        return dir == null ? null : dir + "video_cover.jpg";
    }

    /**
     * Same as getCoverCachePath.
     */
    public String getVideoCoverPath() {
        return getCoverCachePath();
    }

    public String getDataPath() {
        return getDataDir();
    }

    public String getDir() {
        return getDataDir();
    }

    /**
     * The app's internal files folder (/data/data/(packageName)/files/).
     */
    public String getInternalDir() {
        return getFilesDirPath();
    }

    /**
     * The folder kept when the app is uninstalled (for ids that must survive a reinstall).
     */
    public String getDirectory() {
        return getDuwoDir();
    }

    /**
     * The cached pictures folder.
     */
    public String getPictureDir() {
        return getPicDir();
    }

    /**
     * The public folder pictures are saved to, as rootPath.
     */
    public String getPicturesDir() {
        return rootPath();
    }

    /**
     * The public folder photos and videos taken with the camera are written to, as rootPath.
     */
    public String getPhotoDir() {
        return rootPath();
    }

    public String getCameraPath() {
        return getPhotoDir();
    }

    public String getStoragePath() {
        return getPhotoDir();
    }

    // 临时文件目录
    private String tempDir;
    public String getTempDir() {
        if (tempDir == null) {
            String cacheDir = getCacheDir();
            if (cacheDir != null) {
                tempDir = cacheDir + "temp/";
                new File(tempDir).mkdirs();
            }
        }
        return tempDir;
    }

    // 下载文件目录，随save目录持久保存
    private String downloadDir;
    public String getDownloadDir() {
        if (downloadDir == null) {
            String saveDir = getSaveDir();
            if (saveDir != null) {
                downloadDir = saveDir + "download/";
                new File(downloadDir).mkdirs();
            }
        }
        return downloadDir;
    }

    /**
     * The data folder of the signed-in user (data/(uid)/); not cached, since the user can change.
     */
    public String getUserDir() {
        String data = getDataDir();
        if (data == null) {
            return null;
        }
        String userDir = data + AppConfig.getInstance().getUid() + "/";
        new File(userDir).mkdirs();
        return userDir;
    }
}
