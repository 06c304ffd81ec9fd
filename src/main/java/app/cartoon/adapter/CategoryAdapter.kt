/*
 * Feeds a RecyclerView for a category page whose rows are either a filter header or a media item.
 * getItemViewType maps each row's type to one of four view types, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder fills it. Header rows build nested horizontal
 * OptionAdapter lists whose taps go out through selectListener and dialogShowListener. Media rows
 * show the title, duration, play count, cover and up to three tags, and taps go out through
 * itemClickListener, likeListener or a route. The flags loaded, usageScenariosPending and
 * languagePending make the multi-section header fill only once, so contentTypeId, usageScenarioId
 * and ageId must be set before that first bind for the selection to be marked.
 */
package app.cartoon.adapter

import android.app.Activity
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
import app.res3.DrawableIds
import app.res3.LayoutId
import app.res3.ViewIds
import app.router2.Router
import app.util.DeviceUtils
import com.alvevel.business.app.AppHolder
import com.alvevel.business.widget.CornerImageView
import com.alvevel.cartoon.audio.bean.ItemAllCategoriesConversionBean
import com.alvevel.cartoon.audio.bean.Option
import com.alvevel.cartoon.audio.model.PlayLisHeaderSong
import com.alvevel.cartoon.audio.ui.CartoonAllCategoriesActivity
import com.alvevel.cartoon.base.model.CartoonMultimedia
import com.obvalia.utils.AppContext
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.TimeZone

/**
 * layoutType picks the header layout: 1 gives the single age header, and any other value gives the
 * multi-section header. items is replaced wholesale by updateItems. itemClickListener only
 * receives rows that are not locked.
 */
class CategoryAdapter(
    private val context: Context,
    var items: List<ItemAllCategoriesConversionBean>,
    var contentTypeId: Long,
    private val layoutType: Int,
    var itemClickListener: (PlayLisHeaderSong, CartoonMultimedia) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // The multi-section header is bound only once
    var loaded = false

    /**
     * Adds a 4 dp gap to the right of each option chip. Every bind calls this on the same
     * RecyclerView, so the count check stops a rebound list from stacking a second decoration.
     */
    private fun RecyclerView.addItemSpacing() {
        if (itemDecorationCount == 0) {
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State,
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // The indexed assignment maps to Rect.set(left, top, right, bottom), so only
                    // the right edge gets the 4 dp.
                    outRect[0, 0, DeviceUtils.dpToPx(4f, context)] = 0
                }
            })
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Row type 0 is a header: it becomes 3 (AgeHolder) when layoutType is 1, and 0
     * (MultiSectionHolder) otherwise. Type 2 becomes 2 (ChildSongHolder). Every other type,
     * including unknown ones, becomes 1, which onCreateViewHolder's else branch turns into an
     * AnimationHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            items[position].type == 0 -> {
                if (layoutType == 1) 3 else 0
            }

            items[position].type == 2 -> {
                2
            }

            else -> 1
        }
    }

    /**
     * Called from every option list with the section's type and the option_id of the tapped
     * option.
     */
    var selectListener: ((index: Int, categoryId: Long) -> Unit)? = null

    /**
     * Receives the media id and the like state being requested, which is the opposite of the row's
     * current is_add.
     */
    var likeListener: ((mediaId: Long, isLike: Boolean) -> Unit)? = null

    /**
     * Receives 2 for usage scenarios or 3 for language, along with the section title and the
     * section's full option list.
     */
    var dialogShowListener: ((index: Int, sectionTitle: String, List<Option>) -> Unit)? = null

    /**
     * Compared with option_id in the header section at index 3 (language) to mark the selected
     * option.
     */
    var ageId: Long = 0L
    /**
     * Compared with option_id in the header section at index 2 (usage scenarios) to mark the
     * selected option.
     */
    var usageScenarioId: Long = 0L

    /**
     * Swaps in the whole list and redraws every row. The multi-section header keeps its content
     * unless loaded is reset, and sections 2 and 3 also need their pending flags set back to true.
     */
    fun updateItems(newList: List<ItemAllCategoriesConversionBean>, index: Int) {
        items = newList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AgeHolder -> {
                // The single-section layout uses only the first section of a type-0 row.
                val info = items[position].info.items[0]
                val linearLayoutManager = LinearLayoutManager(context)
                linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                holder.ageTitle.text = info.title
                val optionAdapter = OptionAdapter(context, info.options)
                holder.ageList.adapter = optionAdapter
                holder.ageList.layoutManager = linearLayoutManager
                holder.ageList.addItemSpacing()
                // OptionAdapter reports the tapped position, which is converted here to that
                // option's id.
                optionAdapter.listener = {
                    selectListener?.invoke(info.type, info.options[it].option_id)
                }


                // Posted so the scroll runs after the new adapter and layout manager have been
                // applied. If no option is selected, indexOfFirst returns -1 and the list stays at
                // its start.
                holder.ageList.post {
                    val selectedIndex = info.options.indexOfFirst {option ->
                        option.isSelect
                    }
                    if (selectedIndex >= 0) holder.ageList.scrollToPosition(selectedIndex)
                }
            }
            is MultiSectionHolder -> {
                // This return exits onBindViewHolder entirely, so a header bound a second time
                // keeps whatever it showed before.
                if (loaded) {
                    return
                }
                // Sections are identified only by their position in info.items: 0 is content type,
                // 1 age, 2 usage scenarios and 3 language. Any further entries are ignored.
                items[position].info.items.forEachIndexed { index, bean ->
                    when (index) {
                        0 -> {
                            val linearLayoutManager = LinearLayoutManager(context)
                            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                            holder.contentTypeTitle.text = bean.title
                            // Only options with id 1 or 2 are shown. The listener indexes this
                            // filtered copy, so tapped positions match what is on screen.
                            val options = mutableListOf<Option>()
                            for (option in bean.options) {
                                if (option.option_id == 1L || option.option_id == 2L) {
                                    options.add(option)
                                }
                            }
                            // Only the option whose id equals contentTypeId is marked; if none
                            // matches, nothing is selected.
                            options.forEach { option ->
                                option.isSelect = option.option_id == contentTypeId
                            }
                            val optionAdapter = OptionAdapter(context, options)
                            holder.contentTypeList.adapter = optionAdapter
                            holder.contentTypeList.layoutManager = linearLayoutManager
                            holder.contentTypeList.addItemSpacing()
                            optionAdapter.listener = {
                                selectListener?.invoke(bean.type, options[it].option_id)
                            }
                        }
                        // The age section is shown unfiltered and isSelect is left untouched, so
                        // its selection comes from the data as delivered.
                        1 -> {
                            val linearLayoutManager = LinearLayoutManager(context)
                            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                            holder.ageTitle.text = bean.title
                            val optionAdapter = OptionAdapter(context, bean.options)
                            holder.ageList.adapter = optionAdapter
                            holder.ageList.layoutManager = linearLayoutManager
                            holder.ageList.addItemSpacing()
                            optionAdapter.listener = {
                                selectListener?.invoke(bean.type, bean.options[it].option_id)
                            }
                        }
                        2 -> {
                            // Filled at most once: after usageScenariosPending turns false, this
                            // section is skipped even if loaded is reset.
                            if (usageScenariosPending.not()) {
                                return@forEachIndexed
                            }
                            val linearLayoutManager = LinearLayoutManager(context)
                            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                            holder.usageScenariosTitle.text = bean.title
                            val optionAdapter = OptionAdapter(context, bean.options)
                            holder.usageScenariosList.adapter = optionAdapter
                            holder.usageScenariosList.layoutManager = linearLayoutManager
                            holder.usageScenariosList.addItemSpacing()
                            optionAdapter.listener = {
                                selectListener?.invoke(bean.type, bean.options[it].option_id)
                            }
                            // The more button passes the whole option list to the dialog with
                            // section id 2.
                            holder.usageScenariosMore.setOnClickListener {
                                dialogShowListener?.invoke(
                                    2,
                                    bean.title,
                                    bean.options
                                )
                            }
                            // The scan marks only the option equal to usageScenarioId, and
                            // selectedIndex stays 0 when none matches. Only an index above 2
                            // triggers a scroll: for example, 5 scrolls to position 5, while 2
                            // leaves the list at its start.
                            var selectedIndex = 0
                            bean.options.forEachIndexed { index, option ->
                                if (option.option_id == usageScenarioId) {
                                    option.isSelect = true
                                    selectedIndex = index
                                } else {
                                    option.isSelect = false
                                }
                            }
                            if (selectedIndex > 2)
                                holder.usageScenariosList.scrollToPosition(selectedIndex)
                            usageScenariosPending = false
                        }
                        3 -> {
                            // Filled at most once: after languagePending turns false, this section
                            // is skipped even if loaded is reset.
                            if (languagePending.not()) {
                                return@forEachIndexed
                            }
                            val linearLayoutManager = LinearLayoutManager(context)
                            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                            holder.languageTitle.text = bean.title
                            val optionAdapter = OptionAdapter(context, bean.options)
                            holder.languageList.adapter = optionAdapter
                            holder.languageList.layoutManager = linearLayoutManager
                            holder.languageList.addItemSpacing()
                            optionAdapter.listener = {
                                selectListener?.invoke(bean.type, bean.options[it].option_id)
                            }
                            // The more button passes the whole option list to the dialog with
                            // section id 3.
                            holder.languageMore.setOnClickListener {
                                dialogShowListener?.invoke(
                                    3,
                                    bean.title,
                                    bean.options
                                )
                            }
                            // Uses the same marking and scroll-above-2 rule as the usage-scenario
                            // section, but compares option_id with ageId.
                            var selectedIndex = 0
                            bean.options.forEachIndexed { index, option ->
                                if (option.option_id == ageId) {
                                    option.isSelect = true
                                    selectedIndex = index
                                } else {
                                    option.isSelect = false
                                }
                            }
                            if (selectedIndex > 2)
                                holder.languageList.scrollToPosition(selectedIndex)
                            languagePending = false
                        }
                    }
                }
                // Set only after all sections have run, so every later bind of a header row
                // returns immediately.
                loaded = true
            }
            is ChildSongHolder -> {
                // The like icon follows is_add; a missing itemX counts as not liked.
                if (items[position].itemX?.is_add == true) {
                    holder.likeIcon.setBackgroundResource(DrawableIds.cartoon_icon_all_categories_like)
                } else {
                    holder.likeIcon.setBackgroundResource(DrawableIds.cartoon_icon_all_categories_unlike)
                }
                val multimediaInfo = items[position].itemX?.multimedia
                if (multimediaInfo != null) {
                    // An exposure event is sent on every bind, so a row scrolled away and back
                    // into view reports again.
                    val eventParams = HashMap<String, String>()
                    eventParams["media_id"] = multimediaInfo.multimedia_id.toString()
                    ReportUtils.reportWithParams(
                        AppContext.getInstance(),
                        "rhymes_sortpage_v2",
                        "儿歌故事_分类页面单曲_曝光",
                        eventParams
                    )

                    holder.titleView.text = multimediaInfo.title
                    // duration is in seconds, and multiplying by 1000 gives milliseconds. For
                    // example, 125 becomes 125000 ms, which formats as "02:05".
                    val timeFormat = SimpleDateFormat("mm:ss")
                    // Durations are not wall-clock times; avoid time zone offsets
                    timeFormat.timeZone = TimeZone.getTimeZone("UTC")
                    holder.timeView.text = timeFormat.format(multimediaInfo.duration * 1000)
                    // Counts above 10000 are shown in units of ten thousand with one truncated
                    // decimal. For example, 12345 gives 1 and (12345 − 10000) / 1000 = 2,
                    // producing "1.2万". Exactly 10000 falls through to the plain branch.
                    if (multimediaInfo.play_times > 10000) {
                        val integerPart = multimediaInfo.play_times / 10000
                        val decimalPart =
                            (multimediaInfo.play_times - integerPart * 10000) / 1000
                        holder.eyesNumView.text = integerPart.toString() + "." + decimalPart + "万"
                    } else {
                        holder.eyesNumView.text = multimediaInfo.play_times.toString()
                    }
                    // The cover is loaded through the app's social service, and its corners are
                    // rounded to 9 dp.
                    val appComponent = AppHolder.getInstance()
                    appComponent.socialService.loadImage(
                        multimediaInfo.cover,
                        holder.coverImage
                    )
                    holder.coverImage.setCorners(
                        DeviceUtils.dpToPx(9f, context),
                        DeviceUtils.dpToPx(9f, context),
                        DeviceUtils.dpToPx(9f, context),
                        DeviceUtils.dpToPx(9f, context)
                    )
                }
                // tags must not be null here. At most three tags are shown. For example, one tag
                // leaves n at 0 and hides slots 1 and 2, while five tags fill all three slots and
                // the hide loop runs zero times.
                if (items[position].itemX?.tags!!.isNotEmpty()) {
                    val tvList = holder.labelViews
                    var n = 0
                    for ((index, songLabel) in items[position].itemX?.tags!!.withIndex()) {
                        n = index
                        if (n < tvList.size) {
                            tvList[n].visibility = View.VISIBLE
                            tvList[n].text = songLabel.title
                        }
                    }
                    // INVISIBLE rather than GONE keeps the empty slots' space in the layout.
                    for (i in n + 1 until tvList.size) {
                        tvList[i].visibility = View.INVISIBLE
                        tvList[i].text = ""
                    }
                } else {
                    holder.labelViews.forEach {
                        it.text = ""
                        it.visibility = View.INVISIBLE
                    }
                }

                // The like request asks for the opposite of the current is_add, and a missing id
                // is sent as 0.
                holder.likeIcon.setOnClickListener {
                    likeListener?.invoke(
                        (items[position].itemX?.multimedia?.multimedia_id ?: 0L),
                        items[position].itemX?.is_add != true
                    )
                }

                // Locked items (lock == 1) hide the like and cover icons and show the lock. A null
                // itemX leaves these icons as the recycled view last set them.
                items[position].itemX?.let { lockItem ->
                    if (lockItem.lock == 1) {
                        holder.likeIcon.visibility = View.GONE
                        holder.coverIconView.visibility = View.GONE
                        holder.lockIcon.visibility = View.VISIBLE
                    } else {
                        holder.likeIcon.visibility = View.VISIBLE
                        holder.coverIconView.visibility = View.VISIBLE
                        holder.lockIcon.visibility = View.GONE
                    }
                }
                // Any exception in this handler, including one from the !! on a missing
                // multimedia, is caught and dropped, so the tap does nothing.
                holder.itemView.setOnClickListener {
                    try {
                        val itemX = items[position].itemX
                        if (itemX != null && itemX.lock == 1) {
                            // Locked items open their listen_buy_url route instead of playing.
                            // This cast requires the context to be an Activity.
                            Router.getInstance().openRoute(
                                context as Activity,
                                itemX.listen_buy_url
                            )
                        } else {
                            val multimedia = items[position].itemX?.multimedia
                            val id = multimedia!!.multimedia_id
                            val type = multimedia.multimedia_type
                            val title = multimedia.title
                            val url = multimedia.url
                            val duration = multimedia.duration
                            val status = multimedia.status
                            val cover = multimedia.cover
                            val subtitles = multimedia.subtitles
                            val play_times = multimedia.play_times
                            val lyric = multimedia.lyric
                            val isLike = items[position].itemX!!.is_add
                            // Fields not present in the row data are filled with fixed values (1,
                            // an empty string and true), in the order the constructor takes them.
                            val songBean = CartoonMultimedia(
                                id,
                                type,
                                title,
                                url,
                                duration,
                                status,
                                1,
                                1,
                                cover,
                                1,
                                1,
                                subtitles,
                                play_times,
                                lyric,
                                "",
                                isLike,
                                true

                            )
                            // The song is sent with a fixed header whose id is -1 and whose other
                            // values are empty or zero.
                            val playListHeaderSong = PlayLisHeaderSong(-1L, "", "", 0, 0, 0L)

                            // The click event is reported only after the listener returns without
                            // throwing.
                            itemClickListener.invoke(playListHeaderSong, songBean)
                            val eventParams = HashMap<String, String>()
                            eventParams["media_id"] = multimedia.multimedia_id.toString()
                            ReportUtils.reportWithParams(
                                AppContext.getInstance(),
                                "rhymes_sortpage_v2",
                                "儿歌故事_分类页面单曲_点击",
                                eventParams
                            )
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }
            is AnimationHolder -> {
                // Uses the same exposure, duration and play-count logic as the song row, but the
                // corners here are 10 dp and there is no like or lock handling.
                val multimediaInfo = items[position].itemX?.multimedia
                if (multimediaInfo != null) {
                    val eventParams = HashMap<String, String>()
                    eventParams["media_id"] = multimediaInfo.multimedia_id.toString()
                    ReportUtils.reportWithParams(
                        AppContext.getInstance(),
                        "rhymes_sortpage_v2",
                        "儿歌故事_分类页面单曲_曝光",
                        eventParams
                    )

                    holder.titleView.text = multimediaInfo.title
                    val timeFormat = SimpleDateFormat("mm:ss")
                    // Durations are not wall-clock times; avoid time zone offsets
                    timeFormat.timeZone = TimeZone.getTimeZone("UTC")
                    holder.timeView.text = timeFormat.format(multimediaInfo.duration * 1000)
                    if (multimediaInfo.play_times > 10000) {
                        val integerPart = multimediaInfo.play_times / 10000
                        val decimalPart =
                            (multimediaInfo.play_times - integerPart * 10000) / 1000
                        holder.eyesNumView.text = integerPart.toString() + "." + decimalPart + "万"
                    } else {
                        holder.eyesNumView.text = multimediaInfo.play_times.toString()
                    }
                    val appComponent = AppHolder.getInstance()
                    appComponent.socialService.loadImage(
                        multimediaInfo.cover,
                        holder.coverImage
                    )
                    holder.coverImage.setCorners(
                        DeviceUtils.dpToPx(10f, context),
                        DeviceUtils.dpToPx(10f, context),
                        DeviceUtils.dpToPx(10f, context),
                        DeviceUtils.dpToPx(10f, context)
                    )
                }
                // Uses the same three-slot tag rule as ChildSongHolder, including the requirement
                // that tags is not null.
                if (items[position].itemX?.tags!!.isNotEmpty()) {
                    val tvList = holder.labelViews
                    var n = 0
                    for ((index, songLabel) in items[position].itemX?.tags!!.withIndex()) {
                        n = index
                        if (n < tvList.size) {
                            tvList[n].visibility = View.VISIBLE
                            tvList[n].text = songLabel.title
                        }
                    }
                    for (i in n + 1 until tvList.size) {
                        tvList[i].visibility = View.INVISIBLE
                        tvList[i].text = ""
                    }
                } else {
                    holder.labelViews.forEach {
                        it.text = ""
                        it.visibility = View.INVISIBLE
                    }
                }
                // Audio is stopped only when the host is CartoonAllCategoriesActivity, but the
                // route opens whatever the host is. A missing id is reported as the text "null".
                holder.itemView.setOnClickListener {
                    (context as? CartoonAllCategoriesActivity)?.stopAudio()
                    Router.getInstance().openRoute(
                        context as Activity,
                        items[position].itemX?.route
                    )
                    val eventParams = HashMap<String, String>()
                    eventParams["media_id"] =
                        items[position].itemX?.multimedia?.multimedia_id.toString()
                    ReportUtils.reportWithParams(
                        AppContext.getInstance(),
                        "rhymes_sortpage_v2",
                        "儿歌故事_分类页面单曲_点击",
                        eventParams
                    )
                }
            }
        }
    }

    /**
     * viewTypes 0 and 3 inflate the two header layouts, and 2 inflates the song row. Any other
     * value, including 1, gives the animation row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                MultiSectionHolder(
                    LayoutInflater.from(context).inflate(
                        LayoutId.cartoon_item_all_categories_header,
                        parent,
                        false
                    )
                )
            }
            3 -> {
                AgeHolder(
                    LayoutInflater.from(context).inflate(
                        LayoutId.cartoon_item_all_categories_header_v1,
                        parent,
                        false
                    )
                )
            }
            2 -> {
                ChildSongHolder(
                    LayoutInflater.from(context).inflate(
                        LayoutId.cartoon_item_children_song_all_categories_childsong,
                        parent,
                        false
                    )
                )
            }
            else -> {
                AnimationHolder(
                    LayoutInflater.from(context).inflate(
                        LayoutId.cartoon_item_children_song_all_categories_animation,
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * Holds the views for all four header sections, which onBindViewHolder fills by section index.
     */
    inner class MultiSectionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val contentTypeList: RecyclerView = view.findViewById(ViewIds.rv_content_type)
        val ageList: RecyclerView = view.findViewById(ViewIds.rv_age)
        val usageScenariosList: RecyclerView = view.findViewById(ViewIds.rv_usage_scenarios)
        val languageList: RecyclerView = view.findViewById(ViewIds.rv_language)
        val usageScenariosMore: ImageView = view.findViewById(ViewIds.iv_usage_scenarios_more)
        val languageMore: ImageView = view.findViewById(ViewIds.iv_language_more)
        val contentTypeTitle: TextView = view.findViewById(ViewIds.tv_content_type_title)
        val ageTitle: TextView = view.findViewById(ViewIds.tv_age_title)
        val usageScenariosTitle: TextView = view.findViewById(ViewIds.tv_usage_scenarios_title)
        val languageTitle: TextView = view.findViewById(ViewIds.tv_language_title)
    }

    /**
     * The single age section, used when layoutType is 1.
     */
    inner class AgeHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ageList: RecyclerView = view.findViewById(ViewIds.rv_age)
        val ageTitle: TextView = view.findViewById(ViewIds.tv_age_title)
    }

    /**
     * Song row with like, lock and cover-icon views; labelViews holds the three tag slots in
     * display order.
     */
    inner class ChildSongHolder(view: View) : RecyclerView.ViewHolder(view) {
        val coverImage: CornerImageView = view.findViewById(ViewIds.iv_cover)
        val titleView: TextView = view.findViewById(ViewIds.tv_title)
        val labelOne: TextView = view.findViewById(ViewIds.tv_label_one)
        val labelTwo: TextView = view.findViewById(ViewIds.tv_label_two)
        val labelThree: TextView = view.findViewById(ViewIds.tv_label_three)
        val timeView: TextView = view.findViewById(ViewIds.tv_time)
        val eyesNumView: TextView = view.findViewById(ViewIds.tv_eyes_num)
        val likeIcon: ImageView = view.findViewById(ViewIds.iv_like)
        val lockIcon: ImageView = view.findViewById(ViewIds.iv_lock_icon)
        val coverIconView: ImageView = view.findViewById(ViewIds.iv_cover_icon)
        val labelViews = arrayOf(labelOne, labelTwo, labelThree)
    }

    /**
     * Animation row; unlike the song row, it has no like, lock or cover-icon views.
     */
    inner class AnimationHolder(view: View) : RecyclerView.ViewHolder(view) {
        val coverImage: CornerImageView = view.findViewById(ViewIds.iv_cover)
        val titleView: TextView = view.findViewById(ViewIds.tv_title)
        val labelOne: TextView = view.findViewById(ViewIds.tv_label_one)
        val labelTwo: TextView = view.findViewById(ViewIds.tv_label_two)
        val labelThree: TextView = view.findViewById(ViewIds.tv_label_three)
        val timeView: TextView = view.findViewById(ViewIds.tv_time)
        val eyesNumView: TextView = view.findViewById(ViewIds.tv_eyes_num)
        val labelViews = arrayOf(labelOne, labelTwo, labelThree)
    }

    /**
     * Let the header sections at index 2 and 3 be filled once each; onBindViewHolder only ever
     * sets these flags to false.
     */
    var usageScenariosPending = true
    var languagePending = true
}
