/*
 * Renders one home-page album row as a single delegate item: a title, a play/pause control, a more
 * button and a horizontal list of the album's media. The card width and gap for that list are
 * computed once in init from the screen width and device type, then handed to a new inner adapter
 * on every bind. The playing flag decides which button face and click action get bound. Pausing
 * clears the flag and rebinds, while setPlaying only stores it for the next bind. Every button
 * click forwards to a constructor callback and sends an analytics event whose name depends on
 * whether tag_id is 0.
 */
package app.cartoon.adapter

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ReportUtils
import app.res3.R
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alvevel.cartoon.audio.ui.SwipeLoadLayout
import com.alvevel.cartoon.base.model.CartoonMultimedia
import com.alvevel.cartoon.base.model.CartoonTag
import com.obvalia.utils.AppContext
import com.obvalia.utils.DisplayUtils

/**
 * 主页专辑横向行 adapter:标题 + 播放/更多按钮,嵌一个横向 RecyclerView,由 [AlbumAdapter] 显示专辑内的媒体。
 */
class AlbumRowAdapter(
    context: Context,
    private val layoutHelper: LayoutHelper,
    private val itemViewType: Int,
    private val sideMargin: Int,
    val tag: CartoonTag,
    private var medias: List<CartoonMultimedia>,
    private var playing: Boolean,
    val onClick: (Long, String) -> Unit,
    val onAlbumPlay: (Long) -> Unit,
    val onAlbumStop: () -> Unit,
    val onItemClick: (CartoonTag, CartoonMultimedia) -> Unit,
) : DelegateAdapter.Adapter<AlbumRowAdapter.AlbumViewHolder>() {

    /**
     * Left inset for the first media card. Nothing in this class reassigns it, so it stays 0 and
     * the first card sits flush.
     */
    private var firstItemOffset = 0
    private val itemSpacing: Int
    private val itemWidth: Int

    init {
        itemSpacing = DisplayUtils.dpToPx((if (DisplayUtils.isPad(context)) 28 else 15).toFloat(), context)
        val numColumn = if (DisplayUtils.isPad(context)) 4.5 else 2.5
        val screenWidth = if (DisplayUtils.isLandscape(context)) DisplayUtils.getLandscapeScreenWidth(context)
        else DisplayUtils.getScreenWidth(context)
        // Width per card after both side margins and only whole gaps are taken out. For example,
        // on a phone with a 1080 px screen, sideMargin 40 and itemSpacing 45: (1080 - 80 - 45*2) /
        // 2.5 = 364, so two and a half cards fit across.
        itemWidth = ((screenWidth - sideMargin - sideMargin - itemSpacing * numColumn.toInt()) / numColumn).toInt()
    }

    override fun onCreateLayoutHelper(): LayoutHelper = layoutHelper

    override fun getItemViewType(position: Int): Int = itemViewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cartoon_song_home_album, parent, false)
        return AlbumViewHolder(view).apply {
            val context = itemView.context
            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = RecyclerView.HORIZONTAL
            recyclerView.layoutManager = layoutManager
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
                ) {
                    // Position 0 gets firstItemOffset and later positions get itemSpacing. A view
                    // with no adapter position (-1) keeps no left offset.
                    val position = parent.getChildAdapterPosition(view)
                    if (position == 0) outRect.left = firstItemOffset
                    if (position > 0) outRect.left = itemSpacing
                }
            })
            // Lets a swipe-to-load on the row trigger the same action as tapping more.
            swipeLayout.setOnLoadingListener(AlbumLoadingListener(this))
        }
    }

    /**
     * The whole row is one item of the delegate layout, and the media are shown in the nested
     * list.
     */
    override fun getItemCount(): Int = 1

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        holder.titleView.text = tag.title

        if (playing) {
            holder.playIcon.setImageResource(R.drawable.cartoon_song_home_album_playing)
            holder.playText.text = "暂停"
            // Pausing flips the local flag and rebinds so the button shows the play face at once,
            // then notifies the owner.
            holder.playLayout.setOnClickListener {
                playing = false
                notifyDataSetChanged()
                onAlbumStop.invoke()

                // A tag_id of 0 selects the playlist event name, and any other id selects the
                // album list event name.
                if (tag.tag_id == 0L) {
                    ReportUtils.reportWithParams(
                        AppContext.getContext(), "rhymes_page_v2", "儿歌故事_我的播放清单播放按钮_点击",
                        hashMapOf<String, String>().apply { put("tag_id", tag.tag_id.toString()) }
                    )
                } else {
                    ReportUtils.reportWithParams(
                        AppContext.getContext(), "rhymes_page_v2", "儿歌故事_专辑列表播放按钮_点击",
                        hashMapOf<String, String>().apply { put("tag_id", tag.tag_id.toString()) }
                    )
                }
            }
        } else {
            holder.playIcon.setImageResource(R.drawable.cartoon_song_home_album_play)
            holder.playText.text = "播放"
            holder.playLayout.setOnClickListener {
                // Starting play only calls out. The button keeps its play face until
                // setPlaying(true) is followed by a rebind.
                onAlbumPlay.invoke(tag.tag_id)

                if (tag.tag_id == 0L) {
                    ReportUtils.reportWithParams(
                        AppContext.getContext(), "rhymes_page_v2", "儿歌故事_我的播放清单播放按钮_点击",
                        hashMapOf<String, String>().apply { put("tag_id", tag.tag_id.toString()) }
                    )
                } else {
                    ReportUtils.reportWithParams(
                        AppContext.getContext(), "rhymes_page_v2", "儿歌故事_专辑列表播放按钮_点击",
                        hashMapOf<String, String>().apply { put("tag_id", tag.tag_id.toString()) }
                    )
                }
            }
        }

        // This is also reached through AlbumLoadingListener's performClick, so a swipe load calls
        // onClick and reports the same way.
        holder.moreIcon.setOnClickListener {
            onClick.invoke(tag.tag_id, tag.title)

            if (tag.tag_id == 0L) {
                ReportUtils.reportWithParams(
                    AppContext.getContext(), "rhymes_page_v2", "儿歌故事_我的播放清单更多按钮_点击",
                    hashMapOf<String, String>().apply { put("tag_id", tag.tag_id.toString()) }
                )
            } else {
                ReportUtils.reportWithParams(
                    AppContext.getContext(), "rhymes_page_v2", "儿歌故事_专辑列表更多按钮_点击",
                    hashMapOf<String, String>().apply { put("tag_id", tag.tag_id.toString()) }
                )
            }
        }

        // A new inner adapter is built on each bind and given the width from init and the current
        // medias.
        val albumAdapter = AlbumAdapter(tag) { media ->
            onItemClick.invoke(tag, media)
        }
        holder.recyclerView.adapter = albumAdapter
        albumAdapter.setItemWidth(itemWidth)
        albumAdapter.setItems(medias)
    }

    /**
     * Only stores the flag. Callers must rebind, for example with notifyDataSetChanged, before the
     * button changes.
     */
    fun setPlaying(playing: Boolean) {
        this.playing = playing
    }

    class AlbumViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val titleView: TextView = root.findViewById(R.id.tv_title)
        val playLayout: View = root.findViewById(R.id.layout_play)
        val playIcon: ImageView = root.findViewById(R.id.iv_play)
        val playText: TextView = root.findViewById(R.id.tv_play)
        val moreIcon: ImageView = root.findViewById(R.id.iv_more)
        val swipeLayout: SwipeLoadLayout = root.findViewById(R.id.swipe_layout)
        val recyclerView: RecyclerView = root.findViewById(R.id.layout_recyler_view)
    }
}
