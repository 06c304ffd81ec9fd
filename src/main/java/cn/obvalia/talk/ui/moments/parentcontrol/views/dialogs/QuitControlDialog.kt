/*
 * Non-cancellable dialog asking the user to confirm leaving control, with the answer reported
 * through QuitDialogListener. The companion's show queues the instance and returns it. The
 * listener is stored both weakly and strongly. The close and "i see" buttons report onCancel, the
 * ok button reports onSuccess, and each handler notifies before it dismisses.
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
import java.lang.ref.WeakReference

/**
 * 退出控制弹窗
 */
class QuitControlDialog constructor(listener: QuitDialogListener) : BaseDialog() {

    /**
     * One of these is called for each button tap, before the dialog is dismissed.
     */
    interface QuitDialogListener {
        fun onSuccess()
        fun onCancel()
    }

    companion object QuitDialogFactory {
        fun show(activity: FragmentActivity, listener: QuitDialogListener): QuitControlDialog {
            val dialogModel = DialogBaseModel()
            dialogModel.setmIsCancelOutside(false)
            dialogModel.setmIsCancelableBack(false)
            val dialog = QuitControlDialog(listener)
            DialogManager.getInstance().enqueueDialog(dialog, activity, dialogModel, null)
            return dialog
        }
    }

    /**
     * Read by every click handler. Its get() resolves because the field below also holds the
     * listener.
     */
    private val mWeakListener: WeakReference<QuitDialogListener>

    // 持有监听器的强引用，保证弹窗存在期间监听器不被回收
    private val mListener: QuitDialogListener = listener

    init {
        mWeakListener = WeakReference(listener)
    }

    override fun getDialogLayoutRes(): Int {
        return LayoutRes.pc_quit_control_dia_layout
    }

    override fun initDialogView(rootView: View?) {
        if (rootView == null) return

        // All three views are forced non-null with !!, so the layout must contain each id.
        val closeIV = rootView.findViewById<ImageView>(ViewIds.pc_cc_close)
        val confirmTV = rootView.findViewById<TextView>(ViewIds.pc_quit_i_see)
        val okTV = rootView.findViewById<TextView>(ViewIds.pc_quit_ok)

        closeIV!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mWeakListener.get()?.onCancel()
                dismiss()
            }
        })
        confirmTV!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mWeakListener.get()?.onCancel()
                dismiss()
            }
        })
        okTV!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Notifies before dismissing, so the listener runs while the dialog is still
                // showing.
                mWeakListener.get()?.onSuccess()
                dismiss()
            }
        })
    }

    override fun dialogOnCreate(savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
