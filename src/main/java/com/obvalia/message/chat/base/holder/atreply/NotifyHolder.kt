/*
 * Shows an update-prompt notice in a chat row's notify layout: an optional @ line, the body text
 * and an optional action button. bindContent sizes the layout and looks up its child views. It
 * fills them from the UpdatePromptMsg carried by an Old2NewMsg. It then sets the button's
 * clickability and handler from the notice type, whether this side sent the message, and whether
 * it can still be updated. Owner-lose notices go through NotifyShareClickListener. Its callback
 * either locks the button and writes the new button state into the message, or opens an upgrade
 * dialog route.
 */
package com.obvalia.message.chat.base.holder.atreply

import analytics.report.JsonMap
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.util.DeviceUtils
import app.widget.ViewUtils
import com.alvevel.business.share.ShareDataListener
import com.alvevel.business.share.ShareSuccessListener
import com.alvevel.business.share.joinUnionIm
import com.alvevel.business.share.upgradeAtOnce
import com.alvevel.business.util.DrawableFactory
import app.network.NetworkErrorBean
import app.chat.card.ResourceIds
import com.obvalia.message.chat.base.ui.ChatMessageListAdapter
import com.obvalia.message.chat.base.ui.ChatMessageListModel
import app.msg.old2new.EntityMsg
import app.msg.old2new.NotifyType
import app.msg.old2new.Old2NewMsg
import app.msg.old2new.UpdatePromptMsg
import app.router2.Router
import com.obvalia.utils.AppContext
import com.obvalia.utils.toast.ToastManager

class NotifyHolder : ChatMessageHolder {
    /**
     * Default view related.
     */
    private lateinit var atInfo: TextView
    private lateinit var msgInfo: TextView
    /**
     * Assigned on every bind that reaches the view lookup; NotifyShareCallback writes to button
     * too, so it acts on whatever button this holder was last bound to.
     */
    private lateinit var button: TextView

    constructor(
        ctx: Context,
        type: ChatMessageListAdapter.ChatScene,
        view: View,
        item: ChatMessageListModel.ChatListItem
    ) : super(ctx, type, view, item)

    /**
     * The constant is on the left, so a null type simply yields false.
     */
    private fun isOwnerLose(old2New: NotifyType?): Boolean {
        return NotifyType.TYPE_NOTIFY_OWNER_LOSE == old2New
    }

    /**
     * Used both for a notice that can no longer be updated and after an upgrade response that
     * locks the button.
     */
    private fun applyDisabledStyle(radiusPx: Int, button: TextView) {
        button.isClickable = false
        button.setTextColor(Color.parseColor("#BEBEBE"))
        button.background = DrawableFactory.createRoundedDrawable(radiusPx, "#F9F9F9")
    }

    override fun bindContent() {
        // Without a message the layout keeps whatever visibility it had.
        if (message == null) return

        notifyLayout.visibility = View.VISIBLE
        val layoutParams = notifyLayout.layoutParams
        // Width is 58.4% of the device's shorter side, e.g. 1080 gives 630 px after truncation.
        layoutParams.width = (DeviceUtils.getShortSide(context) * 0.584F).toInt()
        notifyLayout.layoutParams = layoutParams

        // Leaves early unless the message is an Old2NewMsg wrapping an UpdatePromptMsg; the layout
        // is then visible and sized but its children keep their earlier contents.
        val e = (message as? Old2NewMsg)
                ?.oldBean as? UpdatePromptMsg ?: return

        atInfo = notifyLayout.findViewById(ResourceIds.notify_at_info)
        msgInfo = notifyLayout.findViewById(ResourceIds.notify_msg_info)
        button = notifyLayout.findViewById(ResourceIds.notify_button)

        // @
        if (!TextUtils.isEmpty(e.atInfo)) {
            atInfo.visibility = View.VISIBLE
            atInfo.text = e.atInfo
        } else {
            atInfo.visibility = View.GONE
        }

        // content
        var msgText = e.msgInfo
        // Only a leading "@all" is removed, e.g. "@all please update" becomes " please update".
        if (msgText.startsWith("@all")) {
            msgText = msgText.replaceFirst("@all", "")
        }
        msgInfo.text = msgText

        // button text
        val radiusPx = DeviceUtils.dpToPx(16F, context)
        // The 16 dp radius in pixels is shared by the enabled, disabled and callback styles.
        // Without button text the button is hidden, but the handlers below are still attached.
        if (!TextUtils.isEmpty(e.buttonText)) {
            button.visibility = View.VISIBLE

            // button style
            button.setTextColor(Color.WHITE)
            button.background = DrawableFactory.createRoundedDrawable(radiusPx, "#32D2FF")

            button.text = e.buttonText
        } else {
            button.visibility = View.GONE
        }

        // 消息发出者不可点
        if ((message as? Old2NewMsg)!!.isSent) {
            // Removing the listener does not make the view unclickable by itself, so clicks are
            // turned off as well.
            button.setOnClickListener(null)
            button.isClickable = false
        }
        // For other notice types not sent by the current user, a click requests a share for this
        // message's share id. It opens route2 on success and shows a toast with the error otherwise.
        if (!isOwnerLose(e.old2NewType) && !(message as? Old2NewMsg)!!.isSent) {
            button.isClickable = true
            button.setOnClickListener {
                joinUnionIm(object : ShareSuccessListener {
                    override fun onError(bean: NetworkErrorBean) {
                        ToastManager.showShort(bean.errorMsg)
                    }

                    override fun onSuccess() {
                        Router.getInstance().open(ViewUtils.getActivity(notifyLayout), e.route)
                    }
                }, (message as? Old2NewMsg)!!.chatId)
            }
        }

        // An owner-lose notice that can no longer be updated gets the disabled style. Otherwise,
        // unless the current user sent it, its click fetches share data first.
        if (isOwnerLose(e.old2NewType)) {
            if (!e.canUpdate) {
                // 禁用style
                applyDisabledStyle(radiusPx, button)
            } else if (!(message as? Old2NewMsg)!!.isSent) {
                // The handler gets the radius and both messages so its callback can restyle the
                // button and rewrite the stored content.
                button.setOnClickListener(
                    NotifyShareClickListener(radiusPx, e, (message as? Old2NewMsg)!!)
                )
            }
        }
    }

    /**
     * Inner so it and its callback can reach the holder's current message and button.
     */
    inner class NotifyShareClickListener(
        private val radiusPx: Int,
        private val updatePrompt: UpdatePromptMsg,
        private val old2New: Old2NewMsg
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // chatId is read from the holder's current message at click time, not from the
            // captured old2New.
            upgradeAtOnce(
                NotifyShareCallback(),
                (message as? Old2NewMsg)!!.chatId
            )
        }

        inner class NotifyShareCallback : ShareDataListener {

            /**
             * For type 2 the button takes the returned text and the disabled style. When that text
             * is non-null, the notice is marked non-updatable with it, and the message content is
             * replaced with one carrying that button info. Any other type opens the dialog only
             * for a nonzero dialogId; otherwise nothing happens.
             */
            override fun onDataLoaded(bean: EntityMsg) {
                if (bean.type == 2) {
                    button.text = bean.btContent
                    applyDisabledStyle(radiusPx, button)
                    if (bean.btContent != null) {
                        updatePrompt.setCanUpdateAndButtonText(false, bean.btContent)
                        old2New.updateContent(
                            AppContext.getContext(),
                            updatePrompt.injectButtonInfo(
                                (message as? Old2NewMsg)!!.getContent(), false, bean.btContent
                            )
                        )
                    }
                } else if (bean.dialogId != 0L) {
                    // For dialogId 42 this opens
                    // "/old/2/new/upgrade_dialog?groupId=42&groupSource=false", with the group
                    // name and sign passed as extras.
                    Router.getInstance().open(
                        ViewUtils.getActivity(notifyLayout),
                        "/old/2/new/upgrade_dialog?groupId=" + bean.dialogId + "&groupSource=false",
                        JsonMap().apply {
                            put("groupName", bean.name)
                            put("groupDesc", bean.sign)
                        }
                    )
                }
            }

            override fun onError(bean: NetworkErrorBean) {
                ToastManager.showShort(bean.errorMsg)
            }
        }
    }
}
