/*
 * Shows a full-width dialog with a title, a close button and a three-column grid of Option items
 * built from fragment arguments. newInstance stores the title and the list in a Bundle, and
 * onActivityCreated reads them once the view exists and wires up the grid. Picking an item passes
 * the Option to the listener set through setOnItemClickListener, if there is one, and dismisses
 * the dialog.
 */
package com.alvevel.cartoon.audio.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cartoon.adapter.UsageScenarioAdapter
import app.res3.LayoutId
import app.res3.ViewIds
import com.alvevel.cartoon.audio.bean.Option

class UsageScenarioDialog : DialogFragment() {

    /**
     * Not kept in the arguments, so a recreated fragment has no listener until it is set again.
     */
    private var onItemClickListener: ((option: Option) -> Unit)? = null
    private var options: MutableList<Option>? = null

    companion object {
        fun newInstance(title: String, list: java.util.ArrayList<Option>): UsageScenarioDialog {
            val fragment = UsageScenarioDialog()
            val args = Bundle()
            args.putString("title", title)
            args.putParcelableArrayList("list", list)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A missing list leaves options null; setupRecyclerView then substitutes an empty list.
        options = arguments?.getParcelableArrayList("list")

        val title = arguments?.getString("title") ?: "使用场景"
        // This runs after onCreateView, so requireView returns the inflated layout.
        val titleTV = requireView().findViewById<TextView>(ViewIds.tv_title)
        titleTV.text = title
        requireView().findViewById<ImageView>(ViewIds.iv_close).setOnClickListener {
            dismiss()
        }
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val gridLayoutManager = GridLayoutManager(activity, 3)
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.rv_list)
        recyclerView.layoutManager = gridLayoutManager

        if (options.isNullOrEmpty()) options = ArrayList()

        val adapter = UsageScenarioAdapter(context!!, options!!)
        val recyclerView2 = requireView().findViewById<RecyclerView>(ViewIds.rv_list)
        recyclerView2.adapter = adapter
        // Forward the chosen option, then close the dialog
        adapter.setListener {
            onItemClickListener?.invoke(it)
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(LayoutId.cartoon_dialog_all_categories_usage_scenarios, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Window size is set here because the dialog window exists by onStart; the dialog fills
        // the screen width, wraps its content height and ignores touches outside it.
        dialog!!.setCanceledOnTouchOutside(false)
        val window: Window = dialog!!.window!!
        val wlp: WindowManager.LayoutParams = window.attributes
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog!!.window!!.attributes = wlp
    }

    fun setOnItemClickListener(onItemClickListener: ((option: Option) -> Unit)) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
