/*
 * Binds the first HPQuBean of an HPDataFlowQu to a homepage card, showing its cover, flag and tag
 * images, title and tag, and then attaches a QuClickListener. The card height is measured once,
 * cached in item.itemHeight, and applied to the root view's layout params on every bind.
 */
package com.alvevel.reading.app.homepage.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.R
import com.alvevel.business.widget.CornerImageView
import com.alvevel.reading.app.homepage.data.v4.beans.HPQuBean
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowQu
import app.core.AppGlobals
import app.guide.TextLayoutHelper
import com.obvalia.utils.AppContext
import com.obvalia.utils.DisplayUtils

class QuViewHolder(view : View) : SizedHpHolder<HPDataFlowQu>(view) {


    /**
     * Public so QuClickListener can use its context as the Activity.
     */
    val rootView: View = view
    private val cover : CornerImageView = view.findViewById(R.id.cover)
    private val flagImage = rootView.findViewById<ImageView>(R.id.flag)
    private val titleText = rootView.findViewById<TextView>(R.id.title)
    private val tagText = rootView.findViewById<TextView>(R.id.tag)
    private val tagImage = rootView.findViewById<ImageView>(R.id.tag_image)

    init {
        val extraImage = rootView.findViewById<ImageView>(R.id.extra)
    }


    override fun bindItem(item: HPDataFlowQu?) {
        if (item == null)
            return

        // The tag is set even when the item has no Qus, before the early return.
        itemView.tag = item

        if (item.qus.isEmpty())
            return

        // Only the first element is bound; the cast requires it to be an HPQuBean.
        val qu = item.qus[0] as HPQuBean

        // Comparing against the stored URL avoids reloading an unchanged cover when the view is
        // rebound.
        if (cover.tag != qu.cover){
            cover.tag = qu.cover
            AppGlobals.getLogger().loadImageWithPlaceholder(qu.cover, cover, R.drawable.app_light_gray)
        }
        AppGlobals.getLogger().loadImage(qu.flagCover, flagImage)

        titleText.text = qu.title
        tagText.text = qu.tag
        AppGlobals.getLogger().loadImage(qu.tagCover, tagImage)

        itemView.setOnClickListener(QuClickListener(qu, this, item))


        // An itemHeight of zero marks an unmeasured item; once stored, the same item keeps that
        // height on later binds.
        if (item.itemHeight == 0){
            item.itemHeight = measureItemHeight()
        }
        rootView.layoutParams = rootView.layoutParams.apply {
            height = item.itemHeight
        }

    }

    // Fixed 54dp margin plus the title's text height plus the cover height.
    private fun measureItemHeight() : Int {
        var height = 0
        height += DisplayUtils.dpToPx(54f, AppContext.getContext())
        // Total height is 54dp plus the title's wrapped height at textWidth plus coverHeight; at
        // density 3 the fixed part alone is 162px.
        height += TextLayoutHelper.measureHeight(titleText, textWidth)
        height += coverHeight
        return height
    }
}
