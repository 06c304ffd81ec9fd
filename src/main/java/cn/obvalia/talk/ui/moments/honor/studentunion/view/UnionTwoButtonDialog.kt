/*
 * A two-button confirm dialog that the companion show method queues through DialogManager, with a
 * UnionTwoButtonModel that outside taps and the back key cannot cancel. The base class holds the
 * model in mDialogBaseMode, and dialogOnCreate copies it into a typed field. initDialogView then
 * reads that field to fill in the text and icon and to wire the buttons, so it depends on
 * dialogOnCreate having assigned it. The left button is the only control that reports back to the
 * listener.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.drawable.DrawableIds
import app.drawable.LayoutRes2
import app.drawable.ViewIds
import app.util.DeviceUtils
import com.alvevel.business.util.DrawableFactory
import com.alvevel.business.widget.dialog.BaseDialog
import com.alvevel.business.widget.dialog.DialogListenerAdapter
import com.alvevel.business.widget.dialog.DialogManager
import java.lang.ref.WeakReference

class UnionTwoButtonDialog(activity1: FragmentActivity) : BaseDialog() {
    private lateinit var mUnionIv: ImageView
    private lateinit var mUnionTextView: TextView
    private lateinit var mUnionLeftButton: TextView
    private lateinit var mUnionRightButton: TextView
    private lateinit var mUnionClose: ImageView
    /**
     * Assigned only when the base model is a UnionTwoButtonModel; otherwise it stays
     * uninitialized, and the first read in initDialogView throws.
     */
    private lateinit var mUnionTwoButtonModel: UnionTwoButtonModel

    init {
        WeakReference(activity1)
    }

    override fun dialogOnCreate(bundle: Bundle?) {
        val dialogModel = mDialogBaseMode
        if (dialogModel != null && dialogModel is UnionTwoButtonModel) {
            mUnionTwoButtonModel = dialogModel
        }
    }

    override fun getDialogLayoutRes(): Int {
        return LayoutRes2.dlg_union_two_button
    }

    override fun initDialogView(view: View?) {
        if (view != null) {
            mUnionIv = view.findViewById<ImageView>(ViewIds.union_dlg_vip_tip)!!
            mUnionTextView = view.findViewById<TextView>(ViewIds.union_dlg_tip_middletext)!!
            mUnionLeftButton = view.findViewById<TextView>(ViewIds.union_dlg_tip_left)!!
            mUnionRightButton = view.findViewById<TextView>(ViewIds.union_dlg_tip_right)!!
            mUnionClose = view.findViewById<ImageView>(ViewIds.union_dlg_tip_close)!!

            mUnionTextView.text = mUnionTwoButtonModel.text
            mUnionLeftButton.text = "我很确定"
            mUnionRightButton.text = "我再想想"
            // A 60dp radius, converted to pixels for the current density, is shared by both
            // backgrounds so the two buttons get matching rounded ends.
            val dpRadius = DeviceUtils.dpToPx(60f, view.context)
            mUnionLeftButton.background =
                DrawableFactory.createBorderedDrawable(dpRadius, 1, "#32D2FF", "#ffffff")
            mUnionRightButton.background =
                DrawableFactory.createRoundedDrawable(dpRadius, "#32D2FF")
            // isVip selects one of two icons; the model's default of false shows the second one.
            if (mUnionTwoButtonModel.isVip) {
                mUnionIv.setImageResource(DrawableIds.union_growp_dlg_exit)
            } else {
                mUnionIv.setImageResource(DrawableIds.union_growp_dlg_disso)
            }
            // This button dismisses the dialog and then calls onDialogHidden; the right button and
            // the close icon only dismiss, so that callback comes from this button alone.
            mUnionLeftButton.setOnClickListener {
                dismiss()
                mDlgListener?.onDialogHidden(this)
            }
            mUnionRightButton.setOnClickListener {
                dismiss()
            }
            mUnionClose.setOnClickListener {
                dismiss()
            }
        }
    }

    companion object {
        fun show(
            buttonModel: UnionTwoButtonModel,
            activity: FragmentActivity,
            adapter: DialogListenerAdapter
        ) {
            // Both cancel flags are cleared before queueing, so only the dialog's own buttons and
            // close icon close it from the user's side.
            buttonModel.setmIsCancelOutside(false)
            buttonModel.setmIsCancelableBack(false)
            DialogManager.getInstance().enqueueDialog(
                UnionTwoButtonDialog(
                    activity
                ), activity, buttonModel, adapter
            )
        }
    }
}
