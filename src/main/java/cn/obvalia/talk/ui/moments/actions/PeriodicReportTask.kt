/*
 * Repeating report: each execute loads status through the weakly held view model, reposts this
 * task 60000 ms later, then lets ReportTask record the time.
 */
package cn.obvalia.talk.ui.moments.actions

import android.os.Handler

import cn.obvalia.talk.ui.moments.cells.IdCallback
import cn.obvalia.talk.ui.moments.parentcontrol.viewmodel.PCStatusViewModel

import com.obvalia.utils.Logger

import java.lang.ref.WeakReference

class PeriodicReportTask(viewModel: WeakReference<PCStatusViewModel>?, callback: IdCallback, handler: Handler?) : ReportTask(callback)  {
    private val viewModelRef = viewModel
    private val handler = handler
    override fun execute() {
        Logger.log("xpj  i will be report after 60s ........")
        viewModelRef?.get()?.loadStatusById(60)
        // A null handler stops the repetition after this run.
        handler?.postDelayed(this, 60000L)
        super.execute()
    }
}
