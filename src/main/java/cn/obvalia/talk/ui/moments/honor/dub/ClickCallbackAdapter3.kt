/*
 * Wraps a function as a View.OnClickListener; DupTwoChoiceView uses it for both of its choice
 * buttons.
 */
package cn.obvalia.talk.ui.moments.honor.dub

import android.view.View

internal class ClickCallbackAdapter3(private val callback: (View) -> Unit): View.OnClickListener {
    override fun onClick(view: View) {
        callback(view)
    }
}
