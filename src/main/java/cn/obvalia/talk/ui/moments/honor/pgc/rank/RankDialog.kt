/*
 * Configures a BYDialogFragment builder with the rank layout at full width and 80% height, a 0.4
 * dim and cancelling turned off. When the host builds its child view, a RankController is created
 * over that view and given a listener that dismisses the host. When the host reports dismissal,
 * the controller is released.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.rank

import android.content.Context
import android.view.View
import cn.obvalia.talk.ui.moments.honor.pgc.v.CloseListener
import com.obvalia.utils.dialog.base.BYDialogFragment
import com.obvalia.utils.dialog.base.DialogHost
import talk.shared.res.AttrIds
import talk.shared.res.LayoutRes

class RankDialog(context: Context) {
    private var dialog: BYDialogFragment.Builder? = null
    private var contentHolder: RankController? = null

    /**
     * Lets the controller's close request dismiss the host it was built in.
     */
    class CloseDismissListener(private val host: DialogHost) : CloseListener {
        override fun onClose() {
            host.dismiss()
        }
    }

    init {
        dialog = BYDialogFragment.Builder(context)
            .setLayoutRes(LayoutRes.growup_rank_layout)
            .setWidthPercent(1.0f)
            .setHeightPercent(0.80f)
            .setMarginPercent(0.66f)
            .setPadding2(80)
            .setDimAmount(0.4f)
            .setFullScreen(false)
            .setAnimation(AttrIds.dialogAnim)
            .setCancelable(false)
            .setChildViewListener(object : DialogHost.ChildViewListener {
                override fun onBuildChildView(host: DialogHost, view: View, layoutRes: Int) {
                    contentHolder = RankController(context, view)
                    contentHolder?.listener = CloseDismissListener(host)
                }
            })
        // If no child view was built, contentHolder is still null and release is skipped.
        dialog?.setDismissListener(object : DialogHost.DismissListener {
            override fun onDismiss(host: DialogHost?) {
                contentHolder?.release()
            }
        })
    }

    fun dismiss() {
        dialog?.build()
    }
}
