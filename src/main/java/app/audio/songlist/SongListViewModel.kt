/*
 * Loads the song list screen's data and edits the play list over the network. Each method builds a
 * JSON request and sends it through ApiClient.request. In the completion callback it either parses
 * task.response.data with Gson and a TypeToken subclass, or posts task.response.errorMessage() to
 * the matching error LiveData. loadHome, loadSongList and loadPlayList publish to homeData,
 * songList and playList, tagging results with the offset or clicked media id the caller passed,
 * while addSong and removeSong only echo the id. Requests are collected in tasks and cancelled in
 * onCleared.
 */
package app.audio.songlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alvevel.cartoon.audio.model.PlayListEnt
import com.alvevel.cartoon.audio.model.SongHomeEnt
import com.alvevel.cartoon.audio.model.SongHomeExt
import com.alvevel.cartoon.audio.model.SongListEnt
import com.alvevel.cartoon.base.model.RespData
import com.google.gson.Gson
import com.obvalia.network.FormRequest
import com.obvalia.network.HttpTask
import app.net.ApiClient
import org.json.JSONArray
import org.json.JSONObject

/**
 * 歌单主页 ViewModel
 */
class SongListViewModel : ViewModel() {
    /**
     * Every request started here is added and kept, so onCleared can cancel all of them.
     */
    private val tasks = ArrayList<FormRequest>()

    /** 歌单首页数据 */
    val homeData = MutableLiveData<RespData<SongHomeEnt, SongHomeExt>>()

    /** 歌单首页错误信息 */
    val homeError = MutableLiveData<String>()

    /** 播放列表数据 */
    val playList = MutableLiveData<PlayListEnt>()

    /** 播放列表错误 */
    val playListError = MutableLiveData<String>()

    /** 歌单数据 */
    val songList = MutableLiveData<SongListEnt>()

    /** 歌单错误 */
    val songListError = MutableLiveData<String>()

    /** 添加歌曲成功通知 */
    val addedId = MutableLiveData<Long>()

    /** 添加歌曲错误信息 */
    val addError = MutableLiveData<String>()

    /** 删除歌曲成功通知 */
    val removedId = MutableLiveData<Long>()

    /** 删除歌曲错误信息 */
    val removeError = MutableLiveData<String>()

    /**
     * Cancels every request this instance started, finished or not.
     */
    override fun onCleared() {
        super.onCleared()
        for (task in tasks) {
            task.cancel()
        }
    }

    /**
     * 加载歌单首页
     */
    fun loadHome(offset: Int) {
        // Example: offset 0 with limit 5 asks for the first five entries of types 0, 1 and 2.
        val req = JSONObject()
        req.put("offset", offset)
        req.put("limit", 5)
        val types = JSONArray().put(0).put(1).put(2)
        req.put("types", types)
        val task = ApiClient.request(
                "/ugc/album/song/homepage/get/v2", req,
                object: HttpTask.TaskFinishListener {
                    override fun onTaskFinish(task: HttpTask) {
                        if (task.response.success) {
                            val gson = Gson()
                            // The TypeToken subclass keeps both generic arguments at runtime,
                            // which Gson needs to build RespData<SongHomeEnt, SongHomeExt>; a
                            // plain class literal would lose them.
                            val data = gson.fromJson<RespData<SongHomeEnt, SongHomeExt>>(
                                task.response.data.toString(), SongHomeTypeToken().type)
                            // The request offset is copied onto the parsed ent, so whoever
                            // observes homeData can tell which page arrived.
                            data.ent.preOffset = offset
                            homeData.value = data
                        } else {
                            homeError.value = task.response.errorMessage()
                        }
                    }
                }
        )
        tasks.add(task)
    }

    /**
     * 加载歌单数据
     */
    fun loadSongList(tagId: Long, clickedMediaId: Long = 0) {
        // Only the tag id is sent; clickedMediaId never goes to the server.
        val req = JSONObject()
        req.put("tag_id", tagId)
        val task = ApiClient.request(
                "/ugc/album/song/list", req,
                object: HttpTask.TaskFinishListener {
                    override fun onTaskFinish(task: HttpTask) {
                        if (task.response.success) {
                            val gson = Gson()
                            val data = gson.fromJson<RespData<SongListEnt, Void>>(
                                task.response.data.toString(), SongListTypeToken().type)
                            // The caller's clickedMediaId rides along on the result and is 0 when
                            // the caller gave none.
                            data.ent.clickedMediaId = clickedMediaId
                            songList.value = data.ent
                        } else {
                            songListError.value = task.response.errorMessage()
                        }
                    }
                }
        )
        tasks.add(task)
    }

    /**
     * 加载播放列表数据
     * @param clickedMediaId 点击的歌曲（如果有的话），默认不指定
     */
    fun loadPlayList(clickedMediaId: Long = 0) {
        // The play list request sends an empty body.
        val req = JSONObject()
        val task = ApiClient.request(
                "/ugc/album/song_list/song/list", req,
                object: HttpTask.TaskFinishListener {
                    override fun onTaskFinish(task: HttpTask) {
                        if (task.response.success) {
                            val gson = Gson()
                            val data = gson.fromJson<RespData<PlayListEnt, Void>>(
                                    task.response.data.toString(), PlayListTypeToken().type)
                            // As in loadSongList, the clicked id is attached to the parsed ent
                            // before posting.
                            data.ent.clickedMediaId = clickedMediaId
                            playList.value = data.ent
                        } else {
                            playListError.value = task.response.errorMessage()
                        }
                    }
                }
        )
        tasks.add(task)
    }

    /**
     * 添加歌曲到播放列表
     *
     * @param multimediaId 歌曲 ID
     */
    fun addSong(multimediaId: Long) {
        // Same endpoint and payload as AlbumSongViewModel.addSong; success reports the requested
        // id, not response data.
        val req = JSONObject()
        req.put("multimedia_id", multimediaId)
        val task = ApiClient.request(
                "/ugc/album/song_list/song/add", req,
                object: HttpTask.TaskFinishListener {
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

    /**
     * 播放列表中删除歌曲
     * @param multimediaId 歌曲 ID
     */
    fun removeSong(multimediaId: Long) {
        // Same delete endpoint and payload as AlbumSongViewModel.removeSong.
        val req = JSONObject()
        req.put("multimedia_id", multimediaId)
        val task = ApiClient.request("/ugc/album/song_list/song/del", req,
                object : HttpTask.TaskFinishListener {
                    override fun onTaskFinish(task: HttpTask) {
                        if (task.response.success) {
                            removedId.value = multimediaId
                        } else {
                            removeError.value = task.response.errorMessage()
                        }
                    }
                }
        )
        tasks.add(task)
    }
}
