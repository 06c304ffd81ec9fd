/*
 * Fetches a user's reading records for one book type, one page at a time, and publishes each page
 * through LiveData. Each call to loadRecords requests the next page, using the offset that the
 * previous successful response returned.
 */
package com.obvalia.daltenix.readrecord

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.ApiClient
import com.alvevel.business.app.AppInstance
import com.alvevel.business.util.JsonUtil
import com.obvalia.daltenix.readrecord.model.ReadRecordEnt
import org.json.JSONObject

class ReadRecordViewModel : ViewModel() {

    val records = MutableLiveData<ReadRecordEnt>()

    val message = MutableLiveData<String>()

    var bookType = 0
    /**
     * This is the paging cursor sent with each request. Each successful response replaces it with
     * the offset from its own payload.
     */
    private var offset = 0L

    /**
     * Call this before loadRecords to restart or jump paging, for example setOffset(0) to reload
     * from the first page.
     */
    fun setOffset(offset: Long) {
        this.offset = offset
    }

    /**
     * Requests up to 10 items starting at the current offset. The callback posts the parsed page
     * to records, or posts to message when the request fails or when ent is missing or cannot be
     * parsed.
     */
    fun loadRecords() {
        JSONObject().apply {
            put("uid", AppInstance.getAppComponent().account.uid)
            put("booktype", bookType)
            put("offset", offset)
            put("limit", 10)
            ApiClient.post("/ugc/daltenix/mime/userlearnstate/list", this) { task ->
                task.response.also {
                    if (it.success) {
                        val ent = JsonUtil.fromJson(it.data.optJSONObject("ent")?.toString(), ReadRecordEnt::class.java)
                        if (null != ent) {
                            records.setValue(ent)
                            // Next page starts where the server says this one ended
                            offset = ent.offset
                        } else {

                            message.setValue("")
                        }
                    } else {
                        message.setValue("")
                    }
                }
            }
        }
    }

}
