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

    /**
     * Appends len bytes of data after the valid ones and wakes a waiting reader. Bytes that do not
     * fit are dropped (the reader has fallen behind). Returns the number of bytes kept.
     */
    public synchronized int append(byte[] data, int len) {
        int room = buffer.capacity() - position;
        int n = Math.min(room, len);
        if (n > 0) {
            buffer.position(position);
            buffer.put(data, 0, n);
            position += n;
        }
        notifyAll();
        return n;
    }

    /**
     * Moves up to out.length valid bytes into out, waiting at most timeoutMs for some to arrive,
     * and keeps the rest in order. Returns the number of bytes moved (0 on timeout).
     */
    public synchronized int drain(byte[] out, long timeoutMs) throws InterruptedException {
        if (position == 0 && timeoutMs > 0) {
            wait(timeoutMs);
        }
        int n = Math.min(out.length, position);
        if (n == 0) {
            return 0;
        }
        buffer.position(0);
        buffer.get(out, 0, n);
        int rest = position - n;
        if (rest > 0) {
            byte[] tail = new byte[rest];
            buffer.get(tail, 0, rest);
            buffer.position(0);
            buffer.put(tail, 0, rest);
        }
        position = rest;
        return n;
    }
}
