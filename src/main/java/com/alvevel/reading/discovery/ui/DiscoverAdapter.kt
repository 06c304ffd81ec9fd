/*
 * Binds discover items into list rows for the discover list. newView inflates a row once, sizes
 * and rounds its images, and keeps the child views in a ViewHolder stored on the row's tag. It
 * then fills every field for the item on each call, because rows are recycled. The
 * DiscoverNotifyStore decides whether a row shows the "new" drawable and records when an item was
 * tapped. A tap then opens the item's route.
 */
package com.alvevel.reading.discovery.ui

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.alvevel.business.widget.CornerImageView
import com.alvevel.reading.discover.DiscoverItem
import com.alvevel.reading.discover.DiscoverNotifyStore
import com.obvalia.utils.toast.ToastHelper
import app.res.ResourceHelper
import app.widget.BaseListAdapter
import app.feature.query.DataSource
import app.util.DeviceUtils
import app.core.AppGlobals
import app.analytics.ReportUtils
import app.router2.Router

/**
 * 发现列表适配器
 */
class DiscoverAdapter(
    context: Context,
    manager: DiscoverNotifyStore?,
    dataSource: DataSource<out DiscoverItem>?
) : BaseListAdapter<DiscoverItem>(context, dataSource) {
    companion object {
        private const val DESIGN_WIDTH = 670
        private const val DESIGN_HEIGHT = 220
    }

    /**
     * May be null. In that case no row shows the "new" drawable, and taps record nothing.
     */
    private var manager: DiscoverNotifyStore? = null

    init {
        this.manager = manager
    }

    override fun newView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var tempView = convertView
        // Only a fresh row is inflated and measured. A recycled row reuses the holder from its
        // tag.
        if (tempView == null) {
            var model = ViewHolder()
            tempView = LayoutInflater.from(context)
                .inflate(R.layout.item_discover, null)
            model.coverView = tempView.findViewById<View>(R.id.imgCover) as CornerImageView
            model.titleView = tempView.findViewById<View>(R.id.tvTitle) as TextView
            model.descriptionView = tempView.findViewById<View>(R.id.tvDescription) as TextView
            model.iconView = tempView.findViewById<View>(R.id.imgNewImage) as CornerImageView
            model.container = tempView.findViewById<View>(R.id.content_container) as RelativeLayout
            // The cover spans the device's short side minus 24dp.
            var contentWidth =
                DeviceUtils.getShortSide(context) - DeviceUtils.dpToPx(24f, context)

            // The height keeps the 670:220 design ratio with integer division. For example, a
            // width of 1008 gives 1008*220/670 = 330.
            model.coverView?.layoutParams = RelativeLayout.LayoutParams(
                contentWidth, contentWidth * DESIGN_HEIGHT / DESIGN_WIDTH
            )

            var radius = DeviceUtils.dpToPx(10f, context)
            model.coverView?.setCorners(radius, radius, 0, 0)
            model.iconView?.setCorners(0, 10, 0, 0)
            tempView.tag = model
        }

        // This relies on every row having been created by the branch above, so its tag holds a
        // ViewHolder.
        var model: ViewHolder = tempView?.tag as ViewHolder
        val item = getItem(position) as DiscoverItem

        AppGlobals.getImageLoader().loadImage(
            item.url, model.coverView
        )
        model.titleView?.text = item.title
        // The drawable is shown when the store reports the item as not newer than its stored
        // record. It is cleared otherwise, so a recycled row never keeps a stale badge.
        if (manager != null && !manager!!.isNewerThan(
                item.discoverId, item.updateTime
            )
        ) {
            model.titleView?.setCompoundDrawablesWithIntrinsicBounds(
                null, null, ResourceHelper.getDrawable2(parent?.context, R.drawable.icon_new), null
            )
        } else {
            model.titleView?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        model.descriptionView?.text = item.content
        // A null isOver counts as not finished. The bitmap is cleared in that case because the row
        // may be reused from a finished item.
        if (item.isOver == true) {
            AppGlobals.getImageLoader().displayResource(R.drawable.icon_finished_discover, model.iconView)
        } else {
            model.iconView?.setImageBitmap(null)
        }
        // A new listener is set on every bind, so a recycled row opens the item it currently
        // shows.
        model.container?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Records the tap time before navigating, so the next rebind can hide the badge.
                manager?.markNotified(item.discoverId, System.currentTimeMillis())

                if (!TextUtils.isEmpty(this@DiscoverAdapter.prefix)) {
                    ReportUtils.reportTagged(context, this@DiscoverAdapter.prefix, this@DiscoverAdapter.suffix)

                }

                // The context must be an Activity, or this cast throws. A false result shows a
                // data error toast.
                val isSuccess =  Router.getInstance().openRoute(context as Activity, item.route)
                if (!isSuccess) {
                    ToastHelper.showShort(R.string.data_error)
                }
            }

        })

        return tempView
    }


    /**
     * Caches the row's child views so a recycled row needs no findViewById lookups.
     */
    private inner class ViewHolder {
        var container: RelativeLayout? = null
        var coverView: CornerImageView? = null
        var titleView: TextView? = null
        var descriptionView: TextView? = null
        var iconView: CornerImageView? = null
    }
}
