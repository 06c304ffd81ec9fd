/*
 * Shows one small album's books in a refreshable grid and pages through them with a view model.
 * onCreate reads titleId from the arguments, subscribes to the view model's live data and asks for
 * the first page. onLoadMore adds a loading footer and asks for the next page from the stored
 * offset. The observer removes the footer, appends a successful page's books, passes on whether
 * more remain and keeps the server's next offset. The items list is handed to BookListHelper,
 * which builds the layout manager and adapter in onCreateView.
 */
package com.obvalia.daltenix.booklist.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.obvalia.daltenix.booklist.beans.EngBigTitleBean
import com.obvalia.daltenix.booklist.ui.BookListHelper
import com.obvalia.daltenix.booklist.ui.BookListItem
import com.obvalia.daltenix.booklist.views.EngRefreshRecyclerView
import com.obvalia.daltenix.dailylearn.MultiTypeAdapter
import com.obvalia.daltenix.listquery.LoadingMoreFooter
import com.obvalia.daltenix.listquery.viewmodel.BookListViewModel

/**
 * One page of a big album: the books of one small album (titleId), three to a row, paged in
 * PAGE_SIZE at a time from the offset the server last returned.
 */
class BookListFragment : Fragment(), EngRefreshRecyclerView.RefreshListener {
    private var titleId = 0L
    private var offset = 0
    private val items: MutableList<BookListItem> = ArrayList()
    private var adapter: MultiTypeAdapter<BookListItem>? = null
    private var booksView: EngRefreshRecyclerView? = null
    private lateinit var viewModel: BookListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, titleId stays 0 and that id is what gets requested.
        titleId = arguments?.getLong(KEY_TITLE_ID) ?: 0L
        viewModel = ViewModelProviders.of(this).get(BookListViewModel::class.java)
        // The fragment, not the view, owns this observation, so a page can arrive before
        // onCreateView or after onDestroyView. The safe calls then skip the view updates, but
        // items and offset are still kept.
        viewModel.liveData.observe(this, Observer {
            removeLoadingItem()
            // A failed page leaves the list as it is.
            if (it.error == null) {
                it.books?.let { books ->
                    items.addAll(books)
                    adapter?.notifyDataSetChanged()
                }
                it.more?.let { more -> booksView?.setHasMore(more) }
                it.offset?.let { next -> offset = next }
            }
        })
        // The first request goes out here with offset 0, before any view exists.
        viewModel.load(offset, titleId, PAGE_SIZE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = EngRefreshRecyclerView(inflater.context)
        val helper = BookListHelper(items)
        view.setLayoutManager(helper.createLayoutManager(CARD_TYPE, context = inflater.context))
        adapter = helper.createMultiTypeAdapter(CARD_TYPE)
        view.setAdapter(adapter)
        view.setRefreshListener(this)
        booksView = view
        return view
    }

    override fun onDestroyView() {
        // With booksView null, the observer skips setHasMore until onCreateView builds a new view.
        booksView = null
        super.onDestroyView()
    }

    /**
     * Puts the footer at the end while the next page loads; the observer removes it whatever the
     * result.
     */
    override fun onLoadMore() {
        // The check keeps out a second footer when load more fires again before the previous page
        // has returned.
        if (!items.contains(LoadingMoreFooter.getLoadingItem())) {
            items.add(LoadingMoreFooter.getLoadingItem())
            adapter?.notifyDataSetChanged()
        }
        viewModel.load(offset, titleId, PAGE_SIZE)
    }

    private fun removeLoadingItem() {
        if (items.remove(LoadingMoreFooter.getLoadingItem())) {
            adapter?.notifyDataSetChanged()
        }
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_TITLE_ID = "title_id"
        private const val PAGE_SIZE = 15

        /** The grid card type of BookListHelper. */
        private const val CARD_TYPE = 101

        @JvmStatic
        fun newInstance(title: EngBigTitleBean): BookListFragment {
            val fragment = BookListFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_TITLE, title.title)
                putLong(KEY_TITLE_ID, title.titleId)
            }
            return fragment
        }
    }
}
