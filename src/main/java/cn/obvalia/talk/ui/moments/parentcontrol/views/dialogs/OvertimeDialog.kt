/*
 * Non-cancellable notice dialog that shows caller-supplied text and closes from either of its two
 * buttons. The companion's show builds the instance, queues it with DialogManager and returns it,
 * so the caller keeps a handle to the queued dialog.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.views.dialogs

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.common.res.LayoutRes
import app.drawable.ViewIds
import com.alvevel.business.widget.dialog.BaseDialog
import com.alvevel.business.widget.dialog.DialogBaseModel
import com.alvevel.business.widget.dialog.DialogManager

/**
 * 超时提示弹窗
 */
class OvertimeDialog constructor(content: String) : BaseDialog() {

    /**
     * Text written into the content view when the view is built. It does not change for the
     * dialog's lifetime.
     */
    private val mContent: String

    init {
        mContent = content
    }

    companion object FACTORY {
        fun show(content: String, activity: FragmentActivity): OvertimeDialog{
            val dialogModel = DialogBaseModel()
            dialogModel.setmIsCancelOutside(false)
            dialogModel.setmIsCancelableBack(false)
            val dialog: OvertimeDialog = OvertimeDialog(content)
            DialogManager.getInstance().enqueueDialog(dialog, activity, dialogModel, null)
            return dialog
        }
    }

    override fun getDialogLayoutRes(): Int {
        return LayoutRes.pc_frag_overtime_dia_layout;
    }

    override fun initDialogView(rootView: View?) {
        if (rootView == null) return

        val closeIV = rootView.findViewById<ImageView>(ViewIds.pc_ot_close)
        val confirmTV = rootView.findViewById<TextView>(ViewIds.pc_ot_i_knew)
        val contentTV = rootView.findViewById<TextView>(ViewIds.pc_ot_content)

        // The content view must exist in the layout, since !! throws otherwise.
        contentTV!!.text = mContent

        // Close and confirm behave the same way; both go through dismissSelf.
        closeIV!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismissSelf()
            }
        })
        confirmTV!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismissSelf()
            }
        })
    }

    override fun dialogOnCreate(savedInstanceState: Bundle?) {
    }

    /**
     * Single exit path shared by both buttons.
     */
    private fun dismissSelf() {
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
