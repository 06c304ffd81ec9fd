/*
 * Bottom-anchored, full-size dialog that lets the user pick one of three content modes, numbered 1
 * to 3, and reports the choice through ChooseContentListener. The companion's show builds a dialog
 * that cannot be cancelled by an outside tap or the back key, and hands it to DialogManager's
 * queue. The constructor sets both the original mode and the current mode. initDialogView binds
 * the three item views and highlights the current one. Item clicks move the highlight by updating
 * mCurrentMode, and the commit button notifies the listener only if the mode changed, then
 * dismisses.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.views.dialogs

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.common.res.LayoutRes
import app.drawable.ViewIds
import cn.obvalia.talk.ui.moments.callbacks.MomentsUtils
import cn.obvalia.talk.ui.moments.parentcontrol.views.PCCCItemView
import com.alvevel.business.widget.dialog.BaseDialog
import com.alvevel.business.widget.dialog.DialogBaseModel
import com.alvevel.business.widget.dialog.DialogManager
import java.lang.ref.WeakReference

/**
 * 选择内容的弹窗
 */
class ChooseContentDialog constructor(select: ChooseContentListener, originContent: Int) : BaseDialog(), View.OnClickListener {
    /**
     * Nothing is prepared here; all view binding happens in initDialogView.
     */
    override fun dialogOnCreate(savedInstanceState: Bundle?) {
    }

    /**
     * Together with the width and gravity overrides below, this makes the dialog fill the window,
     * anchored to the bottom edge.
     */
    override fun getDialogHeightFull(): Boolean {
        return true
    }

    override fun getDialogWidthFull(): Boolean {
        return true
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * Receives the newly chosen mode, 1, 2 or 3. It is not called when the user commits the mode
     * the dialog opened with.
     */
    interface ChooseContentListener {
        fun onModeSelected(mode: Int)
    }

    companion object ContentDialogFactory {

        /**
         * mode becomes both the starting highlight and the baseline for change detection.
         * Outside-tap and back-key cancel are both turned off, so closing is left to the dialog's
         * close and commit buttons.
         */
        fun show(select: ChooseContentListener, mode: Int, activity: FragmentActivity) {
            val dialogModel = DialogBaseModel()
            dialogModel.setmIsCancelOutside(false)
            dialogModel.setmIsCancelableBack(false)
            DialogManager.getInstance().enqueueDialog(ChooseContentDialog(select, mode), activity, dialogModel, null)
        }
    }

    /**
     * Held weakly, so the dialog does not keep the caller reachable. If the listener has already
     * been collected at commit time, committing just dismisses.
     */
    private val mListener: WeakReference<ChooseContentListener>
    /**
     * Baseline that the commit handler compares against to decide whether to notify.
     */
    private val mOriginContent: Int

    /**
     * Currently highlighted mode. A value other than 1, 2 or 3 leaves every item unselected,
     * because both select helpers ignore it.
     */
    @Volatile
    private var mCurrentMode: Int = 0

    private lateinit var mCloseIV: ImageView
    private lateinit var mCommitTV: TextView

    private lateinit var mTeenItem: PCCCItemView
    private lateinit var mTechItem: PCCCItemView
    private lateinit var mZModeItem: PCCCItemView

    /**
     * Clears the highlight of the item matching mCurrentMode. It must run before mCurrentMode is
     * overwritten, or the old item would stay highlighted.
     */
    private fun deselectCurrentItem() {
        if (mCurrentMode == 1) {
            mTeenItem.setSelect(false)
        } else if (mCurrentMode == 2) {
            mTechItem.setSelect(false)
        } else if (mCurrentMode == 3) {
            mZModeItem.setSelect(false)
        }
    }

    /**
     * Highlights the item matching mCurrentMode and does nothing for any other value.
     */
    private fun selectCurrentItem() {
        if (mCurrentMode == 1) {
            mTeenItem.setSelect(true)
        } else if (mCurrentMode == 2) {
            mTechItem.setSelect(true)
        } else if (mCurrentMode == 3) {
            mZModeItem.setSelect(true)
        }
    }

    /**
     * Starting the current mode equal to the origin means an immediate commit reports nothing.
     */
    init {
        this.mListener = WeakReference(select)
        this.mOriginContent = originContent
        this.mCurrentMode = originContent
    }

    /**
     * Uses the pad layout when MomentsUtils.isDeviceSupported() is true and the regular one
     * otherwise. Both layouts need every id looked up in initDialogView, since each lookup is
     * forced non-null with !!.
     */
    override fun getDialogLayoutRes(): Int {
        if (!MomentsUtils.isDeviceSupported()) {
            return LayoutRes.pc_choose_content_dia_layout
        }
        return LayoutRes.pc_choose_content_dia_layout_pad
    }

    override fun initDialogView(rootView: View?) {
        if (rootView == null) return

        mTeenItem = rootView.findViewById<PCCCItemView>(ViewIds.pc_cc_teen_item)!!
        mTechItem = rootView.findViewById<PCCCItemView>(ViewIds.pc_cc_tech_item)!!
        mZModeItem = rootView.findViewById<PCCCItemView>(ViewIds.pc_cc_z_item)!!

        mTeenItem.setOnClickListener(this)
        mTechItem.setOnClickListener(this)
        mZModeItem.setOnClickListener(this)

        // Reflects the constructor's mode; for example, originContent 2 highlights the tech item.
        selectCurrentItem()

        mCloseIV = rootView.findViewById<ImageView>(ViewIds.pc_cc_close)!!
        mCloseIV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })

        mCommitTV = rootView.findViewById<TextView>(ViewIds.pc_cc_commit)!!
        mCommitTV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Example: opened with 1, the user taps item 3 and commits, so onModeSelected(3)
                // fires. Tapping 3 and then 1 again before committing reports nothing.
                if (mCurrentMode != mOriginContent) {
                    mListener.get()?.onModeSelected(mCurrentMode)
                }
                dismiss()
            }
        })
    }

    /**
     * Handles taps on the three mode items. Tapping the already selected item returns early and
     * leaves the state unchanged.
     */
    override fun onClick(v: View?) {
        if (v == null) return

        when (v.id) {
            ViewIds.pc_cc_teen_item -> {
                if (mCurrentMode == 1) {
                    return
                }
                // Order matters: the deselect helper reads the old mode and the select helper
                // reads the new one.
                deselectCurrentItem()
                mCurrentMode = 1
                selectCurrentItem()
            }

            ViewIds.pc_cc_tech_item -> {
                if (mCurrentMode == 2) {
                    return
                }
                deselectCurrentItem()
                mCurrentMode = 2
                selectCurrentItem()
            }

            ViewIds.pc_cc_z_item -> {
                if (mCurrentMode == 3) {
                    return
                }
                deselectCurrentItem()
                mCurrentMode = 3
                selectCurrentItem()
            }
        }
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
