/*
 * Fills a class row that can be picked from a list. Checkbox visibility follows the flag LiveData
 * from dataProvider and is left unchanged when the provider, flag or value is null. The checked
 * state is read from the listener when it is an Old2NewMemberSelectActivity and is false
 * otherwise. A row tap flips the box and then reports the item to the listener.
 */
package cn.obvalia.talk.old2new

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import app.drawable.ViewIds
import app.live.FlagViewModel
import com.alvevel.business.app.AppInstance
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter

class SelectableClassHolder(
    private val view: View,
    val listener: ExtraMultiTypeAdapter.ItemCallback<Old2NewClassData>?,
    private val dataProvider: ExtraMultiTypeAdapter.ExtraProvider<FlagViewModel>?
) : BaseViewHolder<Old2NewClassData>(view) {
    private val avatarView: ImageView = view.findViewById(ViewIds.old2new_item_avatar)
    private val checkBox: CheckBox = view.findViewById(ViewIds.old2new_checkbox)
    private val nameView: TextView = view.findViewById(ViewIds.old2new_class_name)
    private val descView: TextView = view.findViewById(ViewIds.old2new_class_desc)

    override fun bindItem(t: Old2NewClassData?) {
        // The checkbox is shown only while the flag is false
        dataProvider?.get()?.flag?.let { liveData ->
            liveData.value?.let { v ->
                if (!v) {
                    checkBox.visibility = View.VISIBLE
                } else {
                    checkBox.visibility = View.GONE
                }
            }
        }
        t?.let { bean ->
            AppInstance.getAppComponent().socialService.loadImage(bean.classData.avatar, avatarView,0)
            // The checkbox does not take taps itself, so the row listener below is the only
            // toggle.
            checkBox.isClickable = false
            // A recycled row shows whether its own class is picked, not what it showed before.
            checkBox.isChecked = (listener as? Old2NewMemberSelectActivity)?.isSelected(bean) == true
            nameView.text = bean.classData.name
            descView.text = bean.classData.sign
            view.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // Flips the box at once instead of waiting for a rebind; the next bind resets
                    // it from isSelected.
                    checkBox.isChecked = !checkBox.isChecked
                    listener?.onItemClick(bean)
                }
            })
        }
    }
}
