/*
 * Renders the author header row of a square card: avatar with pendant, VIP badge, nickname, level
 * badge and follow button. bindUser fills every part from a UserData, but it copies the follow
 * state from mLiveInfo, so callers should assign mLiveInfo first. The follow and profile reports
 * also read lid and pos from mLiveInfo and fall back to 0 when it is null. Tapping the avatar goes
 * through handleAvatarClick to openUserPage, which uses mUserData; bindUser never assigns that
 * field, so the caller must set it separately.
 */
package cn.obvalia.talk.square.card.element

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import app.analytics.ReportUtils
import app.drawable.R
import app.lib.router.core.launch.ModelRegistry
import app.router2.Router
import app.util.ContextUtils
import app.widget.ViewUtils

import cn.obvalia.talk.square.report.SquareReporter
import cn.obvalia.talk.ui.moments.model.square.LiveInfo
import cn.obvalia.talk.ui.moments.model.square.LvInfo
import cn.obvalia.talk.ui.moments.model.square.UserData

import com.alvevel.business.app.AppHolder
import com.alvevel.business.util.DialogHelper
import com.alvevel.business.widget.AvatarPendantView

class CardHeadUserLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr:Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr){

    /**
     * Read only when the avatar is tapped; while it is null the tap does nothing.
     */
    var mUserData: UserData? = null
    /**
     * Supplies the follow state and the lid/pos values for reports; when it is null these become
     * false and 0.
     */
    var mLiveInfo: LiveInfo? = null

    private var recReportTag = "Rec_report"

    private val avatarView: ImageView
    private val pendantView: AvatarPendantView
    private val vipIconView: ImageView
    private val nickNameView: AppCompatTextView
    private val levelIconView: AppCompatImageView
    private val followButton: CardFollowButton

    /**
     * The layout must be inflated before the lookups, because the child views only exist once
     * inflate has added them to this layout.
     */
    init{
        inflate(context, R.layout.growup_card_head, this)
        avatarView = findViewById(R.id.ivAuthorAvatar)
        pendantView = findViewById(R.id.pendantView7)
        vipIconView = findViewById(R.id.ivVipIcon)
        nickNameView = findViewById(R.id.tvNickName)
        levelIconView = findViewById(R.id.ivGrowupLevel2)
        followButton = findViewById(R.id.tvFollow)
        avatarView.setOnClickListener {
            handleAvatarClick()
        }
    }

    private fun openUserPage() {
        // Without a user there is no id to route with, so neither navigation nor the report
        // happens.
        val user = mUserData ?: return
        val id = user.id
        ModelRegistry.getInstance().build("/main/page")
            .putLong("userId",id)
            .navigate()
        SquareReporter.reportUserInfoClick(mLiveInfo?.lid ?: 0L,mLiveInfo?.pos ?: 0,user.id)
    }

    private fun setPendant(dynamicUrl: String?, pendantUrl: String?) {
        pendantView.showPendant(dynamicUrl,pendantUrl)
    }

    /**
     * A null lvInfo returns early, so the icon and click listener from an earlier bind stay as
     * they were.
     */
    private fun setLvInfo(lvInfo: LvInfo?) {
        if (lvInfo == null) {
            return
        }
        // The image loads only for a non-empty pictiny, but the click listener below is attached
        // either way.
        if(!lvInfo.pictiny.isNullOrEmpty()) {
            val appComponent = AppHolder.getInstance()
            appComponent.getSocialService().loadImage(lvInfo.pictiny,levelIconView)
        }
        levelIconView.setOnClickListener {
            // The badge route opens in the activity that hosts this view, and the badge click is
            // reported after that.
            Router.getInstance().open(ViewUtils.getActivity(this), lvInfo.route)
            ReportUtils.report("Level_report","关注页徽章点击")
        }
    }

    /**
     * A null name keeps the text from the previous bind instead of clearing it.
     */
    private fun setNickName(name: String?) {
        if (name == null) {
            return
        }
        nickNameView.text = name
    }

    private fun setVipBizType(type: Int) {
        // The badge is made visible first so that types 1, 2 and 3 show an icon; any other value,
        // e.g. 0, falls through to else and hides it.
        vipIconView.visibility = View.VISIBLE
        when(type){
            1 -> {
                vipIconView.setImageResource(R.drawable.growup_icon_vip)
            }
            2 -> {
                vipIconView.setImageResource(R.drawable.growup_icon_cvip)
            }
            3 -> {
                vipIconView.setImageResource(R.drawable.growup_icon_svip)
            }
            else -> {
                vipIconView.visibility = View.GONE
            }
        }
    }

    /**
     * Each call replaces the follow listener with one that captures this user, so the callbacks
     * only update the user from the latest bind.
     */
    fun bindUser(user: UserData?) {
        if (user == null) {
            return
        }
        // This overwrites the user's own flag; for example, with mLiveInfo null the button always
        // starts in the unfollowed state.
        user.isfollow = mLiveInfo?.isfollow ?: false
        setVipBizType(user.vipbiztype)
        setAvatar(user.avatar)
        setNickName(user.name)
        setPendant(user.dynamicurl, user.pendanturl)
        setLvInfo(user.lv_info)
        followButton.setData(user.id, user.isfollow)
        followButton.onFollowButtonActionListener = object : CardFollowButton.OnFollowButtonActionListener{
            override fun onUnfollowSuccess(userId: Long) {
                user.isfollow = false
                // The last report argument is 0 for an unfollow here and 1 for a follow in
                // onFollowSuccess.
                SquareReporter.reportFollowClick(mLiveInfo?.lid ?: 0L,userId,mLiveInfo?.pos ?: 0,0)
            }

            override fun onFollowStart() {
                // The notification guide shows only when the context resolves to an activity;
                // otherwise the follow goes ahead without it.
                val activity = ContextUtils.getActivity(context)
                if (activity != null) {
                    DialogHelper.showNotificationGuide(activity,"点击广场关注","打开通知方便您及时收到好友的新动态哦~")
                }
            }

            override fun onFollowSuccess(userId: Long) {
                user.isfollow = true
                SquareReporter.reportFollowClick(mLiveInfo?.lid ?: 0L,userId,mLiveInfo?.pos ?: 0,1)
            }

            // Failures and the start of an unfollow are ignored, so isfollow keeps its previous
            // value.
            override fun onFollowFailed(msg: String?) {
            }

            override fun onUnfollowFailed(msg: String?) {
            }

            override fun onUnfollowStart() {
            }
        }

    }

    /**
     * A null url leaves the previous avatar in place; otherwise the default avatar drawable is
     * passed to the loader along with the url.
     */
    fun setAvatar(url: String?){
        if (url == null) {
            return
        }
        val appComponent = AppHolder.getInstance()
        appComponent.getSocialService().loadAvatar(url,avatarView,R.drawable.growup_default_avatar)
    }

    private fun handleAvatarClick() {
        openUserPage()
    }

}
