/*
 * Keeps one request callback per moments feature in a process-wide singleton and starts the
 * matching MomentsApi request. Each load method wraps the caller's LiveData in a new holder,
 * stores it in that feature's field and only then passes it to MomentsApi, so a later clear call
 * reaches the holder of the latest request. Clear methods detach or release the stored holder and
 * then drop the reference. updateComment has no effect unless loadComments has stored a holder and
 * clearComments has not run since.
 */
package cn.obvalia.talk.ui.moments.cache

import androidx.lifecycle.MutableLiveData

import cn.obvalia.talk.ui.moments.api.MomentsApi
import cn.obvalia.talk.ui.moments.cache.holder.CollectActionCallback as CollectCallback
import cn.obvalia.talk.ui.moments.cache.holder.ConfigCallback
import cn.obvalia.talk.ui.moments.cache.holder.RightsCallback
import cn.obvalia.talk.ui.moments.cache.holder.ShareCache
import cn.obvalia.talk.ui.moments.cache.holder.ShareStudyCallback
import cn.obvalia.talk.ui.moments.cache.holder.SignCallback
import cn.obvalia.talk.ui.moments.cache.holder.TabCache
import cn.obvalia.talk.ui.moments.livedata.PgcCollectLiveData as CollectActionLiveData
import cn.obvalia.talk.ui.moments.livedata.IdCallback
import cn.obvalia.talk.ui.moments.livedata.PgcConfigLiveData
import cn.obvalia.talk.ui.moments.livedata.PgcShareContentLiveData
import cn.obvalia.talk.ui.moments.livedata.PgcShareDlgLiveData
import cn.obvalia.talk.ui.moments.livedata.PgcSignedWeekLiveData
import cn.obvalia.talk.ui.moments.livedata.PgcVideoLiveData
import cn.obvalia.talk.ui.moments.livedata.SubtitleLiveData
import cn.obvalia.talk.ui.moments.model.pgc.PgcRightsInfo
import cn.obvalia.talk.ui.moments.model.pgc.PgcTabInfo

/**
 * 朋友圈缓存管理
 */
object MomentsCacheManager {

    /**
     * 朋友圈信息配置缓存
     */
    private var feedCache: ConfigCallback? = null

    /**
     * 朋友圈tab缓存
     */
    private var tabCache: TabCache? = null

    /**
     * 视频、字幕与分享内容缓存
     */
    private var commentCache: ShareStudyCallback? = null

    /**
     * 权益缓存
     */
    private var rightsCache: RightsCallback? = null

    /**
     * 分享缓存
     */
    private var shareCache: ShareCache? = null

    /**
     * 分享缓存，回调后额外发出通知
     */
    private var shareSignCache: ShareCache? = null

    /**
     * 视频打卡缓存
     */
    private var signCache: SignCallback? = null

    /**
     * 视频收藏缓存
     */
    private var cDataCache: CollectCallback? = null

    /**
     * The safe call makes each clear method a no-op when its field is already null, so calling it
     * twice or before any load changes nothing.
     */
    fun clearCData() {
        cDataCache?.detach()
        cDataCache = null
    }

    fun clearFeed() {
        feedCache?.detach()
        feedCache = null
    }

    /**
     * Both share holders are released together, so a pending loadShare or loadShareSign response
     * no longer reaches its dialog LiveData or its sign LiveData.
     */
    fun clearShares() {
        shareCache?.release()
        shareSignCache?.release()
        shareCache = null
        shareSignCache = null
    }

    fun clearRights() {
        rightsCache?.detach()
        rightsCache = null
    }

    fun clearSign() {
        signCache?.detach()
        signCache = null
    }

    fun clearComments() {
        commentCache?.detach()
        commentCache = null
    }

    /**
     * TabCache.release drops its LiveData, so a late onGroups or onError posts nothing.
     */
    fun clearTabs() {
        tabCache?.release()
        tabCache = null
    }

    fun loadFeed(data: PgcConfigLiveData) {
        val c = ConfigCallback(data)
        // The field is set before the request starts, so a clear call made while the request is
        // pending still reaches this callback.
        feedCache = c
        MomentsApi.fetchPgcConfig(c)
    }

    fun loadRights(data: MutableLiveData<PgcRightsInfo>) {
        val r = RightsCallback(data)
        rightsCache = r
        MomentsApi.fetchVideoRights(r)
    }

    fun loadShare(id: Long, data: PgcShareDlgLiveData) {
        val s = ShareCache(id, data)
        shareCache = s
        MomentsApi.fetchEnhanceShare(s)
    }

    /**
     * Kept in its own field apart from shareCache, so a plain share load and a signing share load
     * can be pending at once; the true flag makes the holder post null to sData after each
     * response it receives.
     */
    fun loadShareSign(id: Long, data: PgcShareDlgLiveData, sData: MutableLiveData<Any>) {
        val s = ShareCache(id, data, true, sData)
        shareSignCache = s
        MomentsApi.fetchEnhanceShare(s)
    }

    /**
     * The same collect flag goes to both the holder and the API call, so the holder knows which
     * action the response belongs to.
     */
    fun loadCData(collect: Boolean, id: Long, cData: CollectActionLiveData) {
        val c = CollectCallback(id, collect, cData)
        cDataCache = c
        MomentsApi.setVideoCollect(collect, id, c)
    }

    /**
     * The share-schema result goes to the holder created by loadComments, which then also carries
     * the share-content LiveData set here.
     */
    fun updateComment(id: Long, data: PgcShareContentLiveData) {
        commentCache?.let {
            it.setShareLiveData(data)
            MomentsApi.fetchShareSchema(id, it)
        }
    }

    fun loadComments(id: Long, sData: PgcVideoLiveData, subData: SubtitleLiveData) {
        // Both LiveData are attached before fetchVideoUse starts, so the holder has its targets
        // when the response arrives.
        val callback = ShareStudyCallback()
        commentCache = callback
        callback.setVideoLiveData(sData)
        callback.setSubtitleLiveData(subData)
        MomentsApi.fetchVideoUse(id, callback)
    }

    fun loadSign(id: Long, listener: IdCallback, signData: PgcSignedWeekLiveData) {
        val s = SignCallback(id, listener, signData)
        signCache = s
        MomentsApi.addVideoSign(id, s)
    }

    fun loadTabs(data: MutableLiveData<MutableList<PgcTabInfo>>) {
        val t = TabCache()
        tabCache = t
        t.setTabLiveData(data)
        MomentsApi.fetchPgcGroups(t)
    }
}
