/*
 * Chain of processors: dispatch offers a bean to this processor and, unless process returns true,
 * forwards it along the links set by setNext.
 */
package cn.obvalia.talk.ui.moments.cells

import androidx.fragment.app.FragmentActivity

import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCStatusBean

/**
 * 消费器
 */
abstract class ReportProcessor {
    private var next: ReportProcessor? = null

    fun setNext(processor: ReportProcessor?) {
        next = processor
    }

    fun dispatch(activity: FragmentActivity?, bean: PCStatusBean) {
        if (process(activity, bean)) {
            return
        }
        // With no next link, the bean goes unhandled here.
        next?.dispatch(activity, bean)
    }

    open fun start() {

    }

    open fun stop() {

    }

    abstract fun process(activity: FragmentActivity?, bean: PCStatusBean): Boolean

}
