/*
 * Builds a MediaRecorder that records from the microphone. It tries encoder setups in a preference
 * order until one is accepted, and if all three fail it releases the recorder and returns null.
 * createRecorder picks the order and sets a 64 kbit/s bit rate on success. configureEncoder
 * applies one setup and, when the platform rejects it, returns the recorder to a state where the
 * next setup can be tried. The caller still sets the output file, prepares and starts the
 * recorder.
 */
package com.alvevel.business.util.recorder;

import android.media.MediaRecorder;

import com.obvalia.utils.Logger2;

public class MediaRecorderFactory {

    private enum EncoderType {
        kAac,
        kAmrWb,
        kAmrNb
    }

    /**
     * AAC first, in an MPEG-4 container rather than a raw ADTS stream.
     */
    public static MediaRecorder create() {
        return createRecorder(true, false);
    }

    /**
     * With preferAAC the order is AAC, AMR-WB, AMR-NB; without it the order is AMR-WB, AAC,
     * AMR-NB. AMR-NB is last either way.
     */
    public static MediaRecorder createRecorder(boolean preferAAC, boolean adtsAac) {
        MediaRecorder recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        if (preferAAC) {
            if (!configureEncoder(EncoderType.kAac, recorder, adtsAac)) {
                if (!configureEncoder(EncoderType.kAmrWb, recorder, adtsAac)) {
                    if (!configureEncoder(EncoderType.kAmrNb, recorder, adtsAac)) {
                        recorder.release();
                        return null;
                    }
                }
            }
        } else {
            if (!configureEncoder(EncoderType.kAmrWb, recorder, adtsAac)) {
                if (!configureEncoder(EncoderType.kAac, recorder, adtsAac)) {
                    if (!configureEncoder(EncoderType.kAmrNb, recorder, adtsAac)) {
                        recorder.release();
                        return null;
                    }
                }
            }
        }

        // This is set after whichever encoder was accepted, so the AMR setups receive the same
        // bit-rate request.
        recorder.setAudioEncodingBitRate(64000);
        return recorder;
    }

    /**
     * Only the AAC setup sets a sample rate (44100 Hz) and only it reads adtsAac. The AMR setups
     * keep the recorder's default rate.
     */
    private static boolean configureEncoder(EncoderType type, MediaRecorder recorder, boolean adtsAac) {
        try {
            switch (type) {
                case kAac:
                    if (adtsAac) {
                        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                    } else {
                        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    }

                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    recorder.setAudioSamplingRate(44100);
                    break;
                case kAmrWb:
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
                    break;
                case kAmrNb:
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.d("MediaRecorderFactory.setMediaRecorderEncoder.EncoderType = " + type);
            // reset returns the recorder to its initial state and drops the audio source, so the
            // microphone must be set again before the next setOutputFormat call.
            recorder.reset();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            return false;
        }

        return true;
    }
}
