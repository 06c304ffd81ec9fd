package app.common.base.core.util

import android.view.View
import android.widget.Toast

/**
 * Shows the message as a short toast in the view's context; null or empty shows nothing.
 */
fun showViewToast(view: View, message: String?) {
    if (message.isNullOrEmpty()) return
    Toast.makeText(view.context, message, Toast.LENGTH_SHORT).show()
}
