/*
 * Refreshes the home configuration once the A/B test fetch reports that it has finished.
 */
package com.alvevel.reading.app

import com.alvevel.reading.app.home.manager.HomeConfigManager
import com.alvevel.reading.util.abtest.ABTestManager

internal class AbTestCallback : ABTestManager.Callback {
    override fun onFinish() {
       HomeConfigManager.getInstance().refresh()
    }
}
