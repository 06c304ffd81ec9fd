/*
 * Backs the now-playing pop-up list, where each row shows its position or a playing animation, a
 * title, a mm:ss duration and one action icon. A row counts as current only when the play
 * manager's current item and playlist id both match this adapter's songList. The icon is a cancel
 * button when isCancelMode is set, and otherwise a like toggle driven by each item's isAdd flag.
 * The update methods change the shared items in place and rebind everything, while clicks and
 * removals send analytics events tagged with the playlist id.
 */
package app.cartoon.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ReportUtils
import app.res3.DrawableIds
import app.res3.LayoutId
import app.res3.ViewIds
import com.alvevel.cartoon.audio.controller.PlayManager as CartoonAudioManager
import com.alvevel.cartoon.audio.model.PlayLisHeaderSong
import com.alvevel.cartoon.audio.ui.PlayingAnim
import com.alvevel.cartoon.base.model.CartoonMultimedia
import com.obvalia.utils.AppContext

/**
 * 正在播放弹出的列表
 */
class PlayListAdapter(val onCancel: (Long) -> Unit,
                      val onLike: (CartoonMultimedia, Boolean) -> Unit,
                      val onItemClick: (CartoonMultimedia) -> Unit,
                      private val onItemShow: (CartoonMultimedia) -> Unit) :
        RecyclerView.Adapter<PlayListAdapter.PlayListViewHolder>() {
    /**
     * Used only for its song_list_id, which is compared against the manager's playlist and sent as
     * tag_id; if it is null, tag_id is "0".
     */
    var songList: PlayLisHeaderSong? = null
    /**
     * The setter rebinds all rows so every icon and click handler switches mode at once.
     */
    var isCancelMode: Boolean = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Public and changed in place by setItems, addMedia and removeMedia, so any outside reference
     * sees the same contents.
     */
    val items: ArrayList<CartoonMultimedia> = arrayListOf()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: PlayListViewHolder, position: Int) {
        val item = items[position]

        // The animation runs only when the item is flagged playing and the manager's playlist is
        // this one. If both playlist ids are null, they compare equal.
        if (item.isPlaying) {
            if (CartoonAudioManager.instance().playList?.song_list_id == songList?.song_list_id) {
                holder.playingAnim.startAnimation()
            } else {
                holder.playingAnim.stopAnimation()
            }
        } else {
            holder.playingAnim.stopAnimation()
        }


        val mediaID = item.multimedia_id

        val manager = CartoonAudioManager.instance()
        // A current row is highlighted and swaps its number for the animation; other rows show
        // their 1-based position, so position 0 shows "1".
        if (manager.currentMultimedia != null && manager.currentMultimedia.multimedia_id == mediaID && manager.playList?.song_list_id == songList?.song_list_id) {
            holder.titleView.setTextColor(Color.parseColor("#3289FF"))
            holder.numView.visibility = View.GONE
            holder.playingAnim.visibility = View.VISIBLE
        } else {
            holder.titleView.setTextColor(Color.parseColor("#333333"))
            holder.numView.visibility = View.VISIBLE
            holder.numView.text = (position + 1).toString()
            holder.playingAnim.visibility = View.INVISIBLE
        }

        holder.titleView.text = item.title
        // Example: a duration of 125 gives seconds 5 and minute 2, which shows "02:05". Minutes
        // are taken modulo 60, so 3725 also shows "02:05".
        val seconds = item.duration % 60
        val minute = (item.duration - seconds) / 60 % 60
        holder.timeView.text = "${when(minute < 10) {true -> "0$minute" else -> minute}}:" +
                "${when(seconds < 10) {true -> "0$seconds" else -> seconds}}"
        if (isCancelMode) {
            holder.cancelView.setImageResource(DrawableIds.cartoon_song_album_list_cancel)
            holder.cancelView.setOnClickListener {
                onCancel(item.multimedia_id)
            }
        } else {
            if (item.isAdd) {
                holder.cancelView.setImageResource(DrawableIds.cartoon_song_album_list_like)
            } else {
                holder.cancelView.setImageResource(DrawableIds.cartoon_song_album_list_unlike)
            }
            holder.cancelView.setOnClickListener {
                // The add or remove event is chosen from item.isAdd as it reads after onLike has
                // returned.
                onLike(item, !item.isAdd)

                val extMap = hashMapOf<String, String>()
                extMap["tag_id"] = songList?.song_list_id?.toString() ?: "0"
                extMap["media_id"] = item.multimedia_id.toString()

                if (!item.isAdd) {
                    ReportUtils.reportWithParams(AppContext.getContext(), "rhymes_player_list", "加入清单按钮_点击", extMap)
                } else {
                    ReportUtils.reportWithParams(AppContext.getContext(), "rhymes_player_list", "移除清单按钮_点击", extMap)
                }

            }
        }

        holder.itemView.setOnClickListener {
            onItemClick(item)

            val extMap = hashMapOf<String, String>()
            extMap["tag_id"] = songList?.song_list_id?.toString() ?: "0"
            extMap["media_id"] = item.multimedia_id.toString()

            ReportUtils.reportWithParams(AppContext.getContext(), "rhymes_player_list", "单曲_点击", extMap)
        }

        // Called on every bind, so the callback sees a row again each time it is rebound.
        onItemShow(item)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayListViewHolder {
        return PlayListViewHolder(LayoutInflater.from(parent.context)
                .inflate(LayoutId.cartoon_song_play_item, parent, false))
    }

    fun setItems(items: List<CartoonMultimedia>?) {
        this.items.clear()
        if (items != null) {
            this.items.addAll(items)
        }
        notifyDataSetChanged()
    }

    fun addMedia(position: Int, media: CartoonMultimedia) {
        // ArrayList.add throws if position is outside 0..size.
        items.add(position, media)
        notifyDataSetChanged()
    }

    /**
     * 更新点赞数据
     */
    fun updateLiked(mediaId: Long, isLiked: Boolean) {
        // Sets the flag on every item with this id, not just the first.
        items
                .filter { it.multimedia_id == mediaId }
                .forEach {
                    it.isAdd = isLiked
                }
        notifyDataSetChanged()
    }

    /**
     * 更新播放数据
     */
    fun updatePlaying(mediaId: Long?, isPlaying: Boolean): Int {
        // The return value does not depend on mediaId. It is the last index whose id matches the
        // manager's current item, or -1 if none matches.
        var playingPosition = -1
        items.forEachIndexed { index, multimedia ->
            multimedia.isPlaying = isPlaying && mediaId != null && multimedia.multimedia_id == mediaId

            val mediaID = multimedia.multimedia_id
            val manager = CartoonAudioManager.instance()
            if (manager != null) {
                if (manager.currentMultimedia != null && manager.currentMultimedia.multimedia_id == mediaID) {
                    playingPosition = index
                }
            }

        }

        notifyDataSetChanged()
        return playingPosition
    }

    fun removeMedia(mediaID: Long):Int {
        var index = -1
        // Only the first item with the id is removed. The removal event is sent before the item
        // leaves the list, and -1 means nothing matched.
        for( i in  items.indices)
        {
            if (items[i].multimedia_id == mediaID)
            {
                index = i
                break
            }
        }

        if (index > -1) {
            val extMap = hashMapOf<String, String>()
            extMap["tag_id"] = songList?.song_list_id?.toString() ?: "0"
            extMap["media_id"] = items[index].multimedia_id.toString()

            ReportUtils.reportWithParams(AppContext.getContext(), "rhymes_player_list", "移除清单按钮_点击", extMap)

            items.removeAt(index)
            notifyDataSetChanged()
        }

        return index
    }

    inner class PlayListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val cancelView = itemView.findViewById<ImageView>(ViewIds.iv_cancel)
        val titleView = itemView.findViewById<TextView>(ViewIds.tv_title)
        val timeView = itemView.findViewById<TextView>(ViewIds.tv_time)
        val numView = itemView.findViewById<TextView>(ViewIds.tv_num)
        val playingAnim = itemView.findViewById<PlayingAnim>(ViewIds.iv_play)
    }

}
