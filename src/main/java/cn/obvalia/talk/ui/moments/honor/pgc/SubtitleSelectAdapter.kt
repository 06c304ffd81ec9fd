/*
 * Lists the subtitle entries in a RecyclerView, with both texts, a "position/total" label and a
 * read or unread icon for each. Tapping a row reports its index, the item count and its start and
 * end times to the context, if the context implements ProgressListener or TimeListener. It then
 * asks PGCRecordActivity, if that is the context, to remove the sentence fragment. setSubtitles
 * does not tell the RecyclerView to refresh.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import cn.obvalia.talk.ui.moments.honor.pgc.v.ProgressListener
import cn.obvalia.talk.ui.moments.honor.pgc.v.TimeListener
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.drawable.DrawableIds
import app.drawable.LayoutRes2
import app.drawable.ViewIds
import cn.obvalia.talk.ui.moments.model.pgc.SubtitleInfo

class SubtitleSelectAdapter(private val context: Context, initSubtitles: List<SubtitleInfo>) : RecyclerView.Adapter<SubtitleSelectAdapter.SubtitleViewHolder>() {

    private var subtitles: List<SubtitleInfo>? = null

    init {
        setSubtitles(initSubtitles)
    }

    override fun onBindViewHolder(holder: SubtitleViewHolder, position: Int) {
        val curSubtitle = subtitles?.get(position)
        curSubtitle?.let {
            // The Chinese and English texts go on two lines of the same view.
            holder.subtitleView?.text = "${it.subtitle}\n${it.subtitleEn}"
            // The icon is set on every bind, so a recycled holder never keeps the previous row's
            // state.
            if (it.hasRead) {
                holder.selectIcon?.setImageResource(DrawableIds.growup_ic_subtitle_select)
            }
            else {
                holder.selectIcon?.setImageResource(DrawableIds.growup_ic_subtitle_unselect)
            }
        }
        // Shown one-based: position 0 of 12 items reads "1/12".
        holder.positionView?.text = "${position + 1}/${itemCount}"
        // The listener captures position and curSubtitle at bind time; a null subtitle reports
        // times of 0.
        holder.itemView.setOnClickListener {
            (context as? ProgressListener)?.onProgress(position, itemCount)

            (context as? TimeListener)?.onTimeChanged(curSubtitle?.startTime ?: 0, curSubtitle?.endTime ?: 0)

            (context as? PGCRecordActivity)?.removeSentenceFragment()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubtitleViewHolder {
        return SubtitleViewHolder(LayoutInflater.from(parent.context).inflate(LayoutRes2.growup_subtitle_select_item, parent, false))
    }

    /**
     * Only swaps the list and does not call any notify method, so callers must refresh the
     * RecyclerView themselves.
     */
    fun setSubtitles(subtitles: List<SubtitleInfo>?) {
        this.subtitles = subtitles
    }

    override fun getItemCount(): Int {
        return subtitles?.size ?: 0
    }

    /**
     * Looks up the views once per holder; a field stays null if the item layout lacks its id.
     */
    class SubtitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var subtitleView: TextView? = null
        var positionView: TextView? = null
        var selectIcon: ImageView? = null

        init {
            subtitleView = itemView.findViewById(ViewIds.tvSubtitle2)
            positionView = itemView.findViewById(ViewIds.tvPos)
            selectIcon = itemView.findViewById(ViewIds.ivSelect2)
        }
    }
}
