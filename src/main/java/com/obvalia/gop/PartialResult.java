package com.obvalia.gop;

/**
 * Progress of a recording, delivered through onPartialResult while the microphone is open.
 */
public class PartialResult {
    /**
     * 音量，0-100
     */
    public double volume;
    /**
     * 已录制时长，毫秒
     */
    public long duration;
}
