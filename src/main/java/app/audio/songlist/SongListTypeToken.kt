/*
 * Captures RespData<SongListEnt, Void> so Gson can parse generic song list responses.
 */
package app.audio.songlist

import com.alvevel.cartoon.audio.model.SongListEnt
import com.alvevel.cartoon.base.model.RespData
import com.google.gson.reflect.TypeToken

class SongListTypeToken : TypeToken<RespData<SongListEnt, Void>>() {
}
