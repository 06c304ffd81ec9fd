package app.common.base.core.util

import android.view.View
import android.widget.Toast
import org.json.JSONObject

/**
 * Sends params to the api path through app.resources.util.requestApi; either callback may be left
 * out, and its outcome is then dropped.
 */
fun requestApi(
    api: String,
    params: JSONObject? = null,
    onError: ((String) -> Unit)? = null,
    onSuccess: ((JSONObject) -> Unit)? = null
) {
    app.resources.util.requestApi(api, onError, onSuccess, params)
}

/**
 * Shows the message as a short toast in the view's context; null or empty shows nothing.
 */
fun showViewToast(view: View, message: String?) {
    if (message.isNullOrEmpty()) return
    Toast.makeText(view.context, message, Toast.LENGTH_SHORT).show()
}
