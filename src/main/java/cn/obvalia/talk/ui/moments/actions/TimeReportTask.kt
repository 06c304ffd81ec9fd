/*
 * One-shot report: execute loads status for the given reportTime through the weakly held view
 * model, then records the current time through ReportTask.
 */
package cn.obvalia.talk.ui.moments.actions

import cn.obvalia.talk.ui.moments.cells.IdCallback
import cn.obvalia.talk.ui.moments.parentcontrol.viewmodel.PCStatusViewModel

import com.obvalia.utils.Logger

import java.lang.ref.WeakReference

class TimeReportTask(viewModel: WeakReference<PCStatusViewModel>?, callback: IdCallback, reportTime: Long): ReportTask(callback) {
    private val viewModelRef = viewModel
    private val reportTime = reportTime
    override fun execute() {
        Logger.log("xpj i will be report time is $reportTime")
        // A cleared view model skips the load, but the callback still runs.
        viewModelRef?.get()?.loadStatusById(reportTime)
        super.execute()
    }
}
