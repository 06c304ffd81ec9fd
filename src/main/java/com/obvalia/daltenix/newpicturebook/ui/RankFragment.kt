/*
 * Shows a ranked list of picture books for one age id, loaded page by page through RankViewModel
 * and drawn by a MultiTypeAdapter backed by the shared items list. Ranking results arrive through
 * rankLiveData: a page with preOffset 0 replaces the list and assigns the top-three badges, while
 * any other page is appended after the loading footer is removed. Pull-to-refresh and load-more
 * callbacks from RefreshRecycleView start new requests. EventBus messages mark listened or
 * recorded books so their covers are redrawn with a bubble state.
 */
package com.obvalia.daltenix.newpicturebook.ui

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ReportUtils
import com.alvevel.business.app.AppHolder
import com.google.gson.Gson
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.base.action.ProductController
import com.obvalia.daltenix.base.ui.RefreshRecycleView
import com.obvalia.daltenix.booklist.beans.EngBigTitleBean
import com.obvalia.daltenix.dailylearn.BaseViewHolder
import com.obvalia.daltenix.dailylearn.MultiTypeAdapter
import com.obvalia.daltenix.detail.ui.DalteNixDetailActivity
import com.obvalia.daltenix.home.RankViewModel
import com.obvalia.daltenix.newpicturebook.allbook.ui.BookViewV2
import com.obvalia.daltenix.newpicturebook.model.BookInfo
import com.obvalia.daltenix.newpicturebook.model.LoadingMoreModel
import com.obvalia.daltenix.newpicturebook.model.RankConfig
import com.obvalia.daltenix.newpicturebook.model.RankEnt
import com.obvalia.daltenix.newpicturebook.view.DalteNixFilter
import com.obvalia.daltenix.newpicturebook.view.DaltenixLoadingMoreView
import com.obvalia.daltenix.viewholder.LoadingMoreViewHolder
import com.obvalia.utils.DisplayUtils
import com.obvalia.utils.EventMessage
import com.obvalia.utils.Logger2
import de.greenrobot.event.EventBus

/**
 * 排行榜
 */
class RankFragment : Fragment(), RefreshRecycleView.RefreshListener {

    private lateinit var bookRecycler: RefreshRecycleView
    private lateinit var multipleAdapter: MultiTypeAdapter<Any>
    private lateinit var noDataView: View
    /**
     * Read from the "age_id" argument in onCreate; when it is 0 no view model is created and
     * nothing is loaded.
     */
    private var ageId: Long = -1
    /**
     * The same list instance is handed to the adapter through setItems, so every change is made in
     * place and followed by notifyDataSetChanged.
     */
    private val items = ArrayList<Any>()
    private lateinit var rankConfig: RankConfig
    private lateinit var viewModel: RankViewModel

    /**
     * Gives every row a 15dp top gap, and only the last adapter position also gets a 15dp bottom
     * gap so the list does not end flush with the edge.
     */
    private var spacingDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)

            outRect.top = DisplayUtils.dpToPx(15f, bookRecycler.context)
            if (position == (parent.adapter?.itemCount ?: 0) - 1) {
                outRect.bottom = DisplayUtils.dpToPx(15f, bookRecycler.context)
            }

        }
    }
    /**
     * One shared footer instance, so the contains checks in the add and remove helpers keep at
     * most one footer in the list.
     */
    private val footerItem = LoadingMoreModel()
    private fun removeFooterItem() {
        if (items.contains(footerItem)) {
            items.remove(footerItem)
            multipleAdapter.notifyDataSetChanged()
        }

    }

    private fun addFooterItem() {
        if (!items.contains(footerItem)) {
            items.add(footerItem)
            multipleAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Only asks for another page when the last result says more exist, starting from the offset
     * that result carried, then shows the footer until the next result or error removes it.
     */
    override fun loadMore() {
        if (null != viewModel.rankLiveData.value && viewModel.rankLiveData.value?.more == true) {
            viewModel.loadRankList(ageId, viewModel.rankLiveData.value?.offset ?: 0)
            addFooterItem()
        }
    }

    override fun reload() {

    }

    /**
     * Requesting offset 0 is the same call as the initial load.
     */
    override fun refresh() {
        viewModel.loadRankList(ageId, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments are expected to come from newInstance, which writes both keys.
        arguments?.apply {
            ageId = getLong("age_id")
            rankConfig = Gson().fromJson(getString("config"), RankConfig::class.java)
        }
        if (ageId != 0L && rankConfig != null) {
            viewModel = ViewModelProviders.of(this).get(RankViewModel::class.java)
            // LiveData delivers only while this fragment is started, which is after onCreateView
            // has set the adapter and the no-data view used here.
            viewModel.rankLiveData.observe(this, object : Observer<RankEnt> {
                override fun onChanged(ent: RankEnt) {
                    // A preOffset of 0 is treated as a first page: the list and the badge map are
                    // rebuilt from scratch.
                    if (ent.preOffset == 0) {
                        items.clear()
                        badgeUrls.clear()
                        multipleAdapter.notifyDataSetChanged()
                        if ((ent.items?.size ?: 0) > 0) {
                            noDataView.visibility = View.GONE
                            // Only the first three books of a first page get badges, in order:
                            // index 0 gets firstbadgepic, index 1 secbadgepic, index 2
                            // thirdbadgepic. Later pages never add badges.
                            ent.items?.forEachIndexed{index,bookInfo ->
                               run {
                                    if (0 == index) {
                                        badgeUrls.put(bookInfo.bookid, rankConfig.firstbadgepic)
                                    }
                                    if (1 == index) {
                                        badgeUrls.put(bookInfo.bookid, rankConfig.secbadgepic)
                                    }
                                    if (2 == index) {
                                        badgeUrls.put(bookInfo.bookid, rankConfig.thirdbadgepic)
                                    }
                                }
                            }
                        } else {
                            noDataView.visibility = View.VISIBLE
                        }
                    } else {
                        // For a later page the footer is removed first so the new books are
                        // appended after the existing books rather than after the footer.
                        removeFooterItem()
                    }
                    bookRecycler.finishLoad()
                    ent.items?.let { items.addAll(it) }
                    multipleAdapter.notifyDataSetChanged()
                }
            })
            // A failed page ends the load and takes the loading footer out again.
            viewModel.errorLiveData.observe(this, Observer<String> {
                bookRecycler.finishLoad()
                removeFooterItem()
            })
            // First load for this age, starting at offset 0.
            viewModel.loadRankList(ageId , 0)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout must contain the recycler and no-data views looked up by the two ids below.
        val view = inflater.inflate(LayoutRes2.picture_book_rank_fragment, container, false)
        bookRecycler = view.findViewById(ViewIds.recycler)
        noDataView = view.findViewById(ViewIds.view_no_data)
        bookRecycler.setLayoutManager(LinearLayoutManager(bookRecycler.context, LinearLayoutManager.VERTICAL, false))
        bookRecycler.addItemDecoration(spacingDecoration)
        multipleAdapter = MultiTypeAdapter()
        // The footer model and BookInfo each map to their own holder; the list holds only these
        // two types.
        multipleAdapter.registerType(LoadingMoreModel::class.java, object : MultiTypeAdapter.ViewHolderFactory {
            override fun createViewHolder(parent: ViewGroup?, layoutInflater: LayoutInflater): BaseViewHolder<*> {
                return LoadingMoreViewHolder(DaltenixLoadingMoreView(context))
            }
        })
        multipleAdapter.registerType(BookInfo::class.java, object : MultiTypeAdapter.ViewHolderFactory {
            override fun createViewHolder(parent: ViewGroup?, layoutInflater: LayoutInflater): BaseViewHolder<*> {
                val itemView = layoutInflater.inflate(LayoutRes2.picture_book_rank_item, parent, false)
                return BookItemHolder(itemView)
            }
        })
        multipleAdapter.setItems(items)
        bookRecycler.setAdapter(multipleAdapter)
        bookRecycler.addListener(this)
        bookRecycler.setNestedScrollingEnabled(true)
        // Registration is tied to the view's lifetime and undone in onDestroyView, so events never
        // arrive while the view is gone.
        EventBus.getDefault().register(this)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus注册的方法
     *
     * @param eventMessage eventBus 消息
     */
    fun onEventMainThread(eventMessage: EventMessage) {
        Logger2.d("reading_log " + eventMessage.eventType)
        var needRefresh = false;
        // A finished listen marks every book whose bookid equals the product name as read; the
        // adapter is refreshed only when at least one book matched.
        if (eventMessage.eventType === ProductController.ProductEventType.ProductListenFinish) {
            val productEvent: ProductController.ProductEvent = eventMessage.data as ProductController.ProductEvent
            for (item: Any in items) {
                Logger2.d("reading_log " + (item as? BookInfo)?.bookid + " " + productEvent.productName)
                if (item is BookInfo && item.bookid == productEvent.productName) {
                    item.readbubble = true
                    needRefresh = true;
                }
            }
            if(needRefresh){
                multipleAdapter.notifyDataSetChanged()
            }
        } else if (eventMessage.eventType === ProductController.ProductEventType.ProductRecordFinish) {
            // A finished recording is handled the same way but sets the record flag instead.
            val productEvent: ProductController.ProductEvent = eventMessage.data as ProductController.ProductEvent
            for (item: Any in items) {
                if (item is BookInfo && item.bookid == productEvent.productName) {
                    item.recordbubble = true;
                    needRefresh = true;
                }
            }
            if(needRefresh){
                multipleAdapter.notifyDataSetChanged()
            }
        }

    }

    /**
     * Inner class so it can read the fragment's badgeUrls map and context.
     */
    inner class BookItemHolder(itemView: View) : BaseViewHolder<BookInfo>(itemView) {
        private val bookView = itemView.findViewById<BookViewV2>(ViewIds.bookview)
        private val aureoleImage = itemView.findViewById<ImageView>(ViewIds.iv_aureole)
        private val titleView = itemView.findViewById<TextView>(ViewIds.tv_title)
        private val descView = itemView.findViewById<TextView>(ViewIds.tv_desc)
        private val difficultyView = itemView.findViewById<TextView>(ViewIds.tv_difficulty)
        private val readCountView = itemView.findViewById<TextView>(ViewIds.tv_read_count)

        override fun bindData(info: BookInfo) {
            val bookInfo2 = BookViewV2.BookInfo2()
            bookInfo2.coverUrl = info.cover.tiny
            bookInfo2.setVipTypeFromCode(info.paytype)
            // Recording takes priority over reading: both flags true gives 4, only readbubble
            // gives 3, neither gives 0.
            bookInfo2.recordType = if (info.recordbubble) 4 else if (info.readbubble) 3 else 0
            bookView.setData(bookInfo2)
            // The badge view is hidden with INVISIBLE rather than GONE, so the row keeps the same
            // layout whether or not a badge is shown.
            if (badgeUrls.containsKey(info.bookid)) {
                aureoleImage.visibility = View.VISIBLE
                AppHolder.getInstance().socialService.loadImage(badgeUrls[info.bookid], aureoleImage)
            } else {
                aureoleImage.visibility = View.INVISIBLE
            }
            titleView.text = info.title
            descView.text = info.introduction
            // Difficulty is turned into a letter counted from A: difficulty 1 gives "A", and
            // difficulty 3 gives 'A' - 1 + 3 = "C".
            difficultyView.text = "难度: ${('A' - 1 + info.difficulty.toInt()).toChar()}"
            readCountView.text = "${info.playcount} 次"
            // Each click reports the book id under the rank page event and then opens the detail
            // screen with the current filter's scene and date.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val params = mutableMapOf<String, String>()
                    params["m_book_id"] = info.bookid.toString()
                    ReportUtils.reportWithParams(context, "englishbook_rank_page", "排行榜_绘本_点击", params)
                    DalteNixDetailActivity.startDetailWithScene(itemView.context, info.bookid, DalteNixFilter.getInstance().scene, DalteNixFilter.getInstance().date)
                }

            })
        }
    }

    /**
     * Maps a book id to its badge image URL; it is filled only for the top three books of a first
     * page and read when each row is bound.
     */
    val badgeUrls: MutableMap<Long, String> = HashMap()

    companion object {
        // Stores the title id under "age_id" and the rank config as JSON under "config", which are
        // the keys onCreate reads back.
        fun newInstance(bean: EngBigTitleBean, rankConfig: RankConfig): RankFragment {
            val bundle = Bundle()
            val fragment = RankFragment()
            bundle.putLong("age_id", bean.titleId)
            bundle.putString("config", Gson().toJson(rankConfig))
            return fragment.apply {
                arguments = bundle
            }
        }
    }

}
