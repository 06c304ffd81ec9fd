package app.course.init

import android.app.Activity
import android.content.Intent
import analytics.report.JsonMap
import app.router2.Router.ActivityRoute
import com.alvevel.phonics.course.AICoursePractiseListActivity

class ProductListRoute(route: Class<out Activity>) : ActivityRoute(route) {
    private val productListClass: Class<out Activity> = route

    /**
     * Starts the route class that was passed. Ignores param and always
     * returns true.
     */
    override fun handle(activity: Activity, param: JsonMap): Boolean {
        activity.startActivity(Intent(activity, productListClass))
        return true
    }
}
