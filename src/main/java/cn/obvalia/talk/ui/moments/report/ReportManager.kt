/*
 * Process-wide coordinator for parent-control reporting. bind supplies weak references to the
 * activity and view model. startCycle schedules a report on a main-looper handler that repeats
 * every 60 seconds. onParentControlStop cancels it and posts one final report for the time elapsed
 * since startTime. processOverTime and processRemind let a caller's token processor consume a bean
 * first, else hand it to the fixed dialog processors, but only while the bound activity is in the
 * foreground.
 */
package cn.obvalia.talk.ui.moments.report

import android.os.Handler
import android.os.Looper

import androidx.fragment.app.FragmentActivity

import cn.obvalia.talk.ui.moments.actions.PeriodicReportTask
import cn.obvalia.talk.ui.moments.actions.TimeReportTask
import cn.obvalia.talk.ui.moments.cells.IdCallback
import cn.obvalia.talk.ui.moments.callbacks.MomentsUtils
import cn.obvalia.talk.ui.moments.cells.ReportProcessor
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCStatusBean
import cn.obvalia.talk.ui.moments.parentcontrol.viewmodel.PCStatusViewModel

import com.alvevel.business.app.ActivityTracker

import java.lang.ref.WeakReference

object ReportManager : IdCallback {
    /**
     * Wall-clock milliseconds of the last control start or report; the final report measures from
     * here.
     */
    private var startTime = 0L
    /**
     * Keeps startCycle from scheduling a second repeating task; it is cleared on stop.
     */
    private var cycleStarted = false
    private var activityRef: WeakReference<FragmentActivity>? = null
    private var viewModelRef: WeakReference<PCStatusViewModel>? = null
    private var handler: Handler? = Handler(Looper.getMainLooper())

    private fun refreshViewModel() {
        viewModelRef?.get()?.apply {
            //刷新状态
            this.loadStatus()
        }
    }

    private var reportEnabled = true
    /**
     * Kept across calls, so stop can cancel the pending jump this processor scheduled.
     */
    private var overTimeProcessor : ReportProcessor = TenSecondProcessor()
    private var remindProcessor : ReportProcessor = TenMinuteProcessor()

    /**
     * Called by ReportTask.execute with the current time, which restarts the interval measured by
     * the next report.
     */
    override fun onIdSelected(id: Long) {
        startTime = id
    }

    fun bind(activity: FragmentActivity, viewModel: PCStatusViewModel) {
        activityRef = WeakReference(activity)
        viewModelRef = WeakReference(viewModel)
    }

    fun startCycle() {
        MomentsUtils.log("xpj start cycle report..............first remove all task is stop: ${cycleStarted} is report : ${reportEnabled}")
        if (cycleStarted || !reportEnabled) {
            return
        }
        cycleStarted = true
        //1分钟进行一次上报
        handler?.postDelayed(PeriodicReportTask(viewModelRef, this@ReportManager, handler), 60000L)
    }

    fun unbind(activity: FragmentActivity) {
        // Clears only when the same activity unbinds, so an older activity's unbind does not drop
        // a newer bind.
        if (activityRef?.get() == activity) {
            activityRef = null
        }
    }

    fun processOverTime(bean: PCStatusBean, token: ReportProcessor?) {
        MomentsUtils.log("xpj ot processor is ${overTimeProcessor} token is  consumer processor ${token}")
        val currentConsumeRet = token?.process(activityRef?.get(), bean)?: false
        if (currentConsumeRet) {
            MomentsUtils.log("${token.toString()} processOverTime dont show dia log. ")
            return
        }
        activityRef?.get()?.let {
            // Dialogs are shown only over the foreground activity; a cleared reference shows
            // nothing.
            if (it != ActivityTracker.getCurrentActivity()) {
                return
            }
            overTimeProcessor.dispatch(it, bean)
        }
    }

    fun processRemind(bean: PCStatusBean, token: ReportProcessor?) {
        MomentsUtils.log("xpj rm processor is ${remindProcessor} token is remind processor : ${token}")
        val currentConsumeRet = token?.process(activityRef?.get(), bean)?: false
        if (currentConsumeRet) {
            return
        }
        activityRef?.get()?.let {
            if (it != ActivityTracker.getCurrentActivity()) {
                return
            }
            remindProcessor.dispatch(it, bean)
        }
    }

    fun setReportEnabled(enabled: Boolean) {
        this.reportEnabled = enabled
    }

    fun onParentControlStart(token: Int) {
        MomentsUtils.log("xpj parent control token is : $token time : ${startTime} current token :")
        startTime = System.currentTimeMillis()
        refreshViewModel()
    }

    fun onParentControlStop(token: Int) {
        MomentsUtils.log("xpj stop ..... parent control token is : $token time : ${startTime} current isReport :${reportEnabled}")
        overTimeProcessor.stop()
        cycleStarted = false
        // Removes the repeating periodic task and any queued final report before a new one is
        // posted.
        handler?.removeCallbacksAndMessages(null)
        if (!reportEnabled) {
            return
        }
        val currentTime = System.currentTimeMillis()
        // Example: a start at 1,000 ms and a stop at 91,000 ms give a period of 90,000, which is
        // passed to msToSecondsPlusOne.
        val period = currentTime - startTime
        // Non-positive periods, such as after a backwards clock change, post nothing.
        if (period <= 0) {
            return
        }
        val reportTime = MomentsUtils.msToSecondsPlusOne(period)
        handler?.post(TimeReportTask(viewModelRef, this@ReportManager, reportTime))
    }
}
