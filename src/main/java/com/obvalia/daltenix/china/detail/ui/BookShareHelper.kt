package com.obvalia.daltenix.china.detail.ui

import cn.cydevex.web.WebBridge
import com.alvevel.business.share.ShareManager
import com.obvalia.daltenix.china.detail.beans.ChineseBookBean

/**
 * Opens the share sheet for a Chinese picture book: the detail page and the reading end page
 * share the book as a web page with the title, text, link and picture the server gave.
 */
object BookShareHelper {

    /**
     * sheetTitle heads the sheet; title, content, url and picUrl are what gets shared. The
     * callback hears the channel picked and the share's result. bookId names the book shared;
     * the link already points at it.
     */
    @JvmStatic
    fun showShareDialog(
        shareManager: ShareManager,
        sheetTitle: String,
        bookId: Long,
        picUrl: String?,
        title: String,
        content: String,
        url: String,
        callback: WebBridge.ShareCallback
    ) {
        shareManager.setShareType(ShareManager.ShareType.kWebPage)
        shareManager.setCallback(callback)
        shareManager.setShareContent(title, content, url, null, picUrl)
        shareManager.showShareSheet(sheetTitle, true)
    }

    /**
     * Shares the book shown on the detail page, with its cover as the picture.
     */
    @JvmStatic
    fun shareBook(
        shareManager: ShareManager,
        sheetTitle: String,
        book: ChineseBookBean,
        title: String,
        content: String,
        url: String,
        callback: WebBridge.ShareCallback
    ) {
        showShareDialog(shareManager, sheetTitle, book.bookId, book.imageOriginUrl, title, content, url, callback)
    }
}
