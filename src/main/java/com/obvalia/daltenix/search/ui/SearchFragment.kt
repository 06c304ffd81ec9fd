/*
 * Hosts the initial search screen, which has a history layout and a recommendation layout driven
 * by the activity-scoped SearchViewModel. onViewCreated wires the history visibility listeners,
 * reloads the stored history, observes the recommendation list and search-keyword LiveData, and
 * then starts the recommendation request. onPause persists the history. setSearchText adds
 * keywords to it, and any emitted search keyword hides the recommendations.
 */
package com.obvalia.daltenix.search.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.daltenix.fragment.LazyFragment
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.viewmodel.search.SearchViewModel

/**
 * 最初的搜索界面
 * 包含历史搜索界面
 * 搜索推荐界面
 */
class SearchFragment : LazyFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutRes2.fragment_search, container, false)
    }

    override fun loadData() {
    }

    override fun onPause() {
        super.onPause()
        // History is saved on every pause, so keywords added during this visit are persisted
        // before the user leaves.
        requireView().findViewById<SearchHistoryLayout>(ViewIds.searchHistoryLayout).saveHistory()
    }
    private var viewModel: SearchViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so SearchActivity and the other fragments share this instance
        // and its LiveData; the !! requires the fragment to be attached.
        this.viewModel = ViewModelProviders.of(activity!!).get(SearchViewModel::class.java)
        val searchHistoryLayout =
            requireView().findViewById<SearchHistoryLayout>(ViewIds.searchHistoryLayout)

        // Clearing the history hides the whole history layout, and adding a keyword shows it
        // again.
        searchHistoryLayout.setOnClearedListener {
            val historyLayout =
                requireView().findViewById<SearchHistoryLayout>(ViewIds.searchHistoryLayout)
            historyLayout.visibility = View.GONE
        }
        searchHistoryLayout.setAddedListener {
            val historyLayout =
                requireView().findViewById<SearchHistoryLayout>(ViewIds.searchHistoryLayout)
            if (historyLayout.visibility != View.VISIBLE) {
                historyLayout.visibility = View.VISIBLE
            }
        }
        searchHistoryLayout.reloadHistory()

        // 获取推荐列表
        viewModel?.let {
            // Only entries with type 1 and a non-null info fill the recommendation layout, show
            // it, and pass their words to SearchActivity as hints. Other types are ignored. With
            // several type-1 entries the last one wins; for example, [type 0, type 1 with info A]
            // shows A's title.
            it.recommendList().observe(this, Observer { infos ->
                if (null != infos && infos.isNotEmpty()) {
                    for (i in infos.indices) {
                        if (1 == infos[i].type) {
                            infos[i].info?.let { t ->
                                requireView().findViewById<SearchRecLayout>(ViewIds.searchRecLayout)
                                    .setTitle(t.title)
                                requireView().findViewById<SearchRecLayout>(ViewIds.searchRecLayout)
                                    .setRecommendWords(t.search_rec)
                                requireView().findViewById<SearchRecLayout>(ViewIds.searchRecLayout).visibility =
                                    View.VISIBLE
                                (activity as? SearchActivity)?.setHintKeywords(t.search_rec)
                            }
                        }
                    }
                }
            })
            // 添加点击搜索监听
            it.searchKeyword().observe(this, Observer { _ ->
                val searchLayout =
                    requireView().findViewById<SearchRecLayout>(ViewIds.searchRecLayout)
                // Any emission hides the recommendations, whatever the keyword value.
                searchLayout.visibility = View.GONE
            })
            // 开始推荐词请求
            it.loadRecommend()
        }
    }

    /**
     * 设置搜索文本
     */
    fun setSearchText(key: String) {
        // Uses the nullable view, so calls made before the view is created or after it is
        // destroyed are ignored.
        val searchHistoryLayout =
            view?.findViewById<SearchHistoryLayout>(ViewIds.searchHistoryLayout)
        searchHistoryLayout?.addKeyword(key)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
