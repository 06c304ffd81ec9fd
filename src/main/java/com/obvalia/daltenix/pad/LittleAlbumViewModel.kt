/*
 * Loads one page of books for a theme and publishes either the mapped album or an error message
 * through LiveData. loadAlbum hands off to requestBooks, which sends a JSON body through ApiClient
 * and, on a successful response, parses the data into LittleEntBean with JsonUtil. toLittleAlbum
 * copies the header fields and paging values, and toBookInfoList converts each book with
 * toBookInfo. Every failure path ends in onAlbumError, with 200 as the fallback code.
 */
package com.obvalia.daltenix.pad

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alvevel.business.util.JsonUtil
import com.obvalia.network.HttpTask
import com.obvalia.daltenix.theme.mapper.BookMapper
import app.net.ApiClient
import org.json.JSONObject

class LittleAlbumViewModel : ViewModel() {

    /**
     * Endpoint path sent with every book-page request.
     */
    private val bookListPath = "/ugc/daltenix/library/theme/book/get"

    val albumLiveData = MutableLiveData<LittleAlbumBeanPad>()
    val errorLiveData = MutableLiveData<String>()

    /**
     * Default success callback: it uses setValue, so it must run on the main thread, and observers
     * only ever see the latest album.
     */
    private val onAlbumLoaded: (LittleAlbumBeanPad) -> Unit = { littleAlblum ->
        albumLiveData.value = littleAlblum
    }

    /**
     * Default error callback: only the message reaches errorLiveData and the code is dropped, so a
     * failure with no message posts null.
     */
    private val onAlbumError: (Int, String?) -> Unit = { code, msg ->
        errorLiveData.value = msg
    }

    /**
     * Maps one server book to its pad model using the tiny cover size; BookMapper derives the
     * difficulty from commoninfo and a bubble type from the read and record bubble fields.
     */
    private fun toBookInfo(bookBean: LittleEntBean.Ent.Book): BookInfoPad {
        return BookInfoPad(
            bookBean.title,
            bookBean.cover.tiny,
            bookBean.bookid,
            BookMapper.toDifficultInfo(bookBean.commoninfo),
            BookMapper.getBubbleType(
                bookBean.readbubble,
                bookBean.recordbubble
            ),
            bookBean.paytype,
            bookBean.playcount,
            bookBean.introduction,
            bookBean.booktype,
        )
    }

    /**
     * Keeps the server's order; an empty books list gives an empty result.
     */
    private fun toBookInfoList(netLittleEntBean: LittleEntBean): MutableList<BookInfoPad> {
        val bookInfos = mutableListOf<BookInfoPad>()
        netLittleEntBean.ent.books.forEach {
            bookInfos.add(toBookInfo(it))
        }
        return bookInfos
    }

    /**
     * Reorders the arguments into requestBooks' order (offset first) and supplies the LiveData
     * callbacks and the default "network" tag.
     */
    fun loadAlbum(pid: Long, theme: Long, offset: Int, count: Int, bookType: Int) {
        requestBooks(offset, theme, pid, count, bookType, onAlbumLoaded, onAlbumError)
    }

    /**
     * The body renames count to "limit" and theme to "themeid", so the server sees offset,
     * themeid, pid, limit and booktype.
     */
    private fun requestBooks(offset: Int, theme: Long, pid: Long, count: Int, bookType: Int, onAlbumLoaded:(LittleAlbumBeanPad) -> Unit, onAlbumError: (Int, String?) -> Unit, tag:String = "network") {
        val json = JSONObject()
        json.put("offset", offset)
        json.put("themeid", theme)
        json.put("pid", pid)
        json.put("limit", count)
        json.put("booktype", bookType)
        ApiClient.requestWithTag(tag, bookListPath, json, object : HttpTask.TaskFinishListener {
            override fun onTaskFinish(task: HttpTask?) {
                // A null task, a null response or success == false all count as errors; for
                // example, a null response yields (200, null).
                if (task?.response == null || !task.response!!.success) {
                    onAlbumError.invoke(task?.response?.errorCode ?: 200, task?.response?.errorMessage)
                } else {
                    // The response data is turned back into a string and then parsed again into
                    // LittleEntBean.
                    val netLittleEntBean = JsonUtil.fromJson(task.response!!.data.toString(), LittleEntBean::class.java)
                    if (null != netLittleEntBean) {
                        onAlbumLoaded.invoke(toLittleAlbum(netLittleEntBean))
                    } else {
                        // Reached when the data cannot be parsed into a LittleEntBean.
                        onAlbumError.invoke(200, "return data is null")
                    }
                }
            }
        })
    }

    /**
     * Flattens ent.item header fields plus ent.more and ent.offset into one album; the offset is
     * the one the server returned, not the one requested.
     */
    fun toLittleAlbum(netLittleEntBean: LittleEntBean): LittleAlbumBeanPad {

        var mOffset = 0
        var name = netLittleEntBean.ent.item.name
        var zhName = netLittleEntBean.ent.item.zhdesc
        var descbanner = netLittleEntBean.ent.item.descbanner
        var difficult = netLittleEntBean.ent.item.difficulty
        var mountTip = netLittleEntBean.ent.item.total
        var more = netLittleEntBean.ent.more
        mOffset = netLittleEntBean.ent.offset
        val books = toBookInfoList(netLittleEntBean)

        return LittleAlbumBeanPad(name, zhName, descbanner, difficult, mountTip, more, mOffset, books)
    }
}
