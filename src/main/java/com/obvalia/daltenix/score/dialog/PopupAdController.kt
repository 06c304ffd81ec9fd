/*
 * Holds one ad configuration parsed from JSON and shows it as a score popup through
 * ScoreDialogHelper at most once. parseAdJson must run first, because tryShow refuses while any
 * parsed field is missing or once a popup has already been shown.
 */
package com.obvalia.daltenix.score.dialog

import android.app.Activity
import com.alvevel.business.advertise.model.AdvertiseBaseModel
import com.alvevel.business.util.JsonUtil
import com.obvalia.daltenix.learn.ui.reading.DalteNixPageScoreDlg
import org.json.JSONObject

class PopupAdController {
    
    private var adModel: AdvertiseBaseModel? = null
    private var shown = false
    private var jumpTo: String? = null
    private var imageUrl: String? = null
    private var showLimit: Int? = 0

    fun parseAdJson(json: JSONObject) {
        adModel = JsonUtil.fromJson(json.toString(), AdvertiseBaseModel::class.java)
        jumpTo = adModel?.jumpto
        imageUrl = adModel?.mAdResourceModelList?.getOrNull(0)?.url
        // The limit comes from the second resource's text, and text that is not an integer leaves
        // it null, so tryShow never shows.
        showLimit = adModel?.mAdResourceModelList?.getOrNull(1)?.text?.toIntOrNull()
    }

    fun tryShow(
        activity: Activity,
        position: Int,
        dismissListener: DalteNixPageScoreDlg.DismissListener
    ): Boolean {

        if (shown) return false
        val limit = showLimit ?: return false
        val picUrl = imageUrl ?: return false
        val route = jumpTo ?: return false
        if (adModel == null) return false
        // The popup shows only while position is below the limit; for example, a limit of 3
        // accepts position 2 but rejects 3.
        if (position >= limit) return false

        shown = true
        ScoreDialogHelper.showScorePopup(
            activity, picUrl, position, route, dismissListener
        )
        return true
    }
}
