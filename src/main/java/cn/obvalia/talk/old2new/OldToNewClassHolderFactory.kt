/*
 * Builds OldToNewClassHolder rows for the multi-type adapter by inflating item_old2new_class with
 * parent but without attaching it. Only the click callback is passed on and the flag provider is
 * ignored, so these rows never show a checkbox.
 */
package cn.obvalia.talk.old2new

import android.view.LayoutInflater
import android.view.ViewGroup
import app.drawable.LayoutRes2
import app.live.FlagViewModel
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter

class OldToNewClassHolderFactory : ExtraMultiTypeAdapter.ExtraViewHolderCreator<Old2NewClassData, FlagViewModel> {

    override fun createViewHolder(
        parent: ViewGroup?,
        layoutInflater: LayoutInflater,
        listener: ExtraMultiTypeAdapter.ItemCallback<Old2NewClassData>?,
        dataProvider: ExtraMultiTypeAdapter.ExtraProvider<FlagViewModel>?
    ): BaseViewHolder<*> {
        val view = layoutInflater.inflate(LayoutRes2.item_old2new_class, parent, false)
        return OldToNewClassHolder(view, listener)
    }
}
