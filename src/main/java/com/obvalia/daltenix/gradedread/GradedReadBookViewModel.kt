/*
 * Backs the graded-reading book detail screen through BookDetailSource. loadDetail, loadReport and
 * loadSharePic each post a bookid to their own endpoint and publish the parsed result into the
 * matching detail, report or sharePic LiveData. The three loaders are independent and can be
 * called in any order; each stores its request in requests, which onCleared walks to cancel them.
 * Only a failed detail load is logged, while a failed report or share load posts nothing.
 */
package com.obvalia.daltenix.gradedread

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.ApiClient
import apm.log.ApmLogger
import com.google.gson.Gson
import com.obvalia.network.FormRequest
import com.obvalia.network.HttpTask
import com.alvevel.cartoon.base.model.RespData
import com.obvalia.daltenix.quality.model.QualifyEnt
import com.obvalia.daltenix.quality.model.QualifyExt
import com.obvalia.daltenix.quality.model.StudyReportBean
import org.json.JSONObject

class GradedReadBookViewModel : ViewModel(), BookDetailSource {
    //请求队列
    private val requests = arrayListOf<FormRequest>()
    override val detail: MutableLiveData<RespData<QualifyEnt, QualifyExt>> = MutableLiveData()
    override val report: MutableLiveData<StudyReportBean> = MutableLiveData()
    override val sharePic: MutableLiveData<String> = MutableLiveData()

    /**
     * 学习报告
     */
    override fun loadReport(bookId: Long) {
        val params = JSONObject()
        params.put("bookid", bookId)
        val request = ApiClient.request("/ugc/gradedread/book/report/get", params,
            object : HttpTask.TaskFinishListener {
                override fun onTaskFinish(task: HttpTask) {
                    if (task.response.success) {
                        // The report type has no generic parameters, so a plain class literal is
                        // enough for Gson, unlike the detail response, which needs
                        // GradedReadDetailType.
                        val bean = Gson().fromJson(
                            task.response.data.toString(),
                            StudyReportBean::class.java
                        )
                        report.postValue(bean)
                    }
                }
            })
        requests.add(request)
    }

    /**
     * 分享图
     */
    override fun loadSharePic(bookId: Long) {
        val params = JSONObject()
        params.put("bookid", bookId)
        val request = ApiClient.request("/ugc/gradedread/book/report/share", params,
            object : HttpTask.TaskFinishListener {
                override fun onTaskFinish(task: HttpTask) {
                    if (task.response.success) {
                        // The picture address sits at ent.sharepic in the response data; if ent is
                        // absent, the callback returns without posting.
                        val pic = task.response.data.optJSONObject("ent")
                            ?.optString("sharepic") ?: return
                        sharePic.postValue(pic)
                    }
                }
            })
        requests.add(request)
    }

    /**
     * 详情数据
     */
    override fun loadDetail(bookId: Long) {
        val params = JSONObject()
        params.put("bookid", bookId)
        val request = ApiClient.request("/ugc/gradedread/book/detail",
            params, object : HttpTask.TaskFinishListener {
                override fun onTaskFinish(task: HttpTask) {
                    if (task.response.success) {
                        // Uses the same ent/ext response shape as the boutique detail but comes
                        // from the graded-read endpoint. Failures are logged under event code 1007
                        // with the request URL.
                        val bean = Gson().fromJson<RespData<QualifyEnt, QualifyExt>>(
                            task.response.data.toString(),
                            GradedReadDetailType().type
                        )
                        detail.postValue(bean)
                    }else{
                        ApmLogger.logEvent("绘本详情页_数据加载失败", "1007", "${task.url} fail")
                    }
                }
            })
        requests.add(request)
    }

    override fun onCleared() {
        super.onCleared()
        for (request in requests) {
            request.cancel()
        }
    }
}
