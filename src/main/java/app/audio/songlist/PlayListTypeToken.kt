/*
 * Captures RespData<PlayListEnt, Void> so Gson can parse generic play list responses.
 */
package app.audio.songlist

import com.alvevel.cartoon.audio.model.PlayListEnt
import com.alvevel.cartoon.base.model.RespData
import com.google.gson.reflect.TypeToken

class PlayListTypeToken : TypeToken<RespData<PlayListEnt, Void>>() {
}
