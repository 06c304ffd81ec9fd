/*
 * Binds a request row with deny and accept buttons. The constructor styles both buttons once,
 * using the listener as the context. Each bind sets the avatar, title and nickname, then rebuilds
 * the button and long-press handlers around the current item. Every action first tells the
 * listener that everything is read, then passes the item to the reject, accept or item-click
 * callback.
 */
package cn.obvalia.talk.notice.views

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.obvalia.talk.notice.beans.StuMsgBeanV2
import com.alvevel.business.app.AppHolder
import com.alvevel.business.util.DrawableFactory

class StuMsgItem2ViewHolder(
    private val stuClickListener: StuMsgActionListener,
    view: View
) : BindableViewHolder<StuMsgBeanV2.Ent.Item>(view) {
    private val rootView = view
    private val stuInfoView: TextView =
        view.findViewById(app.drawable.ViewIds.stu_msg_item2_stu_info) as TextView
    private val userNameView: TextView =
        view.findViewById(app.drawable.ViewIds.stu_msg_item2_user_name) as TextView
    private val denyView: TextView = view.findViewById(app.drawable.ViewIds.stu_msg_item2_deny) as TextView
    private val acceptView: TextView = view.findViewById(app.drawable.ViewIds.stu_msg_item2_accept) as TextView
    private val avatarView: ImageView = view.findViewById(app.drawable.ViewIds.stu_msg_item2_avatar) as ImageView

    /**
     * Button backgrounds don't depend on the item, so they are built once per holder: a stroke
     * drawable for deny and a rounded drawable for accept, in the same colour, with sizes given in
     * dp and converted for the device.
     */
    init {
        // 监听器本身即为 Context
        val context = stuClickListener as Context
        denyView.background = DrawableFactory.createStrokeDrawable(
            app.util.DeviceUtils.dpToPx(100f, context), "#32D2FF",
            app.util.DeviceUtils.dpToPx(0.5f, context)
        )
        acceptView.background = DrawableFactory.createRoundedDrawable(
            app.util.DeviceUtils.dpToPx(100f, context), "#32D2FF"
        )
    }

    override fun bind(item: StuMsgBeanV2.Ent.Item?) {
        // A null item changes nothing, so the row keeps the previous item's text and handlers.
        item?.let {
            AppHolder.getInstance()
                .getSocialService().loadAvatar(item.avatar, avatarView, app.drawable.DrawableIds.growup_audio_input)
            stuInfoView.text = item.title
            // The nickname is optional; a missing user_info sets null text, which leaves the view
            // empty.
            userNameView.text = item.info.user_info?.nickname
            // Handlers are recreated on every bind so each closure captures this item, not one
            // from an earlier position this holder was recycled from.
            denyView.setOnClickListener {
                stuClickListener.onAllRead()
                stuClickListener.onItemReject(item)
            }
            acceptView.setOnClickListener {
                stuClickListener.onAllRead()
                stuClickListener.onItemAccept(item)
            }
            rootView.setOnLongClickListener {
                stuClickListener.onAllRead()
                stuClickListener.onItemClick(item)
                // True consumes the long press, so no click is delivered afterwards.
                true
            }
        }
    }
}
