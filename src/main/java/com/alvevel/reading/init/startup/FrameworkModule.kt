package com.alvevel.reading.init.startup

import android.app.Application
import app.course.init.CourseModuleInit
import app.display.DisplayHelper
import app.image.UniversalImageLoader
import app.imageconfig.ImageLoaderHolder
import com.alvevel.reading.module.StartUpTask

/**
 * The frameworks the screens stand on: the image loader (with the decode options of the speaker
 * and pocket platforms) and the dependency modules of the course screens, which also hand the
 * app-wide services to the phonics base. Runs in the foreground list, before any screen loads an
 * image or resolves a view model.
 */
class FrameworkModule : StartUpTask {

    override fun getPriority(): Int = 3

    override fun getType(): Int = 1

    override fun isExclusive(): Boolean = false

    override fun isMainThreadOnly(): Boolean = false

    override fun prepare(application: Application) {
    }

    override fun execute(application: Application) {
        DisplayHelper.initialize(application)
        ImageLoaderHolder.setInstance(ImageLoaderHolder.Builder().setImageLoader(UniversalImageLoader.getInstance()).build())
        CourseModuleInit.init(application)
    }
}
