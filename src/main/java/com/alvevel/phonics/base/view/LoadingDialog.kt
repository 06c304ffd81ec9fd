/*
 * A dialog with no dim and a transparent window that shows either a waiting view or, when
 * NetworkStateReceiver reports no connection, an error view. display picks the view again on each
 * call, and dismiss clears any pending delayed task.
 */
package com.alvevel.phonics.base.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import app.core2.AppServices
import com.obvalia.network.NetworkStateReceiver

class LoadingDialog(
    context: Context,
    cancelable: Boolean,
    listener: DialogInterface.OnCancelListener?
) : Dialog(context, cancelable, listener) {
    private val waitingView: WaitingDialogView = WaitingDialogView(context)
    private var retryListener: View.OnClickListener? = null
    private var dismissRunnable: Runnable? = null
    private var errView: ErrView? = null

    init {
        setContentView(waitingView)
        window?.attributes?.dimAmount = 0f
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    private fun createDismissTask(): Runnable {
        dismissRunnable = Runnable { }
        return dismissRunnable!!
    }

    private fun showErrorView() {
        // ErrView is built once and takes whatever retryListener holds at that moment.
        if (errView == null) {
            errView = ErrView(context)
            errView!!.setOnClickListener(retryListener)
        }
        setContentView(errView)
    }

    /**
     * 根据网络评估是否显示loading
     * @param cancelable 是否可以取消掉
     */
    fun display(autoDismiss: Boolean, cancelable: Boolean) {
        // An open dialog is closed first, which also removes a delayed task left over from an
        // earlier call.
        if (isShowing) {
            dismiss()
        }
        if (NetworkStateReceiver.isConnected()) {
            //显示LoadingView
            setContentView(waitingView)
        } else {
            //显示无网络提示信息
            showErrorView()
        }
        setCancelable(cancelable)
        // Posts the runnable on the main handler with a 2000 ms delay; the field keeps it so that
        // dismiss can remove it.
        if (autoDismiss) {
            AppServices.getMainHandler().postDelayed(createDismissTask(), 2000)
        }
        show()
    }

    override fun dismiss() {
        if (dismissRunnable != null) {
            AppServices.getMainHandler().removeCallbacks(dismissRunnable)
            dismissRunnable = null
        }
        super.dismiss()
    }
}
