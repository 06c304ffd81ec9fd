/*
 * Shows a picture notice in a chat row's tellOwnerLayout. The layout is always sized to 58.4% of
 * the shorter screen side. Only an Old2NewMsg makes it visible and fills the optional @ line, the
 * body text and the picture. A tap on the picture opens the notice's route.
 */
package com.obvalia.message.chat.base.holder.atreply

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.DeviceUtils
import com.alvevel.business.app.AppHolder
import app.chat.card.ResourceIds
import com.obvalia.message.chat.base.ui.ChatMessageListAdapter
import com.obvalia.message.chat.base.ui.ChatMessageListModel
import app.msg.old2new.Old2NewMsg
import app.msg.old2new.PicMsg
import app.router2.Router

class TellOwnerHolder : ChatMessageHolder {
    /**
     * Default view related.
     */
    private var picView: ImageView? = null
    private var atInfo: TextView? = null
    private var msgInfo: TextView? = null

    constructor(
        ctx: Context,
        type: ChatMessageListAdapter.ChatScene,
        view: View,
        msgItem: ChatMessageListModel.ChatListItem
    ) : super(ctx, type, view, msgItem)

    override fun bindContent() {
        if (message == null) return
        val layoutParams = tellOwnerLayout.layoutParams
        layoutParams.width = (DeviceUtils.getShortSide(context) * 0.584F).toInt()
        tellOwnerLayout.layoutParams = layoutParams

        val e = message
        if (e is Old2NewMsg) {
            // A non-PicMsg bean leaves picMsg null. The layout is still shown, with the @ line
            // hidden and an empty body, and null is passed as picture URL and route.
            val picMsg = if (e.oldBean is PicMsg) {
                e.oldBean as PicMsg
            } else {
                null
            }
            tellOwnerLayout.visibility = View.VISIBLE
            atInfo = tellOwnerLayout.findViewById(ResourceIds.tell_at_info)
            msgInfo = tellOwnerLayout.findViewById(ResourceIds.tell_msg_info)
            picView = tellOwnerLayout.findViewById(ResourceIds.tell_pic)

            // @
            if (picMsg?.atInfo != null) {
                atInfo?.visibility = View.VISIBLE
                atInfo?.text = picMsg?.atInfo
            } else {
                atInfo?.visibility = View.GONE
            }

            // content
            msgInfo?.text = picMsg?.msgInfo

            // 图片
            AppHolder.getInstance().socialService.loadImage(picMsg?.picUrl, picView)
            picView?.setOnClickListener {
                // The holder's context must be an Activity for this cast; the route is read from
                // the captured picMsg when tapped.
                Router.getInstance().open(context as Activity, picMsg?.route)
            }
        }
    }
}
