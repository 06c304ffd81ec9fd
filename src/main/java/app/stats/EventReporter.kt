/*
 * Reports analytics events through MobclickAgent, using a page title as the event id; the caller's
 * eventId travels as the "tag" attribute.
 */
package app.stats

import android.view.View
import com.alvevel.phonics.base.view.TitleProvider
import com.umeng.analytics.MobclickAgent
import app.core2.AppContextHolder
import app.analytics.ReportForwarder

/**
 * Does nothing when the view's context is not a TitleProvider.
 */
fun View.reportEvent(eventId: String?) {
    (context as? TitleProvider)?.reportEvent(eventId)
}

fun TitleProvider.reportEvent(eventId: String?) {
    reportEvent(pageTitle, eventId)
}

fun reportEvent(title: String?, tag: String?) {
    // A tag adds the attribute and also forwards to ReportForwarder.
    if (tag.isNullOrEmpty()) {
        MobclickAgent.onEvent(AppContextHolder.getApplication(), title)
    } else {
        MobclickAgent.onEvent(AppContextHolder.getApplication(), title, mapOf(Pair("tag", tag)))
        ReportForwarder.reportSimple(title, tag)
    }
}
