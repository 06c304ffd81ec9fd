/*
 * Hands out one muted PlayerViewHelper per context class and keeps it in a process-wide map keyed
 * by that class's qualified name. getPlayerHelper reuses a stored helper or builds, configures and
 * stores a new one. removePlayerHelper drops the entry, so the next request builds a fresh helper.
 * Classes with no qualified name, and a null context on removal, share the key "unknown".
 */
package cn.obvalia.talk.square.report

import android.content.Context
import cn.obvalia.talk.ui.widget.video.player.PlayerViewHelper
import com.obvalia.utils.Logger2

/**
 * 视频播放器缓存
 */
object PlayerHelperCache {

    /**
     * A later context of the same class receives the helper that was built with the first context.
     */
    private var playerHelperCache = HashMap<String, PlayerViewHelper>()

    /**
     * 取得播放器
     */
    fun getPlayerHelper(context: Context): PlayerViewHelper {
        Logger2.log("yyyy:getPlayerHelper 1")
        var activityClassName = context::class.qualifiedName
        if (activityClassName.isNullOrEmpty()) {
            activityClassName = "unknown"
        }
        if (playerHelperCache[activityClassName] != null) {
            return playerHelperCache[activityClassName]!!
        }
        Logger2.log("yyyy:getPlayerHelper 2 $activityClassName")
        val playerHelper = PlayerViewHelper(context)
        playerHelper.setMuted(true)
        playerHelper.setScaleMode(100)
        playerHelperCache[activityClassName] = playerHelper
        return playerHelper
    }

    /**
     * 移除播放器缓存
     */
    fun removePlayerHelper(ctx: Context?) {
        Logger2.log("yyyy:removePlayerHelper 1")
        var activityClassName = ctx?.let { ctx::class.qualifiedName }
        if (activityClassName.isNullOrEmpty()) {
            activityClassName = "unknown"
        }
        Logger2.log("yyyy:removePlayerHelper 2 $activityClassName")
        if (playerHelperCache[activityClassName] != null) {
            playerHelperCache.remove(activityClassName)
        }
    }
}
