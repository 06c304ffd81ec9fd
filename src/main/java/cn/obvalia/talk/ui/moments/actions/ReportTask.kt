/*
 * Base report task whose execute hands the current wall-clock time in milliseconds to its
 * callback.
 */
package cn.obvalia.talk.ui.moments.actions

import cn.obvalia.talk.ui.moments.cells.IdCallback

abstract class ReportTask(callback: IdCallback) : DeferredAction(){
    private val callback = callback
    override fun execute() {
        callback.onIdSelected(System.currentTimeMillis())
    }
}
