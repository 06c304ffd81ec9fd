/*
 * Captures RespData<SongHomeEnt, SongHomeExt> at runtime so Gson can parse song home responses.
 */
package app.audio.songlist

import com.alvevel.cartoon.audio.model.SongHomeEnt
import com.alvevel.cartoon.audio.model.SongHomeExt
import com.alvevel.cartoon.base.model.RespData
import com.google.gson.reflect.TypeToken

class SongHomeTypeToken : TypeToken<RespData<SongHomeEnt, SongHomeExt>>() {
}
