/*
 * Carries one request outcome. setError marks it failed with a message, and setResult marks it
 * successful with a JSON payload. Before either call it reads as successful with no data.
 */
package app.callbacks

import org.json.JSONObject

class ResultBuilder {

    var json: JSONObject? = null
        private set
    private var success = true
    var message: String? = null
        private set

    fun isSuccess(): Boolean {
        return success
    }

    fun setError(message: String): ResultBuilder {
        success = false
        this.message = message
        return this
    }

    fun setResult(json: JSONObject?, ext: JSONObject?): ResultBuilder {
        this.json = json
        success = true
        return this
    }
}
