/*
 * Sends analytics events when the RecyclerExposureTracker base reports an item as exposed,
 * choosing the event and its parameters by the item's model type; an item of any other Taggable
 * type sends nothing.
 */
package app.subtitle

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ad.exposure.Placement
import ad.exposure.RecyclerExposureTracker
import ad.exposure.Taggable
import com.alvevel.cartoon.model.CartoonSelectableModel
import com.obvalia.utils.AppContext
import com.obvalia.utils.Logger2
import app.analytics.ReportUtils

class ExposureReporter(recyclerView: RecyclerView?) : RecyclerExposureTracker(recyclerView) {
    override fun onExposure(position: Int, data: Taggable) {
        Logger2.log("yyyy:pos:" + position)
        // Selectable models report under the page name currently held in VideoPlayTracker.page,
        // with tag_id when selected and media_id when not.
        if (data is CartoonSelectableModel) {
            if (data.isSelected) {
                val params: MutableMap<String, String> = HashMap(1)
                params["tag_id"] = data.id.toString()
                ReportUtils.reportWithParams(
                    AppContext.getContext(),
                    VideoPlayTracker.page,
                    "动画专辑卡片_show",
                    params
                )
            } else {
                val params: MutableMap<String, String> = HashMap(1)
                params["media_id"] = data.id.toString()
                ReportUtils.reportWithParams(
                    AppContext.getContext(),
                    VideoPlayTracker.page,
                    "帖子_show",
                    params
                )
            }

        } else if (data is com.alvevel.cartoon.model.CartoonIdModel) {
            val params: MutableMap<String, Any> = HashMap(2)
            params["adplanid"] = data.id
            // order is 1-based, so an ad exposed at position 0 is reported with order 1, and it
            // goes under a fixed page name rather than VideoPlayTracker.page.
            params["order"] = position + 1
            ReportUtils.reportWithParams(
                AppContext.getContext(),
                "绘本-动画推荐-信息流广告",
                "广告位曝光",
                params
            )
        }
    }

    override fun onItemVisible(position: Int, view: View, visibleRatio: Float, area: Placement) {

    }
}
