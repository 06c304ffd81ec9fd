package app.audio.aac

import android.media.MediaCodec
import android.media.MediaFormat
import java.io.OutputStream

/**
 * Encodes 16-bit mono PCM into AAC and writes it as an ADTS stream (every frame carries its own
 * 7-byte header), so the output file plays and muxes without a container.
 *
 * @param sampleRate the PCM sample rate, in Hz
 * @param bufferSize the largest PCM chunk that encode is given, in bytes
 * @param aacProfile the AAC object type written to the headers and asked of the codec (2 is AAC LC, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
 */
class AacEncoder(private val sampleRate: Int, private val bufferSize: Int, private val aacProfile: Int) {

    private val codec: MediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
    private val bufferInfo = MediaCodec.BufferInfo()
    private var presentationUs = 0L

    init {
        val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, CHANNELS)
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, aacProfile)
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE)
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize)
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        codec.start()
    }

    /**
     * Queues length bytes of pcm and writes whatever frames the codec has finished to out.
     */
    fun encode(pcm: ByteArray, length: Int, out: OutputStream) {
        var offset = 0
        while (offset < length) {
            val index = codec.dequeueInputBuffer(TIMEOUT_US)
            if (index < 0) {
                drain(out, false)
                continue
            }
            val input = codec.getInputBuffer(index) ?: continue
            input.clear()
            val count = minOf(input.remaining(), length - offset)
            input.put(pcm, offset, count)
            codec.queueInputBuffer(index, 0, count, presentationUs, 0)
            // 2 bytes a sample, one channel.
            presentationUs += count / 2 * 1_000_000L / sampleRate
            offset += count
        }
        drain(out, false)
    }

    /**
     * Signals the end of the input and writes the remaining frames. The codec is flushed after, so
     * the next encode starts a new stream at time 0.
     */
    fun finish(out: OutputStream) {
        var index = codec.dequeueInputBuffer(TIMEOUT_US)
        while (index < 0) {
            drain(out, false)
            index = codec.dequeueInputBuffer(TIMEOUT_US)
        }
        if (index >= 0) {
            codec.queueInputBuffer(index, 0, 0, presentationUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
            drain(out, true)
        }
        codec.flush()
        presentationUs = 0L
    }

    fun release() {
        try {
            codec.stop()
        } catch (e: IllegalStateException) {
            // Already stopped.
        }
        codec.release()
    }

    private fun drain(out: OutputStream, untilEnd: Boolean) {
        while (true) {
            val index = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US)
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (untilEnd) continue else return
            }
            if (index < 0) {
                // Format or buffer changes carry no data.
                continue
            }
            val isConfig = bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0
            if (!isConfig && bufferInfo.size > 0) {
                val output = codec.getOutputBuffer(index)
                if (output != null) {
                    val frame = ByteArray(bufferInfo.size + ADTS_HEADER_SIZE)
                    writeAdtsHeader(frame, frame.size)
                    output.position(bufferInfo.offset)
                    output.get(frame, ADTS_HEADER_SIZE, bufferInfo.size)
                    out.write(frame)
                }
            }
            val ended = bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0
            codec.releaseOutputBuffer(index, false)
            if (ended) return
        }
    }

    private fun writeAdtsHeader(frame: ByteArray, frameLength: Int) {
        val frequencyIndex = SAMPLE_RATES.indexOf(sampleRate).let { if (it < 0) DEFAULT_FREQUENCY_INDEX else it }
        frame[0] = 0xFF.toByte()
        frame[1] = 0xF1.toByte()
        frame[2] = (((aacProfile - 1) shl 6) + (frequencyIndex shl 2) + (CHANNELS shr 2)).toByte()
        frame[3] = (((CHANNELS and 3) shl 6) + (frameLength shr 11)).toByte()
        frame[4] = ((frameLength and 0x7FF) shr 3).toByte()
        frame[5] = (((frameLength and 7) shl 5) + 0x1F).toByte()
        frame[6] = 0xFC.toByte()
    }

    companion object {
        private const val CHANNELS = 1
        private const val BIT_RATE = 64000
        private const val TIMEOUT_US = 10_000L
        private const val ADTS_HEADER_SIZE = 7
        private val SAMPLE_RATES = intArrayOf(96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350)
        // 44100 Hz.
        private const val DEFAULT_FREQUENCY_INDEX = 4
    }
}
