/*
 * Picks the login mode from the A/B test result and caches it. get returns NORMAL while guest mode
 * is off. Otherwise it resolves the mode once through refreshMode and then serves the cached
 * value.
 */
package com.obvalia.login.v2.login.config

import com.alvevel.business.util.abtest.ABTestManager
import com.obvalia.utils.AppInstanceHelper
import com.obvalia.utils.Logger2

object LoginExperiment : Provider<LoginMode> {

    /**
     * This stays UNKNOWN until a recognised variant arrives, so a null, empty or unknown variant
     * makes the next get query again.
     */
    private var currentMode = LoginMode.UNKNOWN
    /**
     * Read once, when the object is first used.
     */
    private val deviceId = AppInstanceHelper.getAppHelper().deviceID()

    override fun get(): LoginMode {
        if (!isGuestEnabled()) {
            return LoginMode.NORMAL
        }

        if (currentMode == LoginMode.UNKNOWN) {
            refreshMode()
        }

        return currentMode
    }

    fun refreshMode() {
        Logger2.log("kwz ab result before is : $currentMode is open : ${isGuestEnabled()}")

        if (!isGuestEnabled()) return
        // Once resolved, the mode is not looked up again in this process.
        if (currentMode != LoginMode.UNKNOWN) return

        val variant =
            ABTestManager.getInstance().getVariantOrStored("TOURIS_Android", deviceId)

        // Example: the variant "quick_login_2" sets GUEST_LOGIN_B, and "normal_login" sets NORMAL,
        // which also stops further lookups.
        if (variant?.isNotEmpty() == true) {
            when (variant) {
                "quick_login_1" -> {
                    currentMode = LoginMode.GUEST_LOGIN_A
                }

                "quick_login_2" -> {
                    currentMode = LoginMode.GUEST_LOGIN_B
                }

                "guest_login" -> {
                    currentMode = LoginMode.GUEST_LOGIN_C
                }

                "normal_login" -> {
                    currentMode = LoginMode.NORMAL
                }

                else -> {

                }
            }
        }
    }

    @JvmStatic
    fun isGuestEnabled(): Boolean {
        return false
    }
}
