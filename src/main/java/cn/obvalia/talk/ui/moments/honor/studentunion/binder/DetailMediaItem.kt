/*
 * Binds one detail media entry onto a DetailMediaLayout in three guarded passes: the user's
 * nickname, avatar and pendant, then the live cover, content and tag, then the feed type, time,
 * content and a click listener. A null layout or a null mediaInfo leaves the layout untouched. A
 * missing userInfo or liveInfo skips only that group. Clicks either route to the user page, or
 * route to the entry and record a tracking event.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion.binder

import android.util.ArrayMap
import cn.obvalia.talk.ui.moments.honor.studentunion.StuUnionTracker
import cn.obvalia.talk.ui.moments.honor.studentunion.layout.DetailMediaLayout
import cn.obvalia.talk.ui.moments.model.studentunion.DetailMediaInfo
import com.alvevel.business.recycler.RecyclerItemBinder
import account.AccountManager
import app.router2.Router
import app.widget.ViewUtils

class DetailMediaItem(private val mediaInfo: DetailMediaInfo?): RecyclerItemBinder<DetailMediaLayout>(DetailMediaLayout::class.java) {

    override fun bindView(layout: DetailMediaLayout?, position: Int, index: Int) {
        layout?.let { l ->
            mediaInfo?.let { info ->
                info.userInfo?.let {userInfo->
                    l.setNickName(userInfo.nickname)
                    l.setAvatar(userInfo.avatar)
                    l.setPendant(userInfo.pendanturl)
                }
            }

            mediaInfo?.let { info -> info.liveInfo?.let { liveInfo ->
                l.setMediaCover(liveInfo.cover)
                l.setMediaContent(liveInfo.content)
                // Only ltype 2 shows the tag and any other value hides it, so the visibility is
                // set explicitly on every bind.
                if (liveInfo.ltype == 2) {
                    l.setTagVisible(true)
                } else {
                    l.setTagVisible(false)
                }
            }}

            mediaInfo?.let { info ->
                l.feedType = info.feedType
                l.setTag(info.ct)
                // ct goes into the tag as it is and into the time text as its toString() form,
                // with no formatting here.
                l.setTime(info.ct.toString())
                l.setContent(info.content)
                // The listener captures this info and l, so each bind replaces the earlier
                // listener and clicks act on the entry bound last.
                l.listener = object : DetailMediaLayout.MediaActionListener{
                    override fun onAvatarClick() {
                        // The activity is looked up from the layout view at click time, and the
                        // user's uid is appended to the path.
                        Router.getInstance().open(ViewUtils.getActivity(l), "/user/detail/" + info.userInfo?.uid)
                    }

                    override fun onItemClick() {
                        Router.getInstance().open(ViewUtils.getActivity(l), info.route)
                        // Tracking runs after the route opens, and the map holds the current
                        // account's uid and this entry's feedType as strings.
                        val map = ArrayMap<String, String>()
                        map["user_ID"] = AccountManager.getInstance().getUid().toString()
                        map["trends_type"] = info.feedType.toString()
                        StuUnionTracker.trackClick("Student_union_list_page", "More_student_union_area", "Apply_join_butten_ele", map)
                    }
                }
            }
        }
    }
}
