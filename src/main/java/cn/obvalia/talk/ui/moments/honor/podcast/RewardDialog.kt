/*
 * Builds a non-cancelable dialog for choosing a reward amount for a post and sends that amount
 * through MomentsApi.sendExperience. showRewardDialog wires RewardViewBuilder into the dialog. The
 * builder tracks the chosen amount through a RewardKindListener and, on send, calls
 * sendShellRequest with a new SendShellCallback that remembers the amount and the post id. When
 * the reply's isenough flag is set, the callback posts a kSendShellPodcast event carrying the
 * amount and reports analytics. For every non-null reply it shows the server comment and clears
 * the cached user profile state.
 */
package cn.obvalia.talk.ui.moments.honor.podcast

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.analytics.ReportUtils
import platform.shared.res.LayoutIds
import platform.shared.res.StyleIds
import app.drawable.ViewIds
import app.notice.tracking.FeedbackTracker
import app.service.ServiceLocator
import com.alvevel.business.service.profile.IReadProfileService
import cn.obvalia.talk.ui.moments.api.MomentsApi
import cn.obvalia.talk.ui.moments.honor.PodcastEvent
import cn.obvalia.talk.ui.moments.honor.podcast.detail.StatisticDataHelper
import cn.obvalia.talk.ui.moments.model.podcast.SendShellRespInfo
import cn.obvalia.talk.ui.widget.MultiLineRadioGroup
import com.obvalia.network.HostScheduler
import com.obvalia.utils.EventMessage
import com.obvalia.utils.FontManager
import com.obvalia.utils.dialog.base.BYDialogFragment
import com.obvalia.utils.dialog.base.DialogHost
import com.obvalia.utils.toast.ToastHelper
import org.json.JSONException
import org.json.JSONObject

class RewardDialog {

    companion object {

        private fun sendShellRequest(postId: Long, shellNum: Int) {
            // Each request gets its own callback, so the amount and post id reach the reply
            // handling without any shared state.
            MomentsApi.sendExperience(postId, shellNum, SendShellCallback(shellNum, postId))
        }

        private fun refreshUserProfile() {
            // If no service is registered at this path, or it is not an IReadProfileService, the
            // cast yields null and nothing is cleared.
            val profile =
                ServiceLocator.getService("/profile/user") as? IReadProfileService
            profile?.clearState()
        }

        fun showRewardDialog(context: Context, postId: Long, remarkNum: String) {
            BYDialogFragment.Builder(context).apply {
                setLayoutRes(LayoutIds.growup_view_reward)
                setWidthPercent(1.0f)
                setHeightPercent(0.8f)
                setGravity(80)
                setDimAmount(0.4f)
                setFullScreen(false)
                setAnimation(StyleIds.dialogAnim)
                // Back presses and outside taps do not close the dialog; the close icon and the
                // send button dismiss it explicitly.
                setCancelable(false)
                setChildViewListener(RewardViewBuilder(remarkNum,postId))
                build()
            }


        }

        class SendShellCallback(private val shells: Int, private val postId: Long) : MomentsApi.ExperienceCallback {
            override fun onExperienceSent(info: SendShellRespInfo?) {
                // A null reply is ignored entirely, including the toast and the profile refresh.
                info?.let {
                    if (it.isenough) {
                        val eventMessage = EventMessage(PodcastEvent.kSendShellPodcast)
                        // The amount travels as a Long; for example, choosing the 50 button posts
                        // 50L.
                        eventMessage.setValue(shells.toLong())
                        de.greenrobot.event.EventBus.getDefault().post(eventMessage)
                        val reportData = HashMap<String, String>(1)
                        reportData.put("aid", "2003")
                        ReportUtils.reportWithParams(HostScheduler._context, "Work_detailspage", "打赏成功", reportData)
                        try {
                            // The feedback click is sent only when a pstag is recorded, while the
                            // report just above is sent regardless.
                            if (!TextUtils.isEmpty(StatisticDataHelper.getInstance().pstag)) {
                                val maps = JSONObject()
                                maps.put("event", "Work_detailspage")
                                maps.put("tag", "打赏成功")
                                maps.put("pstag", StatisticDataHelper.getInstance().pstag)
                                maps.put("aid", "2003")
                                maps.put("postId", postId.toString() + "")
                                FeedbackTracker.reportClick(maps.toString())
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    if (it.comment.isNotBlank()) {
                        ToastHelper.showShort(it.comment)
                    }
                    // Runs whether or not isenough was true.
                    refreshUserProfile()

                }

            }

            override fun onError(s: String?) {
                s?.let { ToastHelper.showShort(it) }
            }
        }

        class RewardViewBuilder(val remarkNum: String, val postId: Long) : DialogHost.ChildViewListener {
            override fun onBuildChildView(dialog: DialogHost, view: View, i: Int) {
                val ivClose = view.findViewById<ImageView>(ViewIds.ivRewardClose)
                val rgRewardKind = view.findViewById<MultiLineRadioGroup>(ViewIds.rgRewardKind)
                val tvRemarkNum = view.findViewById<TextView>(ViewIds.tvRewardRemarkNum)
                val btnSend = view.findViewById<TextView>(ViewIds.tvRewardSend)
                // The close icon and the radio group must exist in the layout, because !! throws
                // otherwise; the remark text and send button are optional.
                ivClose!!.setOnClickListener { dialog.dismiss() }
                tvRemarkNum?.text = remarkNum
                // Starts at 10, the same amount as the first option, so sending without touching
                // the group sends 10.
                var rewardInt = 10
                rgRewardKind!!.setOnCheckedChangeListener(object :RewardKindListener() {
                    override fun onClick(amount: Int) {
                        rewardInt = amount
                    }
                })
                FontManager.getInstance().applyFont(btnSend)
                btnSend?.setOnClickListener {
                    sendShellRequest(postId, rewardInt)
                    // The dialog closes as soon as the request is issued, without waiting for the
                    // reply; the user learns the outcome from the callback's toast.
                    dialog.dismiss()
                }
            }
        }

        open class RewardKindListener() :MultiLineRadioGroup.OnCheckedStateChangedListener {
            override fun onCheckedChanged2(group: MultiLineRadioGroup?, checkedId: Int) {
                // A checked id outside the six options calls nothing, so the amount chosen before
                // is kept.
                when (checkedId) {
                    ViewIds.rbRewardKind1 -> {
                        onClick(10)
                    }
                    ViewIds.rbRewardKind2 -> {
                        onClick(20)
                    }
                    ViewIds.rbRewardKind3 -> {
                        onClick(50)
                    }
                    ViewIds.rbRewardKind4 -> {
                        onClick(100)
                    }
                    ViewIds.rbRewardKind5 -> {
                        onClick(200)
                    }
                    ViewIds.rbRewardKind6 -> {
                        onClick(500)
                    }
                }
            }

            /**
             * Does nothing by default; RewardViewBuilder overrides it to store the chosen amount.
             */
            open fun onClick(amount :Int) {}

        }

    }

}
