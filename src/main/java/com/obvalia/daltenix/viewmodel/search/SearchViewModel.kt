package com.obvalia.daltenix.viewmodel.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.ApiClient
import com.alvevel.business.util.JsonUtil
import com.obvalia.network.HttpTask
import com.obvalia.daltenix.search.model.SearchRecEnt
import com.obvalia.daltenix.search.model.SearchRecItem
import com.obvalia.daltenix.search.model.ThinkWordEnt
import org.json.JSONObject

/**
 * State of the search screen, shared by SearchActivity and its SearchFragment: the recommendation
 * blocks shown before typing, the keyword being searched and the think words (suggestions) the
 * server returns for it.
 */
class SearchViewModel : ViewModel() {
    private val recommendLiveData = MutableLiveData<List<SearchRecItem>>()
    private val searchKeywordLiveData = MutableLiveData<String>()
    private val thinkWordsLiveData = MutableLiveData<ThinkWordEnt>()

    /**
     * Request for the latest keyword. A new search cancels it, so only the answer for the text
     * now in the box arrives.
     */
    private var thinkTask: HttpTask? = null
    private var recommendTask: HttpTask? = null

    fun recommendList(): LiveData<List<SearchRecItem>> = recommendLiveData

    fun searchKeyword(): LiveData<String> = searchKeywordLiveData

    fun getThinkWords(): LiveData<ThinkWordEnt> = thinkWordsLiveData

    /**
     * Loads the recommendation blocks. A failed request leaves the list unset.
     */
    fun loadRecommend() {
        recommendTask?.cancel()
        recommendTask = ApiClient.postTask(PATH_RECOMMEND, JSONObject(), RecommendListener(recommendLiveData))
    }

    /**
     * Announces the keyword and asks the server for its think words.
     */
    fun search(keyword: String) {
        searchKeywordLiveData.value = keyword
        thinkTask?.cancel()
        val params = JSONObject()
        params.put("key", keyword)
        thinkTask = ApiClient.postTask(PATH_THINK_WORDS, params, ThinkWordListener(keyword, thinkWordsLiveData))
    }

    /**
     * Drops the pending think-word request, so an answer for text that was cleared never shows.
     */
    fun clear() {
        thinkTask?.cancel()
        thinkTask = null
    }

    override fun onCleared() {
        thinkTask?.cancel()
        recommendTask?.cancel()
        super.onCleared()
    }

    private class RecommendListener(
        private val target: MutableLiveData<List<SearchRecItem>>
    ) : HttpTask.TaskFinishListener {
        override fun onTaskFinish(task: HttpTask?) {
            val response = task?.response ?: return
            if (!response.success || response.data == null) {
                return
            }
            val ent = response.data.optJSONObject("ent") ?: return
            val recEnt = JsonUtil.fromJson(ent.toString(), SearchRecEnt::class.java) ?: return
            target.postValue(recEnt.items ?: emptyList())
        }
    }

    private class ThinkWordListener(
        private val keyword: String,
        private val target: MutableLiveData<ThinkWordEnt>
    ) : HttpTask.TaskFinishListener {
        override fun onTaskFinish(task: HttpTask?) {
            val response = task?.response ?: return
            if (!response.success || response.data == null) {
                return
            }
            val ent = response.data.optJSONObject("ent") ?: return
            val thinkWord = JsonUtil.fromJson(ent.toString(), ThinkWordEnt::class.java) ?: return
            // The typed text is what the suggestion list highlights; the server may leave it out.
            if (thinkWord.text.isNullOrEmpty()) {
                thinkWord.text = keyword
            }
            target.postValue(thinkWord)
        }
    }

    companion object {
        private const val PATH_RECOMMEND = "/account/search/daltenix/recommend"
        private const val PATH_THINK_WORDS = "/account/search/daltenix/think"
    }
}
