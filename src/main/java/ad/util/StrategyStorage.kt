/*
 * Persists the ad show record as JSON in ADStrategyInfos.dat under the storage root. Loading reads
 * and parses the file on the calling thread and returns null on any exception, such as a missing
 * file. Saving serializes the record and writes it on an IO coroutine.
 */
package ad.util

import com.alvevel.business.adstrategy.data.ADSaveInfos
import com.alvevel.business.util.JsonUtil
import com.obvalia.utils.FileUtil
import com.obvalia.utils.StorageManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import org.json.JSONObject

class StrategyStorage {

    private fun buildFilePath(): String {
        return StorageManager.instance().rootPath() + "ADStrategyInfos.dat"
    }

    fun loadSaveInfos(): ADSaveInfos? {
        return try {
            val filePath = buildFilePath()
            val sb = FileUtil.readFile(File(filePath), "UTF-8")
            JsonUtil.fromJson(sb.toString(), ADSaveInfos::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun saveSaveInfos(d: ADSaveInfos?): Boolean {
        // A null record is not written and reports false.
        if (null == d) {
            return false
        }
        return try {
            // The file is written in the background; true only means the write was started
            GlobalScope.launch(Dispatchers.IO) {
                FileUtil.writeJsonToFile(JSONObject(JsonUtil.toJson(d)), File(buildFilePath()), "UTF-8")
            }
            true
        } catch (e: Exception) {
            false
        }
    }
}
