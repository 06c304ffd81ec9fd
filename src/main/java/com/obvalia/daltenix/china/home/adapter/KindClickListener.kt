/*
 * Handles a tap on a kind cell. It opens PbChinaKindActivity with the kind's id and name, then
 * reports an icon_click event that carries the name.
 */
package com.obvalia.daltenix.china.home.adapter

import android.app.Activity
import android.view.View
import analytics.report.JsonMap
import app.analytics.ReportUtils
import com.obvalia.daltenix.china.home.model.Kind
import com.obvalia.daltenix.china.list.ui.PbChinaKindActivity

internal class KindClickListener(private val kind: Kind) : View.OnClickListener {

    override fun onClick(v: View) {
        val params = JsonMap()
        params.put("kind_id", kind.id)
        params.put("kind_name", kind.name)
        // The cast requires the clicked view to sit in an Activity context. Any other context type
        // makes this cast throw.
        PbChinaKindActivity.launch(v.context as Activity, params)

        val hashParams = HashMap<String, String>()
        hashParams["n_name"] = kind.name
        ReportUtils.reportWithParams(v.context, "chinesebook_homepage", "icon_click", hashParams)
    }
}
