/*
 * Fragment counterpart of the parent-control base: it observes a fragment-scoped PCStatusViewModel
 * and forwards status to the shared ReportManager. The manager reference is nullable, filled only
 * once an activity is attached and cleared in onDestroy, so every call goes through a null-safe
 * getter. Binding happens on each onResume with the host activity. Three signals drive pause and
 * resume: hidden changes, lifecycle pause and resume while visible and not hidden, and the
 * user-visible hint.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.obvalia.talk.ui.moments.callbacks.MomentsUtils
import cn.obvalia.talk.ui.moments.cells.ReportProcessor
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCStatusBean
import cn.obvalia.talk.ui.moments.parentcontrol.viewmodel.PCStatusViewModel
import cn.obvalia.talk.ui.moments.report.ReportManager
import java.util.concurrent.atomic.AtomicBoolean

abstract class PCAbstractFragment : Fragment() {

    /**
     * Null before attachment and after onDestroy; during those times calls through getControl do
     * nothing.
     */
    private var control: ReportManager? = null
    private var overTimeView: ReportProcessor? = null
    private var showDiaView: ReportProcessor? = null
    /**
     * Set in onCreate; onResume relies on it for binding.
     */
    protected lateinit var viewModel: PCStatusViewModel
    private val paused = AtomicBoolean(false)


    /**
     * Does nothing while detached, so early pause or resume only flips the paused flag.
     */
    private fun ensureControl() {
        if (activity == null) {
            return
        }
        if (control == null) {
            control = ReportManager
        }
    }

    private fun pauseControl() {
        ensureControl()
        paused.set(true)
        control?.onParentControlStop(this.hashCode())
    }

    private fun resumeControl() {
        ensureControl()
        paused.set(false)
        control?.onParentControlStart(this.hashCode())
    }


    protected fun setShowDiaView(showDiaView: ReportProcessor?) {
        this.showDiaView = showDiaView
    }

    protected fun getControl(): ReportManager? {
        return control
    }

    protected fun getOverTimeView(): ReportProcessor? {
        return overTimeView
    }

    protected fun getShowDiaView(): ReportProcessor? {
        return showDiaView
    }

    protected fun setOverTimeView(overTimeView: ReportProcessor?) {
        this.overTimeView = overTimeView
    }

    override fun onCreate(bundle: Bundle?) {
        MomentsUtils.log("xpj  parent init control .... $this ")
        // Scoped to this fragment, so sibling fragments each hold their own status.
        viewModel = ViewModelProviders.of(this).get(PCStatusViewModel::class.java)
        ensureControl()
        viewModel.getStatus().observe(this, Observer<PCStatusBean> { pcStatusBean ->
            if (pcStatusBean.isOpenControl && !pcStatusBean.isOverTime) {
                getControl()?.setReportEnabled(true)
            } else {
                getControl()?.setReportEnabled(false)
            }

            // Unlike the remind branch, overtime is forwarded even while paused.
            if (pcStatusBean.isOverTime) {
                getControl()?.processOverTime(pcStatusBean, getOverTimeView())
            }

            if (pcStatusBean.isShowDia&&!paused.get()) {
                MomentsUtils.log("RRRRRRRRRRRRR fragment will show remind. $this ")
                getControl()?.processRemind(pcStatusBean, getShowDiaView())
            }


            // The hint defaults to true, so only fragments marked off-screen skip starting the
            // cycle.
            if (pcStatusBean.isOpenControl && !pcStatusBean.isOverTime && userVisibleHint) {
                getControl()?.startCycle()
            }
        })
        super.onCreate(bundle)
    }

    override fun onDestroy() {
        // A later ensureControl can restore the reference if an activity is still attached.
        if (control != null)
            control = null
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            pauseControl()
        } else {
            resumeControl()
        }
    }

    override fun onPause() {
        super.onPause()
        // Hidden or off-screen fragments were already paused by onHiddenChanged or
        // setUserVisibleHint, so only the visible one is notified here.
        if (userVisibleHint && !isHidden) {
            pauseControl()
        }
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint && !isHidden) {
            resumeControl()
        }
        // Rebinding on every resume re-attaches this fragment's model to the host activity after
        // it returns.
        ReportManager.bind(activity as FragmentActivity, viewModel!!)
    }

    override fun setUserVisibleHint(visible: Boolean) {
        // This can run before onCreate, when control is still null and only the flag changes.
        super.setUserVisibleHint(visible)
        if (visible) {
            resumeControl()
        } else if (visible == false) {
            pauseControl()
        }
    }

}
