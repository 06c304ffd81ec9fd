/*
 * Holds one mutable list of items for a RecyclerView adapter, and every mutator rewrites that list
 * and then calls notifyDataSetChanged, so all rows are rebound. getItems and getItemList hand out
 * the live list itself, so direct edits need their own notify call.
 */
package com.alvevel.phonics.base.view.recyclerview

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter<T>(private val mContext: Context) : RecyclerView.Adapter<DataViewHolder>() {
    private val dataList = mutableListOf<T>()

    fun clear() {
        dataList.clear()
        notifyDataSetChanged()
    }

    fun setItems(list: List<T>?) {
        dataList.clear()
        list?.let {
            dataList.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * Keeps old at its former index within the new list. With [A,B,C], old B and new [X,Y], pos is
     * 1 and the result is [X,B,Y]. If old was absent (pos -1) or its index is past the new end, it
     * is appended.
     */
    fun replaceKeepingPosition(old: T, new: List<T>?) {
        val pos = dataList.indexOf(old)
        dataList.clear()
        new?.let { dataList.addAll(new) }
        if (hasPosition(pos)) {
            dataList.add(pos, old)
        }
        else {
            dataList.add(old)
        }
        notifyDataSetChanged()
    }

    fun getItems(): MutableList<T> {
        return dataList
    }

    protected fun getContext(): Context {
        return mContext
    }

    protected fun getItemList(): MutableList<T> {
        return dataList
    }

    /**
     * 是否存在该位置的 item
     * @param pos position
     */
    fun hasPosition(pos: Int): Boolean {
        return pos >= 0 && pos < dataList.size
    }

    override fun getItemCount(): Int = dataList?.size ?: 0

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
