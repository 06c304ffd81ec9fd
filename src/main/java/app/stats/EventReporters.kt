package app.stats

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.alvevel.phonics.base.view.TitleProvider

/**
 * Reports an event under the title of the page it happened on. A page that is no TitleProvider
 * reports nothing.
 */
object EventReporter {

    fun reportActivityEvent(activity: Activity?, eventId: String?) {
        (activity as? TitleProvider)?.reportEvent(eventId)
    }

    /**
     * A fragment reports under its own title when it has one, else under its activity's.
     */
    fun reportActivityEvent(fragment: Fragment?, eventId: String?) {
        val provider = fragment as? TitleProvider ?: fragment?.activity as? TitleProvider
        provider?.reportEvent(eventId)
    }

    fun reportViewEvent(view: View?, eventId: String?) {
        view?.reportEvent(eventId)
    }
}

/**
 * Reports the event under the title of the fragment's page.
 */
fun Fragment.reportActivityEvent(eventId: String?) {
    EventReporter.reportActivityEvent(this, eventId)
}
