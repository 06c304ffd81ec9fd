/*
 * Base activity that ties the shared ReportManager object to an activity-scoped PCStatusViewModel.
 * onCreate binds the two and observes status updates. Each update switches reporting on or off and
 * passes overtime and remind states to the processor views set by the subclass. It starts the
 * cycle when control is open and not over time. onPause and onResume set the paused flag and
 * notify the manager under this activity's hash code, but they skip all of this when a Checkable2
 * checker is set and reports unavailable. Views and checker are read on each delivery, so setting
 * them in a subclass's onCreate is early enough.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.base

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.obvalia.talk.ui.moments.callbacks.MomentsUtils
import cn.obvalia.talk.ui.moments.cells.Checkable2
import cn.obvalia.talk.ui.moments.cells.ReportProcessor
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCStatusBean
import cn.obvalia.talk.ui.moments.parentcontrol.viewmodel.PCStatusViewModel
import cn.obvalia.talk.ui.moments.report.ReportManager
import com.alvevel.business.app.BaseActivity
import java.util.concurrent.atomic.AtomicBoolean

abstract class PCAbstractActivity:BaseActivity() {
    /**
     * Assigned only in onCreate; calling getControl earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var control: ReportManager
    private var overTimeView: ReportProcessor? = null
    private var showDiaView: ReportProcessor? = null
    private lateinit var statusViewModel: PCStatusViewModel
    private var checker: Checkable2? = null
    /**
     * Set in onPause and cleared in onResume; while true, overtime and remind states are not
     * forwarded to the manager.
     */
    private val paused = AtomicBoolean(false)

    protected fun getControl():ReportManager {
        return  control
    }
    protected fun getOverTimeView():ReportProcessor? {
        return overTimeView
    }
    protected fun getShowDiaView():ReportProcessor? {
        return showDiaView
    }
    protected fun getChecker():Checkable2? {
        return checker
    }

    protected fun getStatusViewModel():PCStatusViewModel {
        return statusViewModel
    }

    protected fun setOverTimeView(overTimeView:ReportProcessor?){
        this.overTimeView = overTimeView
    }

    protected fun setShowDiaView(showDiaView:ReportProcessor?){
        this.showDiaView = showDiaView
    }

    protected fun setChecker(checker: Checkable2?) {
        this.checker = checker
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // ReportManager is a Kotlin object, so every activity and fragment shares this one
        // instance.
        control = ReportManager
        MomentsUtils.log(" parent init control .... $this ")
        statusViewModel = ViewModelProviders.of(this).get(PCStatusViewModel::class.java)
        control.bind(this, statusViewModel)
        // LiveData delivers only while this activity is at least started and drops the observer on
        // destroy.
        statusViewModel.getStatus().observe(this, Observer<PCStatusBean> { pcStatusKtBean ->
            if (pcStatusKtBean.isOpenControl && !pcStatusKtBean.isOverTime) {
                control.setReportEnabled(true)
            } else {
                control.setReportEnabled(false)
            }

            if (pcStatusKtBean.isOverTime&&!paused.get()) {
                control.processOverTime(pcStatusKtBean, overTimeView)
            }

            if (pcStatusKtBean.isShowDia&&!paused.get()) {
                MomentsUtils.log("RRRRRRRRRRRRRRRRRRRR activity will show remind. $this ")
                control.processRemind(pcStatusKtBean, showDiaView)
            }

            // The cycle is only started while the checker, if any, reports availability
            val v = this@PCAbstractActivity.checker
            // With no checker set, the cycle check below always runs.
            if (v != null) {
                if (!v.isAvailable) {
                    return@Observer
                }
            }

            if (pcStatusKtBean.isOpenControl && !pcStatusKtBean.isOverTime) {
                control.startCycle()
            }
        })
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Undoes the bind made in onCreate for this activity.
        control.unbind(this)
        super.onDestroy()
    }

    override fun onPause() {
        // An unavailable checker makes pause leave both the paused flag and the manager untouched.
        if (checker != null) {
            if (!checker!!.isAvailable) {
                super.onPause()
                return
            }
        }
        paused.set(true)
        // The hash code identifies this activity; onResume passes the same value to
        // onParentControlStart.
        control.onParentControlStop(this.hashCode())
        super.onPause()

    }

    override fun onResume() {
        if (checker != null) {
            if (!checker!!.isAvailable) {
                super.onResume()
                return
            }
        }
        paused.set(false)
        control.onParentControlStart(this.hashCode())
        super.onResume()
    }
}
