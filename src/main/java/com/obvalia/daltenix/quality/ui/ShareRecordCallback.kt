package com.obvalia.daltenix.quality.ui

import com.obvalia.network.HttpTask
import com.obvalia.utils.Logger2

/**
 * Result of the share record report sent when a share starts. Nothing on screen depends on it; a
 * failed report is logged.
 */
class ShareRecordCallback : HttpTask.TaskFinishListener {
    override fun onTaskFinish(task: HttpTask?) {
        val response = task?.response
        if (response == null || !response.success) {
            Logger2.error("share record report failed: " + (response?.errorMessage() ?: "no response"))
        }
    }
}
