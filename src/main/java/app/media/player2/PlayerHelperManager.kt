/*
 * Caches one PlayerViewHelper per context class name, so every instance of the same activity class
 * gets the same helper until it is removed. A new helper is set up with looping on and a buffer
 * size of 100 before it is stored.
 */
package app.media.player2

import android.content.Context
import com.obvalia.utils.Logger2

object PlayerHelperManager {
    private val helpers = HashMap<String, PlayerViewHelper>()

    fun getPlayerHelper(context: Context): PlayerViewHelper {
        Logger2.log("yyyy:getPlayerHelper 1")
        var key = context::class.qualifiedName
        // qualifiedName is null for local or anonymous classes, and such contexts all share the
        // "unknown" key.
        if (key.isNullOrEmpty()) {
            key = "unknown";
        }
        var playerHelper = helpers[key]
        if (playerHelper != null) {
            return playerHelper
        }
        Logger2.log("yyyy:getPlayerHelper 2 $key")
        playerHelper = PlayerViewHelper(context)
        playerHelper.setLooping(true)
        playerHelper.setBufferSize(100);
        helpers[key] = playerHelper
        return  playerHelper!!
    }

    /**
     * A null context maps to the "unknown" key. PlayerViewHelper calls this when its activity is
     * destroyed.
     */
    fun removePlayerHelper(context: Context?) {
        Logger2.log("yyyy:removePlayerHelper 1")
        var key = context?.let { it::class.qualifiedName}
        if (key.isNullOrEmpty()) {
            key = "unknown";
        }
        Logger2.log("yyyy:removePlayerHelper 2 $key")
        var playerHelper = helpers[key]
        if (playerHelper != null) {
            helpers.remove(key)
        }
    }
}
