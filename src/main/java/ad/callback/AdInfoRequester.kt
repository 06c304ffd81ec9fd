/*
 * Sends a tagged request to the ad-info endpoint and turns each finished HttpTask into one
 * AdNetCallback call. A parsed AdNetResult goes to onAdResult, and every other outcome goes to
 * onError as a NetworkErrorBean.
 */
package ad.callback

import app.net.ApiClient
import app.network.NetworkErrorBean
import com.alvevel.business.adv2.data.AdNetResult
import com.alvevel.business.util.JsonUtil
import com.obvalia.network.HttpTask
import org.json.JSONObject

object AdInfoRequester {

    /**
     * The tag defaults to "network". The return value is whatever ApiClient.requestWithTag gives
     * back, so it may be null.
     */
    fun requestAdInfo(
        listener: AdNetCallback,
        json: JSONObject?,
        tag: String = "network"
    ): HttpTask? {
        return ApiClient.requestWithTag(
            tag,
            "/bookbusinessapi/ad/info/get",
            json,
            object : HttpTask.TaskFinishListener {

                override fun onTaskFinish(task: HttpTask?) {
                    val result = task?.response
                    if (result != null) {
                        if (result.success) {
                            val resultData = JsonUtil.fromJson(
                                result.data.toString(),
                                AdNetResult::class.java
                            )
                            // A successful response whose data does not map to AdNetResult is
                            // still reported as an error, with the response's own errorCode and
                            // errorMessage.
                            if (resultData == null) {
                                listener.onError(
                                    NetworkErrorBean(
                                        result.errorCode,
                                        result.errorMessage
                                    )
                                )
                            } else {
                                listener.onAdResult(resultData)
                            }
                        } else {
                            listener.onError(
                                NetworkErrorBean(
                                    result.errorCode,
                                    result.errorMessage
                                )
                            )
                        }
                    } else {
                        // A missing task or response gets the fixed code -1000 and a generic
                        // message instead of server-supplied values.
                        listener.onError(NetworkErrorBean(-1000, "error msg"))
                    }
                }

            })
    }
}
