/*
 * Collects request parts through chained setters, and build creates a Request2 from them.
 * listener, requester and suffix are lateinit, so each must be set before build, or Kotlin throws
 * UninitializedPropertyAccessException. json and pageIndex may stay null.
 */
package app.callbacks

import org.json.JSONObject

class RequestBuilder<T> {

    lateinit var listener: ResultCallback<T>
        private set
    var pageIndex: Int? = null
        private set
    var json: JSONObject? = null
        private set
    lateinit var requester: DataLoader<T>
        private set
    lateinit var suffix: String
        private set

    /**
     * Reads the current values at each call, so one builder can produce several requests.
     */
    fun build(): Request2<T> {
        return Request2(suffix, json, pageIndex, listener, requester)
    }

    fun setListener(listener: ResultCallback<T>): RequestBuilder<T> {
        this.listener = listener
        return this
    }

    fun setPageIndex(pageIndex: Int?): RequestBuilder<T> {
        this.pageIndex = pageIndex
        return this
    }

    fun setJson(json: JSONObject?): RequestBuilder<T> {
        this.json = json
        return this
    }

    fun setRequester(requester: DataLoader<T>): RequestBuilder<T> {
        this.requester = requester
        return this
    }

    fun setSuffix(suffix: String): RequestBuilder<T> {
        this.suffix = suffix
        return this
    }
}
