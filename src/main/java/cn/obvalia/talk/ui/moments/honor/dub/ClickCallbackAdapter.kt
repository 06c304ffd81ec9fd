/*
 * Adapts a Kotlin function to View.OnClickListener by passing each clicked view straight to it.
 */
package cn.obvalia.talk.ui.moments.honor.dub

import android.view.View

internal class ClickCallbackAdapter(private val callback: (View) -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        callback(view)
    }
}
