/*
 * Invokes the honor, quiz, cartoon and IM route registrars in that order, each as a new instance
 * called once. The application argument is not used, and the task reports priority 2 and type 2.
 */
package com.alvevel.reading.init.startup

import android.app.Application
import cn.obvalia.talk.ui.moments.honor.HonorRouteInitializer
import com.alvevel.reading.app.QuizRoutes
import com.alvevel.reading.module.StartUpTask
import app.cartoon.router.CartoonRouteRegistrar
import app.chat.card.ImRouteRegistrar

class MomentsInitializer : StartUpTask {

    override fun execute(application: Application) {
        HonorRouteInitializer().invoke()
        QuizRoutes().invoke()
        CartoonRouteRegistrar().invoke()
        ImRouteRegistrar().invoke()
    }

    override fun getPriority(): Int = 2

    override fun getType(): Int = 2

    override fun prepare(application: Application) {
    }

    override fun isExclusive(): Boolean = false

    override fun isMainThreadOnly(): Boolean = false
}
