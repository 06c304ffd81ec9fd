/*
 * Shows a notice that the level picture book list has been updated. It inflates a tablet or phone
 * layout, takes up the whole screen, and closes only through its button. Setup runs in lifecycle
 * order: the style in onCreate, the layout in onCreateView, the button handler in
 * onActivityCreated, and the window size in onStart.
 */
package com.obvalia.daltenix.quality.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.util.DeviceUtils
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.StyleRes
import com.obvalia.daltenix.ViewIds

class UpdateNoticeDialog : DialogFragment() {

    companion object Factory {

        /**
         * No arguments are needed, since the notice has no variable content.
         */
        fun create(): UpdateNoticeDialog {
            return UpdateNoticeDialog()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // This button is the dialog's own way to close; no tap-outside cancel is configured here.
        requireView().findViewById<TextView>(ViewIds.tv_i_know).setOnClickListener {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // The style is set before super.onCreate so the dialog is created without a title bar.
        setStyle(
            DialogFragment.STYLE_NO_TITLE,
            StyleRes.MyDialogFragmentStyle
        )

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Both layouts must contain tv_i_know, because onActivityCreated looks it up.
        return if (DeviceUtils.isTablet(context)) {
            inflater.inflate(
                LayoutRes2.pad_dialog_level_picture_book_list_update_notice,
                container,
                false
            )
        } else {
            inflater.inflate(
                LayoutRes2.dialog_level_picture_book_list_update_notice,
                container,
                false
            )
        }
    }

    override fun onStart() {
        super.onStart()

        // Runs in onStart, once the dialog window exists; the transparent background and both
        // MATCH_PARENT dimensions make the layout cover the screen.
        val window = dialog!!.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT

        window?.attributes = params
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
