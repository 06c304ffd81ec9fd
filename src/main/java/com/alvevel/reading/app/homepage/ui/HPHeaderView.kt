/*
 * Builds the homepage header row: an avatar, a nickname, a VIP badge and a search icon, all
 * inflated from one layout into this ConstraintLayout. Construction inflates the layout, fills the
 * views from UserProfileManager and the login manager through refresh, and then makes this view
 * the click listener of all four children. refresh can be called again later to redraw the avatar,
 * name and badge from the current state. onClick routes each click by view id, and every branch is
 * wrapped in a guest-user gate function that receives the navigation as a block.
 */
package com.alvevel.reading.app.homepage.ui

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

class HPHeaderView : ConstraintLayout, View.OnClickListener {

    /**
     * Both shorter constructors pass down to the three-argument one, so inflation happens exactly
     * once whichever constructor is used.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int,) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflation has to come before initViews, because every helper finds its children with
        // findViewById and would fail if the layout were not there yet.
        inflate(context, 2131493597, this)
        initViews()
    }

    private fun initViews() {
        refresh()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.iv_head_icon).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_head_name).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_head_vip).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_head_search).setOnClickListener(this)
    }

    private fun loadAvatar() {
        // A loaded profile's avatar string wins; the login manager's avatar is used only when
        // there is no profile, and the result is typed nullable either way.
        val portrait: String? = if (UserProfileManager.getInstance().profile != null) {
            UserProfileManager.getInstance().profile.avatarStr()
        } else {
            AppGlobals.getLoginManager().avatar
        }
        // displayCircleWithBorder draws the portrait into iv_head_icon; the resource id and the
        // two zeros are passed to it unchanged.
        AppGlobals.getLogger().displayCircleWithBorder(
            portrait,
            findViewById<ImageView>(R.id.iv_head_icon),
            2131232325,
            0,
            0
        )
    }

    private fun updateName() {
        // Name priority, lowest first: the login-manager nickname, then the profile remark if that
        // nickname is null or empty and a profile exists, then the guest label, which overrides
        // both whenever isGuestUser() is true.
        var nickName = AppGlobals.getLoginManager().nickName
        if (TextUtils.isEmpty(nickName) && UserProfileManager.getInstance().profile != null) {
            nickName = UserProfileManager.getInstance().profile.remark()
        }
        if (isGuestUser()) {
            nickName = resources.getString(R.string.guest_mode_login)
        }
        findViewById<TextView>(R.id.tv_head_name).text = nickName
    }

    // Picks the badge image for the user's VIP level
    private fun updateVipIcon() {
        // Levels 1, 2 and 3 each get their own badge; 0 and any other value, negative or above 3,
        // fall back to the not-VIP badge.
        when (UserProfileManager.getInstance().vipLevel) {
            0 -> {
                findViewById<ImageView>(R.id.iv_head_vip).setImageResource(R.drawable.icon_head_not_vip)
            }
            1 -> {
                findViewById<ImageView>(R.id.iv_head_vip).setImageResource(R.drawable.icon_head_vip)
            }
            2 -> {
                findViewById<ImageView>(R.id.iv_head_vip).setImageResource(R.drawable.icon_head_cvip)
            }
            3 -> {
                findViewById<ImageView>(R.id.iv_head_vip).setImageResource(R.drawable.icon_head_svip)
            }
            else -> {
                findViewById<ImageView>(R.id.iv_head_vip).setImageResource(R.drawable.icon_head_not_vip)
            }
        }
    }


    /**
     * Public entry for redrawing; it re-reads every source on each call, as the constructor does
     * once, and caches nothing.
     */
    fun refresh() {
        loadAvatar()
        updateName()
        updateVipIcon()
    }

    override fun onClick(view: View?) {
        // A null view is ignored, and ids other than the four registered ones land in the empty
        // else branch.
        view?.let {
            when (view.id) {
                R.id.iv_head_icon -> {
                    // Tracking and navigation both sit inside the gate's block, so neither happens
                    // unless filterJumpToLoginPage runs that block.
                    filterJumpToLoginPage {
                        HomepageTracker.logAvatarClick(
                            "ReadUserDetailActivity"
                        )
                        ReadUserDetailActivity.openUserDetail(
                            context,
                            AppGlobals.getLoginManager().id
                        )
                    }

                }
                R.id.iv_head_search -> {
                    // Search is gated by filterShowGuestDia, unlike the other three targets, which
                    // use filterJumpToLoginPage.
                    filterShowGuestDia {
                        HomepageTracker.logSearchButtonClick("SearchBookAndUserActivity")
                        SearchActivity.openSearch(context)
                    }
                }
                R.id.iv_head_vip -> {
                    filterJumpToLoginPage {
                        // The current isVip flag is logged alongside the target screen name; 37 is
                        // passed to launch unchanged.
                        HomepageTracker.logVipIconClick(
                            "VipProfileActivity",
                            UserProfileManager.getInstance().isVip
                        )
                        VipProfileActivity.launch(context, 37)
                    }

                }
                R.id.tv_head_name -> {
                    filterJumpToLoginPage {
                        // Opens the same user page as the avatar does, but makes no
                        // HomepageTracker call.
                        ReadUserDetailActivity.openUserDetail(
                            context,
                            AppGlobals.getLoginManager().id
                        )
                    }
                }
                else -> {
                }
            }
        }
    }
}
