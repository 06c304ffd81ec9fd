/*
 * Holds the token and app name handed to the SDK at init. The private constructor makes
 * AdConfigBuilder the only way to create one, and any field not set keeps the builder's
 * placeholder.
 */
package ad.sdk

class AdConfig private constructor(
    val token: String,
    val appName: String
) {

    companion object

    class AdConfigBuilder {

        private var token: String = "Illegal name"
        private var appName: String = "Illegal name"

        fun build(): AdConfig {
            return AdConfig(token, appName)
        }

        fun setToken(token: String): AdConfigBuilder {
            this.token = token
            return this
        }

        fun setAppName(appName: String): AdConfigBuilder {
            this.appName = appName
            return this
        }

    }
}
