/*
 * Keeps two tag maps so an item fires onExposure once per stretch of visibility. Subclasses move
 * the current tags into the previous map before each pass, then call reportExposure for each
 * visible item. reset empties both maps, so every item fires again.
 */
package ad.exposure

/**
 * 可继承该类实现曝光上报逻辑
 */
abstract class ExposureTracker {

    //上次显示的是哪几项，lid
    private val currentTags = HashMap<Long, Boolean>()
    //之前显示的是哪几项，lid
    private val previousTags = HashMap<Long, Boolean>()

    /**
     * 清除数据，可用作数据刷新
     */
    fun reset() {
        currentTags.clear()
        previousTags.clear()
    }

    protected fun getCurrentTags(): HashMap<Long, Boolean> {
        return currentTags
    }

    protected fun getPreviousTags(): HashMap<Long, Boolean> {
        return previousTags
    }

    /**
     * 之前未显示过的 tag 触发曝光，并记为当前显示
     */
    protected fun reportExposure(position: Int ,data: Taggable) {
        // A tag missing from the previous map reads as null, so an item not seen last pass fires.
        if (previousTags[data.getTag()] != true) {
            onExposure(position, data)
        }
        currentTags[data.getTag()] = true
    }

    /**
     * 处理曝光逻辑
     */
    protected abstract fun onExposure(position: Int ,data: Taggable)

    /**
     * 在延迟后进行判断
     */
    abstract fun checkAfterDelay(delay: Long)
}
