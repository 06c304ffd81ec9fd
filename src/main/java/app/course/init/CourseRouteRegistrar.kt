/*
 * Registers two paths on the shared Router when invoked as an ActionCallback. Nothing is
 * registered until invoke runs, and each call repeats both register calls.
 */
package app.course.init

import app.router2.Router
import app.callback.registry.ActionCallback
import com.alvevel.phonics.course.view.PractiseListActivity
import com.alvevel.phonics.course.view.ProductListActivity

class CourseRouteRegistrar : ActionCallback {
    private fun registerRoutes() {
        Router.getInstance().register("/course/practise", PractiseRoute(route = PractiseListActivity::class.java))
        Router.getInstance().register("/phonics_products", ProductListRoute(route = ProductListActivity::class.java))
    }

    override fun invoke() {
        registerRoutes()
    }
}
