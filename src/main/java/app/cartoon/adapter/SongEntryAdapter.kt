/*
 * Shows a grid of entry cells, each with an icon, a name and a playing indicator driven by the
 * entry's own isPlaying flag. The flags live in the shared entries list. A tap on a type-1 entry
 * marks it as the only playing one, and updatePlayingTag resets every flag from a tag id and
 * rebinds. Binding also paints a rounded, tinted background on large screens and sends an exposure
 * event for the cell.
 */
package app.cartoon.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ReportUtils
import app.res3.R
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alvevel.business.app.AppInstance
import com.alvevel.cartoon.audio.model.SongHomeEntry
import com.alvevel.cartoon.audio.ui.PlayingAnim
import com.alvevel.cartoon.base.model.CartoonTag
import com.obvalia.utils.AppContext
import com.obvalia.utils.DisplayUtils

/**
 * 主页金刚位入口 adapter:每格图标 + 文案,点击回调出 entry。
 * 播放态时显示 PlayingAnim;`updatePlayingTag` 控制整行播放状态。
 */
class SongEntryAdapter(
    private val context: Context,
    private val layoutHelper: LayoutHelper,
    private val viewType: Int,
    val entries: List<SongHomeEntry>,
    val onItemClick: (SongHomeEntry, Int) -> Unit,
) : DelegateAdapter.Adapter<SongEntryAdapter.SongEntryViewHolder>() {

    /**
     * 12 dp is converted to pixels once and used for all eight radii of the card background.
     */
    private val cornerRadius: Float = DisplayUtils.dpToPx(12.toFloat(), context).toFloat()

    override fun onCreateLayoutHelper(): LayoutHelper = layoutHelper

    override fun getItemViewType(position: Int): Int = viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SongEntryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cartoon_song_home_entry, parent, false)
        return SongEntryViewHolder(view)
    }

    override fun getItemCount(): Int = entries.size

    override fun onBindViewHolder(holder: SongEntryViewHolder, position: Int) {
        val entry = entries[position]

        // Only large screens get a background. The colour cycles with position % 8, so position 9
        // reuses the colour of position 1.
        if (DisplayUtils.isLargeScreen(context)) {
            holder.itemView.background = ShapeDrawable().apply {
                paint.color = when (position % 8) {
                    0 -> Color.parseColor("#1A51D2FF")
                    1 -> Color.parseColor("#1AFFCF4D")
                    2 -> Color.parseColor("#1AFFA27A")
                    3 -> Color.parseColor("#1A92D438")
                    4 -> Color.parseColor("#1A92D438")
                    5 -> Color.parseColor("#1AFCAD5C")
                    6 -> Color.parseColor("#1AFFBA1C")
                    else -> Color.parseColor("#1A66A6F7")
                }
                // RoundRectShape takes an x and y radius for each of the four corners, hence eight
                // values, and there is no inner shape.
                shape = RoundRectShape(
                    floatArrayOf(
                        cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                    ), null, null
                )
            }
        }

        if (entry.isPlaying) {
            holder.popIcon.visibility = View.VISIBLE
            holder.playAnim.visibility = View.VISIBLE
            holder.playAnim.startAnimation()
        } else {
            // INVISIBLE rather than GONE keeps the space reserved, so the cell layout is the same
            // whether or not it plays.
            holder.popIcon.visibility = View.INVISIBLE
            holder.playAnim.visibility = View.INVISIBLE
            holder.playAnim.stopAnimation()
        }

        AppInstance.getAppComponent().socialService.loadImage(entry.icon, holder.iconView)

        holder.nameView.text = entry.name

        holder.itemView.setOnClickListener {
            // For entry_type 1, a tap on the entry that is already playing does nothing. Otherwise
            // the flags are cleared and moved to this entry before the callback runs, with no
            // rebind here.
            if (entry.entry_type == 1) {
                if (!entry.isPlaying) {
                    for (dat in entries) {
                        dat.isPlaying = false
                    }
                    entry.isPlaying = true
                    onItemClick.invoke(entry, position)
                }
            } else {
                onItemClick.invoke(entry, position)
            }
        }

        // This runs on every bind, so rebinds after notifyDataSetChanged report again. An entry
        // without a tag reports tag_id 0.
        ReportUtils.reportWithParams(
            AppContext.getContext(), "rhymes_page_v2", "儿歌故事_金刚位_曝光",
            mutableMapOf<String, Any>().apply {
                put("tag_id", this@SongEntryAdapter.entries[position].tag?.tag_id ?: 0L)
                put("entry_type", this@SongEntryAdapter.entries[position].entry_type)
                put("order", position)
            }
        )
    }

    /**
     * Marks as playing exactly the entries whose tag id equals tagId. For example, tagId 5 over
     * tags [5, null, 7] gives [true, false, false]. With isPlaying false, all flags are cleared.
     */
    fun updatePlayingTag(tagId: Long, isPlaying: Boolean) {
        if (isPlaying) {
            entries.forEach {
                it.isPlaying = it.tag != null && it.tag?.tag_id == tagId
            }
        } else {
            entries.forEach { it.isPlaying = false }
        }
        notifyDataSetChanged()
    }

    class SongEntryViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val popIcon: ImageView = root.findViewById(R.id.iv_play_popo)
        val playAnim: PlayingAnim = root.findViewById(R.id.iv_play)
        val iconView: ImageView = root.findViewById(R.id.iv_icon)
        val nameView: TextView = root.findViewById(R.id.tv_name)

        /**
         * The bar style is set once per holder: white, 2 dp wide, with round caps.
         */
        init {
            playAnim.setColor(Color.parseColor("#ffffff"))
            playAnim.setBarWidth(DisplayUtils.dpToPx(2.0f, root.context).toFloat())
            playAnim.setStrokeCap(Paint.Cap.ROUND)
        }
    }
}
