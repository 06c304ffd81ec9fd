package com.alvevel.phonics.base.view.recyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Views that don't implement DataSettable are left unbound, and no cast is attempted.
     */
    fun bindData(data: Any?) {
        itemView.takeIf { it is DataSettable<*> }
                ?.let {
                    (it as DataSettable<Any>).setData(data)
                }
    }
}
