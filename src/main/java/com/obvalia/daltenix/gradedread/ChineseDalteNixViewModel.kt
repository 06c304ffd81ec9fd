/*
 * Loads the graded-reading home page's book list and its weekly characters, and turns each JSON
 * response into LiveData that the screen observes through read-only views of private mutable
 * holders. Both loaders build a JSONObject of parameters and pass it to ApiClient.request with a
 * completion listener. Each returned request is recorded in requests, and onCleared cancels all
 * recorded requests before delegating to the superclass. Failed responses post nothing, so
 * observers keep their previous values.
 */
package com.obvalia.daltenix.gradedread

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.ApiClient
import com.google.gson.Gson
import com.obvalia.network.FormRequest
import com.obvalia.network.HttpTask
import com.alvevel.cartoon.base.model.RespData
import com.obvalia.daltenix.quality.bean.CharactersDialogBean
import com.obvalia.daltenix.quality.bean.ChinesePictureBooksBean
import com.obvalia.daltenix.quality.bean.ChinesePictureBooksListBean
import com.obvalia.daltenix.quality.model.Character
import org.json.JSONObject

class ChineseDalteNixViewModel : ViewModel() {
    //请求队列
    private val requests = arrayListOf<FormRequest>()
    private val _booksList = MutableLiveData<ChinesePictureBooksListBean>()
    private val _books = MutableLiveData<ChinesePictureBooksBean>()
    private val _charactersDialog = MutableLiveData<CharactersDialogBean>()

    public val booksList: LiveData<ChinesePictureBooksListBean> get() = _booksList
    public val books: LiveData<ChinesePictureBooksBean> get() = _books
    public val charactersDialog: LiveData<CharactersDialogBean> get() = _charactersDialog

    override fun onCleared() {
        //请求页面结束取消请求
        for (request in requests) {
            request.cancel()
        }
        super.onCleared()
    }

    /**
     * 书籍列表
     */
    fun loadBookList(upOffset: Int, downOffset: Int, type: Int, bussId: Int) {
        val params = JSONObject()
        params.put("upoffset", upOffset)
        params.put("downoffset", downOffset)
        params.put("bussid", bussId)
        val request = ApiClient.request("/ugc/gradedread/homepage/book/list", params,
            object : HttpTask.TaskFinishListener {
                override fun onTaskFinish(task: HttpTask) {
                    if (task.response.success) {
                        // One response fills two LiveData: ent goes to booksList and ext goes to
                        // books, each posted separately, so observers of either see its own
                        // update.
                        val result = Gson().fromJson<RespData<ChinesePictureBooksListBean, ChinesePictureBooksBean>>(
                            task.response.data.toString(),
                            ChineseDalteNixListType().type
                        )
                        result.ent.type = type
                        _booksList.postValue(result.ent)
                        _books.postValue(result.ext)
                    }
                }
            })
        requests.add(request)
    }

    /**
     * Builds CharactersDialogBean by hand from the ent object instead of parsing the whole
     * response. A missing ent aborts without posting, a missing weekseq or weekbooknum reads as 0
     * through optInt, and a missing characters array leaves an empty list. For example, ent
     * {"weekseq":3} yields a bean with no characters, week 3 and book count 0.
     */
    fun loadCharacters(weekSeq: Long, grading: Int, bussId: Int) {
        val params = JSONObject()
        params.put("weekseq", weekSeq)
        params.put("grading", grading)
        params.put("bussid", bussId)
        val request = ApiClient.request("/ugc/gradedread/homepage/chars/list",
            params, object : HttpTask.TaskFinishListener {
                override fun onTaskFinish(task: HttpTask) {
                    if (task.response.success) {
                        val ent = task.response.data.optJSONObject("ent") ?: return
                        val entWeekSeq = ent.optInt("weekseq")
                        val weekBookNum = ent.optInt("weekbooknum")
                        val jsArray = ent.optJSONArray("characters")
                        var characters = ArrayList<Character>()
                        if (jsArray != null) {
                            characters = Gson().fromJson<ArrayList<Character>>(
                                jsArray.toString(),
                                CharacterListType().type
                            )
                        }
                        val charactersBean =
                            CharactersDialogBean(characters, entWeekSeq, weekBookNum)
                        _charactersDialog.postValue(charactersBean)
                    }
                }
            })
        requests.add(request)
    }
}
