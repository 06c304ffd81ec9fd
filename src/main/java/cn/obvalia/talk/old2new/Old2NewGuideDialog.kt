/*
 * Shows a guide image dialog built from an Old2NewGuideBean. The image loads from ent.url, tapping
 * it opens ent.route and closes the dialog, and the close button only closes it. show builds a
 * model that ignores outside taps but lets back cancel, and queues the dialog with DialogManager
 * instead of showing it directly.
 */
package cn.obvalia.talk.old2new

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.drawable.LayoutRes2
import app.drawable.ViewIds
import app.router2.Router
import cn.obvalia.talk.notice.beans.Old2NewGuideBean
import com.alvevel.business.app.AppHolder
import com.alvevel.business.widget.dialog.BaseDialog
import com.alvevel.business.widget.dialog.DialogBaseModel
import com.alvevel.business.widget.dialog.DialogManager
import java.lang.ref.WeakReference

class Old2NewGuideDialog(
        activity: FragmentActivity,
        val guideBean: Old2NewGuideBean
) : BaseDialog() {

    /**
     * Held weakly so the dialog does not keep the activity alive; get() can return null by the
     * time the image is tapped, and that null is what reaches openRoute.
     */
    private val activityRef = WeakReference(activity)

    private fun closeDialog() {
        super.dismiss()
    }

    override fun getDialogLayoutRes(): Int {
        return LayoutRes2.old2new_guide_dia_layout
    }

    override fun initDialogView(view: View?) {
        view?.run {
            val close = findViewById<ImageView>(ViewIds.old2new_guide_close)
            val img = findViewById<ImageView>(ViewIds.old2new_guide_img)
            AppHolder.getInstance().socialService.loadImage(guideBean.ent.url, img)
            close.setOnClickListener { closeDialog() }
            img.setOnClickListener {
                Router.getInstance().openRoute(activityRef.get(), guideBean.ent.route)
                closeDialog()
            }
        }
    }

    /**
     * Nothing to set up here: the bean arrives through the constructor.
     */
    override fun dialogOnCreate(savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun show(activity: FragmentActivity, bean: Old2NewGuideBean) {
            val baseMode = DialogBaseModel()
            baseMode.setmIsCancelOutside(false)
            baseMode.setmIsCancelableBack(true)
            val dialogManager = DialogManager.getInstance()
            val dialog = Old2NewGuideDialog(activity, bean)
            dialogManager.enqueueDialog(dialog, activity, baseMode, null)
        }
    }
}
