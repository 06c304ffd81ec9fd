/*
 * Decodes an audio file to raw PCM in one pass. MediaExtractor picks the first audio track and
 * hands its samples to a MediaCodec decoder built from that track's format. The loop alternates
 * between feeding samples in and copying decoded chunks straight to the output file, until the
 * decoder sends the end-of-stream flag back out. The codec and extractor are released on every
 * exit path.
 */
package app.audio.aac

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import com.obvalia.utils.Logger2
import java.io.FileOutputStream

/**
 * Decodes the first audio track of an encoded file (AAC, m4a, ...) into raw 16-bit PCM, written to
 * outputPath with no header. The PCM keeps the track's own sample rate and channel count.
 */
class AacFileDecoder(private val paths: FilePaths) {

    class FilePaths {
        var inputPath: String? = null
        var outputPath: String? = null
    }

    /**
     * Returns false when a path is missing, the file has no audio track, or decoding fails; the
     * output file may then hold part of the PCM.
     */
    fun decode(): Boolean {
        val input = paths.inputPath ?: return false
        val output = paths.outputPath ?: return false
        val extractor = MediaExtractor()
        var codec: MediaCodec? = null
        try {
            extractor.setDataSource(input)
            var format: MediaFormat? = null
            for (i in 0 until extractor.trackCount) {
                val trackFormat = extractor.getTrackFormat(i)
                // Only the first track with an audio MIME type is selected, so readSampleData
                // returns that track's samples alone.
                if (trackFormat.getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true) {
                    extractor.selectTrack(i)
                    format = trackFormat
                    break
                }
            }
            if (format == null) {
                return false
            }
            val decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!)
            codec = decoder
            decoder.configure(format, null, null, 0)
            decoder.start()
            val info = MediaCodec.BufferInfo()
            var inputDone = false
            // The false flag truncates an existing output file instead of appending to it.
            FileOutputStream(output, false).use { out ->
                while (true) {
                    // After end of stream has been queued, no more input is fed, but output is
                    // still drained until the decoder echoes the flag.
                    if (!inputDone) {
                        val inIndex = decoder.dequeueInputBuffer(TIMEOUT_US)
                        if (inIndex >= 0) {
                            val buffer = decoder.getInputBuffer(inIndex)!!
                            val size = extractor.readSampleData(buffer, 0)
                            // readSampleData returns a negative size when the track has no samples
                            // left; an empty buffer carrying the end-of-stream flag then closes
                            // the input.
                            if (size < 0) {
                                decoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                                inputDone = true
                            } else {
                                decoder.queueInputBuffer(inIndex, 0, size, extractor.sampleTime, 0)
                                extractor.advance()
                            }
                        }
                    }
                    val outIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_US)
                    // Negative indices (try again later, output format or buffer changes) carry no
                    // data and just go round the loop again.
                    if (outIndex >= 0) {
                        if (info.size > 0) {
                            val buffer = decoder.getOutputBuffer(outIndex)!!
                            val chunk = ByteArray(info.size)
                            buffer.position(info.offset)
                            buffer.get(chunk)
                            out.write(chunk)
                        }
                        decoder.releaseOutputBuffer(outIndex, false)
                        if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                            break
                        }
                    }
                }
            }
            return true
        } catch (e: Exception) {
            Logger2.d("AacFileDecoder failed on $input: " + e.message)
            return false
        } finally {
            // The codec is null when decoding failed before it was created; stop throws when
            // configure or start never completed.
            codec?.let {
                try {
                    it.stop()
                } catch (e: IllegalStateException) {
                    // Never started.
                }
                it.release()
            }
            extractor.release()
        }
    }

    companion object {
        private const val TIMEOUT_US = 10_000L
    }
}
