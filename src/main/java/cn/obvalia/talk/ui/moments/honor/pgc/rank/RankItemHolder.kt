/*
 * Fills one ranking row from a PgcRankInfo: a medal icon or number, name, relative time, like
 * count with icon, avatar, and a click that opens the row's route. Tapping the like count updates
 * the bound object and the view at once, publishes the object to PgcRankLiveData so observers can
 * sync matching rows, then sends the request through MomentsApi.likeLive. A failed request only
 * shows a toast message. hide() and show() toggle the whole row.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.rank

import android.app.Activity
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.drawable.DrawableIds
import app.drawable.ViewIds
import app.router2.Router
import cn.obvalia.talk.ui.moments.api.MomentsApi
import cn.obvalia.talk.ui.moments.honor.podcast.detail.CountFormatter
import cn.obvalia.talk.ui.moments.honor.podcast.detail.TimeFormatter
import cn.obvalia.talk.ui.moments.livedata.PgcRankLiveData
import cn.obvalia.talk.ui.moments.model.pgc.PgcRankInfo
import com.alvevel.business.app.AppInstance
import com.obvalia.utils.toast.ToastManager

class RankItemHolder(private val itemView: View) {
    private val rankText: TextView = itemView.findViewById<TextView>(ViewIds.tvRank)!!
    /**
     * rankIcon and likeCountView are looked up as nullable, but bind dereferences both with !!, so
     * the layout must contain them.
     */
    private val rankIcon = itemView.findViewById<ImageView>(ViewIds.ivRank)
    private val avatarView: ImageView = itemView.findViewById<ImageView>(ViewIds.ivUserAvatar)!!
    private val nickNameView: TextView = itemView.findViewById<TextView>(ViewIds.tvNickName)!!
    private val createTimeView: TextView = itemView.findViewById<TextView>(ViewIds.tvCreateTime)!!
    private val likeCountView = itemView.findViewById<TextView>(ViewIds.tvRankLike)

    fun getView(): View {
        return itemView
    }

    fun bind(myRankInfo: PgcRankInfo) {
        // Ranks 1 to 3 show a medal icon with empty text; any other rank shows its number with the
        // icon gone, e.g. rank 4 shows "4".
        when (myRankInfo.rank) {
            1 -> {
                rankIcon!!.visibility = View.VISIBLE
                rankIcon!!.setImageResource(DrawableIds.growup_icon_rank_1)
                rankText.text = ""
            }
            2 -> {
                rankIcon!!.visibility = View.VISIBLE
                rankIcon!!.setImageResource(DrawableIds.growup_icon_rank_2)
                rankText.text = ""
            }
            3 -> {
                rankIcon!!.visibility = View.VISIBLE
                rankIcon!!.setImageResource(DrawableIds.growup_icon_rank_3)
                rankText.text = ""
            }
            else -> {
                rankText.text = myRankInfo.rank.toString()
                rankIcon!!.visibility = View.GONE
            }
        }

        nickNameView.text = myRankInfo.name
        createTimeView.text = TimeFormatter.formatRelativeTime(myRankInfo.ct)
        updateLikeIcon(myRankInfo.islike)
        likeCountView!!.text = myRankInfo.likecn.toString()
        likeCountView!!.setOnClickListener {
            // Example: islike false with likecn 5 becomes true with 6; islike true with likecn 0
            // would drop to -1 and is clamped to 0.
            var like = !myRankInfo.islike
            var likecn = myRankInfo.likecn
            if (like) {
                likecn++
            } else {
                likecn--
            }
            if (likecn < 0){
                likecn = 0
            }
            // Mutates the bound object directly, so later reads of it see the new like state.
            myRankInfo.likecn = likecn
            myRankInfo.islike = like

            likeCountView!!.text = CountFormatter.formatCount(myRankInfo.likecn)
            updateLikeIcon(myRankInfo.islike)

            // Published before the request, so observers such as RankController update matching
            // rows without waiting for the server.
            PgcRankLiveData.getInstance().setValue(myRankInfo)

            // A success callback changes nothing, and a failure shows the message without rolling
            // back the local change.
            MomentsApi.likeLive(myRankInfo.lid, like, object : MomentsApi.LikeLiveCallback {
                override fun onLikeChanged(islike: Boolean) {
                }

                override fun onLikeFailed(msg: String) {
                    ToastManager.showShort(msg)
                }
            })
        }
        // Shows the default avatar, then loads the avatar when a url is present.
        avatarView.setImageResource(DrawableIds.growup_default_avatar)
        myRankInfo.avatar?.let { url ->
            val service = AppInstance.getAppComponent().socialService
            service.loadAvatar(url, avatarView, DrawableIds.growup_default_avatar)
        }

        itemView.setOnClickListener {
            // Resolves an Activity for the router; it stays null when the context is neither an
            // Activity nor a wrapper around one.
            var activity: Activity? = null
            itemView.context?.let {
                activity = if (itemView.context is Activity) {
                    itemView.context as Activity
                } else if (itemView.context is ContextThemeWrapper) {
                    // A themed wrapper may hold the hosting activity as its base context
                    (itemView.context as ContextThemeWrapper).baseContext as? Activity
                } else {
                    null
                }
            }
            Router.getInstance().open(activity, myRankInfo.route)
        }
    }

    fun hide() {
        itemView.visibility = View.GONE
    }

    fun show() {
        itemView.visibility = View.VISIBLE
    }

    private fun updateLikeIcon(like: Boolean) {
        if (like) {
            // The like drawable goes in the top slot, above the count text; orange when liked,
            // grey otherwise.
            likeCountView!!.setCompoundDrawablesWithIntrinsicBounds(
                0,
                DrawableIds.growup_icon_like_orange, 0, 0
            )
        } else {
            likeCountView!!.setCompoundDrawablesWithIntrinsicBounds(
                0, DrawableIds.growup_icon_like_grey, 0, 0
            )
        }
    }
}
