package com.alvevel.cartoon.audio.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cartoon.adapter.PlayListAdapter
import app.res3.DrawableIds
import com.alvevel.cartoon.base.model.CartoonMultimedia
import com.obvalia.utils.DisplayUtils

/**
 * The player's play-list popup: a header with the play-mode icon and the song count, above the
 * list of the songs being played. Hidden until show(); the list has no adapter until setListeners.
 */
class AudioPlayContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val modeIcon = ImageView(context)
    private val countText = TextView(context)
    private val recyclerView = RecyclerView(context)

    var playAdapter: PlayListAdapter? = null
        private set

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        visibility = View.GONE
        // Taps inside the popup stay in it.
        isClickable = true

        val padding = DisplayUtils.dpToPx(16f, context)
        val header = LinearLayout(context)
        header.orientation = HORIZONTAL
        header.gravity = Gravity.CENTER_VERTICAL
        header.setPadding(padding, padding, padding, padding)
        val iconSize = DisplayUtils.dpToPx(24f, context)
        header.addView(modeIcon, LayoutParams(iconSize, iconSize))
        countText.setTextColor(Color.parseColor("#333333"))
        countText.textSize = 14f
        countText.setPadding(padding / 2, 0, 0, 0)
        header.addView(countText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(header, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        recyclerView.layoutManager = LinearLayoutManager(context)
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        updatePlayMode(0)
    }

    /**
     * Creates the list's adapter: onCancel gets the id of a song taken out of the list, onLike a
     * song liked or unliked, onItemClick the song tapped to play.
     */
    fun setListeners(
        onCancel: (Long) -> Unit,
        onLike: (CartoonMultimedia, Boolean) -> Unit,
        onItemClick: (CartoonMultimedia) -> Unit
    ) {
        val adapter = PlayListAdapter(onCancel, onLike, onItemClick) { }
        playAdapter = adapter
        recyclerView.adapter = adapter
    }

    /**
     * The play-mode icon switches the mode when tapped.
     */
    fun setCycleIconClick(listener: View.OnClickListener) {
        modeIcon.setOnClickListener(listener)
    }

    /**
     * The icon of the play mode: 0 plays the list in a loop, 1 repeats the current song, 2
     * shuffles.
     */
    fun updatePlayMode(mode: Int) {
        modeIcon.setImageResource(
            when (mode) {
                1 -> DrawableIds.cartoon_audio_repeat_current_icon
                2 -> DrawableIds.cartoon_audio_shuffle_all_icon
                else -> DrawableIds.cartoon_audio_cycle_all_icon
            }
        )
    }

    fun setCount(count: Int) {
        countText.text = "播放列表($count)"
    }

    /**
     * Scrolls the song at position into view; a negative position is ignored.
     */
    fun setPlayingPosition(position: Int) {
        if (position >= 0) {
            recyclerView.scrollToPosition(position)
        }
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun dismiss() {
        visibility = View.GONE
    }
}
