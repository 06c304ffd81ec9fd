package cn.obvalia.talk.ui.media.record

/**
 * What an AudioRecorder captures and writes: the sample rate in Hz, the number of channels, and
 * the AAC object type of the file it writes (2 is AAC LC).
 */
class AudioRecordConfig(val sampleRate: Int, val channelCount: Int, val aacProfile: Int)
