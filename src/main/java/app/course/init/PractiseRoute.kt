/*
 * Route whose handle ignores both the class it was given and param, always starting
 * AICoursePractiseListActivity and returning true.
 */
package app.course.init

import android.app.Activity
import android.content.Intent
import analytics.report.JsonMap
import app.router2.Router.ActivityRoute
import com.alvevel.phonics.course.AICoursePractiseListActivity

class PractiseRoute(route: Class<out Activity>) : ActivityRoute(route) {
    override fun handle(activity: Activity, param: JsonMap): Boolean {
        activity.startActivity(Intent(activity, AICoursePractiseListActivity::class.java))
        return true
    }
}
