package app.audio.aac

import com.obvalia.utils.Logger2
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Encodes a headerless 16-bit mono PCM file at 44100 Hz into an ADTS AAC (LC) file.
 */
class PcmToAacConverter(private val aacOutputPath: String, private val pcmInputPath: String) {

    /**
     * Returns false when the PCM cannot be read or the AAC cannot be written.
     */
    fun convert(): Boolean {
        var encoder: AacEncoder? = null
        return try {
            val aac = AacEncoder(SAMPLE_RATE, BUFFER_SIZE, AAC_LC)
            encoder = aac
            FileInputStream(pcmInputPath).use { input ->
                FileOutputStream(aacOutputPath, false).use { out ->
                    val buffer = ByteArray(BUFFER_SIZE)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        if (read > 0) aac.encode(buffer, read, out)
                    }
                    aac.finish(out)
                }
            }
            true
        } catch (e: Exception) {
            Logger2.d("PcmToAacConverter failed on $pcmInputPath: " + e.message)
            false
        } finally {
            encoder?.release()
        }
    }

    companion object {
        private const val SAMPLE_RATE = 44100
        private const val BUFFER_SIZE = 8192
        private const val AAC_LC = 2
    }
}
