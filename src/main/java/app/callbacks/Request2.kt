/*
 * Bundles the suffix, optional JSON body and listener; execute hands the request to its
 * DataLoader.
 */
package app.callbacks

import org.json.JSONObject

class Request2<T>(
    val suffix: String,
    val json: JSONObject?,
    private val pageIndex: Int?,
    val listener: ResultCallback<T>,
    private val requester: DataLoader<T>
) {

    fun execute() {
        requester.load(this)
    }
}
