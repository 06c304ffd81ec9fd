/*
 * Builds the row for an Old2NewClassData item. It inflates the class item layout and wraps it in a
 * SelectableClassHolder, passing on the adapter's click callback and FlagViewModel provider.
 * Either of those may be null.
 */
package cn.obvalia.talk.old2new

import android.view.LayoutInflater
import android.view.ViewGroup
import app.live.FlagViewModel
import app.drawable.LayoutRes2
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter.ExtraProvider
import com.alvevel.business.refresh.ExtraMultiTypeAdapter.ExtraViewHolderCreator
import com.alvevel.business.refresh.ExtraMultiTypeAdapter.ItemCallback

class Old2NewClassViewHolderFactory : ExtraViewHolderCreator<Old2NewClassData, FlagViewModel> {
    override fun createViewHolder(
        parent: ViewGroup?,
        layoutInflater: LayoutInflater,
        callback: ItemCallback<Old2NewClassData>?,
        provider: ExtraProvider<FlagViewModel>?
    ): BaseViewHolder<*> {
        // attachToRoot is false, so the parent only supplies layout params and the RecyclerView
        // attaches the view itself.
        val itemView = layoutInflater.inflate(LayoutRes2.item_old2new_class, parent, false)
        return SelectableClassHolder(itemView, callback, provider)
    }
}
