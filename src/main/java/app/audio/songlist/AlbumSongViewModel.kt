/*
 * Searches albums by tag filters and flattens the response into one list of rows for an observer.
 * search posts the filters; on success the "ent" JSON is parsed with Gson, a type 0 entry becomes
 * a header row kept in selectedItem, and the songs in each type 1 entry become rows of kind 1 or 2
 * in the shared items list. The list, with the server's offset and more flag, goes to
 * searchResult, while emptyFlag and singleItem report its size. Requests are kept in tasks and
 * cancelled in onCleared.
 */
package app.audio.songlist

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alvevel.cartoon.audio.bean.AllCategoriesBean
import com.alvevel.cartoon.audio.bean.AllCategoriesConversionBean
import com.alvevel.cartoon.audio.bean.ItemAllCategoriesConversionBean
import com.google.gson.Gson
import com.obvalia.network.FormRequest
import com.obvalia.network.HttpTask
import app.net.ApiClient
import org.json.JSONArray
import org.json.JSONObject

class AlbumSongViewModel : ViewModel() {
    /**
     * Grows by one per request and is never pruned; onCleared walks it to cancel every request.
     */
    private val tasks = ArrayList<FormRequest>()

    /**
     * from picks the mode: 0 asks for filter and song entries and resets the list, 1 asks only for
     * songs and rebuilds the list behind the kept header, and any other value appends songs to the
     * current list.
     */
    fun search(type: Long, ageId: Long, sceneId: Long, contentId: Long, from: Int, offset: Long) {
        val req = JSONObject()
        req.put("type", type)
        req.put("age_tag_id", ageId)
        req.put("scene_tag_id", sceneId)
        req.put("content_tag_id", contentId)
        req.put("offset", offset)
        // Page size is fixed at 10 rows per request; the parsed entity's offset goes back out in
        // the result.
        req.put("limit", 10)
        req.put("ver", version)
        val types = JSONArray()
        // Example: from = 0 sends types [0, 1], while from = 1 or 2 sends [1], so filter entries
        // come back only in the first mode.
        if (from == 0) {
            types.put(0)
        }
        types.put(1)
        req.put("types", types)
        val task = ApiClient.request("/ugc/album/search", req, object : HttpTask.TaskFinishListener {
            override fun onTaskFinish(task: HttpTask) {
                if (task.response.success) {
                    // Reset first, so the flag turns true again below only if the list ends up
                    // empty.
                    emptyFlag.value = false
                    val obj = task.response.data.optString("ent")
                    val gson = Gson()
                    val entity = gson.fromJson(obj, AllCategoriesBean::class.java)
                    if (entity != null) {
                        if (entity.items.isNotEmpty()) {
                            for (listBean in entity.items) {
                                when (listBean.type) {
                                    0 -> {
                                        // preselect the first option of every entry
                                        for (tab in listBean.info.items) {
                                            if (listBean.info.items.isNotEmpty() && tab.options.isNotEmpty()) {
                                                tab.options[0].isSelect = true
                                            }
                                        }
                                        // The header row is remembered so a later from = 1 search
                                        // can put it back at the top after clearing.
                                        selectedItem = ItemAllCategoriesConversionBean(0, listBean.info, null)
                                        // Only a from = 0 search resets the list here, so the
                                        // header leads the freshly built list.
                                        if (from == 0 && items.isNotEmpty()) {
                                            items.clear()
                                        }
                                        items.add(selectedItem!!)
                                    }
                                    1 -> {
                                        // For from = 1 the list is rebuilt from the kept header
                                        // plus this response's songs, dropping earlier songs.
                                        if (from == 1) {
                                            items.clear()
                                            if (selectedItem != null) {
                                                items.add(selectedItem!!)
                                            }
                                        }
                                        // Song entries of any kind other than 1 or 2 are skipped.
                                        for (songInfo in listBean.info.items) {
                                            if (songInfo.type == 1) {
                                                items.add(ItemAllCategoriesConversionBean(1, listBean.info, songInfo))
                                            } else if (songInfo.type == 2) {
                                                items.add(ItemAllCategoriesConversionBean(2, listBean.info, songInfo))
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (from == 1) {
                            // An empty from = 1 response still resets the list to the header
                            // alone, so earlier songs disappear.
                            items.clear()
                            if (selectedItem != null) {
                                items.add(selectedItem!!)
                            }
                        }
                        // Example: with only the header row left the size is 1, so singleItem
                        // becomes true; with no rows emptyFlag is set and singleItem keeps its
                        // previous value.
                        if (items.size == 0) {//没有数据
                            emptyFlag.value = true
                        } else if (items.size == 1){
                            singleItem.value = true
                        } else if(items.size > 1) {
                            singleItem.value = false
                        }
                        // Posted even when the list is empty; from travels with the data, so
                        // observers know which mode produced it.
                        val allCategoriesBean =
                            AllCategoriesConversionBean(entity.offset, entity.more, items, from)
                        searchResult.value = allCategoriesBean
                    }
                    Log.d("ceshi",entity.toString())

                } else {
                    // A failed request posts no result, only emptyFlag true.
                    emptyFlag.value = true
                }
            }
        })
        tasks.add(task)
    }

    fun addSong(multimediaId: Long) {
        val req = JSONObject()
        req.put("multimedia_id", multimediaId)
        // Success reports the requested id rather than anything from the response; failures post
        // the server's message to addError.
        val task = ApiClient.request("/ugc/album/song_list/song/add", req, object : HttpTask.TaskFinishListener {
            override fun onTaskFinish(task: HttpTask) {
                if (task.response.success) {
                    addedId.value = multimediaId
                } else {
                    addError.value = task.response.errorMessage()
                }
            }
        })
        tasks.add(task)
    }

    fun removeSong(multimediaId: Long) {
        val req = JSONObject()
        req.put("multimedia_id", multimediaId)
        val task = ApiClient.request("/ugc/album/song_list/song/del", req, object : HttpTask.TaskFinishListener {
            override fun onTaskFinish(task: HttpTask) {
                if (task.response.success) {
                    removedId.value = multimediaId
                } else {
                    removeError.value = task.response.errorMessage()
                }
            }
        })
        tasks.add(task)
    }

    override fun onCleared() {
        super.onCleared()
        for (task in tasks) {
            task.cancel()
        }
    }

    /**
     * Affects only searches started afterwards, which send it as ver; until this is called, ver is
     * 0.
     */
    fun updateVersion(version: Int) {
        this.version = version
    }

    /**
     * True after a failed search or when the list ends up empty; set false at the start of every
     * successful search.
     */
    val emptyFlag: MutableLiveData<Boolean> = MutableLiveData()
    val singleItem: MutableLiveData<Boolean> = MutableLiveData()
    val search: LiveData<AllCategoriesConversionBean>
        get() = searchResult
    private val searchResult: MutableLiveData<AllCategoriesConversionBean> = MutableLiveData()
    private var version = 0
    private var items: MutableList<ItemAllCategoriesConversionBean> = ArrayList()
    val addedId: MutableLiveData<Long> = MutableLiveData()
    val addError: MutableLiveData<String> = MutableLiveData()
    val removedId: MutableLiveData<Long> = MutableLiveData()
    val removeError: MutableLiveData<String> = MutableLiveData()
    private var selectedItem: ItemAllCategoriesConversionBean? = null
}
