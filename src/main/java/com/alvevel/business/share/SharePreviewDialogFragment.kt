package com.alvevel.business.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.alvevel.business.app.AppHolder
import com.alvevel.reading.R

/**
 * The page shown above the share sheet while a preview image is shared: it shows the preview's
 * picture, whose URL ShareManager hands it as the preview's title, loaded with the app's image
 * service. The sheet opens over it and closes it when it goes away.
 */
class SharePreviewDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_share_preview_title, container, false)
        AppHolder.getInstance().imageService.displayDefault(arguments?.getString(KEY_TITLE), view.findViewById<ImageView>(R.id.iv_share_preview))
        return view
    }

    companion object {
        private const val KEY_ADD_HUIBEN = "add_huiben"
        private const val KEY_TITLE = "title"

        /**
         * addHuiBen tells whether the sheet under it offers the picture-book entry; it is kept
         * in the arguments with the title.
         */
        fun create(addHuiBen: Boolean, title: String?): SharePreviewDialogFragment {
            val fragment = SharePreviewDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean(KEY_ADD_HUIBEN, addHuiBen)
            bundle.putString(KEY_TITLE, title)
            fragment.arguments = bundle
            return fragment
        }
    }
}
