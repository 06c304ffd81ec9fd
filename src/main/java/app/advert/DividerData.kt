package app.advert

import android.graphics.Color
import android.view.ViewGroup

/**
 * A divider row of a course list: its height in pixels, its width (the full row unless set) and
 * its colour (transparent unless set).
 */
class DividerData(
    var height: Int,
    var width: Int = ViewGroup.LayoutParams.MATCH_PARENT
) {
    var color: Int = Color.TRANSPARENT
}
