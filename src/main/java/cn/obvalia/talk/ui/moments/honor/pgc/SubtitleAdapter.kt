/*
 * Renders each SubtitleInfo as a two-line row, with the subtitle above its subtitleEn text. The
 * row at the selected index is colored dark grey and every other row light grey, and a placeholder
 * view appears below the last row only. The list and the selection are replaced from outside
 * through the two setters, which do not notify the RecyclerView, so callers must call
 * notifyDataSetChanged after them.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.drawable.LayoutRes2
import app.drawable.ViewIds
import cn.obvalia.talk.ui.moments.model.pgc.SubtitleInfo

class SubtitleAdapter(
    subtitles: List<SubtitleInfo>,
) : RecyclerView.Adapter<SubtitleAdapter.SubtitleViewHolder>() {

    /**
     * A null list counts as zero items in getItemCount.
     */
    private var subtitles: List<SubtitleInfo>? = subtitles

    private var selectedIndex: Int? = 0

    class SubtitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val subtitleView: TextView? = itemView.findViewById(ViewIds.tvSubtitle)
        val holdView: View? = itemView.findViewById(ViewIds.vHold)
    }

    override fun onBindViewHolder(holder: SubtitleViewHolder, position: Int) {
        // only the last item shows the trailing placeholder
        if (subtitles?.size?.minus(1) == position) {
            holder.holdView?.visibility = View.VISIBLE
        } else {
            holder.holdView?.visibility = View.GONE
        }

        holder.subtitleView?.visibility = View.VISIBLE
        // A null selection matches no position, which leaves every row light grey.
        if (position != selectedIndex) {
            holder.subtitleView?.setTextColor(Color.parseColor("#999999"))
        } else {
            holder.subtitleView?.setTextColor(Color.parseColor("#333333"))
        }
        val subtitle = subtitles?.get(position)
        if (subtitle != null) {
            holder.subtitleView?.text = String.format("%s\n%s", subtitle.subtitle, subtitle.subtitleEn)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubtitleViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutRes2.growup_subtitle_item, parent, false)
        return SubtitleViewHolder(view)
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    fun setSubtitles(subtitles: List<SubtitleInfo>?) {
        this.subtitles = subtitles
    }

    override fun getItemCount(): Int {
        return subtitles?.size ?: 0
    }
}
