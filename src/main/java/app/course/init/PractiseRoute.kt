package app.course.init

import android.app.Activity
import android.content.Intent
import analytics.report.JsonMap
import app.shared.router.Router.ActivityRoute
import com.alvevel.phonics.course.AICoursePractiseListActivity

class PractiseRoute(route: Class<*>) : ActivityRoute(route) {
    /**
     * Ignores param and always returns true once the activity has been started.
     */
    override fun handle(activity: Activity, param: JsonMap): Boolean {
        activity.startActivity(Intent(activity, AICoursePractiseListActivity::class.java))
        return true
    }
}
