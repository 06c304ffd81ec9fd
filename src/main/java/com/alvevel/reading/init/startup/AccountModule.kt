package com.alvevel.reading.init.startup

import android.app.Application
import com.alvevel.reading.module.StartUpTask
import com.dralatro.personalsettingauth.AuthUtils
import login.onekey.OneKeyLogin

/**
 * One-key login (carrier number lookup) for the account screens. Its init prefetches the phone
 * number info, so it runs in execute only, once the user has agreed to the privacy terms. Until
 * then, and when the init fails, the login state stays "none" and the landing page falls back to
 * phone login.
 */
class AccountModule : StartUpTask {

    override fun getPriority(): Int = 3

    override fun getType(): Int = 2

    override fun isExclusive(): Boolean = false

    override fun isBlocking(): Boolean = false

    override fun isMainThreadOnly(): Boolean = true

    override fun prepare(application: Application) {
    }

    override fun execute(application: Application) {
        OneKeyLogin.init3(application, "YOUR_ONE_KEY_LOGIN_APP_ID")
        AuthUtils.initAuth(application, "YOUR_DEVICE_AUTH_APP_KEY", "YOUR_DEVICE_AUTH_APP_SECRET")
    }
}
