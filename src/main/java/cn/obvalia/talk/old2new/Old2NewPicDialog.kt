/*
 * Shows an image-only dialog whose content comes from the inherited mDialogBaseMode rather than a
 * constructor argument. dialogOnCreate keeps that model only if it is an Old2NewPicModel and
 * dismisses otherwise. initDialogView hides the close button, loads picUrl into the image and
 * closes on image tap. show passes the caller's model straight to DialogManager.enqueueDialog.
 */
package cn.obvalia.talk.old2new

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.drawable.LayoutRes2
import app.drawable.ViewIds
import cn.obvalia.talk.notice.beans.Old2NewPicModel
import com.alvevel.business.app.AppHolder
import com.alvevel.business.widget.dialog.BaseDialog
import com.alvevel.business.widget.dialog.DialogBaseModel
import com.alvevel.business.widget.dialog.DialogManager

class Old2NewPicDialog : BaseDialog() {
    private var picModel: Old2NewPicModel? = null
    private fun closeDialog() {
        super.dismiss()
    }

    override fun dialogOnCreate(savedInstanceState: Bundle?) {
        if (mDialogBaseMode is Old2NewPicModel) {
            picModel = mDialogBaseMode as Old2NewPicModel
        } else {
            // picModel stays null here, so initDialogView, if it still runs, loads no image.
            dismiss()
        }
    }

    override fun getDialogLayoutRes(): Int {
        return LayoutRes2.old2new_guide_dia_layout
    }

    override fun initDialogView(view: View?) {
        view?.run {
            val close = findViewById<ImageView>(ViewIds.old2new_guide_close)
            // Reuses the guide layout without its close button, so tapping the image is the only
            // way to close from inside the dialog.
            close.visibility = View.GONE

            val img = findViewById<ImageView>(ViewIds.old2new_guide_img)
            picModel?.run {
                // A null picUrl leaves the image empty but the dialog still shows.
                this.picUrl?.let { url ->
                    AppHolder.getInstance().socialService.loadImage(url, img)
                }
            }
            img.setOnClickListener {
                closeDialog()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun show(activity: FragmentActivity, baseModel: DialogBaseModel) {
            val dialog = Old2NewPicDialog()
            DialogManager.getInstance().enqueueDialog(dialog, activity, baseModel, null)
        }
    }
}
