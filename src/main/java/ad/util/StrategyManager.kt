/*
 * Decides whether an ad position may show an ad, from per-position limits fetched from the server
 * and a persisted record of past shows. Each limit is a maximum number of shows per day plus a
 * minimum interval in seconds. shouldShowAd both answers and records: a true result updates the
 * day's counts and saves them through StrategyStorage. Strategy fetches are retried on later
 * shouldShowAd calls until five attempts or one successful cache. Without init, storage stays
 * null, so nothing is loaded or saved.
 */
package ad.util

import android.annotation.SuppressLint
import androidx.collection.ArrayMap
import app.net.ApiClient
import com.alvevel.business.adstrategy.data.ADSaveInfos
import com.alvevel.business.adstrategy.data.ADStrategyData
import com.alvevel.business.adstrategy.data.ADStrategyNetData
import com.alvevel.business.util.JsonUtil
import com.obvalia.utils.Logger2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

/**
 * 广告策略管理类
 */
class StrategyManager {

    /**
     * Fallback for positions the server has not returned: 2 shows per day, at least 7200 s apart.
     */
    private val defaultStrategy2 = ADStrategyData(2, 7200)
    /**
     * Keyed by position id; every read and write is synchronized on the map itself.
     */
    private val strategyMap = ArrayMap<Long, ADStrategyData>()
    private var saveInfos: ADSaveInfos? = null
    private var initialized = false
    private var storage: StrategyStorage? = null

    /**
     * Counts strategy fetch attempts. At 5 no more fetches start, and a successful cache forces it
     * to 5 so no refetch happens.
     */
    private val retryCount = AtomicInteger(0)
    @SuppressLint("SimpleDateFormat")
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")

    private fun getStrategy(id: Long): ADStrategyData {
        synchronized(strategyMap) {
            return strategyMap[id] ?: defaultStrategy2
        }
    }

    private fun requestStrategy() {
        if (5 <= retryCount.get()) {
            return
        }
        retryCount.addAndGet(1)
        Logger2.debug("MILO    net is  queryStrategy ++++++++++++++ retry times : $retryCount")
        ApiClient.requestWithTag("adSDK","/ugc/daltenix/ad/strategy/get", null
        ) { task ->
            val result = task.response
            if (result.success) {
                try {
                    val resultData = JsonUtil.fromJson(
                        result.data.toString(),
                        ADStrategyNetData::class.java
                    )
                    Logger2.debug("MILO    net is $resultData")
                    // A null parse leaves the map unchanged and the counter below 5, so the next
                    // shouldShowAd call retries.
                    resultData?.let { cacheStrategies(it) }
                } catch (e: Exception) {
                    Logger2.debug("MILO    have exception : ${e.message} cause -->>> ${e.cause}")
                }
            } else {
                Logger2.debug("MILO    error .... ${result.errorMessage} ->   ${result.errorCode}")
            }
        }
    }

    private fun saveInfos() {
        storage?.saveSaveInfos(saveInfos)
    }

    private fun cacheStrategies(netData: ADStrategyNetData) {
        synchronized(strategyMap) {
            // A later entry with the same id overwrites an earlier one. Cached ids missing from
            // the response keep their old limits.
            netData.ent.strategy.forEach {
                strategyMap[it.id] = ADStrategyData(it.times, it.interval)
            }
            retryCount.set(5)
        }
    }

    fun shouldShowAd(posId: Long): Boolean {
        // The decision below uses whatever is cached right now, so calls made before a fetch
        // succeeds use the default strategy.
        if (5 > retryCount.get()) {
            requestStrategy()
        }
        val strategy = getStrategy(posId)
        // 如果是缓存的为空，直接记录本次广告
        var tmp = saveInfos
        // With no saved record, the request always passes and starts today's record with one show
        // for this position.
        if (tmp == null) {
            val time = System.currentTimeMillis()
            tmp = ADSaveInfos()
            tmp.day = dateFormat.format(Date(time))
            tmp.positions?.add(ADSaveInfos.Position(time, posId, 1))
        } else {
            val time = System.currentTimeMillis()
            val date = dateFormat.format(Date(time))
            tmp?.let { d ->
                if (date != d.day) {
                    d.positions.firstOrNull { it.pos_id == posId }?.let {
                        if (time < (it.pre_time + TimeUtil.secondsToMillis(strategy.interval))) {
                            Logger2.error("MILO    have not to time ... $time pre time: ${it.pre_time}")
                            return false
                        }
                    }
                    d.day = date
                    var exist = false
                    d.positions.forEach {
                        it.times = 0
                        if (posId == it.pos_id) {
                            exist = true
                            it.times = 1
                            it.pre_time = time
                        }
                    }
                    if (!exist) {
                        d.positions.add(ADSaveInfos.Position(time, posId, 1))
                    }

                } else {
                    // On the same day a request is refused when the count has reached
                    // strategy.times or the interval has not passed. Example: times 2 and count 2
                    // means refused. Otherwise the count grows by one and pre_time moves to now.
                    var exist = false
                    for (it in d.positions) {

                        if (it.pos_id == posId) {
                            exist = true
                            if (it.times >= strategy.times) {
                                Logger2.error("MILO    have more than times already: ${it.times} strategy : ${strategy.times}")
                                return false
                            }

                            if (time < (it.pre_time + TimeUtil.secondsToMillis(strategy.interval))) {
                                Logger2.error("MILO    have not to time ... $time pre time: ${it.pre_time}")
                                return false
                            }

                            it.times += 1
                            it.pre_time = time
                            break
                        }
                    }
                    if (!exist) {
                        d.positions.add(ADSaveInfos.Position(time, posId, 1))
                    }
                }
            }
        }

        // Only allowed requests reach this point, so refused ones leave both the in-memory record
        // and the file untouched.
        saveInfos = tmp
        saveInfos()

        return true
    }

    /**
     * Repeated calls are ignored. The first call loads the saved record, resets the attempt
     * counter and starts a fetch.
     */
    fun init(storage: StrategyStorage) {
        if (initialized) {
            Logger2.debug("MILO    have init strategy")
            return
        }

        this.storage = storage
        saveInfos = storage.loadSaveInfos()
        Logger2.debug("MILO    save infos is : $saveInfos")
        retryCount.set(0)
        requestStrategy()
        initialized = true
    }

}
