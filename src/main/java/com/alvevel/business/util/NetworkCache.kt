/*
 * Keeps a JSON payload per type key as a text file under the storage root and reads it back.
 * saveCache writes the payload, and loadCacheString reads it, falling back to a bundled asset when
 * the file is missing or empty. loadJsonObject parses that string. Read, write and parse errors
 * are printed and never thrown, so callers see only a null or empty result.
 */
package com.alvevel.business.util

import com.obvalia.utils.ContextUtil
import com.obvalia.utils.FileEx
import com.obvalia.utils.StorageManager
import org.json.JSONObject
import java.io.File

/**
 * 用于缓存Json字符串.
 */
object NetworkCache {
    /**
     * The object itself, for Java callers that write NetworkCache.instance.
     */
    @JvmField
    val instance: NetworkCache = this

    /**
     * Gives the asset name, so type "home" becomes "home.json", while the saved copy is
     * "Network_Cache_home.txt".
     */
    private fun jsonFileName(type: String): String {
        return "$type.json"
    }

    /**
     * The root path is concatenated as returned, with no separator added between it and the file
     * name.
     */
    private fun cacheFilePath(type: String): String {
        return StorageManager.getInstance().rootPath() + "Network_Cache_" + type + ".txt"
    }

    /**
     * A failed write is printed and swallowed, so the caller cannot tell whether the cache was
     * stored.
     */
    private fun writeCacheFile(type: String, jsonObj: JSONObject) {
        val cacheFile = cacheFilePath(type)
        try {
            FileEx.writeJson(jsonObj, File(cacheFile), "utf-8")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns null when no content was found or the text does not parse as a JSON object.
     */
    fun loadJsonObject(type: String): JSONObject? {
        val cacheString = loadCacheString(type)
        if (cacheString.isNullOrEmpty()) {
            return null
        }
        var json: JSONObject? = null
        try {
            json = JSONObject(cacheString)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }

    /**
     * Returns an empty string when neither the file nor the asset yields content; an exception
     * from either read leaves whatever data held before it.
     */
    fun loadCacheString(type: String): String? {
        var data = ""
        try {
            val file = File(cacheFilePath(type))
            if (file.exists()) {
                data = FileEx.stringFromFile(file, "utf-8")
            }
            // 缓存文件不存在或为空时读取assets中的默认数据
            if (data.isNullOrEmpty()) {
                data = FileEx.stringFromAssets(
                    ContextUtil.getContext().applicationContext.assets,
                    jsonFileName(type),
                    "utf-8"
                )
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        return data
    }

    fun saveCache(type: String, content: JSONObject) {
        writeCacheFile(type, content)
    }
}
