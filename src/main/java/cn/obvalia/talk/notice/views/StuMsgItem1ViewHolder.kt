/*
 * Binds a notice row showing an avatar, a title and route text. A tap marks all notices as read
 * and then opens the item's route through the router. A long press marks all as read and then
 * reports the item to the listener's item-click callback.
 */
package cn.obvalia.talk.notice.views

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.obvalia.talk.notice.beans.StuMsgBeanV2
import app.router2.Router
import com.alvevel.business.app.AppHolder

class StuMsgItem1ViewHolder(
    private val stuListener: StuMsgActionListener,
    view: View
) : BindableViewHolder<StuMsgBeanV2.Ent.Item>(view) {
    private val rootView = view
    private val contentView: TextView = view.findViewById(app.drawable.ViewIds.stu_msg_item1_content) as TextView
    private val avatarView: ImageView = view.findViewById(app.drawable.ViewIds.stu_msg_item1_avatar) as ImageView
    private val guideView: TextView = view.findViewById(app.drawable.ViewIds.stu_msg_item1_guide) as TextView

    override fun bind(item: StuMsgBeanV2.Ent.Item?) {
        item?.let {
            AppHolder.getInstance()
                .getSocialService().loadAvatar(item.avatar, avatarView, app.drawable.DrawableIds.growup_audio_input)
            contentView.text = it.title
            guideView.text = it.route_text
        }
        // These handlers are attached outside the null check, so they are replaced on every bind,
        // even when the item is null.
        rootView.setOnClickListener {
            stuListener.onAllRead()
            // 监听器本身即为 Activity
            Router.getInstance().open(stuListener as Activity, item?.route)
        }
        rootView.setOnLongClickListener {
            stuListener.onAllRead()
            stuListener.onItemClick(item)
            // Returning true consumes the long press, so no regular click follows it.
            true
        }
    }
}
