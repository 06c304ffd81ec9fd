package cn.obvalia.talk.ui.media.record

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import app.audio.aac.AacEncoder
import com.obvalia.utils.Logger
import java.io.FileOutputStream
import java.io.IOException

/**
 * Records the microphone into an ADTS AAC file at path, one take at a time: start begins a take
 * (or goes on with a paused one), pause stops capturing but keeps the take open, stop closes the
 * take so the file is complete. The next start after stop writes the file afresh.
 *
 * prepare must run before start; setConfig takes effect for the next take. The encoder writes mono
 * 16-bit PCM, so the channel count is 1.
 */
class AudioRecorder(private val path: String) {

    private var config = AudioRecordConfig(DEFAULT_SAMPLE_RATE, CHANNEL_COUNT, AAC_LC)
    private var audioRecord: AudioRecord? = null
    private var bufferSize = 0

    private var encoder: AacEncoder? = null
    private var output: FileOutputStream? = null

    @Volatile
    private var recording = false
    private var recordThread: Thread? = null

    fun sampleRate(): Int = config.sampleRate

    fun channelCount(): Int = config.channelCount

    /**
     * Ignored while a take is open (recording or paused).
     */
    fun setConfig(config: AudioRecordConfig) {
        if (output != null) {
            return
        }
        if (config.sampleRate != this.config.sampleRate) {
            releaseRecord()
        }
        this.config = config
    }

    /**
     * Opens the microphone; does nothing if it is open already.
     */
    fun prepare() {
        if (audioRecord != null) {
            return
        }
        bufferSize = AudioRecord.getMinBufferSize(config.sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT)
        if (bufferSize <= 0) {
            Logger.error("AudioRecorder: no buffer size for ${config.sampleRate} Hz")
            return
        }
        audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, config.sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize)
    }

    /**
     * Does nothing while recording, or before prepare.
     */
    fun start() {
        val record = audioRecord ?: return
        if (recording || record.state != AudioRecord.STATE_INITIALIZED) {
            return
        }
        if (output == null) {
            try {
                encoder = AacEncoder(config.sampleRate, bufferSize, config.aacProfile)
                output = FileOutputStream(path, false)
            } catch (e: Exception) {
                Logger.error("AudioRecorder cannot open $path: " + e.message)
                closeTake()
                return
            }
        }
        recording = true
        record.startRecording()
        recordThread = Thread({ captureLoop(record) }, "DupAudioRecorder").apply { start() }
    }

    /**
     * Stops capturing; the take stays open, and start goes on writing it.
     */
    fun pause() {
        stopCapture()
    }

    /**
     * Ends the take (the file is complete afterwards) and frees the microphone.
     */
    fun stop() {
        stopCapture()
        closeTake()
        releaseRecord()
    }

    private fun stopCapture() {
        if (!recording) {
            return
        }
        recording = false
        try {
            recordThread?.join()
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
        }
        recordThread = null
        try {
            audioRecord?.stop()
        } catch (e: IllegalStateException) {
            Logger.error("AudioRecorder stop: " + e.message)
        }
    }

    private fun closeTake() {
        val out = output
        val aac = encoder
        output = null
        encoder = null
        try {
            if (out != null && aac != null) {
                aac.finish(out)
            }
        } catch (e: IOException) {
            Logger.error("AudioRecorder finish failed: " + e.message)
        } finally {
            aac?.release()
            try {
                out?.close()
            } catch (e: IOException) {
                Logger.error("AudioRecorder close failed: " + e.message)
            }
        }
    }

    private fun releaseRecord() {
        audioRecord?.release()
        audioRecord = null
    }

    private fun captureLoop(record: AudioRecord) {
        val buffer = ByteArray(bufferSize)
        val out = output ?: return
        val aac = encoder ?: return
        try {
            while (recording) {
                val read = record.read(buffer, 0, buffer.size)
                if (read > 0) {
                    aac.encode(buffer, read, out)
                }
            }
        } catch (e: IOException) {
            Logger.error("AudioRecorder write failed: " + e.message)
        }
    }

    companion object {
        private const val DEFAULT_SAMPLE_RATE = 44100
        private const val CHANNEL_COUNT = 1
        private const val AAC_LC = 2
    }
}
