/*
 * Sends a word to the dictionary query endpoint and reports the result through LookupCallback.
 * When the response succeeds, the info object nested under ent is parsed into a
 * DictionaryQueryResult and passed to onSuccess; otherwise the response's error message goes to
 * onError.
 */
package com.obvalia.daltenix.learn.ui.common.dictionary

import app.net.ApiClient
import com.obvalia.network.HttpTask
import org.json.JSONObject

class DictionaryLookup {

    companion object {
        fun query(word: String, listener: LookupCallback) {

            try {
                val json = JSONObject()
                json.put("q", word)
                ApiClient.request("/dictionary/query", json, object : HttpTask.TaskFinishListener{
                    override fun onTaskFinish(task: HttpTask?) {
                        val response = task!!.response
                        if (response.success) {
                            val data = response.data
                            // Both keys are read with opt calls, so a missing ent or info gives
                            // parse null instead of throwing.
                            val ent = data.optJSONObject("ent")
                            val i = ent?.optJSONObject("info")
                            val dauRes = DictionaryQueryResult()
                            dauRes.parse(i)
                            listener.onSuccess(dauRes)
                        }
                        else {
                            listener.onError(response.errorMessage())
                        }
                    }
                })
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Each finished request calls exactly one of these two methods, depending on response.success.
     */
    interface LookupCallback {
        fun onSuccess(result: DictionaryQueryResult)
        fun onError(err: String)
    }
}
