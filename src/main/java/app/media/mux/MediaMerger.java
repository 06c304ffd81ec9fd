/*
 * Muxes the video track of one file and the first track of another file into a new MP4, then
 * reports the result through a listener. merge opens both inputs with MediaExtractor and adds the
 * video format, then the audio format, to a MediaMuxer. It starts the muxer and uses copyTrack to
 * copy all video samples and then all audio samples. Video timestamps can be rebuilt from the
 * frame rate found by getFrameIntervalUs, while audio keeps the extractor's timing. The paths come
 * from the MergeParams held in config, which setConfig can replace between merges.
 */
package app.media.mux;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;

public class MediaMerger {
    public static class MergeParams {
        public String audioPath;
        public String videoPath;
        public String outputPath;
    }

    public interface MergeListener {
        void onFinished(boolean success);
    }

    private MergeParams config;

    public MediaMerger(MergeParams params) {
        this.config = params;
    }

    public void setConfig(MergeParams params) {
        this.config = params;
    }

    /**
     * Returns the time between frames in microseconds, trying "frame-rate" and then
     * "video-framerate". 30 fps gives 1000000 / 30 = 33333. A missing or non-positive rate gives
     * 0, which makes copyTrack keep the original timestamps.
     */
    private long getFrameIntervalUs(MediaFormat videoFormat) {
        try {
            int frameRate = 0;
            try {
                frameRate = videoFormat.getInteger("frame-rate");
            } catch (Exception e) {
            }
            if (frameRate > 0) {
                return 1000000 / frameRate;
            }
            int frameRate2 = videoFormat.getInteger("video-framerate");
            return frameRate2 > 0 ? 1000000 / frameRate2 : 0L;
        } catch (Exception e) {
            return 0L;
        }
    }

    // A non-zero interval replaces the extractor's timestamps with evenly spaced ones
    private void copyTrack(MediaExtractor extractor, MediaMuxer muxer, int trackIndex, long intervalUs) {
        // 256 KiB per sample (1048576 / 4), and the same buffer is reused for every sample of the
        // track.
        ByteBuffer buffer = ByteBuffer.allocate(1048576 / 4);
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        boolean reachedEnd = false;
        // Rewinds to the start so the whole track is copied.
        extractor.seekTo(0L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        while (!reachedEnd) {
            bufferInfo.offset = 0;
            bufferInfo.size = extractor.readSampleData(buffer, bufferInfo.offset);
            if (bufferInfo.size < 0) {
                reachedEnd = true;
                bufferInfo.size = 0;
            } else {
                if (intervalUs == 0) {
                    bufferInfo.presentationTimeUs = extractor.getSampleTime();
                } else {
                    // The running value starts at 0 in the fresh BufferInfo, so sample n counting
                    // from 0 gets (n + 1) times the interval. At 33333 µs the first three samples
                    // get 33333, 66666 and 99999.
                    bufferInfo.presentationTimeUs += intervalUs;
                }
                bufferInfo.flags = extractor.getSampleFlags();
                muxer.writeSampleData(trackIndex, buffer, bufferInfo);
                // advance returns false after the last sample, which ends the loop.
                reachedEnd = !extractor.advance();
            }
        }
    }

    /**
     * Runs on the calling thread and calls listener once at the end. The exception is a Throwable
     * that is not an Exception, which is rethrown after cleanup.
     */
    public void merge(MergeListener listener) {
        boolean success = false;
        MediaExtractor audioExtractor = new MediaExtractor();
        MediaExtractor videoExtractor = new MediaExtractor();
        FileInputStream audioInputStream = null;
        FileInputStream videoInputStream = null;
        MediaMuxer muxer = null;
        boolean merged = false;
        try {
            try {
                audioInputStream = new FileInputStream(new File(this.config.audioPath));
                videoInputStream = new FileInputStream(new File(this.config.videoPath));
                audioExtractor.setDataSource(audioInputStream.getFD());
                videoExtractor.setDataSource(videoInputStream.getFD());
                muxer = new MediaMuxer(this.config.outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                int videoTrackIndex = -1;
                // Keeps the last track whose mime type starts with video/. If there is none the
                // index stays -1, and any exception from here on is caught below and leaves merged
                // false.
                for (int i = 0; i < videoExtractor.getTrackCount(); i++) {
                    MediaFormat trackFormat = videoExtractor.getTrackFormat(i);
                    if (trackFormat.getString("mime").startsWith("video/")) {
                        videoTrackIndex = i;
                    }
                }
                videoExtractor.selectTrack(videoTrackIndex);
                MediaFormat videoFormat = videoExtractor.getTrackFormat(videoTrackIndex);
                int videoTrack = muxer.addTrack(videoFormat);
                // Track 0 of the audio file is used as it is, without checking its mime type.
                audioExtractor.selectTrack(0);
                MediaFormat audioFormat = audioExtractor.getTrackFormat(0);
                int audioTrack = muxer.addTrack(audioFormat);
                // Both tracks have to be added before start, because MediaMuxer takes no new
                // tracks once started.
                muxer.start();
                copyTrack(videoExtractor, muxer, videoTrack, getFrameIntervalUs(videoFormat));
                copyTrack(audioExtractor, muxer, audioTrack, 0L);
                muxer.stop();
                // merged is set only after stop returns without throwing.
                merged = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable th) {
            // Reached only for throwables outside Exception. It releases what was opened, ignores
            // any failure while doing so, and rethrows, so the listener is not called.
            try {
                if (muxer != null) {
                    muxer.release();
                }
                audioExtractor.release();
                videoExtractor.release();
                audioInputStream.close();
                videoInputStream.close();
            } catch (Exception e) {
            }
            throw th;
        }
        // Success is reported only when both the merge and the cleanup complete
        try {
            // If an input stream was never opened, its close throws here. That skips the remaining
            // releases and leaves success false.
            audioExtractor.release();
            videoExtractor.release();
            audioInputStream.close();
            videoInputStream.close();
            if (muxer != null) {
                muxer.release();
            }
            success = merged;
        } catch (Exception e) {
        }
        if (listener != null) {
            listener.onFinished(success);
        }
    }
}
