/*
 * Sends a Request2 through ApiClient and turns the finished HttpTask into a ResultBuilder for the
 * request's listener. load passes the suffix and JSON body to ApiClient along with a
 * ResponseListener bound to that same request. When the task finishes, a missing or failed
 * response becomes an error result. A successful one carries the body's "ent" object.
 */
package app.callbacks

import app.network2.ApiClient
import com.obvalia.network.HttpTask

class NetworkRequester : DataLoader<ResultBuilder> {


    class ResponseListener(private val requestModel: Request2<ResultBuilder>) :
        HttpTask.TaskFinishListener {


        override fun onTaskFinish(task: HttpTask) {
            task.run {
                val response = this.response
                if (response == null) {
                    // With no response at all, the error message is empty.
                    requestModel.listener.onResult(ResultBuilder().setError(""))
                    return
                }
                if (response.isSuccess) {
                    val data = response.data
                    // "ext" is passed along, but setResult does not store it.
                    requestModel.listener.onResult(
                        ResultBuilder().setResult(
                            data?.optJSONObject("ent"), data?.optJSONObject("ext")
                        )
                    )
                } else {
                    requestModel.listener.onResult(ResultBuilder().setError(response.errorMessage()))
                }
            }
        }
    }

    override fun load(requestModel: Request2<ResultBuilder>) {
        ApiClient.request(
            requestModel.suffix,
            requestModel.json,
            ResponseListener(requestModel)
        )
    }
}
