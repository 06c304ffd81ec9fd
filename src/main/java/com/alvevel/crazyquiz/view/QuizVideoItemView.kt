/*
 * Displays one video cover image with rounded corners. The corners are set once in `init`, and
 * `setCover` hands the URL to the shared image loader for the same view. Views come from a
 * per-instance id cache.
 */
package com.alvevel.crazyquiz.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.image.UniversalImageLoader
import app.util.DeviceUtils
import com.alvevel.business.widget.CornerImageView
import com.alvevel.crazyquiz.LayoutIds
import com.alvevel.crazyquiz.ViewIds

class QuizVideoItemView  @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : FrameLayout(context, attrs){

    init {
        inflate(context, LayoutIds.view_quiz_video_item, this)
        // One 8dp radius, converted to pixels, is used for all four corners.
        val radious = DeviceUtils.dpToPx(8f, context)
        (findCachedView(ViewIds.ivCover) as CornerImageView).setCorners(radious, radious, radious, radious)
    }


    fun setCover(url: String?) {
        UniversalImageLoader.getInstance().displayDefault(url, findCachedView(ViewIds.ivCover) as CornerImageView)
    }



    /**
     * Views that are found are kept for later calls; ids that return null are looked up again.
     */
    private var viewCache: HashMap<Int, View?>? = null
    fun findCachedView(id: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (null == view) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

}
