/*
 * Wraps a function as a View.OnClickListener; DupBottomController uses it for clicks on its status
 * icon.
 */
package cn.obvalia.talk.ui.moments.honor.dub

import android.view.View

internal class ClickCallbackAdapter2(private val callback: (View) -> Unit) :View.OnClickListener {
    override fun onClick(view: View) {
        callback(view)
    }
}
