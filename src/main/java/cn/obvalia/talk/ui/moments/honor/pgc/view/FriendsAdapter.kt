/*
 * RecyclerView adapter that shows up to five friend avatars from a list of FriendsInfo. setFriends
 * swaps in a new list and requests a full rebind, and getItemCount caps the count so
 * onBindViewHolder only sees the first five positions. Each FriendViewHolder either sets the
 * default avatar drawable or hands the avatar to the app-wide social service to load.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.drawable.DrawableIds
import app.core.res.LayoutRes
import app.drawable.ViewIds
import cn.obvalia.talk.ui.moments.model.pgc.FriendsInfo
import com.alvevel.business.app.AppHolder
import kotlin.math.min

class FriendsAdapter(private val appContext: Context) : RecyclerView.Adapter<FriendsAdapter.FriendViewHolder>() {

    private var friends: List<FriendsInfo>? = mutableListOf<FriendsInfo>()

    /**
     * A null or empty list is ignored, so whatever list was set before stays on screen.
     */
    fun setFriends(friends: List<FriendsInfo>?) {
        if (!friends.isNullOrEmpty()) {
            this.friends = friends
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendViewHolder {
        // With a null root the inflater does not apply the item layout root's XML layout params.
        val view = LayoutInflater.from(appContext).inflate(
                LayoutRes.growup_view_item_friend_pgc,
                null
        )
        return FriendViewHolder(appContext, view)
    }

    override fun onBindViewHolder(holder: FriendViewHolder, position: Int) {
        friends?.get(position)?.let { friendsInfo ->
            holder.bind(friendsInfo)
        }
    }

    // At most five friends are shown
    override fun getItemCount(): Int {
        // Example: 8 entries give 5, 3 entries give 3, and a null list gives 0.
        return friends?.let { min(5, it.size) } ?: 0
    }

    class FriendViewHolder(context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Nullable because findViewById returns null when the layout lacks this id; every use goes
         * through a safe call.
         */
        private val avatarView: ImageView? = itemView.findViewById(ViewIds.ivAvatar)

        fun bind(user: FriendsInfo) {
            // An entry without an avatar skips the load call and shows the default avatar.
            if (user.avatar == null) avatarView?.setImageResource(DrawableIds.growup_default_avatar)
            // The default avatar drawable is passed to loadAvatar along with the avatar value and
            // target view.
            user.avatar?.let {
                AppHolder.getInstance().socialService.loadAvatar(
                        it,
                        avatarView,
                        DrawableIds.growup_default_avatar
                )
            }
        }
    }

}
