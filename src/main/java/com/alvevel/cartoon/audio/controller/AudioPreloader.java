/*
 * Queues audio URLs and downloads them one at a time through the video cache's proxy URL, so the
 * items nearest the front are cached first. preload puts a new list at the front of the pending
 * queue and trims the queue to ten. downloadNext then starts a download unless one is already
 * running. Each finished task clears the downloader and pulls the next URL, so the chain keeps
 * going until the queue is empty. findPlayable and isCached report which playlist items are
 * already cached, upgrading URLs to https the same way preload does.
 */
package com.alvevel.cartoon.audio.controller;

import cn.cydevex.player.VideoCache;
import cn.cydevex.web.VoicePlayer;

import com.alvevel.business.app.AppHolder;
import com.alvevel.cartoon.base.model.CartoonMultimedia;
import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 播放列表预加载器
 */
public class AudioPreloader {
    private final String cacheDir;
    /**
     * 整个下载队列是单线程的，只有一个downloader，避免同时下载多个文件
     */
    private DownloadTask downloader;
    /**
     * The head of the queue is downloaded next. Duplicates are allowed, and URLs that are already
     * cached are skipped when they reach the head.
     */
    private LinkedList<String> pendingUrls;

    public AudioPreloader() {
        cacheDir = AppHolder.getInstance().getPathManager().getRootDir() + "/cartoon_audio_cache";
        pendingUrls = new LinkedList<>();
    }

    /**
     * Does nothing while the queue is empty or a download is running, so the finish listener is
     * what restarts it. The recursive call skips cached URLs, and its depth is bounded by the
     * queue length, which is at most ten after preload.
     */
    private void downloadNext() {
        if (pendingUrls.size() == 0) {
            return;
        }

        if (downloader != null) {
            return;
        }

        String url = pendingUrls.remove(0);
        if (VideoCache.isCached(url)) {
            downloadNext();
            return;
        }

        String proxyUrl = VideoCache.getProxyUrl(url);
        downloader = new DownloadTask(proxyUrl, HttpClient.requireInstance(),
                cacheDir, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                // The downloader must be cleared before calling downloadNext, because downloadNext
                // returns early while it is non-null.
                downloader = null;
                downloadNext();
            }
        });
        downloader.execute();
    }

    /**
     * @return 从当前播放index开始循环查找一个已缓存可以播放的，如果找不到返回null
     */
    public CartoonMultimedia findPlayable(ArrayList<CartoonMultimedia> playlist, int currentIndex) {
        for (int i = 0; i < playlist.size(); i++) {
            int index = (currentIndex + i) % playlist.size();
            if (isCached(playlist.get(index))) {
                return playlist.get(index);
            }
        }
        return null;
    }

    public boolean isCached(CartoonMultimedia mediaInfo) {
        // The same https upgrade as in preload keeps the cache lookup key identical to the key
        // that was queued.
        String url = VoicePlayer.upgradeToHttps(mediaInfo.getUrl());
        return VideoCache.isCached(url);
    }

    /**
     * 开始预加载列表文件
     */
    public void preload(ArrayList<CartoonMultimedia> mediaList) {
        // Walking backwards while inserting at 0 keeps list order at the front. For example, list
        // [a,b,c] and queue [x] become [a,b,c,x].
        for (int i = mediaList.size() - 1; i >= 0; i--) {
            String url = VoicePlayer.upgradeToHttps(mediaList.get(i).getUrl());
            pendingUrls.add(0, url);
        }

        int maxDownloadCount = 10;//从新列表开始，最多缓存10个文件
        // With 3 new and 12 old URLs, overflow is 5 and the last five old URLs are dropped. A new
        // list longer than ten loses its own tail. A negative overflow removes nothing.
        int overflow = pendingUrls.size() - maxDownloadCount;
        for (int i = 0; i < overflow; i++) {
            pendingUrls.removeLast();
        }

        downloadNext();
    }
}
