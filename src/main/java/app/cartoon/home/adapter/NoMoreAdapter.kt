/*
 * Adds a vlayout section of exactly one row, inflated from the cartoon_no_more layout, with
 * nothing bound into it. Its layout and view type come from the constructor.
 */
package app.cartoon.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res3.LayoutId
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper

class NoMoreAdapter(private val layoutHelper: LayoutHelper, private val itemViewType: Int) :
    DelegateAdapter.Adapter<NoMoreAdapter.NoMoreHolder?>() {

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): NoMoreHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutId.cartoon_no_more, parent, false)
        return NoMoreHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        return itemViewType
    }

    /**
     * The layout is static, so a reused holder needs no reset.
     */
    override fun onBindViewHolder(holder: NoMoreHolder, position: Int) = Unit

    /**
     * The row count is fixed at one, so the section shows even when no other data exists.
     */
    override fun getItemCount(): Int {
        return 1
    }

    class NoMoreHolder(root: View) : RecyclerView.ViewHolder(root)
}
