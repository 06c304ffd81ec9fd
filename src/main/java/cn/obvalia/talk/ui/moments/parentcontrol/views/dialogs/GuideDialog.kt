/*
 * Non-cancellable guide dialog that either sends the user to the parent-control page or dismisses
 * with a toast. The companion's show queues it through DialogManager. It passes the activity both
 * to the manager and to the constructor, which keeps it weakly for later navigation. The close and
 * confirm buttons share showToastAndDismiss, while the open-control button dismisses and then asks
 * Router to open the parent-control route.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.views.dialogs

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.common.res.LayoutRes
import app.drawable.StringIds
import app.drawable.ViewIds
import app.router2.Router
import com.alvevel.business.widget.dialog.BaseDialog
import com.alvevel.business.widget.dialog.DialogBaseModel
import com.alvevel.business.widget.dialog.DialogManager
import com.obvalia.utils.toast.ToastHelper
import java.lang.ref.WeakReference

/**
 * 家长控制引导窗口
 */
class GuideDialog constructor(activity: FragmentActivity) : BaseDialog() {

    companion object GuideDialogFactory {
        fun show(activity: FragmentActivity) {
            val dialogModel = DialogBaseModel()
            dialogModel.setmIsCancelOutside(false)
            dialogModel.setmIsCancelableBack(false)
            DialogManager.getInstance().enqueueDialog(GuideDialog(activity), activity, dialogModel, null)
        }
    }

    /**
     * Weak, so the dialog does not keep the activity reachable. If the activity has been
     * collected, openUrl receives null.
     */
    private val mActivityRef: WeakReference<FragmentActivity> = WeakReference(activity)

    override fun getDialogLayoutRes(): Int {
        return LayoutRes.pc_guide_dia_layout
    }

    override fun initDialogView(rootView: View?) {
        if (rootView == null) return

        // Each of these views is forced non-null with !! below, so the layout must define all
        // three ids.
        val closeIV = rootView.findViewById<ImageView>(ViewIds.pc_guide_close)
        val confirmTV = rootView.findViewById<TextView>(ViewIds.pc_guide_i_knew)
        val openControlTV = rootView.findViewById<TextView>(ViewIds.pc_open_control)

        closeIV!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToastAndDismiss()
            }
        })
        confirmTV!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToastAndDismiss()
            }
        })

        openControlTV!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Dismissal comes before navigation. The activity is read from the weak reference
                // at tap time rather than captured when the view is built.
                dismiss()
                val url = "/im/group/parentcontrol"
                Router.getInstance().openUrl(mActivityRef.get(), url)

            }
        })
    }

    override fun dialogOnCreate(savedInstanceState: Bundle?) {
    }

    /**
     * Shared by the close and confirm buttons: it shows the guide toast text from resources, then
     * dismisses.
     */
    private fun showToastAndDismiss() {
        val toast = resources.getString(StringIds.pc_guide_toast_content)
        ToastHelper.showShort(toast)
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
