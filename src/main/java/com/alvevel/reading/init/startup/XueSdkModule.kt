package com.alvevel.reading.init.startup

import android.app.Application
import ad.sdk.AdConfig
import ad.sdk.SuccessCallback
import ad.sdk.init
import ad.util.AdManager
import com.alvevel.reading.R
import com.alvevel.reading.module.StartUpTask
import com.obvalia.utils.Logger2

/**
 * The ad SDK (package ad.sdk). Its init reads the device's advertising id, so it runs in execute
 * only, once the user has agreed to the privacy terms.
 */
class XueSdkModule : StartUpTask {

    override fun getPriority(): Int = 3

    override fun getType(): Int = 2

    override fun isExclusive(): Boolean = false

    override fun isBlocking(): Boolean = false

    override fun isMainThreadOnly(): Boolean = true

    override fun prepare(application: Application) {
    }

    override fun execute(application: Application) {
        // The token signs the ad requests; the app name is sent with each of them.
        val config = AdConfig.AdConfigBuilder()
            .setToken("YOUR_AD_SDK_TOKEN")
            .setAppName(application.getString(R.string.app_name))
            .build()
        init(application, config, object : SuccessCallback {
            override fun onSuccess() {
                Logger2.log("ad sdk initialized")
            }
        })
        AdManager.init()
    }
}
