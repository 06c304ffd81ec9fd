/*
 * Fills one class row for a multi-type list: the selection checkbox is always hidden, the avatar
 * is loaded through the app's social service, and the name and sign texts come from the item's
 * classData. A row tap passes the bound item to the optional item callback. A null item changes
 * only the checkbox, so the avatar, texts and click listener from an earlier bind stay in place.
 */
package cn.obvalia.talk.old2new

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import app.drawable.ViewIds
import com.alvevel.business.app.AppInstance
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter

class OldToNewClassHolder(
    private val view: View,
    val listener: ExtraMultiTypeAdapter.ItemCallback<Old2NewClassData>?
) : BaseViewHolder<Old2NewClassData>(view) {

    private val avatarView: ImageView = view.findViewById(ViewIds.old2new_item_avatar)
    private val checkBox: CheckBox = view.findViewById(ViewIds.old2new_checkbox)
    private val nameView: TextView = view.findViewById(ViewIds.old2new_class_name)
    private val descView: TextView = view.findViewById(ViewIds.old2new_class_desc)

    override fun bindItem(t: Old2NewClassData?) {
        checkBox.visibility = View.GONE
        t?.let { bean ->
            AppInstance.getAppComponent().socialService.loadImage(bean.classData.avatar, avatarView,0)
            nameView.text = bean.classData.name
            descView.text = bean.classData.sign
            view.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    listener?.onItemClick(bean)
                }
            })
        }
    }
}
