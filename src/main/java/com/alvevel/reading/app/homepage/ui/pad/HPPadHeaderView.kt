/*
 * Shows the pad homepage header: the user's avatar, nickname and a VIP-level icon, plus a search
 * button. The constructor inflates the layout, fills the views once through refresh, then points
 * all four clickable views at this class's onClick. refresh can be called again later to re-read
 * user data from UserProfileManager and the login manager. Each click passes through a guest
 * filter before it logs to HomepageTracker and opens another screen.
 */
package com.alvevel.reading.app.homepage.ui.pad

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.AppGlobals
import com.alvevel.business.guest.v2.filterJumpToLoginPage
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.business.guest.v2.isGuestUser
import com.alvevel.reading.R
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.profile.user.UserProfileManager
import com.alvevel.reading.user.detailpage.ReadUserDetailActivity
import com.alvevel.reading.vip.ui.VipProfileActivity
import com.obvalia.daltenix.search.ui.SearchActivity

class HPPadHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {
    init {
        // Inflation must come first because refresh and the click binding both look up children
        // with findViewById, which finds nothing before the layout is inflated.
        View.inflate(context, R.layout.view_hp_pad_header, this)
        initViews()
        bindClickListeners()
    }

    private fun initViews() {
        refresh()
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.iv_head_icon).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_head_name).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_head_vip).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_head_search).setOnClickListener(this)
    }

    private fun loadAvatar() {
        // The profile avatar takes precedence; the login manager's avatar is used only when no
        // profile is loaded.
        val imgUrl = if (UserProfileManager.getInstance().profile != null) {
            UserProfileManager.getInstance().profile.avatarStr()
        } else {
            AppGlobals.getLoginManager().avatar
        }
        AppGlobals.getLogger().displayCircleWithBorder(imgUrl, findViewById(R.id.iv_head_icon),
            R.drawable.photoholderpic,
            0,
            0)
    }

    private fun loadNickname() {
        var nickName = AppGlobals.getLoginManager().nickName
        // Precedence is the login nickname first, then the profile remark when that nickname is
        // null or empty and a profile exists; the guest check below overrides both, so a guest
        // always sees the guest string.
        if (TextUtils.isEmpty(nickName) && UserProfileManager.getInstance().profile != null) {
            nickName = UserProfileManager.getInstance().profile.remark()
        }
        if (isGuestUser()) {
            nickName = resources.getString(R.string.personal_info_guest)
        }
        findViewById<TextView>(R.id.tv_head_name).text = nickName
    }

    private fun loadVipIcon() {
        // Levels 1, 2 and 3 each get their own drawable, while 0 and any other value, e.g. -1 or
        // 4, share the same drawable.
        when (UserProfileManager.getInstance().vipLevel) {
            0 -> findViewById<ImageView>(R.id.iv_head_vip).setImageResource(R.drawable.mine_vip_icon_novip)
            1 -> findViewById<ImageView>(R.id.iv_head_vip).setImageResource(R.drawable.mine_vip_icon_times)
            2 -> findViewById<ImageView>(R.id.iv_head_vip).setImageResource(R.drawable.mine_vip_icon_month)
            3 -> findViewById<ImageView>(R.id.iv_head_vip).setImageResource(R.drawable.mine_vip_icon_year)
            else -> findViewById<ImageView>(R.id.iv_head_vip).setImageResource(R.drawable.mine_vip_icon_novip)
        }
    }

    /**
     * Each loader reads the managers afresh rather than caching, so calling this after user state
     * changes redraws all three parts.
     */
    fun refresh() {
        loadAvatar()
        loadNickname()
        loadVipIcon()
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        // Avatar, VIP icon and nickname run their action inside filterJumpToLoginPage, and search
        // runs inside filterShowGuestDia; each lambda holds the tracking call and the navigation.
        // Avatar and nickname both open the user detail page for the login manager's userId.
        when (v.id) {
            R.id.iv_head_icon -> filterJumpToLoginPage {
                HomepageTracker.logAvatarClick("ReadUserDetailActivity")
                ReadUserDetailActivity.openUserDetail(context, AppGlobals.getLoginManager().userId)
            }
            R.id.iv_head_search -> filterShowGuestDia {
                HomepageTracker.logSearchButtonClick("SearchBookAndUserActivity")
                SearchActivity.openSearch(context)
            }
            R.id.iv_head_vip -> filterJumpToLoginPage {
                HomepageTracker.logVipIconClick("VipProfileActivity",
                    UserProfileManager.getInstance().isVip)
                VipProfileActivity.launch(context, 37)
            }
            // 点击昵称只跳转，不上报
            R.id.tv_head_name -> filterJumpToLoginPage {
                ReadUserDetailActivity.openUserDetail(context, AppGlobals.getLoginManager().userId)
            }
        }
    }
}
