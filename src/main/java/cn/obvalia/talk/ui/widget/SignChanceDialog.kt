/*
 * Shows a modal dialog built from a SignChanceModel, whose three texts fill two tip lines and the
 * confirm button. The confirm button passes the click to the listener's onPictureClicked, reports
 * a click event and dismisses. The close icon only dismisses. show() first turns off outside-touch
 * and back cancelling on the model, then queues the dialog through DialogManager and reports a
 * shown event.
 */
package cn.obvalia.talk.ui.widget

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.analytics.ReportUtils
import app.drawable.LayoutRes2
import app.drawable.ViewIds
import cn.obvalia.talk.ui.moments.model.SignChanceModel
import com.alvevel.business.widget.dialog.BaseDialog
import com.alvevel.business.widget.dialog.DialogListenerAdapter
import com.alvevel.business.widget.dialog.DialogManager
import java.lang.ref.WeakReference

class SignChanceDialog @JvmOverloads constructor(activity1: FragmentActivity)
    : BaseDialog() {
    /**
     * The activity is held through a WeakReference, so the dialog keeps no strong reference to it.
     */
    private val mActivity = WeakReference(activity1)
    private lateinit var mUnionRightButton: TextView
    private lateinit var mUnionClose: ImageView
    override fun getDialogLayoutRes() = LayoutRes2.growup_dlg_sign_chance

    override fun initDialogView(view: View?) {
        view?.let {
            mUnionRightButton = it.findViewById(ViewIds.sign_chance_confirm)
            mUnionClose = it.findViewById(ViewIds.sign_chance_close_icon)
            val tvTip1 = it.findViewById<TextView>(ViewIds.sign_chance_tip_middletext)
            val tvTip2 = it.findViewById<TextView>(ViewIds.sign_chance_tip_middletext2)
            // If the inherited model is null or of another type, the tips and the button keep the
            // text the layout gives them.
            val signChanceModel = mDialogBaseMode as? SignChanceModel
            signChanceModel?.let {
                tvTip1.text = it.word1
                tvTip2.text = it.word2
                mUnionRightButton.text = it.word3

            }
            mUnionRightButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The click is reported only when a listener is set, but the dialog dismisses
                    // in both cases.
                    if (mDlgListener != null) {
                        mDlgListener?.onPictureClicked(this@SignChanceDialog)
                        ReportUtils.reportTaggedDefault("Level_report","补签弹窗点击查看")
                    }
                    dismiss()
                }
            })
            mUnionClose.setOnClickListener {
                dismiss()
            }
        }

    }

    override fun dialogOnCreate(savedInstanceState: Bundle?) {

    }

    companion object {

        fun show(activity: FragmentActivity, model: SignChanceModel, adapter: DialogListenerAdapter) {
            // With outside-touch and back cancelling off, the confirm button and the close icon
            // are left as the ways to close the dialog.
            model.setmIsCancelOutside(false)
            model.setmIsCancelableBack(false)
            DialogManager.getInstance().enqueueDialog(SignChanceDialog(activity), activity, model, adapter)
            // This event is reported right after the dialog is handed to the queue, not from the
            // dialog's own lifecycle.
            ReportUtils.reportTaggedDefault("Level_report","补签弹窗弹出")
        }
    }
}
