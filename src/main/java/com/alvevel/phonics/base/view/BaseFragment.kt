package com.alvevel.phonics.base.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Fragment 的基类
 */
abstract class BaseFragment : Fragment(), WaitingDialogHost, TitleProvider {

    /**
     * Created on the first showWaitingDialog call and reused after that.
     */
    private var dialog: LoadingDialog? = null

    /**
     * 拿到布局文件
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化 View 的操作
     */
    abstract fun initViews(view: View)

    /**
     * Creates the waiting dialog ahead of the first showWaitingDialog call.
     */
    fun initWaitingDialog() {
        createDialog()
    }

    private fun createDialog() {
        if (dialog == null) {
            // Needs an attached fragment, because getContext() returns null otherwise and `!!`
            // throws.
            dialog = LoadingDialog(getContext()!!, true, null)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * Closes the dialog so it does not outlive the fragment.
     */
    override fun onDestroy() {
        dialog?.dismiss()
        super.onDestroy()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    /**
     * 隐藏 Loading 框
     */
    fun dismissDialog() {
        dialog?.dismiss()
    }

    /**
     * 显示 Loading 框
     */
    override fun showWaitingDialog(autoDismiss: Boolean, cancelable: Boolean) {
        val activity = activity
        // A missing or finishing activity gets no new dialog, and any open one is dismissed instead.
        if (activity == null || activity.isFinishing) {
            if (dialog != null) {
                dialog!!.dismiss()
            }
            return
        }

        createDialog()
        dialog?.display(autoDismiss, cancelable)
    }

    /**
     * 清理所有 View 资源
     */
    abstract fun releaseViews()

    /**
     * releaseViews runs every time the view is destroyed. The fragment itself may live on and
     * create a new view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }
}
