/*
 * Sends a single report URL by creating a SyncRequestTask on the shared HttpClient and executing
 * it. The task is returned either way, whether or not execution was accepted.
 */
package app.ad.tracking

import com.obvalia.network.HttpClient
import com.obvalia.network.HttpTask
import com.obvalia.network.SyncRequestTask
import com.obvalia.utils.AppContext
import com.obvalia.utils.Logger2
import java.util.concurrent.RejectedExecutionException

object ReportSender {

    /**
     * 上报行为
     */
    fun sendReport(reportUrl: String, listener: HttpTask.TaskFinishListener): HttpTask {
        val client = HttpClient.getInstance(AppContext.getContext())
        val task = SyncRequestTask(reportUrl, false, client, false, listener)
        try {
            task.execute()
        } catch (e: RejectedExecutionException) {
            Logger2.error("ADLOG   not post the task")
        }
        return task
    }
}
