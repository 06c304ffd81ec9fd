/*
 * Shows the author header of a podcast list item: avatar with pendant, nickname, relative creation
 * time, level badge and VIP icon, plus share and more buttons. Taps on the avatar and share
 * button, and picks from the more menu, are passed to authorListener; nothing happens while it is
 * null. The more button opens a TextMenuPopup whose items are set once in init, and the item's
 * position decides whether it reports or unfollows. The image setters load through the app's
 * social service and skip null input.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.ReportUtils
import app.picture.CardItem
import app.drawable.DrawableIds
import app.drawable.LayoutRes2
import app.drawable.StringIds
import app.drawable.ViewIds
import app.router2.Router
import cn.obvalia.talk.ui.moments.honor.podcast.detail.TimeFormatter
import cn.obvalia.talk.ui.moments.model.Podcast
import com.alvevel.business.app.AppInstance
import com.alvevel.business.widget.AvatarPendantView
import com.alvevel.business.widget.TextMenuPopup
import app.widget.ViewUtils

class PodcastListAuthorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener, TextMenuPopup.OnItemClickListener {

    var podcast: Podcast? = null
    var authorListener: AuthorListener? = null
    private lateinit var moreMenuWindow: TextMenuPopup

    interface AuthorListener {
        fun onUnfollowClick()
        fun onReportClick()
        fun onShareClick()
        fun onAvatarClick()
    }

    init {
        View.inflate(context, LayoutRes2.growup_view_podcast_list_author, this)
        findViewById<ImageView>(ViewIds.ivAuthorAvatar)!!.setOnClickListener(this)
        findViewById<ImageView>(ViewIds.imgMore)!!.setOnClickListener(this)
        findViewById<ImageView>(ViewIds.imgShare)!!.setOnClickListener(this)

        // The order of these items must match onItemClick's mapping: index 0 reports, index 1
        // unfollows.
        moreMenuWindow = TextMenuPopup(context)
        moreMenuWindow.showMenu(
            arrayOf(
                resources.getString(StringIds.growup_report),
                resources.getString(StringIds.growup_unfollow),
            ), this
        )
    }

    /**
     * Any position other than 0 is treated as unfollow.
     */
    override fun onItemClick(popup: TextMenuPopup?, pos: Int) {
        popup?.dismiss()
        if (0 == pos) {
            authorListener?.onReportClick()
        } else {
            authorListener?.onUnfollowClick()
        }
    }

    fun showPendant(lottieUrl: String?, imageUrl: String?) {
        findViewById<AvatarPendantView>(ViewIds.pendantView7)?.showPendant(lottieUrl, imageUrl)
    }
    /**
     * The more button opens the popup under it; share and avatar taps go to the listener.
     */
    override fun onClick(v: View?) {
        if (v?.id == ViewIds.imgMore) {
            moreMenuWindow.showBelow(v)
        } else if (v?.id == ViewIds.imgShare) {
            authorListener?.onShareClick()
        } else if (v?.id == ViewIds.ivAuthorAvatar) {
            authorListener?.onAvatarClick()
        }
    }

    /**
     * A null URL leaves the current image. Otherwise the URL is loaded with the default avatar
     * drawable passed as a fallback.
     */
    fun setAvatar(avatarUrl: String?) {
        if (avatarUrl != null) {
            AppInstance.getAppComponent().socialService.loadImage(avatarUrl,
                findViewById<ImageView>(ViewIds.ivAuthorAvatar), DrawableIds.growup_default_avatar
            )
        }
    }

    /**
     * The timestamp is shown as relative time through TimeFormatter.
     */
    fun setCreateTime(timeStamp: Long) {
        findViewById<AppCompatTextView>(ViewIds.tvCreateTime)
            ?.text = TimeFormatter.formatRelativeTime(timeStamp)
    }

    fun setGrowupLevel(imgUrl: String?) {
        if (imgUrl != null) {
            AppInstance.getAppComponent().socialService.loadImage(imgUrl,
                findViewById<AppCompatImageView>(ViewIds.ivGrowupLevel2)
            )
        }
    }

    /**
     * A null item changes nothing. An empty pictinyUrl skips the image load, but the click handler
     * is still set, which navigates to item.route and sends an analytics report.
     */
    fun setLvInfo(item: CardItem?) {
        item?.let {
            if (!it.pictinyUrl.isNullOrEmpty()) {
                AppInstance.getAppComponent().socialService.loadImage(it.pictinyUrl,
                    findViewById<AppCompatImageView>(ViewIds.ivGrowupLevel2)
                )
            }

            findViewById<AppCompatImageView>(ViewIds.ivGrowupLevel2)!!.setOnClickListener {
                Router.getInstance().navigate(ViewUtils.getActivity(this), item.route)
                ReportUtils.reportTaggedDefault("Level_report","关注页徽章点击")
            }
        }
    }

    fun setNickName(name: String?) {
        name?.let {
            findViewById<AppCompatTextView>(ViewIds.tvNickName)!!.text = name
        }
    }

    /**
     * The icon is made visible first, so types 1 to 3 show their icon even if an earlier call hid
     * it; any other type hides it.
     */
    fun setVipBizType(type: Int) {
        findViewById<ImageView>(ViewIds.ivVipIcon)!!.visibility = View.VISIBLE
        when (type) {
            1 -> findViewById<ImageView>(ViewIds.ivVipIcon)!!.setImageResource(DrawableIds.growup_icon_vip)
            2 -> findViewById<ImageView>(ViewIds.ivVipIcon)!!.setImageResource(DrawableIds.growup_icon_cvip)
            3 -> findViewById<ImageView>(ViewIds.ivVipIcon)!!.setImageResource(DrawableIds.growup_icon_svip)
            else -> findViewById<ImageView>(ViewIds.ivVipIcon)!!.visibility = View.GONE
        }
    }
}
