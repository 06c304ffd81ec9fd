/*
 * Shows one image in a full-screen dialog. newInstance packs the landscape flag and the image URL
 * into the fragment arguments. onCreateView inflates the layout and keeps the preview view. The
 * fragment lifecycle then runs onActivityCreated, which reads those arguments, may resize the
 * preview, and starts loading the image into it. onStart stretches the dialog window to fill the
 * screen.
 */
package com.alvevel.business.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.util.DeviceUtils
import com.alvevel.business.app.AppHolder
import com.alvevel.business.widget.CornerImageView
import app.network.ColorIds
import app.network.LayoutIds
import app.network.ViewIds

class PreviewDialog : DialogFragment() {

    /**
     * Set in onCreateView and read in onActivityCreated, which relies on the layout already being
     * inflated.
     */
    private var previewView: CornerImageView? = null
    private var url: String = ""
    private var forceLand = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Missing arguments fall back to portrait and an empty URL.
        forceLand = arguments?.getBoolean("forceland") ?: false
        url = arguments?.getString("url") ?: ""

        // In landscape mode the preview gets a fixed 236 by 355 dp size with a 20 dp top margin.
        // The cast requires the preview's parent to be a ConstraintLayout, and the params object
        // is changed in place.
        if (forceLand) {
            previewView?.apply {
                val layoutParams: ConstraintLayout.LayoutParams = this.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.width = DeviceUtils.dpToPx(236f, this@PreviewDialog.context)
                layoutParams.height = DeviceUtils.dpToPx(355f, this@PreviewDialog.context)
                layoutParams.topMargin = DeviceUtils.dpToPx(20f, this@PreviewDialog.context)
            }
        }
        AppHolder.getInstance().socialService.loadImage(url, previewView)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val ret = inflater.inflate(LayoutIds.dialog_share_preview_image, container, false)
        previewView = ret.findViewById(ViewIds.civ_preview)
        val roundCorner = ret.findViewById<ConstraintLayout>(ViewIds.cl_parent)
        return ret
    }

    override fun onStart() {
        super.onStart()
        dialog!!.window?.setBackgroundDrawableResource(ColorIds.dlg_bg)
        // Writing the attributes back through the setter is what applies the MATCH_PARENT size to
        // the window.
        val params = dialog!!.window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog!!.window.attributes = params
    }

    companion object {
        /**
         * These keys must match the ones read in onActivityCreated.
         */
        fun newInstance(forceLand: Boolean, url: String): PreviewDialog {
            val ret = PreviewDialog()
            val bundle = Bundle()
            bundle.putBoolean("forceland", forceLand)
            bundle.putString("url", url)
            ret.arguments = bundle
            return ret
        }
    }
}
