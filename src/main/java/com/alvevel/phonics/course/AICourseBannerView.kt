/*
 * Banner for the course list that reapplies its display mode from the current orientation whenever
 * the configuration changes, while its setup stays inherited.
 */
package com.alvevel.phonics.course

import android.content.Context
import android.content.res.Configuration
import app.resources.util.isLandscape
import com.alvevel.phonics.course.view.CourseBannerView

class AICourseBannerView(context: Context) : CourseBannerView(context) {
    override fun setupBanner() {
        super.setupBanner()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        setMode(isLandscape())
    }
}
