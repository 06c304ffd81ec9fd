/*
 * Shows a full-screen dialog listing age ranges and reports which one the user taps. show
 * configures a dialog builder, keeps the listener and stores the built dialog. When the builder
 * creates the layout, it calls setupRecyclerView, which fills a RecyclerView with the strings and
 * wires the cancel text. A tap on a row or on cancel closes the stored dialog.
 */
package com.obvalia.login.v2.userinfo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvalia.login.LoginAnimIds
import com.obvalia.login.LoginLayoutIds
import com.obvalia.login.LoginResourceIds
import com.obvalia.utils.DisplayUtils
import com.obvalia.utils.dialog.base.BYDialogFragment as BYDialog
import com.obvalia.utils.dialog.base.DialogHost

class AgeRangeDialog {

    /**
     * Assigned in show after build. The click handlers read it only when tapped and do nothing
     * while it is null.
     */
    private var dialog: BYDialog? = null
    /**
     * Each call to show replaces this, so only the latest listener gets taps.
     */
    private var itemClickListener: OnItemClickListener? = null

    inner class AgeRangeAdapter(
        private val context: Context,
        private val items: ArrayList<String>
    ) : RecyclerView.Adapter<AgeRangeViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgeRangeViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(LoginLayoutIds.age_range_item_view, parent, false)
            return AgeRangeViewHolder(view)
        }

        override fun onBindViewHolder(holder: AgeRangeViewHolder, position: Int) {
            val item = items[position]
            // The listener gets the row's index in items first, and the dialog is dismissed after
            // it returns.
            holder.itemView.setOnClickListener {
                itemClickListener?.onItemClick(position)
                dialog?.dismiss()
            }
            holder.textView.text = item
        }

        override fun getItemCount(): Int = items.size
    }

    class AgeRangeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView = itemView.findViewById<TextView>(LoginResourceIds.text_view)
    }

    /**
     * The view must contain recycler_view and cancel. Otherwise findViewById yields null and the
     * following property set throws.
     */
    fun setupRecyclerView(
        view: View,
        items: ArrayList<String>,
        context: Context
    ) {
        val recyclerView = view.findViewById<RecyclerView>(LoginResourceIds.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = AgeRangeAdapter(context, items)

        val cancelTextView = view.findViewById<TextView>(LoginResourceIds.cancel)
        cancelTextView.setOnClickListener {
            dialog?.dismiss()
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * data is the list shown row by row, and the index sent to onItemClickListener points into it.
     */
    fun show(context: Context, data: ArrayList<String>, onItemClickListener: OnItemClickListener) {
        val dialogBuilder = BYDialog.Builder(context)
        dialogBuilder.setLayoutRes(LoginLayoutIds.select_user_age_range_view)
            .setWidth(DisplayUtils.getScreenWidth(context))
            .setHeight(DisplayUtils.getScreenHeight(context))
            .setGravity(80)
            .setDimAmount(0.7f)
            .setCanceledOnTouchOutside(true)
            .setAnimation(LoginAnimIds.sharedialogAnim)
            .setFullScreen(true)
            .setCancelable(true)
            .setChildViewListener(object : DialogHost.ChildViewListener {
                override fun onBuildChildView(dialogHost: DialogHost, view: View, layoutRes: Int) {
                    // The adapter keeps this same list, and the layout passed in is the one set
                    // with setLayoutRes.
                    setupRecyclerView(view, data, context)
                }
            })
        itemClickListener = onItemClickListener
        dialog = dialogBuilder.build()
    }
}
