/*
 * A click handler for a tag row that opens the item's route from the row's activity, then reports
 * a click event carrying the tag id.
 */
package com.alvevel.cartoon.ui.course.card.element

import android.view.View
import android.widget.TextView
import app.widget.ViewUtils
import com.alvevel.cartoon.model.course.TagItem
import com.obvalia.utils.AppContext
import app.subtitle.VideoPlayTracker
import app.analytics.ReportUtils
import app.router2.Router

class TagClickListener(private val textView: TextView, private val item: TagItem) : View.OnClickListener {
    override fun onClick(v: View) {
        Router.getInstance().open(ViewUtils.getActivity(textView), item.route)
        var markValue: HashMap<String, String> = HashMap(1)
        // A missing tag or tag_id is reported as "0".
        markValue["tag_id"] = (item.tag?.tag_id ?: 0L).toString()
        ReportUtils.reportWithParams(AppContext.getContext(), VideoPlayTracker.page, "标签_click", markValue)
    }
}
