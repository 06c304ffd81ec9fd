package com.alvevel.crazyquiz.callback

import android.util.Log
import com.alvevel.reading.graphics.AssetFiles
import java.io.File

/**
 * Keeps copies of the recorded game videos in a debug folder beside the game's own video folder,
 * named with the time the game took, so a run can be looked at afterwards. The home screens clear
 * the folder when they close.
 */
object DebugDirs {

    private const val FOLDER = "crazyquiz/debug/"

    private fun debugDir(): File = AssetFiles.getFile("", FOLDER)

    /**
     * Copies the video into the debug folder as "<name>_<elapsedMillis>ms.mp4". A missing source
     * or a failed copy is only logged.
     */
    fun copyToDebugDir(source: File, elapsedMillis: Long): File? {
        if (!source.exists()) {
            return null
        }
        return try {
            val target = AssetFiles.getFile(source.nameWithoutExtension + "_" + elapsedMillis + "ms." + source.extension, FOLDER)
            source.copyTo(target, true)
        } catch (e: Exception) {
            Log.e("DebugDirs", "copy failed: " + source.path, e)
            null
        }
    }

    /**
     * Deletes every file kept in the debug folder.
     */
    fun clear() {
        debugDir().listFiles()?.forEach { it.deleteRecursively() }
    }
}
