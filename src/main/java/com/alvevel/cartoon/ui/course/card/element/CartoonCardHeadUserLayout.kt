/*
 * A card header that inflates its own layout, shows a user's avatar, name, pendant and follow
 * button, and routes avatar and share taps. bind pushes one CartoonUser into the child views and
 * attaches a FollowStateListener to the follow button, which publishes follow changes to the
 * shared CartoonUserFollowLiveData. Every header observes that same data from its constructor. A
 * follow change made on one card therefore rebinds the follow button of any header whose mUserData
 * uid matches. Share taps go to the optional mActionListener, and avatar taps open the profile
 * page for mUserData.
 */
package com.alvevel.cartoon.ui.course.card.element

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.alvevel.business.app.AppComponent
import com.alvevel.business.app.AppInstance
import com.alvevel.business.widget.AvatarPendantView
import com.alvevel.cartoon.model.course.CartoonUser
import com.alvevel.cartoon.model.course.CourseLabel
import app.cartoon.viewmodel.CartoonUserFollowLiveData
import app.res3.DrawableIds
import app.res3.LayoutId
import app.res3.ViewIds
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.Postcard

class CartoonCardHeadUserLayout : ConstraintLayout {
    /**
     * Read by the follow observer and by openUserProfile; while it is null, an avatar tap does
     * nothing.
     */
    var mUserData: CartoonUser? = null
    private lateinit var ivAuthorAvatar: ImageView
    private lateinit var pendantView: AvatarPendantView
    private lateinit var tvNickName: AppCompatTextView
    private lateinit var ivGrowupLevel: AppCompatImageView
    private lateinit var tvFollow: CartoonCardFollowButton
    private lateinit var tvCourseShare: ImageView
    private var TAG: String = "333"
    var mActionListener: ShareActionListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, LayoutId.cartoon_card_head, this)
        ivAuthorAvatar = findViewById(ViewIds.ivAuthorAvatar)
        pendantView = findViewById(ViewIds.pendantView7)
        var ivVipIcon: ImageView = findViewById(ViewIds.ivVipIcon)
        tvNickName = findViewById(ViewIds.tvNickName)
        ivGrowupLevel = findViewById(ViewIds.ivGrowupLevel2)
        tvFollow = findViewById(ViewIds.tvFollow)
        tvCourseShare = findViewById(ViewIds.tvCourseShare)
        ivAuthorAvatar.setOnClickListener { onClick(it) }
        tvCourseShare.setOnClickListener { onClick(it) }
        //监听用户关注状态的变化
        CartoonUserFollowLiveData.getInstance().observe(context as FragmentActivity, object : Observer<Map<String, String>> {
            override fun onChanged(t: Map<String, String>?) {
                // Expects "uid" as a decimal string, which toLong parses and would throw on
                // otherwise, and "follow" as "true" or "false", the shape FollowStateListener
                // sends; any other follow value counts as not following.
                val uid: String? = t?.get("uid")
                if (mUserData?.uid == uid?.toLong()) {
                    val follow: String? = t?.get("follow")
                    if (follow == "true") {
                        tvFollow.bind(uid?.toLong(), true)
                    } else {
                        tvFollow.bind(uid?.toLong(), false)
                    }
                }
            }
        })
    }

    fun bind(user: CartoonUser?) {
        var cartoonUser: CartoonUser? = user
        // A null user leaves every child view as it was, including the previous follow binding.
        if (cartoonUser == null) {
            return
        }
        //头像
        setAvatar(cartoonUser.avatar)
        //昵称
        setNickName(cartoonUser.name)
        //头像挂件
        setPendant(cartoonUser.dynamic, cartoonUser.pendant)
        //等级
        setLvInfo(cartoonUser.lv_info)
        //关注
        tvFollow.bind(cartoonUser.uid, cartoonUser.isFollow)
        // A new listener is made on each bind, so follow results update this user object and not
        // one bound earlier.
        tvFollow.onFollowButtonActionListener = FollowStateListener(cartoonUser)
    }

    private fun setNickName(value: String?) {
        // Null keeps whatever name text was shown before.
        value ?: return
        tvNickName.text = value
    }

    fun setAvatar(value: String?) {
        value ?: return
        val appComponent: AppComponent = AppInstance.getAppComponent()
        appComponent.getSocialService().loadImage(value, ivAuthorAvatar, DrawableIds.cartoon_default_avatar)
    }

    private fun setLvInfo(value: CourseLabel?) {
        value ?: return
        value.label
        throw NullPointerException()
    }

    private fun setPendant(avatarPendantV2: String?, avatarPendant: String?) {
        pendantView.showPendant(avatarPendantV2, avatarPendant)
    }

    private fun onClick(v: View) {
        // Compared by identity with the two views found in the constructor; a tap on any other
        // view is ignored.
        if (v === ivAuthorAvatar) {
            openUserProfile()
        } else if (v === tvCourseShare) {
            mActionListener?.onShareClick()
        }
    }

    private fun openUserProfile() {
        mUserData ?: return
        // ARouter builds a Postcard for the path, and the uid travels as the long extra "userId",
        // which the target page has to read under that key.
        val uid: Long = mUserData!!.uid
        val router: Postcard = ARouter.getInstance().build("/main/page")
        router.withLong("userId", uid)
        router.navigation()
    }

    interface ShareActionListener {
        fun onShareClick()
    }
}
