/*
 * Converts a loaded ChineseBookDetailNetBean into a ChineseBookBean and sets it on the given
 * LiveData. clear() drops the LiveData reference, so a result that arrives after clearing is
 * discarded. Errors are not passed on.
 */
package com.obvalia.daltenix.api.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvalia.daltenix.api.DetailCallback
import com.obvalia.daltenix.china.detail.beans.ChineseBookBean
import com.obvalia.daltenix.china.detail.beans.ChineseBookDetailNetBean
import com.obvalia.daltenix.china.detail.beans.ChineseBookProductBean

class DetailListener(private var bookLiveData: MutableLiveData<ChineseBookBean?>?): DetailCallback {
    override fun onError(code: Int, reason: String) {
        // Load errors are ignored here.
    }

    override fun onDetailLoaded(netBean: ChineseBookDetailNetBean) {
        // setValue is LiveData's main-thread setter, so this callback must run on the main thread.
        bookLiveData?.setValue(buildBook(netBean))
    }

    fun clear() {
        bookLiveData = null
    }

    private fun buildBook(bean: ChineseBookDetailNetBean): ChineseBookBean {
        val bookInfo = bean.ent.bookinfo
        val classifyInfos = bean.ext.classifyinfo

        // Both classify entries are looked up by id in the ext classify list; an id with no
        // matching entry gives null.
        val firstClassify = classifyInfos.firstOrNull { it.id == bookInfo.firstclassifyid }
        // A second classify id of 0 is treated as having no second category.
        val secondClassify = if (bookInfo.secondclassifyid == 0L) {
            null
        } else {
            classifyInfos.firstOrNull { it.id == bookInfo.secondclassifyid }
        }

        // Builds the category label. For example, first "Fiction" and second "Mystery" give
        // "Fiction-Mystery"; with no second category it gives "Fiction"; if neither is found it
        // gives "".
        val category = if (secondClassify != null) {
            "${firstClassify?.name}-${secondClassify.name}"
        } else {
            firstClassify?.name ?: ""
        }

        val productInfo = bean.ent.productinfo
        // The product bean takes its product id and type from productinfo but its book type from
        // bookinfo; iscollect carries the current collect state.
        return ChineseBookBean(
            bookInfo.title,
            bookInfo.bookid,
            bookInfo.tags,
            bookInfo.introduction,
            bookInfo.booktype,
            category,
            bookInfo.cover.origin,
            bookInfo.cover.tiny,
            productInfo.iscollect,
            bookInfo.paytype,
            ChineseBookProductBean(
                productInfo.productid,
                productInfo.producttype,
                bookInfo.booktype
            )
        )
    }
}
