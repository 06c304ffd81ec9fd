/*
 * Lists timer choices in a RecyclerView and marks the row matching PlayManager's current play mode
 * with a tinted check and a colored title. For the Ten and Twenty modes, the selected row shows
 * the time left, computed from the mode start time, and that TextView is kept in countdownView,
 * readable from outside. Clicking a row whose mode differs from the current one calls onItemClick
 * and then rebinds every row, so the check moves only if the callback changed the play mode.
 */
package com.alvevel.cartoon.audio.ui

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import app.res3.DrawableIds
import app.res3.LayoutId
import app.res3.ViewIds
import com.alvevel.cartoon.audio.controller.PlayManager as CartoonAudioManager
import com.alvevel.cartoon.audio.controller.PlayManager.PlayMode
import java.text.SimpleDateFormat

internal class TimerItemAdapter(val items: List<TimerItem>, val onItemClick: (item: TimerItem) -> Unit) : RecyclerView.Adapter<TimerItemAdapter.TimerItemViewHolder>() {

    /**
     * Created and tinted once on first use, then reused for every selected row.
     */
    private var checkDrawable: Drawable? = null

    private val selectedColor = Color.parseColor("#3289FF")

    /**
     * Holds the countdown TextView of the last bound Ten or Twenty row; binding another mode does
     * not clear it.
     */
    var countdownView: TextView? = null
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimerItemViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(LayoutId.cartoon_song_play_timer_item, parent, false)
        return TimerItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: TimerItemViewHolder, position: Int) {
        val item = items[position]
        holder.titleView.text = item.title
        // Reset the color and hide the countdown first, because a recycled holder may still show
        // the state of a previously selected row.
        holder.titleView.setTextColor(Color.parseColor("#333333"))
        holder.countdownView.visibility = View.GONE
        if (item.type == CartoonAudioManager.instance().playMode) {
            if (checkDrawable == null) {
                checkDrawable = holder.checkView.resources.getDrawable(DrawableIds.cartoon_audio_check_selected)
                DrawableCompat.setTint(checkDrawable!!, selectedColor)
            }
            holder.checkView.setImageDrawable(checkDrawable)

            // Timed modes show the time left since the mode was started
            when (item.type) {
                PlayMode.Single -> {
                    holder.titleView.setTextColor(selectedColor)
                }
                PlayMode.Ten -> {
                    holder.titleView.setTextColor(selectedColor)
                    countdownView = holder.countdownView
                    holder.countdownView.visibility = View.VISIBLE
                    // If the mode started 4 minutes 30 seconds ago, 600000 - 270000 = 330000 ms
                    // remain, shown as 05:30.
                    holder.countdownView.text = "倒计时" + formatRemaining((10 * 60 * 1000) - (System.currentTimeMillis() - CartoonAudioManager.instance().getModeStartTime()))
                }
                PlayMode.Three -> {
                    holder.titleView.setTextColor(selectedColor)
                }
                PlayMode.Twenty -> {
                    holder.titleView.setTextColor(selectedColor)
                    countdownView = holder.countdownView
                    holder.countdownView.visibility = View.VISIBLE
                    holder.countdownView.text = "倒计时" + formatRemaining(20 * 60 * 1000 - (System.currentTimeMillis() - CartoonAudioManager.instance().getModeStartTime()))
                }
                PlayMode.Default -> {
                    holder.titleView.setTextColor(selectedColor)
                }
            }
        } else {
            holder.checkView.setImageResource(DrawableIds.cartoon_audio_check_normal)
        }

        holder.itemView.setOnClickListener {
            // A click counts only when this row's mode differs from the current play mode, so
            // clicking the active row does nothing.
            var click = false
            items.forEach {
                if (it == item) {
                    if (it.type != CartoonAudioManager.instance().playMode) {
                        click = true
                    }
                }
            }

            if (click) {
                onItemClick.invoke(item)
                // Rebind all rows so the check mark and countdown follow whatever mode the
                // callback set.
                notifyDataSetChanged()
            }
        }

    }

    private fun formatRemaining(ms: Long): String {
        // Negative remaining time clamps to 00:00; for example, 65000 ms gives 65 seconds, shown
        // as 01:05.
        val seconds = maxOf(ms, 0L) / 1000
        return String.format("%02d:%02d", seconds / 60, seconds % 60)
    }

    override fun getItemCount(): Int = items.size

    class TimerItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(ViewIds.tv_title)
        val countdownView: TextView = itemView.findViewById(ViewIds.tv_countdown)
        val checkView: ImageView = itemView.findViewById(ViewIds.iv_check)
    }
}
