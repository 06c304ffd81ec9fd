package app.audio.aac

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import com.obvalia.utils.Logger2
import java.io.FileOutputStream
import java.io.IOException

/**
 * Records the microphone as 16-bit mono PCM and, when an encoder is set, writes it to path as AAC
 * while recording. Each startRecording starts the file afresh.
 *
 * initRecorder must run before startRecording; it sets sampleRate and bufferSize, which the encoder
 * is usually built from. release frees the microphone; initRecorder makes the recorder usable again.
 */
class AudioRecorder(private val path: String) {

    val sampleRate: Int = SAMPLE_RATE
    var bufferSize: Int = 0
        private set

    var encoder: AacEncoder? = null

    private var audioRecord: AudioRecord? = null

    @Volatile
    private var recording = false
    private var recordThread: Thread? = null

    fun initRecorder() {
        if (audioRecord != null) {
            return
        }
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize)
    }

    /**
     * Does nothing while a recording runs or before initRecorder.
     */
    fun startRecording() {
        val record = audioRecord ?: return
        if (recording || record.state != AudioRecord.STATE_INITIALIZED) {
            return
        }
        recording = true
        record.startRecording()
        recordThread = Thread({ writeLoop(record) }, "AudioRecorder").apply { start() }
    }

    /**
     * Stops reading the microphone and waits until the file is complete.
     */
    fun stopRecording() {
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
            Logger2.d("AudioRecorder stop: " + e.message)
        }
    }

    fun release() {
        stopRecording()
        audioRecord?.release()
        audioRecord = null
    }

    private fun writeLoop(record: AudioRecord) {
        val buffer = ByteArray(bufferSize)
        try {
            FileOutputStream(path, false).use { out ->
                while (recording) {
                    val read = record.read(buffer, 0, buffer.size)
                    if (read > 0) {
                        encoder?.encode(buffer, read, out)
                    }
                }
                encoder?.finish(out)
            }
        } catch (e: IOException) {
            Logger2.d("AudioRecorder write failed: " + e.message)
        }
    }

    companion object {
        private const val SAMPLE_RATE = 44100
    }
}
