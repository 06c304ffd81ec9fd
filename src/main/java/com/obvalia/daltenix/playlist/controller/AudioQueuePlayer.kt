/*
 * Plays a queue of audio URLs by making sure each one is in the disk cache in turn. playAll trims
 * the list to maxSize and starts playNext, which takes the head entry and moves on at once if it
 * is already cached; otherwise it waits for onCached. The playing flag decides whether a cache
 * callback advances the queue.
 */
package com.obvalia.daltenix.playlist.controller

import app.util.DiskCacheManager as DiskLruCacheUtil

class AudioQueuePlayer private constructor(private val maxSize: Int) : DiskLruCacheUtil.Listener {

    private var audioUrlList = ArrayList<String>()
    private val cacheUtil= DiskLruCacheUtil.getInstance()

    private var playing = false

    private fun playNext() {
        if (audioUrlList.isEmpty()) {
            return
        }

        val url = audioUrlList[0]
        audioUrlList.remove(url)

        playing = true
        // Already cached entries are skipped; otherwise the next one follows from onCached
        if (DiskLruCacheUtil.getInstance().isCached(url)) {
            playNext()
        } else {
            cacheUtil.cacheWithListener(url, this)
        }
    }

    private fun reset() {
        playing = false
    }

    override fun onCached(url: String?) {
        if (playing) {
            playNext()
        }
    }

    fun playAll(audioInfos: ArrayList<String>) {
        reset()
        val size = audioInfos.size
        // With maxSize 3 and 5 URLs, the first 3 are copied. At or under the limit the caller's
        // own list is used, so playNext removes entries from it.
        audioUrlList = if (size > maxSize) {
            ArrayList(audioInfos.subList(0, maxSize))
        } else {
            audioInfos
        }
        playNext()
    }

    companion object {
        fun create(maxSize: Int) = AudioQueuePlayer(maxSize)
    }
}
