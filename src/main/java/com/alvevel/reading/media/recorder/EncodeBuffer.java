package com.alvevel.reading.media.recorder;

import java.nio.ByteBuffer;

/**
 * One chunk of audio handed from a decoder to an encoder: a byte buffer and the number of valid
 * bytes written into it (its position). Writers and readers hold the monitor of the EncodeBuffer
 * while they touch it, so a reader sees a whole chunk.
 */
public class EncodeBuffer {

    private final ByteBuffer buffer;
    private int position;

    public EncodeBuffer(int capacity) {
        buffer = ByteBuffer.allocate(capacity);
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
