/*
 * Binds the author header row of a post detail list: it fills an AuthorInfoLayout from the user
 * and podcast detail data and wires up avatar and follow callbacks. A follow change is written
 * into the shared PodcastDetailInfo first. It is then copied into the presenter's podcast and
 * update data, and each present copy is broadcast on the EventBus so other screens can refresh.
 * When userInfo is null nothing is set on the holder.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.adapter

import android.view.View
import account.AccountManager
import cn.obvalia.talk.ui.moments.honor.PodcastEvent
import cn.obvalia.talk.ui.moments.honor.podcast.detail.PodcastDetailPresenter
import cn.obvalia.talk.ui.moments.honor.podcast.view.AuthorInfoLayout
import cn.obvalia.talk.ui.moments.model.podcast.PodcastDetailInfo
import cn.obvalia.talk.ui.moments.model.podcast.PodcastUpdateData
import cn.obvalia.talk.ui.moments.model.podcast.UserInfo
import com.alibaba.android.arouter.launcher.ARouter
import com.alvevel.business.recycler.RecyclerItemBinder
import com.obvalia.utils.EventMessage
import de.greenrobot.event.EventBus

class AuthorInfoItem(private val userInfo: UserInfo?,
                     private val createTime: Long,
                     private val podcastHelper: PodcastDetailPresenter,
                     private val podcastInfo: PodcastDetailInfo)
    : RecyclerItemBinder<AuthorInfoLayout>(AuthorInfoLayout::class.java) {
    override fun bindView(holder: AuthorInfoLayout, position: Int, size: Int) {
        userInfo?.apply {
            holder.listener = object : AuthorInfoLayout.OnAuthorActionListener {
                override fun onAvatarClick(view: View) {
                    ARouter.getInstance().build("/main/page")
                            .withLong("userId", userInfo.id)
                            .navigation()
                }

                override fun onFollowChanged(followed: Boolean) {
                    // Storing the flag here lets a later rebind of this item show the new state
                    // through setFollowState below.
                    podcastInfo.isIsfollowed = followed
                    // The podcast and the update data are checked separately, so either, both or
                    // neither may receive the new flag and send its event.
                    if (podcastHelper.podcast != null) {
                        podcastHelper.podcast?.isFollowed = followed
                        val eventMessage = EventMessage(PodcastEvent.kUpdatePodcastList)
                        eventMessage.data = podcastHelper.podcast
                        EventBus.getDefault().post(eventMessage)
                    }
                    if (podcastHelper.updateData != null) {
                        podcastHelper.updateData!!.isFollowed = followed
                        PodcastUpdateData.sendUpdateEvent(podcastHelper.updateData!!)
                    }
                }

            }
            holder.apply {
                setNickName(userInfo.name)
                setAvatar(userInfo.avatar)
                setVipBizType(userInfo.vipbiztype)
                setCreateTime(createTime)
                // The !! throws if isIsfollowed is null, so the follow flag must be filled before
                // binding.
                setFollowState(userInfo.id, podcastInfo.isIsfollowed!!)
                // Compares the post owner's uid with the logged-in uid; for the user's own post
                // the follow button is hidden and the status shown instead.
                val notMe = podcastInfo.info?.uid != AccountManager.getInstance().uid
                setFollowVisible(notMe)
                setStatusVisible(!notMe)
                // Requires both info and its status to be non-null, otherwise binding throws.
                setPodcastStatus(podcastInfo.info?.status!!)
                setLevelInfo(userInfo.id, userInfo.lvInfo)
                setIpRegion(podcastInfo.info?.region)
                setPendant(userInfo.dynamicurl, userInfo.pendanturl)
            }
        }
    }
}
