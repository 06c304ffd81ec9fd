package com.obvalia.daltenix.gradedread

import androidx.lifecycle.MutableLiveData
import com.alvevel.cartoon.base.model.RespData
import com.obvalia.daltenix.quality.model.QualifyEnt
import com.obvalia.daltenix.quality.model.QualifyExt
import com.obvalia.daltenix.quality.model.StudyReportBean

/**
 * A book detail screen's data: the detail, the study report and the share picture, each published
 * on its LiveData once the matching load finishes.
 */
interface BookDetailSource {
    val detail: MutableLiveData<RespData<QualifyEnt, QualifyExt>>
    val report: MutableLiveData<StudyReportBean>
    val sharePic: MutableLiveData<String>

    fun loadDetail(bookId: Long)

    fun loadReport(bookId: Long)

    fun loadSharePic(bookId: Long)
}
