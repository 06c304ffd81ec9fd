/*
 * Turns the network beans for a theme's book list and header into UI beans, copying fields and
 * keeping list order. Its toDifficultInfo and getBubbleType helpers are also used by
 * LittleBookMapper.
 */
package com.obvalia.daltenix.theme.mapper

import com.obvalia.daltenix.booklist.beans.EngBigBooksBean
import com.obvalia.daltenix.booklist.beans.EngBigHeaderBean
import com.obvalia.daltenix.booklist.beans.EngBigTitleBean
import com.obvalia.daltenix.booklist.beans.EngBookDifficultInfo
import com.obvalia.daltenix.booklist.beans.EngBookInfo
import com.obvalia.daltenix.booklist.beans.net.EngNetBigGetBooksEntBean
import com.obvalia.daltenix.booklist.beans.net.EngNetBigGetSubTitleEntBean
import com.obvalia.daltenix.booklist.beans.net.EngNetCommonInfo

object BookMapper {

    /**
     * Only the tiny cover URL is kept. Because booktype is passed by name, the constructor
     * parameters between paytype and booktype keep their defaults.
     */
    private fun toBookInfoList(bean: EngNetBigGetBooksEntBean): List<EngBookInfo> {
        val infoList: MutableList<EngBookInfo> = mutableListOf()
        bean.ent.items.forEach {
            infoList.add(
                EngBookInfo(
                    it.title, it.cover.tiny, it.bookid,
                    toDifficultInfo(it.commoninfo),
                    getBubbleType(it.readbubble, it.recordbubble), it.paytype,
                    booktype = it.booktype
                )
            )
        }
        return infoList
    }

    /**
     * Each sub entry becomes a title bean made of its name and id, in response order.
     */
    private fun toSubTitleList(bean: EngNetBigGetSubTitleEntBean): List<EngBigTitleBean> {
        val infoList: MutableList<EngBigTitleBean> = mutableListOf()
        bean.ent.sub.forEach {
            infoList.add(
                EngBigTitleBean(it.name, it.id)
            )
        }
        return infoList
    }

    fun toDifficultInfo(info: EngNetCommonInfo): EngBookDifficultInfo {
        return EngBookDifficultInfo(info.difficulty, info.name, info.bgimg)
    }

    /**
     * The more and offset values are copied straight from ent, alongside the mapped items.
     */
    fun toBookList(bookOrigin: EngNetBigGetBooksEntBean): EngBigBooksBean {
        return EngBigBooksBean(
            toBookInfoList(bookOrigin), bookOrigin.ent.more,
            bookOrigin.ent.offset
        )
    }

    fun toSubTitle(subOrigin: EngNetBigGetSubTitleEntBean): EngBigHeaderBean {
        return EngBigHeaderBean(
            subOrigin.ent.item.zhdesc, subOrigin.ent.item.name,
            subOrigin.ent.item.descbanner, toSubTitleList(subOrigin)
        )
    }

    /**
     * recordBubble takes priority over readBubble: (true, true) and (false, true) give 4, (true,
     * false) gives 2, and (false, false) gives 1.
     */
    fun getBubbleType(readBubble: Boolean, recordBubble: Boolean): Int {
        return if (recordBubble) 4
        else if (readBubble) 2
        else 1
    }

}
