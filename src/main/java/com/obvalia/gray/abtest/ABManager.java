/*
 * Base for A/B config clients that keep one JSON config cached in an app-private file and refresh
 * it from a server. A subclass sets the context, then calls initABTest with a file name, URL and
 * request body. On first run that creates an empty cache file and fetches at once. Otherwise, on a
 * single background thread, it reloads the cache when the MD5 of the request body matches the one
 * saved in SharedPreferences, and clears everything when it does not. Each fetch schedules the
 * next one an hour later through a Timer. Subclasses parse server and disk results, keep the
 * version number, and call saveABTestConfig to persist.
 */
package com.obvalia.gray.abtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obvalia.network.HttpClient;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.AppConfig;
import com.obvalia.utils.FileUtil;
import com.obvalia.utils.Logger2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * AB测试抽象父类
 */
public abstract class ABManager {
    /**
     * Read without checks by initABTest, every fetch and every file task, so the subclass has to
     * assign it before any of them run.
     */
    protected Context mContext;
    protected boolean hasInit = false;
    /**
     * One worker thread runs disk reads, writes, deletes and the startup check one at a time, in
     * the order they were queued. A clearABInfo queued from inside the startup task therefore runs
     * only after that task returns.
     */
    private ExecutorService pool = Executors.newSingleThreadExecutor();
    /**
     * Replaced on every reschedule, because a cancelled Timer cannot accept new tasks.
     */
    private Timer timer;
    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    private static final long HOUR = 1 * 60 * 60 * 1000;
    /**
     * Static, so the name set by the latest initABTest call is the one every ABManager instance
     * reads, writes and deletes.
     */
    private static String ABTEST_FILE = "abrelease";
    /**
     * Version of the config last applied. It is sent as "ver" so the reply's ent.ver can be
     * compared with it, and clearABInfo resets it to 0.
     */
    protected int mVersion;
    private String mUrl;
    /**
     * Request body given to initABTest; getABTestConfig writes "ver" into this same object before
     * each post.
     */
    private JSONObject mJsonObject;
    // json的Md5版本，如果变了就清除版本号
    private String mMD5Version;
    public ABManager() {
        timer = new Timer();
        mVersion = 0;
    }

    /**
     * 请求配置信息
     */
    private void getABTestConfig() {
        Logger2.debug("send url: " + mUrl.toString());
        HttpClient client = HttpClient.getInstance(mContext);
        try {
            // Puts the current version into the body, so each request carries the version the
            // client already holds.
            mJsonObject.put("ver", mVersion);
            client.postAsync(mUrl.toString(), mJsonObject, new HttpClient.HttpRequest.ResultCallback() {
                @Override
                public void onComplete(HttpClient.HttpResult result) {
                    try {
                        Logger2.debug("get gray config complete");
                        JSONObject object = result.data;
                        JSONObject ent = object.optJSONObject("ent");
                        int version = ent.getInt("ver");
                        Logger2.debug("parseResult " + object.optJSONObject("ent"));
                        // A matching version means nothing changed, e.g. local 5 and server 5, so
                        // the callback returns without saving or parsing.
                        if (mVersion == version) {
                            return;
                        }
                        // The version is recorded in memory and through the subclass before the
                        // payload is parsed, so the next request already reports it.
                        mVersion = version;
                        saveABVersion(mVersion);
                        parseAndSaveResult(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger2.error("parse gray config error " + e.getMessage());
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.debug("update error " + e.getMessage());
        }

        // Runs whether or not the post could be started, so polling continues hourly. When reached
        // from the timer thread, it replaces the very timer that is running this call.
        getABTestConfigDelay(1 * HOUR);
    }

    /**
     * 定时请求配置
     *
     * @param time 请求时间
     */
    private synchronized void getABTestConfigDelay(long time) {
        try {
            // Drops any pending fetch, so at most one is scheduled. A Timer cancelled from inside
            // its own running task still lets that task finish.
            timer.cancel();
            timer = null;
            timer = new Timer();
            // With a delay of 0 the fetch runs at once, on the timer's own thread rather than the
            // caller's.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    getABTestConfig();
                }
            }, time);
        } catch (Exception e) {
            Logger2.debug(" timer logic error. ");
            e.printStackTrace();
        }

    }

    /**
     * 从本地获取AB测试信息
     */
    private synchronized String getABTestConfigFromDisk() {
        String json = null;
        BufferedReader reader = null;
        try {
            File file = new File(mContext.getFilesDir(), ABTEST_FILE);
            FileReader fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);

            StringBuilder sb = new StringBuilder();
            String line;
            // Joins the lines without separators, which keeps the single-line JSON written by
            // saveABTestConfig intact.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            json = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("get form disk error");
        } finally {
            try {
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Null when the file cannot be opened or read; an empty file gives an empty string.
        return json;
    }

    /**
     * MD5 of the request body whose config was last saved; an empty string when none has been
     * saved.
     */
    private String getMd5Version() {
        SharedPreferences sp = AppConfig.getInstance().getSharedPreferences();
        return sp.getString("abmd5version", "");
    }


    private void saveMd5Version(String md5Version) {
        SharedPreferences sp = AppConfig.getInstance().getSharedPreferences();
        sp.edit().putString("abmd5version", md5Version).apply();
    }

    /**
     * Zeroes the version at once on the caller's thread. The file and the subclass's in-memory
     * data are cleared later on the worker thread. The next request then sends ver 0, so any
     * version the server returns counts as new.
     */
    public void clearABInfo() {
        Logger2.info("clear ab info");
        mVersion = 0;
        pool.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(mContext.getFilesDir(), ABTEST_FILE);
                Logger2.debug("grayFile.getPath() " + file.getPath());
                FileUtil.deleteFile(file.getPath());
                clearABMemory();
            }
        });
    }

    /**
     * Replaces the pending hourly fetch with an immediate one on the timer thread.
     */
    public void getABTestConfigNow() {
        getABTestConfigDelay(0);
    }

    protected abstract void clearABMemory();

    protected abstract int getABVersion();

    protected abstract void saveABVersion(int version);

    protected abstract void parseAndSaveResult(HttpClient.HttpResult result);

    protected abstract void parseABConfig(JSONObject object, boolean fromNetwork);


    protected void initABTest(@NonNull String fileName, @NonNull String url, @NonNull JSONObject jsonObject) {
        hasInit = true;
        mUrl = url;
        ABTEST_FILE = fileName;
        mJsonObject = jsonObject;

        File file = new File(mContext.getFilesDir(), ABTEST_FILE);
        Logger2.debug("ABTEST_FILE:" + ABTEST_FILE + "  mUrl" + mUrl + "  mJsonObject:" + mJsonObject);
        // A missing file means first run: it is created empty and a fetch with version 0 starts on
        // this thread, with no MD5 check.
        if (!file.exists()) {
            try {
                file.createNewFile();
                // Kept in a field so saveABTestConfig can store it together with the config.
                mMD5Version = CharUtils.md5(jsonObject.toString());
                getABTestConfig();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    mMD5Version = CharUtils.md5(jsonObject.toString());
                    //  json的md5版本变了，就清除掉所有的数据，重新来请求
                    Logger2.debug("md5version " + mMD5Version + "  getMd5Version() " + getMd5Version());
                    // Cached data is reused only for the same request body. If the body's contents
                    // change, its MD5 changes and the cache is discarded.
                    if (getMd5Version().equals(mMD5Version)) {
                        String json = getABTestConfigFromDisk();
                        Logger2.debug("get gray config from file:" + json);
                        if (!TextUtils.isEmpty(json)) {

                            try {
                                JSONObject object = new JSONObject(json);
                                // Restores the version the subclass saved, so the following
                                // request can get a no-change reply.
                                mVersion = getABVersion();
                                parseABConfig(object, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Runs on this same worker thread: mVersion drops to 0 now, while deleting
                        // the file waits until this task ends.
                        clearABInfo();
                    }
                    // Fetches in every branch, after the cache was loaded, skipped or cleared.
                    getABTestConfig();
                }
            });
        }
    }

    /**
     * 存储AB测试信息到本地
     */
    protected synchronized void saveABTestConfig(JSONObject object) {
        // Both steps run later on the worker thread. The MD5 is stored first, then the file is
        // overwritten with the whole object, so the next startup reloads it only if the body's MD5
        // is the same.
        pool.execute(new Runnable() {
            @Override
            public void run() {
                saveMd5Version(mMD5Version);
                BufferedWriter writer = null;
                try {
                    String json = object.toString();
                    File file = new File(mContext.getFilesDir(), ABTEST_FILE);
                    FileWriter fileWriter = new FileWriter(file);
                    writer = new BufferedWriter(fileWriter);
                    writer.write(json);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.error("save error");
                } finally {
                    try {
                        writer.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }
}
