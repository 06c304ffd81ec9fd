/*
 * Binds a homepage section made of a title, a "more" arrow and up to three cartoon tiles (head,
 * left and right), and reports how often those tiles are seen. bindItem stores the item in
 * itemView.tag, and the exposure reporters read it back from there, so a bind has to happen before
 * the exposure callbacks can log anything. Each click first goes through filterShowGuestDia, then
 * logs and opens a route. onExposureChanged chooses which tiles to report from the placement and
 * the visible ratio. Each reporter sets a flag in the HPReportConstraintLayout dataMap, so a
 * repeated callback logs nothing more.
 */
package com.alvevel.reading.app.homepage.holders

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.business.widget.CornerImageView
import com.alvevel.reading.R
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataCartoon
import com.alvevel.reading.app.cardreport.HomepageTracker
import ad.exposure.Placement
import app.router2.Router
import app.util.DeviceUtils
import app.core.AppGlobals

class CartoonHolder(v: View) : ExposureHolder<HPDataCartoon>(v) {

    val root: View = v

    private val titleView = v.findViewById<TextView>(R.id.tv_animation_video_title)
    private val rightArrow = v.findViewById<ImageView>(R.id.iv_animation_video_right_allow)

    private val headLayout = v.findViewById<ConstraintLayout>(R.id.cl_animation_video_head)
    private val headImage = v.findViewById<CornerImageView>(R.id.iv_animation_video_head)
    private val headPlay = v.findViewById<ImageView>(R.id.iv_animation_video_play)
    private val headTitle = v.findViewById<TextView>(R.id.tv_animation_video_head_title)
    private val leftLayout = v.findViewById<ConstraintLayout>(R.id.cl_animation_video_left)
    private val leftImage = v.findViewById<CornerImageView>(R.id.iv_animation_video_left)
    private val leftPlay = v.findViewById<ImageView>(R.id.iv_animation_video_left_play)
    private val leftTitle = v.findViewById<TextView>(R.id.tv_animation_video_left_title)
    private val rightLayout = v.findViewById<ConstraintLayout>(R.id.cl_animation_video_right)
    private val rightImage = v.findViewById<CornerImageView>(R.id.iv_animation_video_right)
    private val rightPlay = v.findViewById<ImageView>(R.id.iv_animation_video_right_play)
    private val rightTitle = v.findViewById<TextView>(R.id.tv_animation_video_right_title)

    init {
        val itemContentWidth = DeviceUtils.getLandscapeSide(root.context) - DeviceUtils.dpToPx(
            44f,
            root.context
        )
    }

    /**
     * A null item returns at once and leaves the earlier views and listeners as they were. Tiles
     * with no matching cartoon are not reset here.
     */
    override fun bindItem(item: HPDataCartoon?) {
        if (item == null) {
            return
        }

        // reportFirstCartoon and reportOtherCartoons read the bound item back from this tag.
        itemView.tag = item

        titleView.text = item.title1

        // The arrow logs a section click and opens the item's route1 instead of a single cartoon's
        // route.
        rightArrow.setOnClickListener { _ ->
            filterShowGuestDia {
                HomepageTracker.logCartoonVideoSection(false)
                Router.getInstance().open(root.context as Activity, item.route1)
            }
        }

        if (item.cartoons.isNotEmpty()) {
            // The index picks the tile: 0 is the head, 1 is left, 2 is right. Cartoons from index
            // 3 on match no branch and are ignored.
            item.cartoons.forEachIndexed { index, bean ->
                when (index) {
                    0 -> {
                        headLayout.setOnClickListener {
                            filterShowGuestDia {
                                // The sixth argument is true only for this head tile. The last
                                // argument is the tile's position counted from 1, matching the
                                // positions used in the exposure logs.
                                HomepageTracker.logCartoonVideoButton(bean.route,3,bean.cartoonId,bean.cover,false,true,1)
                                Router.getInstance().open(root.context as Activity, bean.route)
                            }
                        }
                        AppGlobals.getLogger()
                            .loadImage(bean.cover, headImage)
                        // All four corners get a 12dp radius, and the same is done for the left
                        // and right tiles.
                        val corner = DeviceUtils.dpToPx(12f, headImage.context)
                        headImage.setCorners(corner,corner,corner,corner)
                        headTitle.text = bean.title
                    }
                    1 -> {
                        leftLayout.setOnClickListener {
                            filterShowGuestDia {
                                HomepageTracker.logCartoonVideoButton(bean.route,3,bean.cartoonId,bean.cover,false,false,2)
                                Router.getInstance().open(root.context as Activity, bean.route)
                            }
                        }
                        AppGlobals.getLogger()
                            .loadImage(bean.cover, leftImage)
                        leftTitle.text = bean.title

                        val corner = DeviceUtils.dpToPx(12f, leftImage.context)
                        leftImage.setCorners(corner,corner,corner,corner)
                    }
                    2 -> {
                        rightLayout.setOnClickListener {
                            filterShowGuestDia {
                                HomepageTracker.logCartoonVideoButton(bean.route,3,bean.cartoonId,bean.cover,false,false,3)
                                Router.getInstance().open(root.context as Activity, bean.route)
                            }
                        }
                        AppGlobals.getLogger()
                            .loadImage(bean.cover, rightImage)
                        rightTitle.text = bean.title

                        val corner = DeviceUtils.dpToPx(12f, rightImage.context)
                        rightImage.setCorners(corner,corner,corner,corner)
                    }
                }
            }
        }
    }

    /**
     * Worked cases: TOP at 0.6 reports only the first cartoon, and TOP at 0.85 reports all three.
     * BOTTOM at 0.3 reports the second and third, while BOTTOM at 0.2 reports nothing. ALL reports
     * everything at any ratio, and other placements are ignored.
     */
    override fun onExposureChanged(ratio: Float, area: Placement) {
        when (area) {
            Placement.TOP ->{
                if (ratio >= 0.5 && ratio < 0.8) {
                    reportFirstCartoon()
                } else if (ratio >= 0.8) {
                    reportAll()
                }
            }

            Placement.BOTTOM -> {
                if (ratio >= 0.25 && ratio < 0.8) {
                    reportOtherCartoons()
                } else if (ratio >= 0.8) {
                    reportAll()
                }
            }

            Placement.ALL -> reportAll()

            else -> {}
        }
    }

    /**
     * If itemView is not an HPReportConstraintLayout, nothing is reported. Each callee repeats the
     * cast and keeps its own flag.
     */
    private fun reportAll(){
        if (itemView is HPReportConstraintLayout){
            reportFirstCartoon()
            reportOtherCartoons()
        }
    }

    // Data map key 1L marks the second and third cartoons as already reported
    private fun reportOtherCartoons(){
        // This local itemView shadows the holder property as the cast type, which gives access to
        // dataMap.
        val itemView = itemView as? HPReportConstraintLayout ?: return
        if (itemView.dataMap[1L] != true){
            val item = itemView.tag as? HPDataCartoon
            item?.cartoons?.forEachIndexed { index, bean ->
                if (index in 1..2){
                    HomepageTracker.logCartoonVideoExposure(bean.route,3,bean.cartoonId,bean.cover.orEmpty(),position = index+1)
                }
            }
            // The flag is set even when the tag holds no HPDataCartoon or the list has fewer than
            // two cartoons, so a later call will not log them.
            itemView.dataMap[1L] = true
        }
    }

    // Data map key 0L marks the first cartoon as already reported
    private fun reportFirstCartoon(){
        val itemView = itemView as? HPReportConstraintLayout ?: return
        if (itemView.dataMap[0L] != true){
            val item = itemView.tag as? HPDataCartoon
            // Logs when there is at least one cartoon. With no cartoons nothing is
            // logged, but the flag is still set.
            if (item?.cartoons?.isNotEmpty() == true){
                // The head exposure is marked isHead = true with position 1. A null cover is sent
                // as an empty string.
                HomepageTracker.logCartoonVideoExposure(item.cartoons[0].route,3,item.cartoons[0].cartoonId,item.cartoons[0].cover.orEmpty(),isHead = true,position = 1)
            }
            itemView.dataMap[0L] = true
        }
    }
}
