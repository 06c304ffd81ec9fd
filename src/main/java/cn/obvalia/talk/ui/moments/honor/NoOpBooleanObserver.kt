/*
 * Observer for Boolean LiveData whose callback has no effect for any value.
 */
package cn.obvalia.talk.ui.moments.honor

import androidx.lifecycle.Observer

object NoOpBooleanObserver : Observer<Boolean> {
    override fun onChanged(value: Boolean?) {
        if (value == true) {
            return
        }
    }
}
