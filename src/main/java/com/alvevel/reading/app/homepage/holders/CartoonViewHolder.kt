/*
 * Binds the first cartoon of an HPDataFlowCartoon to a homepage card: cover, flag and tag images,
 * title, tag name, view count and lock icon. It then installs a CartoonClickListener for that
 * cartoon. The card height is computed from textWidth and coverHeight inherited from
 * SizedHpHolder, stored on the item, and reused on later binds of the same item.
 */
package com.alvevel.reading.app.homepage.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.R
import com.alvevel.business.widget.CornerImageView
import com.alvevel.reading.app.homepage.data.v4.beans.HPCartoonBean
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowCartoon
import app.core.AppGlobals
import app.guide.TextLayoutHelper
import com.obvalia.utils.AppContext
import com.obvalia.utils.DisplayUtils

class CartoonViewHolder(view: View) : SizedHpHolder<HPDataFlowCartoon>(view) {


    /**
     * Exposed so CartoonClickListener can take its context when opening the route.
     */
    val rootView: View = view
    private val cover : CornerImageView = view.findViewById(R.id.cover)
    private val flagImage = rootView.findViewById<ImageView>(R.id.flag)
    private val titleText = rootView.findViewById<TextView>(R.id.title)
    private val tagText = rootView.findViewById<TextView>(R.id.tag)
    private val tagImage = rootView.findViewById<ImageView>(R.id.tag_image)
    private val viewsText = rootView.findViewById<TextView>(R.id.views)
    private val lockImage = rootView.findViewById<ImageView>(R.id.lock)



    override fun bindItem(item: HPDataFlowCartoon?) {
        if (item == null)
            return

        // Set before the empty check, so even a card with no cartoons carries its data item in the
        // tag.
        itemView.tag = item

        if (item.cartoons.isEmpty())
            return

        // Only the first entry is shown, and the cast requires that entry to be an HPCartoonBean.
        val cartoon = item.cartoons[0] as HPCartoonBean

        // The cover URL is kept in the view tag, so a rebind with the same cover skips reloading
        // it, while the flag and tag images are reloaded on every bind.
        if (cover.tag != cartoon.cover){
            cover.tag = cartoon.cover
            AppGlobals.getLogger().loadImageWithPlaceholder(cartoon.cover, cover, R.drawable.app_light_gray)
        }
        AppGlobals.getLogger().loadImage(cartoon.flagCover, flagImage)

        titleText.text = cartoon.title
        tagText.text = cartoon.tagName
        AppGlobals.getLogger().loadImage(cartoon.tagCover, tagImage)

        viewsText.text = cartoon.views.toString()

        // A locked cartoon shows the closed lock and any other shows the open lock, so a recycled
        // view never keeps the previous card's icon.
        if (cartoon.lock){
            lockImage.setImageResource(R.drawable.hp_ic_lock)
        } else {
            lockImage.setImageResource(R.drawable.hp_ic_lock_open)
        }

        itemView.setOnClickListener(CartoonClickListener(cartoon, this, item))


        // Zero means the height has not been measured yet. For example, 54dp at density 2 is
        // 108px, and with a 40px title and a 300px cover the stored height is 448px.
        if (item.itemHeight == 0){
            item.itemHeight = measureItemHeight()
        }

        // Applying the height to the existing params and assigning them back makes the view
        // request a new layout with the fixed height.
        rootView.layoutParams = rootView.layoutParams.apply {
            height = item.itemHeight
        }

    }

    // Fixed 54dp margin plus the title's text height plus the cover height.
    private fun measureItemHeight() : Int {
        var height = 0
        height += DisplayUtils.dpToPx(54f, AppContext.getContext())
        // The title is measured at textWidth, so a title that wraps onto more lines makes the card
        // taller.
        height += TextLayoutHelper.measureHeight(titleText, textWidth)
        height += coverHeight
        return height
    }
}
