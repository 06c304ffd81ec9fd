/*
 * Maps the book detail response into EngLittleAlbumBean and converts a single EngBookInfo into
 * BookViewV2.BookInfo2, reusing BookMapper's difficulty and bubble helpers.
 */
package com.obvalia.daltenix.theme.mapper

import com.obvalia.daltenix.booklist.beans.EngBookInfo
import com.obvalia.daltenix.booklist.beans.EngLittleAlbumBean
import com.obvalia.daltenix.booklist.beans.net.EngNetLittleEntBean
import com.obvalia.daltenix.newpicturebook.allbook.ui.BookViewV2

object LittleBookMapper {

    /**
     * Unlike BookMapper's version, this one also copies playcount and introduction, passing every
     * argument by position.
     */
    private fun toBookInfoList(bean: EngNetLittleEntBean): List<EngBookInfo> {
        val infoList: MutableList<EngBookInfo> = mutableListOf()
        bean.ent.books.forEach {
            infoList.add(
                EngBookInfo(
                    it.title, it.cover.tiny, it.bookid, BookMapper.toDifficultInfo(it.commoninfo),
                    BookMapper.getBubbleType(it.readbubble, it.recordbubble), it.paytype,
                    it.playcount, it.introduction, it.booktype
                )
            )
        }
        return infoList
    }

    /**
     * difficultInfo.color becomes the icon URL and its name becomes recordKey. readStatus maps 1
     * to 0 and 2 to 3, and any other value, for example 4, maps to 4.
     */
    fun toBookView(bookInfo: EngBookInfo): BookViewV2.BookInfo2 {
        val bookData = BookViewV2.BookInfo2()
        bookData.coverUrl = bookInfo.avatar
        bookData.iconUrl = bookInfo.difficultInfo.color
        bookData.recordKey = bookInfo.difficultInfo.name
        // 阅读状态映射为记录类型
        when (bookInfo.readStatus) {
            1 -> {
                bookData.recordType = 0
            }
            2 -> {
                bookData.recordType = 3
            }
            else -> {
                bookData.recordType = 4
            }
        }
        bookData.setVipTypeFromCode(bookInfo.bookTag)
        return bookData
    }

    /**
     * The header fields, the paging values more and offset, and the mapped books are all passed by
     * position, so their order must match EngLittleAlbumBean's constructor.
     */
    fun toDetailBean(netLittleEntBean: EngNetLittleEntBean): EngLittleAlbumBean {
        return EngLittleAlbumBean(
            netLittleEntBean.ent.item.name, netLittleEntBean.ent.item.zhdesc,
            netLittleEntBean.ent.item.descbanner, netLittleEntBean.ent.item.difficulty,
            netLittleEntBean.ent.item.total, netLittleEntBean.ent.more,
            netLittleEntBean.ent.offset, toBookInfoList(netLittleEntBean)
        )
    }
}
