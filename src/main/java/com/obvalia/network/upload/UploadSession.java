package com.obvalia.network.upload;

/**
 * The server's answer to a block upload init: the upload id the blocks and the finish call carry,
 * and the block size every block offset is multiplied by.
 */
public class UploadSession {

    private final long uploadId;
    private final int blockSize;

    public UploadSession(long uploadId, int blockSize) {
        this.uploadId = uploadId;
        this.blockSize = blockSize;
    }

    public long getUploadId() {
        return uploadId;
    }

    public int getBlockSize() {
        return blockSize;
    }
}
